/*
 * Grid adapter that shows the ten color swatch drawables in mThumbIds as 80x80 image views.
 * Position serves as both the item id and the array index, and getItem returns null, so callers
 * identify a choice by position alone.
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
public class SelectColorAdapter extends BaseAdapter {

	private Context mContext;

	public SelectColorAdapter(Context c) {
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
		// Only newly created views get size, scale type and padding; a recycled view keeps its
		// earlier settings and just gets a new image.
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(80, 80));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(0, 0, 0, 0);
		} else {
			imageView = (ImageView) convertView;
		}

		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}

	/**
	 * Array order defines which position maps to which color, so reordering changes what a chosen
	 * position means.
	 */
	public static final Integer[] mThumbIds = {
		R.drawable.scolor_black,
		R.drawable.scolor_blue,
		R.drawable.scolor_brown,
		R.drawable.scolor_white,
		R.drawable.scolor_green,
		R.drawable.scolor_navy,
		R.drawable.scolor_orange,
		R.drawable.scolor_pink,
		R.drawable.scolor_red,
		R.drawable.scolor_violet,

	};
}
