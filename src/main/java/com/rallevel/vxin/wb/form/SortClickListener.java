/*
 * Cycles the sort direction of a column when its cell in CondUtils' sort grid is tapped. It stores
 * " asc" or " desc" under that column in the shared sortOrders map and marks the cell's label with
 * an up or down triangle. Several columns can hold a direction at the same time.
 */
package com.rallevel.vxin.wb.form;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.wb.adapter.SortAdapter;

import java.util.Map;

//排序选择
class SortClickListener implements AdapterView.OnItemClickListener
{
    final CondUtils outer;
    private final SortAdapter adapter;
    private final Activity activity;

    SortClickListener(CondUtils outer, SortAdapter adapter, Activity activity)
    {
        this.outer = outer;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View arg1, int position,
            long arg3)
    {
        // The column name comes from the adapter item, while the label text serves only to track
        // the current direction.
        Map singleSort = adapter.getMapItem(position);
        String column = singleSort.get("para_column").toString();
        // The row view must be a TextView.
        TextView item = (TextView) arg1;
        // The tapped cell stays highlighted, and this listener does not reset other cells.
        item.setTextColor(activity.getResources().getColor(
                R.color.theme_text_color));
        item.setBackgroundResource(R.drawable.cond_border_pressed);
        String content = item.getText().toString();

        // For a label "price", the first tap gives an up triangle before it and asc, the second
        // swaps to a down triangle and desc, and the third returns to the up triangle and asc.
        if (content.contains("\u25b3 "))
        {

            content = content.replace("\u25b3 ", "\u25bd ");
            outer.sortOrders.put(column, " desc");
        }
        else if (content.contains("\u25bd "))
        {
            outer.sortOrders.put(column, " asc");
            content = content.replace("\u25bd ", "\u25b3 ");
        }
        else
        {
            outer.sortOrders.put(column, " asc");
            content = "\u25b3 " + content;
        }
        item.setText(content);
        
    }
}
