/*
 * Adapts the shared list of cBaugruppe groups to a ListView and narrows it with a selectable
 * search. The constructor points both originalData and filteredData at the caller's list.
 * ItemFilter always scans originalData and publishes a new list into filteredData, which getCount,
 * getView, getBaugruppe and onClick all index into, so a row position always refers to the last
 * published result. The active search type is mirrored into cGlobal.sSearchableAdapterNextSearch
 * so that a newly created list screen can resume it. Tapping a row's drawing icon marks that
 * group's text position in the global drawing and opens the drawing screen.
 */
package de.zennofen.drawengin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import de.zennofen.drawengin.AppActivitys.a0001_frmBMKListActivity;
import de.zennofen.drawengin.Baugruppen.cBaugruppe;
import de.zennofen.drawengin.Baugruppen.cBaugruppenStatic;
import de.zennofen.drawengin.Drawing.Activity.frmDrawActivity;

import java.util.ArrayList;
import java.util.List;

public class cSearchableAdapter extends ArrayAdapter<String> implements Filterable,View.OnClickListener {

    private LayoutInflater mInflater;
    /**
     * Number of matches from the most recent finished filtering run, and the size of the whole
     * list until the first run completes. It is written on the filter's worker thread and read
     * through getFilterResult.
     */
    private int iFilterResult;

    /**
     * originalData is the unfiltered source and is never reassigned. filteredData starts as the
     * same list and is replaced by a fresh ArrayList in publishResults.
     */
    private List<cBaugruppe> originalData = null;
    private List<cBaugruppe> filteredData = null;
    private ItemFilter mFilter = new ItemFilter();

    /**
     * None has no case in the filter switch, so it adds nothing in the main pass.
     */
    public static enum enumSearchType {None, BaugruppeContains, Artikel, EAN, BaugruppeEqaul};
    private enumSearchType sSearchType = enumSearchType.BaugruppeContains;

    private Activity elActivity;

    public cSearchableAdapter(Context context, int resource, List<cBaugruppe> items, a0001_frmBMKListActivity Activity) {
        // No items are handed to ArrayAdapter, so its own storage stays empty. getCount and
        // getView are overridden to work from filteredData instead.
        super(context, resource);
        this.filteredData = items;
        this.originalData = items;
        this.elActivity = Activity;
        mInflater = LayoutInflater.from(context);
        this.iFilterResult = items.size();
    }

    public void setSearchType(enumSearchType sSearchType)
    {
        this.sSearchType = sSearchType;
        // Also stored globally, so the next adapter the list activity creates in onCreate starts
        // with the same search type.
        cGlobal.sSearchableAdapterNextSearch = this.sSearchType;
    }

    public cBaugruppe getBaugruppe(int id)
    {
        // id is a position in the currently filtered list, not in originalData. After a new filter
        // run, the same id can name a different group.
        return this.filteredData.get(id);
    }

    public int getFilterResult()
    {
        return this.iFilterResult;
    }
    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused as they are. Inflating with attachToRoot false lets the
        // ListView attach the row itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_baugruppe, parent, false);
        }

        TextView tv = (TextView)convertView.findViewById(R.id.BaugruppenListTextviewBMK);
        tv.setText(this.filteredData.get(position).sBmk);

        TextView tv1 = (TextView)convertView.findViewById(R.id.BaugruppenListTextviewArtikelDetail);
        if(this.filteredData.get(position).elListArtikel != null)
        {
            // The countOfArtikel string carries a [%] placeholder that is replaced by the article
            // count. For example, a group with 3 articles shows 3 in its place.
            tv1.setText(convertView.getResources().getString(R.string.countOfArtikel).replace("[%]", Integer.toString(this.filteredData.get(position).elListArtikel.size())));
        }
        else
        {
            tv1.setText(convertView.getResources().getString(R.string.countOfArtikel).replace("[%]", "0"));
        }

        // Rows with drawing text store their position as the tag and get this adapter as click
        // listener. Other rows get tag -1 and no listener, so a recycled view never keeps a stale
        // click target.
        ImageView elImageView = (ImageView) convertView.findViewById(R.id.ImageDXF);
        if(this.filteredData.get(position).elDrawText != null)
        {
            elImageView.setImageResource(R.mipmap.ic_dxf_t);
            elImageView.setTag(position);
            elImageView.setOnClickListener(this);
        }
        else
        {
            elImageView.setImageResource(R.mipmap.ic_dxf_t_not);
            elImageView.setTag(-1);
            elImageView.setOnClickListener(null);
        }

        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        // The tag is the position set in getView, read against the current filtered list. The BMK
        // is then used as a key into the static item map rather than reusing the row object.
        String sKey = this.filteredData.get((int) v.getTag()).sBmk;

        cGlobal.ToastMessageShort(sKey, this.getContext());

        // Navigation happens only when a drawing is loaded, the BMK is a known key and that group
        // has drawing text; otherwise only the toast appears.
        if(cGlobal.elDrawingList != null) {
            if (cBaugruppenStatic.BAUGRUPPEN_ITEM_MAP.containsKey(sKey)) {
                cBaugruppe elBaugruppe = cBaugruppenStatic.BAUGRUPPEN_ITEM_MAP.get(sKey);

                if (elBaugruppe.elDrawText != null) {
                    cGlobal.elDrawingList.SetMarker(elBaugruppe.elDrawText.X1, elBaugruppe.elDrawText.Y1);
                    Intent intent = new Intent(this.elActivity, frmDrawActivity.class);
                    // The marker is set on the drawing list first, then the list is handed over
                    // through a static field on frmDrawActivity before that screen starts.
                    frmDrawActivity.elDrawingList = cGlobal.elDrawingList;
                    this.elActivity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Relies on Double.parseDouble, so values such as 12.5 or 1e3 count as numeric. An empty
     * string throws NumberFormatException and yields false.
     */
    public boolean isNumeric(String str)
    {
        boolean bIsNumeric = false;;
        try {
            Double.parseDouble(str);
            bIsNumeric = true;
        }
        catch (NumberFormatException e)
        {
            bIsNumeric = false;
        }
        return bIsNumeric;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The query is lowercased once here, and this same string is passed to every Search
            // method.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            // Every run starts from the full original list, so successive queries do not narrow
            // each other.
            final List<cBaugruppe> list = originalData;

            int count = list.size();
            final ArrayList<cBaugruppe> nlist = new ArrayList<>(count);

            cBaugruppe elBG;

            for (int i = 0; i < count; i++) {
                elBG = list.get(i);
                // Exactly one predicate is applied per group, chosen by the search type current at
                // filtering time. The empty query of every clear path matches all groups by
                // containment, whatever type a scan left behind.
                switch (filterString.isEmpty() ? enumSearchType.BaugruppeContains : sSearchType)
                {
                    case BaugruppeEqaul:
                    {
                        if (elBG.SearchBaugruppeEqual(filterString)) {
                            nlist.add(elBG);
                        }
                        break;
                    }
                    case BaugruppeContains:
                    {
                        if (elBG.SearchBaugruppeContains(filterString)) {
                            nlist.add(elBG);
                        }
                        break;
                    }
                    case Artikel:
                    {
                        if (elBG.SearchArtikeldetails(filterString)) {
                            nlist.add(elBG);
                        }
                        break;
                    }
                    case EAN:
                    {
                        if (elBG.SearchEAN(filterString)) {
                            nlist.add(elBG);
                        }
                        break;
                    }
                }
            }
            // Wenn nix gefunden wurde dann evt. über QR-Identivy suchen
            if(nlist.size() == 0 && isNumeric(filterString)) {
                // This second pass runs only when the main pass found nothing and the query parses
                // as a number. For example, 4711 with no BMK hit is retried against each group's
                // QR identity.
                for (int i = 0; i < count; i++) {
                    elBG = list.get(i);
                    if (elBG.SearchQRIdentivy(filterString)) {
                        nlist.add(elBG);
                    }
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            // getFilterResult reports this value only once this run has finished.
            iFilterResult = results.count;

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. It swaps in the new list so later positions refer to it, then
            // redraws and shows the new count.
            filteredData = (ArrayList<cBaugruppe>) results.values;
            notifyDataSetChanged();
            ((a0001_frmBMKListActivity) elActivity).SetFiltercount();
        }
    }


}
