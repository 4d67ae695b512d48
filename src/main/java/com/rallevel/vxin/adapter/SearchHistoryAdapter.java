/*
 * Shows search history terms as adapter_search_history rows, one String from the BaseListAdapter
 * list per row, with the holder kept in the view's tag.
 */
package com.rallevel.vxin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;

public class SearchHistoryAdapter extends BaseListAdapter {
    private LayoutInflater inflater;

    public SearchHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        SearchHistoryHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // parameters; the list attaches the row itself.
            convertView = inflater.inflate(R.layout.adapter_search_history, parent, false);
            holder = new SearchHistoryHolder(this);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryHolder) convertView.getTag();
        }
        // The list must hold Strings; any other element type fails this cast.
        String term = (String) getItem(position);
        holder.textView.setText(term);

        return convertView;
    }

    @Override
    protected void onReset() {

    }
}
