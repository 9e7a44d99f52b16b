/*
 * Tests MainActivity's number pad through the base-values dialog (menu item 1) and the password
 * dialog (menu item 4), using the launch, type and calc helpers from SettingsTest. The base values
 * take the parsed value, the password takes the text exactly as typed. Each test starts
 * MainActivity anew. The login case stores a password first, so the next launch opens straight
 * onto the prompt's pad.
 */
package info.androidx.diet2listf;

import static info.androidx.diet2listf.SettingsTest.calc;
import static info.androidx.diet2listf.SettingsTest.launch;
import static info.androidx.diet2listf.SettingsTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 3, DialogCalc: the real number pad, driven through MainActivity (a DialogCalcImple): the value and the typed
 * text it hands to execCalc on OK, backCalc on Cancel and back. The base-values dialog shows the value (period,
 * weight), the password dialog the typed text, the login prompt (code 7) closes the app on backCalc.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DialogCalcTest {

    @Before
    public void setUp() throws Exception {
        // Clears the FileProvider roots an earlier test left in the static cache.
        FileProviderRoots.forget();
    }

    private static String shown() {
        // Reads the display of the newest dialog, so it works only while the pad is on top.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextviewCalc)).getText().toString();
    }

    @Test
    public void leadingZerosAreDroppedFromTheValueAndKeptInTheTypedText() throws Exception {
        MainActivity a = launch().get();
        shadowOf(a).clickMenuItem(1);
        Dialog base = ShadowDialog.getLatestDialog();
        Button period = (Button) base.findViewById(R.id.BtnBasePeriod);
        // The pad opens on the current period, 28.
        period.performClick();
        assertEquals("28", shown());
        // Worked example: "007" is displayed as typed, but the period becomes 7, because leading
        // zeros are dropped from the value only.
        type("007");
        assertEquals("007", shown());
        calc("");
        assertEquals("7", period.getText().toString());
        base.dismiss();

        shadowOf(a).clickMenuItem(4);
        Button pass = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.BtnPass);
        pass.performClick();
        assertEquals("", shown());
        calc("007");
        // The password dialog keeps the typed "007" as the button's tag, zeros included.
        assertEquals("007", pass.getTag());
    }

    @Test
    public void decimalValueIsPlainWithoutTrailingZeros() throws Exception {
        MainActivity a = launch().get();
        shadowOf(a).clickMenuItem(1);
        Button weight = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.BtnWeight);
        weight.performClick();
        // Worked examples: "60.50" gives 60.5kg, "60.0" gives 60kg, "C" gives 0kg and ".5" gives
        // 0.5kg.
        calc("60.50");
        assertEquals("60.5kg", weight.getText().toString());
        // opens on the value; OK alone hands it back
        weight.performClick();
        assertEquals("60.5", shown());
        calc("");
        assertEquals("60.5kg", weight.getText().toString());
        weight.performClick();
        calc("60.0");
        assertEquals("60kg", weight.getText().toString());
        weight.performClick();
        // The '<' key leaves 554, so the point typed before it is gone.
        calc("55.<4");
        assertEquals("554kg", weight.getText().toString());
        weight.performClick();
        calc("C");
        assertEquals("0kg", weight.getText().toString());
        weight.performClick();
        calc(".5");
        assertEquals("0.5kg", weight.getText().toString());

        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(a).clickMenuItem(4);
        Button pass = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.BtnPass);
        pass.performClick();
        calc("60.50");
        // The password dialog receives the typed "60.50" unchanged.
        assertEquals("60.50", pass.getTag());
    }

    @Test
    public void okCallsExecCalcAndCancelOrBackCallBackCalc() throws Exception {
        MainActivity a = launch().get();
        shadowOf(a).clickMenuItem(1);
        Button period = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.BtnBasePeriod);
        period.performClick();
        Dialog calc = type("35");
        // Cancel closes the pad without handing a value back, so the period stays 28 and the app
        // stays open.
        calc.findViewById(R.id.BtnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(calc.isShowing());
        assertEquals("28", period.getText().toString());
        assertFalse(a.isFinishing());

        // the login prompt: backCalc(7) closes the app, execCalc(7) with the right value lets in
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("password_key", "7").commit();
        // With password_key set, launch opens the login prompt at once, so type() reaches its pad.
        MainActivity cancelled = launch().get();
        type("7").findViewById(R.id.BtnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the cancel listener runs from the queue
        assertTrue(cancelled.isFinishing());

        MainActivity backed = launch().get();
        type("7").onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backed.isFinishing());

        MainActivity in = launch().get();
        // Worked example: "007" has the value 7, which equals the stored "7", so the app stays
        // open.
        calc("007");
        assertFalse(in.isFinishing());
        in.onBackPressed(); // logs out again
    }
}
