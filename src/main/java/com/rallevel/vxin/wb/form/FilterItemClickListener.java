/*
 * Toggles a filter value in one of CondUtils' filter grids and records it in the shared
 * selectedConds map as String[]{value, para_type} under its column. Non-radio values accumulate, a
 * radio value replaces what the column held, and tapping a checked value removes it. Each value
 * map's "check" flag mirrors this and drives how the grid redraws.
 */
package com.rallevel.vxin.wb.form;

import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.wb.adapter.SortAdapter2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class FilterItemClickListener implements AdapterView.OnItemClickListener
{
    final CondUtils outer;
    private final SortAdapter2 adapter;
    
    FilterItemClickListener(CondUtils outer, SortAdapter2 adapter)
    {
        this.outer = outer;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View arg1, int position,
            long arg3)
    {
        // The item maps carry column, para_type and check, which buildFilterBlocks added, plus
        // value from the configuration.
        Map singleFilter = (Map) adapterView.getAdapter().getItem(position);
        String column = singleFilter.get("column").toString();
        String value = singleFilter.get("value").toString();
        String p_type = singleFilter.get("para_type").toString();
                        
        // check must be a Boolean, because unboxing a missing value throws NullPointerException.
        boolean isCheck = (Boolean) singleFilter.get("check");
        ArrayList filter = null;
        filter = (ArrayList) outer.selectedConds
                .get(column);
        // The first tap on a column creates its list, and later taps edit that same list in place.
        if (outer.selectedConds.containsKey(column))
        {
            if (isCheck)
            {
                Iterator it = filter.iterator();
                while (it.hasNext())
                {
                    String[] info = (String[]) it.next();
                    // Only the first stored entry with an equal value is removed, and the break
                    // stops iteration right after the remove.
                    if (value.equals(info[0]))
                    {
                        filter.remove(info);
                        break;
                    }
                }
                singleFilter.put("check", false);
            }
            else
            {
                // For radio values the list is emptied and every other value in this grid is
                // unchecked. Tapping B after A therefore leaves only [B] stored, with only B
                // checked.
                if (p_type.equals("radio"))
                {
                    if (filter.size() > 0)
                    {
                        filter.clear();
                        List items = adapter.getItems();
                        for (Iterator i = items
                                .iterator(); i.hasNext();)
                        {
                            Map item = (Map) i.next();
                            if (!value.equals(item.get("value")
                                    .toString()))
                            {
                                item.put("check", false);
                            }
                        }
                    }
                }
                filter.add(new String[] { value, p_type });
                singleFilter.put("check", true);
            }
        }
        else
        {
            // get returned null because the column is not in the map, so a new list is always
            // created here.
            filter = filter == null ? new ArrayList() : filter;
            singleFilter.put("check", true);
            filter.add(new String[] { value, p_type });
            
            outer.selectedConds.put(column, filter);
        }
        
        // Redraws the grid so the check flags show.
        adapter.notifyDataSetChanged();
        
    }
}
