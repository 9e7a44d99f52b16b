/*
 * Holds a source bitmap together with a resized (and optionally rotated) copy, plus a
 * BitmapDrawable over that copy that supplies the width, the height and the drawing. Each resize
 * always starts again from the source bitmap, so repeated resizes do not build on one another.
 * Each draw call records the rectangle it used, and getRect returns it; it is null until the first
 * draw.
 */
package info.androidx.diet2listf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class BitmapResizable {
	protected BitmapDrawable bitmapDrawAbel;
	protected Bitmap bitmap;
	protected Bitmap bitmapResize;
	protected int x;
	protected int y;
	protected Rect rect;
	
	public Rect getRect() {
		return rect;
	}

	public BitmapResizable(Bitmap source) {
		bitmap = source;
		// Until the first resize, the resized copy is the source bitmap itself.
		bitmapResize = source;

		bitmapDrawAbel = new BitmapDrawable(bitmapResize);
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	/**
	 * Only changes the source used by later resizes; the drawable, the size getters and draw keep
	 * using the old resized copy until resize is called.
	 */
	public void setBitmap(Bitmap source) {
		bitmap = source;
	}

	public Bitmap getBitmapResize() {
		return bitmapResize;
	}

	public int getWidth() {
		return bitmapDrawAbel.getIntrinsicWidth();
	}

	public int getHeight() {
		return bitmapDrawAbel.getIntrinsicHeight();
	}

	/*
	 * 切り取り
	 */
	
	public BitmapResizable createCell(int x,int y,int w,int h){
		// Cuts from the resized copy, so x, y, w and h are in resized pixels and must lie inside
		// it, or Bitmap.createBitmap throws IllegalArgumentException.
		Bitmap cellBitmap = Bitmap.createBitmap(bitmapResize, x, y, w, h);
		return(new BitmapResizable(cellBitmap));
	}
	

	/*
	 * リサイズ
	 */
	public void resize(float width, float height) {
		resize(width, height, 0);
	}

	public void resize(float width, float height, int rotateangle) {
		Matrix m = new Matrix();
		// Scale factors are taken against the source size; for example, a 200x100 source resized
		// to 100x100 gives 0.5 horizontally and 1.0 vertically.
		float scaleWidth = width / bitmap.getWidth();
		float scaleHeight = height / bitmap.getHeight();
		m.postScale(scaleWidth, scaleHeight);
		// 画像の回転
		m.postRotate(rotateangle);

		// Scaling is applied before rotation, and the filter flag smooths the scaled pixels.
		bitmapResize = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), m, true);
		bitmapDrawAbel = new BitmapDrawable(bitmapResize);
	}

	public void autoResize(float maxWidth, float maxHeight) {
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();

		// Uses one factor for both axes so the aspect ratio is kept: it fits by width unless
		// maxWidth > maxHeight, in which case it fits by height. For example, 400x300 into 200x100
		// uses 100/300 and gives about 133x100, while 400x300 into 100x200 uses 100/400 and gives
		// 100x75.
		float scale = maxWidth / width;

		if (maxWidth > maxHeight) {
			scale = maxHeight / height;
		}
		width = width * scale;
		height = height * scale;

		resize(width, height);
	}

	/**
	 * Draws at the given position without changing the x and y fields, which only the no-position
	 * draw below uses.
	 */
	public void draw(int x, int y, Canvas canvas) {
		rect = new Rect(x, y, x+bitmapDrawAbel.getIntrinsicWidth(),y+bitmapDrawAbel.getIntrinsicHeight());
		bitmapDrawAbel.setBounds(rect);
		bitmapDrawAbel.draw(canvas);
	}

	public void draw(Canvas canvas) {
		rect = new Rect(x, y, x+bitmapDrawAbel.getIntrinsicWidth(),y+bitmapDrawAbel.getIntrinsicHeight());
		bitmapDrawAbel.setBounds(rect);
		bitmapDrawAbel.draw(canvas);
	}

}
