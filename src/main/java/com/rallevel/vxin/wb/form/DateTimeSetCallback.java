/*
 * Receives both pickers when the date-time dialog's positive button is pressed.
 */
package com.rallevel.vxin.wb.form;

import android.widget.DatePicker;
import android.widget.TimePicker;

public interface DateTimeSetCallback
{
    public void onDateTimeSet(DatePicker datePicker, TimePicker timePicker);
}
