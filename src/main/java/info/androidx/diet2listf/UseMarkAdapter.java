/*
 * Feeds the mark grid with one ImageView per name in SelectMarkAdapter.mThumbIds: a black
 * background for names in mHideImageList and white for the rest. The list starts from the
 * comma-separated FuncApp.mNouseMark, and UseMarkActivity then edits or replaces it before
 * repainting.
 */
package info.androidx.diet2listf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class UseMarkAdapter extends BaseAdapter {
	private Context mContext;
	public static final String NOUSE_COLOR = "#000000";
	public static final String USE_COLOR = "#FFFFFF";

	public List<String> mHideImageList = new ArrayList<String>();

    public UseMarkAdapter(Context c) {
        mContext = c;
		// Empty pieces are skipped, so an empty saved string (split gives [""]) starts with no
		// hidden marks, and "a,,b" yields just a and b.
		String[] noUseMarkArray = FuncApp.mNouseMark.split(",");
		for (int i = 0; i < noUseMarkArray.length; i++){
			if (noUseMarkArray[i].equals("") == false){
				mHideImageList.add(noUseMarkArray[i]);
			}
		}
    }

    public int getCount() {
        return SelectMarkAdapter.mThumbIds.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 印の画像を表示するImageViewを返す
     * @return ImageView
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // A recycled view keeps its 60 by 60 pixel size, crop scaling and 10 pixel padding, so
            // these are set only on new views.
            imageView.setLayoutParams(new AbsListView.LayoutParams(60, 60));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(10, 10, 10, 10);
        } else {
            imageView = (ImageView) convertView;
        }
        
        boolean isHide = false;
		for (String hideImage : mHideImageList)
		{
			if (hideImage.equals(SelectMarkAdapter.mThumbIds[position])){
				isHide = true;
			}
		}
        
		Resources resources = mContext.getResources();

		// Looks up the drawable whose resource name equals the mark name.
		int identifier = resources.getIdentifier(SelectMarkAdapter.mThumbIds[position], "drawable", mContext.getPackageName());
		
		imageView.setImageResource(identifier);
        if (isHide) {
        	imageView.setBackgroundColor(Color.parseColor(NOUSE_COLOR));
        }else{
        	imageView.setBackgroundColor(Color.parseColor(USE_COLOR));
        }
        return imageView;
    }
}
