/*
 * Robolectric tests that start LadyEditActivity and the editors it opens with the intents their
 * buttons build, then work the widgets. They check what LadyDao and LadyDetailDao hold afterwards
 * and what a screen shows when it is opened again. Small helpers open activities, key numbers into
 * DialogCalc, pick up the intent a tap started for a result, press Back, confirm an alert and
 * write JPEG files. A child screen's answer reaches the day only when the test hands it over with
 * receiveResult after the child finishes, so those steps must stay in that order. Rows and the
 * files under MainActivity.APPDIR are shared by all the activities of one test.
 */
package info.androidx.diet2listf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;

/**
 * A day's record (LadyEditActivity) and the editors it opens, started with the intents their callers build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DayRecordTest {
    /**
     * The day most tests open; rows are found again by querying "hiduke = ?" with this exact
     * string.
     */
    private static final String DAY = "2024-03-10";
    /**
     * Indexed by digit value, so calc turns the character '7' into KEYS[7]; the order Btn0 to Btn9
     * must hold.
     */
    private static final int[] KEYS = { R.id.Btn0, R.id.Btn1, R.id.Btn2, R.id.Btn3, R.id.Btn4, R.id.Btn5,
            R.id.Btn6, R.id.Btn7, R.id.Btn8, R.id.Btn9 };
    /**
     * Made fresh in setUp over the application context, and used to read back or seed what the
     * activities store.
     */
    private LadyDao ladies;
    private LadyDetailDao details;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static map that outlives a test in this JVM, so the
        // map is emptied before each test.
        FileProviderRoots.forget();
        // The folder must exist before jpeg() or the activities write pictures into it; mkdirs
        // does nothing when the folder is already there.
        new File(MainActivity.APPDIR).mkdirs();
        ladies = new LadyDao(RuntimeEnvironment.getApplication());
        details = new LadyDetailDao(RuntimeEnvironment.getApplication());
    }

    /** The week view's intent: the date only. */
    private static LadyEditActivity openDay(String hiduke) {
        // Only KEY_HIDUKE is set and no row id, so the activity has to find the day's row by date
        // or create it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LadyEditActivity.class);
        i.putExtra(LadyEditActivity.KEY_HIDUKE, hiduke);
        // setup() runs create, start and resume, so the views exist and the day's row is already
        // in the database when this returns.
        return Robolectric.buildActivity(LadyEditActivity.class, i).setup().get();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent i) {
        // Same as openDay, but for any activity and a prepared intent, such as the child screens
        // and MainActivity.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Taps the button, keys the text into DialogCalc ('C' = clear) and presses OK. */
    private static void calc(Activity a, int button, String keys) {
        // The click shows the number pad, and getLatestDialog only finds it afterwards, so the
        // order matters.
        a.findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        for (char c : keys.toCharArray()) {
            // Only digits, '.' and 'C' map to keys; any other character falls to KEYS[c - '0'] and
            // throws for an index outside 0 to 9.
            d.findViewById(c == '.' ? R.id.BtnPoint : c == 'C' ? R.id.BtnClear : KEYS[c - '0']).performClick();
        }
        // OK hands the keyed value back to the screen that opened the pad; on the day screens it
        // is stored at once.
        d.findViewById(R.id.BtnOk).performClick();
    }

    private static IntentForResult tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Reads and removes the next intent started for a result, or returns null if the tap
        // started none.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void back(Activity a) {
        // Only a key-down is dispatched, and the Back tests rely on the screens acting on that
        // event alone.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void confirm() {
        // Taps the positive button of the newest alert, then idles the main looper so work posted
        // by its listener runs before the test reads anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File jpeg(String path, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A solid fill is enough, because the tests check only the picture's size and never its
        // pixels.
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The saved picture keeps the size w by h, which later assertions compare.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new File(path);
    }

    private static Bitmap shown(ImageView v) {
        // Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException
        // here.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private List<LadyDetail> detailsOf(Lady day) {
        // Details link to their day through the shopid column, which holds the day's row id and is
        // matched as a string.
        return details.list("shopid= ?", new String[] { String.valueOf(day.getRowid()) });
    }

    // J1: from the calendar's memo area; weights through DialogCalc are rounded and stored at once, BMR shown.
    @Test
    public void calendarMemoOpensTheDayAndWeightsAreStored() {
        // Height and birthday are stored before MainActivity starts, so the day screen has what it
        // needs to show a BMR.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("baseheight_key", "160").putString("basebirthday_key", "1990-01-01").commit();
        MainActivity main = open(MainActivity.class, new Intent());
        // The memo area starts LadyEditActivity for a result, with the row id and the date already
        // in the intent.
        IntentForResult started = tap(main, R.id.TextviewMemo);
        assertEquals(LadyEditActivity.class.getName(), started.intent.getComponent().getClassName());
        long rowid = started.intent.getLongExtra(LadyEditActivity.KEY_ROWID, -1);
        String today = started.intent.getStringExtra(LadyEditActivity.KEY_HIDUKE);
        // The row exists before the editor opens, and its date equals the date extra.
        assertEquals(today, ladies.load(rowid).getHiduke());

        LadyEditActivity edit = open(LadyEditActivity.class, started.intent);
        // Worked example: "52.345" comes back as "52.35" (two decimals), "52" stays "52", and body
        // fat "23.45" becomes "23.5" (one decimal); each is in the row without any Back.
        calc(edit, R.id.BtnWeight, "52.345");
        calc(edit, R.id.BtnWeight2, "52");
        calc(edit, R.id.BtnBodyfatper1, "23.45");
        assertEquals("52.35", text(edit, R.id.BtnWeight));
        Lady lady = ladies.load(rowid);
        assertEquals("52.35", lady.getWeight1());
        assertEquals("52", lady.getWeight2());
        assertEquals("23.5", lady.getBodyfatper());
        // getWeight equals the second reading's 52, not the first reading's 52.35.
        assertEquals(52f, lady.getWeight(), 0f);

        // BMR from the evening weight, height and age, when the day is shown.
        edit = open(LadyEditActivity.class, started.intent);
        // The lower bound keeps a zero BMR from matching the text check below.
        assertTrue(FuncApp.getBmr(52f) > 1000);
        // The expected text uses the same getBmr call and DecimalFormat grouping, so only the
        // weight fed in (52) and the wording are pinned.
        assertEquals("BMR:" + new DecimalFormat("##,###").format(FuncApp.getBmr(52f)) + "kcal",
                text(edit, R.id.TextviewBmr));
        // Only this fragment of the general line is checked, so the rest of its wording may change
        // freely.
        assertTrue(text(edit, R.id.TextviewGeneral).contains("56.32kg"));
        // After reopening, the stored first reading comes back rounded on its button.
        assertEquals("52.35", text(edit, R.id.BtnWeight));
    }

    // J1 rule: "0" (nothing typed) clears a weight.
    @Test
    public void zeroClearsAWeight() {
        LadyEditActivity edit = openDay(DAY);
        calc(edit, R.id.BtnWeight, "60");
        // "C" clears the pad, so OK hands 0, which empties both the button and the stored weight1
        // rather than storing "0".
        calc(edit, R.id.BtnWeight, "C");
        assertEquals("", text(edit, R.id.BtnWeight));
        // get(0) throws if no row exists for the day, so this also proves openDay created one.
        assertEquals("", ladies.list("hiduke = ?", new String[] { DAY }).get(0).getWeight1());
    }

    // J1: the start/end/sex check boxes are stored at once, the note on Back; reopening shows them.
    @Test
    public void checkBoxesAndNoteAreStored() {
        LadyEditActivity edit = openDay(DAY);
        // Each click toggles a box and stores "Y" at once, before any Back.
        for (int id : new int[] { R.id.CheckBoxStart, R.id.CheckBoxEnd, R.id.CheckBoxSex }) {
            edit.findViewById(id).performClick();
        }
        Lady day = ladies.list("hiduke = ?", new String[] { DAY }).get(0);
        assertEquals("YYY", day.getStart() + day.getEnd() + day.getSex());
        // A second click on Start turns it off and stores "N".
        edit.findViewById(R.id.CheckBoxStart).performClick();
        ((TextView) edit.findViewById(R.id.EditTextContent)).setText("headache");
        // The note is stored only on Back, so the row is reloaded after back().
        back(edit);
        day = ladies.load(day.getRowid());
        assertEquals("NYY headache", day.getStart() + day.getEnd() + day.getSex() + " " + day.getContent());

        // Opening by date again finds the same row, so the boxes and the note come back from it.
        edit = openDay(DAY);
        assertEquals("headache", text(edit, R.id.EditTextContent));
        assertFalse(((CheckBox) edit.findViewById(R.id.CheckBoxStart)).isChecked());
        assertTrue(((CheckBox) edit.findViewById(R.id.CheckBoxSex)).isChecked());
    }

    // J1 rules: opened by date it finds or creates the row; Back deletes an empty day, keeps a day with details.
    @Test
    public void backDeletesAnEmptyDayAndKeepsADayWithDetails() {
        LadyEditActivity edit = openDay(DAY);
        // A second open for the same date must reuse the row, leaving exactly one.
        openDay(DAY);
        assertEquals(1, ladies.list("hiduke = ?", new String[] { DAY }).size());
        // Back on a day with no data removes its row.
        back(edit);
        assertEquals(0, ladies.list("hiduke = ?", new String[] { DAY }).size());

        // A fresh open creates the row again; the detail saved below with its row id keeps it
        // alive on Back.
        edit = openDay(DAY);
        Lady day = ladies.list("hiduke = ?", new String[] { DAY }).get(0);
        LadyDetail d = new LadyDetail();
        // setDietid ties the detail to the day; detailsOf finds it through shopid.
        d.setDietid(day.getRowid());
        d.setName("tea");
        details.save(d);
        back(edit);
        assertEquals(1, ladies.list("hiduke = ?", new String[] { DAY }).size());
    }

    // J2: each button of the day opens its screen with the extras and request code its listener sets.
    @Test
    public void theDaysButtonsOpenTheEditors() {
        LadyEditActivity edit = openDay(DAY);
        Long rowid = ladies.list("hiduke = ?", new String[] { DAY }).get(0).getRowid();
        // Each entry holds the button id, the screen class and the request code its listener uses.
        Object[][] hops = { { R.id.BtnSyojyo, ConditionEditActivity.class, 0 },
                { R.id.BtnKibun, FeelEditActivity.class, 0 }, { R.id.BtnHcheck, HcheckEditActivity.class, 0 },
                { R.id.BtnMemo, TodoEditActivity.class, 5 }, { R.id.BtnTodo, TodoEditActivity.class, 5 },
                { R.id.BtnMedicine, MedicineEditActivity.class, 5 }, { R.id.BtnRepeat, AlarmViewActivity.class, 5 } };
        for (Object[] hop : hops) {
            IntentForResult s = tap(edit, (Integer) hop[0]);
            assertEquals(((Class<?>) hop[1]).getName(), s.intent.getComponent().getClassName());
            // The request code is compared as an Integer object against the boxed int from the
            // table.
            assertEquals(hop[2], s.requestCode);
            int id = (Integer) hop[0];
            boolean withRow = id != R.id.BtnMemo && id != R.id.BtnMedicine;
            boolean withDate = id == R.id.BtnMemo || id == R.id.BtnTodo || id == R.id.BtnRepeat;
            // The row id is compared as an extra object, Long against Long; an intent without
            // extras counts as having no row id.
            assertEquals(withRow ? rowid : null, s.intent.getExtras() == null ? null
                    : s.intent.getExtras().get(LadyEditActivity.KEY_ROWID));
            assertEquals(withDate ? DAY : null, s.intent.getStringExtra(LadyEditActivity.KEY_HIDUKE));
        }
    }

    /** Writes the month picture file the three editors prefer to the drawable (90x70, shown at sample 2). */
    private static void monthPicture() throws Exception {
        // The path must match the one the editors read, so both sides index mMonthId the same way;
        // callers write it after the day opens and before the editor opens.
        jpeg(MainActivity.APPDIR + MainActivity.mMonthId[FuncApp.mImage_key][2][0] + "m.jpg", 90, 70);
    }

    // J3: ten symptoms stored at once as "v1|...|v10|", shown again on reopening; the month picture file shown.
    @Test
    public void conditionEditorStoresTheSymptoms() throws Exception {
        LadyEditActivity edit = openDay(DAY);
        monthPicture();
        IntentForResult s = tap(edit, R.id.BtnSyojyo);
        ConditionEditActivity cond = open(ConditionEditActivity.class, s.intent);
        // A 90-wide picture halved gives 45, so the month file, not the drawable, is what the
        // editor shows.
        assertEquals(45, shown((ImageView) cond.findViewById(R.id.imgMonth)).getWidth());
        // radiobtn1N stores N: radiobtn12 in group 3 puts 2 in the third field, radiobtn13 in
        // group 10 puts 3 in the tenth, every other field is 0, and each field is followed by '|'.
        cond.findViewById(R.id.radioSyojyo3).findViewById(R.id.radiobtn12).performClick();
        cond.findViewById(R.id.radioSyojyo10).findViewById(R.id.radiobtn13).performClick();
        Long rowid = (Long) s.intent.getExtras().get(LadyEditActivity.KEY_ROWID);
        // The row is read without any Back, so each choice is stored at once.
        assertEquals("0|0|2|0|0|0|0|0|0|3|", ladies.load(rowid).getSyojyo());

        // Reopening with the same intent restores the checks; a group never touched shows
        // radiobtn10, value 0.
        cond = open(ConditionEditActivity.class, s.intent);
        assertEquals(R.id.radiobtn12,
                ((RadioGroup) cond.findViewById(R.id.radioSyojyo3)).getCheckedRadioButtonId());
        assertEquals(R.id.radiobtn10,
                ((RadioGroup) cond.findViewById(R.id.radioSyojyo1)).getCheckedRadioButtonId());
    }

    // J3-J5 mend: opened with the date only (no row id), each editor starts a new record instead of crashing.
    @Test
    public void editorsOpenedWithoutARowIdStartANewRecord() {
        // Each editor gets only the date, as a caller without a row id would send it.
        Class<?>[] editors = { ConditionEditActivity.class, FeelEditActivity.class, HcheckEditActivity.class };
        for (Class<?> cls : editors) {
            Activity a = open(cls.asSubclass(Activity.class), new Intent(RuntimeEnvironment.getApplication(), cls)
                    .putExtra(LadyEditActivity.KEY_HIDUKE, DAY));
            // Only the mood editor gets a click, so exactly one row carries "2|".
            if (a instanceof FeelEditActivity) {
                a.findViewById(R.id.CheckBoxsmile2).performClick();
            }
        }
        // Each editor made its own row for the date, so the table holds three.
        assertEquals(3, ladies.list(null, null).size());
        assertEquals(1, ladies.list("kibun = ?", new String[] { "2|" }).size());
    }

    // J4: mood check boxes stored as the checked numbers.
    @Test
    public void feelEditorStoresTheMood() {
        LadyEditActivity edit = openDay(DAY);
        IntentForResult s = tap(edit, R.id.BtnKibun);
        FeelEditActivity feel = open(FeelEditActivity.class, s.intent);
        // Worked example: checking boxes 2 and 10 stores "2|10|", the checked numbers each
        // followed by '|'.
        feel.findViewById(R.id.CheckBoxsmile2).performClick();
        feel.findViewById(R.id.CheckBoxsmile10).performClick();
        Long rowid = (Long) s.intent.getExtras().get(LadyEditActivity.KEY_ROWID);
        assertEquals("2|10|", ladies.load(rowid).getKibun());

        // On reopening, box 10 shows checked and a box never clicked stays clear.
        feel = open(FeelEditActivity.class, s.intent);
        assertTrue(((CheckBox) feel.findViewById(R.id.CheckBoxsmile10)).isChecked());
        assertFalse(((CheckBox) feel.findViewById(R.id.CheckBoxsmile1)).isChecked());
    }

    // J5: blood pressure and weight through DialogCalc, fifteen checks; the day shows the weight on return.
    @Test
    public void healthCheckStoresPressureWeightAndChecks() throws Exception {
        LadyEditActivity edit = openDay(DAY);
        monthPicture();
        IntentForResult s = tap(edit, R.id.BtnHcheck);
        HcheckEditActivity hc = open(HcheckEditActivity.class, s.intent);
        assertEquals(45, shown((ImageView) hc.findViewById(R.id.imgMonth)).getWidth());
        // Blood pressure "120" and weight "52.5" are stored as typed, since neither needs
        // rounding.
        calc(hc, R.id.BtnKetuatu1, "120");
        calc(hc, R.id.BtnWeight, "52.5");
        // The check string has fifteen fields: radiobtn13 in group 2 puts 3 second, radiobtn11 in
        // group 5 puts 1 fifth, and the rest are 0.
        hc.findViewById(R.id.radioHcheck2).findViewById(R.id.radiobtn13).performClick();
        hc.findViewById(R.id.radioHcheck5).findViewById(R.id.radiobtn11).performClick();
        Lady lady = ladies.load((Long) s.intent.getExtras().get(LadyEditActivity.KEY_ROWID));
        assertEquals("120", lady.getKetuatu1());
        assertEquals("52.5", lady.getWeight1());
        assertEquals("0|3|0|0|1|0|0|0|0|0|0|0|0|0|0|", lady.getHcheck());

        // Handing the result back with RESULT_OK makes the day reload, so its weight button shows
        // what the health check stored.
        shadowOf(edit).receiveResult(s.intent, Activity.RESULT_OK, null);
        assertEquals("52.5", text(edit, R.id.BtnWeight));
    }

    /** Adds a meal from the day's add button: name and calories, stored on Back. */
    private static void addMeal(LadyEditActivity edit, String name, String kcal) {
        // btnadd starts DietDetailActivity for a result, and that same intent is used to open the
        // screen.
        IntentForResult s = tap(edit, R.id.btnadd);
        DietDetailActivity dd = open(DietDetailActivity.class, s.intent);
        ((TextView) dd.findViewById(R.id.EditTextContent)).setText(name);
        // Calories go in through the pad, like the weights.
        calc(dd, R.id.BtnCalorie, kcal);
        // Back stores the meal and finishes the screen, which the next line checks.
        back(dd);
        assertTrue(dd.isFinishing());
        // The day sees the new meal only after this hand-over of the child's result code and
        // intent.
        shadowOf(edit).receiveResult(s.intent, shadowOf(dd).getResultCode(), shadowOf(dd).getResultIntent());
    }

    // J6/J7: meals added, summed and counted; a row opens its meal, which is deleted after the confirm.
    @Test
    public void mealsAreAddedSummedAndDeleted() {
        LadyEditActivity edit = openDay(DAY);
        Lady day = ladies.list("hiduke = ?", new String[] { DAY }).get(0);
        // Worked example: 350 + 1200 = 1550 kcal, shown with a grouping comma as " 1,550kcal" at
        // the end of the sum title; the count text starts with "2 ".
        addMeal(edit, "rice", "350");
        addMeal(edit, "cake", "1200");
        assertEquals(2, detailsOf(day).size());
        assertTrue(text(edit, R.id.TextviewSumTitle).endsWith(" 1,550kcal"));
        assertTrue(text(edit, R.id.txttodaysum).startsWith("2 "));

        ListView list = (ListView) edit.findViewById(R.id.ListView01);
        // left counts 1 then 0: each pass opens the top row, deletes it and expects one detail
        // fewer.
        for (int left = 1; left >= 0; left--) {
            // Position 0 is the top row, which after the first delete is the meal still left.
            list.performItemClick(null, 0, 0);
            IntentForResult s = shadowOf(edit).getNextStartedActivityForResult();
            DietDetailActivity dd = open(DietDetailActivity.class, s.intent);
            // The name is read before deleting so that the remaining rows can be checked against
            // it.
            String name = text(dd, R.id.EditTextContent);
            dd.findViewById(R.id.BtnDelete).performClick();
            confirm();
            assertTrue(dd.isFinishing());
            // Only the result code is handed back; null data is enough for the day to refresh its
            // list.
            shadowOf(edit).receiveResult(s.intent, shadowOf(dd).getResultCode(), null);
            assertEquals(left, detailsOf(day).size());
            for (LadyDetail kept : detailsOf(day)) {
                assertNotEquals(name, kept.getName());
            }
        }
        // With no meals left, the sum reads 0kcal and the count text is empty.
        assertTrue(text(edit, R.id.TextviewSumTitle).endsWith(" 0kcal"));
        assertEquals("", text(edit, R.id.txttodaysum));
    }

    // J7 mend: DietAdapter finds a row by id value, also above 127.
    @Test
    public void dietAdapterMatchesRowIdsByValue() {
        List<LadyDetail> rows = new ArrayList<LadyDetail>();
        // Two separate objects whose only shared property is the row id.
        LadyDetail a = new LadyDetail(), b = new LadyDetail();
        // Long.valueOf caches only -128 to 127, so the two 300s are distinct Long objects and an
        // identity check would not match them.
        a.setRowid(Long.valueOf(300));
        b.setRowid(Long.valueOf(300));
        rows.add(a);
        // A plain Activity is enough as the adapter's context.
        DietAdapter adapter = new DietAdapter(open(Activity.class, new Intent()), R.layout.diet_row, rows);
        // b was never added, yet it is found at position 0 and removed, so rows are matched by the
        // id's value.
        assertEquals(0, adapter.getPosition(b));
        adapter.remove(b);
        assertEquals(0, adapter.getCount());
    }

    /** A new meal of the day, opened as the add button opens it, with the photo dialog shown. */
    private static DietDetailActivity newMealWithPhotoDialog(IntentForResult[] started) {
        LadyEditActivity edit = openDay(DAY);
        // The out array hands back the intent btnadd started, since the method returns the screen
        // itself.
        started[0] = tap(edit, R.id.btnadd);
        DietDetailActivity dd = open(DietDetailActivity.class, started[0].intent);
        // Tapping the photo opens the dialog with the picture and camera buttons; callers reach it
        // through getLatestDialog.
        dd.findViewById(R.id.imgPhoto1).performClick();
        return dd;
    }

    // J6: a gallery picture (request 9) is written as <picid>.jpg and the meal stored under that picid.
    @Test
    public void galleryPhotoIsStoredUnderThePicid() throws Exception {
        DietDetailActivity dd = newMealWithPhotoDialog(new IntentForResult[1]);
        // BtnPicture asks other apps for a picture through ACTION_GET_CONTENT, with request 9.
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnPicture).performClick();
        IntentForResult pick = shadowOf(dd).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(9, pick.requestCode);
        // The picked file is in the cache folder, outside APPDIR, so the stored picture has to be
        // a new file.
        File picked = jpeg(RuntimeEnvironment.getApplication().getCacheDir() + "/pick.jpg", 90, 70);
        // The result carries a file URI as its data, the way a picker answers.
        shadowOf(dd).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Back stores the meal; its picid names the copy in APPDIR.
        back(dd);
        List<LadyDetail> rows = details.list(null, null);
        assertEquals(1, rows.size());
        Bitmap stored = BitmapFactory.decodeFile(MainActivity.APPDIR + rows.get(0).getPicid() + ".jpg");
        // The copy keeps the picked 90x70 size, and the meal screen shows it at full width.
        assertEquals(90, stored.getWidth());
        assertEquals(70, stored.getHeight());
        assertEquals(90, shown((ImageView) dd.findViewById(R.id.imgPhoto1)).getWidth());
    }

    // J6 mend: a new meal rotated after its photo keeps its day, reserved picid and calories; one row.
    @Test
    public void newMealKeepsItsDayAndPhotoAcrossARotation() throws Exception {
        // The day screen is needed only for the intent its btnadd starts.
        IntentForResult s = tap(openDay(DAY), R.id.btnadd);
        // The controller is kept so that the screen can be recreated later.
        ActivityController<DietDetailActivity> c = Robolectric.buildActivity(DietDetailActivity.class, s.intent)
                .setup();
        DietDetailActivity dd = c.get();
        dd.findViewById(R.id.imgPhoto1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnPicture).performClick();
        IntentForResult pick = shadowOf(dd).getNextStartedActivityForResult();
        File picked = jpeg(RuntimeEnvironment.getApplication().getCacheDir() + "/pick.jpg", 90, 70);
        shadowOf(dd).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((TextView) dd.findViewById(R.id.EditTextContent)).setText("soup");
        calc(dd, R.id.BtnCalorie, "120");
        // recreate() builds a new instance from the saved state, and c.get() now returns it, so
        // Back goes to the new screen.
        c.recreate();
        back(c.get());
        List<LadyDetail> rows = details.list(null, null);
        // A single row shows the rotation stored no second meal, and the row keeps the day's id,
        // the name, the calories and the picture under its picid.
        assertEquals(1, rows.size());
        assertEquals(ladies.list("hiduke = ?", new String[] { DAY }).get(0).getRowid(), rows.get(0).getDietid());
        assertEquals("soup", rows.get(0).getName());
        assertEquals(120f, rows.get(0).getCalorie(), 0f);
        assertTrue(new File(MainActivity.APPDIR + rows.get(0).getPicid() + ".jpg").exists());
    }

    // J6 mend: Delete on a new, typed meal stores nothing when the screen then closes.
    @Test
    public void deletingANewMealStoresNothing() {
        IntentForResult s = tap(openDay(DAY), R.id.btnadd);
        ActivityController<DietDetailActivity> c = Robolectric.buildActivity(DietDetailActivity.class, s.intent)
                .setup();
        ((TextView) c.get().findViewById(R.id.EditTextContent)).setText("rice");
        // Delete on a meal that was never stored, followed by the confirm, closes the screen.
        c.get().findViewById(R.id.BtnDelete).performClick();
        confirm();
        assertTrue(c.get().isFinishing());
        // Runs the rest of the lifecycle, so anything stored on pause, stop or destroy would show
        // in the count.
        c.pause().stop().destroy();
        assertEquals(0, details.list(null, null).size());
    }

    // J6 mend: a long press shows the meal's photo in a viewer through a content URI it may read.
    @Test
    public void longPressShowsThePhotoThroughTheFileProvider() throws Exception {
        LadyEditActivity edit = openDay(DAY);
        // A meal stored through the pad; its picid names the file written next.
        addMeal(edit, "rice", "350");
        LadyDetail meal = detailsOf(ladies.list("hiduke = ?", new String[] { DAY }).get(0)).get(0);
        // The test writes the picture file itself, so the long press has something to show.
        jpeg(MainActivity.APPDIR + meal.getPicid() + ".jpg", 90, 70);
        ((ListView) edit.findViewById(R.id.ListView01)).performItemClick(null, 0, 0);
        DietDetailActivity dd = open(DietDetailActivity.class,
                shadowOf(edit).getNextStartedActivityForResult().intent);
        // The long press starts a wrapping intent whose EXTRA_INTENT is the viewer request, so
        // getNextStartedActivity returns the wrapper.
        dd.findViewById(R.id.imgPhoto1).performLongClick();
        Intent view = shadowOf(dd).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A content URI with the read grant, rather than a file URI, lets another app open the
        // picture.
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening the URI through the resolver goes through FileProvider; a decoded width of 90
        // shows it reached the picture just written.
        try (InputStream in = dd.getContentResolver().openInputStream(view.getData())) {
            assertEquals(90, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    // J7: CameraActivity from the meal's photo button writes KEY_DIR + KEY_FILE and returns RESULT_OK (Cancel:
    // RESULT_CANCELED, no file); the meal turns the in-app camera's picture (request 8) into <picid>.jpg.
    @Test
    public void inAppCameraWritesItsFileAndTheMealTakesIt() throws Exception {
        // With nomalcamera_key false, the photo button starts CameraActivity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("nomalcamera_key", false).commit();
        DietDetailActivity dd = newMealWithPhotoDialog(new IntentForResult[1]);
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnPhoto).performClick();
        IntentForResult shot = shadowOf(dd).getNextStartedActivityForResult();
        // Request 8 splits the target into a folder and a file name, which join to APPDIR +
        // "ini.jpg".
        assertEquals(8, shot.requestCode);
        File ini = new File(MainActivity.APPDIR + "ini.jpg");
        assertEquals(ini.getPath(), shot.intent.getStringExtra(CameraActivity.KEY_DIR)
                + shot.intent.getStringExtra(CameraActivity.KEY_FILE));

        // Cancel must answer RESULT_CANCELED and leave no file behind.
        CameraActivity cancelled = open(CameraActivity.class, shot.intent);
        cancelled.findViewById(R.id.BtnCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertFalse(ini.exists());

        CameraActivity camera = open(CameraActivity.class, shot.intent);
        // The shutter writes the file and finishes with RESULT_OK.
        camera.findViewById(R.id.BtnShutter).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(ini.exists());

        // The device's picture (Robolectric's camera hands over an empty one), landscape; the screen is portrait.
        jpeg(ini.getPath(), 90, 70);
        // With RESULT_OK, the meal takes ini.jpg, deletes it and keeps the picture under its
        // picid.
        shadowOf(dd).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertFalse(ini.exists());
        back(dd);
        LadyDetail row = details.list(null, null).get(0);
        Bitmap stored = BitmapFactory.decodeFile(MainActivity.APPDIR + row.getPicid() + ".jpg");
        // Worked example: the 90x70 landscape picture is stored 70 wide and 90 high, turned to
        // match the portrait screen.
        assertEquals(70, stored.getWidth());
        assertEquals(90, stored.getHeight());
    }
}
