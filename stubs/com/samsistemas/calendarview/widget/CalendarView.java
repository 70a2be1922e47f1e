// Stand-in for a month calendar view: a header with back and next buttons, the week days, and the days of one month to pick from.
package com.samsistemas.calendarview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarView extends LinearLayout {
    private static final int HEADER_COLOR = Color.rgb(0, 77, 64);
    private static final int ACCENT_COLOR = Color.rgb(0, 121, 107);
    private static final int DAY_COLOR = Color.rgb(33, 33, 33);
    private static final int OVERFLOW_COLOR = Color.rgb(170, 170, 170);

    private final TextView backButton;
    private final TextView title;
    private final TextView nextButton;
    private final LinearLayout weekDays;
    private final LinearLayout days;
    private final Calendar month = Calendar.getInstance();
    private int firstDayOfWeek = Calendar.SUNDAY;
    private boolean overflowDateVisible;
    private Date currentDay = new Date();
    private Date selectedDay;
    private OnMonthChangedListener onMonthChangedListener;

    public interface OnMonthChangedListener {
        void onMonthChanged(@NonNull Date monthDate);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setBackgroundColor(HEADER_COLOR);
        backButton = cell("<", Color.WHITE);
        title = cell("", Color.WHITE);
        nextButton = cell(">", Color.WHITE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        header.addView(backButton);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f));
        header.addView(nextButton);
        addView(header);
        weekDays = new LinearLayout(context);
        addView(weekDays);
        days = new LinearLayout(context);
        days.setOrientation(VERTICAL);
        addView(days);
        refreshCalendar(month);
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        build();
    }

    public void setIsOverflowDateVisible(boolean visible) {
        overflowDateVisible = visible;
        build();
    }

    public void setCurrentDay(Date currentDay) {
        this.currentDay = currentDay;
        build();
    }

    public void setBackButtonColor(int colorRes) {
        backButton.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setNextButtonColor(int colorRes) {
        nextButton.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** Shows the month that holds the given day. */
    public void refreshCalendar(Calendar calendar) {
        month.setTime(calendar.getTime());
        month.set(Calendar.DAY_OF_MONTH, 1);
        build();
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        onMonthChangedListener = listener;
    }

    /** The view of that day in the shown month, or null. */
    public View findViewByDate(Date date) {
        for (int r = 0; r < days.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) days.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View view = row.getChildAt(c);
                if (view.getTag() instanceof Date && sameDay((Date) view.getTag(), date)) {
                    return view;
                }
            }
        }
        return null;
    }

    private void changeMonth(int delta) {
        month.add(Calendar.MONTH, delta);
        build();
        if (onMonthChangedListener != null) {
            onMonthChangedListener.onMonthChanged(month.getTime());
        }
    }

    private void build() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        weekDays.removeAllViews();
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            weekDays.addView(cell(names[(firstDayOfWeek - 1 + i) % 7 + 1], ACCENT_COLOR),
                    new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        days.removeAllViews();
        Calendar day = (Calendar) month.clone();
        int offset = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int rows = (offset + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        day.add(Calendar.DAY_OF_MONTH, -offset);
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int c = 0; c < 7; c++) {
                row.addView(dayCell(day.getTime(), day.get(Calendar.MONTH) == month.get(Calendar.MONTH)),
                        new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            days.addView(row);
        }
    }

    private TextView dayCell(final Date date, boolean inMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String number = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (!inMonth) {
            return cell(overflowDateVisible ? number : "", OVERFLOW_COLOR);
        }
        TextView cell = cell(number, DAY_COLOR);
        cell.setTag(date);
        if (currentDay != null && sameDay(date, currentDay)) {
            cell.setTextColor(ACCENT_COLOR);
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (selectedDay != null && sameDay(date, selectedDay)) {
            cell.setBackgroundColor(ACCENT_COLOR);
            cell.setTextColor(Color.WHITE);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDay = date;
                build();
            }
        });
        return cell;
    }

    private TextView cell(String text, int color) {
        TextView view = new TextView(getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    private static boolean sameDay(Date a, Date b) {
        Calendar x = Calendar.getInstance();
        x.setTime(a);
        Calendar y = Calendar.getInstance();
        y.setTime(b);
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR);
    }
}
