// Stand-in for Collapsible-Calendar-View-Android (com.shrikanthravi.collapsiblecalendarview): a month of days to pick from, today selected.
package com.shrikanthravi.collapsiblecalendarview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shrikanthravi.collapsiblecalendarview.data.Day;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CollapsibleCalendar extends LinearLayout {

    private static final int SELECTED_COLOR = 0x33000000;
    private final Calendar mMonth = Calendar.getInstance();
    private final TextView mTitle;
    private final LinearLayout mDays;
    private Day mSelectedDay;
    private TextView mSelectedView;
    private CalendarListener mListener;

    public CollapsibleCalendar(Context context) {
        this(context, null);
    }

    public CollapsibleCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mSelectedDay = new Day(mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH), mMonth.get(Calendar.DAY_OF_MONTH));
        mMonth.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        TextView previous = newCell("<");
        previous.setOnClickListener(v -> changeMonth(-1));
        header.addView(previous);
        mTitle = newCell("");
        mTitle.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(mTitle);
        TextView next = newCell(">");
        next.setOnClickListener(v -> changeMonth(1));
        header.addView(next);
        addView(header);

        mDays = new LinearLayout(context);
        mDays.setOrientation(VERTICAL);
        addView(mDays);
        redraw();
    }

    public void setCalendarListener(CalendarListener listener) {
        mListener = listener;
    }

    public Day getSelectedDay() {
        return mSelectedDay;
    }

    private void changeMonth(int amount) {
        mMonth.add(Calendar.MONTH, amount);
        redraw();
        if (mListener != null) {
            mListener.onMonthChange();
        }
    }

    private void select(TextView view, Day day) {
        if (mSelectedView != null) {
            mSelectedView.setBackgroundColor(Color.TRANSPARENT);
        }
        mSelectedView = view;
        view.setBackgroundColor(SELECTED_COLOR);
        mSelectedDay = day;
        if (mListener != null) {
            mListener.onDaySelect();
            mListener.onItemClick(view);
        }
    }

    private void redraw() {
        mTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(mMonth.getTime()));
        mDays.removeAllViews();
        mSelectedView = null;

        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        LinearLayout week = newWeek();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            week.addView(newCell(weekdays[i]));
        }
        week = newWeek();
        for (int i = Calendar.SUNDAY; i < mMonth.get(Calendar.DAY_OF_WEEK); i++) {
            week.addView(newCell(""));
        }
        int year = mMonth.get(Calendar.YEAR);
        int month = mMonth.get(Calendar.MONTH);
        for (int dayOfMonth = 1; dayOfMonth <= mMonth.getActualMaximum(Calendar.DAY_OF_MONTH); dayOfMonth++) {
            if (week.getChildCount() == 7) {
                week = newWeek();
            }
            final Day day = new Day(year, month, dayOfMonth);
            TextView cell = newCell(String.valueOf(dayOfMonth));
            cell.setOnClickListener(v -> select((TextView) v, day));
            if (year == mSelectedDay.getYear() && month == mSelectedDay.getMonth() && dayOfMonth == mSelectedDay.getDay()) {
                mSelectedView = cell;
                cell.setBackgroundColor(SELECTED_COLOR);
            }
            week.addView(cell);
        }
        while (week.getChildCount() < 7) {
            week.addView(newCell(""));
        }
    }

    private LinearLayout newWeek() {
        LinearLayout week = new LinearLayout(getContext());
        mDays.addView(week);
        return week;
    }

    private TextView newCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    /**
     * Only onDaySelect, onItemClick and onMonthChange are called in this stub, which has no week
     * paging or event data, so onWeekChange and onDataUpdate never fire, unlike in the library.
     */
    public interface CalendarListener {

        void onDaySelect();

        void onItemClick(View v);

        void onDataUpdate();

        void onMonthChange();

        void onWeekChange(int position);
    }
}
