/*
 * Formats the picked date as year-month-day with a two-digit month and day, and appends " HH:mm"
 * when withTime is set. It writes the text into dateView, shows dateView and hides timeView.
 */
package com.rallevel.vxin.wb.form;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

class DateTimeSetListener implements DateTimeSetCallback
{

    final DateTimeClickListener parent;
    private final boolean                  withTime;
    private final TextView                 dateView;
    private final TextView                 timeView;

    DateTimeSetListener(DateTimeClickListener parent, boolean withTime,
            TextView dateView, TextView timeView)
    {
        this.parent = parent;
        this.withTime = withTime;
        this.dateView = dateView;
        this.timeView = timeView;
    }

    @Override
    public void onDateTimeSet(DatePicker datePicker, TimePicker timePicker)
    {
        int year = datePicker.getYear();
        // Adding 1 converts DatePicker's zero-based month, so picker month 2 is printed as "03".
        int month = datePicker.getMonth() + 1;
        int day = datePicker.getDayOfMonth();
        StringBuilder builder = new StringBuilder();
        // Values below 10 get a leading zero: month 3 prints as "03", while day 12 prints as "12".
        builder.append(year).append("-")
                .append(month < 10 ? "0" + month : month).append("-")
                .append(day < 10 ? "0" + day : day);
        if (withTime)
        {
            int hour = timePicker.getCurrentHour();
            int minute = timePicker.getCurrentMinute();
            // Hour 9 and minute 5 append " 09:05".
            builder.append(" ").append(hour < 10 ? "0" + hour : hour)
                    .append(":").append(minute < 10 ? "0" + minute : minute);
        }
        dateView.setText(builder.toString());
        dateView.setVisibility(View.VISIBLE);
        // timeView is hidden after every set, so dateView alone shows the combined value.
        timeView.setVisibility(View.GONE);
    }

}
