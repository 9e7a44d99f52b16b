package info.androidx.diet2listf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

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
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.db.Todo;
import info.androidx.diet2listf.db.TodoDao;
import info.androidx.diet2listf.util.CurlView;
import info.androidx.diet2listf.util.RecodeDateTime;
import info.androidx.diet2listf.util.UtilString;

/** The list screens of issue 8: period starts, month list, a day's details, week view, photo book. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListsTest {
    /**
     * Application context shared by every DAO call; the counts asserted below assume each test
     * starts with no saved rows.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Saves a Lady with a date string, the "Y"/"N" start and end flags and a note, and returns
     * what save returns, whose row id the tests compare against intents.
     */
    private Lady lady(String hiduke, String start, String end, String content) {
        Lady l = new Lady();
        l.setHiduke(hiduke);
        l.setStart(start);
        l.setEnd(end);
        l.setContent(content);
        return new LadyDao(ctx).save(l);
    }

    private Todo todo(String hiduke, String title) {
        Todo t = new Todo();
        t.setHiduke(hiduke);
        t.setTitle(title);
        return new TodoDao(ctx).save(t);
    }

    /**
     * Static, so it builds on the application context rather than the test's field; the screens
     * read the yyyy-MM-dd date under KEY_HIDUKE.
     */
    private static Intent withHiduke(Class<?> cls, String hiduke) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("KEY_HIDUKE", hiduke);
    }

    /** Lays the screen out at 720x1280 and writes it to target/lists-NAME.png. */
    private static void shoot(Activity a, String name) throws Exception {
        View decor = a.getWindow().getDecorView();
        // EXACTLY specs force the decor to 720x1280, which is the configured 360dp x 640dp screen
        // at xhdpi's factor of 2, so the image matches the device shape.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // FileOutputStream fails when the folder is missing, so the target folder is created
        // first; mkdirs returns false without error when it already exists.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/lists-" + name + ".png")) {
            // PNG is lossless, so the quality argument has no effect here.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Only a down and an up, 100 ms apart at height 100, are sent with no move events, so the
     * views under test must judge a swipe from these two end points; fromX larger than toX is a
     * leftward swipe.
     */
    private static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
    }

    /**
     * Reads the text of the TextView with that id inside a row or window.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void periodListGivesCycleLengthsAndOpensTheTappedStart() throws Exception {
        // This start's end lies on its own record five days later; that end-only record shows in
        // the start's end column instead of getting a row, which is why the list below holds three
        // rows for four records.
        lady("2024-01-05", "Y", "N", "");
        lady("2024-01-10", "N", "Y", "");
        Lady feb = lady("2024-02-03", "Y", "N", "");
        lady("2024-03-02", "Y", "N", "");
        LadyStartList2Activity a = Robolectric.buildActivity(LadyStartList2Activity.class,
                withHiduke(LadyStartList2Activity.class, "2024-03-02")).setup().visible().get();
        shoot(a, "startlist");
        ListView list = (ListView) a.findViewById(R.id.ListView01);
        assertEquals(3, list.getAdapter().getCount());
        // Rows run newest first and the last column is the number of days to the next start: from
        // the 3rd of February to the 2nd of March is 26 days left in leap-year February plus 2,
        // giving 28; from the 5th of January to the 3rd of February is 26 plus 3, giving 29; the
        // latest start has no successor and shows "-".
        String[][] want = { { "2024-03-02", "", "-" }, { "2024-02-03", "", "28" }, { "2024-01-05", "2024-01-10", "29" } };
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(want[i][0], text(row, R.id.TextviewStart));
            assertEquals(want[i][1], text(row, R.id.TextviewEnd));
            assertEquals(want[i][2], text(row, R.id.TextviewKikan));
        }

        // Position 1 is the February start, so the edit screen must receive that record's row id.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(LadyEditActivity.class.getName(), edit.getComponent().getClassName());
        // The cast boxes the long extra so both sides compare as Long objects.
        assertEquals(feb.getRowid(), (Long) edit.getLongExtra("KEY_ROWID", -1));

        // The memo button hands the screen's own date to the month list and finishes the start
        // list.
        a.findViewById(R.id.BtnMemo).performClick();
        Intent month = shadowOf(a).getNextStartedActivity();
        assertEquals(LadyMonthListActivity.class.getName(), month.getComponent().getClassName());
        assertEquals("2024-03-02", month.getStringExtra("KEY_HIDUKE"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void periodListOpenedWithoutADateReopensItself() {
        lady("2024-03-02", "Y", "N", "");
        // Built with no intent extra, so the screen has no KEY_HIDUKE at all.
        LadyStartList2Activity a = Robolectric.buildActivity(LadyStartList2Activity.class).setup().get();
        a.findViewById(R.id.BtnSeirir).performClick();
        Intent again = shadowOf(a).getNextStartedActivity();
        // The restart carries an empty date string rather than a missing extra.
        assertEquals("", again.getStringExtra("KEY_HIDUKE"));
        LadyStartList2Activity b = Robolectric.buildActivity(LadyStartList2Activity.class, again).setup().get();
        // An empty date does not filter the list: the one saved start still shows.
        assertEquals(1, ((ListView) b.findViewById(R.id.ListView01)).getAdapter().getCount());
    }

    @Test
    public void monthListShowsRecordAndNoticeDaysAndSearchesTheNote() throws Exception {
        Lady walk = lady("2024-05-10", "N", "N", "a long walk");
        lady("2024-05-20", "Y", "N", "swim");
        todo("2024-05-15", "dentist");
        Osirase pill = new Osirase();  // a notice on the 25th of each month
        pill.setTitle("pill");
        pill.setDays("25");
        new OsiraseDao(ctx).save(pill);
        lady("2024-06-01", "N", "N", "walk in June");
        LadyMonthListActivity a = Robolectric.buildActivity(LadyMonthListActivity.class,
                withHiduke(LadyMonthListActivity.class, "2024-05-15")).setup().visible().get();
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.ExpandableListView);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertEquals("2024-05-10", list.getExpandableListAdapter().getGroup(0));
        assertEquals("2024-05-15", list.getExpandableListAdapter().getGroup(1));
        assertEquals("2024-05-25", list.getExpandableListAdapter().getGroup(3));

        // The fit button expands the groups; the check reads group 2, the period-start day.
        a.findViewById(R.id.BtnFit).performClick();
        assertTrue(list.isGroupExpanded(2));
        shoot(a, "monthlist");
        String memo = text(list.getExpandableListAdapter().getChildView(1, 0, true, null, list), R.id.TextviewMemo);
        assertTrue(memo, memo.contains("dentist"));
        memo = text(list.getExpandableListAdapter().getChildView(2, 0, true, null, list), R.id.TextviewMemo);
        assertTrue(memo, memo.contains(a.getString(R.string.pstart)) && memo.contains("swim"));
        memo = text(list.getExpandableListAdapter().getChildView(3, 0, true, null, list), R.id.TextviewMemo);
        assertTrue(memo, memo.contains("pill"));

        // A day's child row opens its details; a notice-only day sends no row id.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent day = shadowOf(a).getNextStartedActivity();
        assertEquals(LadyListActivity.class.getName(), day.getComponent().getClassName());
        // The walk record's row id must arrive unchanged as the extra.
        assertEquals(walk.getRowid(), day.getExtras().get("KEY_ROWID"));
        list.performItemClick(list.getChildAt(3), 3, 0);
        day = shadowOf(a).getNextStartedActivity();
        // The extra is present but holds null for a day without a Lady record, so the receiving
        // screen must accept a null row id, as the day-details test checks.
        assertTrue(day.hasExtra("KEY_ROWID"));
        assertNull(day.getExtras().get("KEY_ROWID"));

        // The search (options item 0) keeps the record whose note holds the word, the todo and notice days.
        Menu menu = shadowOf(a).getOptionsMenu();
        assertEquals(a.getString(R.string.todosearch), menu.findItem(0).getTitle().toString());
        a.onMenuItemSelected(0, menu.findItem(0));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.EditTextTag)).setText("walk");
        // The register button in the search dialog applies the word typed into its tag field.
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnRegist).performClick();
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("2024-05-10", list.getExpandableListAdapter().getGroup(0));
        assertEquals("2024-05-15", list.getExpandableListAdapter().getGroup(1));
        // After filtering, the remaining groups are expanded again.
        assertTrue(list.isGroupExpanded(1));

        // The book opens on the date the month list currently holds.
        a.findViewById(R.id.BtnBook).performClick();
        Intent book = shadowOf(a).getNextStartedActivity();
        assertEquals(BookViewActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("2024-05-15", book.getStringExtra("KEY_HIDUKE"));
        // The period button leads to the start list.
        a.findViewById(R.id.BtnSeirir).performClick();
        assertEquals(LadyStartList2Activity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void monthListStepsAcrossAMonthEndKeepingTheDayInRange() {
        lady("2024-01-31", "N", "N", "jan");
        lady("2024-02-01", "N", "N", "feb first");
        lady("2024-02-29", "N", "N", "leap day");
        LadyMonthListActivity a = Robolectric.buildActivity(LadyMonthListActivity.class,
                withHiduke(LadyMonthListActivity.class, "2024-01-31")).setup().get();
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.ExpandableListView);
        // Only the record on the 31st belongs to January.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());

        // Stepping from the 31st into February, which has no 31st in 2024, lands on the last day,
        // the 29th; both February records are listed.
        a.findViewById(R.id.BtnNextDay).performClick();
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("2024-02-29", list.getExpandableListAdapter().getGroup(1));
        a.findViewById(R.id.BtnBook).performClick();
        // The book extra proves the held day was clamped to 29, not left as an invalid date.
        assertEquals("2024-02-29", shadowOf(a).getNextStartedActivity().getStringExtra("KEY_HIDUKE"));

        a.findViewById(R.id.BtnNextDay).performClick();
        // March has no rows, so the list is empty and the empty label is shown.
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.TextviewEmpty).getVisibility());
        // The label names the month as year-month, a space and the empty string.
        assertEquals("2024-03 " + a.getString(R.string.empty), text(a.getWindow().getDecorView(), R.id.TextviewEmpty));
    }

    @Test
    public void dayDetailsListsTheDaysRowsAndNoRowIdShowsEmpty() throws Exception {
        Lady day = lady("2024-05-10", "N", "N", "");
        // The check flag is saved on the record itself; it makes each detail row show its
        // checkbox.
        day.setChecka("Y");
        day = new LadyDao(ctx).save(day);
        LadyDetailDao dao = new LadyDetailDao(ctx);
        LadyDetail d = null;
        // The 12:00 row is saved before the 08:00 one, so a sorted list must reorder them, and d
        // ends as the 08:00 row.
        for (String jikan : new String[] { "12:00", "08:00" }) {
            d = new LadyDetail();
            d.setDietid(day.getRowid());
            d.setJikan(jikan);
            d = dao.save(d);
        }
        new File(MainActivity.APPDIR).mkdirs();
        // The photo is named by the 08:00 row's id, so the image must appear on row 0 once the
        // list is sorted by time.
        photo(MainActivity.APPDIR + d.getRowid() + ".png", Color.MAGENTA);
        LadyDetail other = new LadyDetail();
        // A detail belonging to a different record id must not appear, keeping the count at 2.
        other.setDietid(day.getRowid() + 1);
        dao.save(other);

        Intent intent = new Intent(ctx, LadyListActivity.class).putExtra("KEY_ROWID", day.getRowid());
        LadyListActivity a = Robolectric.buildActivity(LadyListActivity.class, intent).setup().visible().get();
        shoot(a, "daylist");
        ListView list = (ListView) a.findViewById(R.id.ListView01);
        LadyListAdapter adapter = (LadyListAdapter) list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("08:00", adapter.getItem(0).getJikan());
        View row = adapter.getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.CheckBoxCheck).getVisibility());
        assertNotNull(((ImageView) row.findViewById(R.id.imageviewimg1)).getDrawable());
        // Row ids match by value, not by Long identity.
        LadyDetail copy = new LadyDetail();
        // A separate Long object with the same value is built, so getPosition must compare row ids
        // with equals.
        copy.setRowid(new Long(adapter.getItem(1).getRowid()));
        assertEquals(1, adapter.getPosition(copy));

        LadyListActivity none = Robolectric.buildActivity(LadyListActivity.class,
                new Intent(ctx, LadyListActivity.class).putExtra("KEY_ROWID", (Long) null)).setup().get();
        assertEquals(0, ((ListView) none.findViewById(R.id.ListView01)).getAdapter().getCount());
        assertEquals(View.VISIBLE, none.findViewById(R.id.TextviewEmpty).getVisibility());
    }

    /**
     * Page 1 and page 2 are the flipper's two week layouts; cell 0 to 6 is found through
     * WeekActivity.mWeekView.
     */
    private static String cellTitle(WeekActivity a, int page, int cell) {
        View week = a.findViewById(page == 1 ? R.id.LinearLayoutWeek1 : R.id.LinearLayoutWeek2);
        return text(week.findViewById(WeekActivity.mWeekView[cell]), R.id.TextviewTitle);
    }

    /**
     * Builds the expected cell title, the date without time, a space and the weekday name; the
     * month is passed 1-based as in the calls below, and DAY_OF_WEEK minus 1 turns Sunday's 1 into
     * index 0.
     */
    private static String title(Context c, int y, int m, int d) {
        Calendar cal = UtilString.toCalendar(y, m, d, Calendar.getInstance());
        return RecodeDateTime.toStaticStringNotime(cal.getTimeInMillis()) + " "
                + c.getText(ConstApp.WEEKNANME[cal.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    @Test
    public void weekViewShowsSevenDaysFromTheWeekStartAndMovesAWeekOnASwipe() throws Exception {
        lady("2024-05-14", "Y", "N", "run");
        todo("2024-05-16", "dentist");
        Intent intent = withHiduke(WeekActivity.class, "2024-05-15").putExtra("KEY_STATUS", 50);
        WeekActivity a = Robolectric.buildActivity(WeekActivity.class, intent).setup().visible().get();
        shoot(a, "week");
        // Weeks start on Sunday by default: the 15th of May 2024 is a Wednesday, so the cells run
        // from the 12th to the 18th.
        for (int i = 0; i < 7; i++) {
            assertEquals(title(a, 2024, 5, 12 + i), cellTitle(a, 1, i));
        }
        View week1 = a.findViewById(R.id.LinearLayoutWeek1);
        // Cell 2 is Tuesday the 14th and holds the start record.
        ListView tue = (ListView) week1.findViewById(WeekActivity.mWeekView[2]).findViewById(R.id.ListView01);
        assertEquals(1, tue.getAdapter().getCount());
        ListView thu = (ListView) week1.findViewById(WeekActivity.mWeekView[4]).findViewById(R.id.ListView01);
        assertEquals("2024-05-16", ((Lady) thu.getAdapter().getItem(0)).getHiduke());
        assertEquals(0, ((ListView) week1.findViewById(WeekActivity.mWeekView[0]).findViewById(R.id.ListView01))
                .getAdapter().getCount());

        // Tapping a row opens that date; coming back refreshes the week.
        thu.performItemClick(thu.getAdapter().getView(0, null, thu), 0, 0);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(LadyEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("2024-05-16", edit.getStringExtra("KEY_HIDUKE"));
        // A record is saved on Sunday the 12th after the screen loaded, so it shows only if the
        // result triggers a reload.
        lady("2024-05-12", "N", "N", "added");
        // Delivering RESULT_OK back to the week reloads its cells, so cell 0 now holds one entry.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals(1, ((ListView) week1.findViewById(WeekActivity.mWeekView[0]).findViewById(R.id.ListView01))
                .getAdapter().getCount());

        // A swipe to the left fills the other page with the next week and shows it; to the right goes back.
        ViewFlipperExt flipper = (ViewFlipperExt) a.findViewById(R.id.flipper);
        // Dragging from x 400 to 100 is a leftward swipe on cell 0's title; the flipper turns to
        // child 1, filled with the next week from the 19th to the 25th.
        swipe(week1.findViewById(WeekActivity.mWeekView[0]).findViewById(R.id.TextviewTitle), 400, 100);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(title(a, 2024, 5, 19), cellTitle(a, 2, 0));
        assertEquals(title(a, 2024, 5, 25), cellTitle(a, 2, 6));
        // The rightward swipe from page 2 returns to child 0, which again shows the week starting
        // on the 12th.
        swipe(a.findViewById(R.id.LinearLayoutWeek2).findViewById(WeekActivity.mWeekView[3])
                .findViewById(R.id.TextviewTitle), 100, 400);
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(title(a, 2024, 5, 12), cellTitle(a, 1, 0));
    }

    @Test
    public void aTodosUnreadableThumbnailLeavesTheWeekReadable() throws Exception {
        Todo t = todo("2024-05-16", "dentist");
        // The thumbnail file name below is built from this back id, 7.
        t.setBackid(7L);
        new TodoDao(ctx).save(t);
        new File(MainActivity.APPDIR).mkdirs();
        try (FileOutputStream out = new FileOutputStream(MainActivity.APPDIR + "7a1s.jpg")) {
            // The file holds plain text, not an image, so decoding it cannot yield a picture.
            out.write("no picture".getBytes());
        }
        WeekActivity a = Robolectric.buildActivity(WeekActivity.class,
                withHiduke(WeekActivity.class, "2024-05-15").putExtra("KEY_STATUS", 50)).setup().get();
        ListView thu = (ListView) a.findViewById(R.id.LinearLayoutWeek1).findViewById(WeekActivity.mWeekView[4])
                .findViewById(R.id.ListView01);
        assertTrue(text(thu.getAdapter().getView(0, null, thu), R.id.TextviewMemo).contains("dentist"));
    }

    @Test
    public void weekStartsOnTheSetWeekdayEvenFromItsLastDay() {
        // Start-of-week "1" makes Monday the first cell.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("startweek_key", "1").commit();
        // Wednesday and Sunday 2024-05-15 / 05-19 both belong to the week of Monday 05-13.
        for (String hiduke : new String[] { "2024-05-15", "2024-05-19" }) {
            WeekActivity a = Robolectric.buildActivity(WeekActivity.class,
                    withHiduke(WeekActivity.class, hiduke).putExtra("KEY_STATUS", 50)).setup().get();
            // The Sunday lands in cell 6 of the week starting Monday the 13th, not in the
            // following week.
            assertEquals(title(a, 2024, 5, 13), cellTitle(a, 1, 0));
            assertEquals(title(a, 2024, 5, 19), cellTitle(a, 1, 6));
        }
        // With "0" the week starts on Sunday, so the same Sunday becomes cell 0 of its own week.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("startweek_key", "0").commit();
        WeekActivity sunday = Robolectric.buildActivity(WeekActivity.class,
                withHiduke(WeekActivity.class, "2024-05-19").putExtra("KEY_STATUS", 50)).setup().get();
        assertEquals(title(sunday, 2024, 5, 19), cellTitle(sunday, 1, 0));
    }

    /**
     * Writes an 80x60 JPEG of one solid color at quality 90, enough for the screens to decode a
     * picture.
     */
    private static void photo(String path, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void bookHasTheCoverAndAPagePerPhotoAndTurnsOnASwipe() throws Exception {
        new File(MainActivity.APPDIR).mkdirs();
        Todo two = todo("2024-05-03", "two photos");
        // Photos are found by back id: each file below is named back id, "a", photo number,
        // ".jpg".
        two.setBackid(501L);
        new TodoDao(ctx).save(two);
        Todo one = todo("2024-05-20", "one photo");
        one.setBackid(502L);
        new TodoDao(ctx).save(one);
        Todo june = todo("2024-06-01", "next month");
        june.setBackid(503L);
        new TodoDao(ctx).save(june);
        photo(MainActivity.APPDIR + "501a1.jpg", Color.RED);
        photo(MainActivity.APPDIR + "501a2.jpg", Color.GREEN);
        photo(MainActivity.APPDIR + "502a1.jpg", Color.BLUE);
        photo(MainActivity.APPDIR + "503a1.jpg", Color.BLUE);

        BookViewActivity a = Robolectric.buildActivity(BookViewActivity.class,
                withHiduke(BookViewActivity.class, "2024-05-15")).setup().visible().get();
        assertEquals("2024-05", text(a.getWindow().getDecorView(), R.id.txtContent));
        assertEquals(4, a.getList().size());
        assertEquals("2024-05-20", a.getList().get(3)[1]);
        shoot(a, "book-cover");

        CurlView curl = (CurlView) a.findViewById(R.id.curl);
        for (int i = 0; i < 4; i++) {
            // Four leftward swipes over four entries stop at index 3, the last page, so a turn
            // past the end does not go beyond it.
            swipe(curl, 500, 100);
        }
        assertEquals(3, curl.getCurrentIndex());
        shoot(a, "book-page3");
        // A rightward swipe turns back one page.
        swipe(curl, 100, 500);
        assertEquals(2, curl.getCurrentIndex());

        // Wider than high: two pages side by side, a swipe turns both.
        curl.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // Laid out wider than high, the view shows two pages side by side.
        curl.layout(0, 0, 1200, 600);
        curl.setCurrentIndex(0);
        // Starting from index 0, one leftward swipe advances by two to index 2.
        swipe(curl, 900, 100);
        assertEquals(2, curl.getCurrentIndex());
    }
}
