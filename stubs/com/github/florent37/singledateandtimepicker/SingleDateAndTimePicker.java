// Stand-in for the date-time picker library's SingleDateAndTimePicker: the framework's date
// spinners above its time spinners, telling each listener the date and time that the user picks.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SingleDateAndTimePicker extends LinearLayout {
    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private boolean settingDefault;

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The Holo theme gives both pickers their spinner form.
        Context spinners = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);
        datePicker = new DatePicker(spinners);
        datePicker.setCalendarViewShown(false);
        timePicker = new TimePicker(spinners);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        Calendar now = Calendar.getInstance();
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                        onPicked();
                    }
                });
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                onPicked();
            }
        });
        addView(datePicker);
        addView(timePicker);
    }

    /**
     * Whether the spinners wrap around from their last value to their first.
     */
    public void setCyclic(boolean cyclic) {
        setCyclic(this, cyclic);
    }

    private static void setCyclic(ViewGroup group, boolean cyclic) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                ((NumberPicker) child).setWrapSelectorWheel(cyclic);
            } else if (child instanceof ViewGroup) {
                setCyclic((ViewGroup) child, cyclic);
            }
        }
    }

    /**
     * Adds a listener for the dates and times that the user picks.
     */
    public void addOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Shows the date without telling the listeners: it is not a pick.
     */
    public void setDefaultDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        settingDefault = true;
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        settingDefault = false;
    }

    private void onPicked() {
        if (settingDefault) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        Date date = calendar.getTime();
        String displayed = DateFormat.getDateFormat(getContext()).format(date) + " "
                + DateFormat.getTimeFormat(getContext()).format(date);
        for (OnDateChangedListener listener : listeners) {
            listener.onDateChanged(displayed, date);
        }
    }

    /**
     * Hears the date and time that the user picks.
     */
    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }
}
