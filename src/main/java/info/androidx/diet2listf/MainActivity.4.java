package info.androidx.diet2listf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import info.androidx.diet2listf.db.Iconhistory;
import info.androidx.diet2listf.db.IconhistoryDao;
import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.util.AbstractBaseActivity;
import info.androidx.diet2listf.util.Kubun;
import info.androidx.diet2listf.util.UtilEtc;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogMarkImple,DialogCalcImple {

	/**
	 * The trailing slash is needed because file names are appended directly.
	 */
	public static final String APPDIR=Environment.getExternalStorageDirectory().getPath()+"/diet2list/";
	//背景画像とフッター画像の組
	public static final String[][] mImageBack = {{"week_background", "haikeifoot"}, {"week_backgroundp", "haikeifootp"},
			{"week_backgroundb", "haikeifootb"}};

	private ViewFlipperExt mFlipper;
	private View mViewNow;
	private View mViewcal1;
	private View mViewDNow;
	private View mViewdialog1;
	private View mViewdialog2;
	private Bitmap mBitmap;
	private int year;
	private int month;
	private int day;

	private LadyDetailDao mLadyDetailDao;
	private IconhistoryDao mIconhistoryDao;
	private TextView mSeleCalone;
	private Lady mSeleLady;
	private LinearLayout mLayoutListView;

	private FileReqTask mTask;
	private FileWriteReqTask mTaskw;
	private List<String[]> mNowPicList;
	private int mSelePicnum;
	private View.OnClickListener newClickListener;
	private View.OnTouchListener flipperdTouchListener;
	private TextView mTxttodotitle;
	private boolean mIsHomeBtn=false;
	private TextView[][][] cells;


	@Override
	public void onPause() {
		// Pending file tasks are cancelled so they do not go on running while the activity is
		// paused.
		if (mTask != null && !mTask.isCancelled()) {
			mTask.cancel(true);
		}
		if (mTaskw != null && !mTaskw.isCancelled()) {
			mTaskw.cancel(true);
		}
		super.onPause();
		//プリファレンスへの書き込み
		editPreference() ;


	}
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		// This is set when the user leaves the app. The next onResume then asks for the password
		// once and clears the flag.
		mIsHomeBtn=true;
	}
	@Override
	public void onResume() {
		super.onResume();
		mviewWidth = display.getWidth();
		mviewHeight = display.getHeight();
		init();

		if(mIsHomeBtn){
			//パスワード入力
			passwordInputClick();
		}
		mIsHomeBtn=false;


	}


	public void init() {

		((LinearLayout)findViewById(R.id.rootview)).setBackgroundColor(FuncApp.mCalenderbackcolor);
		((LinearLayout)findViewById(R.id.linearFoot)).setBackgroundColor(Color.WHITE);
		((RelativeLayout)findViewById(R.id.linearTodotitle)).setBackgroundColor(Color.parseColor("#DCDDDD"));

		((TableRow)mViewNow.findViewById(R.id.rowlayoutcal)).setBackgroundResource(getResources().getIdentifier(mImageBack[FuncApp.mBackImage_key][0], "drawable", getPackageName()));

		mLayoutListView= ((LinearLayout)findViewById(R.id.LayoutListView));
		mLayoutListView.setBackgroundColor(FuncApp.mCalenderlistbackcolor);
		mLayoutListView.setOnClickListener(newClickListener);

		mTxttodotitle.setTextColor(FuncApp.mTodayTitle_FontColor);
		setTextSize(mTxttodotitle);


		// An empty Lady stands in until one is selected, so getList always has a row id to query.
		if(mSeleLady==null){
			mSeleLady=new Lady();
		}
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			try{
				//通知をキャンセルする。
				NotificationManager notificationManager =
		                  (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

				bundle.getInt("2");
				//通知消える
				notificationManager.cancelAll();

				Boolean runfristCheck=bundle.getBoolean("0");

				// Only the extra "0" set to true resets the date to today. Calendar.MONTH is
				// 0-based, so 1 is added.
				if(runfristCheck){
					//今日の日付にする
					Calendar cal=Calendar.getInstance();
					year=cal.get(Calendar.YEAR);
					month=cal.get(Calendar.MONTH)+1;
					day=cal.get(Calendar.DAY_OF_MONTH);
				}

			}catch(Exception e){
				// Any failure here is only logged, and setData(9) still runs.
				Log.e(this.getClass().getName(),"NotificationManager can not");
			}
		}
		setData(9);


	}


	private void prevdayClick(View v) {

		UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);

		boolean lok=false;
		TextView txtView=null;
		for(int yi=0;yi<mCellsId.length;yi++){
			for(int xi=0;xi<mCellsId[yi].length;xi++){
				TextView txtViewt;
				if(mViewNow==mViewcal1){
					txtViewt=cells[0][yi][xi];
				}else{
					txtViewt=cells[1][yi][xi];
				}

				// The selected cell is found by its text, the day number shown in mSeleCalone.
				if(mSeleCalone.getText().toString().equals(txtViewt.getText().toString())){
					  int xn=xi-1;
					  int yn=yi;
					    // Stepping left from the first column wraps to the end of the previous
					    // row, and from the first row to the last row.
					    if(xn < 0){
					    	yn=yi-1;
					    	if(yn < 0)yn=mCellsId.length-1;
					    	xn=mCellsId[yi].length-1;
					    }
					    if(mViewNow==mViewcal1){
					    	txtView=cells[0][yn][xn];
					    }else{
					    	txtView=cells[1][yn][xn];
					    }

					    // An empty cell lies outside the shown month, so the previous month is
					    // loaded and flipped in. The backward scan runs after that and selects its
					    // last filled cell.
					    if(txtView.getText().equals("")){

							day=1;
							mFlipper.setInAnimation(Kubun.inFromLeft);
							mFlipper.setOutAnimation(Kubun.outToRight);

							 setData(4);
							 mFlipper.showPrevious();
							//逆にまわる
							for(int yi2=mCellsId.length-1;yi2>=0;yi2--){
								for(int xi2=mCellsId[yi2].length-1;xi2>=0;xi2--){
									if(mViewNow==mViewcal1){
										txtViewt=cells[0][yi2][xi2];
									}else{
										txtViewt=cells[1][yi2][xi2];
									}
									if(!txtViewt.getText().toString().equals("")){
										// Filled cells hold day numbers, so the cell text becomes
										// the selected day.
										day=Integer.valueOf(txtViewt.getText().toString());
										txtView=txtViewt;
										lok=true;
										break;
									}
								}
								if(lok)break;
							}

					    }else{
					    	lok=true;
					    }
					    break;
				}

			}
			if(lok)break;
		}
		if(txtView!=null)onClickText(txtView,false);

	}
	private void nextdayClick(View v) {
		UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);

		boolean lok=false;
		TextView txtView = null;

		for(int yi=0;yi<MainActivity.mCellsId.length;yi++){
			for(int xi=0;xi<MainActivity.mCellsId[yi].length;xi++){
				TextView txtViewt;
				if(mViewNow==mViewcal1){
					txtViewt=cells[0][yi][xi];
				}else{
					txtViewt=cells[1][yi][xi];
				}
				if(mSeleCalone.getText().toString().equals(txtViewt.getText().toString())){
					  int xn=xi+1;
					  int yn=yi;
					    if(xn >= MainActivity.mCellsId[yi].length){
					    	yn=yi+1;
					    	if(yn >= MainActivity.mCellsId.length)yn=0;
					    	xn=0;
					    }
					    if(mViewNow==mViewcal1){
					    	txtView=cells[0][yn][xn];
					    }else{
					    	txtView=cells[1][yn][xn];
					    }
					    // An empty cell here means the month has ended. The next month is loaded,
					    // and its first filled cell is selected, which matches day 1.
					    if(txtView.getText().equals("")){
					    	day=1;
							mFlipper.setInAnimation(Kubun.inFromRight);
							mFlipper.setOutAnimation(Kubun.outToLeft);

							//次の月へ
							 setData(2);
							 mFlipper.showNext();

							for(int yi2=0;yi2<MainActivity.mCellsId.length;yi2++){
								for(int xi2=0;xi2<MainActivity.mCellsId[yi2].length;xi2++){
									if(mViewNow==mViewcal1){
										txtViewt=cells[0][yi2][xi2];
									}else{
										txtViewt=cells[1][yi2][xi2];
									}
									if(!txtViewt.getText().toString().equals("")){
										txtView=txtViewt;
										lok=true;
										break;
									}
								}
								if(lok)break;
							}
					    }else{
					    	lok=true;
					    }
					    break;
				}
			}
			if(lok)break;
		}
		if(txtView!=null)onClickText(txtView,false);

	}


	private void saveHistory(String string) {

		Iconhistory iconhistory1=new Iconhistory();
		String[] args= new String[]{string};
		// An existing entry with this markid is updated; otherwise a new one is created. Either
		// way its time is set to now in milliseconds.
		List<Iconhistory> hiscount=mIconhistoryDao.list("markid = ?", args,"hidukei");
		if(hiscount.size()>0){
			//更新
			iconhistory1=hiscount.get(0);
		}else{
			//新規登録
			iconhistory1.setMarkid(string);
		}
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		iconhistory1.setHidukei(calendar.getTimeInMillis());

		mIconhistoryDao.save(iconhistory1);

	}

	public void setDatad(int nextview) {
		//フリップして、view切替
		if((nextview!=9)){
			if(mViewDNow==mViewdialog1){
				mViewDNow=mViewdialog2;
			}else{
				mViewDNow=mViewdialog1;
			}
		}

		// Code 2 moves to the next picture and 4 to the previous one, both wrapping around: after
		// the last index comes 0, and before 0 comes the last index.
		if(nextview==2){
			if(mSelePicnum>=(mNowPicList.size()-1)){
				mSelePicnum=0;
			}else{
				mSelePicnum=mSelePicnum+1;
			}
		}
		if(nextview==4){
			if(mSelePicnum<=0){
				mSelePicnum=mNowPicList.size()-1;
			}else{
				mSelePicnum=mSelePicnum-1;
			}
		}
		//写真の設定
		LinearLayout imageLayout=(LinearLayout)mViewDNow.findViewById(R.id.linearImageview);
		ViewGroup.LayoutParams params=imageLayout.getLayoutParams();
		params.width=(int)(mviewWidth*0.9);
		params=imageLayout.getLayoutParams();
		params.height=(int)(mviewHeight*0.9);

		final ImageView imageview = (ImageView)mViewDNow.findViewById(R.id.imageviewPictured);
	    imageview.setOnTouchListener(flipperdTouchListener);

		String fileFullPath=mNowPicList.get(mSelePicnum)[0];
		File file1=new File(fileFullPath);
    	// If the file is missing, the image view keeps its previous picture.
    	if(file1.exists()){

    		//ファイルから
	    	 try{

		    	 FileInputStream fis = new FileInputStream(file1);

				 mBitmap = BitmapFactory.decodeStream(fis,null,null);
				 fis.close();
				setImageViewFromFile(imageview,mBitmap);

			 }
			  catch (Exception e)
			  {
			      Log.e("error -- ", e.toString(), e);
			  }

    	}

	}

	/**
	 * Returns {path, jikan} pairs ordered by jikan, only for details whose jpg exists under
	 * APPDIR.
	 */
	public List<String[]> getList() {
		List<String[]> list1=new ArrayList<String[]>();

		String[] args= new String[]{String.valueOf(mSeleLady.getRowid())};
		List<LadyDetail> list=mLadyDetailDao.list("shopid = ?", args,"jikan");

		for(int cnt=0;cnt<list.size();cnt++){
			String picNum="";
			picNum=FuncApp.getPicnum(list.get(cnt));

			String fileFullPath=APPDIR+picNum+".jpg";

			File file1=new File(fileFullPath);
	    	if(file1.exists()){
	    		list1.add(new String[]{fileFullPath,list.get(cnt).getJikan()});
	    	}
		}

		return list1;
	}

	private Bitmap setImageViewFromFile(ImageView imageview, Bitmap backGround) {

		// The target width is 95% of the screen width. An image wider than that is scaled down
		// with its aspect ratio kept: with a width of 1080 the target is 1026, so a 2052x1536
		// image becomes 1026x768. Narrower images keep their own size and are never enlarged.
		int backGroundWidth=(int)((double)mviewWidth*19d/20d);
    	int imageWidth = backGroundWidth;
		int imageHeight = 0;
		if(imageWidth<backGround.getWidth()){
			imageHeight=(int)(mviewWidth*19d/20d/backGround.getWidth()*backGround.getHeight());

		}else{
			imageWidth = backGround.getWidth();
			imageHeight = backGround.getHeight();
		}

		BitmapResizable bitmapResizable = new BitmapResizable(backGround);
		bitmapResizable.resize(imageWidth, imageHeight);

		imageview.setImageBitmap(bitmapResizable.getBitmapResize());

		return bitmapResizable.getBitmapResize();

	}


}
