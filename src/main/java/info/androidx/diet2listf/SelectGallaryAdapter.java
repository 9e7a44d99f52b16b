/*
 * Grid adapter that fills each cell with an image from mThumbIds, drawn at 55x55 with 10-pixel
 * padding. Position is both the item id and the array index, and getItem returns null. mThumbIdn
 * and mThumbId are not read in this class.
 */
package info.androidx.diet2listf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**  @hide */
public class SelectGallaryAdapter extends BaseAdapter {

	private Context mContext;

	public SelectGallaryAdapter(Context c) {
		mContext = c;
	}

	@Override
	public int getCount() {
		return mThumbIds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Only new views get size, scale type and padding; recycled views keep theirs.
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(55, 55));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(10, 10, 10, 10);
		} else {
			imageView = (ImageView) convertView;
		}

		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}

	/**
	 * getCount uses this array's length, so it holds one entry and the grid shows one cell.
	 */
	public static final Integer[] mThumbIds = {
		R.drawable.check,

	};
	public static final Integer[] mThumbIdn = {
		R.drawable.nocheck,
	};
	public static final Integer[] mThumbId = {
		R.drawable.checks,
	};
}
