/*
 * Represents one assembly keyed by its BMK, holding its article lines by article number and
 * rendering them as search or display text. ParseTo reads the assembly fields from the first row
 * of a BMK and then calls AddArtikel; later rows with the same BMK reach AddArtikel directly
 * through cBaugruppenStatic.ADD. AddArtikel links each article to a detail object shared through
 * the static maps in cBaugruppenStatic. The search methods compare against lower-cased text, so a
 * filter with an upper-case letter never matches.
 */
package de.zennofen.drawengin.Baugruppen;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.zennofen.drawengin.AppActivitys.a0002_frmBMKListDetailActivity;
import de.zennofen.drawengin.Drawing.Canvas.cDrawText;
import de.zennofen.drawengin.Drawing.Canvas.cDrawingList;
import de.zennofen.drawengin.R;
import de.zennofen.drawengin.cAdapterArtikelDetails;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class cBaugruppe {
	/**
	 * Scratch buffer replaced by SearchArtikeldetails and each Element*Content call, so it only
	 * holds the text of the last such call.
	 */
	public StringBuilder sElementContent;

	/**
	 * Keyed by article number; a later row with an article number already present here is dropped,
	 * so its quantity is not added.
	 */
	public Map<String, cArtikel> elListArtikel;
	
	public String sBmk;
	public int iIndex;
	public String sQRIdentivy;
	
	/**
	 * Taken from field 19; zero or below means no drawing text is looked up.
	 */
	public int iDrawingIndex;
	public cDrawText elDrawText;
	
	
	/**
	 * ParseTo sets it true; ParseTo or AddArtikel set it false when they catch an exception, and
	 * AddArtikel never resets it to true.
	 */
	public boolean bConversionIsNotFault;
	
	public cBaugruppe()
	{
		this.elListArtikel= new HashMap<String, cArtikel>();
	}

	/**
	 * Parses the row into a cArtikel and keeps it only if its article number is new for this
	 * assembly; the detail is reused from ARTIKELDETAIL_MAP when an earlier row created it,
	 * otherwise the same row is parsed into a new detail and registered.
	 */
	public void AddArtikel(String[] sInputRow)
		{
		   try {
			   cArtikel elArtikel = new cArtikel();
			   elArtikel.ParseTo(sInputRow);
			   
			   elArtikel.elBaugruppe = this;
			   
			   // If the row has fewer than six fields, sArtikel stays null and the HashMap stores
			   // it under a null key.
			   if (!elListArtikel.containsKey(elArtikel.sArtikel))
			   {
				   elListArtikel.put(elArtikel.sArtikel, elArtikel);
				   // reuse shared article details if already known
				   if (cBaugruppenStatic.ARTIKELDETAIL_MAP.containsKey(elArtikel.sArtikel))
				   {
					   elArtikel.elArtikeldetail=cBaugruppenStatic.ARTIKELDETAIL_MAP.get(elArtikel.sArtikel);
					   elArtikel.elArtikeldetail.elListOfArtikel.add(elArtikel);
				   }
				   else
				   {
					   cArtikeldetail elArtikeldetail = new cArtikeldetail();
					   elArtikeldetail.ParseTo(sInputRow);
					   
					   // Keyed by the detail's sArtikel, read from the same field 5 as the
					   // article, so later rows with that article number find it.
					   cBaugruppenStatic.ARTIKELDETAIL_MAP.put(elArtikeldetail.sArtikel, elArtikeldetail);
					   	elArtikel.elArtikeldetail=elArtikeldetail;
					   	elArtikel.elArtikeldetail.elListOfArtikel.add(elArtikel);
					   	
					   	if (elArtikeldetail.sEANNumber != null)
						  {
							  // The first detail with a given EAN is kept; later details with the
							  // same EAN stay out of this map.
							  if (!cBaugruppenStatic.ARTIKELDETAIL_EAN_MAP_KEY_MAP.containsKey(elArtikeldetail.sEANNumber))
							  	cBaugruppenStatic.ARTIKELDETAIL_EAN_MAP_KEY_MAP.put(elArtikeldetail.sEANNumber, elArtikeldetail);
							 
						  }
				   }
			   }
		   }
		
			catch (Exception e) {
				this.bConversionIsNotFault=false;
				e.printStackTrace();
			} 
	}
	
	/**
	 * Field 1 is the BMK and field 2 an integer index; a non-numeric index throws before any
	 * article is added.
	 */
	public void ParseTo(String[] sInputRow)
	{
			this.bConversionIsNotFault=true;
		   try {
			   this.sBmk = sInputRow[1];
			   this.iIndex =Integer.parseInt(sInputRow[2]);
			   // Each slash becomes a semicolon, e.g. "A/B" is stored as "A;B".
			   this.sQRIdentivy=sInputRow[3].replace("/", ";" );
			   if(sInputRow.length>3){
					this.iDrawingIndex =Integer.parseInt(sInputRow[19]);
					// The drawing text is looked up once, while this row is parsed, so text added
					// to cDrawingList afterwards is not picked up.
					if(this.iDrawingIndex >0)
					{ this.elDrawText=cDrawingList.DARW_TEXT_MAP.get(this.iDrawingIndex);

				     }
			  
		   }
				// The first row of a BMK also carries its first article, so it is added here.
				AddArtikel(sInputRow);
		   } catch (Exception e) {
			   this.bConversionIsNotFault=false;
				e.printStackTrace();
		   }
		   		
	}
	
	@Override
	public String toString() {
		return sBmk;
	}

	/**
	 * Exact match of the lower-cased BMK against the filter.
	 */
	public boolean SearchBaugruppeEqual(String sfilter)
	{
		return	(this.sBmk.toString().toLowerCase().equals(sfilter));
		
	}
	
	public boolean SearchBaugruppeContains(String sfilter)
	{
		return	(this.sBmk.toString().toLowerCase().contains(sfilter));
		
	}
	
	public boolean SearchQRIdentivy(String sfilter)
	{
		return	(this.sQRIdentivy.toLowerCase().contains(sfilter));
		
	}
	
	/**
	 * Builds one space-separated block per article with quantity, unit, number, names, maker,
	 * dimensions, EAN and the assembly's QR key, then tests whether the lower-cased whole contains
	 * the filter; an assembly without articles never matches.
	 */
	public boolean SearchArtikeldetails(String sfilter)
	{
		sElementContent = new StringBuilder();

		if (this.elListArtikel.size() > 0) // list of keys
		{
			String key;
			// HashMap key order is unspecified, so the article order in the text can differ from
			// file order.
			for (Iterator iterator = elListArtikel.keySet().iterator(); iterator
					.hasNext();) // iterate list of keys
			{
				key = (String) iterator.next(); // get a key
				cArtikel elArtikel;
				elArtikel = this.elListArtikel.get(key);
				
				sElementContent.append(elArtikel.fMenge).append(" ");
				sElementContent.append(elArtikel.sMengenEinheit).append(" ");
					
					sElementContent.append(elArtikel.sArtikel).append(" ");
					// A null detail field is appended as the text "null".
					sElementContent.append(elArtikel.elArtikeldetail.sBezeichner1).append(" ");
					sElementContent.append(elArtikel.elArtikeldetail.sBezeichner2).append(" ");
					sElementContent.append(elArtikel.elArtikeldetail.sBezeichner3).append(" ");
					sElementContent.append(elArtikel.elArtikeldetail.sHersteller).append(" ");
					sElementContent.append(elArtikel.elArtikeldetail.fHeight).append(" ");
					sElementContent.append(elArtikel.elArtikeldetail.fWitdh).append(" ");
					sElementContent.append(elArtikel.elArtikeldetail.fDeep).append(" ");
					sElementContent.append(elArtikel.elArtikeldetail.fPowerless).append(" ");
					sElementContent.append(elArtikel.elArtikeldetail.sEANNumber).append(" ");
					sElementContent.append(this.sQRIdentivy).append(" ");
					sElementContent.append(" ");
			}

		}
		
		
		if (sElementContent.length() > 0)
		{
			return (sElementContent.toString().toLowerCase().contains(sfilter));
		}
		else
		{
			return false;
		}

	}	
	
	/**
	 * True when any article of the assembly has that EAN.
	 */
	public boolean SearchEAN(String sfilter)
	{
		// Checks every article without stopping at a hit; articles without a detail or EAN are
		// skipped.
		boolean bFound = false;
		if (this.elListArtikel != null)
		{
			String key;
			for (Iterator iterator = elListArtikel.keySet().iterator(); iterator
					.hasNext();) // iterate list of keys
			{
				key = (String) iterator.next(); // get a key
				cArtikel elArtikel;
				elArtikel = this.elListArtikel.get(key);
				if (elArtikel.elArtikeldetail!=null)
				{
					if (elArtikel.elArtikeldetail.sEANNumber != null
							&& elArtikel.elArtikeldetail.sEANNumber.toLowerCase().equals(sfilter))
					{
						bFound = true;
					}
				}	
			}
		}

		return bFound;
		
	}
	
	/**
	 * Binds this assembly's article map to the list view found in BaseLayout; returns null if the
	 * view is absent or binding throws.
	 */
	public ListView DrawArticel(LinearLayout BaseLayout, LayoutInflater mInflater, ViewGroup parent, a0002_frmBMKListDetailActivity elActivity) {
		ListView list = null;

		try {
			list = (ListView) BaseLayout.findViewById(R.id.listviewBaugruppeDetail);
			cAdapterArtikelDetails elAdapterArtikelDetails = new cAdapterArtikelDetails(elActivity,this.elListArtikel);
			list.setAdapter(elAdapterArtikelDetails);


		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	/**
	 * Short text: per article one line with quantity, unit and number, then the three names on one
	 * line; "-----" when there are no articles.
	 */
	public String ElementMinDetailContent()
	{
		sElementContent = new StringBuilder();

		if (this.elListArtikel.size() > 0) // list of keys
		{
			String key;
			for (Iterator iterator = elListArtikel.keySet().iterator(); iterator
					.hasNext();) // iterate list of keys
			{
				key = (String) iterator.next(); // get a key
				cArtikel elArtikel;
				elArtikel = this.elListArtikel.get(key);
				
				    // The float quantity prints with a decimal point, e.g. 2 appears as "2.0".
				    sElementContent.append(elArtikel.fMenge).append(" " + elArtikel.sMengenEinheit + " " + elArtikel.sArtikel).append("\n");	
					sElementContent.append(elArtikel.elArtikeldetail.sBezeichner1).append(" ");
					sElementContent.append(elArtikel.elArtikeldetail.sBezeichner2).append(" ");
					sElementContent.append(elArtikel.elArtikeldetail.sBezeichner3).append(" ");	
					
					sElementContent.append("\n");

			}

		}
		else
		{
			sElementContent.append("-----");
		}

		return (sElementContent.toString());
	}
	
	/**
	 * Full text with one labelled value per line; each article repeats the assembly's QR key,
	 * drawing index and index.
	 */
	public  String ElementDetailContent()
	{
		sElementContent = new StringBuilder();

		if (this.elListArtikel.size() > 0) // list of keys
		{
			String key;
			for (Iterator iterator = elListArtikel.keySet().iterator(); iterator
					.hasNext();) // iterate list of keys
			{
				key = (String) iterator.next(); // get a key
				cArtikel elArtikel;
				elArtikel = this.elListArtikel.get(key);
				
				sElementContent.append(elArtikel.fMenge).append(" " + elArtikel.sMengenEinheit + " " + elArtikel.sArtikel).append("\n");	
					sElementContent.append(elArtikel.elArtikeldetail.sBezeichner1).append("\n");
					sElementContent.append(elArtikel.elArtikeldetail.sBezeichner2).append("\n");
					sElementContent.append(elArtikel.elArtikeldetail.sBezeichner3).append("\n");
					
					sElementContent.append("Kleinmaterial: " + elArtikel.elArtikeldetail.bKleinmaterial).append("\n");	
					
					
					sElementContent.append("Hersteller: " + elArtikel.elArtikeldetail.sHersteller).append("\n");
					sElementContent.append("Höhe: " + elArtikel.elArtikeldetail.fHeight).append("\n");
					sElementContent.append("Breite: " + elArtikel.elArtikeldetail.fWitdh).append("\n");
					sElementContent.append("Tiefe: " + elArtikel.elArtikeldetail.fDeep).append("\n");
					sElementContent.append("Verlustleistung: " + elArtikel.elArtikeldetail.fPowerless).append("\n");
					sElementContent.append("EAN: " + elArtikel.elArtikeldetail.sEANNumber).append("\n");
					sElementContent.append("KEY: " + this.sQRIdentivy).append("\n");
					sElementContent.append("DI KEY: " + this.iDrawingIndex).append("\n");
					sElementContent.append("BI KEY: " + this.iIndex).append("\n");
					sElementContent.append("\n");
			}

		}
		else
		{
			sElementContent.append("-----");
		}

		return (sElementContent.toString());
	}

	
	/**
	 * Compact text with quantity, unit, number and the first name per article, each block ended by
	 * a blank line.
	 */
	public  String ElementContent()
	{
		sElementContent = new StringBuilder();

		if (this.elListArtikel.size() > 0) // list of keys
		{
			String key;
			for (Iterator iterator = elListArtikel.keySet().iterator(); iterator
					.hasNext();) // iterate list of keys
			{
				key = (String) iterator.next(); // get a key
				cArtikel elArtikel;
				elArtikel = this.elListArtikel.get(key);
				
				sElementContent.append(elArtikel.fMenge).append(" " + elArtikel.sMengenEinheit + " " + elArtikel.sArtikel).append("\n");	
					sElementContent.append(elArtikel.elArtikeldetail.sBezeichner1).append("\n");
					sElementContent.append("\n");

			}

		}
		else
		{
			sElementContent.append("-----");
		}

		return (sElementContent.toString());
	}
	
}
