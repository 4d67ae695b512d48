/*
 * Toggles one option in the single-choice dialog. Selecting an unselected option first clears
 * every option and then selects it, while tapping a selected option only deselects it. After each
 * tap the list is redrawn and the current selection is written straight into the form views, so
 * the field updates before the dialog is confirmed.
 */
package com.rallevel.vxin.wb.form;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class ChoiceItemClickListener implements DialogInterface.OnClickListener
{
    final SingleChoiceClickListener parent;
    private final List    items;
    private final MultiChoiceAdapter adapter;
    private final FormParam source;
    private final TextView          dateView;
    private final TextView          timeView;
    private final ImageView         imageView;
    private final ViewGroup.LayoutParams  params;
    private final String            key;

    ChoiceItemClickListener(SingleChoiceClickListener parent, List items, MultiChoiceAdapter adapter, FormParam source,
            TextView dateView, TextView timeView, ImageView imageView, 
            ViewGroup.LayoutParams params, String key)
    {
        this.parent = parent;
        this.items = items;
        this.adapter = adapter;
        this.source = source;
        this.dateView = dateView;
        this.timeView = timeView;
        this.imageView = imageView;
        this.params = params;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which is the tapped row index, and items must hold FormOption objects in the same order
        // the adapter shows them.
        FormOption last = (FormOption) items.get(which);
        if (!last.isSelected())
        {
            // Clearing before selecting leaves only the tapped row selected, so tapping row 2
            // while row 0 is selected ends with row 2 alone selected.
            adapter.clearSelections();
            last.setSelected(true);
        }
        else
        {
            // A second tap on the selected row leaves that option unselected.
            last.setSelected(false);
        }
        adapter.notifyDataSetChanged();
        // The value is written on every tap, including a deselect, so the form view always matches
        // the current flags.
        FormViewFactory.fillSelectedValue(source, items, dateView, timeView, imageView,
                params, key);
    }
}
