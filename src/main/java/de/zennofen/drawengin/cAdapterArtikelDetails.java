/*
 * Feeds a list view with one row per article from a map, showing manufacturer, quantity and unit,
 * article number, the three designations joined by spaces, a details block and a dimensions block.
 * The rows are the map's values in its key iteration order and stay fixed after construction. A
 * PDF icon in each row is active only when a file named after the article plus ".pdf" exists in
 * the article folder that cGlobal knows. Tapping an active icon hands that row's article to the
 * owning activity through GetArtikel.
 */
package de.zennofen.drawengin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zennofen.drawengin.AppActivitys.a0002_frmBMKListDetailActivity;
import de.zennofen.drawengin.Baugruppen.cArtikel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Extends ArrayAdapter<String> but never adds strings to it; getCount, getView and getArtikelByID
 * read the private article list instead.
 */
public class cAdapterArtikelDetails extends ArrayAdapter<String>
        implements View.OnClickListener {

    private LayoutInflater mInflater=null;
    private a0002_frmBMKListDetailActivity elActivity;
    /**
     * Row order for getView and onClick, so a list index here is the same as a row position.
     */
    private List<cArtikel> elListArtikel = new ArrayList<cArtikel>();


    /**
     * The inflater and the base adapter use the application context, while the activity itself is
     * kept for the click callback; an empty map gives zero rows.
     */
    public cAdapterArtikelDetails(a0002_frmBMKListDetailActivity c, Map<String, cArtikel> MapArtikel) {
        super(c.getApplicationContext(), 0);
        mInflater = LayoutInflater.from(c.getApplicationContext());
        elActivity = c;

        if (MapArtikel.size() > 0) {
            for (String sKey : MapArtikel.keySet()) {
                cArtikel elArtikel = MapArtikel.get(sKey);
                elListArtikel.add(elArtikel);
            }
        }
    }
    /**
     * Position is a plain list index; values outside 0 to getCount()-1 throw from the list.
     */
    public cArtikel getArtikelByID(int position){
        return elListArtikel.get(position);
    }
    @Override
    public int getCount() {
        return elListArtikel.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views, and every field below is written again, so no data from
        // the previous article remains.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_articel_view, parent, false);
        }
        // With no articles the row is returned as inflated, without any data.
        if (elListArtikel.size() > 0) {
            LinearLayout elLinearLayout = (LinearLayout) convertView;
            cArtikel elArtikel = elListArtikel.get(position);

            ImageView elImageView = (ImageView) elLinearLayout.findViewById(R.id.ImagePDF);
            // The tag carries the row position so the one shared click handler can find the
            // article; the PDF check below sets it again.
            elImageView.setTag(position);
            elImageView.setOnClickListener(this);

            // For article "4711" the file checked is "4711.pdf" in the article folder; if that
            // folder did not exist when setFile ran, every row shows the unavailable icon.
            if(cGlobal.isArticelDescriptionAvidible(elArtikel.sArtikel + ".pdf"))//Prüfen ob PDF vorhanden ist
            {
                elImageView.setImageResource(R.mipmap.ic_pdf_t);
                elImageView.setTag(position);
                elImageView.setOnClickListener(this);
            } else {
                elImageView.setImageResource(R.mipmap.ic_pdf_t_not);
                // -1 marks a row without a PDF, and removing the listener means onClick never
                // reads this tag.
                elImageView.setTag(-1);
                elImageView.setOnClickListener(null);
            }

            TextView elTextView = (TextView) elLinearLayout.findViewById(R.id.textviewHersteller);
            elTextView.setText(elArtikel.elArtikeldetail.sHersteller);

            elTextView = (TextView) elLinearLayout.findViewById(R.id.textviewMenge);
            // Float.toString prints a quantity of 2 as "2.0".
            elTextView.setText(Float.toString(elArtikel.fMenge));

            elTextView = (TextView) elLinearLayout.findViewById(R.id.textviewMengeEinheit);
            elTextView.setText(elArtikel.sMengenEinheit);

            elTextView = (TextView) elLinearLayout.findViewById(R.id.textviewArtikel);
            elTextView.setText(elArtikel.sArtikel);

            elTextView = (TextView) elLinearLayout.findViewById(R.id.textviewBezeichner);
            elTextView.setText(elArtikel.elArtikeldetail.sBezeichner1 + " " + elArtikel.elArtikeldetail.sBezeichner2 + " " + elArtikel.elArtikeldetail.sBezeichner3);

            elTextView = (TextView) elLinearLayout.findViewById(R.id.textviewDetails);
            StringBuilder elStringBilder = new StringBuilder();

            // bKDB decides whether the real supply identifier is shown or the placeholder "----".
            if (elArtikel.bKDB) {
                elStringBilder.append("Beistellungkennung: ").append(elArtikel.sBeistellungKennung).append("\n");
            } else {
                elStringBilder.append("Beistellungkennung: ").append("----").append("\n");
           }
           if (elArtikel.elArtikeldetail.bKleinmaterial) {
                elStringBilder.append("Kleinmaterialkennung: JA").append("\n");
            } else {
                elStringBilder.append("Kleinmaterialkennung: Nein").append("\n");
            }
            elStringBilder.append("EAN-Nummer: ").append(elArtikel.elArtikeldetail.sEANNumber);
            elTextView.setText(elStringBilder.toString());

            elTextView = (TextView) elLinearLayout.findViewById(R.id.textviewDevice);
            StringBuilder elStringBilder1 = new StringBuilder();

            elStringBilder1.append("H\u00f6he: ").append(Float.toString(elArtikel.elArtikeldetail.fHeight)).append(" [mm]").append("\n");
            elStringBilder1.append("Breite: ").append(Float.toString(elArtikel.elArtikeldetail.fWitdh)).append(" [mm]").append("\n");
            elStringBilder1.append("Tiefe: ").append(Float.toString(elArtikel.elArtikeldetail.fDeep)).append(" [mm]").append("\n");
            elStringBilder1.append("Verlustleistung: ").append(Float.toString(elArtikel.elArtikeldetail.fPowerless) + " [W]");
            elTextView.setText(elStringBilder1.toString());
        }

        return convertView;
    }
    @Override
    public void onClick(View v) {
        // Only icons for rows with a PDF have a listener, so the tag here is always a valid row
        // position.
        cArtikel elArtikel  = elListArtikel.get((int) v.getTag());
        elActivity.GetArtikel(elArtikel);
    }
}
