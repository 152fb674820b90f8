/*
 * Formats dates for display in a fixed set of layouts selected by int constants, switching to
 * Jalali calendar output when the app's configured language is Persian. For other languages the
 * constants index pre-built SimpleDateFormat objects. For Persian, the date is converted through
 * JalaliDateHelper and assembled from day, month name, weekday and year strings. It also gives a
 * year-end date for a year and the current year in the matching calendar.
 */
package com.talnemex.utils;

import com.talnemex.app.TvApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UiDateHelper {

    /**
     * Order must match the int constants below, because getDate uses the constant as the list
     * index.
     */
    private static final String[] UI_DATE_FORMATS = {
            "d MMMM",                   // DAY_OF_MONTH
            "EE",                       // DAY_OF_WEEK
            "d MMMM\nEE",                  // DATE_IN_TAB_TWO_STRINGS
            "d MMMM, EEEE",             // FULL_DATE_WITH_FULL_DAY_OF_WEEK
            "d MMMM yyyy",              // FULL_DATE_WITH_YEAR
            "yyyy"                      // YEAR
    };

    public static final int DAY_OF_MONTH = 0;
    public static final int DAY_OF_WEEK = 1;
    public static final int DATE_IN_TAB_TWO_STRINGS = 2;
    public static final int FULL_DATE_WITH_FULL_DAY_OF_WEEK = 3;
    public static final int FULL_DATE_WITH_YEAR = 4;
    public static final int YEAR = 5;

    private UiDateHelper() {
    }

    private static final List<SimpleDateFormat> SIMPLE_DATE_FORMATS = new ArrayList<>();

    static {
        for (String dateFormat : UI_DATE_FORMATS) {
            // Built once at class load with the locale current at that time, so later changes to
            // the default locale do not alter non-Persian output.
            SIMPLE_DATE_FORMATS.add(new SimpleDateFormat(dateFormat, Locale.getDefault()));
        }
    }

    public static String getDayOfMonth(Date date) {
        return getDate(DAY_OF_MONTH, date);
    }

    public static String getDayOfWeek(Date date) {
        return getDate(DAY_OF_WEEK, date);
    }

    public static String getDayOfWeekAndDayOfMonth(Date date) {
        return getDate(DATE_IN_TAB_TWO_STRINGS, date);
    }

    public static String getFullDateWithFullDayOfWeek(Date date) {
        return getDate(FULL_DATE_WITH_FULL_DAY_OF_WEEK, date);
    }

    public static String getFullDateWithYear(Date date) {
        return getDate(FULL_DATE_WITH_YEAR, date);
    }

    public static String getYear(Date date) {
        return getDate(YEAR, date);
    }

    public static boolean isPersianLocale(){
        // Read from the application's resources on each call, so switching the app language takes
        // effect without rebuilding the formatters.
        return TvApplication.getInstance().getResources().getConfiguration().locale.getLanguage().equals("fa");
    }

    public static String getDate(int format, Date date) {
        String result = "";

        if (isPersianLocale()){
            result = getPersianDate(format, date);
        } else {
            // Any format outside 0..5 yields an empty string; the Persian switch does the same in
            // its default branch.
            if (format >= 0 && format < UI_DATE_FORMATS.length) {
                SimpleDateFormat dateFormat = SIMPLE_DATE_FORMATS.get(format);

                result = dateFormat.format(date);
            }
        }

        return result;
    }

    public static Date getRecentlyDateFromYear(int year) {
        if (isPersianLocale()) {
            // Here year is taken as a Jalali year; below it is a Gregorian year.
            return JalaliDateHelper.jalaliToGregorian(new JalaliDateHelper.YearMonthDate(year, 11, 29)).convertToDate();
        } else {
            Calendar calendar = Calendar.getInstance();

            // Calendar months are zero-based, so 11 is December: year Y gives 31 December of Y at
            // 00:00, with seconds and milliseconds left from the current time.
            calendar.set(year, 11, 31, 0, 0);

            return calendar.getTime();
        }
    }

    public static int getCurrentYear() {
        if (isPersianLocale()) {
            return JalaliDateHelper.gregorianToJalali(new JalaliDateHelper.YearMonthDate(new Date())).getYear();

        } else {
            Calendar calendar = Calendar.getInstance();

            return calendar.get(Calendar.YEAR);
        }
    }

    public static String getPersianDate(int format,Date date) {
        JalaliDateHelper.YearMonthDate jalaliDate = JalaliDateHelper.gregorianToJalali(new JalaliDateHelper.YearMonthDate(date));

        return formatPersianDate(format,jalaliDate,date);
    }

    private static String formatPersianDate(int format,JalaliDateHelper.YearMonthDate jalaliDate, Date date){

        // Day and year use the default locale's number formatting; the weekday comes from
        // Date.getDay, where 0 is Sunday, not from the Jalali date.
        String day = String.format(Locale.getDefault(), "%d", jalaliDate.getDay());
        String year = String.format(Locale.getDefault(), "%d", jalaliDate.getYear());
        String month = JalaliDateHelper.localizedJalaliMonth(jalaliDate.getMonth());
        String dayOfWeek = JalaliDateHelper.localizedJalaliWeekDay(date.getDay());

        String resultDate;

        switch (format){
            case DAY_OF_MONTH: resultDate = day + " " + month; break;
            case DAY_OF_WEEK: resultDate = dayOfWeek; break;
            case DATE_IN_TAB_TWO_STRINGS: resultDate = day + " "+ month + "\n" + dayOfWeek; break;
            // Unlike the Gregorian pattern, no comma separates the date from the weekday.
            case FULL_DATE_WITH_FULL_DAY_OF_WEEK: resultDate = day + " " + month + " " + dayOfWeek; break;
            case FULL_DATE_WITH_YEAR: resultDate = day + " " + month + " " + year; break;
            case YEAR: resultDate = year; break;
            default: resultDate = "";
        }

        return resultDate;
    }
}
