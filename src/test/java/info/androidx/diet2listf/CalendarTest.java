/*
 * Drives MainActivity under Robolectric as a user would, from the launcher intent, and checks what
 * its month pages show. Each test first seeds rows through the DAOs and values in the default
 * shared preferences, then calls start(), which sets the controller and activity fields that every
 * other helper reads. The touch helpers send a down and an up event and then idle the main looper,
 * so posted work has run before any assertion. The reading helpers search only the flipper's
 * current page and identify drawables by the resource id they were created from.
 */
package info.androidx.diet2listf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import info.androidx.diet2listf.db.DayMemo;
import info.androidx.diet2listf.db.DayMemoDao;
import info.androidx.diet2listf.db.Holiday;
import info.androidx.diet2listf.db.HolidayDao;
import info.androidx.diet2listf.db.Iconhistory;
import info.androidx.diet2listf.db.IconhistoryDao;
import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.util.RecodeDateTime;
import info.androidx.library.date.Syukujitu;

/** The month calendar's jobs (issue 4), each run from the launcher through MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarTest {
    /**
     * The Robolectric application, shared by the DAOs and the preference writes, so they use the
     * same database and preferences as the activity.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final LadyDao ladies = new LadyDao(ctx);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void forgetFileProviderRoots() throws Exception {
        FileProviderRoots.forget();
    }

    // ---- the user's hands

    private MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so the first month page is
        // already laid out when the method returns.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    private MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(ctx, MainActivity.class));
    }

    /** A finger put down on v and lifted dx/dy pixels away. */
    private void touch(View v, float dx, float dy) {
        // Both events start at (40, 40). The up event comes 50 ms later at the offset, so zero
        // offsets make a tap and 100 px makes a swipe, well over the 25 px threshold used in the
        // swipe test.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40 + dx, 40 + dy, 0));
        // Idling the main looper runs whatever the touch posted, such as a page change, before the
        // caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int day) {
        touch(cell(day), 0, 0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes month by month and year by year to y-m. */
    private void goTo(int y, int m) {
        while (shownYear() < y) touch(cell(1), 0, -100);
        while (shownYear() > y) touch(cell(1), 0, 100);
        while (shownMonth() < m) touch(cell(1), -100, 0);
        while (shownMonth() > m) touch(cell(1), 100, 0);
    }

    /** The app's screen comes back to the front after another one answered requestCode. */
    private void comeBack(Intent started, int result, Intent data) {
        // This follows Android's order: the activity is stopped while the other screen is up, then
        // restarted, and the result arrives before onResume, which is where a refresh on return
        // would run.
        controller.pause().stop();
        controller.restart().start();
        shadowOf(activity).receiveResult(started, result, data);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- what the screen shows

    private int shownYear() {
        return Integer.parseInt(text(activity.findViewById(R.id.txtYear)));
    }

    private int shownMonth() {
        try {
            Calendar c = Calendar.getInstance();
            // The month name is parsed with the default locale's full month names. Only the month
            // field of the parsed date is used, and a parse failure becomes a test failure.
            c.setTime(new SimpleDateFormat("MMMM").parse(text(activity.findViewById(R.id.txtMonth))));
            return c.get(Calendar.MONTH) + 1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private String title() {
        return text(activity.findViewById(R.id.txttodotitle));
    }

    private View page() {
        // Only the flipper's current child is searched, so cells from a month page that is not
        // shown are never matched.
        return ((ViewFlipper) activity.findViewById(R.id.flipper)).getCurrentView();
    }

    private static void collect(View v, int id, List<View> out) {
        // This is a depth-first walk that includes the root itself, so the list follows layout
        // order. The column check in the first test depends on that order.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private List<View> all(View root, int id) {
        List<View> out = new ArrayList<View>();
        collect(root, id, out);
        return out;
    }

    /** The calcell of that day on the shown page. */
    private TextView cell(int day) {
        // The first calcell in layout order whose text is the day number is returned. If no cell
        // matches, the test fails.
        for (View v : all(page(), R.id.calcell)) {
            if (text(v).equals(String.valueOf(day))) return (TextView) v;
        }
        throw new AssertionError("no day " + day);
    }

    private View part(int day, int id) {
        // The other parts of a day (marks, counters, background) are siblings of its calcell under
        // the same parent.
        return ((View) cell(day).getParent()).findViewById(id);
    }

    private static int resOf(Drawable d) {
        // A missing drawable gives 0, so an assertion of 0 means that nothing is set on that part.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private int image(int day, int id) {
        return resOf(((ImageView) part(day, id)).getDrawable());
    }

    private int back(int day, int id) {
        return resOf(part(day, id).getBackground());
    }

    private String selected() {
        return RecodeDateTime.toStaticStringNotime(Calendar.getInstance().getTimeInMillis());
    }

    private static String date(int y, int m, int d) {
        // This is the hiduke form used by the rows, for example 2024-01-01.
        return String.format("%04d-%02d-%02d", y, m, d);
    }

    private static String dateText(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        // clear() removes the current time of day. The month is 0-based in Calendar, hence m - 1.
        c.clear();
        c.set(y, m - 1, d);
        return RecodeDateTime.toStaticStringNotime(c.getTimeInMillis());
    }

    // ---- data the test writes

    private Lady lady(String hiduke, String start, String end) {
        Lady l = new Lady();
        l.setHiduke(hiduke);
        l.setStart(start);
        l.setEnd(end);
        return ladies.save(l);
    }

    private void pref(String key, String value) {
        // commit() writes synchronously, so the value is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
    }

    private static void writeJpeg(String path, int w, int h) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A blank JPEG is written at quality 90. Only its width and height matter, and the
            // photo test compares them with what the viewer shows.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    // ---- job 1: open

    @Test
    public void opensThisMonthWithColoursTodayAndHolidayName() {
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1;
        int today = now.get(Calendar.DAY_OF_MONTH);
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(y, m - 1, 1);
        // a weekday of the second week that is not today goes into the holiday table
        int hd = 8;
        while (hd == today || (first.get(Calendar.DAY_OF_WEEK) + hd - 1) % 7 < 2) hd++;
        Holiday holiday = new Holiday();
        holiday.setHiduke(date(y, m, hd));
        new HolidayDao(ctx).save(holiday);
        // With this value the header starts on Mon and ends on Sun, as the next asserts check.
        pref("startweek_key", "1");
        start();

        assertEquals(y, shownYear());
        assertEquals(m, shownMonth());
        assertEquals("Mon", text(page().findViewById(R.id.caltitle01)));
        assertEquals("Sun", text(page().findViewById(R.id.caltitle07)));
        // The grid has six rows of seven cells, whatever the length of the month.
        assertEquals(42, all(page(), R.id.calcell).size());
        // day 1 in the column of its weekday counted from Monday
        assertEquals(String.valueOf(1), text(all(page(), R.id.calcell).get((first.get(Calendar.DAY_OF_WEEK) + 5) % 7)));
        assertEquals(R.drawable.now, back(today, R.id.calday));
        assertTrue(((TextView) part(today, R.id.calday)).getTypeface().isBold());
        assertEquals(selected(), title());
        // A day in the holiday table takes the Sunday font colour, even though it is a weekday.
        assertEquals(FuncApp.mFontSunColor, ((TextView) part(hd, R.id.calday)).getCurrentTextColor());
        for (int d = 1; d <= 7; d++) {
            first.set(Calendar.DAY_OF_MONTH, d);
            int wd = first.get(Calendar.DAY_OF_WEEK);
            // Today and hd are skipped because their look differs from a plain weekend cell, so
            // only ordinary Saturdays and Sundays of the first week are checked.
            if (d == today || d == hd || (wd != Calendar.SUNDAY && wd != Calendar.SATURDAY)) continue;
            assertEquals(wd == Calendar.SUNDAY ? FuncApp.mFontSunColor : FuncApp.mFontSatColor,
                    ((TextView) part(d, R.id.calday)).getCurrentTextColor());
        }

        // a Japanese national holiday carries its name in the title
        goTo(2024, 1);
        tap(1);
        // Syukujitu supplies the name, and the title is the date text, a space, then that name.
        String name = Syukujitu.getSyukuName(activity, "2024-01-01");
        assertFalse(name.isEmpty());
        assertEquals(dateText(2024, 1, 1) + " " + name, title());
    }

    /** The leftover pixels widen as many columns as there are leftover pixels: the grid fills the screen. */
    @Test
    public void gridIsExactlyTheScreenWide() {
        start();
        int sum = 0;
        int widened = 0;
        for (int i = 0; i < 7; i++) {
            int w = ((View) all(page(), R.id.calcell).get(i).getParent()).getLayoutParams().width;
            sum += w;
            // Example: with a width of 360, 360 / 7 = 51 with remainder 3, so three columns are 52
            // wide and four are 51, which add up to 360.
            if (w > MainActivity.mviewWidth / 7) widened++;
        }
        // The column widths must add up to exactly the view width.
        assertEquals(MainActivity.mviewWidth, sum);
        assertEquals(MainActivity.mviewWidth % 7, widened);
    }

    // ---- job 2: move

    @Test
    public void swipesMoveMonthsAndYearsAndDayButtonsCrossMonthEnds() {
        start();
        goTo(2023, 1);
        tap(31);
        assertEquals(dateText(2023, 1, 31), title());
        touch(cell(31), -100, 0); // left: next month, day 31 clamped to February's end
        assertEquals(2, shownMonth());
        assertEquals(dateText(2023, 2, 28), title());
        touch(cell(5), 100, 0); // right: previous month
        assertEquals(1, shownMonth());
        touch(cell(5), 0, -100); // up: next year
        assertEquals(2024, shownYear());
        touch(cell(5), 0, 100); // down: previous year
        assertEquals(2023, shownYear());
        touch(cell(5), 20, 0); // under the threshold (25 px): a tap
        assertEquals(dateText(2023, 1, 5), title());

        tap(31);
        // The day button crosses the month end: from January 31 it moves the page to February and
        // selects the 1st, and BtnPrevDay goes back to January 31.
        click(R.id.BtnNextDay);
        assertEquals(2, shownMonth());
        assertEquals(dateText(2023, 2, 1), title());
        click(R.id.BtnPrevDay);
        assertEquals(1, shownMonth());
        assertEquals(dateText(2023, 1, 31), title());
        click(R.id.BtnPrevDay);
        assertEquals(dateText(2023, 1, 30), title());

        // BtnToday returns to the current year and selects today.
        click(R.id.BtnToday);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), shownYear());
        assertEquals(selected(), title());
    }

    // ---- job 3: a day's summary

    @Test
    public void dayShowsWeightsBmiCaloriesAndNoteAndItsMemoOpensTheEditor() {
        // With a height of 160 cm, 60 kg gives 60 / 1.6² = 23.4375, shown as BMI:23.44. The 61 kg
        // of the previous day gives the (-1kg) after 60kg.
        pref("baseheight_key", "160");
        Lady before = new Lady();
        before.setHiduke("2023-06-09");
        before.setWeight1("61");
        ladies.save(before);
        Lady day = new Lady();
        day.setHiduke("2023-06-10");
        day.setWeight1("60");
        day.setWeight2("59.5");
        day.setBodyfatper("25");
        day.setContent("walked");
        day = ladies.save(day);
        LadyDetail meal = new LadyDetail();
        // The meal is tied to the day by its rowid, so its 450 calories show in that day's
        // summary.
        meal.setDietid(day.getRowid());
        meal.setJikan("12:00");
        meal.setCalorie(450f);
        new LadyDetailDao(ctx).save(meal);
        start();
        goTo(2023, 6);

        tap(10);
        String memo = text(activity.findViewById(R.id.TextviewMemo));
        assertTrue(memo, memo.contains("60kg (-1kg)"));
        assertTrue(memo, memo.contains("25%"));
        assertTrue(memo, memo.contains("BMI:23.44"));
        assertTrue(memo, memo.contains("450kcal"));
        assertTrue(memo, memo.contains("59.5kg"));
        assertTrue(memo, memo.contains("walked"));

        click(R.id.TextviewMemo);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(LadyEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the row's id and its hiduke as extras.
        assertEquals(day.getRowid(), edit.getSerializableExtra("KEY_ROWID"));
        assertEquals("2023-06-10", edit.getStringExtra("KEY_HIDUKE"));
        // The row is changed while the editor is in front. Even though the result is
        // RESULT_CANCELED, the note shows the new text after the return, so the summary is
        // reloaded on coming back.
        day.setContent("rested");
        ladies.save(day);
        comeBack(edit, Activity.RESULT_CANCELED, null);
        assertTrue(text(activity.findViewById(R.id.TextviewMemo)).contains("rested"));

        // a day without a row: the note invites to write one, and the row is made on the tap
        tap(11);
        assertEquals(activity.getText(R.string.newmsg).toString(), text(activity.findViewById(R.id.TextviewMemo)));
        // On a day without a row, tapping the content area saves a new row for that date before
        // opening the editor, and the extra carries the id of that row.
        click(R.id.relativeContent);
        edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("2023-06-11", edit.getStringExtra("KEY_HIDUKE"));
        Lady made = ladies.load((Long) edit.getSerializableExtra("KEY_ROWID"));
        assertEquals("2023-06-11", made.getHiduke());
    }

    // ---- job 4: temperature

    private void calc(String keys) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DialogCalc);
        for (char k : keys.toCharArray()) {
            // A '.' maps to BtnPoint and a digit maps to the button at index k - '0'. The keys are
            // pressed in order and then confirmed with OK.
            int id = k == '.' ? R.id.BtnPoint : new int[] { R.id.Btn0, R.id.Btn1, R.id.Btn2, R.id.Btn3, R.id.Btn4,
                    R.id.Btn5, R.id.Btn6, R.id.Btn7, R.id.Btn8, R.id.Btn9 }[k - '0'];
            d.findViewById(id).performClick();
        }
        d.findViewById(R.id.BtnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String taion(String hiduke) {
        List<Lady> rows = ladies.list("hiduke = ?", new String[] { hiduke }, null);
        // Exactly one row must exist for the date, so a second save of the same day would fail the
        // test.
        assertEquals(1, rows.size());
        return rows.get(0).getTaion();
    }

    @Test
    public void temperatureIsStoredRoundedShownReplacedAndClearedByZero() {
        start();
        goTo(2023, 3);
        tap(8);
        click(R.id.BtnTemp);
        calc("36.567");
        // The six keys 36.567 are stored and shown rounded to two decimals, as 36.57.
        assertEquals("36.57", taion("2023-03-08"));
        assertEquals("36.57", text(part(8, R.id.calcellrb)));

        click(R.id.BtnTemp);
        // The dialog opens on the stored value. It is cleared before 37 is keyed, and 37 is stored
        // without decimals.
        assertEquals("36.57", text(ShadowDialog.getLatestDialog().findViewById(R.id.TextviewCalc)));
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnClear).performClick();
        calc("37");
        assertEquals("37", taion("2023-03-08"));
        assertEquals("37", text(part(8, R.id.calcellrb)));

        click(R.id.BtnTemp);
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnClear).performClick();
        // Entering 0 clears the value. Swiping to the next month and back rebuilds the page, and
        // the cell is still empty, so the cleared value is what is stored.
        calc("0");
        assertEquals("", text(part(8, R.id.calcellrb)));
        touch(cell(1), -100, 0);
        touch(cell(1), 100, 0);
        assertEquals("", text(part(8, R.id.calcellrb)));
    }

    // ---- job 5: cycle

    @Test
    public void recordedPeriodsPredictTheNextWithOvulationMarksAndWeightArrows() {
        // The base weight of 55 is what the summary line compares against: the latest weight,
        // 59.4, is 4.4 kg above it.
        pref("baseweight_key", "55");
        lady("2023-10-06", "Y", "");
        lady("2023-10-10", "", "Y");
        lady("2023-11-03", "Y", "");
        lady("2023-11-07", "", "Y");
        Lady w1 = new Lady();
        w1.setHiduke("2023-11-20");
        w1.setWeight1("60");
        ladies.save(w1);
        Lady w2 = new Lady();
        w2.setHiduke("2023-11-21");
        w2.setWeight1("59.5");
        ladies.save(w2);
        Lady w3 = new Lady();
        w3.setHiduke("2023-11-22");
        w3.setWeight1("59.4");
        w3.setSex("Y");
        ladies.save(w3);
        start();
        goTo(2023, 11);

        // the actual period, counted from its start
        assertEquals("1", text(part(3, R.id.calcelllt)));
        // The counter starts at 1 on the recorded start day, the 3rd, so the 5th shows 3. The
        // jissai background runs through the end day, the 7th, and not beyond.
        assertEquals("3", text(part(5, R.id.calcelllt)));
        assertEquals(R.drawable.jissai, back(5, R.id.calcelllt));
        assertEquals(R.drawable.jissai, back(7, R.id.calcelllt));
        assertEquals(0, back(8, R.id.calcelllt));
        // the weight arrows against the previous weight, and the heart
        assertEquals(R.drawable.nochage, image(20, R.id.calcellimg2));
        assertEquals(R.drawable.down2, image(21, R.id.calcellimg2));
        assertEquals(R.drawable.down, image(22, R.id.calcellimg2));
        assertEquals(R.drawable.heart, image(22, R.id.calcellimg));
        assertEquals(0, image(23, R.id.calcellimg2));
        assertEquals(activity.getText(R.string.after) + " 4.4kg", text(activity.findViewById(R.id.txtother)));

        // 28 days on: December 1 to 5 predicted, the ovulation day 14 days before the next start
        touch(cell(1), -100, 0);
        for (int d = 1; d <= 5; d++) {
            assertEquals(String.valueOf(d), text(part(d, R.id.calcelllt)));
            assertEquals(R.drawable.yotei, back(d, R.id.calcelllt));
        }
        assertEquals(0, back(6, R.id.calcelllt));
        // Around the flower3 day, the 12th and the 18th carry circle5, while the 8th and the 19th
        // carry nothing.
        assertEquals(R.drawable.flower3, image(15, R.id.calcellimgmm));
        assertEquals(R.drawable.circle5, image(12, R.id.calcellimgmm));
        assertEquals(R.drawable.circle5, image(18, R.id.calcellimgmm));
        assertEquals(0, image(19, R.id.calcellimgmm));
        assertEquals(0, image(8, R.id.calcellimgmm));
    }

    @Test
    public void irregularCyclePredictsFromTheAverageOfTheLastStarts() {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("hukisoku_key", true).commit();
        lady("2023-09-03", "Y", "");
        lady("2023-10-03", "Y", "");
        lady("2023-11-02", "Y", "");
        start();
        goTo(2023, 12);
        // starts 30 days apart: the next is December 2, not December 1 as the base 28 days would give
        assertEquals(0, back(1, R.id.calcelllt));
        // November 2 plus 30 days gives December 2, and the predicted days run from the 2nd to the
        // 6th, five days as in the 28-day case.
        assertEquals("1", text(part(2, R.id.calcelllt)));
        assertEquals(R.drawable.yotei, back(2, R.id.calcelllt));
        assertEquals(R.drawable.yotei, back(6, R.id.calcelllt));
        assertEquals(0, back(7, R.id.calcelllt));
    }

    /** November looks ahead to January 1 like every month looks ahead to the first of the month after next. */
    @Test
    public void novemberLooksAheadToJanuaryNotFebruary() {
        lady("2023-10-06", "Y", "");
        lady("2023-10-10", "", "Y");
        lady("2023-11-03", "Y", "");
        lady("2023-11-07", "", "Y");
        lady("2024-01-20", "Y", "");
        start();
        goTo(2023, 11);
        // the ovulation day 14 days before the start predicted 28 days after November 3: a start on
        // January 20, beyond the look-ahead, plays no part (a look-ahead to February 1 counted from it)
        assertEquals(R.drawable.flower3, image(17, R.id.calcellimgmm));
        assertEquals(R.drawable.circle5, image(20, R.id.calcellimgmm));
        // December's look-ahead (to February 1) reaches it: the marks count back from January 20
        touch(cell(1), -100, 0);
        // With the recorded start of January 20 in reach, December 15, where the 28-day prediction
        // would put the flower, is blank. Circle5 begins on December 31, with nothing on the 30th.
        assertEquals(0, image(15, R.id.calcellimgmm));
        assertEquals(R.drawable.circle5, image(31, R.id.calcellimgmm));
        assertEquals(0, image(30, R.id.calcellimgmm));
    }

    // ---- job 6: photo of the day

    @Test
    public void cameraPicturesBecomeTheDaysPhotosAndTheViewerStepsThroughThem() throws Exception {
        start();
        goTo(2023, 5);
        tap(12);
        click(R.id.BtnCamera);
        Intent cam = shadowOf(activity).getNextStartedActivity();
        // With the default setting, the camera button asks the system camera for a picture and
        // passes an output location.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        assertNotNull(cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The 40x30 picture is written to files/work/ini.jpg before the OK result comes back, and
        // it becomes the day's first photo.
        writeJpeg(activity.getFilesDir() + "/work/ini.jpg", 40, 30);
        comeBack(cam, Activity.RESULT_OK, null);

        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("nomalcamera_key", false).commit();
        // FuncApp.getSharedPreferences is called after the write and before the next click,
        // because that click is expected to start CameraActivity instead of the system camera.
        FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(ctx), ctx);
        click(R.id.BtnCamera);
        Intent own = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(MainActivity.APPDIR, own.getStringExtra("KEY_DIR"));
        assertEquals("ini.jpg", own.getStringExtra("KEY_FILE"));
        writeJpeg(MainActivity.APPDIR + "ini.jpg", 20, 50);
        comeBack(own, Activity.RESULT_OK, null);
        // After the return, ini.jpg is gone, and each photo row has its own picid.jpg in APPDIR.
        assertFalse(new File(MainActivity.APPDIR + "ini.jpg").exists());

        Lady lady = ladies.list("hiduke = ?", new String[] { "2023-05-12" }, null).get(0);
        // Photos are found by shopid equal to the day's rowid and sorted by _id, so they come in
        // the order they were taken.
        List<LadyDetail> photos = new LadyDetailDao(ctx).list("shopid = ?",
                new String[] { String.valueOf(lady.getRowid()) }, "_id");
        assertEquals(2, photos.size());
        for (LadyDetail p : photos) {
            assertTrue(new File(MainActivity.APPDIR + p.getPicid() + ".jpg").exists());
        }
        android.widget.Gallery strip = (android.widget.Gallery) activity.findViewById(R.id.gallery1);
        assertEquals(2, strip.getAdapter().getCount());

        // A click on the first thumbnail opens the viewer dialog, and a left swipe on its flipper
        // steps to the second picture.
        strip.performItemClick(null, 0, 0);
        Dialog viewer = ShadowDialog.getLatestDialog();
        ViewFlipper flipper = (ViewFlipper) viewer.findViewById(R.id.flipperd);
        Bitmap first = ((BitmapDrawable) ((ImageView) flipper.getCurrentView()
                .findViewById(R.id.imageviewPictured)).getDrawable()).getBitmap();
        touch(flipper, -100, 0);
        Bitmap second = ((BitmapDrawable) ((ImageView) flipper.getCurrentView()
                .findViewById(R.id.imageviewPictured)).getDrawable()).getBitmap();
        // the two pictures: 40x30 and, turned upright in portrait, 50x20
        assertEquals(40f / 30f, (float) first.getWidth() / first.getHeight(), 0.05f);
        assertEquals(50f / 20f, (float) second.getWidth() / second.getHeight(), 0.05f);
    }

    // ---- job 7: marks

    private void pickMark(int button, int position) {
        ((Button) activity.findViewById(R.id.marklayout).findViewById(button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog marks = ShadowDialog.getLatestDialog();
        assertTrue(marks instanceof DialogMark);
        GridView grid = (GridView) marks.findViewById(R.id.gridview);
        grid.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DayMemo memo(String hiduke) {
        List<DayMemo> rows = new DayMemoDao(ctx).list("hiduke = ?", new String[] { hiduke }, "hiduke");
        // Returns null when the day has no DayMemo row, which is how the test sees a row removed.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void markPanelStampsAndClearsMarksAndKeepsTheSlots() {
        start();
        goTo(2023, 4);
        page().findViewById(R.id.BtnIconset).performClick();
        // BtnIconset opens the mark panel as the single child of marklayout.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.marklayout)).getChildCount());
        String one = SelectMarkAdapter.mThumbIds[2];
        String two = SelectMarkAdapter.mThumbIds[5];
        pickMark(R.id.BtnMark, 2);
        int sample = resOf(((ImageView) activity.findViewById(R.id.marksample)).getDrawable());
        // Position 2 of the grid is mThumbIds[2], and the sample image shows that mark's drawable.
        assertEquals(activity.getResources().getIdentifier(one, "drawable", activity.getPackageName()), sample);

        tap(9);
        // While the panel is open, a tap stamps the slot's mark into the day's DayMemo and
        // calcellimgrt, and also adds the mark to the icon history.
        assertEquals(one, memo("2023-04-09").getMark());
        assertEquals(sample, image(9, R.id.calcellimgrt));
        List<Iconhistory> history = new IconhistoryDao(ctx).list(null, null, "hidukei");
        assertEquals(one, history.get(0).getMarkid());

        pickMark(R.id.BtnMark2, 5);
        tap(9);
        // The second slot writes mark2, which shows in calcellimgrm.
        assertEquals(two, memo("2023-04-09").getMark2());
        assertEquals(activity.getResources().getIdentifier(two, "drawable", activity.getPackageName()),
                image(9, R.id.calcellimgrm));

        // the same marks again clear them, and the day's row goes
        tap(9);
        // Tapping again with the same mark clears mark2. After the first slot's dialog is opened
        // and dismissed without a pick, another tap removes the whole row and the mark image.
        assertEquals("", memo("2023-04-09").getMark2());
        ((Button) activity.findViewById(R.id.BtnMark)).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        tap(9);
        assertNull(memo("2023-04-09"));
        assertEquals(0, image(9, R.id.calcellimgrt));

        // the history category lists the stamped marks
        ((Button) activity.findViewById(R.id.BtnMark)).performClick();
        Dialog marks = ShadowDialog.getLatestDialog();
        // The imgCate099 category fills the grid from the history, so both stamped marks appear in
        // it.
        marks.findViewById(R.id.imgCate099).performClick();
        GridView grid = (GridView) marks.findViewById(R.id.gridview);
        List<Object> listed = new ArrayList<Object>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) listed.add(grid.getAdapter().getItem(i));
        assertTrue(listed.contains(one));
        assertTrue(listed.contains(two));
        marks.dismiss();

        activity.findViewById(R.id.BtnMarkClose).performClick();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.marklayout)).getChildCount());
        // Closing the panel empties marklayout and stores both slots' marks in the preferences.
        assertEquals(one, PreferenceManager.getDefaultSharedPreferences(ctx).getString("mMarkPos", ""));
        assertEquals(two, PreferenceManager.getDefaultSharedPreferences(ctx).getString("mMarkPos2", ""));
        // closed: a tap only selects
        tap(10);
        assertNull(memo("2023-04-10"));

        // the menu item opens the same panel on the stored slots
        shadowOf(activity).clickMenuItem(2);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.marklayout)).getChildCount());
        tap(10);
        assertEquals(one, memo("2023-04-10").getMark());
    }

    // ---- job 8: from a notification

    @Test
    public void notificationExtrasClearTheNotificationsAndShowToday() {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(3, new NotificationCompat.Builder(ctx, "diet2list").setSmallIcon(R.drawable.icon)
                .setContentTitle("pill").build());
        assertEquals(1, shadowOf(nm).size());
        // Starting with these extras removes the posted notification and selects today.
        start(new Intent(ctx, MainActivity.class).putExtra("0", true).putExtra("2", 3)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertEquals(0, shadowOf(nm).size());
        assertEquals(selected(), title());
        // handled once: a return from the day's record keeps the chosen day and a new notification
        goTo(2023, 6);
        tap(10);
        click(R.id.relativeContent);
        nm.notify(4, new NotificationCompat.Builder(ctx, "diet2list").setSmallIcon(R.drawable.icon)
                .setContentTitle("pill").build());
        comeBack(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(6, shownMonth());
        // Only the date prefix is compared, because the title can carry more text after the date,
        // such as a holiday name.
        assertEquals(dateText(2023, 6, 10), title().substring(0, dateText(2023, 6, 10).length()));
        // The extras are handled only once: after returning from the editor, the chosen day stays
        // and the new notification is not cleared.
        assertEquals(1, shadowOf(nm).size());
    }

    // ---- job 9: menu and links

    @Test
    public void menuHoldsItsItemsAndTheLinksOpenTheirPages() {
        start();
        click(R.id.imageMenu);
        android.view.Menu menu = shadowOf(activity).getOptionsMenu();
        // Each of these menu ids must exist and must have an icon.
        for (int id : new int[] { 1, 2, 3, 4, 5, 6, 8, 10, 15 }) {
            assertNotNull("item " + id, menu.findItem(id));
            assertNotNull("icon " + id, menu.findItem(id).getIcon());
        }
        assertEquals(activity.getText(R.string.help), menu.findItem(10).getTitle());

        shadowOf(activity).clickMenuItem(10);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(15);
        // Item 15 asks the system to exempt the app from battery optimisation.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).getNextStartedActivity().getAction());

        click(R.id.imageApp);
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        // The app and help icons open their web pages with ACTION_VIEW, using the URLs from the
        // string resources.
        assertEquals(activity.getText(R.string.appurl).toString(), app.getDataString());
        click(R.id.imageHelp);
        assertEquals(activity.getText(R.string.helpurl).toString(), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpIconsHiddenBySetting() {
        // With helpdisp_key set to false, both link icons are gone from the layout.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("helpdisp_key", false).commit();
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.imageApp).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imageHelp).getVisibility());
    }

}
