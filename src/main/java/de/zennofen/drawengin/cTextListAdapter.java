/*
 * Shows a list of cTextListBase entries in a ListView, each row with the entry's item and detail
 * text, and narrows the list by a substring filter. The unfiltered source stays in originalData.
 * For every query, ItemFilter builds a new list from it and swaps that list into filteredData,
 * which getCount, getView and getTextList all read.
 */
package de.zennofen.drawengin;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class cTextListAdapter extends ArrayAdapter<String> implements View.OnClickListener,Filterable  {
    private LayoutInflater mInflater;
    private int iFilterResult;

    private List<cTextListBase> originalData = null;
    private List<cTextListBase> filteredData = null;
    private ItemFilter mFilter = new ItemFilter();

    private boolean bWithImage = false;

    private Activity elActivity;

    public cTextListAdapter(Context context, int resource, List<cTextListBase> items, Activity Activity,boolean bImage) {
        // The resource id and items are not given to ArrayAdapter. Rows come from filteredData and
        // the lay_text_list layout instead.
        super(context, resource);
        this.filteredData = items;
        this.originalData = items;
        this.elActivity = Activity;
        mInflater = LayoutInflater.from(context);
        this.iFilterResult = 0;
        bWithImage = bImage;
    }

    public cTextListBase getTextList(int id)
    {
        // id is a position in the filtered list as last published, so it can shift after each
        // filter run.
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

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lay_text_list, parent, false);
        }

        // Both row texts come from the entry's toItem and toItemDetail, which subclasses override.
        TextView tv = (TextView)convertView.findViewById(R.id.textViewitem);
        tv.setText(this.filteredData.get(position).toItem());

        TextView tv1 = (TextView)convertView.findViewById(R.id.textViewitemdetail);
        tv1.setText(this.filteredData.get(position).toItemDetail());

        return convertView;
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            // Each run filters the complete original list, so an earlier query never limits a
            // later one.
            final List<cTextListBase> list = originalData;

            int count = list.size();
            final ArrayList<cTextListBase> nlist = new ArrayList<>(count);

            cTextListBase elTextListBase;

            for (int i = 0; i < count; i++) {
                elTextListBase = list.get(i);
                // The match is a substring test on toString(), so for cTextListProjectDownloads
                // both the item line and the detail line are searched, both sides lowercased.
                if (elTextListBase.toString().toLowerCase().contains(filterString)) {
                    nlist.add(elTextListBase);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            // Count from this run, which getFilterResult returns once filtering has finished.
            iFilterResult = results.count;

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the displayed list on the UI thread and then redraws.
            filteredData = (ArrayList<cTextListBase>) results.values;
            notifyDataSetChanged();
        }
    }
}
