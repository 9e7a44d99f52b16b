package info.androidx.diet2listf;

import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.diet2listf.db.DatabaseOpenHelper;
import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.util.AbstractBaseActivity;
import info.androidx.diet2listf.util.CurlView;
import info.androidx.diet2listf.util.RecodeDateTime;
import info.androidx.diet2listf.util.UtilCipher;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilImage;
import info.androidx.diet2listf.util.UtilString;
import info.androidx.libraryads.util.AdsViewCmn;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Main activity. This part handles the password and base-settings dialogs,
 * the calculator callbacks, saving and restoring state, the backup on stop
 * and destroy, and the curl page view with its size and bitmap providers.
 */
public class MainActivity extends AbstractBaseActivity implements DialogCalcImple,DialogMarkImple {
	private PopupWindowHelp mPopupWindowHelp;
	private SharedPreferences sharedPreferences = null;
    private int day;
	private int month;
    private int year;
    private Lady mSeleLady;
    private Calendar mTmpcal =Calendar.getInstance();

    private static boolean bolLogin=false;

    private RadioGroup mRadioGroupGender;
	private Button mBtnBasePeriod;
	private Button mBtnBasenumberofdays;
	private Button mBtnBasehairan;

    private CheckBox mChkHukisoku;
	private boolean mIsHomeBtn=false;
	private TextView mSeleCalone;
	private static DecimalFormat df = new DecimalFormat("##,###.##");


	private Dialog mDialog;
    private boolean mIsErr;
    /** ページビュー
     */
    private CurlView mCurlView;
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    private LadyDao mLadyDao;
	private void passwordInputClick(){
		// bolLogin is static, so a successful login lasts while the process lives and is cleared
		// only on back press. mIsHomeBtn asks again even when logged in.
		if((bolLogin==false)||(mIsHomeBtn)){
			// With no password set, the prompt is skipped entirely.
			if (FuncApp.mPassword.equals("") == false) {
				UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);
				FuncApp.getSharedPreferences(sharedPreferences, this);
				DialogCalc ds = new DialogCalc(this, "", 7, false, getText(R.string.password).toString());
				ds.setEmpty(true);
				ds.show();
			}
		}

	}



	private void passwordSettingClick(){
		UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);
		FuncApp.getSharedPreferences(sharedPreferences, this);
        mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.passset);
		mDialog.setTitle(getText(R.string.passwordsettingtitle));
		 TableRow tableRowTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
         tableRowTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
         mBtnPass = (Button) mDialog.findViewById(R.id.BtnPass);
         mBtnPass.setOnClickListener(numberClickListener);
         mBtnRepass = (Button) mDialog.findViewById(R.id.BtnRepass);
         mBtnRepass.setOnClickListener(numberClickListener);
 		
 		if (FuncApp.mPassword.equals("")){
 			mBtnPass.setTag("");
 			mBtnRepass.setTag("");
 			mBtnPass.setText("");
 			mBtnRepass.setText("");
 		} else {
 			// The tags hold the real password while the text only shows a mask, so whatever reads
 			// these buttons must use the tag.
 			mBtnPass.setTag(FuncApp.mPassword);
 			mBtnRepass.setTag(FuncApp.mPassword);
 			mBtnPass.setText("***");
 			mBtnRepass.setText("***");
 		}

		Button okButton = (Button) mDialog.findViewById(R.id.BtnOk);
        Button cancelButton = (Button) mDialog.findViewById(R.id.BtnCancel);
        okButton.setOnClickListener(okPassSettingDialogClickListener);
        cancelButton.setOnClickListener(cancelDialogClickListener);

        mDialog.show();
	}
    private Button mBtnPass;
    private Button mBtnRepass;
    private Button mBtnWeight;
    private Button mBtnHeight;
    private Button mBtnBodyfatper;
    private Button mBtnBodyfatperg;
    private Button mBtnBirthday;
    
	private View.OnClickListener okPassSettingDialogClickListener;
	private View.OnClickListener cancelDialogClickListener;
	private View.OnClickListener numberClickListener;
	private View.OnClickListener hidukeClickListener;
	private View.OnClickListener checkHukisokuClickListener;
	private View.OnClickListener okBaseDialogClickListener;

	@Override
	public void execCalc(String rtnval, String rtn2nd, int rtnNo) {
		if(rtnNo==1){
			mBtnWeight.setText(UtilEtc.getCalcLocateString(rtnval)+FuncApp.mUnitofweight_name);
		}
		if(rtnNo==3){
			mBtnBodyfatper.setText(UtilEtc.getCalcLocateString(rtnval)+"%");
		}
		if(rtnNo==4){
			mBtnBodyfatperg.setText(UtilEtc.getCalcLocateString(rtnval)+"%");
		}
		if(rtnNo==2){
			mBtnHeight.setText(UtilEtc.getCalcLocateString(rtnval)+FuncApp.mUnitofheight_name);
		}
		if(rtnNo==10){
		    // Code 10 stores the calculator value as the taion of the selected date: the cell
		    // beside mSeleCalone is updated and the row is saved at once, with no OK step.
		    String tmp= UtilString.setDecimal( UtilString.DECIMAIL_TAION,rtnval,this);
		    View  v=   (View)mSeleCalone.getParent();
		    TextView rb=   (TextView)v.findViewById(R.id.calcellrb);
		     // A zero or non-numeric value shows as a blank cell, but tmp is still saved to the
		     // record unchanged.
		     if(UtilString.checkNum(tmp)){
			    	 if(Float.valueOf(tmp)==0f){
			    		 rb.setText("");
			    	 }else{
	 					rb.setText(df.format(Float.valueOf(tmp)));
			    	 }
	 				}else{
	 					rb.setText("");
	 				}

		    String datestr=UtilString.dateformat(year,month,day);
            String[] whereArgs = {datestr};
		    // Looks up the record for the currently selected date; with several rows the one
		    // ordered first by hiduke and _id is kept and the rest are deleted, so each date ends
		    // with exactly one row.
		    List<Lady> ladys = mLadyDao.list( "hiduke = ?", whereArgs, "hiduke,_id"); 	//対象のデータ検索
              if(ladys.size()>0){
            	  mSeleLady= ladys.get(0);
            	  if( ladys.size()>1){
            		  for(int i=1;i<ladys.size();i++){
            			  Lady tmpLady=ladys.get(i);
            			  mLadyDao.delete(tmpLady);
            		  }

            	  }
              }else{
        	  // No row for this date yet, so a new one is created and saved below.
        	  mSeleLady =new Lady();
              }
              mSeleLady.setTaion(tmp);
              mSeleLady.setHiduke(datestr);
              // save returns the stored instance, which replaces mSeleLady so later saves update
              // the same row.
              mSeleLady =mLadyDao.save(mSeleLady);

		}

		if(rtnNo==8){
			mBtnBasePeriod.setText(UtilEtc.getCalcLocateString(rtnval));

		}

		if(rtnNo==9){
			mBtnBasenumberofdays.setText(UtilEtc.getCalcLocateString(rtnval));

		}
		if(rtnNo==11){
			mBtnBasehairan.setText(UtilEtc.getCalcLocateString(rtnval));

		}

		if(rtnNo==5){
			if (rtn2nd.equals("")) {
				rtn2nd="";
			}
			// The tag carries the entered value for the OK handler; the text mirrors it.
			mBtnPass.setTag(rtn2nd);
			if (rtn2nd.equals("")){
				mBtnPass.setText("");
			} else {
				mBtnPass.setText(rtn2nd);
			}

		}
		if(rtnNo==6){
			if (rtn2nd.equals("")) {
				rtn2nd="";
			}
			mBtnRepass.setTag(rtn2nd);
			if (rtn2nd.equals("")){
				mBtnRepass.setText("");
			} else {
				mBtnRepass.setText(rtn2nd);
			}
		}
		if(rtnNo==7){
			try{
				// Code 7 is the login prompt; either returned value matching the stored password
				// unlocks. A mismatch or any exception closes the activity.
				if((FuncApp.mPassword.equals(rtnval)) || (FuncApp.mPassword.equals(rtn2nd)) ){
					bolLogin=true;
				}else{
					finish();
				}
			}catch(Exception e){
				finish();
			}
		}
	}
	@Override
	public void backCalc(int rtnNo) {
		// Cancelling the login prompt also closes the activity, so the screen cannot be reached
		// without the password.
		if(rtnNo==7){
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		PopupWindowHelp popupWindowHelp = this.mPopupWindowHelp;
		if (popupWindowHelp != null) {
			// While the help popup is open, back first dismisses it unless it reports itself
			// finished, in which case the user is logged out and the activity closes.
			if (popupWindowHelp.isFinish()) {
				bolLogin=false;
				finish();
			} else {
				this.mPopupWindowHelp.dismiss();
				this.mPopupWindowHelp = null;
			}
		} else {
			// Without a popup, back logs out and hands the exit to the ad helper.
			bolLogin=false;
		    AdsViewCmn.getEndViewsetAdsStatus(this,getText(R.string.FREE).toString(),new FuncApp(),FuncApp.mIsOpenEnd);
		}
	}
	private void baseClick(){
        UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);
		FuncApp.getSharedPreferences(sharedPreferences, this);
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialogbase);

        LinearLayout buyLayout =(LinearLayout) mDialog.findViewById(R.id.LinearLayout01);
        TableRow tableRowTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
        mBtnWeight = (Button) mDialog.findViewById(R.id.BtnWeight);
        mBtnWeight.setOnClickListener(numberClickListener);
        mBtnWeight.setText(UtilEtc.getCalcLocateString(String.valueOf(FuncApp.mBaseWeight))+FuncApp.mUnitofweight_name);

        mBtnHeight= (Button) mDialog.findViewById(R.id.BtnHeight);
        mBtnHeight.setOnClickListener(numberClickListener);
        mBtnHeight.setText(UtilEtc.getCalcLocateString(String.valueOf(FuncApp.mBaseHeight))+FuncApp.mUnitofheight_name);

        mBtnBodyfatperg= (Button) mDialog.findViewById(R.id.BtnBodyfatperg);
        mBtnBodyfatperg.setOnClickListener(numberClickListener);
        mBtnBodyfatperg.setText(UtilEtc.getCalcLocateString(String.valueOf(FuncApp.mBaseBodyfatperg))+"%");

        mBtnBirthday= (Button) mDialog.findViewById(R.id.BtnBirthday);
        mBtnBirthday.setOnClickListener(hidukeClickListener);
 		mTmpcal=UtilString.toCalendar(FuncApp.mBaseBirthday,mTmpcal);
 		// An unparsable or empty birthday falls back to today.
 		if(mTmpcal==null) {
 			mTmpcal=Calendar.getInstance();
 		}
        mBtnBirthday.setText(RecodeDateTime.toStaticStringNotime(mTmpcal.getTimeInMillis()));

        mRadioGroupGender = (RadioGroup) mDialog.findViewById(R.id.radiogroupGender);
        mRadioGroupGender.setFocusable(true);
        mRadioGroupGender.setFocusableInTouchMode(true);
        mRadioGroupGender.requestFocus();

        // Only "0" selects woman; any other stored value selects man.
        if(FuncApp.mBaseGender.equals("0")){
        	mRadioGroupGender.check(R.id.radioGenderWoman);
        }else{
        	mRadioGroupGender.check(R.id.radioGenderMan);
        }
        mBtnBasePeriod= (Button) mDialog.findViewById(R.id.BtnBasePeriod);
        mBtnBasePeriod.setOnClickListener(numberClickListener);
        mBtnBasePeriod.setText(String.valueOf(FuncApp.mBasePeriod));

        mBtnBasenumberofdays= (Button) mDialog.findViewById(R.id.BtnBasenumberofdays);
        mBtnBasenumberofdays.setOnClickListener(numberClickListener);
        mBtnBasenumberofdays.setText(String.valueOf(FuncApp.mBaseNumberofdays));

        mBtnBasehairan= (Button) mDialog.findViewById(R.id.BtnBasehairan);
        mBtnBasehairan.setOnClickListener(numberClickListener);
        mBtnBasehairan.setText(String.valueOf(FuncApp.mBaseHairan));

        mChkHukisoku= (CheckBox) mDialog.findViewById(R.id.CheckBoxHukisoku);
        mChkHukisoku.setOnClickListener(checkHukisokuClickListener);
        if(FuncApp.mBaseHukisoku==true){
            mChkHukisoku.setChecked(true);
        }else{
            mChkHukisoku.setChecked(false);
        }


        Button okButton = (Button) mDialog.findViewById(R.id.BtnOk);
        Button cancelButton = (Button) mDialog.findViewById(R.id.BtnCancel);
        okButton.setOnClickListener(okBaseDialogClickListener);
        cancelButton.setOnClickListener(cancelDialogClickListener);

        mDialog.show();
	}

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("startyear_key", year);
        savedInstanceState.putInt("startmonth_key", month);
        savedInstanceState.putInt("startday_key", day);

       // An unsaved or absent record is saved as -1 so restore can tell it apart from a real row
       // id.
       if( (mSeleLady!=null) && (mSeleLady.getRowid()!=null)   ){
        	savedInstanceState.putLong("rowid", mSeleLady.getRowid());
        }else{
        	savedInstanceState.putLong("rowid", -1L);
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
        year = savedInstanceState.getInt("startyear_key", Calendar.getInstance().get(Calendar.YEAR));
        // Month is kept 1-based, hence the +1 on the Calendar default.
        month = savedInstanceState.getInt("startmonth_key", Calendar.getInstance().get(Calendar.MONTH) + 1);
        day = savedInstanceState.getInt("startday_key", Calendar.getInstance().get(Calendar.DATE));

        long rowid = savedInstanceState.getLong("rowid");
        if(rowid>=0){
             	mSeleLady=  mLadyDao.load(rowid);
        }else{
        	mSeleLady =new Lady();
        }
	}
	@Override
	public void onStop() {
        savebackup();
		  super.onStop();
	}

    private void savebackup() {
        // Once mIsErr is set, no backup is attempted.
        if(mIsErr==false) {
            try {
                // Opening and closing the database first checks that it opens before the file is
                // copied; if it fails, the user is told to recover and no backup request is sent.
                DatabaseOpenHelper db = new DatabaseOpenHelper(this);
                SQLiteDatabase d = db.getReadableDatabase();

                d.close();
                db.close();
                UtilCipher.backupBeforFile(this);
                requestBackup();
            } catch (Exception e) {
                // データベースが異常
                Toast toast = Toast.makeText(getApplicationContext(), "DATABASE Problem... Menu > recover ", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }
    public void requestBackup() {
         BackupManager dataManager = new BackupManager(this);
         dataManager.dataChanged();
    }
    @Override
    public void onDestroy() {
        // This runs on onStop as well, so a normal close backs up twice. It runs before
        // super.onDestroy.
        savebackup();

		try{
        AdsViewCmn.execFinish(this);
        UtilEtc.cleanupView(this.findViewById(R.id.rootview));
		}catch(Exception e){}
        super.onDestroy();
        UtilEtc.doStandby(this,false);
    }
	public void editPreference() {

	}
    private void createThumbnail(LadyDetail page){
    }


    /** カールビューの各ページの画像を、表紙・タイトル・ページ番号付きで作成する。
     */
    private class BitmapProvider implements CurlView.BitmapProvider {
        private List<String[]> bitmaplist = new ArrayList<String[]>();
        public void setBitmap(List<String[]> bitmaplist2) {
			this.bitmaplist = bitmaplist2;
		}
		public List<String[]> getBitmap() {
			return this.bitmaplist;
		}
		@Override
        public Bitmap getBitmap(int width, int height, int index) {
            Bitmap b = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            Canvas c = new Canvas(b);
            Rect r = new Rect(7, 7, width - 7, height - 7);

            Bitmap read=UtilImage.sampleSizeOpenBitmap(getBitmap().get(index)[0],2, mOpts);
            Drawable d = new BitmapDrawable(read);

            int imageWidth;
            int imageHeight;

            // アスペクト比が同じかチェックを行い向きを判定、その後大きさを決定する。
            imageWidth = r.width()-6;
            imageHeight =
                imageWidth * d.getIntrinsicHeight() / d.getIntrinsicWidth();
            if (imageHeight > r.height()-6) {
                imageHeight = r.height()-6;
                imageWidth =
                	imageHeight * d.getIntrinsicWidth() / d.getIntrinsicHeight();
            }
            // Centres the image and adds a 3 px frame on each side. For the example, left =
            // 1+7+3-4 = 7, right = 7+480+6 = 493, top = 1+7+163-4 = 167, bottom = 167+366 = 533.
            int left =  1+r.left + (r.width() - imageWidth) / 2-4;
            int right=left+imageWidth+3+3;
            r.left=left;
            r.right=right;

            int top = 1+r.top + (r.height() - imageHeight) / 2-4;
            int bottom=top+imageHeight+3+3;
            r.top=top;
            r.bottom=bottom;

            /**枠書く
             */

            Paint rP = new Paint();
            rP.setColor(0xffc0c0c0);
            c.drawRect(r, rP);

            Bitmap bookCover = BitmapFactory.decodeResource(getResources(), R.drawable.ladys_bookcover1);

            // The cover is scaled to the full page height, keeping its aspect ratio.
            Bitmap scBookCover
            = UtilImage.fitImageNoMargin(bookCover, bookCover.getWidth() * height / bookCover.getHeight(), height);

            Bitmap scImage = UtilImage.fitImageNoMargin(read, imageWidth, imageHeight);
            c.drawBitmap(scImage, r.left+3, r.top+3, null);
            // The cover is drawn after the image, so it lies on top of it at the top-left corner.
            c.drawBitmap(scBookCover, 0, 0, null);
            String  title=getBitmap().get(index)[1];

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            paint.setTextSize(30);
            float w = paint.measureText(title);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float h = fm.descent - fm.ascent;

            // The title is right-aligned 10 px from the edge with its baseline one line height
            // down. White is drawn 2 px offset before black to give a shadow.
            float x = width - w-10;
            float y = h;
            paint.setColor(Color.WHITE);
            c.drawText(title, x + 2, y + 2, paint);

            paint.setColor(Color.BLACK);
            c.drawText(title, x, y, paint);

            // Pages are numbered from 0 against count-1, so five pages read "0/4" to "4/4".
            String  pagenum=String.valueOf(index)+"/"+String.valueOf(getBitmapCount()-1);
            paint.setTextSize(15);
            float pagew = paint.measureText(pagenum);
            Paint.FontMetrics pagefm = paint.getFontMetrics();
            float pageh = pagefm.descent - pagefm.ascent;

            float x2 = width/2 - pagew/2;
            float y2 = height-pageh;
            paint.setColor(Color.WHITE);
            c.drawText(pagenum, x2 + 2, y2 + 2, paint);

            paint.setColor(Color.BLACK);
            c.drawText(pagenum, x2, y2, paint);


            return b;
        }
        @Override
        public int getBitmapCount() {
        	return bitmaplist.size();
        }
		
    }



    private class SizeChangedObserver implements CurlView.SizeChangedObserver    {
		@Override
		public void onSizeChanged(int w, int h) {
            if (w > h) {
                // landscape: two pages side by side
                mCurlView.setViewMode(2);
                mCurlView.setMargins(.1f, .05f, .1f, .05f);
            } else {
                // portrait: one page
                mCurlView.setViewMode(1);
                mCurlView.setMargins(.1f, .1f, .1f, .1f);
            }
		}
    }

}
