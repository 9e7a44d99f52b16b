package info.androidx.diet2listf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;

/**
 * The graphs, opened as the calendar opens them (BtnGraph, then BtnGraph1 weight / BtnGraph2 temperature in
 * dialoggraph): the native graph (Graph2Activity), the web graph's `graph` object (GraphActivity) and sharing.
 * The rows of March 2023: a period from the 3rd (start) to the 7th (end), weights, temperatures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GraphTest {
    /**
     * The application context, used to seed rows and to build intents.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FileProviderRoots.forget();
        // Statics survive between tests in the JVM, so the base weight and the native-graph switch
        // are reset before each one.
        FuncApp.mBaseWeight = 0;
        FuncApp.mIsNewGraph = true;
        // Arguments are date, start, end, sex, weight1, weight2 and temperature; "" leaves a field
        // empty.
        row("2023-03-03", "Y", "", "", "50", "50.4", "36.5");
        row("2023-03-07", "", "Y", "", "50", "", "36.2");
        row("2023-03-17", "", "", "Y", "52", "", "36.8");
        row("2023-03-20", "", "", "", "48", "", "");
        row("2023-03-31", "", "", "", "50", "", "");
    }

    private void row(String hiduke, String start, String end, String sex, String w1, String w2, String taion) {
        Lady l = new Lady();
        l.setHiduke(hiduke);
        l.setStart(start);
        l.setEnd(end);
        l.setSex(sex);
        l.setWeight1(w1);
        l.setWeight2(w2);
        l.setTaion(taion);
        // Each call saves one more row, through a new DAO.
        new LadyDao(ctx).save(l);
    }

    /** The calendar, moved to 2023-03-15 the way a list screen's answer (request 5) moves it. */
    private MainActivity calendar() {
        // visible() attaches the window, so the views get a real size.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Request 5 with RESULT_OK and KEY_HIDUKE is how a list screen's answer moves the
        // calendar; idling runs the work that answer posts.
        main.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("KEY_HIDUKE", "2023-03-15"));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** BtnGraph opens dialoggraph; its button (BtnGraph1 / BtnGraph2) starts the graph: that intent. */
    private Intent graphIntent(MainActivity main, int button) {
        main.findViewById(R.id.BtnGraph).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(button).performClick();
        // The graphs are started with startActivity, not for a result, so the plain next started
        // intent is read.
        return shadowOf(main).getNextStartedActivity();
    }

    private Graph2Activity graph2(int button) {
        Intent i = graphIntent(calendar(), button);
        Graph2Activity a = Robolectric.buildActivity(Graph2Activity.class, i).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the smooth scroll
        return a;
    }

    private GraphActivity webGraph(int button) {
        MainActivity main = calendar();
        // Set after the calendar is built and before the dialog tap, because the tap reads it to
        // choose GraphActivity.
        FuncApp.mIsNewGraph = false;
        Intent i = graphIntent(main, button);
        return Robolectric.buildActivity(GraphActivity.class, i).setup().visible().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static GraphView graphView(Activity a) {
        // The graph is the first child of graph_view, and the cast fails if anything else sits
        // there.
        return (GraphView) ((LinearLayout) a.findViewById(R.id.graph_view)).getChildAt(0);
    }

    /** GraphView's points (one a day, plus a "half" point a day for a second reading). */
    @SuppressWarnings("unchecked")
    private static List<GraphView.Plot> plots(GraphView v) throws Exception {
        // plots is private in GraphView, so it is read by reflection; renaming that field breaks
        // these tests with NoSuchFieldException.
        Field f = GraphView.class.getDeclaredField("plots");
        f.setAccessible(true);
        return (List<GraphView.Plot>) f.get(v);
    }

    private static GraphView.Plot plot(GraphView v, String hiduke) throws Exception {
        for (GraphView.Plot p : plots(v)) {
            // Half points are skipped so each date yields its main point; the method returns null
            // when the date has none.
            if (p.hiduke.equals(hiduke) && p.half == 0) {
                return p;
            }
        }
        return null;
    }

    /** The calendar cell of a day on the page shown: {cycle day text, colour drawable, mark drawable}. */
    private static int[] calendarCell(MainActivity main, int day) {
        // Only the flipper's current page is searched, not the pages of other months.
        View cell = find(((ViewFlipper) main.findViewById(R.id.flipper)).getCurrentView(), String.valueOf(day));
        TextView lt = (TextView) cell.findViewById(R.id.calcelllt);
        Drawable mark = ((ImageView) cell.findViewById(R.id.calcellimgmm)).getDrawable();
        // A missing background or mark counts as 0, so a plain cell reads {cycle day, 0, 0}.
        return new int[] { Integer.parseInt(lt.getText().toString()),
                lt.getBackground() == null ? 0 : shadowOf(lt.getBackground()).getCreatedFromResId(),
                mark == null ? 0 : shadowOf(mark).getCreatedFromResId() };
    }

    private static View find(View v, String day) {
        // Matches the day-number view by its id and its keyday tag, and returns its parent, the
        // cell; the search is depth-first, the first match wins, and it returns null if there is
        // none.
        if (v.getId() == R.id.calday && day.equals(v.getTag(R.string.keyday))) {
            return (View) v.getParent();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), day);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void calendarGraphButtonsOpenTheNativeGraphOrWhenItIsOffTheWebGraph() {
        MainActivity main = calendar();
        Intent weight = graphIntent(main, R.id.BtnGraph1);
        assertEquals(Graph2Activity.class.getName(), weight.getComponent().getClassName());
        assertEquals("2023-03-15", weight.getStringExtra("KEY_HIDUKE"));
        // Kind 2 is the weight graph, and the temperature button below sends 1.
        assertEquals(2, weight.getIntExtra("KEY_SYUBETU", 0));
        assertTrue(weight.hasExtra("KEY_STATUS"));

        // With the native graph off, the same dialog starts GraphActivity instead.
        FuncApp.mIsNewGraph = false;
        Intent temp = graphIntent(main, R.id.BtnGraph2);
        assertEquals(GraphActivity.class.getName(), temp.getComponent().getClassName());
        assertEquals(1, temp.getIntExtra("KEY_SYUBETU", 0));
    }

    @Test
    public void nativeGraphShowsTheMonthWithScaleAverageAndTheCalendarsCycleStrip() throws Exception {
        MainActivity main = calendar();
        Graph2Activity a = Robolectric.buildActivity(Graph2Activity.class, graphIntent(main, R.id.BtnGraph1))
                .setup().visible().get();
        assertEquals("March 2023", text(a, R.id.TxtTitle));
        // 31 days: the days without a row carry the next row's weight as both readings (58 values)
        assertEquals("Weight Average:50.49", text(a, R.id.TxtSubTitle));
        GraphView v = graphView(a);
        // 48..52 rounded out and widened by 1 on each side
        assertEquals(53f, v.getMaxWeight(), 0f);
        assertEquals(47f, v.getMinWeight(), 0f);

        // start day, ovulation day (15th day of the cycle), predicted next period (day 29 = day 1 again)
        int[][] days = { { 3, 1, MainActivity.JISSAICOLOR, 0 }, { 17, 15, 0, R.drawable.flower3 },
                { 31, 1, MainActivity.YOTEICOLOR, 0 } };
        // Worked example: the start on the 3rd is cycle day 1; the 17th is day 17 - 3 + 1 = 15,
        // the ovulation day marked flower3; the 31st is 28 days on and shows as day 1 of the
        // predicted period.
        for (int[] d : days) {
            GraphView.Plot p = plot(v, String.format("2023-03-%02d", d[0]));
            assertArrayEquals(new int[] { d[1], d[2], d[3] }, new int[] { p.extensioni, p.extensioni2, p.extensioni3 });
            // The colour constants map to the drawables the calendar cell uses, so the graph and
            // the calendar must agree.
            int colour = d[2] == MainActivity.JISSAICOLOR ? R.drawable.jissai
                    : d[2] == MainActivity.YOTEICOLOR ? R.drawable.yotei : 0;
            assertArrayEquals(new int[] { d[1], colour, d[3] }, calendarCell(main, d[0]));
        }
        int days31 = 0;
        // Only main points are counted: one for each day of the 31-day month.
        for (GraphView.Plot p : plots(v)) {
            days31 += p.half == 0 ? 1 : 0;
        }
        assertEquals(31, days31);
    }

    @Test
    public void nativeGraphSpansMonthsFitAndBodyFat() {
        Graph2Activity a = graph2(R.id.BtnGraph1);
        View span = a.findViewById(R.id.BtnChangeMonth);
        // Each tap on BtnChangeMonth widens the span to 3, 6 and 12 months, then returns to one;
        // the title shows the first and last month, and the button image follows.
        String[] titles = { "1 - 3", "10 - 3", "4 - 3", "March 2023" };
        int[] images = { R.drawable.month3, R.drawable.month6, R.drawable.month12, R.drawable.month1 };
        for (int i = 0; i < titles.length; i++) {
            span.performClick();
            assertEquals(titles[i], text(a, R.id.TxtTitle));
            assertEquals(images[i], shadowOf(span.getBackground()).getCreatedFromResId());
        }
        // At one month the graph is laid out wider than the screen.
        int wide = graphView(a).getLayoutParams().width;
        a.findViewById(R.id.BtnFit).performClick();
        int divWidth = a.findViewById(R.id.div_view).getLayoutParams().width;
        // Worked example: w360dp at xhdpi is 720 pixels, so Fit makes the graph 720 minus the
        // scale's width; the unfitted month was three times that.
        assertEquals(720 - divWidth, graphView(a).getLayoutParams().width);
        assertEquals(3 * (720 - divWidth), wide);

        a.findViewById(R.id.BtnChange).performClick();
        // No row has a body fat value, so its average is 0.
        assertEquals("Body fat Average:0", text(a, R.id.TxtSubTitle));
        // Next and Prev move by one month: forward to April, then back twice to February.
        a.findViewById(R.id.BtnNextDay).performClick();
        assertEquals("April 2023", text(a, R.id.TxtTitle));
        a.findViewById(R.id.BtnPrevDay).performClick();
        a.findViewById(R.id.BtnPrevDay).performClick();
        assertEquals("February 2023", text(a, R.id.TxtTitle));
    }

    @Test
    public void temperatureGraphOpensWithoutTheBodyFatButton() {
        Graph2Activity a = graph2(R.id.BtnGraph2);
        // Worked example: 36.5 × 3 + 36.2 × 4 + 36.8 × 10 = 622.3 over 17 days = 36.606, shown as
        // 36.61.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.BtnChange).getVisibility());
        // rows with a temperature and the days they carry it to (36.5 x3, 36.2 x4, 36.8 x10)
        assertEquals("Temperature Average:36.61", text(a, R.id.TxtSubTitle));
    }

    @Test
    public void novembersStripReadsStartsUpToJanuaryFirstAsTheCalendarDoes() throws Exception {
        // These rows add a start and an end, a later weight, and a January start beyond the
        // calendar's lists.
        row("2023-11-01", "Y", "", "", "50", "", "");
        row("2023-11-05", "", "Y", "", "", "", "");
        row("2023-11-20", "", "", "", "50", "", "");
        row("2024-01-10", "Y", "", "", "", "", "");
        // Built directly with the extras the calendar's intent carries: status 0 and kind 2, the
        // weight graph.
        Intent i = new Intent(ctx, Graph2Activity.class).putExtra("KEY_HIDUKE", "2023-11-30")
                .putExtra("KEY_STATUS", 0).putExtra("KEY_SYUBETU", 2);
        Graph2Activity a = Robolectric.buildActivity(Graph2Activity.class, i).setup().get();
        // the January start lies beyond the calendar's lists (up to 2024-01-01): ovulation from the 28-day cycle
        GraphView.Plot p = plot(graphView(a), "2023-11-15");
        // Worked example: counting from the start on the 1st, the 15th is cycle day 15 and carries
        // the flower3 ovulation mark.
        assertEquals(15, p.extensioni);
        assertEquals(R.drawable.flower3, p.extensioni3);
    }

    @Test
    public void tappingAPointShowsItsDateAndValueAndTheDaysDetail() {
        Graph2Activity a = graph2(R.id.BtnGraph1);
        GraphView v = graphView(a);
        // GraphView's own mapping: day 16 after the first day, weight 52 on a 47..53 scale
        int h = v.getHeight(), div = Math.min(h / 6, 100);
        // dx is one day's width, and dy is one weight unit of the six between 47 and 53.
        float dx = v.getWidth() / 31f - 1, dy = (h - div - GraphView.DIV_HEIGHTHI) / 6f;
        // Sixteen days after the 1st is the 17th; weight 52 sits one unit below the top of 53.
        float x = 16 * dx + GraphView.X_YOHAKU, y = (53 - 52) * dy - GraphView.DIV_HEIGHTHI;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP moves only 2 pixels, so it counts as a tap and not a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + 2, y, 0));
        android.widget.PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The unqualified PopupWindow is this package's class, not android.widget's.
        assertTrue(pw instanceof PopupWindow && pw.isShowing());
        View c = pw.getContentView();
        // The popup shows the date, a line break and the weight with one decimal.
        assertEquals("2023-03-17" + System.lineSeparator() + "52.0",
                ((TextView) c.findViewById(R.id.TextviewMemo)).getText().toString());
        // btnSyosai closes the point popup and opens the day's detail popup in its place.
        c.findViewById(R.id.btnSyosai).performClick();
        assertFalse(pw.isShowing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof PopupWindowSyosai);
    }

    private static GraphActivity.GraphObj graphObj(GraphActivity a) {
        WebView web = (WebView) a.findViewById(R.id.web_view);
        // The page must be the bundled graph.html, and the object it calls is registered under the
        // name "graph".
        assertEquals("file:///android_asset/graph.html", shadowOf(web).getLastLoadedUrl());
        return (GraphActivity.GraphObj) shadowOf(web).getJavascriptInterface("graph");
    }

    @Test
    public void webGraphHandsThePageTheMonthsTextsAndNoDataForAnEmptyMonth() {
        GraphActivity a = webGraph(R.id.BtnGraph2);
        GraphActivity.GraphObj g = graphObj(a);
        assertEquals("March 2023", g.getTitle());
        // "" means the month has data; an empty month gives "Y".
        assertEquals("", g.getDataEmpty());
        // ★ start, ☆ end, ♥ sex; the maximum and minimum carry their value as the point's name
        assertEquals("[[1,36.5,'★'],[2,36.2,'☆36.2'],[3,36.8,'♥36.8']]", g.getData());
        // The first label carries month and day, the rest only the day.
        assertEquals("['3/03','07','17']", g.getLabel());
        assertEquals("Temperature", g.getLabel1());
        assertEquals("", g.getLabel2());
        assertTrue(Integer.parseInt(g.getWidth()) > 0 && Integer.parseInt(g.getHeight()) > 0);

        // The next month has no rows, so the page gets a single NO DATA point.
        a.findViewById(R.id.BtnNextDay).performClick();
        g = graphObj(a);
        assertEquals("April 2023", g.getTitle());
        assertEquals("Y", g.getDataEmpty());
        assertEquals("[[1,0,'NO DATA']]", g.getData());
        assertEquals("['4/01']", g.getLabel());

        // the one-week span (four taps on from one month) ends on the calendar's day, whatever today is
        a = webGraph(R.id.BtnGraph2);
        for (int i = 0; i < 4; i++) {
            a.findViewById(R.id.BtnChangeMonth).performClick();
        }
        assertEquals("03-09 - 03-15", graphObj(a).getTitle());
    }

    @Test
    public void webWeightGraphJoinsBothReadingsAndTheGoalAndSwitchesToBodyFat() {
        // A goal weight of 49 adds a third series, named Goal.
        android.preference.PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("baseweight_key", "49").commit();
        GraphActivity a = webGraph(R.id.BtnGraph1);
        GraphActivity.GraphObj g = graphObj(a);
        assertEquals("Weight1", g.getLabel1());
        assertEquals("Weight2", g.getLabel2());
        assertEquals("Goal", g.getLabel3());
        // The series are Weight1 for each day with data, Weight2 only on the 3rd where a second
        // reading is stored, then the goal at 49.0 for each of the five days.
        assertEquals("[[1,50,''],[2,50,''],[3,52,'52'],[4,48,'48'],[5,50,'']],[[1,50.4,'50.4']],"
                + "[[1,49.0,'49.0'],[2,49.0,''],[3,49.0,''],[4,49.0,''],[5,49.0,'']]", g.getData());
        assertEquals("['3/03','07','17','20','31']", g.getLabel());

        a.findViewById(R.id.BtnChange).performClick();
        g = graphObj(a);
        assertEquals("Body fat1", g.getLabel1());
        assertEquals("Y", g.getDataEmpty());
        // One tap widens the span to three months, titled "1 - 3".
        a.findViewById(R.id.BtnChangeMonth).performClick();
        assertEquals("1 - 3", graphObj(a).getTitle());
    }

    @Test
    public void webWeightGraphCarriesTheLastSecondReadingOverAZero() {
        // A row on the 4th whose second reading is stored as "0"; the point for it is expected to
        // repeat the 50.4 from the 3rd.
        row("2023-03-04", "", "", "", "51", "0", "");
        String data = graphObj(webGraph(R.id.BtnGraph1)).getData();
        assertTrue(data, data.contains("[[1,50.4,'50.4'],[2,50.4,''")); // not [2,0,'0']
    }

    private static void assertSharedJpeg(Activity a) throws Exception {
        // Menu item 1 writes the screen to SCREENFILE and sends it.
        assertTrue(shadowOf(a).clickMenuItem(1));
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        // The stream is a file URI to SCREENFILE, not a content URI.
        assertEquals(Uri.parse("file://" + MainActivity.SCREENFILE), send.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(MainActivity.SCREENFILE)) {
            // read must return both bytes, or the file is too short to hold a picture.
            assertEquals(2, in.read(head));
        }
        // The file has to begin with the two bytes that start every JPEG.
        assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, head);
        // Deleted so that the second graph's check cannot pass on the first graph's file.
        new File(MainActivity.SCREENFILE).delete();
    }

    @Test
    public void bothGraphsShareTheirScreenAsJpeg() throws Exception {
        assertSharedJpeg(graph2(R.id.BtnGraph1));
        assertSharedJpeg(webGraph(R.id.BtnGraph2));
    }

    /**
     * Native graphics mode makes drawing real, so the overriding Canvas below receives GraphView's
     * line calls.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nativeGraphDrawsItsScaleLinesGreyAndScrollsToTheNewestDay() throws Exception {
        Graph2Activity a = graph2(R.id.BtnGraph1);
        // the screen drawn, keeping the colours of the graph scale's thin lines
        View decor = a.getWindow().getDecorView();
        Set<Integer> scale = new HashSet<Integer>();
        // The canvas records instead of drawing, and keeps the colour only of horizontal lines
        // thinner than 1 pixel, which are the scale's lines.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint p) {
                if (y0 == y1 && p.getStrokeWidth() < 1) {
                    scale.add(p.getColor());
                }
            }
        });
        // Exactly one colour, graytext, must appear across all those lines.
        assertEquals(Collections.singleton(a.getResources().getColor(R.color.graytext)), scale);
        // scrolled to the newest day
        View scroll = a.findViewById(R.id.rightHorizontalScrollView);
        // The graph is scrolled fully right: the scroll equals the graph's width minus the
        // viewport's width.
        assertEquals(graphView(a).getWidth() - scroll.getWidth(), scroll.getScrollX());
    }
}
