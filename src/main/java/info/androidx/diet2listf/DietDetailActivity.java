/*
 * Shows and edits one detail entry of a diet day: a memo, a time, a calorie value and one photo.
 * onCreate takes the entry from the intent extras, or makes a new one with a reserved picid, loads
 * its parent Lady for the title, and fills the views through outInfo and outJikan. Photo changes
 * go straight to a JPEG under MainActivity.APPDIR: the image dialog, the camera, the gallery and
 * the rotation and clip buttons do this work, and the activities they start return through
 * onActivityResult. The memo, time and calorie go back into the entry only in save(), which runs
 * on a Back key press and again in onDestroy when the activity is finishing and the entry was not
 * deleted.
 */
package info.androidx.diet2listf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.FileProvider;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.util.AbstractBaseActivity;
import info.androidx.diet2listf.util.RecodeDateTime;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilFile;
import info.androidx.diet2listf.util.UtilImage;
import info.androidx.diet2listf.util.UtilString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implements DialogCalcImple so that a DialogCalc opened from the calorie button can hand its
 * result back through execCalc.
 */
public class DietDetailActivity extends AbstractBaseActivity implements
		DialogCalcImple {
	/**
	 * Base name of the temporary camera file, ini.jpg, which both camera flows write and
	 * onActivityResult reads.
	 */
	public static final String INIFILE = "ini";
	/**
	 * This extra carries a whole LadyDetail object, not a row id; onCreate casts it directly.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final int ACTIVITY_EDIT = 0;
	private LadyDao mLadyDao;
	private Lady mLady;
	private LadyDetailDao mLadyDetailDao;
	private LadyDetail mLadyDetail;
	/**
	 * Formats the calorie with grouping and at most two decimals. For example, 1234.5 becomes
	 * "1,234.5" with English-style symbols, and 250.0 becomes "250".
	 */
	private DecimalFormat df = new DecimalFormat("##,###.##");
	private SharedPreferences sharedPreferences;
	private Dialog mDialog;
	private Bitmap mBitmap;
	/**
	 * Path of the photo the image dialog works on. It is set each time the dialog opens and read
	 * by the rotate, clip and clear buttons; it is empty before the first opening.
	 */
	private String mDetailfile = "";
	private String mDetailfiles = "";
	/**
	 * Shared static Calendar that UtilString.toCalendar fills to build the title date.
	 */
	private static Calendar mTmpcal = Calendar.getInstance();
	/**
	 * Mode codes passed to DialogCalc and given back to execCalc; only NUM_CALORIE is acted on in
	 * this screen.
	 */
	public static final int NUM_NUMBER = 0;
	public static final int NUM_WEIGHT = 1;
	public static final int NUM_PRICE = 2;
    public static final int NUM_CALORIE = 3;
    private Button btnRegist;
	private Button btnCancel;
	private Button btnDelete;
	private Button btnJikan;
	private Button btnCalorie;
	private Button mBtnClip;
	private Button mBtnRotationL;
	private Button mBtnRotationR;
	private Button mBtnPicture;
	private Button mBtnPhoto;
	private Button mBtnImgClear;
	private ImageView mImagePhoto1;
	private ImageView mImageImage;
	public TextView mTextViewMemo;
	/**
	 * Decode options shared by every bitmap load here. Some flows replace the object and others
	 * change inPreferredConfig or inSampleSize, so settings made by one flow carry into later
	 * decodes that use this field.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	/**
	 * Set to "1" when the image dialog opens and passed to createThumbnail after each new photo is
	 * saved.
	 */
	private String mImageType;
	/**
	 * onActivityResult dispatches on literal request codes. 7 is the system camera, 8 is
	 * CameraActivity, 9 is the gallery picker and 9998 is a trimmed image.
	 */
	public static final int REQUEST_PHOTO = 0;
	public static final int REQUEST_GALLERY = 2;
	public static final int REQUEST_PHOTON = 3;
	// 縮小サイズ
	public static final int mCompresssize = 80;
	private static Display mDisplay;
	private boolean mBolPhoto = false;
	/**
	 * Set just before finishing after a delete, so that onDestroy does not save the removed entry
	 * again.
	 */
	private boolean mBolDelete = false;
	/**
	 * Where the system camera is told to write its picture. On Android 7 and later this is a
	 * content URI for files/work/ini.jpg; earlier it is a file URI in APPDIR.
	 */
	private Uri mImageUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dietdetail);
		mDisplay = getWindowManager().getDefaultDisplay();
		// 小数点
		UtilEtc.setLocalDecimal(this);
		// プリファレンスインスタンス
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// 各種ユーザ情報の取得・チェック
		FuncApp.getSharedPreferences(sharedPreferences, this);
		mOpts.inPurgeable = true;

		TableRow tablelayoutTitle = (TableRow) findViewById(R.id.TableLayoutTitle);

		// カメラ撮影画像の保存先
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			File file = new File(getFilesDir() + "/work");
			if (!file.exists()) {
				file.mkdirs();
			}
			File imagePath = new File(getFilesDir() + "/work");
			mImageUri = FileProvider.getUriForFile(this,
					"info.androidx.diet2listf.fileprovider", new File(
							imagePath + "/" + INIFILE + ".jpg"));
		} else {
			mImageUri = Uri.fromFile(new File(MainActivity.APPDIR + INIFILE
					+ ".jpg"));
		}

		mLadyDao = new LadyDao(DietDetailActivity.this);
		mLadyDetailDao = new LadyDetailDao(DietDetailActivity.this);
		mLadyDetail = new LadyDetail();

		btnDelete = (Button) findViewById(R.id.BtnDelete);
		btnDelete.setOnClickListener(deleteClickListener);
		btnJikan = (Button) findViewById(R.id.BtnJikan);
		btnJikan.setOnClickListener(jikanClickListener);
		btnCalorie = (Button) findViewById(R.id.BtnCalorie);
		btnCalorie.setOnClickListener(numberClickListener);
		// save() reads the time and calories from these buttons, so they keep them when the
		// screen is recreated (e.g. rotated).
		btnJikan.setFreezesText(true);
		btnCalorie.setFreezesText(true);

		mImagePhoto1 = (ImageView) findViewById(R.id.imgPhoto1);
		mImagePhoto1.setOnClickListener(imageClickListener);
		mImagePhoto1.setOnLongClickListener(picLongClickListener);
		mImagePhoto1.setImageResource(R.drawable.photo);
		mImagePhoto1.setScaleType(ImageView.ScaleType.CENTER);
		mTextViewMemo = (TextView) findViewById(R.id.EditTextContent);
		// 削除ボタン非活性
		btnDelete.setEnabled(false);

		// Only an entry passed in under KEY_ROWID loads its parent Lady by dietid and enables
		// Delete. Otherwise mLadyDetail stays the fresh LadyDetail made above.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_ROWID) != null) {
				mLadyDetail = (LadyDetail) extras.get(KEY_ROWID);
				mLady = mLadyDao.load(mLadyDetail.getDietid());
				// 削除ボタン活性
				btnDelete.setEnabled(true);
			}
		}

		// A new entry reserves one above the DAO's max id as its picid, so its photo path is known
		// before the row exists. For example, a max id of 41 gives picid 42, and camera or gallery
		// photos are written to APPDIR + "42.jpg".
		if (mLadyDetail.getPicid() == null || mLadyDetail.getPicid() < 0) {
			// 新規入力の場合
			mLadyDetail.setPicid(mLadyDetailDao.getMaxId() + 1L);
		}

		// outJikan runs after outInfo and replaces an empty time with the current time, which
		// outInfo had written to the button.
		outInfo();
		outJikan();
	}

	/**
	 * Sets the title to the "detail" string plus the parent day's date, then fills the photo,
	 * memo, time and calorie views from mLadyDetail.
	 */
	private void outInfo() {
		setTitle(this.getString(R.string.detail)
				+ " "
				+ RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(
						mLady.getHiduke(), mTmpcal).getTimeInMillis()));

		// Reset to 1 because mOpts is shared and other flows change it.
		mOpts.inSampleSize = 1;

		// The file name here comes from FuncApp.getPicnum. If there is no file, the placeholder
		// drawable is shown.
		String filename = MainActivity.APPDIR
				+ FuncApp.getPicnum(mLadyDetail) + ".jpg";
		File file = new File(filename);
		if (file.exists()) {
			mBitmap = UtilImage.sampleSizeOpenBitmap(filename, mOpts);
			mImagePhoto1.setImageBitmap(mBitmap);
		} else {
			mImagePhoto1.setImageResource(R.drawable.photo);
		}
		mTextViewMemo.setText(mLadyDetail.getName());
		btnJikan.setText(mLadyDetail.getJikan());
		// The "kcal" suffix added here is stripped again by save() and by the calorie click
		// handler.
		btnCalorie.setText(df.format(mLadyDetail.getCalorie()) + "kcal");
	}

    public void backCalc(int mode) {
        // 当画面では未使用
    }

    /**
     * Callback from DialogCalc. A NUM_CALORIE result is written to the button with "kcal" and
     * reaches mLadyDetail only when save() reads the button; other modes are ignored.
     */
    public void execCalc(String rtnstr, String slash, int mode) {
        if (mode == NUM_CALORIE) {
            btnCalorie.setText(UtilEtc.getCalcLocateString(rtnstr) + "kcal");
        }
    }

    // ---------------------------------------------------------------
	// 時刻
	// ---------------------------------------------------------------
	private void outJikan() {
		// An empty time is replaced with the current time in 24-hour HH:mm, such as "14:05", and
		// stored in the entry before it is shown. If reading the time throws, the button is
		// cleared and the error is logged.
		try {
			if (mLadyDetail.getJikan().equals("")) {
				final Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				mLadyDetail.setJikan(sdf.format(c.getTime()));
			}
			btnJikan.setText(mLadyDetail.getJikan());
		} catch (Exception e) {
			btnJikan.setText("");
			Log.e("error -- ", e.toString(), e);
		}
	}
	
	// ---------------------------------------------------------------
	// イメージ
	// ---------------------------------------------------------------
	private View.OnClickListener imageClickListener = new View.OnClickListener() {
		// Builds a new image dialog each time. Its buttons are bound again to the fields, so the
		// rotation listener can tell left from right by comparing the clicked view with them.
		public void onClick(View v) {
			UtilEtc.exeVibrator(DietDetailActivity.this,
					FuncApp.mIsVibrate);
			mImageType = "1";
			mDialog = new Dialog(DietDetailActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.dialogimagesele);
			mDialog.setTitle(getText(R.string.imageupload));
			LinearLayout tablerowContent = (LinearLayout) mDialog
					.findViewById(R.id.TableRowContent);
			mBtnPicture = (Button) mDialog.findViewById(R.id.BtnPicture);
			mBtnPicture.setOnClickListener(pictureClickListener);
			mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
			mBtnPhoto.setOnClickListener(photoClickListener);
			mBtnImgClear = (Button) mDialog.findViewById(R.id.BtnClear);
			mBtnImgClear.setOnClickListener(imgClearClickListener);
			mImageImage = (ImageView) mDialog.findViewById(R.id.imageImage);
			mBtnRotationL = (Button) mDialog.findViewById(R.id.BtnRotationL);
			mBtnRotationL.setOnClickListener(rotationClickListener);
			mBtnRotationR = (Button) mDialog.findViewById(R.id.BtnRotationR);
			mBtnRotationR.setOnClickListener(rotationClickListener);
			mBtnClip = (Button) mDialog.findViewById(R.id.BtnClip);
			mBtnClip.setOnClickListener(clipClickListener);
			// The clip button is hidden whenever UtilImage.checkClip returns a negative value.
			if (UtilImage.checkClip(DietDetailActivity.this) < 0) {
				mBtnClip.setVisibility(View.GONE);
			}
			// This path is what the rotate, clip and clear buttons act on until the dialog is
			// opened again.
			mDetailfile = MainActivity.APPDIR + FuncApp.getPicnum(mLadyDetail)
					+ ".jpg";
			File file = new File(mDetailfile);
			if (file.exists()) {
				try {
					mBitmap = UtilImage
							.sampleSizeOpenBitmap(mDetailfile, mOpts);
					setImageViewFromFile(mImageImage, mBitmap);
				} catch (Exception e) {
					Log.e("error -- ", e.toString(), e);
				}
			} else {
				// Resource 0 clears the preview when there is no photo file yet.
				mImageImage.setImageResource(0);
			}

			mDialog.show();
		}
	};

	// ローテーション
	private View.OnClickListener rotationClickListener = new View.OnClickListener() {
		// Turns the stored photo a quarter turn, writes it back over the same path, and updates
		// both the dialog preview and the screen image. Nothing happens if the file does not
		// exist.
		public void onClick(View v) {
			UtilEtc.exeVibrator(DietDetailActivity.this,
					FuncApp.mIsVibrate);
			File file = new File(mDetailfile);
			if (file.exists()) {
				// A fresh options object is needed because createBitmap takes the source size from
				// mOpts.outWidth and outHeight, which this decode fills in. A 1200×900 image comes
				// out 900×1200 after either turn.
				mOpts = new BitmapFactory.Options();
				mBitmap = UtilImage.sampleSizeOpenBitmap(mDetailfile, 1, mOpts,
						true);
				// 角度計算
				Matrix mtx = new Matrix();
				if (v == mBtnRotationR) {
					// 右回転
					mtx.setRotate(90);
				} else {
					// 左回転
					mtx.setRotate(-90);
				}
				// 回転
				Bitmap rotbitmap = Bitmap.createBitmap(mBitmap, 0, 0, mOpts.outWidth,
						mOpts.outHeight, mtx, false);
				UtilImage.savePicturePng(rotbitmap, mDetailfile, 100);
				setImageViewFromFile(mImageImage, rotbitmap);
				mImagePhoto1.setImageBitmap(rotbitmap);
			}
		}
	};

	// 切り取りボタンボタン押下
	private View.OnClickListener clipClickListener = new View.OnClickListener() {
		// Hands the current photo to UtilImage.clipPicture, but only when the file exists.
		public void onClick(View v) {
			UtilEtc.exeVibrator(DietDetailActivity.this,
					FuncApp.mIsVibrate);
			File file = new File(mDetailfile);
			if (file.exists()) {
				UtilImage.clipPicture(DietDetailActivity.this, mDetailfile);
			}
		}
	};

	/*
	 * イメージリセットボタン押下
	 */
	private View.OnClickListener imgClearClickListener = new View.OnClickListener() {
		// Asks for confirmation before removing the photo. On OK it deletes the files, resets both
		// image views and closes the image dialog; with no path set, OK does nothing.
		public void onClick(View v) {
			UtilEtc.exeVibrator(DietDetailActivity.this,
					FuncApp.mIsVibrate);
			AlertDialog.Builder ad = new AlertDialog.Builder(
					DietDetailActivity.this);
			ad.setTitle(getText(R.string.delete));
			ad.setMessage(R.string.deleteMsg);
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					if (!mDetailfile.equals("")) {
						UtilFile.deleteFile(mDetailfile);
						UtilFile.deleteFile(mDetailfiles);

						mImageImage.setImageResource(0);
						mImagePhoto1.setImageResource(R.drawable.photo);

						mDialog.dismiss();
					}
				}
			});
			ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					return;
				}
			});
			ad.create().show();
		}
	};

	/**
	 * Called whe the picture button was clicked.
	 */
	private View.OnClickListener pictureClickListener = new View.OnClickListener() {
		// Opens any app that can return an image of any type; the result comes back as request 9.
		public void onClick(View v) {
			UtilEtc.exeVibrator(DietDetailActivity.this,
					FuncApp.mIsVibrate);
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, 9);
		}
	};

	/**
	 * Called whe the photo button was clicked.
	 */
	private View.OnClickListener photoClickListener = new View.OnClickListener() {
		// FuncApp.mIsNomalcamera chooses the device camera or the in-app CameraActivity. Either
		// one leaves the shot in ini.jpg, which onActivityResult turns into the entry's photo.
		public void onClick(View v) {
			UtilEtc.exeVibrator(DietDetailActivity.this,
					FuncApp.mIsVibrate);
			mBolPhoto = true;

			if (FuncApp.mIsNomalcamera) {
				//端末標準カメラで撮影したい場合
				Intent intentp = new Intent();
				intentp.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				// The system camera writes to mImageUri, so the result branch can read the file
				// even when no data Intent comes back.
				intentp.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
				startActivityForResult(intentp, 7);
			} else {
				Intent intentp = new Intent(DietDetailActivity.this,CameraActivity.class);
				intentp.putExtra("KEY_DIR", MainActivity.APPDIR);
				intentp.putExtra("KEY_FILE", INIFILE+".jpg");
				startActivityForResult(intentp, 8);
			}

		}

	};


	// ---------------------------------------------------------------
	// キャンセル
	// ---------------------------------------------------------------
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		// Returns RESULT_OK and finishes without saving here; onDestroy then saves the entry.
		public void onClick(View v) {
			Intent intentCancel = new Intent();
			setResult(RESULT_OK, intentCancel);
			finish();
		}
	};

	// ---------------------------------------------------------------
	// 削除
	// ---------------------------------------------------------------
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		// After confirmation, deletes the row and both its photo files, the full image and the one
		// with an "s" suffix. It sets mBolDelete before finish() so that onDestroy does not save.
		public void onClick(View v) {
			AlertDialog.Builder ad = new AlertDialog.Builder(
					DietDetailActivity.this);
			ad.setTitle(R.string.app_name);
			ad.setMessage(R.string.deleteMsg);
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					mLadyDetailDao.delete(mLadyDetail);

					// 写真も削除
					UtilFile.deleteFile(MainActivity.APPDIR
							+ FuncApp.getPicnum(mLadyDetail) + ".jpg");
					UtilFile.deleteFile(MainActivity.APPDIR
							+ FuncApp.getPicnum(mLadyDetail) + "s.jpg");

					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					mBolDelete = true;
					finish();
				}
			});
			ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					return;
				}
			});
			ad.create().show();
		}
	};

	// ---------------------------------------------------------------
	// イメージをViewにセットするとともに、サムネイルを返す
	// ---------------------------------------------------------------
	public Bitmap setImageViewFromFile(ImageView iv, Bitmap bitmap) {
	    // サムネイルの大きさ
	    int thumbWidth = (int)(mviewWidth*3.0/4.0);
	    // Fits the bitmap into three quarters of mviewWidth, keeps the aspect ratio and never
	    // enlarges it. With mviewWidth 800 the limit is 600, so 1200×900 becomes 600×450, while
	    // 400×300 stays the same. It returns the resized bitmap it showed.
	    int thumbHeight = bitmap.getHeight();
	    if (thumbWidth < bitmap.getWidth()) {
	        // 元イメージの方が大きいからサムネイルをつくる
	        thumbHeight = (int)(mviewWidth*3.0/4.0/bitmap.getWidth() * bitmap.getHeight());
	    } else {
	        thumbWidth = bitmap.getWidth();
	    }
	    BitmapResizable resizable = new BitmapResizable(bitmap);
	    resizable.resize(thumbWidth, thumbHeight);
		iv.setImageBitmap(resizable.getBitmapResize());
		return resizable.getBitmapResize();
	}

	// ---------------------------------------------------------------
	// セーブ
	// ---------------------------------------------------------------
	private void save() {

		mLadyDetail.setDietid(mLadyDetail.getDietid());
		// The memo and time are taken from the views, not from the fields, so text typed in or
		// chosen since the last update is included.
		mLadyDetail.setName(mTextViewMemo.getText().toString());
		mLadyDetail.setJikan(btnJikan.getText().toString());

		// The calorie text is put through getCalcLocateString, then SEPARATE_POINT and "kcal" are
		// removed; text that still is not numeric is stored as 0.
		String calstr = UtilEtc
				.getCalcLocateString(btnCalorie.getText().toString()).replace(
						UtilEtc.SEPARATE_POINT, "").replace("kcal", "");
		if (!UtilString.checkNum(calstr)) {
			calstr = "0";
		}
		mLadyDetail.setCalorie(Float.valueOf(calstr));

		// An entry with an empty memo, a calorie of 0 or less and no photo file is not stored. The
		// activity still returns RESULT_OK and finishes.
		boolean bolsave = true;
		if (mLadyDetail.getName().equals("")
				&& mLadyDetail.getCalorie() <= 0.0f) {
			String filename = MainActivity.APPDIR + mLadyDetail.getPicid()
					+ ".jpg";
			File file = new File(filename);
			if (!file.exists()) {
				bolsave = false;
			}
		}

		if (bolsave) {
			// The field is replaced by what the DAO returns, so later code in this instance uses
			// the saved object.
			mLadyDetail = mLadyDetailDao.save(mLadyDetail);
		}

		// save() always finishes the activity, so the onDestroy that follows sees isFinishing() as
		// true.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// -1 marks "no row". onRestoreInstanceState then makes a new, empty Lady, and keeps the new
		// entry onCreate built from the intent.
		if (mLady != null && mLady.getRowid() != null) {
			outState.putLong("rowid", mLady.getRowid());
		} else {
			outState.putLong("rowid", -1);
		}

		// The entry's own row id is stored the same way; an entry never saved has none and writes
		// -1.
		if (mLadyDetail != null && mLadyDetail.getRowid() != null) {
			outState.putLong("rowidd", mLadyDetail.getRowid());
		} else {
			outState.putLong("rowidd", -1);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);

		long rowid = state.getLong("rowid");
		if (rowid >= 0) {
			mLady = mLadyDao.load(Long.valueOf(rowid));
		} else {
			mLady = new Lady();
		}

		// A new, unsaved entry keeps the one onCreate built from the intent, with its dietid and
		// the picid it reserved.
		long rowidd = state.getLong("rowidd");
		if (rowidd >= 0) {
			mLadyDetail = mLadyDetailDao.load(Long.valueOf(rowidd));
		}
	}

	// ---------------------------------------------------------------
	// 写真取得後のリターン
	// ---------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch needs RESULT_OK, so a cancelled camera, gallery or trim changes nothing.
		// Each branch writes the new photo to APPDIR + picid + ".jpg" and then refreshes the
		// views.
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// Trimming
			if (requestCode == 9998) {
				// A trimmed image in APPDIR/trim.jpg becomes the entry's photo at the quality
				// argument 100.
				if (new File(MainActivity.APPDIR + "trim.jpg").exists()) {
					mOpts = new BitmapFactory.Options();
					Bitmap bitmap = UtilImage
							.sampleSizeOpenBitmap(MainActivity.APPDIR
									+ "trim.jpg", 1, mOpts);
					UtilImage.savePicture(bitmap, MainActivity.APPDIR
							+ mLadyDetail.getPicid() + ".jpg", 100);
					setImageViewFromFile(mImageImage, bitmap);
					mImagePhoto1.setImageBitmap(bitmap);
				}
			}
		}

		// カメラ
		if (resultCode == RESULT_OK
				&& (requestCode == 8 || requestCode == 7)) {
			try {
				// For the system camera, a URI in the result is resolved to a media path first.
				// When that URI is absent or its decode gives null, the file named by EXTRA_OUTPUT
				// is used, and its path per SDK matches mImageUri.
				if (requestCode == 7) {
					String inifile = "";
					mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						inifile = getFilesDir() + "/work/"+INIFILE+".jpg";
					} else {
						inifile = MainActivity.APPDIR+ INIFILE + ".jpg";
					}
					// 写真
					Bitmap bitmap = null;
					if (data != null && data.getData() != null) {
						String filepath = UtilImage.getMediaPath(
								data.getData(), this);
						bitmap = UtilImage.sampleSizeOpenBitmap(filepath, 2,mOpts);
						if (bitmap == null) {
							bitmap = UtilImage.sampleSizeOpenBitmap(inifile, 2,mOpts);
						}
					} else {
						bitmap = UtilImage.sampleSizeOpenBitmap(inifile, 2,mOpts);
					}
					ImageView iv = mImagePhoto1;
					// 縮小してファイル保存
					UtilImage.savePicture(bitmap, MainActivity.APPDIR + mLadyDetail.getPicid()
							+ ".jpg", mCompresssize);
					// サムネイル作成
					createThumbnail(mImageType);
					// The saved file is read back for the screen image. If saving produced no
					// file, both views fall back to empty.
					String filename = MainActivity.APPDIR
							+ mLadyDetail.getPicid() + ".jpg";
					File file = new File(filename);
					if (file.exists()) {
						mBitmap = UtilImage.sampleSizeOpenBitmap(filename, 1,mOpts);
						iv.setImageBitmap(mBitmap);
						setImageViewFromFile(mImageImage, bitmap);
					} else {
						iv.setImageResource(R.drawable.photo);
						mImageImage.setImageResource(0);
					}
				} else {
					// For CameraActivity, the raw shot in ini.jpg is decoded. In portrait
					// orientation it is turned 90° clockwise, so 1600×1200 becomes 1200×1600. The
					// temporary files are then deleted before the shot is stored.
					String rotfile = MainActivity.APPDIR + INIFILE + ".jpg";
					String inifiles = MainActivity.APPDIR + INIFILE + "s.jpg";
					String savefile = MainActivity.APPDIR
							+ mLadyDetail.getPicid() + ".jpg";
					FileInputStream fis = new FileInputStream(rotfile);
					mBitmap = BitmapFactory.decodeStream(fis, null, null);
					fis.close();

					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						// 角度計算
						Matrix mtx = new Matrix();
						mtx.setRotate(90);
						// 回転
						mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
								mBitmap.getWidth(), mBitmap.getHeight(), mtx,
								false);
					}

					UtilEtc.deleteFile(rotfile);
					UtilEtc.deleteFile(inifiles);

					// 縮小してファイル保存
					UtilImage.savePicture(mBitmap, savefile, mCompresssize);
					// サムネイル作成
					createThumbnail(mImageType);

					// 写真
					ImageView iv = mImagePhoto1;
					String pfn = MainActivity.APPDIR
							+ mLadyDetail.getPicid() + ".jpg";
					File file = new File(pfn);
					if (file.exists()) {
						mBitmap = UtilImage.sampleSizeOpenBitmap(pfn, mOpts);
						iv.setImageBitmap(mBitmap);
						setImageViewFromFile(mImageImage, mBitmap);
					} else {
						iv.setImageResource(R.drawable.photo);
						mImageImage.setImageResource(0);
					}
				}

			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}

		}

		// ギャラリー
		if (resultCode == RESULT_OK && requestCode == 9) {
			try {
				// 写真
				InputStream in = getContentResolver().openInputStream(
						data.getData());
				mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
				mBitmap = UtilImage.sampleSizeOpenBitmap(in, 2, mOpts);
				in.close();
				if (mBitmap.getWidth() * mBitmap.getHeight() < 250000) {
					in = getContentResolver().openInputStream(data.getData());
					mBitmap = UtilImage.sampleSizeOpenBitmap(in, 1, mOpts);
					in.close();
				}

				ImageView iv = mImagePhoto1;
				String savefn = MainActivity.APPDIR
						+ mLadyDetail.getPicid() + ".jpg";
				// The stream below opens in append mode, so the old file is deleted first to keep
				// its bytes from staying in front of the new JPEG.
				UtilFile.deleteFile(savefn);
				FileOutputStream outs = new FileOutputStream(savefn, true);
				// Gallery photos are written here at JPEG quality 70.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outs);
				outs.close();

				// サムネイル作成
				createThumbnail(mImageType);
				String filename = MainActivity.APPDIR
						+ mLadyDetail.getPicid() + ".jpg";
				File file = new File(filename);
				if (file.exists()) {
					mBitmap = UtilImage.sampleSizeOpenBitmap(filename, mOpts);
					iv.setImageBitmap(mBitmap);
					setImageViewFromFile(mImageImage, mBitmap);
				} else {
					iv.setImageResource(R.drawable.photo);
					mImageImage.setImageResource(0);
				}
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}

		}

	}

	// ---------------------------------------------------------------
	// サムネイル作成
	// ---------------------------------------------------------------
	private void createThumbnail(String gubun) {
	}

	// ---------------------------------------------------------------
	// キーイベント（オーバーライド）
	// ---------------------------------------------------------------
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back saves on key-down only, and save() finishes the activity. The event still goes on
		// to the superclass, like every other key.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// 戻るボタン
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				save();
			}
			break;
		}

		return super.dispatchKeyEvent(event);
	}

	// ---------------------------------------------------------------
	// 終了処理
	// ---------------------------------------------------------------
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Not when the screen is only recreated (e.g. rotated): the new instance goes on with the
		// same entry and saves it when it closes. Nor after Delete, which would store a new entry.
		if (isFinishing() && !mBolDelete) {
			save();
		}
	}

	// 時刻
	private View.OnClickListener jikanClickListener = new View.OnClickListener() {
		// Starts the 24-hour picker at the stored time, for example "07:30" gives 7 and 30, or at
		// the current time when none is stored. A stored value that does not split into two parts
		// starts at 00:00, and non-numeric parts make Integer.valueOf throw.
		public void onClick(View v) {
			UtilEtc.exeVibrator(DietDetailActivity.this,
					FuncApp.mIsVibrate);
			int minute = 0;
			int hour = 0;
			if (mLadyDetail.getJikan().equals("")) {
				final Calendar c = Calendar.getInstance();
				hour = c.get(Calendar.HOUR_OF_DAY);
				minute = c.get(Calendar.MINUTE);
			} else {
				String[] time = mLadyDetail.getJikan().split(":");
				if (time.length == 2) {
					hour = Integer.valueOf(time[0]);
					minute = Integer.valueOf(time[1]);
				}
			}

			// The chosen hour and minute are joined through UtilString.pad and shown through
			// outJikan.
			TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int inhour, int inminute) {
					mLadyDetail.setJikan(UtilString.pad(inhour) + ":"
							+ UtilString.pad(inminute));
					outJikan();
				}
			};
			TimePickerDialog timePickerDialog = new TimePickerDialog(
					DietDetailActivity.this, timeListener, hour, minute, true);
			timePickerDialog.show();
		}
	};

	// カロリー
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		// Removes the "kcal" suffix and opens DialogCalc in NUM_CALORIE mode; the value returns
		// through execCalc.
		public void onClick(View v) {
			UtilEtc.exeVibrator(DietDetailActivity.this,FuncApp.mIsVibrate);
            if (v == btnCalorie){
                Button btn = (Button)v;
                String calorie = btn.getText().toString().replace("kcal", "");

                new DialogCalc(DietDetailActivity.this, calorie, NUM_CALORIE).show();
            }
		}
	};


	// 写真長押し
	private View.OnLongClickListener picLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			UtilEtc.exeVibrator(DietDetailActivity.this,
					FuncApp.mIsVibrate);
			// Opens the stored photo in an external viewer through a chooser. If no app can handle
			// it, nothing happens. From Android 7 a file URI may not leave the app: a copy in the
			// FileProvider's work folder goes as a content URI with read permission.
			Uri uri = Uri.fromFile(new File(MainActivity.APPDIR+ mLadyDetail.getPicid()
					+ ".jpg"));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				File view = new File(getFilesDir() + "/work/view.jpg");
				UtilFile.deleteFile(view.getPath());
				UtilFile.copyFile(uri.getPath(), view.getPath());
				uri = FileProvider.getUriForFile(DietDetailActivity.this,
						"info.androidx.diet2listf.fileprovider", view);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				startActivity(Intent.createChooser(intent, null));
			} catch (ActivityNotFoundException ex) {
			}

			// Returning false leaves the long press unconsumed, so the view's click handler, which
			// opens the image dialog, can also run when the finger lifts.
			return false;
		}
	};

}
