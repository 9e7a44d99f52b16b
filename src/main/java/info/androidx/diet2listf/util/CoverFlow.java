package info.androidx.diet2listf.util;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * The day's photo strip: a Gallery whose pictures turn away and shrink the further they sit from
 * the centre, so the selected one faces the user.
 */
public class CoverFlow extends Gallery {

    /** Turn of a picture one strip-half away from the centre, in degrees. */
    private static final int MAX_ROTATION = 50;
    private final Camera mCamera = new Camera();

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        int centre = getWidth() / 2;
        int childCentre = child.getLeft() + child.getWidth() / 2;
        float offset = centre == 0 ? 0 : Math.max(-1f, Math.min(1f, (float) (childCentre - centre) / centre));
        float rotation = -offset * MAX_ROTATION;

        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.translate(0f, 0f, Math.abs(offset) * 150f);
        mCamera.rotateY(rotation);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
        matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }
}
