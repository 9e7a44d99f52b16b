/*
 * Gives every screen the same screen metrics and a text size scaled to them; subclasses must call
 * super.onCreate before they use display, mConfig, the sizes or setTextSize.
 */
package info.androidx.diet2listf.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the app's screens. onCreate takes the display, its configuration and its size before
 * the subclass lays out its views, so setTextSize and the size fields can be used from then on.
 */
public abstract class AbstractBaseActivity extends Activity {

    /** The window's default display. */
    protected Display display;
    /** The configuration at onCreate (orientation etc.). */
    protected Configuration mConfig;
    /** Display width + height in px: 560 is a 240x320 screen, 800 a 320x480 one. */
    protected int intTotal;
    /** Screen width and height in px (MainActivity sets them again in onResume). */
    public static int mviewWidth;
    public static int mviewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        display = getWindowManager().getDefaultDisplay();
        mConfig = getResources().getConfiguration();
        // The width and height are static, so all screens share the values taken by the most
        // recently created one.
        mviewWidth = display.getWidth();
        mviewHeight = display.getHeight();
        // The sum of both sides does not change when the screen turns.
        intTotal = mviewWidth + mviewHeight;
    }

    /**
     * Sizes the text of a TextView (Button, CheckBox, EditText ... alike) to the screen: one 25th
     * of the screen's width in portrait (its shorter side), e.g. 28.8 px on a 720 px wide screen.
     * Any other view is left as it is.
     */
    public void setTextSize(View v) {
        if (v instanceof TextView) {
            // The shorter side keeps the text size the same whether the screen is held upright or
            // sideways.
            int width = Math.min(mviewWidth, mviewHeight);
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 25f);
        }
    }
}
