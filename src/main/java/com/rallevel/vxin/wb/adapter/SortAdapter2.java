/*
 * Shows a list of selectable sort options, each a Map with a "text" label and a Boolean "check"
 * flag. setItems keeps the caller's list, and getItems returns that same object, so changing
 * "check" in those maps and calling notifyDataSetChanged redraws the choice. getView reuses a
 * SortViewHolder, which tags itself onto the row.
 */
package com.rallevel.vxin.wb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.clock.dudu.zsyw.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SortAdapter2 extends BaseAdapter {

    private List items = new ArrayList();
    private Context context;
    private LayoutInflater inflater = null;

    public SortAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List getItems() {
        return items;
    }

    public Map getMap(int position) {
        Map map = (Map) items.get(position);
        return map;
    }

    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMap(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortViewHolder sortViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sort_item, null);
             sortViewHolder = new SortViewHolder(this, convertView);
        } else {
             sortViewHolder = (SortViewHolder) convertView.getTag();
        }
        Map map = getMap(position);

        // check must be a non-null Boolean, because a missing key unboxes null and throws. Both
        // branches set colour, background and text, so a recycled row never keeps the previous
        // option's styling.
        boolean ischecked = (Boolean) map.get("check");
        if (ischecked) {
            sortViewHolder.label.setTextColor(context.getResources().getColor(R.color.theme_text_color));
            sortViewHolder.label.setBackgroundResource(R.drawable.cond_border_pressed);
            // A checked option with text "Price" appears as "√ Price".
            sortViewHolder.label.setText("√ " + map.get("text").toString());
        } else {
            sortViewHolder.label.setTextColor(Color.BLACK);
            sortViewHolder.label.setBackgroundResource(R.drawable.cond_border_bg);
            sortViewHolder.label.setText(map.get("text").toString());
        }
        return convertView;
    }
}
