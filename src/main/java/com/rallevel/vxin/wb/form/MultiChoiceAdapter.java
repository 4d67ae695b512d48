/*
 * A list adapter over FormOption objects for the choice dialogs. Each row shows the option label
 * and a checked or unchecked image taken from isSelected; in multi-select mode it also shows a
 * coloured circle from FormViewFactory.createColorCircle. Selection lives on the FormOption
 * objects, so listeners that hold the same list see the same state.
 */
package com.rallevel.vxin.wb.form;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.clock.dudu.zsyw.R;

import java.util.List;

class MultiChoiceAdapter extends BaseAdapter
{
    /**
     * When this is null the list shows zero rows, and getItemAt returns null.
     */
    private List items = null;
    private Activity activity;
    private boolean  multiSelect = false;

    public MultiChoiceAdapter(Activity activity, List items, boolean multiSelect)
    {
        this.activity = activity;
        this.items = items;
        this.multiSelect = multiSelect;
    }

    /**
     * Unlike getCount, this requires a non-null list.
     */
    final void clearSelections()
    {
        for (Object item : items)
        {
            ((FormOption) item).setSelected(false);
        }

    }

    /**
     * Elements must be FormOption, and an out-of-range position throws.
     */
    public FormOption getItemAt(int position)
    {
        return items != null ? (FormOption) items.get(position) : null;
    }

    @Override
    public int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemHolder holder;
        // Recycled rows bring their holder in the tag, so only new rows are inflated.
        if (convertView == null)
        {
            convertView = View
                    .inflate(activity, R.layout.expand_mutil_item, null);
            holder = new ItemHolder(convertView);
        }
        else
        {
            holder = (ItemHolder) convertView.getTag();
        }
        
        FormOption option = getItemAt(position);
        if (option != null)
        {
            holder.title.setText(option.getLabel());
            
            if (multiSelect)
            {
                // The circle's radius is half the status view's layout width, so a width of 24px
                // gives a radius of 12.
                Bitmap statusBitmap = FormViewFactory.createColorCircle(holder.status.getLayoutParams().width/2, option.getColor());
                holder.status.setImageBitmap(statusBitmap);
                holder.status.setVisibility(View.VISIBLE);
            }
            else 
            {
                holder.status.setVisibility(View.GONE);
            }
            
            // The check image is set on every bind because recycled rows keep the image of their
            // previous option.
            if (option.isSelected())
            {
                holder.checkBox.setBackgroundResource(R.drawable.n_checkbox_checked);
            }
            else
            {
                holder.checkBox.setBackgroundResource(R.drawable.n_checkbox);
            }
        }

        return convertView;
    }

}
