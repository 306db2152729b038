/*
 * Holds one article line of an assembly, parsed from a semicolon-split row: article number from
 * field 5, quantity from 4, unit from 6, KDB flag from 12 and supply marker from 13.
 */
package de.zennofen.drawengin.Baugruppen;

public class cArtikel {
	
	public boolean bConversionIsNotFault;
	public String sArtikel;
	public String sBeistellungKennung;
	public float fMenge;
	public String sMengenEinheit;
	public boolean bKDB;
	public cBaugruppe elBaugruppe;
	public cArtikeldetail elArtikeldetail;
	
	public void ParseTo(String[] sInputRow)
	{
		// Set first so that any parse or index failure caught below turns it false; fields
		// assigned before the failure keep their values.
		this.bConversionIsNotFault=true;
		try {
		if(sInputRow.length>3){
				this.sArtikel = sInputRow[5];
				this.fMenge = Float.parseFloat(sInputRow[4]);
				this.sMengenEinheit = sInputRow[6];
				// Case-insensitive, so "True" gives true and any other text gives false.
				if("TRUE".equals(sInputRow[12].toUpperCase()))
					this.bKDB = true;
						else
							this.bKDB = false;
				this.sBeistellungKennung = sInputRow[13];

		   }
		} catch (Exception e) {
			this.bConversionIsNotFault=false;
			e.printStackTrace();
		}  
		
	}

}
