/*
 * Exercises the settings paths of MainActivity and the screens it starts, plus the static values
 * FuncApp derives from preferences. Tests launch the main screen through launch, which stores the
 * installed version code first so the launch is treated as an existing install. They then open
 * menu items and enter numbers on the DialogCalc keypad through type and calc, and check what
 * lands in the default SharedPreferences and in FuncApp's static fields. Results from the
 * preference and mark screens are handed back with receiveResult, after which MainActivity is
 * expected to apply the new settings. FuncApp keeps its values in statics, so the pure FuncApp
 * tests reload them with getSharedPreferences before each check.
 */
package info.androidx.diet2listf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;


import java.time.Duration;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.TodoDao;
import info.androidx.diet2listf.util.UtilString;

/**
 * Issue 5, settings: base values, password, the settings screen, marks in use, vibration; and the FuncApp rules
 * they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    /**
     * The index equals the digit, so KEYS[c - '0'] maps a typed digit to its button.
     */
    private static final int[] KEYS = {R.id.Btn0, R.id.Btn1, R.id.Btn2, R.id.Btn3, R.id.Btn4, R.id.Btn5,
            R.id.Btn6, R.id.Btn7, R.id.Btn8, R.id.Btn9};

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by start; the login test drives its lifecycle, so it always refers to the most recently
     * started MainActivity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        FileProviderRoots.forget();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The launcher opened on an installed app (no first-start dialogs). */
    static ActivityController<MainActivity> launch() throws Exception {
        // Static so other tests in the package can open the main screen the same way.
        Context app = RuntimeEnvironment.getApplication();
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // Storing the current version code before setup makes the stored code equal the installed
        // one; setup then runs create, start and resume.
        prefs().edit().putInt("oldversioncode_key", version).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private MainActivity start() throws Exception {
        controller = launch();
        return controller.get();
    }

    /** Types the keys ("<" back-space, "C" clear) on the DialogCalc now showing. */
    static Dialog type(String keys) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DialogCalc && d.isShowing());
        for (char c : keys.toCharArray()) {
            d.findViewById(c == '.' ? R.id.BtnPoint : c == '<' ? R.id.BtnBack : c == 'C' ? R.id.BtnClear
                    : KEYS[c - '0']).performClick();
        }
        return d;
    }

    /** Types the keys and presses OK. */
    static void calc(String keys) {
        type(keys).findViewById(R.id.BtnOk).performClick();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper so work posted by earlier clicks finishes
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The day numbers of the shown month whose cell carries the predicted-period background. */
    private static List<Integer> predictedDays(Activity a) {
        View cal = ((ViewFlipper) a.findViewById(R.id.flipper)).getCurrentView();
        List<Integer> days = new ArrayList<Integer>();
        // Walks every cell of the current flipper page; a blank day text marks a padding cell
        // outside the month and is skipped.
        for (Integer[] row : MainActivity.mCellsId) {
            for (Integer id : row) {
                View cell = cal.findViewById(id);
                String d = ((TextView) cell.findViewById(R.id.calday)).getText().toString();
                View lt = cell.findViewById(R.id.calcelllt);
                // A predicted day is recognised by a background created from the yotei drawable.
                if (!d.equals("") && lt.getBackground() != null
                        && shadowOf(lt.getBackground()).getCreatedFromResId() == R.drawable.yotei) {
                    days.add(Integer.valueOf(d));
                }
            }
        }
        return days;
    }

    private static List<Integer> expectedPredicted(int period, int lastDay) {
        // the start lies 56 days before the 1st: a predicted day is 0..4 days into a cycle
        List<Integer> days = new ArrayList<Integer>();
        for (int d = 1; d <= lastDay; d++) {
            // The window of 5 days matches the default of 5 days per period that
            // derivedCycleValuesAreNeverZero asserts; with period 28, (d - 1 + 56) % 28 < 5 gives
            // days 1 to 5 and 29 to 31, with period 35 (d + 20) % 35 < 5 gives days 15 to 19.
            if ((d - 1 + 56) % period < 5) {
                days.add(d);
            }
        }
        return days;
    }

    @Test
    public void baseValuesAreStoredAndMoveThePrediction() throws Exception {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int lastDay = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar s = (Calendar) first.clone();
        // 56 is twice the default period of 28, so the 1st of this month itself starts a predicted
        // cycle.
        s.add(Calendar.DAY_OF_MONTH, -56);
        Lady lady = new Lady();
        lady.setHiduke(UtilString.dateformat(s.get(Calendar.YEAR), s.get(Calendar.MONTH) + 1,
                s.get(Calendar.DAY_OF_MONTH)));
        lady.setStart("Y");
        new LadyDao(app).save(lady);

        MainActivity a = start();
        assertEquals(expectedPredicted(28, lastDay), predictedDays(a));

        // Menu item 1 opens the base-values dialog; woman is the preselected gender.
        assertTrue(shadowOf(a).clickMenuItem(1));
        Dialog base = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) base.findViewById(R.id.radioGenderWoman)).isChecked());
        base.findViewById(R.id.BtnBasePeriod).performClick();
        calc("35");
        base.findViewById(R.id.BtnWeight).performClick();
        calc("55.5");
        // The weight button shows the entered value followed by the kg unit.
        assertEquals("55.5kg", ((Button) base.findViewById(R.id.BtnWeight)).getText().toString());
        base.findViewById(R.id.radioGenderMan).performClick();
        base.findViewById(R.id.BtnBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is stored as "1990-03-07" below.
        picker.updateDate(1990, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only OK stores the values; man is stored as "1".
        base.findViewById(R.id.BtnOk).performClick();

        assertFalse(base.isShowing());
        SharedPreferences p = prefs();
        assertEquals("35", p.getString("baseperiod_key", null));
        assertEquals("55.5", p.getString("baseweight_key", null));
        assertEquals("1", p.getString("basegender_key", null));
        assertEquals("1990-03-07", p.getString("basebirthday_key", null));
        assertEquals(35, FuncApp.mCalcPeriod);
        // The period of 35 takes effect at once on the open calendar, moving the prediction to
        // days 15 to 19.
        assertEquals(expectedPredicted(35, lastDay), predictedDays(a));

        // reopened: the stored choice shows; Cancel stores nothing
        shadowOf(a).clickMenuItem(1);
        base = ShadowDialog.getLatestDialog();
        // Reopening shows the stored gender, not the default.
        assertTrue(((RadioButton) base.findViewById(R.id.radioGenderMan)).isChecked());
        base.findViewById(R.id.BtnBasePeriod).performClick();
        calc("40");
        base.findViewById(R.id.radioGenderWoman).performClick();
        // Cancel discards both the new period of 40 and the gender change.
        base.findViewById(R.id.BtnCancel).performClick();
        assertFalse(base.isShowing());
        assertEquals("35", prefs().getString("baseperiod_key", null));
        assertEquals("1", prefs().getString("basegender_key", null));
    }

    @Test
    public void passwordIsSetOnlyWhenBothEntriesMatch() throws Exception {
        MainActivity a = start();
        // Menu item 4 opens the password dialog with its two entry buttons.
        shadowOf(a).clickMenuItem(4);
        Dialog pass = ShadowDialog.getLatestDialog();
        pass.findViewById(R.id.BtnPass).performClick();
        calc("1234");
        pass.findViewById(R.id.BtnRepass).performClick();
        calc("1235");
        pass.findViewById(R.id.BtnOk).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Differing entries raise the confirmation alert, keep the dialog open and store nothing.
        assertEquals(a.getText(R.string.passwordconfirm), shadowOf(alert).getMessage());
        assertTrue(pass.isShowing());
        assertFalse(prefs().contains("password_key"));

        // Only the second entry is retyped; the first still holds 1234.
        pass.findViewById(R.id.BtnRepass).performClick();
        calc("1234");
        pass.findViewById(R.id.BtnOk).performClick();
        assertFalse(pass.isShowing());
        assertEquals("1234", prefs().getString("password_key", null));
        assertEquals("1234", FuncApp.mPassword);

        // two empty entries remove it
        shadowOf(a).clickMenuItem(4);
        pass = ShadowDialog.getLatestDialog();
        // A stored password is shown as "***" on its button instead of its digits.
        assertEquals("***", ((Button) pass.findViewById(R.id.BtnPass)).getText().toString());
        pass.findViewById(R.id.BtnPass).performClick();
        calc("");
        pass.findViewById(R.id.BtnRepass).performClick();
        calc("");
        // Two empty entries match, so the empty string is stored both in preferences and in
        // FuncApp.mPassword.
        pass.findViewById(R.id.BtnOk).performClick();
        assertEquals("", prefs().getString("password_key", null));
        assertEquals("", FuncApp.mPassword);
    }

    @Test
    public void loginWrongClosesRightStaysAndHomeAsksAgain() throws Exception {
        // With a password stored, each launch opens the keypad before the screen can be used.
        prefs().edit().putString("password_key", "1234").commit();
        MainActivity wrong = start();
        calc("1111");
        // A wrong code finishes the activity.
        assertTrue(wrong.isFinishing());

        MainActivity right = start();
        calc("1234");
        assertFalse(right.isFinishing());

        // Home and back: asked again
        Dialog first = ShadowDialog.getLatestDialog();
        // start replaced controller, so this leave-and-return cycle runs on the second activity.
        controller.userLeaving().pause().stop().restart().start().resume();
        Dialog again = ShadowDialog.getLatestDialog();
        // Returning builds a new keypad dialog instead of reusing the first one.
        assertNotSame(first, again);
        assertTrue(again instanceof DialogCalc && again.isShowing());
        calc("1234");
        assertFalse(right.isFinishing());

        // Back logs out: the next start asks again
        right.onBackPressed();
        // Back finishes the screen, so the next launch must ask for the code again.
        assertTrue(right.isFinishing());
        start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogCalc);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Clicks the settings screen's row of that key, as a user taps it. */
    private static void tapPreference(PreferenceActivity pa, String key) {
        // The settings list's adapter items are Preference objects, so the row is matched by
        // preference key.
        ListView list = pa.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        // Fails the test with the missing key as its message.
        fail(key);
    }

    private static int columnOfDay1(Activity a) {
        View cal = ((ViewFlipper) a.findViewById(R.id.flipper)).getCurrentView();
        for (int i = 0; i < 7; i++) {
            // Only the first week row is scanned, where day 1 always falls; -1 means it was not
            // found.
            View cell = cal.findViewById(MainActivity.mCellsId[0][i]);
            if (((TextView) cell.findViewById(R.id.calday)).getText().toString().equals("1")) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void settingChangedOnTheScreenIsAppliedOnReturn() throws Exception {
        MainActivity a = start();
        TextView title1 = (TextView) a.findViewById(R.id.caltitle01);
        // The first weekday title is Sunday by default.
        assertEquals(a.getText(R.string.sun), title1.getText());
        int col = columnOfDay1(a);

        assertTrue(shadowOf(a).clickMenuItem(3));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PreferenceAppActivity.class.getName(), started.intent.getComponent().getClassName());
        // Menu item 3 starts PreferenceAppActivity for a result with request code 2.
        assertEquals(2, started.requestCode);
        PreferenceAppActivity pa = Robolectric.buildActivity(PreferenceAppActivity.class, started.intent)
                .setup().get();
        tapPreference(pa, "startweek_key");
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // The second entry of the start-of-week list stores "1", Monday.
        shadowOf(list).clickOnItem(1);
        // the item posts the dismiss to the dialog's decor view, whose queue Robolectric does not run
        list.dismiss();
        // Tapping the checkbox row turns standby-off on.
        tapPreference(pa, "standbyoff_key");
        idle();
        assertEquals("1", prefs().getString("startweek_key", null));
        assertTrue(prefs().getBoolean("standbyoff_key", false));
        pa.finish();
        // A cancelled result still makes MainActivity reload the settings.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        assertEquals(a.getText(R.string.mon), title1.getText());
        // With Monday first every weekday moves one column to the left and Sunday wraps to the
        // end: a 1st in column 3 moves to column 2, one in column 0 moves to column 6.
        assertEquals((col + 6) % 7, columnOfDay1(a));
        // standby-off is applied as the keep-screen-on window flag.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void hiddenMarkIsGoneFromThePicker() throws Exception {
        MainActivity a = start();
        // Menu item 5 starts UseMarkActivity for a result, also with request code 2.
        assertTrue(shadowOf(a).clickMenuItem(5));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        UseMarkActivity use = Robolectric.buildActivity(UseMarkActivity.class, started.intent).setup().get();
        GridView grid = (GridView) use.findViewById(R.id.gridview);
        View v0 = grid.getAdapter().getView(0, null, grid);
        View v1 = grid.getAdapter().getView(1, null, grid);
        // Each tap toggles a mark: mark 0 is tapped once and ends hidden with a black background,
        // mark 1 is tapped twice and ends shown on white.
        grid.performItemClick(v0, 0, 0);
        grid.performItemClick(v1, 1, 1);
        grid.performItemClick(v1, 1, 1);
        assertEquals(0xFF000000, ((ColorDrawable) v0.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) v1.getBackground()).getColor());
        use.findViewById(R.id.BtnRegist).performClick();
        assertTrue(use.isFinishing());
        // Only the hidden mark's name is stored under nousemark.
        assertEquals(SelectMarkAdapter.mThumbIds[0], prefs().getString("nousemark", null));
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        // the mark panel's picker opens on the default category, without the hidden mark
        shadowOf(a).clickMenuItem(2);
        // Menu item 2 shows the mark panel, whose mark button opens the DialogMark picker.
        a.findViewById(R.id.BtnMark).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DialogMark);
        GridView marks = (GridView) picker.findViewById(R.id.gridview);
        // The hidden mark is left out, so the grid has one cell fewer and begins with the second
        // mark.
        assertEquals(SelectMarkAdapter.mThumbIds.length - 1, marks.getAdapter().getCount());
        assertEquals(SelectMarkAdapter.mThumbIds[1], marks.getAdapter().getItem(0));

        // and so does the todo's icon picker, which reads the setting anew: its first cell gives the todo that mark
        TodoEditActivity todo = Robolectric.buildActivity(TodoEditActivity.class, new Intent(app,
                TodoEditActivity.class).putExtra(LadyEditActivity.KEY_HIDUKE, "2024-03-05")).setup().get();
        todo.findViewById(R.id.ImgIcon).performClick();
        marks = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        assertEquals(SelectMarkAdapter.mThumbIds.length - 1, marks.getAdapter().getCount());
        assertEquals(SelectMarkAdapter.mThumbIds[1], marks.getAdapter().getItem(0));
        marks.performItemClick(null, 0, 0);
        ((TextView) todo.findViewById(R.id.EditTextTitle)).setText("pill");
        todo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(SelectMarkAdapter.mThumbIds[1], new TodoDao(app).list(null, null, "_id").get(0).getIcon());
    }

    @Test
    public void allAndNoneButtonsShowAndHideEveryMark() throws Exception {
        UseMarkActivity use = Robolectric.buildActivity(UseMarkActivity.class).setup().get();
        GridView grid = (GridView) use.findViewById(R.id.gridview);
        // Hides every mark; after registering, the stored list holds one comma-separated name per
        // mark.
        use.findViewById(R.id.BtnSelectNoAll).performClick();
        use.findViewById(R.id.BtnRegist).performClick();
        String hidden = prefs().getString("nousemark", "");
        assertEquals(SelectMarkAdapter.mThumbIds.length, hidden.split(",").length);
        // Reloading the settings leaves FuncApp.mImageList with no usable marks.
        FuncApp.getSharedPreferences(prefs(), app);
        assertEquals(0, FuncApp.mImageList.size());

        use = Robolectric.buildActivity(UseMarkActivity.class).setup().get();
        grid = (GridView) use.findViewById(R.id.gridview);
        // A newly opened mark screen reads the stored state, so mark 7 shows hidden on black.
        assertEquals(0xFF000000, ((ColorDrawable) grid.getAdapter()
                .getView(7, null, grid).getBackground()).getColor());
        use.findViewById(R.id.BtnSelectAll).performClick();
        use.findViewById(R.id.BtnRegist).performClick();
        // Showing every mark stores an empty list.
        assertEquals("", prefs().getString("nousemark", null));
    }

    @Test
    public void tapsVibrateOnlyWithVibrationOn() throws Exception {
        MainActivity a = start();
        Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
        // Lets a second pass so the checks start with the vibrator stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(vibrator).isVibrating());
        a.findViewById(R.id.BtnToday).performClick();
        assertTrue(shadowOf(vibrator).isVibrating());
        // A tap on the today button vibrates for 30 ms.
        assertEquals(30, shadowOf(vibrator).getMilliseconds());

        // vibration off on the settings screen
        shadowOf(a).clickMenuItem(3);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The setting is written directly while the preference screen is open, and the returned
        // result makes the main screen read it.
        prefs().edit().putBoolean("vibrate_key", false).commit();
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // Another second lets the earlier 30 ms vibration end, so the check after the tap reflects
        // only the new setting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(vibrator).isVibrating());
        a.findViewById(R.id.BtnToday).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void derivedCycleValuesAreNeverZero() {
        // Zero, empty and non-numeric values are stored to force the defaults.
        prefs().edit().putString("baseperiod_key", "0").putString("basenumberofdays_key", "")
                .putString("basehairan_key", "x").commit();
        FuncApp.getSharedPreferences(prefs(), app);
        // Each falls back to its default: period 28, 5 days, hairan 14.
        assertEquals(28, FuncApp.mCalcPeriod);
        assertEquals(5, FuncApp.mCalcNumberofdays);
        assertEquals(14, FuncApp.mCalcHairan);

        prefs().edit().putString("baseperiod_key", "32").putString("basenumberofdays_key", "6")
                .putString("basehairan_key", "12").commit();
        FuncApp.getSharedPreferences(prefs(), app);
        // Valid values are taken as stored.
        assertEquals(32, FuncApp.mCalcPeriod);
        assertEquals(6, FuncApp.mCalcNumberofdays);
        assertEquals(12, FuncApp.mCalcHairan);
    }

    @Test
    public void unitsConvertToKgAndCm() {
        FuncApp.getSharedPreferences(prefs(), app);
        assertEquals("kg", FuncApp.mUnitofweight_name);
        assertEquals("cm", FuncApp.mUnitofheight_name);
        // Kilograms and centimetres pass through unchanged.
        assertEquals(60.0, FuncApp.getKg(60f), 1e-9);
        assertEquals(160.0, FuncApp.getCm(160f), 1e-9);

        // Unit "1" switches weight to pounds and height to inches.
        prefs().edit().putString("unitofweight_key", "1").putString("unitofheight_key", "1").commit();
        FuncApp.getSharedPreferences(prefs(), app);
        assertEquals("lb", FuncApp.mUnitofweight_name);
        assertEquals("in", FuncApp.mUnitofheight_name);
        // 100 lb times 0.45359237 gives 45.359237 kg, and getLbfromKg reverses it.
        assertEquals(45.359237, FuncApp.getKg(100f), 1e-6);
        assertEquals(100.0, FuncApp.getLbfromKg(45.359237), 1e-6);
        // 10 in times 2.54 gives 25.4 cm.
        assertEquals(25.4, FuncApp.getCm(10f), 1e-6);
    }

    @Test
    public void standardBodyFatAndBmrFollowGenderAndAge() {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        // A birthday exactly 30 years back, height 160 and gender "0", woman.
        prefs().edit().putString("basebirthday_key", UtilString.dateformat(birth.get(Calendar.YEAR),
                birth.get(Calendar.MONTH) + 1, birth.get(Calendar.DAY_OF_MONTH)))
                .putString("baseheight_key", "160").putString("basegender_key", "0").commit();
        FuncApp.getSharedPreferences(prefs(), app);
        // A woman of 30 gets a standard body-fat range of 21% to 33%.
        assertEquals("[21%, 33%]", FuncApp.getBodyfatperStandard().toString());
        double woman = FuncApp.getBmr(55f);

        prefs().edit().putString("basegender_key", "1").commit();
        FuncApp.getSharedPreferences(prefs(), app);
        // A man of the same age gets 8% to 20%, and a higher BMR for the same 55 kg.
        assertEquals("[8%, 20%]", FuncApp.getBodyfatperStandard().toString());
        assertTrue(FuncApp.getBmr(55f) > woman);

        // no birthday: no range and no BMR
        prefs().edit().putString("basebirthday_key", "").commit();
        FuncApp.getSharedPreferences(prefs(), app);
        // Without a birthday the range holds two empty strings and the BMR is 0.
        assertEquals("[, ]", FuncApp.getBodyfatperStandard().toString());
        assertEquals(0.0, FuncApp.getBmr(55f), 0);
    }
}
