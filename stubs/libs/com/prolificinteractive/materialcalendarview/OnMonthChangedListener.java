package com.prolificinteractive.materialcalendarview;

/**
 * Stand-in for material-calendarview's listener (library not served in the version the app calls): told when the
 * calendar moves to another month, with the first day of that month.
 */
public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
