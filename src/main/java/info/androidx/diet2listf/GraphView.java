/*
 * Draws a scrollable chart of per-day values from a list of Lady records and lets the user tap a
 * point to open a popup for it. The constructor stores the graph mode, calls setData, which turns
 * each record into one or two Plot entries and computes the padded value range, and then fixes the
 * view width. onDraw and onTouchEvent each call setPoint first, so the pixel scale (dx, dy,
 * height) always follows the current view size. onDraw then paints layers in a fixed order: grid
 * lines, date strip, numbered strips, column shading, the connected series with max/min lines, the
 * selection ring and a target line. The touch code repeats onDraw's coordinate formula to find the
 * nearest point.
 */
package info.androidx.diet2listf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the parsed data, the computed value range and the last pixel scale as fields shared by
 * setData, setPoint, onDraw and onTouchEvent.
 */
public class GraphView extends View {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("M/dd");

    private Context mContext;
    private Paint paint;
    private Paint paint_date;
    public final static int LEN_DAY = 30;
    /**
     * Every x position, in the date strip and in the plots alike, is shifted right by this many
     * pixels.
     */
    public final static int X_YOHAKU = 30; // 左の余白
    private int width;
    private int height;
    /**
     * Number of calendar days from the first to the last record inclusive, set by setPoint from
     * minTime and maxTime.
     */
    private int nx;
    /**
     * Value span maxWeight - minWeight, kept at 1 or more so the division that gives dy stays
     * finite.
     */
    private float ny;
    /**
     * Padded top and bottom of the vertical axis after setData; they cover every positive value
     * and any FuncApp target, so they are not the data extremes.
     */
    private float maxWeight;
    private float minWeight;
    /**
     * Extremes of the first value of each record only; the minimum starts at Float.MAX_VALUE and
     * stays there when no positive first value is seen.
     */
    private float maxWeight1;
    private float minWeight1;
    /**
     * Same as the pair above for the second value of each record.
     */
    private float maxWeight2;
    private float minWeight2;
    /**
     * Bounds used for the max/min rings and lines of series 0, with the pair below for series 1.
     * For GRAPH_WEIGHT and GRAPH_BODYFATPER both values are merged into series 0 and series 1's
     * pair is set to 0.
     */
    private float maxRealWeight; // 最大
    private float minRealWeight; // 最小
    private float maxRealWeight2; // 最大
    private float minRealWeight2; // 最小
    private long minRealTime;
    private long maxRealTime;
    /**
     * Earliest and latest record dates in milliseconds, while Plot.time holds whole days; callers
     * convert minTime to days before subtracting.
     */
    private long maxTime;
    private long minTime;
    /**
     * Pixels per day and pixels per value unit, recomputed by setPoint before every draw and every
     * tap.
     */
    private float dx;
    private float dy;
    /**
     * Height of the bottom date strip. It is static and rewritten by setPoint, so all GraphView
     * instances share the last value computed.
     */
    public static int DIV_HEIGHT = 100;
    /**
     * Height of the band just below the plot area that holds the coloured strips and their
     * numbers; plotted points are also lifted by this amount.
     */
    public static int DIV_HEIGHTHI = 40;
    /**
     * Series 0 in record order; plots2 holds series 1 and only gets entries in GRAPH_KETUATU mode.
     */
    private List<Plot> plots = null;
    private List<Plot> plots2 = null;
    /**
     * When true the view keeps the width passed in and onDraw writes fewer day labels and strip
     * numbers.
     */
    public boolean mIsFit = false;
    public final static int GRAPH_MARGINRIGHT = 0;
    /**
     * Compared against 1 to 4 in onDraw to thin out labels; the constructor's width branches give
     * every value the same result.
     */
    private int mNowGraphMonth;
    /**
     * Selects a Graph2Activity.GRAPH_* mode; setData branches on it, so it must be assigned before
     * setData runs.
     */
    private int mNowGraph;
    /**
     * Averages computed by setData: of all positive values, of first values only and of second
     * values only.
     */
    private float mHeikin;
    private float mHeikin1;
    private float mHeikin2;
    /**
     * Position of the last tap, set only when a DOWN/UP pair counts as a tap.
     */
    private float x;
    private float y;
    private boolean mIsTouch = false;
    /**
     * Pixel position of the selected point, drawn as a ring by onDraw; null means nothing is
     * selected.
     */
    private PointF mSelePoint;
    /**
     * View the popup is shown over.
     */
    private View mParentView;
    /**
     * Position of the last DOWN, compared with the UP position to tell a tap from a drag.
     */
    private float lastTouchX;
    private float lastTouchY;

    /**
     * One drawable point. time is a whole-day number, data the value (0 when missing), kubun is
     * null for records without a rowid, and half is 1 for the second value of a record, which
     * shifts x right by dx/2. The extension fields are copied from the record and only steer
     * strips, numbers and shading in onDraw.
     */
    class Plot {

        long time;
        float data;
        String kubun;
        int half;
        String extension;
        String extension2;
        String extension3;
        int extensioni;
        int extensioni2;
        int extensioni3;

        String hiduke;
        long rowid;

        Plot(long time, float data, String kubun, int half,
             String extension, String extension2, String extension3,
             int extensioni,  int extensioni2, int extensioni3,
             String hiduke, long rowid) {
            this.time = time;
            this.data = data;
            this.kubun = kubun;
            this.half = half;

            this.extension = extension;
            this.extension2 = extension2;
            this.extension3 = extension3;
            this.extensioni = extensioni;
            this.extensioni2 = extensioni2;
            this.extensioni3 = extensioni3;
            this.hiduke = hiduke;
            this.rowid = rowid;
        }
    }

    /**
     * mNowGraph is assigned before setData because setData branches on it. Without fit the width
     * is the given width times m, where m is 1 for up to 5 records and 3 otherwise; every period
     * branch uses the same m, so 20 records and width 1080 give a 3240 px view whatever the
     * period. The height fills the parent.
     */
    public GraphView(Context context, List<Lady> result, int width, boolean is_fit, int nowgraph_month, int nowgraph, View parentView) {
        super(context);
        this.mContext = context;
        this.mParentView = parentView;

        mIsFit = is_fit;
        mNowGraphMonth = nowgraph_month;
        mNowGraph = nowgraph;

        // paint draws the two axis lines; paint_date draws the max label, the min mark and other
        // marks after onDraw sets its colour.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(255, 100, 170));

        paint_date = new Paint();
        paint_date.setAntiAlias(true);
        paint_date.setTextSize(24);
        paint_date.setColor(Color.BLACK);

        setData(result);

        if (mIsFit) {
            this.width = width;
        } else {
            int m = 3;
            if (result.size() <= 5) {
                m = 1;
            } else {
                m = 3;
            }
            if (mNowGraphMonth == 1) {
                this.width = width*m;
            } else if (mNowGraphMonth == 2) {
                this.width = width*m;
            } else if (mNowGraphMonth == 3) {
                this.width = width*m;
            } else if (mNowGraphMonth == 4) {
                this.width = width*m;
            } else {
                this.width = width*m;
            }

        }
        setLayoutParams(new ViewGroup.LayoutParams(this.width, ViewGroup.LayoutParams.FILL_PARENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventaction = event.getAction();
        switch (eventaction ) {
            case MotionEvent.ACTION_DOWN:
                // 指をタッチした時に呼ばれる
                // touchピッチを設定
                mIsTouch = false;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 指を画面から離した時に呼ばれる
                float curX = event.getX();
                float curY = event.getY();
                // 一定範囲内のピッチ
                if ((Math.abs(lastTouchX - curX) < 25) && (Math.abs(lastTouchY - curY) < 25)) {
                    mIsTouch = true;
                }
                break;
        }
        // Only the UP of a tap gets here, since DOWN clears the flag and other actions never set
        // it.
        if (mIsTouch) {
            mIsTouch = false;
            x = event.getX();
            y = event.getY();
            Log.v("aaa", x + ":" + y);

            // Refreshes dx and dy so the hit test uses the same scale as the last draw.
            setPoint();
            Plot minPlot = new Plot(0, 0f, null, 0,
                    "", "", "",
                    0,  0,0,
                    "", -1);
            PointF pSelf = new PointF(x, y);

            PointF pLen = new PointF(x, y);
            // Linear search over series 0 only, so entries of plots2 are never hit. The x and y
            // formulas match onDraw's series loop, including the dx/2 shift for half entries and
            // the lift by DIV_HEIGHTHI.
            double min = 9999999;
            for (Plot pl : plots) {
                // pl.time is in days and minTime in milliseconds; division binds tighter than
                // subtraction, so minTime is turned into days first and px is the day offset from
                // the first record, 0 for the first day.
                float px = (float) (pl.time - minTime / 1000 / 60 / 60 / 24);
                float ppx = (px * dx + dx*pl.half/2) + X_YOHAKU;
                float ppy = (maxWeight - pl.data) * dy - DIV_HEIGHTHI;
                PointF p = new PointF(ppx, ppy);
                double l = UtilEtc.getDistance(pSelf, p);
                if (min > l) {
                    min = l;
                    minPlot = pl;
                    pLen = p;
                }
            }
            // 有効ラインタッチ
            if (min < 50) {
                mSelePoint = pLen;
                invalidate();
                // ポップアップを出す
                PopupWindow popupWindow = new PopupWindow(mContext);
                popupWindow.setLabel(minPlot.hiduke + System.getProperty("line.separator") + minPlot.data);
                popupWindow.setRowid(minPlot.rowid);
                popupWindow.show(mParentView, 0, 0);
            } else {
                mSelePoint = null;
                invalidate();
            }
        }
        return true;
    }

    /**
     * Derives the layout and scale from the current view size and the range set by setData.
     * Example: view height 900 gives DIV_HEIGHT 150, capped to 100, and height 900 - 100 - 40 =
     * 760; with maxWeight 70 and minWeight 50, ny is 20 and dy is 38 px per unit.
     */
    private void setPoint() {
        DIV_HEIGHT = getHeight() / 6 ;
        if (DIV_HEIGHT > 100) {
            DIV_HEIGHT = 100;
        }
        height = getHeight() - DIV_HEIGHT - DIV_HEIGHTHI;

        // 期間
        nx = (int) ((maxTime - minTime) / 1000 / 60 / 60 / 24) + 1 ;
        // 体重の高さ
        ny = Math.max((maxWeight - minWeight), 1);
        // 1日あたりの幅（px）
        dx = (float) width / nx;
        // dx is trimmed a little, more for short periods, so the last day stays inside the width:
        // width 1080 and nx 30 give dx 36 - 1 = 35, and the 30th day lands at 29 * 35 + 30 = 1045.
        if (nx <= 31) { // 1か月
            dx = dx - 1;
        } else if (nx <= 62) { // 2か月
            dx = dx - 0.5f;
        } else if (nx <= 155) { // 5か月
            dx = dx - 0.2f;
        } else {
            dx = dx - 0.1f;
        }

        // With this dy, the formula (maxWeight - value) * dy - DIV_HEIGHTHI used elsewhere puts
        // minWeight at y = height - DIV_HEIGHTHI and maxWeight at y = -DIV_HEIGHTHI.
        dy = height / ny; // スケール補正用
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Resources hResources = this.getResources();
        int cg_text = hResources.getColor(R.color.graphtext);
        int cg_graytext = hResources.getColor(R.color.graytext);
        int cg_back = hResources.getColor(R.color.back);
        int cg_max = hResources.getColor(R.color.graphmax);
        int cg_min = hResources.getColor(R.color.graphmin);
        int cg_topback = hResources.getColor(R.color.titlecolor);

        canvas.drawColor(Color.parseColor("#FFFFFF"));

        if (plots == null) {
            return;
        }
        if (plots.size() <= 0) {
            return;
        }

        // Recomputes the scale for the current size before any position is used.
        setPoint();

        Calendar c = Calendar.getInstance();
        long nowDate = c.getTimeInMillis() / 1000 / 60 / 60 / 24;

        // Today's date, compared with each axis day so that day can be marked.
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int nowMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int nowDay = Calendar.getInstance().get(Calendar.DATE);

        // c walks the axis one day per column, starting on the first record's day.
        c.setTimeInMillis(minTime);

        // 塗りつぶし
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Style.FILL);
        fillPaint.setColor(cg_graytext);
        Paint backPaint = new Paint();
        backPaint.setStyle(Style.FILL);
        backPaint.setColor(cg_back);

        // 点
        Paint dotPaint = new Paint();

        Paint linePaint1 = new Paint();
        linePaint1.setAntiAlias(true);
        linePaint1.setStyle(Style.STROKE);
        linePaint1.setStrokeWidth(2);
        linePaint1.setColor(Color.parseColor("#8b4513"));

        // 日付線
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Style.STROKE);
        textPaint.setStrokeWidth(0.5f);
        textPaint.setColor(cg_graytext);
        // 月初線
        Paint textPaint2 = new Paint();
        textPaint2.setAntiAlias(true);
        textPaint2.setStyle(Style.STROKE);
        textPaint2.setStrokeWidth(1);
        textPaint2.setColor(cg_graytext);
        // 最大線
        Paint linePaintMax = new Paint();
        linePaintMax.setAntiAlias(true);
        linePaintMax.setStyle(Style.STROKE);
        linePaintMax.setStrokeWidth(2);
        linePaintMax.setColor(cg_max);
        // 最小線
        Paint linePaintMin = new Paint();
        linePaintMin.setAntiAlias(true);
        linePaintMin.setStyle(Style.STROKE);
        linePaintMin.setStrokeWidth(2);
        linePaintMin.setColor(cg_min);

        // 月
        Paint monthPaint = new Paint();
        monthPaint.setAntiAlias(true);
        monthPaint.setTextSize(24);
        monthPaint.setColor(Color.parseColor("#898989"));

        // 文字の高さ
        Paint dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(24);
        dayPaint.setColor(cg_text);

        Paint.FontMetrics metrics;
        metrics = dayPaint.getFontMetrics();
        // Full line height of the 24 px text, used to place the month and day numbers.
        float textHeight = metrics.descent - metrics.ascent;

        float textHeight2 = 0;
        // Half the spare room of the DIV_HEIGHTHI band plus the distance from the text top to its
        // baseline (metrics.top is negative); added to height when the strip numbers are drawn.
        float textHeightV2 = (DIV_HEIGHTHI - textHeight) / 2 - metrics.top;

        float textHeightM1;


        // 月・日を2行に分ける
        if ((DIV_HEIGHT/2-(textHeight/2)-textHeight) < 0) {
            textHeightM1 = 5 + textHeight / 2;
            textHeight2 = textHeight + 5 + textHeight / 2;
        } else {
            textHeight2 = DIV_HEIGHT / 2;
            textHeightM1 = textHeight2 - textHeight;
        }

        Paint textPaint3 = new Paint();
        textPaint3.setAntiAlias(true);
        textPaint3.setTextSize(24);
        textPaint3.setColor(Color.parseColor("#FFFFFF"));

        // 体重線色設定
        Paint linePaint2 = new Paint();
        linePaint2.setAntiAlias(true);
        linePaint2.setStyle(Style.STROKE);
        linePaint2.setStrokeWidth(1);
        linePaint2.setColor(cg_graytext);
        // 基準線
        Paint linePaint3 = new Paint();
        linePaint3.setAntiAlias(true);
        linePaint3.setStyle(Style.STROKE);
        linePaint3.setStrokeWidth(0.2f);
        linePaint3.setColor(cg_graytext);

        // Grid spacing in value units grows with the span: ny 15 uses 1, ny 25 uses 5, ny 40 uses
        // 10, ny 200 uses 50.
        int gridStep = 1;
        if (ny > 500) {
            gridStep = 100;
        } else if (ny > 100) {
            gridStep = 50;
        } else if (ny > 30) {
            gridStep = 10;
        } else if (ny > 20) {
            gridStep = 5;
        } else {
            gridStep = 1;
        }

        // 基準線
        if (mNowGraph == Graph2Activity.GRAPH_TEMP) {

            // Steps through the range in hundredths. When gridStep is 1, a thicker line falls on
            // every 0.5 and a thin one on every 0.1. Example: minWeight 36 and offset 0.5 give
            // jj = 3650, which is divisible by 50.
            for (int j = 0; j < ny*100; j++) {
                float offset = j * 0.01f;
                if ((minWeight + offset)%(gridStep*1) == 0) {
                    canvas.drawLine(0, height - DIV_HEIGHTHI - offset * dy, width, height - DIV_HEIGHTHI - offset * dy, linePaint2);
                } else if (gridStep == 1) { // きりのいい数値
                    int jj = Math.round((minWeight + offset) * 100f);
                    if (jj%(gridStep*50) == 0) { // 0.5
                        canvas.drawLine(0, height - DIV_HEIGHTHI - offset * dy, width, height - DIV_HEIGHTHI - offset * dy, linePaint2);
                    } else if (jj%(gridStep*10) == 0) { // 0.1
                        canvas.drawLine(0, height - DIV_HEIGHTHI - offset * dy, width, height - DIV_HEIGHTHI - offset * dy, linePaint3);
                    }
                }
            }

        } else if (mNowGraph == Graph2Activity.GRAPH_WEIGHT || mNowGraph == Graph2Activity.GRAPH_BODYFATPER) {
            // Steps in halves: a line falls where minWeight + offset is a multiple of gridStep,
            // and on every half unit when gridStep is 1. With minWeight 50 and ny 8 that is 16
            // lines, from 50 up to 57.5.
            for (int j = 0; j < ny * 2; j++) {
                float offset = j * 0.5f;
                if ((minWeight + offset)%(gridStep*1) == 0) {
                    canvas.drawLine(0, height - DIV_HEIGHTHI - offset * dy, width, height - DIV_HEIGHTHI - offset * dy, linePaint3);
                } else if (gridStep == 1) { // きりのいい数値
                    canvas.drawLine(0, height - DIV_HEIGHTHI - offset * dy, width, height - DIV_HEIGHTHI - offset * dy, linePaint3);
                }
            }
        } else if (mNowGraph == Graph2Activity.GRAPH_KETUATU) { // 血圧
            // Same rule and paint as the GRAPH_WEIGHT branch.
            for (int j = 0; j < ny * 2; j++) {
                float offset = j * 0.5f;
                if ((minWeight + offset)%(gridStep*1) == 0) {
                    canvas.drawLine(0, height - DIV_HEIGHTHI - offset * dy, width, height - DIV_HEIGHTHI - offset * dy, linePaint3);
                } else if (gridStep == 1) { // きりのいい数値
                    canvas.drawLine(0, height - DIV_HEIGHTHI - offset * dy, width, height - DIV_HEIGHTHI - offset * dy, linePaint3);
                }
            }
        }

        fillPaint.setColor(Color.parseColor("#FCE0F6"));
        // Fills the bottom date strip; its lower edge, height + DIV_HEIGHT + DIV_HEIGHTHI, is the
        // full view height.
        canvas.drawRect(0, height + DIV_HEIGHTHI, width + GRAPH_MARGINRIGHT, height + DIV_HEIGHT + DIV_HEIGHTHI, fillPaint);

        // 0 never equals a month, so the first column always takes the month-change path and gets
        // a month number.
        int beforMonth = 0;

        // 座標計算
        for (int i = 0; i < nx; i++) {

            // Column i sits at x = i * dx + X_YOHAKU, the same x as a full-day point whose day
            // offset is i.
            int year = c.get(Calendar.YEAR);
            int tmonth = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DATE);
            int dow = c.get(Calendar.DAY_OF_WEEK);

            // 当日を色でマークする
            if ((nowYear == year) && (nowMonth == tmonth) && (nowDay == day)) {
                // A small bar dx wide, centred on today's column at the top edge of the date
                // strip.
                canvas.drawRect(i * dx + X_YOHAKU - dx/2, height + DIV_HEIGHTHI - 2, i * dx + X_YOHAKU + dx/2, height + DIV_HEIGHTHI + 4, backPaint);
            }

            // 曜日
            dayPaint.setColor(Color.parseColor("#898989"));
            // The colour is reset every column before the weekend checks, so each day label takes
            // its own weekday's colour.
            if (dow == Calendar.SUNDAY) {
                dayPaint.setColor(Color.parseColor("#E60012"));
            } else if (dow == Calendar.SATURDAY) {
                dayPaint.setColor(Color.parseColor("#52CEA8"));
            }
            float datewidth = dayPaint.measureText(String.valueOf(day));

            boolean isMarkDay = false;
            // A month change, or the first column, draws a full-height line, heavier on the 1st,
            // and writes both month and day; with mNowGraphMonth 4 in fit mode only the month is
            // written.
            if (beforMonth != c.get(Calendar.MONTH) + 1) {
                if (day == 1) { // 月初
                    canvas.drawLine(i * dx + X_YOHAKU, 0, i * dx + X_YOHAKU, height, textPaint2);
                } else {
                    canvas.drawLine(i * dx + X_YOHAKU, 0, i * dx + X_YOHAKU, height, textPaint);
                }

                float datewidth2 = dayPaint.measureText(String.valueOf(c.get(Calendar.MONTH) + 1));
                // 月が変わった場合は月・日を表記
                canvas.drawText(String.valueOf(c.get(Calendar.MONTH) + 1), i * dx + X_YOHAKU - datewidth2/2, height + DIV_HEIGHTHI + textHeightM1, monthPaint);
                if (mNowGraphMonth == 4) {
                    if (!mIsFit) {
                        canvas.drawText(String.valueOf(day), i * dx + X_YOHAKU - datewidth/2, height + DIV_HEIGHTHI + textHeight2, dayPaint);
                    }
                } else {
                    canvas.drawText(String.valueOf(day), i * dx + X_YOHAKU - datewidth/2, height + DIV_HEIGHTHI + textHeight2, dayPaint);
                }
            } else {
                // 日
                if (mIsFit) {
                    // Other days get a line and label only when their day of month fits the period
                    // rule, sparser in fit mode: for mNowGraphMonth 2, fit mode marks the 10th,
                    // 20th and 30th while the wider view marks every even day.
                    if (mNowGraphMonth == 1) { // 1か月
                        if ((day % 5) == 0) {
                            isMarkDay = true;
                        }
                    } else if (mNowGraphMonth == 2) { // 2か月
                        if ((day % 10) == 0) {
                            isMarkDay = true;
                        }
                    } else if (mNowGraphMonth == 3) { // 5か月
                        if ((day % 15) == 0) {
                            isMarkDay = true;
                        }
                    } else if (mNowGraphMonth == 4) { // 1年
                        if (day == 1) {
                            isMarkDay = true;
                        }
                    }
                } else {
                    if (mNowGraphMonth == 1) { // 1か月
                        isMarkDay = true;
                    } else if (mNowGraphMonth == 2) { // 2か月
                        if ((day % 2) == 0) {
                            isMarkDay = true;
                        }
                    } else if (mNowGraphMonth == 3) { // 5か月
                        if ((day % 5) == 0) {
                            isMarkDay = true;
                        }
                    } else if (mNowGraphMonth == 4) { // 1年（1の位の場合にださない）
                        if ((day % 10) == 0) {
                            isMarkDay = true;
                        }
                    }
                }
                // In every period but 1 the 30th keeps its line but loses its label.
                if (isMarkDay) {
                    canvas.drawLine(i * dx + X_YOHAKU, 0, i * dx + X_YOHAKU, height, textPaint);
                    if (mNowGraphMonth == 1) { // 1か月
                        canvas.drawText(String.valueOf(day), i * dx + X_YOHAKU - datewidth/2, height + DIV_HEIGHTHI + textHeight2, dayPaint);
                    } else {
                        if ((day % 30) != 0) {
                            canvas.drawText(String.valueOf(day), i * dx + X_YOHAKU - datewidth/2, height + DIV_HEIGHTHI + textHeight2, dayPaint);
                        }
                    }
                }
            }

            // Read before c advances, so the next column compares against this column's month.
            beforMonth = c.get(Calendar.MONTH) + 1;
            c.add(Calendar.DATE, 1);
        }

        int cycleStarts = 0;
        int stripCount = 0;
        int before = 0;

        // 下地塗る(月初）
        for (Plot pl : plots) {
            float px = (float) (pl.time - minTime / 1000 / 60 / 60 / 24);
            float ppx = (px * dx + dx*pl.half/2)+ X_YOHAKU;
            float ppy = maxWeight - pl.data;
            ppy = ppy * dy;

            // Entries with half > 0 are skipped, so each record day gets one strip.
            boolean isHalf = false;
            if (pl.half > 0) {
                isHalf = true;
            }
            // 月切り替え線
            if (!isHalf) {
                // cycleStarts counts plots whose extensioni is 1, so the strip colour flips each
                // time such a plot appears.
                if (pl.extensioni == 1) {
                    cycleStarts++;
                }
                if (cycleStarts%2 == 0) {
                    dotPaint.setStyle(Style.FILL);
                    dotPaint.setColor(Color.parseColor("#F99BDD"));
                } else {
                    dotPaint.setStyle(Style.FILL);
                    dotPaint.setColor(Color.parseColor("#F8B62D"));
                }

                // Each strip covers the day column left of the point, ppx - dx to ppx, in the band
                // under the plot area; the first strip also fills the column to its right so the
                // band starts at the first point.
                canvas.drawRect(ppx - dx, height, ppx, height + DIV_HEIGHTHI, dotPaint);
                if (stripCount == 0) {
                    canvas.drawRect(ppx, height, ppx + dx, height + DIV_HEIGHTHI, dotPaint);
                }
                stripCount++;
            }
        }

        int labelCycleStarts = 0;
        // Dummy with extensioni 0 so the first entry has a previous entry to compare with.
        Plot beforePlot = new Plot(0, 0f, null, 0,
                "","", "",
                0,  0,0,
                "", -1);
        // 周期表示
        for (Plot pl : plots) {
            float px = (float) (pl.time - minTime / 1000 / 60 / 60 / 24);
            float ppx = (px * dx + dx*pl.half/2)+ X_YOHAKU;
            float ppy = maxWeight - pl.data;
            ppy = ppy * dy;

            boolean isHalf = false;
            if (pl.half > 0) {
                isHalf = true;
            }
            // 月切り替え線
            if (!isHalf) {
                if (pl.extensioni == 1) {
                    labelCycleStarts++;
                }
                // Half the text width, used to centre the number on ppx.
                float margin = dayPaint.measureText(String.valueOf(pl.extensioni))/2;
                boolean issetMonth = false;
                // Decides whether extensioni is written. Period rules pick multiples of 5, 10 or
                // 15 in fit mode and 2, 5 or 10 otherwise; the entry after one with extensioni 1
                // is labelled; before is 1 when the previous full-day entry was labelled, which in
                // some periods suppresses this one to keep neighbouring numbers apart.
                if (mIsFit) {
                    if (mNowGraphMonth == 1) {
                        if ((pl.extensioni % 5) == 0) {
                            issetMonth = true;
                        }
                    } else if (mNowGraphMonth == 2) {
                        if ((pl.extensioni % 10) == 0) {
                            issetMonth = true;
                        }
                    } else if (mNowGraphMonth == 3) {
                        if ((pl.extensioni % 15) == 0) {
                            issetMonth = true;
                        }
                    }

                    // In fit mode the rule for following a 1 is checked first, so it wins over the
                    // neighbour rule.
                    if (beforePlot.extensioni == 1) {
                        issetMonth = true;
                    } else if (before == 1) {
                        issetMonth = false;
                    }


                } else {
                    // Example for period 2 without fit and values 1, 2, 3, 4: 1 is odd and
                    // unlabelled, 2 is even and follows a 1, 3 is odd, and 4 is even with an
                    // unlabelled neighbour, so 2 and 4 are written.
                    if (mNowGraphMonth == 1) { // 1か月
                    issetMonth = true;
                    } else if (mNowGraphMonth == 2) { // 2か月
                        if ((pl.extensioni % 2) == 0) {
                            issetMonth = true;
                        }

                        if (before == 1) {
                            issetMonth = false;
                        }

                    } else if (mNowGraphMonth == 3) { // 5か月
                        if ((pl.extensioni % 5) == 0) {
                            issetMonth = true;
                        }

                        if (before == 1) {
                            issetMonth = false;
                        }

                    } else if (mNowGraphMonth == 4) { // 1年（1の位の場合にださない）
                        if ((pl.extensioni % 10) == 0) {
                            issetMonth = true;
                        }
                    }
                    if (beforePlot.extensioni == 1) {
                        issetMonth = true;
                    }
                }

                // A value of 0 is never written, whatever the rules above chose.
                if (pl.extensioni == 0) {
                    issetMonth = false;
                }

                if (issetMonth) {

                    if (labelCycleStarts%2 == 0) {
                        textPaint3.setColor(Color.parseColor("#FFFFFF"));
                    } else {
                        textPaint3.setColor(Color.parseColor("#FFFFFF"));
                    }
                    // Drawn in the band just below the plot area, over the strips painted by the
                    // previous loop.
                    canvas.drawText(String.valueOf(pl.extensioni), ppx - margin, height +  textHeightV2, textPaint3);
                }
                // Only full-day entries update these, so half entries never affect the neighbour
                // rules.
                before = issetMonth ? 1 : 0;
                beforePlot = pl;
            }
        }

        int lineColor = getResources().getColor(R.color.graytext);
        paint.setColor(lineColor);

        paint.setStrokeWidth(1);
        // Two segments: the left axis at x = 2 and the bottom axis at y = height - 2.
        canvas.drawLines(new float[]{2, 0, 2, height - 2, 2, height - 2, this.width - 2, height - 2}, paint);

        paint.setColor(Color.rgb(0, 0, 25));
        paint.setStrokeWidth(2);

        Paint connectPaint = new Paint();
        int color = hResources.getColor(R.color.graytext);
        connectPaint.setAntiAlias(true);
        connectPaint.setColor(color);
        connectPaint.setStrokeWidth(2);

        Paint connectPaint2 = new Paint();
        color = Color.parseColor("#FFFFFF");
        connectPaint2.setAntiAlias(true);
        connectPaint2.setColor(color);
        connectPaint2.setStrokeWidth(2);

        // 最大・最小
        Paint pathPaint1 = new Paint();
        // 最大線色
        pathPaint1.setColor(cg_max);
        pathPaint1.setStrokeWidth(2);
        Paint pathPaint2 = new Paint();
        // 最小線色
        pathPaint2.setColor(cg_min);
        pathPaint2.setStrokeWidth(2);

        Paint pathPaint3 = new Paint();
        pathPaint3.setColor(hResources.getColor(R.color.graytext));
        pathPaint3.setStrokeWidth(2);

        Paint connectPaint3 = new Paint();
        color = hResources.getColor(R.color.graytext);
        connectPaint3.setAntiAlias(true);
        connectPaint3.setColor(color);
        connectPaint3.setStrokeWidth(2);

        paint_date.setColor(cg_max);
        Paint paint_date2 = new Paint();
        paint_date2.setAntiAlias(true);
        paint_date2.setTextSize(24);
        paint_date2.setColor(cg_min);

        // Reset so the shading loop compares each entry with the previous full-day entry, starting
        // from a dummy whose strings are empty.
        beforePlot = new Plot(0, 0f, null, 0,
                "", "", "",
                0,  0,0,
                "", -1);

        // Shades full-height columns behind the series. extension2 and extension3 must be non-null
        // for every entry of plots because equals is called on them; setData copies them from
        // getStart and getEnd.
        for (Plot pl : plots) {
            float px = (float) (pl.time - minTime / 1000 / 60 / 60 / 24);
            float ppx = (px * dx  + dx*pl.half/2) + X_YOHAKU;
            float ppy = maxWeight - pl.data;
            ppy = ppy * dy;

            boolean isHalf = false;
            if (pl.half > 0) {
                isHalf = true;
            }

            // 体調
            if (!isHalf) {
                // extension2 "Y" shades the column right of the point, extension3 "Y" the column
                // to its left.
                if (pl.extension2.equals("Y")) {
                    dotPaint.setStyle(Style.FILL);
                    dotPaint.setColor(Color.parseColor("#60FACCE4"));
                    canvas.drawRect(ppx, 0, ppx + dx, height - 2, dotPaint);
                }
                if (pl.extension3.equals("Y")) {
                    dotPaint.setStyle(Style.FILL);
                    dotPaint.setColor(Color.parseColor("#60FACCE4"));
                    canvas.drawRect(ppx - dx, 0, ppx, height - 2, dotPaint);
                }

                // The column to the right is also shaded when this entry has neither extension2
                // nor extension3 set to "Y", the previous full-day entry has no extension3 "Y",
                // and both have non-zero extensioni2; MainActivity.YOTEICOLOR selects the other
                // translucent colour.
                if (!pl.extension2.equals("Y") && !pl.extension3.equals("Y") && !beforePlot.extension3.equals("Y") && (pl.extensioni2 != 0) && (beforePlot.extensioni2 != 0)) {
                    dotPaint.setStyle(Style.FILL);
                    if (pl.extensioni2 == MainActivity.YOTEICOLOR) {
                        dotPaint.setColor(Color.parseColor("#20AEEF9A"));
                    } else {
                        dotPaint.setColor(Color.parseColor("#60FACCE4"));
                    }
                    canvas.drawRect(ppx, 0, ppx + dx, height - 2, dotPaint);
                }
                // extensioni3 is compared with drawable resource ids; flower3 and circle5 each add
                // their own translucent fill over any shading drawn above.
                if (pl.extensioni3 == R.drawable.flower3) {
                    dotPaint.setStyle(Style.FILL);
                    dotPaint.setColor(Color.parseColor("#30ffa500"));
                    canvas.drawRect(ppx, 0, ppx + dx, height - 2, dotPaint);
                }
                if (pl.extensioni3 == R.drawable.circle5) {
                    dotPaint.setStyle(Style.FILL);
                    dotPaint.setColor(Color.parseColor("#20ffa500"));
                    canvas.drawRect(ppx, 0, ppx + dx, height - 2, dotPaint);
                }
                beforePlot = pl;
            }
        }

        // Two passes: s 0 draws plots against maxRealWeight/minRealWeight, s 1 draws plots2
        // against maxRealWeight2/minRealWeight2.
        float seriesMax = 0;
        float seriesMin = 0;
        for (int s = 0; s < 2; s++) {
            List<Plot> targets = new ArrayList<Plot>();

            seriesMax = maxRealWeight;
            seriesMin = minRealWeight;
            if (s == 1) {
                seriesMax = maxRealWeight2;
                seriesMin = minRealWeight2;
            }


            color = hResources.getColor(R.color.graytext);
            connectPaint3.setColor(color);
            if (s == 0) {
                targets = plots;
            } else if (s == 1) {
                targets = plots2;
            }

            if (targets == null) {
                break;
            }
            // beforePP is the point the next segment joins to; it starts at the first point, so
            // the first segment has zero length.
            PointF beforePP = null;
            int index = 0;
            int maxLabelled = 0;
            int minLabelled = 0;
            for (Plot pl : targets) {
                float px = (float) (pl.time - minTime / 1000 / 60 / 60 / 24);
                float ppx = (px * dx  + dx*pl.half/2)+ X_YOHAKU;
                float ppy = maxWeight - pl.data;
                ppy = ppy * dy;
                ppy = ppy - DIV_HEIGHTHI;
                Plot beforePlot2;
                // beforePlot2 is the previous list entry, half or not, and for the first entry
                // that entry itself; it decides gaps and which side a mark is drawn on.
                if (index > 0) {
                    beforePlot2 = targets.get(index-1);
                } else {
                    beforePlot2 = targets.get(index);
                }
                if (beforePP == null) {
                    beforePP = new PointF(ppx, ppy);
                }

                // 棒
                if (mNowGraph == Graph2Activity.GRAPH_TEMP) {
                    // For GRAPH_TEMP and GRAPH_KETUATU a segment is drawn only when this and the
                    // previous entry both have a value above 0, and beforePP always moves on, so a
                    // missing day leaves a gap on both sides.
                    if ((pl.data <= 0) || (beforePlot2.data <= 0)) {
                    } else {
                        canvas.drawLine(ppx, ppy, beforePP.x, beforePP.y, connectPaint3);
                    }
                    beforePP = new PointF(ppx, ppy);
                } else if (mNowGraph == Graph2Activity.GRAPH_WEIGHT || mNowGraph == Graph2Activity.GRAPH_BODYFATPER) {
                    // Only entries above 0 move beforePP here, so a missing day is bridged by one
                    // segment. maxWeight * dy - DIV_HEIGHTHI is the y of value 0, so the test
                    // skips the segment while beforePP is still a first entry valued 0. Each
                    // registered day lists its second value (half) first, so segments run in that
                    // order.
                    if (pl.data > 0) {
                        if (((maxWeight * dy) - DIV_HEIGHTHI) > beforePP.y) {
                            canvas.drawLine(ppx, ppy, beforePP.x, beforePP.y, connectPaint3);
                        }
                        beforePP = new PointF(ppx, ppy);
                    }
                } else if (mNowGraph == Graph2Activity.GRAPH_KETUATU) {
                    if ((pl.data <= 0) || (beforePlot2.data <= 0)) {
                    } else {
                        canvas.drawLine(ppx, ppy, beforePP.x, beforePP.y, connectPaint3);
                    }
                    beforePP = new PointF(ppx, ppy);
                }

                // A heart is added only for full-day entries of series 0 whose extension is "Y".
                String mark = "";
                if (pl.half <= 0) {
                    if ((s == 0) && pl.extension.equals("Y"))  {
                        mark = mark + "\u2665";
                    }
                }

                // Entries without kubun come from records without rowid and get only a 1 px dot,
                // never a max/min ring or mark.
                if (pl.kubun == null) {
                    canvas.drawCircle(ppx, ppy, 1, pathPaint3);
                } else {
                    // 最大値の点と値
                    if ((pl.data == seriesMax) && (pl.data > 0)) {
                        String label = mark  + String.valueOf(pl.data);
                        float datewidth = paint_date.measureText(label);
                        canvas.drawCircle(ppx, ppy, 5, pathPaint1);
                        // The max label is drawn once per series, at the first point that reaches
                        // the maximum. minLabelled does the same for the min.
                        if (maxLabelled == 0) {
                            canvas.drawText(label, ppx - datewidth / 2, ppy - 20, paint_date);
                        }
                        maxLabelled = 1;
                    } else if ((pl.data == seriesMin) && (pl.data > 0)) {
                        // The min label is split: the mark centred on the point in paint_date,
                        // then the value to its right in paint_date2.
                        float datewidth = paint_date.measureText(mark);
                        canvas.drawCircle(ppx, ppy, 5, pathPaint2);
                        if (minLabelled == 0) {
                            canvas.drawText(mark, ppx - datewidth / 2, ppy + 30, paint_date);
                            float datewidth2 = paint_date2.measureText(String.valueOf(pl.data));
                            canvas.drawText(String.valueOf(pl.data), ppx + datewidth / 2, ppy + 30, paint_date2);
                        }
                        minLabelled = 1;
                    } else {
                        // Other marked points put the heart above the point when the value rose
                        // from the previous entry and below when it fell or stayed.
                        if (!mark.equals("")) {
                            float datewidth = paint_date.measureText(mark);
                            if (pl.data > beforePlot2.data) {
                                canvas.drawText(mark, ppx - datewidth / 2, ppy - 20, paint_date);
                            } else {
                                canvas.drawText(mark, ppx - datewidth / 2, ppy + 30, paint_date);
                            }
                        }
                    }
                }

                // 棒芯
                if (pl.data > 0) {
                    // Registered entries above 0 get a 5 px dot; half entries get a white 3 px
                    // centre on top, so the second value shows as a ring.
                    if (!(pl.kubun == null)) {
                        canvas.drawCircle(ppx, ppy, 5, connectPaint);
                        if (pl.half > 0) {
                            canvas.drawCircle(ppx, ppy, 3, connectPaint2);
                        }
                    }
                }

                index++;
            }
            // These changes carry forward: connectPaint3's colour is reset at the top of the next
            // pass but its width of 3 stays, and both paints keep cg_back for series 1's small
            // dots and the target line.
            connectPaint3.setColor(cg_back);
            connectPaint3.setStrokeWidth(3);

            pathPaint3.setColor(cg_back);

            // 最小・最大線
            if (seriesMax > 0) {
                float line = (maxWeight - seriesMax ) * dy;
                line = line - DIV_HEIGHTHI;
                canvas.drawLine(0, line, width, line, pathPaint1);
            }

            if (seriesMin > 0) {
                float line = (maxWeight - seriesMin) * dy;
                line = line - DIV_HEIGHTHI;
                canvas.drawLine(0, line, width, line, pathPaint2);
            }
        }

        // 選択されたLINE
        if (mSelePoint != null) {
            // 赤枠
            pathPaint2.setColor(Color.parseColor("#FF0000"));
            canvas.drawCircle(mSelePoint.x, mSelePoint.y, 8, pathPaint2);
            // 白中
            pathPaint2.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawCircle(mSelePoint.x, mSelePoint.y, 3, pathPaint2);
        }

        // 標準体重目標線
        float basew = (maxWeight - FuncApp.mBaseWeight ) * dy;
        basew = basew - DIV_HEIGHTHI;

        if (mNowGraph == Graph2Activity.GRAPH_WEIGHT) {
            basew = (maxWeight - FuncApp.mBaseWeight) * dy;
            basew = basew - DIV_HEIGHTHI;
        } else if (mNowGraph == Graph2Activity.GRAPH_BODYFATPER) {
            basew = (maxWeight - FuncApp.mBaseBodyfatperg) * dy;
            basew = basew - DIV_HEIGHTHI;
        }

        canvas.drawLine(0, basew, width, basew, connectPaint3);
    }

    /**
     * Rebuilds both lists and all range and average fields from scratch, so it can be called again
     * with a new list; it does not redraw the view or change its width.
     */
    public void setData(List<Lady> result) {
        plots = new ArrayList<Plot>();
        plots2 = new ArrayList<Plot>();

        this.maxWeight = 0;
        // Minimums start at Float.MAX_VALUE and maximums at 0 so the first positive value replaces
        // both.
        this.minWeight = Float.MAX_VALUE;
        this.maxWeight1 = 0;
        this.minWeight1 = Float.MAX_VALUE;
        this.maxWeight2 = 0;
        this.minWeight2 = Float.MAX_VALUE;
        this.maxTime = 0;
        this.minTime = Long.MAX_VALUE;

        long time = 0;
        // c is passed to UtilString.toCalendar and replaced by its result for each record.
        Calendar c = Calendar.getInstance();
        float weight1 = 0;
        float weight2 = 0;

        mHeikin = 0f;
        mHeikin2 = 0f;
        float sum = 0f;
        float sum1 = 0f;
        float sum2 = 0f;
        int cnt = 0;
        int cnt1 = 0;
        int cnt2 = 0;

        for (Lady lady : result) {
            c = UtilString.toCalendar(lady.getHiduke(), c);
            time = c.getTimeInMillis();

            // Picks the values for the current mode; text that UtilString.checkNum rejects becomes
            // 0, which the rest of the method treats as missing. In GRAPH_TEMP the second value
            // stays 0.
            if (mNowGraph == Graph2Activity.GRAPH_TEMP) {
                if (UtilString.checkNum(lady.getTaion())) {
                    weight1 = Float.valueOf(lady.getTaion());
                } else {
                    weight1 = 0;
                }
            } else if (mNowGraph == Graph2Activity.GRAPH_WEIGHT ) {
                if (UtilString.checkNum(lady.getWeight1())) {
                    weight1 = Float.valueOf(lady.getWeight1());
                } else {
                    weight1 = 0;
                }
                if (UtilString.checkNum(lady.getWeight2())) {
                    weight2 = Float.valueOf(lady.getWeight2());
                } else {
                    weight2 = 0;
                }
            } else if (mNowGraph == Graph2Activity.GRAPH_BODYFATPER ) {
                if (UtilString.checkNum(lady.getBodyfatper())) {
                    weight1 = Float.valueOf(lady.getBodyfatper());
                } else {
                    weight1 = 0;
                }
                if (UtilString.checkNum(lady.getBodyfatper2())) {
                    weight2 = Float.valueOf(lady.getBodyfatper2());
                } else {
                    weight2 = 0;
                }
            } else if (mNowGraph == Graph2Activity.GRAPH_KETUATU ) {
                if (UtilString.checkNum(lady.getKetuatu1())) {
                    weight1 = Float.valueOf(lady.getKetuatu1());
                } else {
                    weight1 = 0;
                }
                if (UtilString.checkNum(lady.getKetuatu2())) {
                    weight2 = Float.valueOf(lady.getKetuatu2());
                } else {
                    weight2 = 0;
                }
            }

            // 平均
            if (weight1 > 0) {
                // Only positive values count. Example: records (60, 0) and (62, 0) give mHeikin =
                // 122 / 2 = 61, mHeikin1 = 61 and mHeikin2 = 0.
                sum = sum + weight1;
                sum1 = sum1 + weight1;
                cnt = cnt + 1;
                cnt1 = cnt1 + 1;
            }
            if (weight2 > 0) {
                sum = sum + weight2;
                sum2 = sum2 + weight2;
                cnt = cnt + 1;
                cnt2 = cnt2 + 1;
            }

            if (weight1 > 0) {
                // 最大体重を更新
                if (weight1 > this.maxWeight) {
                    this.maxWeight = weight1;
                    this.maxRealTime = (int)(time / 1000 / 60 / 60 / 24);
                }
                // 最低体重を更新
                if (weight1 < this.minWeight) {
                    this.minWeight = weight1;
                    this.minRealTime = (int)(time / 1000 / 60 / 60 / 24);
                }
                // 最大体重を更新
                if (weight1 > this.maxWeight1) {
                    this.maxWeight1 = weight1;
                    this.maxRealTime =  (int)(time / 1000 / 60 / 60 / 24);
                }
                // 最低体重を更新
                if (weight1 < this.minWeight1) {
                    this.minWeight1 = weight1;
                    this.minRealTime =  (int)(time / 1000 / 60 / 60 / 24);
                }
            }

            if (weight2 > 0) {
                // 最大体重を更新
                if (weight2 > this.maxWeight) {
                    this.maxWeight = weight2;
                    this.maxRealTime =  (int)(time / 1000 / 60 / 60 / 24);
                }

                // 最低体重を更新
                if (weight2 < this.minWeight) {
                    this.minWeight = weight2;
                    this.minRealTime =  (int)(time / 1000 / 60 / 60 / 24);
                }

                // 最大体重を更新
                if (weight2 > this.maxWeight2) {
                    this.maxWeight2 = weight2;
                    this.maxRealTime =  (int)(time / 1000 / 60 / 60 / 24);
                }

                // 最低体重を更新
                if (weight2 < this.minWeight2) {
                    this.minWeight2 = weight2;
                    this.minRealTime =  (int)(time / 1000 / 60 / 60 / 24);
                }
            }

            // The date range takes every record, including those whose values are missing.
            if (time > this.maxTime) {
                this.maxTime = time;
            }
            if (time < this.minTime) {
                this.minTime = time;
            }
            // From here time is a whole-day number, milliseconds divided by 86 400 000, matching
            // minTime / 1000 / 60 / 60 / 24 in onDraw.
            time =  (int)(time / 1000 / 60 / 60 / 24) ;

            // 日付の拡張（本日・曜日・当日記録のないもの）
            if (lady.getRowid() == null) { // 仮登録

                if (mNowGraph == Graph2Activity.GRAPH_TEMP) {
                    // こんな設定時は体温表示しない
                    if (FuncApp.mIsGraphTaion) {
                        plots.add(new Plot(time, 0, null, 0, lady.getSex(),
                                lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(),
                                lady.getHiduke(), -1));
                    } else {
                        plots.add(new Plot(time, weight1, null, 0, lady.getSex(),
                                lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(),
                                lady.getHiduke(), -1));
                    }
                } else if (mNowGraph == Graph2Activity.GRAPH_WEIGHT ) {
                    plots.add(new Plot(time, weight1, null, 0, lady.getSex(),
                            lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(),
                            lady.getHiduke(), -1));
                } else if (mNowGraph == Graph2Activity.GRAPH_BODYFATPER ) {
                    plots.add(new Plot(time, weight1, null, 0, lady.getSex(),
                            lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(),
                            lady.getHiduke(), -1));
                } else if (mNowGraph == Graph2Activity.GRAPH_KETUATU ) {
                    plots.add(new Plot(time, weight1, null, 0, lady.getSex(),
                            lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(),
                            lady.getHiduke(), -1));
                    plots2.add(new Plot(time, weight2, null, 0, lady.getSex(),
                            lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(),
                            lady.getHiduke(), -1));
                }
            } else { // 登録済み
                if (mNowGraph == Graph2Activity.GRAPH_TEMP) {
                    plots.add(new Plot(time, weight1, "Y", 0, lady.getSex(),
                            lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(),
                            lady.getHiduke(),
                            lady.getRowid()));
                } else if (mNowGraph == Graph2Activity.GRAPH_WEIGHT || mNowGraph == Graph2Activity.GRAPH_BODYFATPER) {
                    // Two entries per record: the second value first with half 1, then the first
                    // with half 0, so onDraw shifts the second value dx/2 right and joins the two
                    // in this order.
                    plots.add(new Plot(time, weight2, "Y", 1, lady.getSex(),
                            lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(),
                            lady.getHiduke(),
                            lady.getRowid()));
                    plots.add(new Plot(time, weight1, "Y", 0, lady.getSex(),
                            lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(),
                            lady.getHiduke(),
                            lady.getRowid()));
                } else if (mNowGraph == Graph2Activity.GRAPH_KETUATU) {
                    // GRAPH_KETUATU puts the first value in plots and the second in plots2, so
                    // each gets its own pass and max/min lines.
                    plots.add(new Plot(time, weight1, "Y", 0, lady.getSex(),
                            lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(),
                            lady.getHiduke(),
                            lady.getRowid()));
                    plots2.add(new Plot(time, weight2, "Y", 0, lady.getSex(),
                            lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(),
                            lady.getHiduke(),
                            lady.getRowid()));
                }
            }

        }

        // With no positive value the maximum stays 0 below a minimum of Float.MAX_VALUE; both
        // become 0.
        if (this.maxWeight < this.minWeight) {
            this.maxWeight = 0;
            this.minWeight = 0;
        }

        this.maxRealWeight = this.maxWeight1;
        this.minRealWeight = this.minWeight1;

        this.maxRealWeight2 = this.maxWeight2;
        this.minRealWeight2 = this.minWeight2;

        // Both values share series 0 in these modes, so series 0's bounds take the wider of the
        // two and series 1's are zeroed.
        if (mNowGraph == Graph2Activity.GRAPH_WEIGHT || mNowGraph == Graph2Activity.GRAPH_BODYFATPER) {
            if (this.maxRealWeight < maxRealWeight2) {
                this.maxRealWeight = maxRealWeight2;
            }
            if (this.minRealWeight > minRealWeight2) {
                this.minRealWeight = minRealWeight2;
            }
            this.maxRealWeight2 = 0;
            this.minRealWeight2 = 0;
        }

        // 平均
        if (cnt == 0) {
            mHeikin = 0;
        } else {
            mHeikin = sum / cnt;
        }

        // 平均
        if (cnt1 == 0) {
            mHeikin1 = 0;
        } else {
            mHeikin1 = sum1 / cnt1;
        }

        // 平均
        if (cnt2 == 0) {
            mHeikin2 = 0;
        } else {
            mHeikin2 = sum2 / cnt2;
        }

        // 設定された標準体重も入れる
        float basew = this.maxWeight;
        float basew2 = this.minWeight;

        float baseV = 0;
        // Only GRAPH_WEIGHT and GRAPH_BODYFATPER have a target; a positive one stretches the range
        // so its line is inside it.
        if (mNowGraph == Graph2Activity.GRAPH_WEIGHT) {
            baseV = FuncApp.mBaseWeight;

        } else if (mNowGraph == Graph2Activity.GRAPH_BODYFATPER) {
            baseV = FuncApp.mBaseBodyfatperg;
        }

        if (baseV > 0) {
            if (baseV > this.maxWeight) {
                this.maxWeight = baseV;
            }

            if (baseV < this.minWeight) {
                this.minWeight = baseV;
            }
        }

        // Rounds the top up and truncates the bottom: 61.3..58.7 becomes 62..58.
        this.maxWeight = (int) Math.ceil(this.maxWeight);
        this.minWeight = (int) (this.minWeight);

        // Padding grows with the span. Example: 52..90 has span = 38, so the range becomes 42..100.
        int span = (int) (this.maxWeight - this.minWeight);
        if (span > 30) {
            this.maxWeight = this.maxWeight + 10;
            this.minWeight = this.minWeight - 10;
        } else if (span > 10) {
            this.maxWeight = this.maxWeight + 2;
            this.minWeight = this.minWeight - 2;
        } else if (span > 5) {
            this.maxWeight = this.maxWeight + 1;
            this.minWeight = this.minWeight - 1;
        } else  if (span > 3) {
            this.maxWeight = this.maxWeight + 1;
            this.minWeight = this.minWeight - 1;
        } else {
            // Spans of 3 or less pad by half a unit against the data extremes: 36.2..36.8 rounds
            // to 36..37, both ends lie within 0.5, so the range becomes 35.5..37.5; 36.8..36.9
            // gives 36..37, the top pads to 37.5 and the bottom, 0.8 below the data, moves up to
            // 36.5.
            if ((this.maxWeight - basew) < 0.5f) {
                this.maxWeight = this.maxWeight + 0.5f;
            }
            if ((basew2 - this.minWeight) < 0.5f) {
                this.minWeight = this.minWeight - 0.5f;
            } else if ((basew2 - this.minWeight) > 0.5f) {
                this.minWeight = this.minWeight + 0.5f;
            }
        }
    }
    /**
     * Padded axis bounds after setData, not the data extremes.
     */
    public float getMaxWeight() {
        return this.maxWeight;
    }
    public float getMinWeight() {
        return this.minWeight;
    }
    /**
     * Average of every positive value of both kinds; getHeikin1 and getHeikin2 average each kind
     * alone.
     */
    public float getHeikin() {
        return this.mHeikin;
    }
    public float getHeikin1() {
        return this.mHeikin1;
    }
    public float getHeikin2() {
        return this.mHeikin2;
    }
}
