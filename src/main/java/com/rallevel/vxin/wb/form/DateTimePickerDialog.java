/*
 * An AlertDialog holding a date picker and an optional 24-hour time picker, inflated from the
 * date_picker layout. The positive button passes both pickers to the DateTimeSetCallback, and the
 * negative button only closes the dialog. The values of both pickers are saved and restored with
 * the dialog's instance state.
 */
package com.rallevel.vxin.wb.form;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.clock.dudu.zsyw.R;

public class DateTimePickerDialog extends AlertDialog implements
        DialogInterface.OnClickListener, DatePicker.OnDateChangedListener
{

    private final DatePicker datePicker;
    private final TimePicker timePicker;
    /**
     * This may be null, in which case confirming does nothing.
     */
    private final DateTimeSetCallback callback;

    @SuppressLint("InflateParams")
    public DateTimePickerDialog(Context context, int theme, String title,
            DateTimeSetCallback callBack, int year, int monthOfYear,
            int dayOfMonth, int hourOfDay, int minute, boolean showTime)
    {

        super(context, theme);
        this.callback = callBack;
        // Inflation uses the dialog's own context, which carries the dialog theme.
        context = getContext();

        // Both buttons route to this class's onClick, and AlertDialog dismisses the dialog after
        // either one.
        setButton(BUTTON_POSITIVE, "确 定", this);
        setButton(BUTTON_NEGATIVE, "取 消", this);
        // An icon resource of 0 shows no icon.
        setIcon(0);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.date_picker, null);
        setView(view);

        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(title);

        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        // Passing this as the listener makes onDateChanged run on every date change.
        datePicker.init(year, monthOfYear, dayOfMonth, this);

        timePicker = (TimePicker) view.findViewById(R.id.time_picker);

        // When the time is hidden, timePicker still exists and is still handed to the callback, so
        // the callback must decide for itself whether to read it.
        if (showTime)
        {

            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(hourOfDay);
            timePicker.setCurrentMinute(minute);
        }
        else
        {
            timePicker.setVisibility(View.GONE);
        }
    }

    private void confirmSelection()
    {
        if (callback != null)
        {
            // Clearing focus commits any value being typed into the picker's text field before the
            // callback reads it.
            datePicker.clearFocus();
            callback.onDateTimeSet(datePicker, timePicker);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case BUTTON_POSITIVE:
                confirmSelection();
                break;
            case BUTTON_NEGATIVE:
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day)
    {
        // Re-initialising moves the picker to the changed date and keeps this listener attached.
        if (view.getId() == R.id.date_picker)
        {
            datePicker.init(year, month, day, this);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // These keys must match those written in onSaveInstanceState; a key that is absent reads
        // as 0.
        int year = savedInstanceState.getInt("start_year");
        int month = savedInstanceState.getInt("start_month");
        int day = savedInstanceState.getInt("start_day");
        datePicker.init(year, month, day, this);

        int hour = savedInstanceState.getInt("start_hour");
        int minute = savedInstanceState.getInt("start_minute");
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    @Override
    public Bundle onSaveInstanceState()
    {
        Bundle state = super.onSaveInstanceState();
        state.putInt("start_year", this.datePicker.getYear());
        // The month is stored zero-based, exactly as DatePicker returns it.
        state.putInt("start_month", this.datePicker.getMonth());
        state.putInt("start_day", this.datePicker.getDayOfMonth());

        // The hour and minute are saved even when the time picker is hidden.
        state.putInt("start_hour", this.timePicker.getCurrentHour());
        state.putInt("start_minute", this.timePicker.getCurrentMinute());

        return state;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

}
