/*
 * Handles the positive button of a multi-choice dialog by passing the option list, the two target
 * text views and the field key to FormViewFactory.fillMultiSelectValue, which writes the chosen
 * options into the form.
 */
package com.rallevel.vxin.wb.form;

import android.content.DialogInterface;
import android.widget.TextView;

import java.util.List;

class FilterConfirmListener implements DialogInterface.OnClickListener
{
    private final List                    items;
    private final TextView                dateView;
    private final TextView                timeView;
    private final String                  key;
    final MultiChoiceDialogClickListener  panel;

    FilterConfirmListener(MultiChoiceDialogClickListener panel, List items,
            TextView dateView, TextView timeView, String key)
    {
        this.panel = panel;
        this.items = items;
        this.dateView = dateView;
        this.timeView = timeView;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog and button index are ignored, because the selection is read from the option
        // objects in items.
        FormViewFactory.fillMultiSelectValue(items, dateView, timeView, key);
    }

}
