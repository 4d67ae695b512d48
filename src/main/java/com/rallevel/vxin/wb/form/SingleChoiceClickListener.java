/*
 * Shows an AlertDialog when a single-choice field is tapped. The dialog is titled with the field's
 * name and lists the options through the shared MultiChoiceAdapter. Row taps go to
 * ChoiceItemClickListener, which toggles the option and writes the value at once, and the positive
 * button goes to ChoiceConfirmListener, which writes it again. Both listeners get the same items
 * and the same target views.
 */
package com.rallevel.vxin.wb.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class SingleChoiceClickListener implements View.OnClickListener
{
    final private Activity         activity;
    final private FormParam        source;
    final private MultiChoiceAdapter adapter;
    final private List             items;
    final private TextView         dateView;
    final private TextView         timeView;
    final private ImageView        imageView;
    final private ViewGroup.LayoutParams   params;
    final private String           key;

    SingleChoiceClickListener(Activity activity, FormParam source, 
            MultiChoiceAdapter adapter, List items, TextView dateView,
            TextView timeView, ImageView imageView, ViewGroup.LayoutParams params,
            String key)
    {
        this.activity = activity;
        this.source = source;
        this.adapter = adapter;
        this.items = items;
        this.dateView = dateView;
        this.timeView = timeView;
        this.imageView = imageView;
        this.params = params;
        this.key = key;
    }

    @Override
    public void onClick(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(source.getName());
        // The checked index -1 means the dialog marks no row itself, and the check images come
        // from FormOption state in the adapter. Because a listener is attached to the
        // single-choice items, row taps do not close the dialog.
        builder.setSingleChoiceItems(adapter, -1,
                   new ChoiceItemClickListener(SingleChoiceClickListener.this, items,
                    adapter, source, dateView, timeView, imageView, params,
                    key));
        builder.setPositiveButton("确定", 
        		new ChoiceConfirmListener(SingleChoiceClickListener.this, 
        				source, items, dateView, timeView, imageView, params,
        				key));
        // A new dialog is built on each click, and earlier selections carry over because they are
        // stored in the FormOption objects.
        builder.show();
    }

}
