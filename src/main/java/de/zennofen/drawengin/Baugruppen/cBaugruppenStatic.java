/*
 * Keeps the loaded part list in static collections shared across the app: assemblies in file
 * order, by BMK and by QR key, and article details by article number and EAN. ADD clears them and
 * rebuilds from the file rows, so each non-empty call replaces the previous load.
 */
package de.zennofen.drawengin.Baugruppen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class cBaugruppenStatic {
	

	public static final List<cBaugruppe> BAUGRUPPEN_ITEMS = new ArrayList<cBaugruppe>();
	public static final Map<String, cBaugruppe> BAUGRUPPEN_ITEM_MAP = new HashMap<String, cBaugruppe>();
	public static final Map<String, cArtikeldetail> ARTIKELDETAIL_MAP = new HashMap<String, cArtikeldetail>();
	public static final Map<String, cBaugruppe> BAUGRUPPE_KEY_MAP = new HashMap<String, cBaugruppe>();
	public static final Map<String, cArtikeldetail> ARTIKELDETAIL_EAN_MAP_KEY_MAP = new HashMap<String, cArtikeldetail>();
	
	public static int iEndWorking=0;
	
	/**
	 * ARTIKELDETAIL_MAP is cleared too, so a reload parses the details again and fills the EAN map.
	 */
	private  static void clear()
	{
		BAUGRUPPEN_ITEMS.clear();
		BAUGRUPPEN_ITEM_MAP .clear();
		ARTIKELDETAIL_MAP.clear();
		BAUGRUPPE_KEY_MAP.clear();
		ARTIKELDETAIL_EAN_MAP_KEY_MAP.clear();
	}
	
	private static void  addItem(cBaugruppe item) {
		BAUGRUPPEN_ITEMS.add(item);
		BAUGRUPPEN_ITEM_MAP.put(item.sBmk, item);
		
		// Assemblies sharing a QR key overwrite each other here; the last one added stays.
		if(item.sQRIdentivy!= null)
			BAUGRUPPE_KEY_MAP.put(item.sQRIdentivy, item);
	}
	

	/**
	 * Reads rows from iStart on, splits each on semicolons and handles only rows whose first field
	 * is Partlist; the first row of a BMK creates the assembly, later ones add articles to it.
	 * Returns false only for an empty row vector; rows that fail to parse still count as success.
	 */
	public static boolean ADD(Vector elFileRow, int iStart)
	{
			boolean bFiletoArray = true;
			iEndWorking=0;
			if (elFileRow.size() >0)
			{
				// Clearing happens only for non-empty input, so an empty vector leaves the
				// previous load in place.
				clear();
				boolean bEndBreak = false;

				for (int i=iStart; i<elFileRow.size();i++)
				{
					String sInput = elFileRow.elementAt(i).toString();
					String[] rowData = sInput.split(";");// Trennt die Zeilen

					if ((rowData != null))// muss ungleich null sein
					{
						switch (rowData[0].toString())
						{
						case "Partlist":
							// A row without a BMK is skipped.
							if (rowData.length < 2) break;
							// Prüft vorher ob Baugruppe bereits vorhanden
							if (BAUGRUPPEN_ITEM_MAP.containsKey(rowData[1]))
							{
								cBaugruppe elBaugruppe = BAUGRUPPEN_ITEM_MAP.get(rowData[1]);
								elBaugruppe.AddArtikel(rowData);
							}
							else
							{
								cBaugruppe elBaugruppe = new cBaugruppe();
								elBaugruppe.ParseTo(rowData);
								addItem(elBaugruppe);
							}
							break;
						default:
							break;
						}
					}

					if (bEndBreak)
						return bFiletoArray;
				} //for

				return bFiletoArray;
			}
			else
			    return false;
	}

	
}
