/*
 * Handles the positive button of the single-choice dialog that SingleChoiceClickListener builds.
 * It writes the options currently marked selected into the form views through
 * FormViewFactory.fillSelectedValue. It holds the same list and view references as
 * ChoiceItemClickListener, so a confirm writes the same value that the last row tap already wrote.
 */
package com.rallevel.vxin.wb.form;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class ChoiceConfirmListener implements DialogInterface.OnClickListener
{
    final SingleChoiceClickListener parent;
    private final FormParam         source;
    private final List              items;
    private final TextView          dateView;
    private final TextView          timeView;
    private final ImageView         imageView;
    private final ViewGroup.LayoutParams  params;
    private final String            key;

    ChoiceConfirmListener(SingleChoiceClickListener parent,
            FormParam source, List items, TextView dateView, TextView timeView,
            ImageView imageView, ViewGroup.LayoutParams params, String key)
    {
        this.parent = parent;
        this.source = source;
        this.items = items;
        this.dateView = dateView;
        this.timeView = timeView;
        this.imageView = imageView;
        this.params = params;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog and the button index are ignored, because the selection is read from the
        // selected flag of each FormOption in items, which ChoiceItemClickListener maintains.
        FormViewFactory.fillSelectedValue(source, items, dateView, timeView, imageView,
                params, this.key);
    }
    
}
