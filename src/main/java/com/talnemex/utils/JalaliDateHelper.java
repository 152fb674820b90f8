/*
 * Converts dates between the Gregorian and Jalali calendars. It counts days from a fixed origin in
 * one calendar and re-splits that count into year, month and day in the other. Both directions use
 * YearMonthDate with zero-based months and fold years into leap cycles of fixed day length: 400,
 * 100 and 4 years on the Gregorian side, 33 and 4 years on the Jalali side. The two converters
 * apply the same 79-day offset in opposite directions, so 2000/2/21 becomes 1379/0/2 and converts
 * back again. Helpers also map month and weekday indexes to fixed strings.
 */
package com.talnemex.utils;

import java.util.Calendar;
import java.util.Date;

public class JalaliDateHelper {

    /**
     * Mutable date triple whose month is zero-based like Calendar.MONTH; toString adds one to the
     * month for display.
     */
    public static class YearMonthDate {
        private int year;
        private int month;
        private int day;

        public YearMonthDate(Date date) {
            final Calendar instance = Calendar.getInstance();
            instance.clear();
            instance.setTime(date);
            this.year = instance.get(Calendar.YEAR);
            this.month = instance.get(Calendar.MONTH);
            this.day = instance.get(Calendar.DATE);
        }

        public YearMonthDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        /**
         * Clearing first zeroes the time fields, so the result is midnight in the default time
         * zone; Calendar is lenient by default, so an out-of-range day rolls into the next month.
         */
        public Date convertToDate() {
            final Calendar instance = Calendar.getInstance();
            instance.clear();
            instance.set(Calendar.YEAR, this.year);
            instance.set(Calendar.MONTH, this.month);
            instance.set(Calendar.DATE, this.day);
            return instance.getTime();
        }

        @Override
        public String toString() {
            return getYear() + "/" + (getMonth() + 1) + "/" + getDay();
        }
    }

    private static final int[] GREGORIAN_DAYS_IN_MONTH = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    private static final int[] JALALI_DAYS_IN_MONTH = new int[] { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29 };

    /**
     * Mutates its argument: the year and day of dateToConvert are shifted in place, so callers who
     * need the original afterwards must pass a copy.
     */
    public static YearMonthDate gregorianToJalali(YearMonthDate dateToConvert) {
        if (dateToConvert.getMonth() > 11 || dateToConvert.getMonth() < -11) {
            throw new IllegalArgumentException();
        }
        dateToConvert.setYear(dateToConvert.getYear() - 1600);
        dateToConvert.setDay(dateToConvert.getDay() - 1);

        // Days since the start of Gregorian year 1600: 365 per year, plus a leap day every 4
        // years, minus century years, plus every 400th. For 2000/2/21, year 400 gives 146097, then
        // 31 and 28 for January and February, 1 for the leap day and 20 for the day, making
        // 146177.
        int gregorianDayNumber = dateToConvert.getYear() * 365 + (int) Math.floor((dateToConvert.getYear() + 3) / 4) - (int) Math.floor((dateToConvert.getYear() + 99) / 100) + (int) Math.floor((dateToConvert.getYear() + 399) / 400);
        for (int i = 0; i < dateToConvert.getMonth(); ++i) {
            gregorianDayNumber += GREGORIAN_DAYS_IN_MONTH[i];
        }
        if (dateToConvert.getMonth() > 1 && (((dateToConvert.getYear() % 4 == 0) && (dateToConvert.getYear() % 100 != 0)) || (dateToConvert.getYear() % 400 == 0))) {
            gregorianDayNumber++;
        }
        gregorianDayNumber += dateToConvert.getDay();
        // Shifts to the Jalali count and splits off whole 33-year cycles of 12053 days: 146177 -
        // 79 = 146098, which is 12 cycles with 1462 days left.
        int jalaliDayNumber = gregorianDayNumber - 79;
        int jalaliNp = (int) Math.floor(jalaliDayNumber / 12053);
        jalaliDayNumber = jalaliDayNumber % 12053;

        // Within a cycle, 4-year groups take 1461 days each; 1462 holds one group, so the year is
        // 979 + 396 + 4 = 1379 and 1 day remains.
        int jalaliYear = 979 + 33 * jalaliNp + 4 * (int) Math.floor(jalaliDayNumber / 1461);

        jalaliDayNumber = jalaliDayNumber % 1461;
        // Past the first 366 days of a group, which form its leap year, the rest splits into
        // 365-day years.
        if (jalaliDayNumber >= 366) {
            jalaliYear += (int) Math.floor((jalaliDayNumber - 1) / 365);
            jalaliDayNumber = (jalaliDayNumber - 1) % 365;
        }

        int jalaliMonth = 0;
        // Subtracts month lengths through at most 11 months, so any remainder falls into the last
        // month; 1 day left gives month 0, day 2.
        for (int i = 0; i < 11 && jalaliDayNumber >= JALALI_DAYS_IN_MONTH[i]; ++i) {
            jalaliDayNumber -= JALALI_DAYS_IN_MONTH[i];
            ++jalaliMonth;
        }
        return new YearMonthDate(jalaliYear, jalaliMonth, jalaliDayNumber + 1);
    }

    /**
     * Also shifts the argument's year and day in place.
     */
    public static YearMonthDate jalaliToGregorian(YearMonthDate dateToConvert) {
        if (dateToConvert.getMonth() > 11 || dateToConvert.getMonth() < -11) {
            throw new IllegalArgumentException();
        }
        dateToConvert.setYear(dateToConvert.getYear() - 979);
        dateToConvert.setDay(dateToConvert.getDay() - 1);

        // Days since the Jalali origin: 365 per year, 8 leap days per full 33-year cycle and one
        // per started 4-year group. For 1379/0/2 the year offset is 400, giving 146000 + 96 + 1,
        // then 1 for the day, making 146098.
        int jalaliDayNumber = 365 * dateToConvert.getYear() + (dateToConvert.getYear() / 33 * 8) + (int)Math.floor(((dateToConvert.getYear() % 33) + 3) / 4);
        for (int i=0; i < dateToConvert.getMonth(); ++i) jalaliDayNumber += JALALI_DAYS_IN_MONTH[i];
        jalaliDayNumber += dateToConvert.getDay();

        int gregorianDayNumber = jalaliDayNumber + 79;

        // Adds the 79-day offset back, giving 146177, and splits off 400-year cycles of 146097
        // days, leaving one cycle and 80 days.
        int gregorianNp = (int)Math.floor(gregorianDayNumber / 146097);
        gregorianDayNumber = gregorianDayNumber % 146097;

        int gregorianYear = 400 * gregorianNp;

        // Marks whether the year the remainder falls in has a 29-day February.
        boolean leap = true;
        if (gregorianDayNumber >= 36525) // past the first century of the 400-year cycle
        {
            // The first century holds one more day than the 36524-day later ones. Dropping a day
            // lets every century divide evenly, and the day is added back unless the remainder
            // lies in the century's first year, which is then not a leap year.
            gregorianDayNumber--;
            gregorianYear += 100 * (int)Math.floor(gregorianDayNumber / 36524); // whole centuries
            gregorianDayNumber = gregorianDayNumber % 36524;

            if (gregorianDayNumber >= 365)
                gregorianDayNumber++;
            else
                leap = false;
        }

        gregorianYear += 4 * (int)Math.floor(gregorianDayNumber / 1461);

        gregorianDayNumber = gregorianDayNumber % 1461;

        // After the leap year at the start of each 1461-day group, the rest splits into 365-day
        // common years.
        if (gregorianDayNumber >= 366)
        {
            leap = false;

            gregorianDayNumber--;
            gregorianYear = gregorianYear + (int)Math.floor(gregorianDayNumber / 365);
            gregorianDayNumber = gregorianDayNumber % 365;
        }

        int gregorianMonth = 0;
        // February gets an extra day only when leap is set; 80 days leaves 49 after January and 20
        // after a 29-day February, so the result is month 2, day 21, year 2000.
        for (int i = 0; gregorianDayNumber >= GREGORIAN_DAYS_IN_MONTH[i] + ((i == 1 && leap) ? 1 : 0); i++)
        {
            gregorianDayNumber -= GREGORIAN_DAYS_IN_MONTH[i] + ((i == 1 && leap) ? 1 : 0);
            gregorianMonth++;
        }

        gregorianYear += 1600;
        return new YearMonthDate(gregorianYear, gregorianMonth, gregorianDayNumber + 1);
    }

    /**
     * Returns a fixed string for a zero-based month index from 0 to 11, and null for any other
     * value.
     */
    public static String localizedJalaliMonth(int month) {
        switch (month) {
            case 0:
                return "\u0641\u0631\u0648\u0631\u062f\u064a\u0646";
            case 1:
                return "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a";
            case 2:
                return "\u062e\u0631\u062f\u0627\u062f";
            case 3:
                return "\u062a\u064a\u0631";
            case 4:
                return "\u0645\u0631\u062f\u0627\u062f";
            case 5:
                return "\u0634\u0647\u0631\u064a\u0648\u0631";
            case 6:
                return "\u0645\u0647\u0631";
            case 7:
                return "\u0622\u0628\u0627\u0646";
            case 8:
                return "\u0622\u0630\u0631";
            case 9:
                return "\u062f\u064a";
            case 10:
                return "\u0628\u0647\u0645\u0646";
            case 11:
                return "\u0627\u0633\u0641\u0646\u062f";
            default:
                return null;
        }
    }

    /**
     * Returns a fixed string for each index from 0 to 6, and null for any other value.
     */
    public static String localizedJalaliWeekDay(int weekday) {
        switch (weekday) {
            case 0:
                return "\u064a\u06a9\u0634\u0646\u0628\u0647";
            case 1:
                return "\u062f\u0648\u0634\u0646\u0628\u0647";
            case 2:
                return "\u0633\u0647 \u0634\u0646\u0628\u0647";
            case 3:
                return "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647";
            case 4:
                return "\u067e\u0646\u062c \u0634\u0646\u0628\u0647";
            case 5:
                return "\u062c\u0645\u0639\u0647";
            case 6:
                return "\u0634\u0646\u0628\u0647";
            default:
                return null;
        }
    }

}
