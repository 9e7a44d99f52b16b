/*
 * Holds the app-wide settings as static fields, along with the shared calculations that read them.
 * getSharedPreferences fills the fields from SharedPreferences and app resources, then rebuilds
 * the list of usable marks. Later calls such as getKg, getBmr and getSeiri rely on the unit,
 * base-profile and cycle fields it set. getSeiri also writes mCalcPeriod when irregular cycles are
 * on, and that value stays until the next load. Weights and heights are kept internally in
 * kilograms and centimetres, converted from pounds or inches only when the unit setting is not
 * "0".
 */
package info.androidx.diet2listf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import info.androidx.diet2listf.db.Holiday;
import info.androidx.diet2listf.db.HolidayDao;
import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 設定値と共通処理
 * getSharedPreferences loads the settings (R.xml.pref and the values the app writes itself) into
 * these static fields; every screen calls it before it reads them.
 */
public class FuncApp {

    // 設定画面 (R.xml.pref)
    public static boolean mIsVibrate = true;
    public static int mStartweek_key = 0;
    public static int mBackImage_key = 0;
    public static int mImage_key = 0;
    public static int mTouchsensitivity = 3;
    public static int mYoteiIcon = 0;
    /** "0" kg, "1" lb */
    public static String mUnitofweight = "0";
    public static String mUnitofweight_name = "kg";
    /** "0" cm, "1" inch */
    public static String mUnitofheight = "0";
    public static String mUnitofheight_name = "cm";
    public static boolean mIsNomalcamera = true;
    public static boolean mIsNewGraph = true;
    public static boolean mIsHelpdisp = true;
    public static boolean mIsMsgkaigyo = true;
    public static boolean mIsGraphTaion = false;
    /** 生理予定日の何日前に知らせるか 0:なし */
    public static int mBaseNotification = 0;
    /** アラームのバイブレーション秒数 0:なし */
    public static int mAlermVibrator = 0;
    public static int mAlermVolume = 9;
    /** SelectSoundActivity.mSoundIds の位置 0:なし */
    public static int mSelectSound = 0;
    public static boolean mStandbyoff_key = false;

    // 基本設定 (dialogbase)
    public static float mBaseWeight = 0;
    public static float mBaseHeight = 0;
    public static float mBaseBodyfatperg = 0;
    public static String mBaseBirthday = "";
    /** "0" woman, "1" man */
    public static String mBaseGender = "0";
    public static int mBasePeriod = 28;
    public static int mBaseNumberofdays = 5;
    public static int mBaseHairan = 14;
    public static boolean mBaseHukisoku = false;

    // 計算用 (never 0: the cycle code divides by mCalcPeriod)
    public static int mCalcPeriod = 28;
    /**
     * Bleeding days used as the length of a forecast period in getSeiri; mCalcHairan is the count
     * of days before the next start that earns the ovulation mark.
     */
    public static int mCalcNumberofdays = 5;
    public static int mCalcHairan = 14;

    public static String mPassword = "";
    public static String mMarkPos = SelectMarkAdapter.mThumbIds[0];
    public static String mMarkPos2 = SelectMarkAdapter.mThumbIds[0];
    /** 使用しない印 (comma separated) */
    public static String mNouseMark = "";
    /**
     * Holds SelectMarkAdapter.mThumbIds minus the names in mNouseMark. getImageList replaces it as
     * a whole, so getImagePos positions refer to this filtered list.
     */
    public static List<String> mImageList = new ArrayList<String>();
    public static boolean mIsFirstTime = true;
    public static String mFree = "Y";
    public static boolean mIsOpenEnd = false;

    // 色 (ConstApp tables at the colour theme)
    public static int mCalenderbackcolor;
    public static int mCalenderlistbackcolor;
    public static int mCalendertitle_Fontcolor;
    public static int mFontNoColor;
    public static int mFontSatColor;
    public static int mFontSunColor;
    public static int mFontTodayNowColor;
    public static int mFontTodayNowSeleColor;
    public static int mNoColor;
    public static int mNoTodoColor;
    public static int mTodayTitle_FontColor;
    public static int mBuyMainBackColor;

    /**
     * Kilograms per pound; getKg multiplies by it and getLbfromKg divides by it.
     */
    private static final double LB = 0.45359237;
    /**
     * Centimetres per inch, used only by getCm.
     */
    private static final double INCH = 2.54;

    /**
     * 設定値の読み込み
     */
    public static void getSharedPreferences(SharedPreferences sharedPreferences, Context context) {

        // Boolean settings are read directly. The list settings are stored as strings, so they go
        // through toInt, which falls back to the same default as a missing key.
        mIsVibrate = sharedPreferences.getBoolean("vibrate_key", true);
        mStartweek_key = toInt(sharedPreferences.getString("startweek_key", "0"), 0);
        mBackImage_key = toInt(sharedPreferences.getString("backimage_key", "0"), 0);
        mImage_key = toInt(sharedPreferences.getString("image_key", "0"), 0);
        mTouchsensitivity = toInt(sharedPreferences.getString("touchsensitivity_key", "3"), 3);
        mYoteiIcon = toInt(sharedPreferences.getString("yoteiicon_key", "0"), 0);
        mIsNomalcamera = sharedPreferences.getBoolean("nomalcamera_key", true);
        mIsNewGraph = sharedPreferences.getBoolean("newgraph_key", true);
        mIsHelpdisp = sharedPreferences.getBoolean("helpdisp_key", true);
        mIsMsgkaigyo = sharedPreferences.getBoolean("msgkaigyo_key", true);
        mIsGraphTaion = sharedPreferences.getBoolean("graphtaion_key", false);
        mBaseNotification = toInt(sharedPreferences.getString("notification_key", "0"), 0);
        mAlermVibrator = toInt(sharedPreferences.getString("alermvibrator_key", "0"), 0);
        mAlermVolume = toInt(sharedPreferences.getString("alermvolume_key", "9"), 9);
        // SelectSoundActivity stores the chosen position
        mSelectSound = toInt(sharedPreferences.getString("selectsound_key", "0"), 0);
        mStandbyoff_key = sharedPreferences.getBoolean("standbyoff_key", false);

        // 単位
        mUnitofweight = sharedPreferences.getString("unitofweight_key", "0");
        if (mUnitofweight.equals("0")) {
            mUnitofweight_name = "kg";
        } else {
            mUnitofweight_name = "lb";
        }
        mUnitofheight = sharedPreferences.getString("unitofheight_key", "0");
        if (mUnitofheight.equals("0")) {
            mUnitofheight_name = "cm";
        } else {
            mUnitofheight_name = "in";
        }

        // 色
        int color = toInt(sharedPreferences.getString("color_key", "0"), 0);
        mCalenderbackcolor = Color.parseColor(ConstApp.CALENDERBACKCOLOR[color]);
        mCalenderlistbackcolor = Color.parseColor(ConstApp.CALENDERLISTBACKCOLOR[color]);
        mCalendertitle_Fontcolor = Color.parseColor(ConstApp.CALENDERTITLE_FONTCOLOR[color]);
        mFontNoColor = Color.parseColor(ConstApp.FONT_NOCOLOR[color]);
        mFontSatColor = Color.parseColor(ConstApp.FONT_SATCOLOR[color]);
        mFontSunColor = Color.parseColor(ConstApp.FONT_SUNCOLOR[color]);
        mFontTodayNowColor = Color.parseColor(ConstApp.FONT_TODAYNOWCOLOR[color]);
        mFontTodayNowSeleColor = Color.parseColor(ConstApp.FONT_TODAYNOWSELECOLOR[color]);
        mNoColor = Color.parseColor(ConstApp.NOCOLOR[color]);
        mNoTodoColor = Color.parseColor(ConstApp.NOTODOCOLOR[color]);
        mTodayTitle_FontColor = Color.parseColor(ConstApp.TODAYTITLE_FONTCOLOR[color]);
        mBuyMainBackColor = Color.parseColor(ConstApp.BUYMAINBACKCOLOR[color]);

        // 基本設定
        mBaseWeight = toFloat(sharedPreferences.getString("baseweight_key", "0"));
        mBaseHeight = toFloat(sharedPreferences.getString("baseheight_key", "0"));
        mBaseBodyfatperg = toFloat(sharedPreferences.getString("basebodyfatper_key", "0"));
        mBaseBirthday = sharedPreferences.getString("basebirthday_key", "");
        mBaseGender = sharedPreferences.getString("basegender_key", "0");
        // The cycle values are read as floats and truncated, so "28.5" gives 28 and a non-numeric
        // entry gives 0.
        mBasePeriod = (int) toFloat(sharedPreferences.getString("baseperiod_key", "28"));
        mBaseNumberofdays = (int) toFloat(sharedPreferences.getString("basenumberofdays_key", "5"));
        mBaseHairan = (int) toFloat(sharedPreferences.getString("basehairan_key", "14"));
        mBaseHukisoku = sharedPreferences.getBoolean("hukisoku_key", false);

        // Zero or negative base values fall back to 28, 5 and 14. This reset also replaces any
        // average that getSeiri stored in mCalcPeriod.
        mCalcPeriod = mBasePeriod > 0 ? mBasePeriod : 28;
        mCalcNumberofdays = mBaseNumberofdays > 0 ? mBaseNumberofdays : 5;
        mCalcHairan = mBaseHairan > 0 ? mBaseHairan : 14;

        mPassword = sharedPreferences.getString("password_key", "");
        mMarkPos = sharedPreferences.getString("mMarkPos", SelectMarkAdapter.mThumbIds[0]);
        mMarkPos2 = sharedPreferences.getString("mMarkPos2", SelectMarkAdapter.mThumbIds[0]);
        mNouseMark = sharedPreferences.getString("nousemark", "");
        mIsFirstTime = sharedPreferences.getBoolean("firsttime_key", true);

        // mFree comes from a string resource, not from the preferences, so no saved setting
        // changes it.
        mFree = context.getText(R.string.FREE).toString();

        // Must run after mNouseMark is read above, since the filtered list is built from it.
        getImageList();
    }

    /**
     * Any parse failure, including a null value, returns def.
     */
    private static int toInt(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Returns 0 for any text that UtilString.checkNum rejects.
     */
    private static float toFloat(String value) {
        if (UtilString.checkNum(value)) {
            return Float.valueOf(value);
        }
        return 0;
    }

    /**
     * 使用する印の一覧 (SelectMarkAdapter.mThumbIds less the hidden ones)
     */
    public static void getImageList() {
        // Splitting an empty mNouseMark gives one empty entry, and leading or doubled commas give
        // more; these are skipped, so an empty setting hides nothing.
        List<String> nouse = new ArrayList<String>();
        for (String name : mNouseMark.split(",")) {
            if (!name.equals("")) {
                nouse.add(name);
            }
        }
        // Keeps the order of SelectMarkAdapter.mThumbIds, dropping only the hidden names.
        List<String> list = new ArrayList<String>();
        for (String name : SelectMarkAdapter.mThumbIds) {
            if (!nouse.contains(name)) {
                list.add(name);
            }
        }
        mImageList = list;
    }

    /**
     * 印の位置 (-1: not in the list)
     */
    public static int getImagePos(String name) {
        // The position is in the filtered list, so a mark hidden by mNouseMark gives -1 even
        // though it is in mThumbIds.
        return mImageList.indexOf(name);
    }

    /**
     * 写真のファイル名 (APPDIR + picnum + ".jpg")
     */
    public static String getPicnum(LadyDetail ladyDetail) {
        // The picture id as decimal text; ImageAdapter adds the directory and ".jpg".
        return String.valueOf(ladyDetail.getPicid());
    }

    public static CharSequence getFromHtml(Context context, String text, int width) {
        return PopupWindowSyosai.getFromHtml(context, text, width);
    }

    /**
     * 設定単位の体重 → kg
     */
    public static double getKg(float weight) {
        // Example: 110 lb gives 110 × 0.45359237 ≈ 49.9 kg. With the kg setting the value passes
        // through unchanged.
        if (mUnitofweight.equals("0")) {
            return weight;
        }
        return weight * LB;
    }

    public static double getLbfromKg(double kg) {
        // Converts regardless of the unit setting; 50 kg gives about 110.23 lb.
        return kg / LB;
    }

    /**
     * 設定単位の身長 → cm
     */
    public static double getCm(float height) {
        if (mUnitofheight.equals("0")) {
            return height;
        }
        // Example: 63 in gives 160.02 cm.
        return height * INCH;
    }

    /**
     * 年齢 (-1: no birthday)
     */
    private static int getAge() {
        // A null result from UtilString.toCalendar means there is no usable birthday, and gives
        // -1.
        Calendar birth = UtilString.toCalendar(mBaseBirthday, Calendar.getInstance());
        if (birth == null) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        // Takes the year difference, then subtracts one if this year's birthday is still ahead.
        // Someone born on 15 June is, on 10 June, one year younger than the plain difference.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // 誕生日前
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 基礎代謝 kcal (Harris-Benedict); 0 without weight, height or birthday
     */
    public static double getBmr(float weight) {
        // All inputs are converted to kilograms and centimetres first, so the formula holds for
        // either unit setting.
        int age = getAge();
        double kg = getKg(weight);
        double cm = getCm(mBaseHeight);
        // A missing weight, height or birthday gives 0 instead of a partial result.
        if (kg <= 0 || cm <= 0 || age < 0) {
            return 0;
        }
        // Gender "0" uses the first set of coefficients; any other value uses the second. Example
        // for "0": 50 kg, 160 cm and age 30 give 655.0955 + 478.17 + 295.936 − 140.268 ≈ 1289
        // kcal.
        if (mBaseGender.equals("0")) {
            return 655.0955 + 9.5634 * kg + 1.8496 * cm - 4.6756 * age;
        }
        return 66.4730 + 13.7516 * kg + 5.0033 * cm - 6.7550 * age;
    }

    /**
     * 標準体脂肪率 [low, high] by gender and age ("" without birthday)
     */
    public static List<String> getBodyfatperStandard() {
        // Always returns two entries, low then high, so callers can read index 0 and 1 without
        // checking the size.
        List<String> list = new ArrayList<String>();
        int age = getAge();
        if (age < 0) {
            list.add("");
            list.add("");
            return list;
        }
        int low, high;
        // Age bands are under 40, under 60, and 60 or over. For example, gender "1" at age 45
        // gives "11%" and "22%".
        if (mBaseGender.equals("0")) {
            if (age < 40) {
                low = 21; high = 33;
            } else if (age < 60) {
                low = 23; high = 34;
            } else {
                low = 24; high = 36;
            }
        } else {
            if (age < 40) {
                low = 8; high = 20;
            } else if (age < 60) {
                low = 11; high = 22;
            } else {
                low = 13; high = 25;
            }
        }
        list.add(low + "%");
        list.add(high + "%");
        return list;
    }

    /**
     * 期間内の祝日
     */
    public List<Holiday> getHoliday(Context context, String from, String to) {
        // Unlike the rest of this class this is an instance method, so callers need a FuncApp
        // object. Both bounds are inclusive, and rows come back ordered by hiduke.
        HolidayDao holidayDao = new HolidayDao(context);
        return holidayDao.list("hiduke >= ? and hiduke <= ?", new String[] {from, to}, "hiduke");
    }

    /**
     * 生理周期の判定 (MainActivity.setCalenColor と同じ規則)
     * @param starts        開始日 (新しい順)
     * @param nextAfter     対象期間より後の最初の開始日または終了日
     * @param startsAndEnds 開始日と終了日 (新しい順)
     * @return {周期の日数 (開始日 1, なし 0), YOTEICOLOR / JISSAICOLOR / 0, flower3 / circle5 / 0}
     */
    public static int[] getSeiri(int year, int month, int day, List<Lady> starts,
            List<Lady> nextAfter, List<Lady> startsAndEnds) {
        int[] ret = {0, 0, 0};
        // hiduke is the target as a date string, compared later with the start record's hiduke;
        // targetid is its day number for differenceDays.
        String hiduke = UtilString.dateformat(year, month, day);
        long targetid = UtilString.getJuliusGetL(year, month, day);

        // 平均日数を割り出す
        if (mBaseHukisoku && starts.size() > 0) {
            int findcount = 0;
            long[] data = new long[starts.size()];
            for (int i = 0; i < starts.size(); i++) {
                // starts is newest first. The loop stops at the first start that lies after the
                // target day (a positive difference) or once five are kept.
                if (UtilString.differenceDays(starts.get(i).getHidukeU(), targetid) > 0) {
                    break;
                }
                if (findcount >= 5) {
                    break;
                }
                data[findcount] = starts.get(i).getHidukeU();
                findcount++;
            }
            if (findcount >= 3) {
                int total = 0;
                // Only filled slots count: unused array slots stay 0 and the data[i + 1] > 0 test
                // skips them. Example: three starts 30 and 26 days apart give a total of 56 and
                // mCalcPeriod 56 / 2 = 28.
                for (int i = 0; i < data.length - 1; i++) {
                    if (data[i + 1] > 0) {
                        total = total + UtilString.differenceDays(data[i], data[i + 1]);
                    }
                }
                // This writes the shared static field, so later calls and other screens use the
                // average until getSharedPreferences resets it.
                mCalcPeriod = total / (findcount - 1);
            }
        }

        // Number of days from a start that count as the period when a future one is projected.
        int target = mCalcNumberofdays;

        boolean hit = false;
        // A record after the target period means the target is not in the latest cycle; this
        // blocks the modulo projection and clears forecast colours below.
        if (nextAfter.size() > 0) {
            hit = true;
        }

        Lady susumuData = null;
        Lady susumuFinishData = null;
        Lady nextStartData = null;
        int jikkaiColor = 0;

        // Walks from the oldest record (the end of the newest-first list) forward. Records on or
        // before the target update the latest start seen. The first later start becomes
        // nextStartData and ends the walk, while a later end record only sets hit.
        for (int j = startsAndEnds.size() - 1; j >= 0; j--) {
            int soutaitime = UtilString.differenceDays(startsAndEnds.get(j).getHidukeU(), targetid);
            if (soutaitime > 0) {
                hit = true;
                if (startsAndEnds.get(j).getStart().equals("Y")) {
                    nextStartData = startsAndEnds.get(j);
                    break;
                }
            } else {
                // A record on the target day itself is real data, so that day is coloured as
                // actual.
                if (soutaitime == 0) {
                    jikkaiColor = MainActivity.JISSAICOLOR;
                }
                if (startsAndEnds.get(j).getStart().equals("Y")) {
                    susumuData = startsAndEnds.get(j);
                    susumuFinishData = null;
                    // For each start, the matching end is the oldest end record 1 to 20 days after
                    // it. If none falls in that window, susumuFinishData stays null.
                    for (int i = startsAndEnds.size() - 1; i >= 0; i--) {
                        if (startsAndEnds.get(i).getEnd().equals("Y")) {
                            int diff = UtilString.differenceDays(startsAndEnds.get(i).getHidukeU(),
                                    susumuData.getHidukeU());
                            if (diff > 0 && diff <= 20) {
                                susumuFinishData = startsAndEnds.get(i);
                                break;
                            }
                        }
                    }
                }
            }
        }

        int stargettimeK = 0;
        if (susumuData != null) {
            // stargettime is the number of days from the latest start to the target. ftargettime
            // is the number of days from the end record to the target, and is negative when the
            // end comes first.
            int stargettime = UtilString.differenceDays(targetid, susumuData.getHidukeU());
            int ftargettime = susumuFinishData != null
                    ? UtilString.differenceDays(susumuFinishData.getHidukeU(), targetid) : 0;
            // Projects by wrapping modulo the period only when nothing lies after the target and
            // the period has ended or has no end record. Example: period 28 and 30 days since the
            // start give 30 % 28 + 1 = 3, day 3 of a projected cycle; otherwise the count runs on
            // and gives 31.
            if (!hit && (susumuFinishData == null || ftargettime < 0)) {
                stargettimeK = stargettime % mCalcPeriod + 1;
            } else {
                stargettimeK = stargettime + 1;
            }
            ret[0] = stargettimeK;

            if (stargettime >= 0) {
                if (susumuFinishData != null) {
                    // Days up to and including the end record's day are actual. After it, a
                    // forecast needs at least one whole period since the start and a projected day
                    // within the first mCalcNumberofdays.
                    if (UtilString.differenceDays(targetid, susumuFinishData.getHidukeU()) <= 0) {
                        jikkaiColor = MainActivity.JISSAICOLOR;
                    } else if (stargettime / mCalcPeriod > 0
                            && stargettimeK >= 1 && stargettimeK <= target) {
                        jikkaiColor = MainActivity.YOTEICOLOR;
                    }
                } else if (hiduke.equals(susumuData.getHiduke())) {
                    jikkaiColor = MainActivity.JISSAICOLOR;
                } else if (jikkaiColor == 0 && stargettimeK >= 1 && stargettimeK <= target) {
                    jikkaiColor = MainActivity.YOTEICOLOR;
                }
            }
        }

        // 先の日付がある場合は予定を表示しない
        if (jikkaiColor == MainActivity.YOTEICOLOR && hit) {
            jikkaiColor = 0;
        }
        ret[1] = jikkaiColor;

        // Ovulation marks go only on days with no period colour. hairan is the number of days left
        // before the next start: the recorded one if there is one, otherwise the projected one.
        if (susumuData != null && jikkaiColor == 0) {
            int hairan;
            if (nextStartData == null) {
                hairan = mCalcPeriod - stargettimeK + 1;
            } else {
                hairan = UtilString.differenceDays(nextStartData.getHidukeU(), targetid);
            }
            // Example: period 28 on cycle day 15 gives hairan 28 − 15 + 1 = 14, equal to the
            // default mCalcHairan, so flower3. Values 11 to 13 or 15 to 20 give circle5, the
            // latter only after the end record when one exists.
            if (hairan == mCalcHairan) {
                ret[2] = R.drawable.flower3;
            } else if (hairan < mCalcHairan && mCalcHairan - hairan <= 3) {
                ret[2] = R.drawable.circle5;
            } else if (hairan > mCalcHairan && hairan - mCalcHairan < 7) {
                if (susumuFinishData != null) {
                    if (UtilString.differenceDays(targetid, susumuFinishData.getHidukeU()) > 0) {
                        ret[2] = R.drawable.circle5;
                    }
                } else {
                    ret[2] = R.drawable.circle5;
                }
            }
        }
        return ret;
    }
}
