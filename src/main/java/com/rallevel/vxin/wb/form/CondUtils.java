/*
 * Builds the search, filter and sort panels of a list screen from a configuration map and turns
 * the user's choices into query fragments. initCond reads "q_name", "f_cond" and "o_cond" to show
 * a search hint, one grid of filter values per condition, and a grid of sortable columns.
 * FilterItemClickListener and SortClickListener then record taps in this instance's selectedConds
 * and sortOrders maps. buildQueryParams reads those maps together with the search text and returns
 * the search string, an order string and a condition string. The same instance must therefore
 * serve both initCond and buildQueryParams.
 */
package com.rallevel.vxin.wb.form;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ScreenUtils;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.wb.adapter.SortAdapter;
import com.rallevel.vxin.wb.adapter.SortAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CondUtils
{
    /**
     * For these two columns a radio filter is compared with the user's mobile number from
     * AppConfig, not with the tapped value.
     */
    private static String dealerKey  = "dealer";
    private static String creatorKey = "creator";

    private CondUtils()
    {
        
    }
    
    public static CondUtils create()
    {
        return new CondUtils();
    }
    
    /**
     * Maps a column name to " asc" or " desc" and is written by SortClickListener; HashMap
     * iteration order decides the order of the terms in the order string.
     */
    public HashMap  sortOrders = new HashMap();
    /**
     * Maps a column name to a list of String[]{value, para_type}, written by
     * FilterItemClickListener.
     */
    public HashMap  selectedConds = new HashMap();

    /**
     * Rebuilds filterGroup from the "f_cond" list with one titled grid block per condition. It
     * returns true only when at least one block was added, and false when "f_cond" is missing or
     * empty.
     */
    @SuppressLint("InflateParams")
    private boolean buildFilterBlocks(Activity activity, Map map, int columns, LinearLayout filterGroup)
    {
        boolean visible = false;
        filterGroup.removeAllViews();
        List cond = (List) map.get("f_cond");

        if (cond != null)
        {
            Map singleFilter = null;
            int i = 0;
            for (Iterator it = cond.iterator(); it.hasNext();)
            {
                singleFilter = (Map) it.next();
                // Each condition needs para_column, para_data, para_type and para_name; a missing
                // one throws here, and initCond catches it.
                String column = singleFilter.get("para_column")
                        .toString();
                List data = (ArrayList) singleFilter.get("para_data");
                Map item = null;
                for (Iterator i2 = data.iterator(); i2.hasNext();)
                {
                    item = (Map) i2.next();
                    // Each value map is tagged with its column, its type and an unchecked flag, so
                    // FilterItemClickListener can read them back from the adapter item on a tap.
                    item.put("column", column);
                    item.put("check", false);
                    item.put("para_type", singleFilter.get("para_type")
                            .toString());
                }
                
               SortAdapter2 adapter = new SortAdapter2(activity);
                adapter.setItems(data);
                View rootView = LayoutInflater.from(activity).inflate(
                        R.layout.filter_block, null);
                GridView gv = (GridView) rootView.findViewById(R.id.gv_filter);
                TextView filterName = (TextView) rootView
                        .findViewById(R.id.tv_block_name);
                gv.setOnItemClickListener(new FilterItemClickListener(CondUtils.this, adapter));
                ViewGroup.LayoutParams lp = gv.getLayoutParams();
                int size = data.size();
                // The grid height is the number of rows, rounded up, times 40dp; for example 7
                // values in 3 columns give 7/3+1 = 3 rows, which is 120dp.
                lp.height = (size % columns == 0 ? size / columns : size / columns + 1)*Utility.dip2px(40);
                gv.setLayoutParams(lp);
                // The column width divides the screen width, less 40dp of margin, by a fixed
                // three.
                gv.setColumnWidth((ScreenUtils.getScreenWidth(activity)-Utility.dip2px(40))/3);
                gv.setAdapter(adapter);
                filterName.setText(singleFilter.get("para_name").toString());
                gv.setAdapter(adapter);
                filterGroup.addView(rootView);
                // 筛选块间分隔条
                if (i != cond.size() - 1)
                {
                    // A 1px divider with side margins follows every block except the last. Any
                    // exception while creating it is only printed, so the remaining blocks are
                    // still built.
                    try
                    {
                        View line = new View(GlobalContext.getInstance());
                        LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        layParam.setMargins(Utility.dip2px(20), Utility.dip2px(6), Utility.dip2px(20), Utility.dip2px(6));
                        line.setLayoutParams(layParam);
                        line.setBackgroundColor(activity.getResources().getColor(
                                R.color.wb_fun_filter_deliver));
                        filterGroup.addView(line);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

                i++;
            }

            // i counts the blocks added, so the panel is visible only when at least one condition
            // exists.
            if (i > 0)
            {
                visible = true;
            }
            else
            {
                visible = false;
            }

        }
        return visible;
    }
    
    /**
     * Fills the sort grid from "o_cond" and makes the title and group visible when the list has
     * entries. It returns false for a missing or empty list without hiding them. For 4 entries, 3
     * columns and height 40, rowCount is 2, the grid is 80dp tall, and each column is (screen
     * width - 40dp)/3 wide.
     */
    private boolean buildOrderBlock(Activity activity, Map map, TextView title, int columns, int height, GridView gv, LinearLayout group)
    {
        List cond = (List) map.get("o_cond");
        if (cond != null && cond.size() > 0)
        {
            title.setVisibility(View.VISIBLE);
            group.setVisibility(View.VISIBLE);
            // The adapter receives the same sortOrders map that SortClickListener writes to.
            SortAdapter adapter = new SortAdapter(activity, sortOrders);
            adapter.setItems(cond);
            int size = cond.size();
            int rowCount = size % columns == 0 ? size / columns : size / columns + 1;
            int itemWidth = (ScreenUtils.getScreenWidth(activity)-Utility.dip2px(height))/columns;
            int itemHeight = rowCount * Utility.dip2px(height);
            ViewGroup.LayoutParams lp = gv.getLayoutParams();
            lp.height = itemHeight;
            gv.setLayoutParams(lp);
            gv.setNumColumns(columns);
            gv.setColumnWidth(itemWidth);
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new SortClickListener(CondUtils.this, adapter, activity));
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Shows the search box's parent and uses "q_name" as the hint when that entry is non-empty,
     * and otherwise hides the parent. The parent must be a LinearLayout, or the cast throws and
     * initCond returns false.
     */
    private boolean applySearchHint(EditText conditionView, Map map)
    {
        Object cond_q = map.get("q_name");
        String qName = cond_q == null ? "" : cond_q.toString();
        if (TextUtils.isEmpty(qName))
        {
            ((LinearLayout) conditionView.getParent())
                    .setVisibility(View.GONE);
            return false;
        }
        else
        {
            ((LinearLayout) conditionView.getParent())
                    .setVisibility(View.VISIBLE);
            conditionView.setHint(qName);
            return true;
        }
    }
    
    /**
     * Returns [search text, order string, condition string], built from the edit text and the two
     * choice maps.
     */
    public List buildQueryParams(Context context, EditText editCondition)
    {
        String search = editCondition.getText().toString();
        String order = "";
        String cond = "";
        Iterator it = sortOrders.entrySet().iterator();
        Map.Entry entry;
        while (it.hasNext())
        {
            entry = (Map.Entry) it.next();
            // Each sort entry adds "column direction ,", so {price=" desc"} gives "price desc ,".
            order += (String) entry.getKey() + (String) entry.getValue() + " ,";
        }
        // Only the final comma is dropped, so "a asc ,b desc ," becomes "a asc ,b desc " and keeps
        // a trailing space.
        order = order.length() > 1 ? order.substring(0, order.length() - 1) : order;
        it = selectedConds.entrySet().iterator();
        String column = "";
        String ls_cond = "";
        while (it.hasNext())
        {
            entry = (Map.Entry) it.next();
            column = (String) entry.getKey();
            ArrayList items = (ArrayList) entry.getValue();
            // A column whose values were all deselected adds nothing.
            if (items == null || items.size() == 0)
            {
                continue;
            }
            else
            {
                String column_cond = "";
                String ls_dbcond = "";
                for (int i = 0; i < items.size(); i++)
                {
                    // Checkbox values become FIND_IN_SET terms joined by or. Values 1 and 2 on
                    // column tags give " ( FIND_IN_SET('1',tags) or FIND_IN_SET('2',tags) )" once
                    // the group is closed below.
                    if (((String[]) items.get(i))[1].equals("checkbox"))
                    {
                        if (TextUtils.isEmpty(ls_dbcond))
                        {
                            ls_dbcond = " ( ";
                        }
                        ls_dbcond += "FIND_IN_SET('"
                                + ((String[]) items.get(i))[0] + "',"
                                + column + ")";

                        if (i != items.size() - 1)
                        {
                            ls_dbcond += " or ";
                        }

                    }
                    else if (((String[]) items.get(i))[1].equals("radio"))
                    {
                        // A radio condition always reads the first stored value of the column;
                        // FilterItemClickListener keeps at most that one value for radio taps.
                        String filterValue = "";
                        if (column.equals(dealerKey)
                                || column.equals(creatorKey))
                        {
                            // For dealer and creator, the value "0" drops the condition, and any
                            // other value is replaced by the user's mobile number.
                            filterValue = ((String[]) items.get(0))[0];
                            if (filterValue.equals("0"))
                            {
                                filterValue = "";
                            }
                            else
                            {
                                filterValue = AppConfig.getMobile(context);
                            }

                            if (TextUtils.isEmpty(filterValue))
                            {
                                // This continue skips only the current item of the inner loop, so
                                // the column's other items are still processed.
                                continue;
                            }

                            // Terms from all columns are joined with " and ", giving for example
                            // "status = '2' and creator = " followed by the quoted mobile number.
                            ls_cond = TextUtils.isEmpty(ls_cond) ? ls_cond
                                    + column : ls_cond
                                    + " and " + column;
                            ls_cond += " = '" + filterValue + "'";
                        }
                        else
                        {
                            filterValue = ((String[]) items.get(0))[0];

                            ls_cond = TextUtils.isEmpty(ls_cond) ? ls_cond
                                    + column : ls_cond
                                    + " and " + column;
                            ls_cond += " = '" + filterValue + "'";
                        }
                    }
                    else
                    {
                        // Any other type collects into an IN list: values a and b on column col
                        // give "col in ( 'a' , 'b' )".
                        if (TextUtils.isEmpty(column_cond))
                        {
                            column_cond = column + " in ( ";
                        }
                        column_cond += "'"
                                + ((String[]) items.get(i))[0] + "'";
                        if (i != items.size() - 1)
                        {
                            column_cond += " , ";
                        }
                    }
                }

                // The checkbox group and the IN list are closed and appended only after all of the
                // column's items, so they follow any equality terms from the same column.
                if (!TextUtils.isEmpty(ls_dbcond))
                {
                    ls_dbcond += " )";
                    if (TextUtils.isEmpty(ls_cond))
                    {
                        ls_cond += ls_dbcond;
                    }
                    else
                    {
                        ls_cond += " and " + ls_dbcond;
                    }
                }
                if (!TextUtils.isEmpty(column_cond))
                {
                    column_cond += " )";
                    if (TextUtils.isEmpty(ls_cond))
                    {
                        ls_cond += column_cond;
                    }
                    else
                    {
                        ls_cond += " and " + column_cond;
                    }
                }
            }

        }
        
        // The list always has these three entries in this order, and each is an empty string when
        // nothing was entered or chosen.
        List params = new ArrayList();
        params.add(search);
        params.add(order);
        params.add(ls_cond);
        
        return params;
    }
    
    /**
     * Builds the three panels with 3 columns and 40dp sort rows, and returns true if any of them
     * is shown. All three builders run before the results are combined. Any exception is printed
     * and logged and yields false, even if some panels were already built.
     */
    public boolean initCond(Activity activity, Map f_list, TextView title, EditText searchInput, LinearLayout filterGroup, GridView sortPanel, LinearLayout sortGroup)
    {
        try
        {
          boolean qVisible = applySearchHint(searchInput, f_list);
          boolean fVisible = buildFilterBlocks(activity, f_list, 3, filterGroup);
          boolean oVisible = buildOrderBlock(activity, f_list, title, 3, 40, sortPanel, sortGroup);
          
          boolean visible = qVisible || fVisible || oVisible;
          return visible;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            LogManager.log("CondUtils.initCond", "wb", e.getMessage());
        }

        return false;
    }

}
