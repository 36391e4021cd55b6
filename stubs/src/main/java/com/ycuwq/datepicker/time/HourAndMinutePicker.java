// Stand-in for the wheel hour and minute picker: hands on to the platform TimePicker.
package com.ycuwq.datepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TimePicker;

public class HourAndMinutePicker extends FrameLayout {
    private final TimePicker picker;

    public HourAndMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new TimePicker(context);
        picker.setIs24HourView(true);
        addView(picker);
    }

    public void setTime(int hour, int minute) {
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    public int getHour() {
        return picker.getHour();
    }

    public int getMinute() {
        return picker.getMinute();
    }
}
