/*
 * Builds eight shared slide animations once, as public static fields, for screens to use when they
 * switch views.
 */
package info.androidx.diet2listf.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The slide animations of the flipping screens, each moving as its name says: inFromLeft enters
 * from the left edge, outToUp leaves through the top, and so on.
 */
public class Kubun {

    public static Animation inFromLeft;
    public static Animation outToRight;
    public static Animation inFromRight;
    public static Animation outToLeft;
    public static Animation inFromUp;
    public static Animation outToUp;
    public static Animation inFromButtom;
    public static Animation outToButtom;

    static {
        inFromLeft = slide(-1.0f, 0.0f, 0.0f, 0.0f);
        outToRight = slide(0.0f, 1.0f, 0.0f, 0.0f);
        inFromRight = slide(1.0f, 0.0f, 0.0f, 0.0f);
        outToLeft = slide(0.0f, -1.0f, 0.0f, 0.0f);
        inFromUp = slide(0.0f, 0.0f, -1.0f, 0.0f);
        outToUp = slide(0.0f, 0.0f, 0.0f, -1.0f);
        inFromButtom = slide(0.0f, 0.0f, 1.0f, 0.0f);
        outToButtom = slide(0.0f, 0.0f, 0.0f, 1.0f);
    }

    /** A 300 ms move between positions given in widths/heights of the parent. */
    private static Animation slide(float fromX, float toX, float fromY, float toY) {
        // Positions are fractions of the parent's size: -1.0 to 0.0 on X starts one full width off
        // to the left and ends in place.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(300);
        // Starts slowly and speeds up toward the end of the 300 ms.
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }
}
