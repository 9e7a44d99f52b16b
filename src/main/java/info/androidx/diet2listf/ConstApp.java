/*
 * Holds fixed lookup data for the calendar and list screens: seven-slot arrays of "#" plus
 * six-hex-digit colour strings, an array of week-day string resource values, and two nested
 * classes that each fill a String-to-Integer map once in a static initializer. In most colour
 * arrays the trailing comments label slot 0 SUNDAY through slot 6 SATURDAY, the same order
 * WEEKNANME uses, so one day index works across all of them. Every field is static, so each array
 * and map has one shared instance, and a write to an array element or a put into a map is seen by
 * every later reader. The two maps reuse many key names with different numbers, so a name must be
 * looked up in the map it belongs to.
 */
package info.androidx.diet2listf;

import java.util.Dictionary;
import java.util.Hashtable;

public class ConstApp
{

    /**
     * Has seven slots like the weekday arrays, but its trailing comments mark slots as CARD COLOR
     * and do not name days. Slots 0, 1, 5 and 6 hold "#FFF2F2" and slots 2 to 4 hold "#ffffff", so
     * any index from 0 to 6 gives one of only two strings. An index of 7 or -1 throws
     * ArrayIndexOutOfBoundsException, as it does for every array in this class.
     */
    public static final String CALENDERBACKCOLOR[] =
            new String[] // カレンダーカード色
                    {
                            "#FFF2F2",// CARD COLOR
                            "#FFF2F2",// CARD COLOR
                            "#ffffff",
                            "#ffffff",
                            "#ffffff",
                            "#FFF2F2",// CARD COLOR
                            "#FFF2F2",// CARD COLOR
                    };

    /**
     * Has the same outer slots as CALENDERBACKCOLOR, "#FFF2F2" at 0, 1, 5 and 6, but each of slots
     * 2, 3 and 4 holds its own value. For example, index 3 gives "#FAD1D1" here but "#ffffff" from
     * CALENDERBACKCOLOR. Only these literals keep the outer slots of the two arrays equal, so edit
     * both together if they are to stay matched.
     */
    public static final String CALENDERLISTBACKCOLOR[] =
            new String[] // カレンダーカード色
                    {
                            "#FFF2F2",// LIST CARD COLOR
                            "#FFF2F2",// LIST CARD COLOR
                            "#FAEBBC",// LIST CARD COLOR
                            "#FAD1D1",// LIST CARD COLOR
                            "#BECDFD",// LIST CARD COLOR
                            "#FFF2F2",// LIST CARD COLOR
                            "#FFF2F2",// LIST CARD COLOR
                    };

    /**
     * Holds the same seven strings in the same order as CALENDERTITLESUNCOLOR, FONT_SUNCOLOR and
     * TODAYTITLECOLOR. Each array literal creates a separate array object, so assigning to an
     * element of one leaves the other three unchanged.
     */
    public static final String CALENDERTITLE_FONTCOLOR[] =
            new String[] // カレンダータイトルカード色
                    {
                            "#B35900",//SUNDAY
                            "#8ABF00",//MONDAY
                            "#B5D900", //TUESDAY
                            "#CC0000", //WEDNESDAY
                            "#003378",//THURSDAY
                            "#B45A6E",//FRIDAY
                            "#6C4D73", //SATURDAY
                    };
    /**
     * Every slot is "#8C8C8C", so the result does not depend on the day index, although an index
     * outside 0 to 6 still throws. The FONT_WEEKTITLECOLOR array that follows holds exactly the
     * same seven strings as FONT_WEEKTITLESATCOLOR.
     */
    public static final String CALENDERTITLECOLOR[] =
            new String[] // カレンダータイトルカード色
                    {
                            "#8C8C8C",//SUNDAY
                            "#8C8C8C",//MONDAY
                            "#8C8C8C", //TUESDAY
                            "#8C8C8C", //WEDNESDAY
                            "#8C8C8C",//THURSDAY
                            "#8C8C8C",//FRIDAY
                            "#8C8C8C", //SATURDAY
                    };
    // Week Title Font Color
    public static final String FONT_WEEKTITLECOLOR[] =
            new String[] // カレンダー日付カード用フォント色
                    {

                            "#ffffff",//SUNDAY
                            "#ffffff",//MONDAY
                            "#FFF2F2", //TUESDAY
                            "#ffffff", //WEDNESDAY
                            "#ffffff",//THURSDAY
                            "#FFF2F2",//FRIDAY
                            "#FFF2F2", //SATURDAY
                    };

    /**
     * Holds a different value for each labelled day, not one value for every day: slot 3
     * (WEDNESDAY) is "#CC0000" and slot 4 (THURSDAY) is "#003378". Its contents match
     * CALENDERTITLE_FONTCOLOR entry for entry.
     */
    public static final String CALENDERTITLESUNCOLOR[] =
            new String[] // カレンダータイトルカード色
                    {
                            "#B35900",//SUNDAY
                            "#8ABF00",//MONDAY
                            "#B5D900", //TUESDAY
                            "#CC0000", //WEDNESDAY
                            "#003378",//THURSDAY
                            "#B45A6E",//FRIDAY
                            "#6C4D73", //SATURDAY
                    };

    /**
     * Matches FONT_WEEKTITLECOLOR except at slot 2 (TUESDAY), which is "#000000" here and
     * "#FFF2F2" there. Switching a caller from one array to the other therefore changes the
     * returned string only for index 2.
     */
    public static final String FONT_WEEKTITLESUNCOLOR[] =
            new String[] // カレンダー日付カード用フォント色
                    {
                            "#ffffff",//SUNDAY
                            "#ffffff",//MONDAY
                            "#000000", //TUESDAY
                            "#ffffff", //WEDNESDAY
                            "#ffffff",//THURSDAY
                            "#FFF2F2",//FRIDAY
                            "#FFF2F2", //SATURDAY
                    };

    /**
     * All seven slots are "#664F2E", the same as every slot of FONT_SATCOLOR, so any valid index
     * gives that one string.
     */
    public static final String CALENDERTITLESATCOLOR[] =
            new String[] // カレンダータイトルカード色
                    {
                            "#664F2E",//SUNDAY
                            "#664F2E",//MONDAY
                            "#664F2E", //TUESDAY
                            "#664F2E", //WEDNESDAY
                            "#664F2E",//THURSDAY
                            "#664F2E",//FRIDAY
                            "#664F2E", //SATURDAY

                    };

    /**
     * Equals FONT_WEEKTITLECOLOR entry for entry and, unlike FONT_WEEKTITLESUNCOLOR, keeps
     * "#FFF2F2" at slot 2 (TUESDAY).
     */
    public static final String FONT_WEEKTITLESATCOLOR[] =
            new String[] // カレンダー日付カード用フォント色
                    {
                            "#ffffff",//SUNDAY
                            "#ffffff",//MONDAY
                            "#FFF2F2", //TUESDAY
                            "#ffffff", //WEDNESDAY
                            "#ffffff",//THURSDAY
                            "#FFF2F2",//FRIDAY
                            "#FFF2F2", //SATURDAY
                    };

    /* SubMenu Color */

    public static final String TODOCOLOR[] =
            new String[] // カレンダーカード色
                    {
                            "#D9850E", //SUNDAY
                            "#A7BF69", //MONDAY
                            "#FABC00", //TUESDAY
                            "#FA6C6C", //WEDNESDAY
                            "#136DE8", //THURSDAY
                            "#FFBEBE", //FRIDAY
                            "#B480BF", //SATURDAY

                    };

    public static final String ETCTODOCOLOR[] =
            new String[] // カレンダーカード色
                    {

                            "#FAB4FF",//SUNDAY
                            "#FAB4FF",//MONDAY
                            "#FAB4FF", //TUESDAY
                            "#FAB4FF", //WEDNESDAY
                            "#FAB4FF",//THURSDAY
                            "#FAB4FF",//FRIDAY
                            "#FAB4FF", //SATURDAY


                    };

    /**
     * Differs from NOCOLOR below only at slot 2 (TUESDAY: "#ffffff" here, "#FAEBBC" there) and
     * slot 3 (WEDNESDAY: "#ffffff" here, "#FADADA" there). Slots 5 and 6 hold "#FFF2F2" in both
     * arrays.
     */
    public static final String NOTODOCOLOR[] =
            new String[] // カレンダーカード色
                    {
                            "#ffffff",//SUNDAY
                            "#ffffff",//MONDAY
                            "#ffffff", //TUESDAY
                            "#ffffff", //WEDNESDAY
                            "#ffffff",//THURSDAY
                            "#FFF2F2",//FRIDAY
                            "#FFF2F2", //SATURDAY


                    };
    /**
     * Slot 2 ("#FAEBBC") is the same string as slot 2 of CALENDERLISTBACKCOLOR. Slot 3, however,
     * is "#FADADA" here and "#FAD1D1" there, so the two arrays agree at index 2 but not at index
     * 3.
     */
    public static final String NOCOLOR[] =
            new String[] // カレンダーカード色
                    {
                            "#ffffff",   //SUNDAY
                            "#ffffff",   //MONDAY
                            "#FAEBBC",   //TUESDAY
                            "#FADADA", //WEDNESDAY
                            "#ffffff",   //THURSDAY
                            "#FFF2F2",   //FRIDAY
                            "#FFF2F2", //SATURDAY


                    };

    /**
     * All seven slots hold "#000000", and FONT_NOCOLOR holds the same seven strings, so both
     * return the same value for any valid index until one of them is edited.
     */
    public static final String FONT_TODAYCOLOR[] =
            new String[] // カレンダー日付カード用フォント色
                    {
                            "#000000",   //SUNDAY
                            "#000000",   //MONDAY
                            "#000000",   //TUESDAY
                            "#000000", //WEDNESDAY
                            "#000000",   //THURSDAY
                            "#000000",   //FRIDAY
                            "#000000", //SATURDAY
                    };

    /**
     * Every slot is "#4256FF". FONT_TODAYNOWSELECOLOR below begins from the same value and changes
     * two of its slots.
     */
    public static final String FONT_TODAYNOWCOLOR[] =
            new String[] // カレンダー日付カード用フォント色
                    {
                            "#4256FF",   //SUNDAY
                            "#4256FF",   //MONDAY
                            "#4256FF",   //TUESDAY
                            "#4256FF", //WEDNESDAY
                            "#4256FF",   //THURSDAY
                            "#4256FF",   //FRIDAY
                            "#4256FF", //SATURDAY
                    };

    /**
     * Equals FONT_TODAYNOWCOLOR except at slot 4 (THURSDAY, "#76D0FD") and slot 6 (SATURDAY,
     * "#1421FD"). For example, index 4 gives "#76D0FD" here and "#4256FF" there, while index 0
     * gives "#4256FF" from both.
     */
    public static final String FONT_TODAYNOWSELECOLOR[] =
            new String[] // カレンダー日付カード用フォント色
                    {
                            "#4256FF",   //SUNDAY
                            "#4256FF",   //MONDAY
                            "#4256FF",   //TUESDAY
                            "#4256FF", //WEDNESDAY
                            "#76D0FD",   //THURSDAY
                            "#4256FF",   //FRIDAY
                            "#1421FD", //SATURDAY
                    };

    /**
     * Is another copy of the per-day sequence that starts "#B35900". A day index gives the same
     * string whether it is read through this array, CALENDERTITLE_FONTCOLOR, CALENDERTITLESUNCOLOR
     * or TODAYTITLECOLOR.
     */
    public static final String FONT_SUNCOLOR[] =
            new String[] // カレンダー日付カード用フォント色
                    {

                            "#B35900",//SUNDAY
                            "#8ABF00",//MONDAY
                            "#B5D900", //TUESDAY
                            "#CC0000", //WEDNESDAY
                            "#003378",//THURSDAY
                            "#B45A6E",//FRIDAY
                            "#6C4D73", //SATURDAY
                    };

    /**
     * Holds "#664F2E" in every slot, matching CALENDERTITLESATCOLOR. The index is still
     * bounds-checked at run time, so 7 throws even though every slot holds the same value.
     */
    public static final String FONT_SATCOLOR[] =
            new String[] // カレンダー日付カード用フォント色
                    {
                            "#664F2E",//SUNDAY
                            "#664F2E",//MONDAY
                            "#664F2E", //TUESDAY
                            "#664F2E", //WEDNESDAY
                            "#664F2E",//THURSDAY
                            "#664F2E",//FRIDAY
                            "#664F2E", //SATURDAY
                    };

    /**
     * Same seven "#000000" entries as FONT_TODAYCOLOR, so the two arrays are interchangeable for
     * reads at any index from 0 to 6.
     */
    public static final String FONT_NOCOLOR[] =
            new String[] // カレンダー日付カード用フォント色
                    {
                            "#000000", //SUNDAY
                            "#000000", //MONDAY
                            "#000000", //TUESDAY
                            "#000000", //WEDNESDAY
                            "#000000", //THURSDAY
                            "#000000", //FRIDAY
                            "#000000", //SATURDAY
                    };
    /**
     * Matches FONT_SUNCOLOR entry for entry. For example, TODAYTITLECOLOR[6] (SATURDAY) is
     * "#6C4D73", the same string as FONT_SUNCOLOR[6].
     */
    public static final String TODAYTITLECOLOR[] =
            new String[] // カレンダー見出しカード色
                    {
                            "#B35900",//SUNDAY
                            "#8ABF00",//MONDAY
                            "#B5D900", //TUESDAY
                            "#CC0000", //WEDNESDAY
                            "#003378",//THURSDAY
                            "#B45A6E",//FRIDAY
                            "#6C4D73", //SATURDAY
                    };

    /**
     * Equals FONT_WEEKTITLESUNCOLOR except at slot 4 (THURSDAY), which is "#42210B" here instead
     * of "#ffffff". Slot 2 (TUESDAY) is "#000000" in both arrays.
     */
    public static final String TODAYTITLE_FONTCOLOR[] =
            new String[] // カレンダー見出しカードフォント色
                    {
                            "#ffffff",//SUNDAY
                            "#ffffff",//MONDAY
                            "#000000", //TUESDAY
                            "#ffffff", //WEDNESDAY
                            "#42210B",//THURSDAY
                            "#FFF2F2",//FRIDAY
                            "#FFF2F2", //SATURDAY
                    };

    public static final String BUYMAINBACKCOLOR[] =
            new String[] // カレンダーカード色
                    {

                            "#D9850E", //SUNDAY
                            "#A7BF69", //MONDAY
                            "#FABC00", //TUESDAY
                            "#FA6C6C", //WEDNESDAY
                            "#136DE8", //THURSDAY
                            "#FFBEBE", //FRIDAY
                            "#B480BF", //SATURDAY
                    };

    public static final Integer[] WEEKNANME =
            new Integer[]
                    {
                            R.string.sun,
                            R.string.mon,
                            R.string.tue,
                            R.string.wed,
                            R.string.thu,
                            R.string.fri,
                            R.string.sat};

    /**
     * Keeps its map in its own nested class, so the static block below runs when ddrawable is
     * first initialized, such as on the first read of ddrawable.drawdic. Loading ConstApp or
     * idrawable does not run it. The JVM completes that block before any thread can use the class,
     * so the map is fully filled before the first lookup.
     */
    public static final class ddrawable
    {
        /**
         * Is declared as Dictionary but created as a Hashtable. get returns null for a key that is
         * not present, and a null key, or a null value passed to put, throws NullPointerException.
         * The field is not final, so assigning a new map to it replaces the map for every caller.
         */
        public static Dictionary<String, Integer> drawdic = new Hashtable<String, Integer>();

        /**
         * Fills the map in textual order on class initialization. If a key were listed twice, the
         * later put would silently replace the earlier value, because put's return value is
         * ignored. The keys() and elements() enumerations follow hash order, not the order of
         * these puts.
         */
        static
        {

            // The keys are listed in string order, not numeric order, and the values are assigned
            // in that listing order. "dmark1" gets the lowest value, then "dmark10" to "dmark19",
            // and only then "dmark2". A key's value therefore cannot be found by adding its
            // numeric suffix to a base number.
            drawdic.put("dmark1", 2130837554);
            drawdic.put("dmark10", 2130837555);
            drawdic.put("dmark11", 2130837556);
            drawdic.put("dmark12", 2130837557);
            drawdic.put("dmark13", 2130837558);
            drawdic.put("dmark14", 2130837559);
            drawdic.put("dmark15", 2130837560);
            drawdic.put("dmark16", 2130837561);
            drawdic.put("dmark17", 2130837562);
            drawdic.put("dmark18", 2130837563);
            drawdic.put("dmark19", 2130837564);
            // Worked example of that ordering: "dmark2" is 2130837565, which is 11 above "dmark1"
            // because the ten keys "dmark10" to "dmark19" sort between them.
            drawdic.put("dmark2", 2130837565);
            drawdic.put("dmark20", 2130837566);
            drawdic.put("dmark21", 2130837567);
            drawdic.put("dmark22", 2130837568);
            drawdic.put("dmark23", 2130837569);
            drawdic.put("dmark24", 2130837570);
            drawdic.put("dmark25", 2130837571);
            drawdic.put("dmark26", 2130837572);
            drawdic.put("dmark27", 2130837573);
            drawdic.put("dmark28", 2130837574);
            drawdic.put("dmark29", 2130837575);
            // The same gap repeats: "dmark3" is 2130837576, again 11 above "dmark2", because
            // "dmark20" to "dmark29" sit between them.
            drawdic.put("dmark3", 2130837576);
            drawdic.put("dmark30", 2130837577);
            drawdic.put("dmark31", 2130837578);
            drawdic.put("dmark32", 2130837579);
            drawdic.put("dmark33", 2130837580);
            drawdic.put("dmark34", 2130837581);
            drawdic.put("dmark35", 2130837582);
            drawdic.put("dmark36", 2130837583);
            drawdic.put("dmark37", 2130837584);
            drawdic.put("dmark38", 2130837585);
            drawdic.put("dmark39", 2130837586);
            drawdic.put("dmark4", 2130837587);
            drawdic.put("dmark40", 2130837588);
            drawdic.put("dmark41", 2130837589);
            drawdic.put("dmark42", 2130837590);
            drawdic.put("dmark43", 2130837591);
            drawdic.put("dmark44", 2130837592);
            drawdic.put("dmark45", 2130837593);
            drawdic.put("dmark46", 2130837594);
            drawdic.put("dmark47", 2130837595);
            drawdic.put("dmark48", 2130837596);
            drawdic.put("dmark49", 2130837597);
            drawdic.put("dmark5", 2130837598);
            drawdic.put("dmark50", 2130837599);
            drawdic.put("dmark51", 2130837600);
            drawdic.put("dmark52", 2130837601);
            drawdic.put("dmark53", 2130837602);
            drawdic.put("dmark54", 2130837603);
            drawdic.put("dmark55", 2130837604);
            drawdic.put("dmark56", 2130837605);
            drawdic.put("dmark57", 2130837606);
            drawdic.put("dmark58", 2130837607);
            drawdic.put("dmark59", 2130837608);
            drawdic.put("dmark6", 2130837609);
            drawdic.put("dmark60", 2130837610);
            drawdic.put("dmark61", 2130837611);
            drawdic.put("dmark62", 2130837612);
            drawdic.put("dmark63", 2130837613);
            drawdic.put("dmark64", 2130837614);
            // The values rise by one per line in key order, from "dmark1" 2130837554 to
            // "dmarka7" 2130837660. The same numbers appear in idrawable under other keys:
            // 2130837615 is "dmark65" here but "dmark49" there.
            drawdic.put("dmark65", 2130837615);
            drawdic.put("dmark66", 2130837616);
            drawdic.put("dmark67", 2130837617);
            drawdic.put("dmark68", 2130837618);
            drawdic.put("dmark69", 2130837619);
            drawdic.put("dmark7", 2130837620);
            drawdic.put("dmark70", 2130837621);
            drawdic.put("dmark71", 2130837622);
            drawdic.put("dmark72", 2130837623);
            drawdic.put("dmark73", 2130837624);
            drawdic.put("dmark74", 2130837625);
            drawdic.put("dmark75", 2130837626);
            drawdic.put("dmark76", 2130837627);
            drawdic.put("dmark77", 2130837628);
            drawdic.put("dmark78", 2130837629);
            drawdic.put("dmark79", 2130837630);
            drawdic.put("dmark8", 2130837631);
            drawdic.put("dmark80", 2130837632);
            drawdic.put("dmark81", 2130837633);
            drawdic.put("dmark82", 2130837634);
            drawdic.put("dmark83", 2130837635);
            drawdic.put("dmark84", 2130837636);
            drawdic.put("dmark85", 2130837637);
            drawdic.put("dmark86", 2130837638);
            drawdic.put("dmark87", 2130837639);
            drawdic.put("dmark88", 2130837640);
            drawdic.put("dmark89", 2130837641);
            // "dmark9" is followed by "dmark90" to "dmark99" before any letter suffix, so "dmark9"
            // (2130837642) is eleven below "dmarka0" (2130837653).
            drawdic.put("dmark9", 2130837642);
            drawdic.put("dmark90", 2130837643);
            drawdic.put("dmark91", 2130837644);
            drawdic.put("dmark92", 2130837645);
            drawdic.put("dmark93", 2130837646);
            drawdic.put("dmark94", 2130837647);
            drawdic.put("dmark95", 2130837648);
            drawdic.put("dmark96", 2130837649);
            drawdic.put("dmark97", 2130837650);
            drawdic.put("dmark98", 2130837651);
            drawdic.put("dmark99", 2130837652);
            // Keys with a letter after "dmark" sort after every all-digit suffix, because String
            // order compares char values and 'a' comes after '9'. That is why "dmarka0" follows
            // "dmark99" here.
            drawdic.put("dmarka0", 2130837653);
            drawdic.put("dmarka1", 2130837654);
            drawdic.put("dmarka2", 2130837655);
            drawdic.put("dmarka3", 2130837656);
            drawdic.put("dmarka4", 2130837657);
            drawdic.put("dmarka5", 2130837658);
            drawdic.put("dmarka6", 2130837659);
            // This is the last entry. This map has no "dmarka8" or later key, so
            // ddrawable.drawdic.get("dmarka8") returns null even though idrawable's map holds that
            // key, and unboxing that null to int throws NullPointerException.
            drawdic.put("dmarka7", 2130837660);

        }
    }

    /**
     * A second map of the same type, built separately from ddrawable.drawdic. It reuses key names
     * such as "dmark1" to "dmarka7" but maps them to other values. For example, "dmark1" here is
     * 2130837572, while in ddrawable it is 2130837554. Looking a name up in the wrong class
     * returns a different Integer with no error.
     */
    public static final class idrawable
    {
        /**
         * Is a separate Hashtable instance from ddrawable.drawdic, so a put or remove on one
         * leaves the other unchanged. Its keys mix "dmark" names with many other names made of
         * lower-case letters, digits and underscores, all listed in one string-ordered run.
         */
        public static Dictionary<String, Integer> drawdic = new Hashtable<String, Integer>();

        /**
         * Runs on the first initialization of idrawable, independently of ddrawable, so using one
         * map does not fill the other. As in ddrawable, enumerating the map does not reproduce the
         * order of these puts.
         */
        static
        {

            // "add" gets 2130837504, the lowest value in either map. ddrawable's lowest value,
            // 2130837554, is fifty steps later in this list.
            drawdic.put("add", 2130837504);
            drawdic.put("addbtn", 2130837505);
            drawdic.put("addbutton", 2130837506);
            drawdic.put("advance", 2130837507);
            drawdic.put("advancebutton", 2130837508);
            drawdic.put("ars", 2130837509);
            drawdic.put("aud", 2130837510);
            drawdic.put("back", 2130837511);
            drawdic.put("backbutton", 2130837512);
            drawdic.put("bgn", 2130837513);
            drawdic.put("bigflower", 2130837514);
            drawdic.put("bkbtn", 2130837515);
            drawdic.put("black", 2130837516);
            drawdic.put("blue", 2130837517);
            // The "bmark" keys follow the same string ordering: "bmark10" to "bmark13" fall
            // between "bmark1" and "bmark2", so "bmark2" is 2130837523, five above "bmark1".
            drawdic.put("bmark1", 2130837518);
            drawdic.put("bmark10", 2130837519);
            drawdic.put("bmark11", 2130837520);
            drawdic.put("bmark12", 2130837521);
            drawdic.put("bmark13", 2130837522);
            drawdic.put("bmark2", 2130837523);
            drawdic.put("bmark3", 2130837524);
            drawdic.put("bmark4", 2130837525);
            drawdic.put("bmark5", 2130837526);
            drawdic.put("bmark6", 2130837527);
            drawdic.put("bmark7", 2130837528);
            drawdic.put("bmark8", 2130837529);
            drawdic.put("bmark9", 2130837530);
            drawdic.put("border", 2130837531);
            drawdic.put("brl", 2130837532);
            drawdic.put("btn01d", 2130837533);
            drawdic.put("btn01u", 2130837534);
            drawdic.put("btnbased", 2130837535);
            drawdic.put("btnbaseu", 2130837536);
            drawdic.put("btnetcd", 2130837537);
            drawdic.put("btnetcu", 2130837538);
            drawdic.put("btnop2d", 2130837539);
            drawdic.put("btnop2u", 2130837540);
            drawdic.put("btnoptd", 2130837541);
            drawdic.put("btnoptu", 2130837542);
            drawdic.put("buttonedit", 2130837543);
            drawdic.put("cad", 2130837544);
            drawdic.put("cancel", 2130837545);
            drawdic.put("check", 2130837546);
            drawdic.put("checka", 2130837547);
            drawdic.put("checkbox", 2130837548);
            drawdic.put("checkbox_off", 2130837549);
            drawdic.put("checkbox_on", 2130837550);
            drawdic.put("checks", 2130837551);
            drawdic.put("chf", 2130837552);
            drawdic.put("circle4", 2130837553);
            drawdic.put("circle5", 2130837554);
            drawdic.put("clp", 2130837555);
            drawdic.put("cny", 2130837556);
            // The "color_" group here and the "scolor_" group further down hold the same eleven
            // suffixes in the same order, 503 values apart. For example, "color_black" is
            // 2130837557 and "scolor_black" is 2130838060.
            drawdic.put("color_black", 2130837557);
            drawdic.put("color_blue", 2130837558);
            drawdic.put("color_brown", 2130837559);
            drawdic.put("color_gray", 2130837560);
            drawdic.put("color_green", 2130837561);
            drawdic.put("color_navy", 2130837562);
            drawdic.put("color_orange", 2130837563);
            drawdic.put("color_pink", 2130837564);
            drawdic.put("color_red", 2130837565);
            drawdic.put("color_violet", 2130837566);
            drawdic.put("color_white", 2130837567);
            drawdic.put("cop", 2130837568);
            drawdic.put("czk", 2130837569);
            drawdic.put("deletebtn", 2130837570);
            drawdic.put("dkk", 2130837571);
            // Lookups of the "dmark" names here return different values from those in
            // ddrawable.drawdic. The number that ddrawable gives "dmark1" is "circle5" here.
            drawdic.put("dmark1", 2130837572);
            drawdic.put("dmark10", 2130837573);
            drawdic.put("dmark11", 2130837574);
            drawdic.put("dmark12", 2130837575);
            drawdic.put("dmark13", 2130837576);
            drawdic.put("dmark14", 2130837577);
            drawdic.put("dmark15", 2130837578);
            drawdic.put("dmark16", 2130837579);
            drawdic.put("dmark17", 2130837580);
            drawdic.put("dmark18", 2130837581);
            drawdic.put("dmark19", 2130837582);
            drawdic.put("dmark2", 2130837583);
            drawdic.put("dmark20", 2130837584);
            drawdic.put("dmark21", 2130837585);
            drawdic.put("dmark22", 2130837586);
            drawdic.put("dmark23", 2130837587);
            drawdic.put("dmark24", 2130837588);
            drawdic.put("dmark25", 2130837589);
            drawdic.put("dmark26", 2130837590);
            drawdic.put("dmark27", 2130837591);
            drawdic.put("dmark28", 2130837592);
            drawdic.put("dmark29", 2130837593);
            drawdic.put("dmark3", 2130837594);
            drawdic.put("dmark30", 2130837595);
            drawdic.put("dmark31", 2130837596);
            drawdic.put("dmark32", 2130837597);
            drawdic.put("dmark33", 2130837598);
            drawdic.put("dmark34", 2130837599);
            drawdic.put("dmark35", 2130837600);
            drawdic.put("dmark36", 2130837601);
            drawdic.put("dmark37", 2130837602);
            drawdic.put("dmark38", 2130837603);
            drawdic.put("dmark39", 2130837604);
            drawdic.put("dmark4", 2130837605);
            drawdic.put("dmark40", 2130837606);
            drawdic.put("dmark41", 2130837607);
            drawdic.put("dmark42", 2130837608);
            drawdic.put("dmark43", 2130837609);
            drawdic.put("dmark44", 2130837610);
            drawdic.put("dmark45", 2130837611);
            drawdic.put("dmark46", 2130837612);
            drawdic.put("dmark47", 2130837613);
            drawdic.put("dmark48", 2130837614);
            // The values rise by one per line in key order, from "add" 2130837504 to "zar"
            // 2130838096. Inserting a key in the middle without renumbering would break this one-step
            // pattern, though lookups would still work.
            drawdic.put("dmark49", 2130837615);
            drawdic.put("dmark5", 2130837616);
            drawdic.put("dmark50", 2130837617);
            drawdic.put("dmark51", 2130837618);
            drawdic.put("dmark52", 2130837619);
            drawdic.put("dmark53", 2130837620);
            drawdic.put("dmark54", 2130837621);
            drawdic.put("dmark55", 2130837622);
            drawdic.put("dmark56", 2130837623);
            drawdic.put("dmark57", 2130837624);
            drawdic.put("dmark58", 2130837625);
            drawdic.put("dmark59", 2130837626);
            drawdic.put("dmark6", 2130837627);
            drawdic.put("dmark60", 2130837628);
            drawdic.put("dmark61", 2130837629);
            drawdic.put("dmark62", 2130837630);
            drawdic.put("dmark63", 2130837631);
            drawdic.put("dmark64", 2130837632);
            drawdic.put("dmark65", 2130837633);
            drawdic.put("dmark66", 2130837634);
            drawdic.put("dmark67", 2130837635);
            drawdic.put("dmark68", 2130837636);
            drawdic.put("dmark69", 2130837637);
            drawdic.put("dmark7", 2130837638);
            drawdic.put("dmark70", 2130837639);
            drawdic.put("dmark71", 2130837640);
            drawdic.put("dmark72", 2130837641);
            drawdic.put("dmark73", 2130837642);
            drawdic.put("dmark74", 2130837643);
            drawdic.put("dmark75", 2130837644);
            drawdic.put("dmark76", 2130837645);
            drawdic.put("dmark77", 2130837646);
            drawdic.put("dmark78", 2130837647);
            drawdic.put("dmark79", 2130837648);
            drawdic.put("dmark8", 2130837649);
            drawdic.put("dmark80", 2130837650);
            drawdic.put("dmark81", 2130837651);
            drawdic.put("dmark82", 2130837652);
            drawdic.put("dmark83", 2130837653);
            drawdic.put("dmark84", 2130837654);
            drawdic.put("dmark85", 2130837655);
            drawdic.put("dmark86", 2130837656);
            drawdic.put("dmark87", 2130837657);
            drawdic.put("dmark88", 2130837658);
            drawdic.put("dmark89", 2130837659);
            // "dmark9" gets 2130837660 here, the same number that ddrawable gives to "dmarka7", so
            // a value read from one map cannot be traced back to a key in the other map.
            drawdic.put("dmark9", 2130837660);
            drawdic.put("dmark90", 2130837661);
            drawdic.put("dmark91", 2130837662);
            drawdic.put("dmark92", 2130837663);
            drawdic.put("dmark93", 2130837664);
            drawdic.put("dmark94", 2130837665);
            drawdic.put("dmark95", 2130837666);
            drawdic.put("dmark96", 2130837667);
            drawdic.put("dmark97", 2130837668);
            drawdic.put("dmark98", 2130837669);
            drawdic.put("dmark99", 2130837670);
            drawdic.put("dmarka0", 2130837671);
            drawdic.put("dmarka1", 2130837672);
            drawdic.put("dmarka2", 2130837673);
            drawdic.put("dmarka3", 2130837674);
            drawdic.put("dmarka4", 2130837675);
            drawdic.put("dmarka5", 2130837676);
            drawdic.put("dmarka6", 2130837677);
            drawdic.put("dmarka7", 2130837678);
            // From "dmarka8" on, the "dmark" keys exist only in this map, because ddrawable's list
            // ends at "dmarka7".
            drawdic.put("dmarka8", 2130837679);
            drawdic.put("dmarka9", 2130837680);
            // Each letter after "dmark" carries ten keys, digits 0 to 9. So "dmarkb0" (2130837681)
            // is ten above "dmarka0" (2130837671), and the run continues in the same way up to
            // "dmarkz9".
            drawdic.put("dmarkb0", 2130837681);
            drawdic.put("dmarkb1", 2130837682);
            drawdic.put("dmarkb2", 2130837683);
            drawdic.put("dmarkb3", 2130837684);
            drawdic.put("dmarkb4", 2130837685);
            drawdic.put("dmarkb5", 2130837686);
            drawdic.put("dmarkb6", 2130837687);
            drawdic.put("dmarkb7", 2130837688);
            drawdic.put("dmarkb8", 2130837689);
            drawdic.put("dmarkb9", 2130837690);
            drawdic.put("dmarkc0", 2130837691);
            drawdic.put("dmarkc1", 2130837692);
            drawdic.put("dmarkc2", 2130837693);
            drawdic.put("dmarkc3", 2130837694);
            drawdic.put("dmarkc4", 2130837695);
            drawdic.put("dmarkc5", 2130837696);
            drawdic.put("dmarkc6", 2130837697);
            drawdic.put("dmarkc7", 2130837698);
            drawdic.put("dmarkc8", 2130837699);
            drawdic.put("dmarkc9", 2130837700);
            drawdic.put("dmarkd0", 2130837701);
            drawdic.put("dmarkd1", 2130837702);
            drawdic.put("dmarkd2", 2130837703);
            drawdic.put("dmarkd3", 2130837704);
            drawdic.put("dmarkd4", 2130837705);
            drawdic.put("dmarkd5", 2130837706);
            drawdic.put("dmarkd6", 2130837707);
            drawdic.put("dmarkd7", 2130837708);
            drawdic.put("dmarkd8", 2130837709);
            drawdic.put("dmarkd9", 2130837710);
            drawdic.put("dmarke0", 2130837711);
            drawdic.put("dmarke1", 2130837712);
            drawdic.put("dmarke2", 2130837713);
            drawdic.put("dmarke3", 2130837714);
            drawdic.put("dmarke4", 2130837715);
            drawdic.put("dmarke5", 2130837716);
            drawdic.put("dmarke6", 2130837717);
            drawdic.put("dmarke7", 2130837718);
            drawdic.put("dmarke8", 2130837719);
            drawdic.put("dmarke9", 2130837720);
            drawdic.put("dmarkf0", 2130837721);
            drawdic.put("dmarkf1", 2130837722);
            drawdic.put("dmarkf2", 2130837723);
            drawdic.put("dmarkf3", 2130837724);
            drawdic.put("dmarkf4", 2130837725);
            drawdic.put("dmarkf5", 2130837726);
            drawdic.put("dmarkf6", 2130837727);
            drawdic.put("dmarkf7", 2130837728);
            drawdic.put("dmarkf8", 2130837729);
            drawdic.put("dmarkf9", 2130837730);
            drawdic.put("dmarkg0", 2130837731);
            drawdic.put("dmarkg1", 2130837732);
            drawdic.put("dmarkg2", 2130837733);
            drawdic.put("dmarkg3", 2130837734);
            drawdic.put("dmarkg4", 2130837735);
            drawdic.put("dmarkg5", 2130837736);
            drawdic.put("dmarkg6", 2130837737);
            drawdic.put("dmarkg7", 2130837738);
            drawdic.put("dmarkg8", 2130837739);
            drawdic.put("dmarkg9", 2130837740);
            drawdic.put("dmarkh0", 2130837741);
            drawdic.put("dmarkh1", 2130837742);
            drawdic.put("dmarkh2", 2130837743);
            drawdic.put("dmarkh3", 2130837744);
            drawdic.put("dmarkh4", 2130837745);
            drawdic.put("dmarkh5", 2130837746);
            drawdic.put("dmarkh6", 2130837747);
            drawdic.put("dmarkh7", 2130837748);
            drawdic.put("dmarkh8", 2130837749);
            drawdic.put("dmarkh9", 2130837750);
            drawdic.put("dmarki0", 2130837751);
            drawdic.put("dmarki1", 2130837752);
            drawdic.put("dmarki2", 2130837753);
            drawdic.put("dmarki3", 2130837754);
            drawdic.put("dmarki4", 2130837755);
            drawdic.put("dmarki5", 2130837756);
            drawdic.put("dmarki6", 2130837757);
            drawdic.put("dmarki7", 2130837758);
            drawdic.put("dmarki8", 2130837759);
            drawdic.put("dmarki9", 2130837760);
            drawdic.put("dmarkj0", 2130837761);
            drawdic.put("dmarkj1", 2130837762);
            drawdic.put("dmarkj2", 2130837763);
            drawdic.put("dmarkj3", 2130837764);
            drawdic.put("dmarkj4", 2130837765);
            drawdic.put("dmarkj5", 2130837766);
            drawdic.put("dmarkj6", 2130837767);
            drawdic.put("dmarkj7", 2130837768);
            drawdic.put("dmarkj8", 2130837769);
            drawdic.put("dmarkj9", 2130837770);
            drawdic.put("dmarkk0", 2130837771);
            drawdic.put("dmarkk1", 2130837772);
            drawdic.put("dmarkk2", 2130837773);
            drawdic.put("dmarkk3", 2130837774);
            drawdic.put("dmarkk4", 2130837775);
            drawdic.put("dmarkk5", 2130837776);
            drawdic.put("dmarkk6", 2130837777);
            drawdic.put("dmarkk7", 2130837778);
            drawdic.put("dmarkk8", 2130837779);
            drawdic.put("dmarkk9", 2130837780);
            drawdic.put("dmarkl0", 2130837781);
            drawdic.put("dmarkl1", 2130837782);
            drawdic.put("dmarkl2", 2130837783);
            drawdic.put("dmarkl3", 2130837784);
            drawdic.put("dmarkl4", 2130837785);
            drawdic.put("dmarkl5", 2130837786);
            drawdic.put("dmarkl6", 2130837787);
            drawdic.put("dmarkl7", 2130837788);
            drawdic.put("dmarkl8", 2130837789);
            drawdic.put("dmarkl9", 2130837790);
            drawdic.put("dmarkm0", 2130837791);
            drawdic.put("dmarkm1", 2130837792);
            drawdic.put("dmarkm2", 2130837793);
            drawdic.put("dmarkm3", 2130837794);
            drawdic.put("dmarkm4", 2130837795);
            drawdic.put("dmarkm5", 2130837796);
            drawdic.put("dmarkm6", 2130837797);
            drawdic.put("dmarkm7", 2130837798);
            drawdic.put("dmarkm8", 2130837799);
            drawdic.put("dmarkm9", 2130837800);
            drawdic.put("dmarkn0", 2130837801);
            drawdic.put("dmarkn1", 2130837802);
            drawdic.put("dmarkn2", 2130837803);
            drawdic.put("dmarkn3", 2130837804);
            drawdic.put("dmarkn4", 2130837805);
            drawdic.put("dmarkn5", 2130837806);
            drawdic.put("dmarkn6", 2130837807);
            drawdic.put("dmarkn7", 2130837808);
            drawdic.put("dmarkn8", 2130837809);
            drawdic.put("dmarkn9", 2130837810);
            drawdic.put("dmarko0", 2130837811);
            drawdic.put("dmarko1", 2130837812);
            drawdic.put("dmarko2", 2130837813);
            drawdic.put("dmarko3", 2130837814);
            drawdic.put("dmarko4", 2130837815);
            drawdic.put("dmarko5", 2130837816);
            drawdic.put("dmarko6", 2130837817);
            drawdic.put("dmarko7", 2130837818);
            drawdic.put("dmarko8", 2130837819);
            drawdic.put("dmarko9", 2130837820);
            drawdic.put("dmarkp0", 2130837821);
            drawdic.put("dmarkp1", 2130837822);
            drawdic.put("dmarkp2", 2130837823);
            drawdic.put("dmarkp3", 2130837824);
            drawdic.put("dmarkp4", 2130837825);
            drawdic.put("dmarkp5", 2130837826);
            drawdic.put("dmarkp6", 2130837827);
            drawdic.put("dmarkp7", 2130837828);
            drawdic.put("dmarkp8", 2130837829);
            drawdic.put("dmarkp9", 2130837830);
            drawdic.put("dmarkq0", 2130837831);
            drawdic.put("dmarkq1", 2130837832);
            drawdic.put("dmarkq2", 2130837833);
            drawdic.put("dmarkq3", 2130837834);
            drawdic.put("dmarkq4", 2130837835);
            drawdic.put("dmarkq5", 2130837836);
            drawdic.put("dmarkq6", 2130837837);
            drawdic.put("dmarkq7", 2130837838);
            drawdic.put("dmarkq8", 2130837839);
            drawdic.put("dmarkq9", 2130837840);
            drawdic.put("dmarkr0", 2130837841);
            drawdic.put("dmarkr1", 2130837842);
            drawdic.put("dmarkr2", 2130837843);
            drawdic.put("dmarkr3", 2130837844);
            drawdic.put("dmarkr4", 2130837845);
            drawdic.put("dmarkr5", 2130837846);
            drawdic.put("dmarkr6", 2130837847);
            drawdic.put("dmarkr7", 2130837848);
            drawdic.put("dmarkr8", 2130837849);
            drawdic.put("dmarkr9", 2130837850);
            drawdic.put("dmarks0", 2130837851);
            drawdic.put("dmarks1", 2130837852);
            drawdic.put("dmarks2", 2130837853);
            drawdic.put("dmarks3", 2130837854);
            drawdic.put("dmarks4", 2130837855);
            drawdic.put("dmarks5", 2130837856);
            drawdic.put("dmarks6", 2130837857);
            drawdic.put("dmarks7", 2130837858);
            drawdic.put("dmarks8", 2130837859);
            drawdic.put("dmarks9", 2130837860);
            drawdic.put("dmarkt0", 2130837861);
            drawdic.put("dmarkt1", 2130837862);
            drawdic.put("dmarkt2", 2130837863);
            drawdic.put("dmarkt3", 2130837864);
            drawdic.put("dmarkt4", 2130837865);
            drawdic.put("dmarkt5", 2130837866);
            drawdic.put("dmarkt6", 2130837867);
            drawdic.put("dmarkt7", 2130837868);
            drawdic.put("dmarkt8", 2130837869);
            drawdic.put("dmarkt9", 2130837870);
            drawdic.put("dmarku0", 2130837871);
            drawdic.put("dmarku1", 2130837872);
            drawdic.put("dmarku2", 2130837873);
            drawdic.put("dmarku3", 2130837874);
            drawdic.put("dmarku4", 2130837875);
            drawdic.put("dmarku5", 2130837876);
            drawdic.put("dmarku6", 2130837877);
            drawdic.put("dmarku7", 2130837878);
            drawdic.put("dmarku8", 2130837879);
            drawdic.put("dmarku9", 2130837880);
            drawdic.put("dmarkv0", 2130837881);
            drawdic.put("dmarkv1", 2130837882);
            drawdic.put("dmarkv2", 2130837883);
            drawdic.put("dmarkv3", 2130837884);
            drawdic.put("dmarkv4", 2130837885);
            drawdic.put("dmarkv5", 2130837886);
            drawdic.put("dmarkv6", 2130837887);
            drawdic.put("dmarkv7", 2130837888);
            drawdic.put("dmarkv8", 2130837889);
            drawdic.put("dmarkv9", 2130837890);
            drawdic.put("dmarkw0", 2130837891);
            drawdic.put("dmarkw1", 2130837892);
            drawdic.put("dmarkw2", 2130837893);
            drawdic.put("dmarkw3", 2130837894);
            drawdic.put("dmarkw4", 2130837895);
            drawdic.put("dmarkw5", 2130837896);
            drawdic.put("dmarkw6", 2130837897);
            drawdic.put("dmarkw7", 2130837898);
            drawdic.put("dmarkw8", 2130837899);
            drawdic.put("dmarkw9", 2130837900);
            drawdic.put("dmarkx0", 2130837901);
            drawdic.put("dmarkx1", 2130837902);
            drawdic.put("dmarkx2", 2130837903);
            drawdic.put("dmarkx3", 2130837904);
            drawdic.put("dmarkx4", 2130837905);
            drawdic.put("dmarkx5", 2130837906);
            drawdic.put("dmarkx6", 2130837907);
            drawdic.put("dmarkx7", 2130837908);
            drawdic.put("dmarkx8", 2130837909);
            drawdic.put("dmarkx9", 2130837910);
            drawdic.put("dmarky0", 2130837911);
            drawdic.put("dmarky1", 2130837912);
            drawdic.put("dmarky2", 2130837913);
            drawdic.put("dmarky3", 2130837914);
            drawdic.put("dmarky4", 2130837915);
            drawdic.put("dmarky5", 2130837916);
            drawdic.put("dmarky6", 2130837917);
            drawdic.put("dmarky7", 2130837918);
            drawdic.put("dmarky8", 2130837919);
            drawdic.put("dmarky9", 2130837920);
            drawdic.put("dmarkz0", 2130837921);
            drawdic.put("dmarkz1", 2130837922);
            drawdic.put("dmarkz2", 2130837923);
            drawdic.put("dmarkz3", 2130837924);
            drawdic.put("dmarkz4", 2130837925);
            drawdic.put("dmarkz5", 2130837926);
            drawdic.put("dmarkz6", 2130837927);
            drawdic.put("dmarkz7", 2130837928);
            drawdic.put("dmarkz8", 2130837929);
            drawdic.put("dmarkz9", 2130837930);
            // Four-character suffixes follow "dmarkz9", because at the sixth character '9' sorts
            // before 'a'. Within this group, "dmarkza00" to "dmarkza09" come before "dmarkzaa0",
            // since '0' sorts before 'a'.
            drawdic.put("dmarkza00", 2130837931);
            drawdic.put("dmarkza01", 2130837932);
            drawdic.put("dmarkza02", 2130837933);
            drawdic.put("dmarkza03", 2130837934);
            drawdic.put("dmarkza04", 2130837935);
            drawdic.put("dmarkza05", 2130837936);
            drawdic.put("dmarkza06", 2130837937);
            drawdic.put("dmarkza07", 2130837938);
            drawdic.put("dmarkza08", 2130837939);
            drawdic.put("dmarkza09", 2130837940);
            // "dmarkzaa0" is 2130837941, ten above "dmarkza00", so the same ten-per-prefix step
            // holds in the four-character group.
            drawdic.put("dmarkzaa0", 2130837941);
            drawdic.put("dmarkzaa1", 2130837942);
            drawdic.put("dmarkzaa2", 2130837943);
            drawdic.put("dmarkzaa3", 2130837944);
            drawdic.put("dmarkzaa4", 2130837945);
            drawdic.put("dmarkzaa5", 2130837946);
            drawdic.put("dmarkzaa6", 2130837947);
            drawdic.put("dmarkzaa7", 2130837948);
            drawdic.put("dmarkzaa8", 2130837949);
            drawdic.put("dmarkzaa9", 2130837950);
            drawdic.put("dmarkzab0", 2130837951);
            drawdic.put("dmarkzab1", 2130837952);
            drawdic.put("dmarkzab2", 2130837953);
            drawdic.put("dmarkzab3", 2130837954);
            drawdic.put("dmarkzab4", 2130837955);
            drawdic.put("dmarkzab5", 2130837956);
            drawdic.put("dmarkzab6", 2130837957);
            drawdic.put("dmarkzab7", 2130837958);
            drawdic.put("dmarkzab8", 2130837959);
            drawdic.put("dmarkzab9", 2130837960);
            drawdic.put("dmarkzac0", 2130837961);
            drawdic.put("dmarkzac1", 2130837962);
            drawdic.put("dmarkzac2", 2130837963);
            // This is the last "dmark" key. No "dmarkzac4" is put, so a lookup of that name
            // returns null.
            drawdic.put("dmarkzac3", 2130837964);
            // "dustbin" comes right after the "dmark" keys because 'u' sorts after 'm', and its
            // value continues the same one-step count.
            drawdic.put("dustbin", 2130837965);
            drawdic.put("edit", 2130837966);
            drawdic.put("editb", 2130837967);
            drawdic.put("editbtn", 2130837968);
            drawdic.put("eek", 2130837969);
            drawdic.put("eur", 2130837970);
            drawdic.put("flower3", 2130837971);
            drawdic.put("gbp", 2130837972);
            drawdic.put("google", 2130837973);
            drawdic.put("googlemark", 2130837974);
            drawdic.put("graph", 2130837975);
            drawdic.put("hand_graph", 2130837976);
            drawdic.put("hand_left", 2130837977);
            drawdic.put("hand_list", 2130837978);
            drawdic.put("hand_right", 2130837979);
            drawdic.put("hand_tem", 2130837980);
            drawdic.put("hand_today", 2130837981);
            drawdic.put("heart", 2130837982);
            drawdic.put("hkd", 2130837983);
            drawdic.put("hnl", 2130837984);
            drawdic.put("hrk", 2130837985);
            drawdic.put("huf", 2130837986);
            drawdic.put("icon", 2130837987);
            drawdic.put("imagebutton", 2130837988);
            drawdic.put("imagebuttonetc", 2130837989);
            drawdic.put("imagebuttonop2", 2130837990);
            drawdic.put("imagebuttonopt", 2130837991);
            drawdic.put("inr", 2130837992);
            drawdic.put("isk", 2130837993);
            drawdic.put("jmd", 2130837994);
            drawdic.put("jpy", 2130837995);
            drawdic.put("ketuatu", 2130837996);
            drawdic.put("krw", 2130837997);
            drawdic.put("leftbtn", 2130837998);
            drawdic.put("leftg", 2130837999);
            drawdic.put("listbtn", 2130838000);
            drawdic.put("lkr", 2130838001);
            drawdic.put("ltl", 2130838002);
            drawdic.put("lvl", 2130838003);
            drawdic.put("mad", 2130838004);
            drawdic.put("mark", 2130838005);
            // The "mark" keys follow the same string ordering, with "mark10" between "mark1" and
            // "mark2", so "mark2" is 2130838008, two above "mark1". Only "mark1" to "mark4" and
            // "mark10" exist, so get("mark5") returns null.
            drawdic.put("mark1", 2130838006);
            drawdic.put("mark10", 2130838007);
            drawdic.put("mark2", 2130838008);
            drawdic.put("mark3", 2130838009);
            drawdic.put("mark4", 2130838010);
            drawdic.put("month", 2130838011);
            drawdic.put("month1", 2130838012);
            drawdic.put("month3", 2130838013);
            drawdic.put("month6", 2130838014);
            drawdic.put("moodbtn_base", 2130838015);
            drawdic.put("moodbtn_based", 2130838016);
            drawdic.put("morning", 2130838017);
            drawdic.put("mxn", 2130838018);
            drawdic.put("myr", 2130838019);
            drawdic.put("night", 2130838020);
            // "nmark2" is 2130838026, five above "nmark1", because "nmark10" to "nmark13" sort
            // between them.
            drawdic.put("nmark1", 2130838021);
            drawdic.put("nmark10", 2130838022);
            drawdic.put("nmark11", 2130838023);
            drawdic.put("nmark12", 2130838024);
            drawdic.put("nmark13", 2130838025);
            drawdic.put("nmark2", 2130838026);
            drawdic.put("nmark3", 2130838027);
            drawdic.put("nmark4", 2130838028);
            drawdic.put("nmark5", 2130838029);
            drawdic.put("nmark6", 2130838030);
            drawdic.put("nmark7", 2130838031);
            drawdic.put("nmark8", 2130838032);
            drawdic.put("nmark9", 2130838033);
            drawdic.put("nocheck", 2130838034);
            drawdic.put("nogoogle", 2130838035);
            drawdic.put("nok", 2130838036);
            drawdic.put("nzd", 2130838037);
            drawdic.put("oneback", 2130838038);
            drawdic.put("onebackt", 2130838039);
            drawdic.put("password", 2130838040);
            drawdic.put("pen", 2130838041);
            drawdic.put("pen1", 2130838042);
            drawdic.put("pen2", 2130838043);
            drawdic.put("pen3", 2130838044);
            drawdic.put("pen4", 2130838045);
            drawdic.put("pen5", 2130838046);
            drawdic.put("php", 2130838047);
            drawdic.put("pln", 2130838048);
            drawdic.put("pyg", 2130838049);
            drawdic.put("qar", 2130838050);
            drawdic.put("radiobtn", 2130838051);
            drawdic.put("radiobutton_off", 2130838052);
            drawdic.put("radiobutton_on", 2130838053);
            drawdic.put("red", 2130838054);
            drawdic.put("rightbtn", 2130838055);
            drawdic.put("rightg", 2130838056);
            drawdic.put("ron", 2130838057);
            drawdic.put("rub", 2130838058);
            drawdic.put("sar", 2130838059);
            drawdic.put("scolor_black", 2130838060);
            drawdic.put("scolor_blue", 2130838061);
            drawdic.put("scolor_brown", 2130838062);
            drawdic.put("scolor_gray", 2130838063);
            drawdic.put("scolor_green", 2130838064);
            drawdic.put("scolor_navy", 2130838065);
            drawdic.put("scolor_orange", 2130838066);
            drawdic.put("scolor_pink", 2130838067);
            drawdic.put("scolor_red", 2130838068);
            drawdic.put("scolor_violet", 2130838069);
            drawdic.put("scolor_white", 2130838070);
            drawdic.put("sek", 2130838071);
            drawdic.put("sgd", 2130838072);
            drawdic.put("skk", 2130838073);
            // "smile10" sits between "smile1" and "smile2", so "smile2" is two above "smile1" at
            // 2130838076.
            drawdic.put("smile1", 2130838074);
            drawdic.put("smile10", 2130838075);
            drawdic.put("smile2", 2130838076);
            drawdic.put("smile3", 2130838077);
            drawdic.put("smile4", 2130838078);
            drawdic.put("smile5", 2130838079);
            drawdic.put("smile6", 2130838080);
            drawdic.put("smile7", 2130838081);
            drawdic.put("smile8", 2130838082);
            drawdic.put("smile9", 2130838083);
            drawdic.put("svc", 2130838084);
            drawdic.put("switcha", 2130838085);
            drawdic.put("thb", 2130838086);
            drawdic.put("title", 2130838087);
            drawdic.put("tnd", 2130838088);
            drawdic.put("today", 2130838089);
            drawdic.put("todaym", 2130838090);
            // The key is exactly "try0", so a lookup of "try" returns null.
            drawdic.put("try0", 2130838091);
            drawdic.put("twd", 2130838092);
            drawdic.put("usd", 2130838093);
            drawdic.put("veb", 2130838094);
            drawdic.put("white", 2130838095);
            // This is the highest value in either map. Since 2130838096 minus 2130837504 is 592,
            // the one-step run from "add" covers 593 values, one for each put in this block.
            drawdic.put("zar", 2130838096);
        }
    }
}
