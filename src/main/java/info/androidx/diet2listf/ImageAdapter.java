/*
 * Supplies one square ImageView per LadyDetail to a Gallery, loading each picture from
 * MainActivity.APPDIR under the name getPicnum builds. A view the Gallery passes back is reused.
 * Each call sizes the view to the strip's height and reloads its bitmap.
 */
package info.androidx.diet2listf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.util.UtilImage;

import java.util.List;

/**
 * その日の写真 (gallery1): one picture per detail, APPDIR + picnum + ".jpg", scaled down.
 */
public class ImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<LadyDetail> mItems;
    /**
     * Shared decode options; RGB_565 uses two bytes per pixel instead of four.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();

    /**
     * @param context
     * @param items   写真のある明細
     * @param hiduke  日付 (not used)
     */
    public ImageAdapter(Context context, List<LadyDetail> items, String hiduke) {
        mContext = context;
        mItems = items;
        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        // 正方形 (the strip's height)
        int size = parent.getHeight();
        // Before layout the parent height can be 0, so a 72 dp fallback is used instead; at
        // density 2 that is 144 px.
        if (size <= 0) {
            size = (int) (72 * mContext.getResources().getDisplayMetrics().density);
        }
        imageView.setLayoutParams(new Gallery.LayoutParams(size, size));

        String path = MainActivity.APPDIR + FuncApp.getPicnum(mItems.get(position)) + ".jpg";
        // The bitmap is decoded on the calling thread every time a view is requested, and nothing
        // is cached in this adapter.
        imageView.setImageBitmap(UtilImage.sampleSizeOpenBitmap(path, 4, mOpts));
        return imageView;
    }
}
