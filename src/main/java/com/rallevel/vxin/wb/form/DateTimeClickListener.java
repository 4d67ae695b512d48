/*
 * Opens a DateTimePickerDialog when a date field is tapped. The dialog is titled with the field's
 * name and preset from calendar. The chosen value is written into dateView by a
 * DateTimeSetListener, and withTime controls both whether the time picker is shown and whether a
 * time is appended.
 */
package com.rallevel.vxin.wb.form;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

class DateTimeClickListener implements View.OnClickListener
{
    final private Activity  activity;
    final private FormParam source;
    final private Calendar  calendar;
    final private boolean   withTime;
    final private TextView  dateView;
    final private TextView  timeView;

    DateTimeClickListener(Activity activity, FormParam source,
            Calendar calendar, boolean withTime, TextView dateView,
            TextView timeView)
    {
        this.activity = activity;
        this.source = source;
        this.calendar = calendar;
        this.withTime = withTime;
        this.dateView = dateView;
        this.timeView = timeView;
    }

    @Override
    public void onClick(View v)
    {
        // Theme 0 selects the default dialog theme. Calendar.MONTH is zero-based like DatePicker's
        // month, so it passes through unchanged. calendar is read on every click, so changes to
        // that Calendar object show up the next time the dialog opens.
        DateTimePickerDialog dialog = new DateTimePickerDialog(activity, 0,
              source.getName(), new DateTimeSetListener(DateTimeClickListener.this, withTime, dateView,
                        timeView), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                withTime);
        dialog.show();
    }
}
