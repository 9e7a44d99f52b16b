/*
 * Renders each LadyDetail row with a thumbnail read from the app directory and a checkbox whose
 * visibility comes from the parent Lady record. The image is stretched to the screen width, and
 * its height is a fraction of that width that depends on orientation. The adapter keeps its own
 * reference to the list passed in, and getCount, getItem, getItemId, getPosition and remove all
 * work on that list. getPosition and remove match items by row id rather than by object identity.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;

import java.io.File;
import java.util.List;

public class LadyListAdapter extends ArrayAdapter<LadyDetail>{
	
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final int ACTIVITY_EDIT=0;

	private LadyDetail mHandDetail;
	private LadyDao mHandDao;
	private LadyDetailDao mHandDetailDao;
	private SharedPreferences sharedPreferences;

	private BitmapFactory.Options mBmOp;
	private Bitmap mBitmap;

	private String	strSmallPic;
	private File	file;

	private int	mviewWidth=0;
	private int	mviewHeight=0;
	private CheckBox mCheckBoxHandDetail;

	private Configuration mConfig;

	private List<LadyDetail> items;
	private LayoutInflater inflater;
	private Context mcontext;

	/**
	 * The context must be an Activity, because it is cast to read the display size; width, height
	 * and configuration are captured once here and reused for every row.
	 */
	public LadyListAdapter(Context context,int capTextViewResId, List<LadyDetail> objects){
		super(context,capTextViewResId,objects);

		
		mcontext	= context;
		
		Display display = ((Activity)mcontext).getWindowManager().getDefaultDisplay();
		mviewWidth = display.getWidth();
		mviewHeight = display.getHeight();

		
		mConfig = context.getResources().getConfiguration();
		
		sharedPreferences	= PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences,context);
		mHandDao = new LadyDao(context);
		mHandDetailDao = new LadyDetailDao(context);
		items = objects;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mBmOp = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, so a 400x300 PNG becomes
		// 200x150; RGB_565 stores 2 bytes per pixel instead of 4.
		mBmOp.inSampleSize = 2;
		mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View view = convertView;

		if (view == null) {
			view = inflater.inflate(R.layout.handlist_row,null);
		}
		mHandDetail = items.get(position);
		if (mHandDetail != null){
			mCheckBoxHandDetail = (CheckBox) view.findViewById(R.id.CheckBoxCheck);
			// The parent Lady is loaded through the detail's dietid only to read its checka flag
			// below.
			Lady mHandWork=mHandDao.load(mHandDetail.getDietid());

			ImageView imageview1=(ImageView)view.findViewById(R.id.imageviewimg1);

			// The thumbnail path is APPDIR followed by the row id, so row id 12 reads APPDIR +
			// "12.png".
			strSmallPic = MainActivity.APPDIR + mHandDetail.getRowid()+ ".png";
			file = new File(strSmallPic);
			if (file.exists() ){
				mBitmap = BitmapFactory.decodeFile(file.getPath(),mBmOp);
				imageview1.setImageBitmap(mBitmap);
				imageview1.setScaleType(ImageView.ScaleType.FIT_XY);
				imageview1.getLayoutParams().width	=mviewWidth;
			}else{
				// Clearing the image keeps a recycled convertView from showing the previous row's
				// picture.
				imageview1.setImageBitmap(null);
			}
		
			// Height follows the width captured in the constructor: a 480 px wide display gives 60
			// px in portrait and 48 px in landscape.
			if ( mConfig.orientation == Configuration.ORIENTATION_PORTRAIT ){
				imageview1.getLayoutParams().height	=mviewWidth/8;
			}else{
				imageview1.getLayoutParams().height	=mviewWidth/10;
			}
		
			// Only the exact string "Y" shows the checkbox; any other value removes it from the
			// layout.
			if (mHandWork.getChecka().equals("Y")){
				mCheckBoxHandDetail.setVisibility(View.VISIBLE);
			}else{
				mCheckBoxHandDetail.setVisibility(View.GONE);
			}
		}
		return view;
	}
	@Override
	public int getCount() {
		return items.size();
	}
	
	
	@Override
	public int getPosition(LadyDetail item) {
		// Compares row ids with equals, so a different instance with the same id is found; returns
		// -1 when nothing matches.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid().equals(item.getRowid())) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void remove(LadyDetail item) {
		for (int i = 0; i < items.size(); i++) {
			// Only the first item with a matching row id is removed.
			if (items.get(i).getRowid().equals(item.getRowid())) {
				items.remove(i);
				break;
			}
		}
	}
	

	@Override
	public LadyDetail getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row id doubles as the stable item id.
		return items.get(position).getRowid();
	}
	
	
}
