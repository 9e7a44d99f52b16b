/*
 * Decides whether a calendar cell falls on a diet record or on a recurring notice. Callers pass
 * the cell's date together with its position in the week and month, already worked out.
 */
package info.androidx.diet2listf;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.util.UtilString;

/**
 * カレンダーの日付判定
 * month is 1-12, dayOfWeek is Calendar.DAY_OF_WEEK (1 = Sunday), weekOfMonth is
 * Calendar.WEEK_OF_MONTH, lastDay the last day of that month.
 */
public class CalenUtil {

    /**
     * 記録の日付が対象日か
     */
    public static boolean chkCalen(Lady lady, int year, int month, int day,
            int dayOfWeek, int weekOfMonth, int lastDay) {
        // Only the date counts here: the record's hiduke must equal UtilString.dateformat of the
        // cell's year, month and day, character for character.
        return lady.getHiduke().equals(UtilString.dateformat(year, month, day));
    }

    /**
     * お知らせが対象日に当たるか
     * The date must lie within hidukefrom..hiduketo (an empty bound is open) and in the month tuki
     * when one is set; then it is one of the notice's days: a day listed in days ("@"
     * separated), the last day of the month when getumatu is "Y", or a weekday whose flag is "Y"
     * in a week whose week1-week6 flag is "Y" (every week when none is).
     */
    public static boolean chkCalen(Osirase osirase, int year, int month, int day,
            int dayOfWeek, int weekOfMonth, int dayOfWeekInMonth, int lastDay) {

        // 期間
        String hiduke = UtilString.dateformat(year, month, day);
        // The bounds are compared as strings, so they must be in the form UtilString.dateformat
        // gives. Both ends are included, because only strictly earlier or strictly later dates are
        // rejected.
        if (!osirase.getHidukeFrom().equals("") && hiduke.compareTo(osirase.getHidukeFrom()) < 0) {
            return false;
        }
        if (!osirase.getHidukeTo().equals("") && hiduke.compareTo(osirase.getHidukeTo()) > 0) {
            return false;
        }

        // 指定月
        if (UtilString.checkNum(osirase.getTuki())
                && Float.valueOf(osirase.getTuki()).intValue() != month) {
            return false;
        }

        // 指定日
        String[] days = osirase.getDays().split("@");
        for (int i = 0; i < days.length; i++) {
            if (UtilString.checkNum(days[i]) && Float.valueOf(days[i]).intValue() == day) {
                return true;
            }
        }

        // 月末
        if (osirase.getGetumatu().equals("Y") && day == lastDay) {
            return true;
        }

        // 曜日
        String[] yobi = {osirase.getSun(), osirase.getMon(), osirase.getTue(), osirase.getWed(),
                osirase.getThu(), osirase.getFri(), osirase.getSat()};
        // dayOfWeek 1 (Sunday) selects index 0 of yobi, following Calendar's numbering.
        if (!yobi[dayOfWeek - 1].equals("Y")) {
            return false;
        }

        // 週
        String[] weeks = {osirase.getWeek1(), osirase.getWeek2(), osirase.getWeek3(),
                osirase.getWeek4(), osirase.getWeek5(), osirase.getWeek6()};
        boolean anyWeek = false;
        for (int i = 0; i < weeks.length; i++) {
            if (weeks[i].equals("Y")) {
                anyWeek = true;
            }
        }
        if (!anyWeek) {
            return true;
        }
        // For example, week2 "Y" with weekOfMonth 2 gives true. A weekOfMonth outside 1-6 gives
        // false instead of an index error.
        return weekOfMonth >= 1 && weekOfMonth <= weeks.length && weeks[weekOfMonth - 1].equals("Y");
    }
}
