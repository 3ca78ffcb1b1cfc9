package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.TextStyle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for material-calendarview 2.x (not served by any registry in the version the app calls): a month grid of
 * days, opening on the current month, with arrows to the month before and after. Several days may be selected at
 * once, as in the library's multiple-selection mode: a tap toggles the day and tells the OnDateSelectedListener;
 * a move to another month tells the OnMonthChangedListener with that month's first day.
 */
public class MaterialCalendarView extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF1E88E5;

    private final Set<CalendarDay> selected = new HashSet<>();
    private final List<TextView> dayViews = new ArrayList<>();
    private final TextView title;
    private final LinearLayout grid;
    private LocalDate month = LocalDate.now().withDayOfMonth(1);
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        // Months change only through these arrows in this stub. The library's month pager also
        // moves by swipe.
        header.addView(arrow("‹", -1));
        title = cell(header);
        header.addView(arrow("›", 1));
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        showMonth();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public void setDateSelected(CalendarDay day, boolean select) {
        if (select) {
            selected.add(day);
        } else {
            selected.remove(day);
        }
        for (TextView view : dayViews) {
            paint(view);
        }
    }

    private TextView arrow(String text, final int months) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(22);
        view.setPadding(32, 8, 32, 8);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month = month.plusMonths(months);
                showMonth();
                if (monthListener != null) {
                    monthListener.onMonthChanged(MaterialCalendarView.this, CalendarDay.from(month));
                }
            }
        });
        return view;
    }

    private TextView cell(LinearLayout row) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private void showMonth() {
        // The title reads the year and the month number, such as 2024-3. The library's default
        // title names the month in words.
        title.setText(month.getYear() + "-" + month.getMonthValue());
        grid.removeAllViews();
        dayViews.clear();
        LinearLayout row = new LinearLayout(getContext());
        grid.addView(row);
        for (int i = 0; i < 7; i++) {
            cell(row).setText(DayOfWeek.SUNDAY.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        }
        // Weeks always start on Sunday here, so a month beginning on a Wednesday (value 3) gets 3
        // blank cells. The library by default takes the first day of the week from the locale.
        int blanks = month.getDayOfWeek().getValue() % 7;
        int days = month.lengthOfMonth();
        for (int i = 0; i < blanks + days; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            TextView view = cell(row);
            if (i >= blanks) {
                final CalendarDay day = CalendarDay.from(month.withDayOfMonth(i - blanks + 1));
                view.setTag(day);
                view.setText(String.valueOf(i - blanks + 1));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean select = !selected.contains(day);
                        setDateSelected(day, select);
                        if (dateListener != null) {
                            dateListener.onDateSelected(MaterialCalendarView.this, day, select);
                        }
                    }
                });
                dayViews.add(view);
                paint(view);
            }
        }
        while (row.getChildCount() < 7) {
            cell(row);
        }
    }

    private void paint(TextView view) {
        boolean on = selected.contains(view.getTag());
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(SELECTED_COLOR);
        view.setBackground(on ? mark : null);
        view.setTextColor(on ? Color.WHITE : Color.DKGRAY);
    }
}
