package com.prolificinteractive.materialcalendarview;

import android.support.annotation.NonNull;

/**
 * Stand-in for material-calendarview's listener (library not served in the version the app calls): told when the
 * user taps a day, with the day's new selection state.
 */
public interface OnDateSelectedListener {
    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
