/*
 * Holds the descriptive data of one article number, parsed from the same row layout as an article
 * line, and collects every article line that shares it.
 */
package de.zennofen.drawengin.Baugruppen;

import java.util.Vector;

public class cArtikeldetail {
	
	public boolean bConversionIsNotFault;
	public String sArtikel;
	public String sBezeichner1;
	public String sBezeichner2;
	public String sBezeichner3;
	public String sHersteller;
	public boolean bKleinmaterial;
	public float fHeight;
	public float fWitdh;
	public float fDeep;
	public float fPowerless;
	public String sEANNumber;
	
	/**
	 * Filled by cBaugruppe.AddArtikel, which appends each article line using this detail, so one
	 * detail can back lines from many assemblies.
	 */
	public Vector<cArtikel> elListOfArtikel;

	public cArtikeldetail(){
		this.elListOfArtikel= new Vector<cArtikel>();
	}
	
	public void ParseTo(String[] sInputRow)
	{
		this.bConversionIsNotFault=true;
		try {
		if(sInputRow.length>3){
				this.sArtikel = sInputRow[5];
				this.sBezeichner1 = sInputRow[7];
				this.sBezeichner2 = sInputRow[8];
				this.sBezeichner3 = sInputRow[9];
				this.sHersteller = sInputRow[10];
				if("TRUE".equals(sInputRow[11].toUpperCase()))
					this.bKleinmaterial=true;
					else
						this.bKleinmaterial=false;
				// The placeholder text leaves sEANNumber null, which keeps this detail out of the
				// EAN map and out of EAN matches.
				if(!"EAN NUMMER UNBEKANNT".equals(sInputRow[14]))
					this.sEANNumber = sInputRow[14];
				// Dimensions are parsed last, so a bad number here still leaves names, maker and
				// EAN set while marking the conversion as failed.
				this.fHeight = Float.parseFloat(sInputRow[15]);
				this.fWitdh = Float.parseFloat(sInputRow[16]);
				this.fDeep = Float.parseFloat(sInputRow[17]);
				this.fPowerless = Float.parseFloat(sInputRow[18]);
		   }
		} catch (Exception e) {
			this.bConversionIsNotFault=false;
			e.printStackTrace();
		}  
		
	}
		
	}
