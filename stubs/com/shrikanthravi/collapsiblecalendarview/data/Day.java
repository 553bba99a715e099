// Stand-in for Collapsible-Calendar-View-Android (com.shrikanthravi.collapsiblecalendarview): a calendar day, month 0-based.
package com.shrikanthravi.collapsiblecalendarview.data;

/**
 * Holds a year, month and day, fixed at construction.
 */
public class Day {

    private final int mYear;
    private final int mMonth;
    private final int mDay;

    public Day(int year, int month, int day) {
        this.mYear = year;
        this.mMonth = month;
        this.mDay = day;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }
}
