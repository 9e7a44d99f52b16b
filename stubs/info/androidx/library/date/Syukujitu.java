// Stand-in for Syukujitu of the maker's shared library (info.androidx.library), which is not
// published with this app: the names of Japan's national holidays, worked out from the rules of
// the holiday law (fixed days, Monday holidays, equinoxes, substitute and citizens' holidays).
package info.androidx.library.date;

import android.content.Context;

import java.util.Calendar;

public class Syukujitu {

    /** The holiday name of "yyyy-MM-dd", or "" when that day is no national holiday. */
    public static String getSyukuName(Context context, String hiduke) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        try {
            cal.set(Integer.parseInt(hiduke.substring(0, 4)), Integer.parseInt(hiduke.substring(5, 7)) - 1,
                    Integer.parseInt(hiduke.substring(8, 10)));
        } catch (Exception e) {
            return "";
        }
        String name = fixedName(cal);
        if (!name.equals("")) {
            return name;
        }
        int year = cal.get(Calendar.YEAR);
        Calendar prev = (Calendar) cal.clone();
        prev.add(Calendar.DATE, -1);
        // Substitute holiday: a holiday on a Sunday moves to the next day that is no holiday
        // (before 2007: to the Monday only).
        if (year >= 1973) {
            while (!fixedName(prev).equals("")) {
                if (prev.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    return "Substitute Holiday";
                }
                if (year < 2007) {
                    break;
                }
                prev.add(Calendar.DATE, -1);
            }
        }
        // Citizens' holiday: a weekday between two holidays.
        Calendar next = (Calendar) cal.clone();
        next.add(Calendar.DATE, 1);
        prev = (Calendar) cal.clone();
        prev.add(Calendar.DATE, -1);
        if (year >= 1988 && cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY
                && !fixedName(prev).equals("") && !fixedName(next).equals("")) {
            return "Citizens' Holiday";
        }
        return "";
    }

    /** The holiday of the day by its own rule (no substitute or citizens' holiday). */
    private static String fixedName(Calendar cal) {
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DATE);
        boolean monday = cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        int week = (d - 1) / 7 + 1;
        if (y < 1949) {
            return "";
        }
        switch (m) {
        case 1:
            if (d == 1) return "New Year's Day";
            if (y >= 2000 ? (monday && week == 2) : d == 15) return "Coming of Age Day";
            break;
        case 2:
            if (d == 11 && y >= 1967) return "National Foundation Day";
            if (d == 23 && y >= 2020) return "Emperor's Birthday";
            break;
        case 3:
            if (d == equinox(y, 20.8431)) return "Vernal Equinox Day";
            break;
        case 4:
            if (d == 29) return y >= 2007 ? "Showa Day" : (y >= 1989 ? "Greenery Day" : "Emperor's Birthday");
            break;
        case 5:
            if (d == 3) return "Constitution Memorial Day";
            if (d == 4 && y >= 2007) return "Greenery Day";
            if (d == 5) return "Children's Day";
            break;
        case 7:
            if (y >= 2003 ? (monday && week == 3) : (d == 20 && y >= 1996)) return "Marine Day";
            break;
        case 8:
            if (d == 11 && y >= 2016) return "Mountain Day";
            break;
        case 9:
            if (y >= 2003 ? (monday && week == 3) : (d == 15 && y >= 1966)) return "Respect for the Aged Day";
            if (d == equinox(y, 23.2488)) return "Autumnal Equinox Day";
            break;
        case 10:
            if (y >= 2000 ? (monday && week == 2) : (d == 10 && y >= 1966)) {
                return y >= 2020 ? "Sports Day" : "Health and Sports Day";
            }
            break;
        case 11:
            if (d == 3) return "Culture Day";
            if (d == 23) return "Labour Thanksgiving Day";
            break;
        case 12:
            if (d == 23 && y >= 1989 && y <= 2018) return "Emperor's Birthday";
            break;
        default:
            break;
        }
        return "";
    }

    /** Day of the equinox by the usual formula (1980-2099) from its 1980 base value. */
    private static int equinox(int y, double base) {
        return (int) (base + 0.242194 * (y - 1980)) - (y - 1980) / 4;
    }
}
