/*
 * Grid adapter showing the five pen images in mThumbIds as 80x80 image views with 10-pixel
 * padding. Position is both the item id and the array index, and getItem returns null, so a
 * caller's selection is just the position.
 */
package info.androidx.diet2listf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * ボタン配置用のイメージアダプタ
 *  @hide
 */
public class SelectPenAdapter extends BaseAdapter {

	private Context mContext;

	public SelectPenAdapter(Context c) {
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
		// Only newly created views are configured; recycled ones just get a new image.
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(80, 80));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(10, 10, 10, 10);
		} else {
			imageView = (ImageView) convertView;
		}

		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}

	/**
	 * Array order fixes which pen each grid position stands for.
	 */
	public static final Integer[] mThumbIds = {
		R.drawable.pen1,
		R.drawable.pen2,
		R.drawable.pen3,
		R.drawable.pen4,
		R.drawable.pen5,

	};
}
