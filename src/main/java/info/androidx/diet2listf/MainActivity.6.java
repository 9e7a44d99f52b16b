package info.androidx.diet2listf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import info.androidx.diet2listf.db.DayMemo;
import info.androidx.diet2listf.db.DayMemoDao;
import info.androidx.diet2listf.db.Holiday;
import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.util.AbstractBaseActivity;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilString;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Month calendar screen. Each cell of the day grid shows the day number plus up to a record's
 * marks, sized from the measured view size.
 */
public class MainActivity extends AbstractBaseActivity  implements DialogCalcImple, DialogMarkImple {

    /**
     * Each row is one background choice, picked by FuncApp.mBackImage_key; column 0 is the
     * week-title row drawable. The key must stay below the row count.
     */
    public static final String[][] mImageBack = {{"week_background", "haikeifoot"}, {"week_backgroundp", "haikeifootp"},
            {"week_backgroundb", "haikeifootb"}};

    private TextView mTextviewOther;

    private int year, month, day;
    private int startDay;
    private int lastDate;

    private Calendar mTmpcal = Calendar.getInstance();

    private ImageView btnWeek1, btnWeek2;
    private ImageView btnIconset1, btnIconset2;

    private DayMemoDao mDayMemoDao;
    private LadyDao mLadyDao;
    private OsiraseDao mOsiraseDao;

    private List<Lady> mPreSeiriList;
    private List<Lady> mPreSeiriStartList;
    private List<Lady> mNextSeiriList;
    private List<DayMemo> mDayMemolist;
    private List<Holiday> mHolidayList;
    private List<Osirase> mOsiraseList;
    private Lady mSeleLady;

    private FuncApp mFuncApp = new FuncApp();
    private static DecimalFormat df = new DecimalFormat("##,###.##");

    private View mViewcal1;
    private View mViewNow;
    private View.OnClickListener weekClickListener;

    private TextView[][][] cells;

    private boolean mBolOneDayDone;

    private TextView mSeleCalone;
    private boolean mBolcalenLong;

    /**
     * Returns {mark, delta html}. The mark compares weight with the latest earlier record that has
     * a value: "down2"/"up2" beyond 0.2, otherwise "down"/"up", and "nochage" when equal, when no
     * earlier record exists, or when either value is not positive.
     */
    private static String[] getUpDownMark(Context context, Lady lady, float weight, int inttarget) {

        LadyDao ladyDao;
        List<Lady> mItemlist;
        ladyDao = new LadyDao(context);

        // Dates are compared as text, so hiduke must sort in date order as a string for "latest
        // earlier" to hold.
        String strcond = "hiduke < '" + lady.getHiduke()
                + "'";
        String strorder = "hiduke DESC";
        // Targets 1 and 2 filter on a non-empty text column. Any other value filters on a positive
        // main weight.
        if (inttarget == 1) {
            strcond += " AND weight1 <> ''";
        } else if (inttarget == 2) {
            strcond += " AND weight2  <> ''";
        } else {
            strcond += " AND weight > 0";
        }

        mItemlist = ladyDao.listOne(strcond, strorder);
        String[] retmark = {"", ""};
        String retmark1 = "nochage";
        float fCha = 0;
        float fPreWeight;
        if (mItemlist.size() > 0) {
            if (inttarget == 1) {
                fPreWeight = mItemlist.get(0).getWeight1f();
            } else if (inttarget == 2) {
                fPreWeight = mItemlist.get(0).getWeight2f();
            } else {
                fPreWeight = mItemlist.get(0).getWeight();
            }
            if (fPreWeight > 0 && weight > 0) {
                // fCha stays 0 unless both values are positive, so the delta text falls back to "
                // (-)".
                fCha = weight - fPreWeight;
                if (fPreWeight > weight) {
                    if (fPreWeight - weight > 0.2) {
                        retmark1 = "down2";
                    } else {
                        retmark1 = "down";
                    }
                } else if (fPreWeight < weight) {
                    if (fCha > 0.2) {
                        retmark1 = "up2";
                    } else {
                        retmark1 = "up";
                    }
                }
            }
        }
        retmark[0] = retmark1;
        String strval = "";
        DecimalFormat df2 = new DecimalFormat("#,###.##");
        if (fCha > 0) {
            double d = fCha;
            // Nudges the float-to-double value up by a tiny amount and truncates at nine decimals
            // before two-decimal formatting. A float 0.3 widens to 0.30000001192…, which becomes
            // 0.300000011 and shows as "0.3".
            d += 0.000000000005;
            d = Math.floor(d * 1000000000) / 1000000000;
            strval += " (<font color=#FF0066>+" + df2.format(d) + FuncApp.mUnitofweight_name + "</font>)";
        } else if (fCha < 0) {
            double d = -1 * fCha;
            d += 0.000000000005;
            d = Math.floor(d * 1000000000) / 1000000000;
            strval += " (<font color=#3300FF>-" + df2.format(d) + FuncApp.mUnitofweight_name + "</font>)";
        } else {
            strval += " (-)";
        }
        retmark[1] = strval;

        return retmark;
    }

    /**
     * Same as getUpDownMark but for body-fat values; the delta text ends in "%" instead of the
     * weight unit.
     */
    private static String[] getUpDownMarkBfp(Context context, Lady lady, float weight, int inttarget) {

        LadyDao ladyDao;
        List<Lady> mItemlist;
        ladyDao = new LadyDao(context);

        String strcond = "hiduke < '" + lady.getHiduke()
                + "'";
        String strorder = "hiduke DESC";
        if (inttarget == 1) {
            strcond += " AND bodyfatper <> ''";
        } else if (inttarget == 2) {
            strcond += " AND bodyfatper2  <> ''";
        } else {
            strcond += " AND bodyfatper > 0";
        }

        mItemlist = ladyDao.listOne(strcond, strorder);
        String[] retmark = {"", ""};
        String retmark1 = "nochage";
        float fCha = 0;
        float fPreWeight;
        if (mItemlist.size() > 0) {
            if (inttarget == 1) {
                fPreWeight = mItemlist.get(0).getBodyfatperf();
            } else if (inttarget == 2) {
                fPreWeight = mItemlist.get(0).getBodyfatper2f();
            } else {
                fPreWeight = mItemlist.get(0).getBodyfatperf();
            }
            if (fPreWeight > 0 && weight > 0) {
                fCha = weight - fPreWeight;
                if (fPreWeight > weight) {
                    if (fPreWeight - weight > 0.2) {
                        retmark1 = "down2";
                    } else {
                        retmark1 = "down";
                    }
                } else if (fPreWeight < weight) {
                    if (fCha > 0.2) {
                        retmark1 = "up2";
                    } else {
                        retmark1 = "up";
                    }
                }
            }
        }
        retmark[0] = retmark1;
        String strval = "";
        DecimalFormat df2 = new DecimalFormat("#,###.##");
        if (fCha > 0) {
            double d = fCha;
            d += 0.000000000005;
            d = Math.floor(d * 1000000000) / 1000000000;
            strval += " (<font color=#FF0066>+" + df2.format(d) + "%</font>)";
        } else if (fCha < 0) {
            double d = -1 * fCha;
            d += 0.000000000005;
            d = Math.floor(d * 1000000000) / 1000000000;
            strval += " (<font color=#3300FF>-" + df2.format(d) + "%</font>)";
        } else {
            strval += " (-)";
        }
        retmark[1] = strval;

        return retmark;
    }

    /**
     * A tap on a blank cell (outside the month) does nothing. Otherwise the old selection is
     * redrawn unselected before the new cell is drawn selected.
     */
    public void onClickText(View view, boolean bolLong) {

        TextView v = (TextView) view;
        if (v.getText().toString().equals("")) {
            return;
        }

        if (mSeleCalone != null) {
            // Failures while restoring the old cell are only logged, so a bad old cell cannot
            // block the new selection.
            try {
                day = Integer.parseInt(mSeleCalone.getText().toString());
                String strday = UtilString.dateformat(year, month, day);
                mTmpcal = UtilString.toCalendar(year, month, day,
                        mTmpcal);
                int intweek = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
                setToday(mSeleCalone, strday, year, month, day, intweek, false);
            } catch (Exception e) {
                android.util.Log.v("aaa", e.toString());
            }
        }

        mSeleCalone = v;
        day = Integer.parseInt(mSeleCalone.getText().toString());
        String strday = UtilString.dateformat(year, month, day);
        mTmpcal = UtilString.toCalendar(year, month, day,
                mTmpcal);
        int intweek = 0;
        try {
            intweek = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (Exception e) {
            android.util.Log.v("aaa", e.toString());
        }

        // Runs before setToday so the new cell is drawn after the selected-day work has run.
        selectedTask();
        setToday(mSeleCalone, strday, year, month, day, intweek, true);

        mBolcalenLong = false;
        return;

    }


    /**
     * Builds the visible month: start column, month length, data lists for the month, the weight
     * summary, cell sizes and every cell's content.
     */
    private void calcFields() {

        int lastDate;
        int firstDate;

        Calendar cal = Calendar.getInstance();

        cal.clear();
        cal.set(year, (month - 1), 1);
        firstDate = cal.get(Calendar.DAY_OF_WEEK);
        // Turns DAY_OF_WEEK (1 = Sunday) into the grid column of day 1, counted from
        // FuncApp.mStartweek_key. If day 1 is a Wednesday (4) and the start key is 1: (3 + 6) % 7
        // = 2, the third column.
        firstDate = firstDate - 1 + (7 - FuncApp.mStartweek_key);
        firstDate = firstDate % 7;

        // First of next month minus one day gives this month's last day, e.g. 30 for a 30-day
        // month.
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        lastDate = cal.get(Calendar.DAY_OF_MONTH);
        this.startDay = firstDate;
        this.lastDate = lastDate;

        mTmpcal = UtilString.toCalendar(year, month, day,
                mTmpcal);
        // If the stored day cannot be read back for this month, it falls back to the month's last
        // day.
        try {
            int i = mTmpcal.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            day = lastDate;
        }


        String strstart, strend;
        strstart = UtilString.dateformat(year, month, 1);
        cal.set(year, (month - 1), 1);
        int iDays =
                cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        strend = UtilString.dateformat(year, month, iDays);
        mHolidayList = mFuncApp.getHoliday((MainActivity) this,
                strstart, strend);

        String strcond = "(" + "hiduke >= ?" +
                " and " + "hiduke <= ?"
                + ")";
        String[] strarray = {strstart, strend};
        mDayMemolist = mDayMemoDao.list(strcond, strarray, "hiduke");

        int nextyear, nextmonth;
        nextyear = year;
        nextmonth = month + 2;
        if (nextmonth >= 13) {
            nextyear++;
            nextmonth = 2;
        }
        String nexttarget = UtilString.dateformat(nextyear, nextmonth, 1);
        mOsiraseList = mOsiraseDao.list(null, null, "jikanfrom,title,_id");

        // Period start/end marks up to the first day of nextyear/nextmonth, newest first, at most
        // 8.
        strcond = "hiduke <= '" + nexttarget + "'";
        strcond += " AND (start = 'Y'" + " OR end = 'Y')";
        mPreSeiriList = mLadyDao.listLimit(strcond, "hiduke DESC", 8);

        strcond = "hiduke <= '" + nexttarget + "'";
        strcond += " AND start = 'Y'";
        mPreSeiriStartList = mLadyDao.listLimit(strcond, "hiduke DESC", 8);

        // Only the first start/end mark after this month, oldest first.
        strcond = "hiduke > '" + strend + "'";
        strcond += " AND (start = 'Y'" + " OR end = 'Y')";
        mNextSeiriList = mLadyDao.listLimit(strcond, "hiduke", 1);

        strcond = "(" + "hiduke >= ?" +
                " and " + "hiduke <= ?"
                + ")";
        strarray[0] = strstart;
        strarray[1] = strend;
        List<Lady> tasklist = mLadyDao.list(strcond, strarray, "hiduke,_id");

        float startweight;
        startweight = FuncApp.mBaseWeight;

        float todayweight;
        strcond = "weight > 0";
        List<Lady> ladylist = mLadyDao.listOne(strcond, "hiduke DESC");
        float f1;
        // Shows the change from FuncApp.mBaseWeight to the latest positive weight. With no weight
        // recorded, the base weight itself is shown. Example: base 60 and latest 58.5 show -1.5.
        if (ladylist.size() > 0) {
            todayweight = ladylist.get(0).getWeight();
            f1 = todayweight - FuncApp.mBaseWeight;
        } else {
            f1 = startweight;
        }

        mTextviewOther.setText(getText(R.string.after) + " " + UtilEtc.getCalcLocateString(df.format(f1)) + FuncApp.mUnitofweight_name);

        int[] viewWidth = {0, 0, 0, 0, 0, 0, 0};
        int iW = 0;
        int iRest;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the grid takes half the width. Example: 1080 px portrait gives iW 154
            // and iRest 2, so the loop adds one pixel to columns 0, 1 and 2.
            iW = mviewWidth * 1 / 2 / 7;
            iRest = mviewWidth * 1 / 2 - iW * 7;
        } else {
            iW = mviewWidth / 7;
            iRest = mviewWidth - iW * 7;
        }
        // leftover pixels widen the first columns by one each
        for (; iRest >= 0; iRest--) {
            viewWidth[iRest] = 1;
        }

        double dVH, dH;

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ads);
        if (mviewHeight <= 720) {
            dVH = mviewHeight - linearLayout.getLayoutParams().height;
            // Six day rows share 40% of the height left after the ad bar. Example: (1280 - 100) *
            // 0.4 / 6 ≈ 78 px per row.
            dVH = dVH * 0.4;
        } else {
            dVH = mviewHeight - linearLayout.getLayoutParams().height;
            dVH = dVH * 0.4;
        }
        dH = dVH / 6;
        int viewHeight = 0;
        viewHeight = (int) dH;

        TableRow tableRow = (TableRow) mViewNow.findViewById(R.id.rowlayoutcal);
        tableRow.setBackgroundResource(getResources().getIdentifier(mImageBack[FuncApp.mBackImage_key][0], "drawable", getPackageName()));

        LinearLayout weekButtonLayout = (LinearLayout) mViewNow.findViewById(R.id.linearlayoutweekbutton);
        weekButtonLayout.setOnClickListener(weekClickListener);
        // The week-button area spans two columns and one row.
        weekButtonLayout.getLayoutParams().width = iW * 2;
        weekButtonLayout.getLayoutParams().height = viewHeight;

        btnWeek1.getLayoutParams().width = iW;
        btnWeek2.getLayoutParams().width = iW;
        btnWeek1.getLayoutParams().height = viewHeight;
        btnWeek2.getLayoutParams().height = viewHeight;
        btnIconset1.getLayoutParams().width = iW;
        btnIconset1.getLayoutParams().height = viewHeight;
        btnIconset2.getLayoutParams().width = iW;
        btnIconset2.getLayoutParams().height = viewHeight;

        UtilString.toCalendar(mSeleLady.getHiduke(), mTmpcal);

        int weekIndex = 0;
        int weekcnt = 0;

        for (int rowi = 0; rowi < mCellsId.length; rowi++) {
            for (int colj = 0; colj < mCellsId[rowi].length; colj++) {
                // Reset for each cell before it is drawn.
                mBolOneDayDone = false;

                // Weekday of this column, 0 = Sunday, after shifting by the start-of-week key.
                int wi = (FuncApp.mStartweek_key + colj) % 7;

                TextView ve;
                // Two calendar views exist, each with its own cell array. Only the one now shown
                // is filled.
                if (mViewNow == mViewcal1) {
                    ve = cells[0][rowi][colj];
                } else {
                    ve = cells[1][rowi][colj];
                }

                // The first pass also sets the weekday titles, their colours and their widths.
                if (rowi == 0) {
                    TextView ce = new TextView(this);
                    switch (colj) {
                        case 0:
                            ce = (TextView) mViewNow.findViewById(R.id.caltitle01);
                            break;
                        case 1:
                            ce = (TextView) mViewNow.findViewById(R.id.caltitle02);
                            break;
                        case 2:
                            ce = (TextView) mViewNow.findViewById(R.id.caltitle03);
                            break;
                        case 3:
                            ce = (TextView) mViewNow.findViewById(R.id.caltitle04);
                            break;
                        case 4:
                            ce = (TextView) mViewNow.findViewById(R.id.caltitle05);
                            break;
                        case 5:
                            ce = (TextView) mViewNow.findViewById(R.id.caltitle06);
                            break;
                        case 6:
                            ce = (TextView) mViewNow.findViewById(R.id.caltitle07);
                            break;
                        default:
                            break;
                    }
                    ce.setText(getText(ConstApp.WEEKNANME[wi]));
                    switch (wi) {
                        case 0:
                            ce.setTextColor(FuncApp.mFontSunColor);
                            ce.setBackgroundColor(Color.parseColor("#DCDDDD"));
                            break;
                        case 1:
                            ce.setTextColor(Color.WHITE);
                            ce.setBackgroundColor(Color.parseColor("#F99BDD"));
                            break;
                        case 2:
                            ce.setTextColor(Color.WHITE);
                            ce.setBackgroundColor(Color.parseColor("#B5B5B6"));
                            break;
                        case 3:
                            ce.setTextColor(Color.WHITE);
                            ce.setBackgroundColor(Color.parseColor("#B3DD6B"));
                            break;
                        case 4:
                            ce.setTextColor(Color.WHITE);
                            ce.setBackgroundColor(Color.parseColor("#B5B5B6"));
                            break;
                        case 5:
                            ce.setTextColor(Color.WHITE);
                            ce.setBackgroundColor(Color.parseColor("#F8B62D"));
                            break;
                        case 6:
                            ce.setTextColor(FuncApp.mFontSatColor);
                            ce.setBackgroundColor(Color.parseColor("#DCDDDD"));
                            break;
                        default:
                            break;
                    }

                    // viewWidth holds only the 0/1 extra pixel, so the title width matches the
                    // cell width.
                    ce.setWidth(viewWidth[colj] + iW);
                    setTextSize(ce);
                }

                RelativeLayout r = (RelativeLayout) ve.getParent();
                r.getLayoutParams().width = viewWidth[colj] + iW;
                r.getLayoutParams().height = viewHeight;
                // Each cell's background and day highlight are reset here so marks from the last
                // drawing don't linger.
                r.setBackgroundResource(R.drawable.oneback);

                TextView cd = (TextView) ((View) ((View) ve.getParent())).findViewById(
                        R.id.calday);
                cd.setBackgroundResource(0);

                TextView ct = (TextView) ((View) ((View) ve.getParent())).findViewById(
                        R.id.calcell);
                setTextSize(cd);
                // A fully transparent colour hides calcell's text while it still fills the row
                // height.
                ct.setTextColor(Color.parseColor("#00000000"));

                ct.getLayoutParams().height = viewHeight;

                ImageView ci = (ImageView) ((View) ((View) ve.getParent())).findViewById(
                        R.id.calcellimgrt);
                ImageView cim = (ImageView) ((View) ((View) ve.getParent())).findViewById(
                        R.id.calcellimgrm);
                ImageView cib = (ImageView) ((View) ((View) ve.getParent())).findViewById(
                        R.id.calcellimgrb);
                ImageView cimm = (ImageView) ((View) ((View) ve.getParent())).findViewById(
                        R.id.calcellimgmm);
                ImageView cimgl = (ImageView) ((View) ((View) ve.getParent())).findViewById(
                        R.id.calcellimg);
                ImageView cimage = (ImageView) ((View) ((View) ve.getParent())).findViewById(
                        R.id.calcellimglt);

                ImageView cimg3 = (ImageView) ((View) ((View) ve.getParent())).findViewById(
                        R.id.calcellimg3);
                ImageView cimg2 = (ImageView) ((View) ((View) ve.getParent())).findViewById(
                        R.id.calcellimg2);
                TextView cl = (TextView) ((View) ((View) ve.getParent())).findViewById(
                        R.id.calcelllt);
                TextView cb = (TextView) ((View) ((View) ve.getParent())).findViewById(
                        R.id.calcellrb);

                ci.getLayoutParams().height = viewHeight / 3;
                ci.getLayoutParams().width = viewHeight / 3;
                cim.getLayoutParams().height = viewHeight / 3;
                cim.getLayoutParams().width = viewHeight / 3;
                cib.getLayoutParams().height = viewHeight / 3;
                cib.getLayoutParams().width = viewHeight / 3;
                cimgl.getLayoutParams().height = (int) (viewHeight * 0.8);
                cimgl.getLayoutParams().width = (int) (viewHeight * 0.8);
                cimage.getLayoutParams().height = viewHeight / 6;
                cimage.getLayoutParams().width = viewHeight / 3;

                cimg2.getLayoutParams().height = viewHeight / 2;
                cimg2.getLayoutParams().width = (viewWidth[colj] + iW) / 3;
                cimg3.getLayoutParams().height = viewHeight / 3;
                cimg3.getLayoutParams().width = viewHeight / 2;

                cl.getLayoutParams().height = (int) (viewHeight * 0.4);
                cl.getLayoutParams().width = (int) (viewHeight * 0.4);
                cb.getLayoutParams().height = viewHeight * 5 / 12;

                cimm.getLayoutParams().height = (int) (viewHeight * 0.4);
                cimm.getLayoutParams().width = (int) (viewHeight * 0.4);


                // Day number for this cell. The condition keeps it within 1..lastDate. With
                // startDay 2, cells 0 and 1 stay blank and cell 2 is day 1.
                int iday = (rowi * mCellsId[rowi].length
                        + colj) - this.startDay + 1;
                if ((rowi * mCellsId[rowi].length
                        + colj) - this.startDay >= 0
                        && this.lastDate + this.startDay
                        - (rowi * mCellsId[rowi].length
                        + colj) > 0) {
                    String strday = UtilString.dateformat(year, month, iday);

                    // cal still points at day 1, so the first in-month cell takes day 1's weekday.
                    // Each later cell steps by one, and weekcnt grows after Saturday (7).
                    if (weekIndex == 0) {
                        weekIndex = cal.get(Calendar.DAY_OF_WEEK);
                    } else {
                        weekIndex++;
                        if (weekIndex > 7) {
                            weekcnt++;
                            weekIndex = 1;
                        }
                    }
                    if (weekcnt == 0) {
                        weekcnt = cal.get(Calendar.WEEK_OF_MONTH);
                    }
                    ve.setText(String.valueOf(iday));
                    cd.setText(String.valueOf(iday));
                    // The tag keeps the day number on the cell for later lookups; out-of-month
                    // cells get "".
                    cd.setTag(R.string.keyday, String.valueOf(iday));

                    // The first call resets the cell with no record. The second applies only the
                    // day's first record, if any.
                    setCalenColor(ve, strday, null, year, month, iday, 0, 0, 0, wi);

                    List<Lady> ladylistarray = null;
                    ladylistarray = getListSelecedAllTask(iday, false, tasklist);

                    if (ladylistarray.size() > 0) {
                        setCalenColor(ve, strday, ladylistarray.get(0), year, month, iday, weekIndex, weekcnt, iDays, wi);
                    }

                } else {
                    // Cells outside the month are reset and emptied, so taps on them return early
                    // in onClickText.
                    setCalenColor(ve, null, null, 0, 0, 0, 0, 0, 0, 0);

                    ve.setText("");
                    cd.setText("");
                    cd.setTag(R.string.keyday, "");
                }

            }
        }

    }

}
