/*
 * Loads, scales, saves and locates pictures, and hands a picture to an external crop activity. The
 * sampleSizeOpenBitmap overloads each set one more option on the caller's BitmapFactory.Options
 * and pass down to the path or stream decoder, so the caller's options object is changed too.
 * fitImage builds on fitImageNoMargin. checkClip and clipPicture share cropIntent, so the check
 * tests the same action that is later started. Decode, query and EXIF failures become null or 0
 * rather than exceptions.
 */
package info.androidx.diet2listf.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import info.androidx.diet2listf.MainActivity;

public class UtilImage {

    /** The request code the crop activity answers on. */
    private static final int REQUEST_CLIP = 9998;
    private static final String ACTION_CROP = "com.android.camera.action.CROP";

    /**
     * Decodes the file with the options as they are (their inSampleSize, colour config). Returns
     * null when there is no such file or it can't be decoded; after a decode, opts.outWidth and
     * outHeight are the returned bitmap's size.
     */
    public static Bitmap sampleSizeOpenBitmap(String path, BitmapFactory.Options opts) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        try {
            // Reset because a caller may have measured the bounds first with the same options;
            // left true, decodeFile would fill in only the sizes and return null.
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, opts);
        } catch (Throwable e) {
            // Throwable also catches OutOfMemoryError on a large picture, which then reads as null
            // just like a missing file; a bigger inSampleSize is the way to load it.
            Log.e("UtilImage", e.toString(), e);
            return null;
        }
    }

    /** Decodes the file at 1/sampleSize of its size (see the form above). */
    public static Bitmap sampleSizeOpenBitmap(String path, int sampleSize, BitmapFactory.Options opts) {
        // inSampleSize 4 gives a quarter of each side, a sixteenth of the pixels; the decoder
        // rounds values that are not a power of two down to one.
        opts.inSampleSize = sampleSize;
        return sampleSizeOpenBitmap(path, opts);
    }

    /** As above; with mutable true the bitmap can be drawn on. */
    public static Bitmap sampleSizeOpenBitmap(String path, int sampleSize, BitmapFactory.Options opts,
            boolean mutable) {
        opts.inMutable = mutable;
        return sampleSizeOpenBitmap(path, sampleSize, opts);
    }

    /** Decodes the stream at 1/sampleSize of its size; null when it can't be decoded. */
    public static Bitmap sampleSizeOpenBitmap(InputStream in, int sampleSize, BitmapFactory.Options opts) {
        if (in == null) {
            return null;
        }
        try {
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sampleSize;
            // The stream is read but not closed here; the caller keeps ownership of it.
            return BitmapFactory.decodeStream(in, null, opts);
        } catch (Throwable e) {
            Log.e("UtilImage", e.toString(), e);
            return null;
        }
    }

    /** Writes the bitmap to path as JPEG at the quality (0-100), replacing the file. */
    public static void savePicture(Bitmap bitmap, String path, int quality) {
        save(bitmap, path, Bitmap.CompressFormat.JPEG, quality);
    }

    /** Writes the bitmap to path as PNG, replacing the file. */
    public static void savePicturePng(Bitmap bitmap, String path, int quality) {
        // PNG is lossless, so quality is ignored for it.
        save(bitmap, path, Bitmap.CompressFormat.PNG, quality);
    }

    private static void save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        FileOutputStream out = null;
        try {
            // An existing file is truncated on open, before any pixels are written.
            out = new FileOutputStream(path);
            bitmap.compress(format, quality, out);
        } catch (Exception e) {
            Log.e("UtilImage", e.toString(), e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A width x height bitmap holding the picture scaled to fit, aspect kept and centred, the
     * margins left transparent. config is the new bitmap's config (null: ARGB_8888); filter
     * smooths the scaling.
     */
    public static Bitmap fitImage(Bitmap src, int width, int height, Bitmap.Config config, boolean filter) {
        // Clamped because createBitmap rejects a zero or negative size.
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        Bitmap fit = fitImageNoMargin(src, width, height);
        Bitmap b = Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
        Canvas canvas = new Canvas(b);
        Paint paint = new Paint();
        paint.setFilterBitmap(filter);
        // Example: a 400x200 picture into 100x100 scales by min(0.25, 0.5) = 0.25 to 100x50 and is
        // drawn at (0, 25), leaving 25-pixel bands above and below. Integer division puts an odd
        // leftover pixel at the bottom or right.
        canvas.drawBitmap(fit, (width - fit.getWidth()) / 2, (height - fit.getHeight()) / 2, paint);
        return b;
    }

    /** The picture scaled to fit into width x height with its aspect kept, no margins. */
    public static Bitmap fitImageNoMargin(Bitmap src, int width, int height) {
        // The smaller ratio is used so both sides fit. A side that rounds to 0 is raised to 1, and
        // scaling here is always filtered, whatever fitImage's filter says.
        double scale = Math.min((double) width / src.getWidth(), (double) height / src.getHeight());
        int w = Math.max((int) Math.round(src.getWidth() * scale), 1);
        int h = Math.max((int) Math.round(src.getHeight() * scale), 1);
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    /** The file path of a picture's Uri (file: or a media content: Uri), null when it has none. */
    public static String getMediaPath(Uri uri, Activity activity) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the provider for the DATA column; a provider without it, a null cursor or an
            // empty result all end in null.
            cursor = activity.getContentResolver().query(uri,
                    new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e("UtilImage", e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** How far the photo at path is turned by its EXIF orientation: 0, 90, 180 or 270. */
    public static int getDegreesPhoto(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as ORIENTATION_NORMAL; mirrored and transposed orientations also
            // fall to 0, so only pure rotations are reported.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        } catch (Exception e) {
            Log.e("UtilImage", e.toString(), e);
            // An unreadable file, or one that can't be opened, is treated as unrotated.
            return 0;
        }
    }

    private static Intent cropIntent() {
        Intent intent = new Intent(ACTION_CROP);
        // The type is set so that queryIntentActivities matches crop activities that declare image
        // data.
        intent.setType("image/*");
        return intent;
    }

    /** 0 when a crop activity is installed, -1 when none resolves. */
    public static int checkClip(Activity activity) {
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(cropIntent(), 0);
        // Only presence is tested; which crop activity answers is left to the system.
        return list.isEmpty() ? -1 : 0;
    }

    /**
     * Starts the crop activity on the picture at path, for result REQUEST_CLIP; it writes the
     * cropped picture to APPDIR + MainActivity.TRIMFILE as JPEG.
     */
    public static void clipPicture(Activity activity, String path) {
        Intent intent = cropIntent();
        // setDataAndType replaces the type set in cropIntent and adds the picture's file Uri.
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // return-data false asks for the result in the EXTRA_OUTPUT file instead of as a bitmap in
        // the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(MainActivity.APPDIR + MainActivity.TRIMFILE)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CLIP);
    }
}
