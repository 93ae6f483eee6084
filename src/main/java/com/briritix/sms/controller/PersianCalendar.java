package com.briritix.sms.controller;

import com.briritix.sms.global.G;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

// One day in the Jalali (Persian) and Gregorian calendars. The statics year/month/day hold its Gregorian date
// (the dates ChatUtils compares are Gregorian, from formatTimestamp), getYear/getMonth/getDay its Persian date.
public class PersianCalendar {
    /**
     * Static, so every instance's update overwrites the same Gregorian date.
     */
    public static int year, month, day;
    final GregorianCalendar calendar = new GregorianCalendar();
    int persianYear, persianMonth, persianDay;

    // today
    public PersianCalendar() {
        update();
    }

    // the Gregorian date y-m-d: its Persian date to the getters
    public void setFromGregorian(int y, int m, int d) {
        // Calendar months are 0-based, while m is 1..12.
        calendar.set(y, m - 1, d);
        update();
    }

    // the Persian date y-m-d: its Gregorian date to the statics
    public void setFromPersian(int y, int m, int d) {
        y += 1595;
        // Day count from a fixed epoch. The first six Persian months have 31 days and the rest 30,
        // hence 186 = 6 × 31.
        long days = -355668 + 365L * y + (y / 33) * 8 + ((y % 33) + 3) / 4 + d + (m < 7 ? (m - 1) * 31 : (m - 7) * 30 + 186);
        // 146097 days make 400 Gregorian years, 36524 make a century, and 1461 make four years.
        int gy = 400 * (int) (days / 146097);
        days %= 146097;
        if (days > 36524) {
            gy += 100 * (int) (--days / 36524);
            days %= 36524;
            if (days >= 365)
                days++;
        }
        gy += 4 * (int) (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (int) ((days - 1) / 365);
            days = (days - 1) % 365;
        }
        // days: 0 = the 1st of January of gy
        calendar.clear();
        calendar.set(gy, Calendar.JANUARY, 1);
        // Added rather than set, so a day count past a month's end rolls into the following
        // months.
        calendar.add(Calendar.DAY_OF_MONTH, (int) days);
        update();
    }

    public void addDays(int days) {
        calendar.add(Calendar.DAY_OF_MONTH, days);
        update();
    }

    public void subtractDays(int days) {
        addDays(-days);
    }

    public int getYear() {
        return persianYear;
    }

    public int getMonth() {
        return persianMonth;
    }

    public int getDay() {
        return persianDay;
    }

    // the weekday's name in the app's language
    public String getWeekdayName() {
        return new DateFormatSymbols(new Locale(G.locale.split("_")[0])).getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)];
    }

    private void update() {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Gregorian -> Jalali over the 33-year cycles
        int[] monthDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = month > 2 ? year + 1 : year;
        long days = 355666 + 365L * year + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + day + monthDays[month - 1];
        // 12053 days make one 33-year Jalali cycle.
        persianYear = -1595 + 33 * (int) (days / 12053);
        days %= 12053;
        persianYear += 4 * (int) (days / 1461);
        days %= 1461;
        if (days > 365) {
            persianYear += (int) ((days - 1) / 365);
            days = (days - 1) % 365;
        }
        // Days 0..185 fall in months 1-6 of 31 days each. For example, day 40 is month 2, day 10,
        // and day 186 is month 7, day 1.
        persianMonth = days < 186 ? 1 + (int) days / 31 : 7 + (int) (days - 186) / 30;
        persianDay = 1 + (int) (days < 186 ? days % 31 : (days - 186) % 30);
    }
}
