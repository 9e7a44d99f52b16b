package info.androidx.diet2listf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import info.androidx.diet2listf.db.DatabaseOpenHelper;
import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.util.AbstractBaseActivity;
import info.androidx.diet2listf.util.CoverFlow;
import info.androidx.diet2listf.util.Kubun;
import info.androidx.diet2listf.util.RecodeDateTime;
import info.androidx.diet2listf.util.UtilCipher;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilString;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple {
	
	/**
	 * Evaluated once when the class loads. The trailing slash lets file names be appended
	 * directly, as in APPDIR + "inis.jpg".
	 */
	public static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/diet2list/";

	private LadyDao mLadyDao;
	
	private View[][][] calviews = new View[2][7][7];
	private TextView[][][] cells = new TextView[2][7][7];

	private ViewFlipperExt mFlipper;
	private ViewFlipperExt mFlipperd;

	private boolean mIsErr = false;

	/**
	 * One static formatter shared by all instances. It drops trailing zeros and groups thousands:
	 * 1234.567 gives "1,234.57", 36.50 gives "36.5".
	 */
	private static DecimalFormat df = new DecimalFormat("##,###.##");

	/**
	 * 現在の選択日
	 */
	private int year;
	/**
	 * month is 1-based, as set from Calendar.MONTH + 1 below.
	 */
	private int month;
	private int day;

	private float lastTouchX = 0;
	private float lastTouchY = 0;
	
	private boolean mBolTouch = false;
	private boolean mBolcalenLong = false;

	private SharedPreferences sharedPreferences;

	// 選択中のLady(Row対応)
	private Lady mSeleLady;
	private List<String[]> mNowPicList;
	private int mSelePicnum;

	private Dialog mDialog;
	private View mViewDNow;
	private View mViewdialog1;
	private View mViewdialog2;
	private Uri mImageUri;
	private RadioGroup mRadioRecover;

	private Button mBtnGraph1;
	private Button mBtnGraph2;
	private Button mBtnList;

	private boolean mMode;
	private Button mButtonMark;
	private Button mButtonMark2;
	private ImageView mMarkSample;
	private String mMarkId;
	private String mMarkId1;
	private String mMarkId2;
	private String mMarkPos = "";
	private String mMarkPos1 = "";
	private String mMarkPos2 = "";
	private int mMarkMode = 1;

	private Calendar mTmpcal = Calendar.getInstance();
	//設定関係
	private Button mBtnPass;
	private Button mBtnRepass;

	private CheckBox mChkHukisoku;

	private Button mBtnWeight;
	private Button mBtnBodyfatperg;
	private Button mBtnHeight;
	private Button mBtnBodyfatper;

	private Button mBtnBasePeriod;
	private Button mBtnBasenumberofdays;
	private Button mBtnTemp;
	private Button mBtnBasehairan;

	private OnClickListener cancelDialogClickListener;

	private OnLongClickListener prevdayLongClickListener;
	private OnLongClickListener nextdayLongClickListener;
	private OnLongClickListener calenLongClickListener;
	private OnTouchListener prevdayTouchListener;
	private OnTouchListener nextdayTouchListener;

	private OnClickListener imageAppClickListener;
	private OnClickListener imageHelpClickListener;
	private OnClickListener imageMenuClickListener;
	private OnClickListener prevdayClickListener;
	private OnClickListener nextdayClickListener;
	private OnClickListener moveClickListener;
	private OnClickListener graphSeleClickListener;
	private OnClickListener listClickListener;
	private OnClickListener weekClickListener;
	
	private OnClickListener iconsetClickListener;
	private OnClickListener newClickListener;
	private OnClickListener numberClickListener;
	
	private OnItemClickListener galleryOnItemClickListener;
	private OnTouchListener flipperdTouchListener;

	private OnTouchListener flipperTouchListener;
	private OnLongClickListener picLongClickListener;
	private OnClickListener picClickListener;
	private OnClickListener cameraClickListener;
	private OnClickListener graphClickListener;

	private OnClickListener okRecoverDialogClickListener;
	private OnClickListener markClickListener;
	private OnClickListener removeMarkClickListener;
	private OnClickListener okPassSettingDialogClickListener;

	private OnClickListener hidukeClickListener;
	private OnClickListener checkHukisokuClickListener;
	private OnCheckedChangeListener checkChangeedListener;
	private OnClickListener okBaseDialogClickListener;

	/**
	 * All listeners are built here, before onCreate. They may refer to each other in any order
	 * because the fields are read only when an event fires. Nothing here may touch resources or
	 * views directly.
	 */
	public MainActivity() {
		// After a long press has set mBolTouch, every ACTION_MOVE steps one more day. ACTION_UP
		// ends the repeat. Returning false lets the button still see the events.
		nextdayTouchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (mBolTouch) {
					if (arg1.getAction() == MotionEvent.ACTION_MOVE) {
						mBolcalenLong = true;
						nextdayClickListener.onClick(arg0);
					} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
						mBolTouch = false;
					}
				}
				return false;
			}
		};

		prevdayTouchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (mBolTouch) {
					if (arg1.getAction() == MotionEvent.ACTION_MOVE) {
						mBolcalenLong = true;
						prevdayClickListener.onClick(arg0);
					} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
						mBolTouch = false;
					}
				}
				return false;
			}
		};

		// Returning false leaves the long press unconsumed, so the button's normal click also
		// fires on release.
		prevdayLongClickListener = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				mBolTouch = true;
				mBolcalenLong = true;
				return false;
			}
		};

		nextdayLongClickListener = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				mBolTouch = true;
				mBolcalenLong = true;
				return false;
			}
		};

		imageAppClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				Uri uri = Uri.parse(getText(R.string.appurl).toString());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		};

		imageHelpClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				Uri uri = Uri.parse(getText(R.string.helpurl).toString());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		};
		imageMenuClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				openOptionsMenu();
			}
		};
		calenLongClickListener = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				mBolcalenLong = true;
				return false;
			}
		};

		prevdayClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				prevdayClick(view);
			}
		};

		nextdayClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				nextdayClick(view);
			}
		};

		galleryOnItemClickListener = new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View mView,
					int position, long id) {
				CoverFlow g = (CoverFlow) parent;
				LadyDetail obj = (LadyDetail) (g.getAdapter()
						.getItem(position));
				mDialog = new Dialog(MainActivity.this);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.setContentView(R.layout.dialogimage);
				// mSeleLady must be non-null here for the title.
				mDialog.setTitle(mSeleLady.getHiduke());
				mFlipperd = (ViewFlipperExt) mDialog.findViewById(R.id.flipperd);
				mFlipperd.setOnTouchListener(flipperdTouchListener);
				mViewdialog1 = mDialog.findViewById(R.id.imageview1);
				mViewdialog2 = mDialog.findViewById(R.id.imageview2);
				// The image dialog alternates between two views. Tracking starts on the first.
				mViewDNow = mViewdialog1;
				// すべての画像のリストを作る
				mNowPicList = getList();
				// The tapped gallery position is used as the index into the freshly built
				// mNowPicList.
				mSelePicnum = position;
				// 画像表示。
				setDatad(9);
				mDialog.show();
			}
		};

		flipperdTouchListener = new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Sensitivity 1-5 maps to a threshold of 10, 15, 25, 30 or 40 pixels. Any other
				// value keeps 25, the same as level 3.
				int diff = 25;
				switch (FuncApp.mTouchsensitivity) {
				case 1:
					diff = 10;
					break;
				case 2:
					diff = 15;
					break;
				case 3:
					diff = 25;
					break;
				case 4:
					diff = 30;
					break;
				case 5:
					diff = 40;
					break;
				default:
					break;
				}

				Log.v("aaa", String.valueOf(event.getAction()));
				int nowset = 0;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastTouchX = event.getX();
					lastTouchY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					float nowX = event.getX();
					float nowY = event.getY();
					// A swipe is classified only on ACTION_UP, against the DOWN point and
					// threshold diff. Vertical is tested first. A horizontal move replaces it only
					// when there was no vertical match or |dx| > |dy|. With diff 25: dx=+60,
					// dy=-30 gives 3 (right); dx=+30, dy=-50 stays 1 (up).
					if (lastTouchY > nowY && (lastTouchY - nowY) > diff) {
						nowset = 1;
					}
					if (lastTouchY < nowY && (nowY - lastTouchY) > diff) {
						nowset = 2;
					}
					if (lastTouchX < nowX && (nowX - lastTouchX) > diff) {
						if ((nowset == 0)
								|| Math.abs(nowX - lastTouchX) > Math
										.abs(nowY - lastTouchY)) {
							nowset = 3;
						}
					}
					if (lastTouchX > nowX && (lastTouchX - nowX) > diff) {
						if ((nowset == 0)
								|| Math.abs(nowX - lastTouchX) > Math
										.abs(nowY - lastTouchY)) {
							nowset = 4;
						}
					}
					boolean isImg = false;
					if (v instanceof ImageView) {
						isImg = true;
					}

					// For an ImageView target this test repeats the threshold check already
					// passed, so codes 1-4 always become 11-14 here. Cases 1-4 therefore act only
					// for other views, and 11-14 only for images. Both sets do the same flips.
					if (isImg) {
						if ((nowset == 1) || (nowset == 2)) {
							if (Math.abs(lastTouchY - nowY) > diff) {
								nowset = nowset + 10;
							}
						}
						if ((nowset == 3) || (nowset == 4)) {
							if (Math.abs(lastTouchX - nowX) > diff) {
								nowset = nowset + 10;
							}
						}
					}

					switch (nowset) {
					case 0:
						Log.v("aaa", "click");
						break;
					case 1:
						if (!isImg) {
							Log.v("aaa", "up");
						}
						break;
					case 2:
						if (!isImg) {
							Log.v("aaa", "down");
						}
						break;
					case 3:
						if (!isImg) {
							Log.v("aaa", "right");
							// Animations are set before the flip because the flipper uses whatever
							// in/out animation is current when it switches views.
							mFlipperd.setInAnimation(Kubun.inFromLeft);
							mFlipperd.setOutAnimation(Kubun.outToRight);
							setDatad(4);
							mFlipperd.showPrevious();
						}
						break;
					case 4:
						if (!isImg) {
							Log.v("aaa", "left");
							mFlipperd.setInAnimation(Kubun.inFromRight);
							mFlipperd.setOutAnimation(Kubun.outToLeft);
							setDatad(2);
							mFlipperd.showNext();
						}
						break;
					case 11:
						if (isImg) {
							Log.v("aaa", "up");
						}
						break;
					case 12:
						if (isImg) {
							Log.v("aaa", "down");
						}
						break;
					case 13:
						if (isImg) {
							Log.v("aaa", "right");
							mFlipperd.setInAnimation(Kubun.inFromLeft);
							mFlipperd.setOutAnimation(Kubun.outToRight);
							setDatad(4);
							mFlipperd.showPrevious();
						}
						break;
					case 14:
						if (isImg) {
							Log.v("aaa", "left");
							mFlipperd.setInAnimation(Kubun.inFromRight);
							mFlipperd.setOutAnimation(Kubun.outToLeft);
							setDatad(2);
							mFlipperd.showNext();
						}
						break;
					default:
						break;
					}
					break;
				}
				// Returning true claims the whole gesture, so the UP that completes a swipe is
				// delivered here.
				return true;
			}
		};
		picLongClickListener = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				// Long press views APPDIR/inis.jpg through a chooser. If no app can show it,
				// nothing happens.
				File datafile = new File(APPDIR + "inis.jpg");
				Uri datafileUri = Uri.fromFile((datafile));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(datafileUri, "image/*");
				try {
					startActivity(Intent.createChooser(intent, null));
				} catch (ActivityNotFoundException e) {
				}
				// Returning true consumes the long press so no click follows it.
				return true;
			}
		};

		picClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// mDialog is shared by the image, graph, recovery and settings dialogs. This
				// dismisses whichever one was created last.
				mDialog.dismiss();
			}
		};

		cameraClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

				// Request code 7 is the system camera writing to mImageUri; 8 is CameraActivity
				// writing ini.jpg in APPDIR. Keep them distinct.
				if (FuncApp.mIsNomalcamera) {
					Intent intent = new Intent();
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
					startActivityForResult(intent, 7);
				} else {
					Intent intent = new Intent(MainActivity.this,
							CameraActivity.class);
					intent.putExtra("KEY_DIR", APPDIR);
					intent.putExtra("KEY_FILE", "ini.jpg");
					startActivityForResult(intent, 8);
				}
			}
		};

		graphClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				mDialog = new Dialog(MainActivity.this);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.setContentView(R.layout.dialoggraph);
				mBtnGraph1 = (Button) mDialog.findViewById(R.id.BtnGraph1);
				mBtnGraph1.setOnClickListener(graphSeleClickListener);
				mBtnGraph2 = (Button) mDialog.findViewById(R.id.BtnGraph2);
				mBtnGraph2.setOnClickListener(graphSeleClickListener);
				mBtnList = (Button) mDialog.findViewById(R.id.BtnList);
				mBtnList.setOnClickListener(listClickListener);

				mDialog.show();
			}
		};

		graphSeleClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				// ステータスバーの高さを取得
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				int statusBarHeight = frame.top;
				
				Intent intent = null;
				if(FuncApp.mIsNewGraph){
					intent = new Intent(MainActivity.this,Graph2Activity.class);
				}else{
					intent = new Intent(MainActivity.this,GraphActivity.class);
				}
				
				intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,
						month, day));
				intent.putExtra("KEY_STATUS", statusBarHeight);

				// The first button sends kind 2, the second kind 1. Any other view sends no
				// KEY_SYUBETU.
				if (view == mBtnGraph1) {
					intent.putExtra("KEY_SYUBETU", 2);
				} else if (view == mBtnGraph2) {
					intent.putExtra("KEY_SYUBETU", 1);
				}
				startActivityForResult(intent, 6);
			}
		};

		listClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

				Intent intent = new Intent(MainActivity.this,
						LadyStartList2Activity.class);

				intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,
						month, day));
				// The list and week screens share request code 5.
				startActivityForResult(intent, 5);
			}
		};

		weekClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				//バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

				Intent intent = new Intent(MainActivity.this, WeekActivity.class);

				intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,
						month, day));
				intent.putExtra("KEY_STATUS",UtilEtc.getStatusBarHeight(getWindow()));
				startActivityForResult(intent, 5);
			}
		};

		

		iconsetClickListener = new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

				// mMode prevents inflating the mark panel twice. A second tap closes it through
				// removeMarkClickListener.
				if (!mMode) {
					mMode = true;
					
					
					mMarkMode = 1;
					
					mMarkMode = 1;
					mMarkId = FuncApp.mMarkPos;
					mMarkId1 = FuncApp.mMarkPos;
					mMarkId2 = FuncApp.mMarkPos2;
					mMarkPos = FuncApp.mMarkPos;
					mMarkPos1 = FuncApp.mMarkPos;
					mMarkPos2 = FuncApp.mMarkPos2;
					LinearLayout ll = (LinearLayout) findViewById(R.id.marklayout);
					LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
					LinearLayout v = (LinearLayout) inflater.inflate(
							R.layout.daymark, null);
					mMarkSample = (ImageView) v
							.findViewById(R.id.marksample);

					mButtonMark = (Button) v.findViewById(R.id.BtnMark);
					mButtonMark.setOnClickListener(markClickListener);
					
					mButtonMark2 = (Button) v.findViewById(R.id.BtnMark2);
					mButtonMark2.setOnClickListener(markClickListener);
					
					setMarkButtonText();
					Button bc = (Button) v
							.findViewById(R.id.BtnMarkClose);
					bc.setOnClickListener(removeMarkClickListener);
					ll.addView(v);
				} else {
					removeMarkClickListener.onClick(view);
				}
			}
		};
		newClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// データを選択しなくても日付に新規作成する
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				
				String strDate = UtilString.dateformat(year, month, day);
				
					// With no stored row for the day, an empty Lady is saved first, so the editor
					// always receives a row id. save's return value replaces mSeleLady to carry
					// that id.
					if (mSeleLady == null || mSeleLady.getRowid() == null) {
						mSeleLady = new Lady();
						mSeleLady.setHiduke(strDate);
						mSeleLady = mLadyDao.save(mSeleLady);
					}
				Intent intent = new Intent(MainActivity.this,
						LadyEditActivity.class);

				// Lady Row番号
				intent.putExtra("KEY_ROWID", mSeleLady.getRowid());

				// 日付を引き継ぐ
				intent.putExtra("KEY_HIDUKE", mSeleLady.getHiduke());

				startActivityForResult(intent, 0);
			}
		};
		numberClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {

				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				if (view == mBtnWeight) {
					// The unit suffix is stripped so the calculator starts from the bare number.
					String buf = ((Button) view).getText().toString();
					buf = buf.replace(FuncApp.mUnitofweight_name, "");
					new DialogCalc(MainActivity.this, buf, 1,
							false, getText(R.string.weightgoal)
									.toString()).show();
				}
				if (view == mBtnBodyfatper) {
					String buf = ((Button) view).getText().toString();
					buf = buf.replace("%", "");
					new DialogCalc(MainActivity.this, buf,
							3, false, getText(R.string.bodyfatper)
									.toString()).show();
				}
				if (view == mBtnBodyfatperg) {
					String buf = ((Button) view).getText().toString();
					buf = buf.replace("%", "");
					new DialogCalc(MainActivity.this, buf,
							4, false, getText(R.string.bfpgoal)
									.toString()).show();
				}
				if (view == mBtnHeight) {
					String buf = ((Button) view).getText().toString();
					buf = buf.replace(FuncApp.mUnitofheight_name, "");
					new DialogCalc(MainActivity.this, buf,
							2, false, getText(R.string.height)
									.toString()).show();
				}
				if (view == mBtnTemp) {
					// バイブレーション
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					String buf = "";
					// Temperature comes from the selected row, not the button text, so mSeleLady
					// must be non-null. A non-numeric value opens an empty dialog; "36.50" opens
					// as "36.5".
					if (UtilString.checkNum(mSeleLady.getTaion())) {
						String dfBf = df.format(Float.valueOf(mSeleLady
								.getTaion()));
						buf = dfBf;
					}
					new DialogCalc(MainActivity.this, buf,
							10, false, getText(R.string.temperature)
									.toString()).show();
				}
				if (view == mBtnBasePeriod) {
					String buf = ((Button) view).getText().toString();
					new DialogCalc(MainActivity.this, buf,
							8, false, getText(R.string.baseperiod)
									.toString()).show();
				}
				if (view == mBtnBasenumberofdays) {
					String buf = ((Button) view).getText().toString();
					new DialogCalc(MainActivity.this, buf,
							9, false, getText(R.string.basenumberofdays)
									.toString()).show();
				}
				if (view == mBtnBasehairan) {
					String buf = ((Button) view).getText().toString();
					new DialogCalc(MainActivity.this, buf,
							11, false, getText(R.string.basehairan)
									.toString()).show();
				}
				if (view == mBtnPass) {
					// Password fields always open empty, never prefilled from the button.
					DialogCalc dc = new DialogCalc(MainActivity.this, "",
							5, false, getText(R.string.password).toString());
					dc.setEmpty(true);
					dc.show();
				}
				if (view == mBtnRepass) {
					DialogCalc dc = new DialogCalc(MainActivity.this, "",
							6, false, getText(R.string.password).toString());
					dc.setEmpty(true);
					dc.show();
				}
			}
		};
		moveClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				year = Calendar.getInstance().get(Calendar.YEAR);
				month = Calendar.getInstance().get(Calendar.MONTH) + 1;
				day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				
				// CycleInterpolator(1f) runs one full sine cycle over the 1000 ms, not a repeat
				// count. The scale goes 1.0 → 0.5 (at 250 ms) → 1.0 → 1.5 (at 750 ms) → 1.0, so
				// the view pulses smaller and then larger. The pivot is the flipper's centre in
				// pixels.
				ScaleAnimation anime = new ScaleAnimation(1.0f, 0.5f, 1.0f,
						0.5f, mFlipper.getWidth() / 2, mFlipper.getHeight() / 2);
				anime.setDuration(1000);
				// アニメーションを繰り返す回数
				anime.setInterpolator(new CycleInterpolator(1f));
				View targetView = mFlipper;
				targetView.setAnimation(anime);
				setData(9);
			}
		};

		flipperTouchListener = new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int diff = 25;
				switch (FuncApp.mTouchsensitivity) {
				case 1:
					diff = 10;
					break;
				case 2:
					diff = 15;
					break;
				case 3:
					diff = 25;
					break;
				case 4:
					diff = 30;
					break;
				case 5:
					diff = 40;
					break;
				default:
					break;
				}

				int nowset = 0;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastTouchX = event.getX();
					lastTouchY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					float nowX = event.getX();
					float nowY = event.getY();
					if (lastTouchY > nowY && (lastTouchY - nowY) > diff) {
						nowset = 1;
					}
					if (lastTouchY < nowY && (nowY - lastTouchY) > diff) {
						nowset = 2;
					}
					if (lastTouchX < nowX && (nowX - lastTouchX) > diff) {
						if ((nowset == 0)
								|| Math.abs(nowX - lastTouchX) > Math
										.abs(nowY - lastTouchY)) {
							nowset = 3;
						}
					}
					if (lastTouchX > nowX && (lastTouchX - nowX) > diff) {
						if ((nowset == 0)
								|| Math.abs(nowX - lastTouchX) > Math
										.abs(nowY - lastTouchY)) {
							nowset = 4;
						}
					}

					switch (nowset) {
					case 0:
						// A move under the threshold in every direction counts as a tap on that
						// calendar cell.
						if (v instanceof TextView) {
							onClickText((TextView) v, true);
						}
						break;
					case 1:
						// 上へスワイプ
						mFlipper.setInAnimation(Kubun.outToButtom);
						mFlipper.setOutAnimation(Kubun.outToUp);
						setData(0);
						mFlipper.showNext();
						break;
					case 2:
						// 下へスワイプ
						mFlipper.setInAnimation(Kubun.inFromUp);
						mFlipper.setOutAnimation(Kubun.inFromButtom);
						setData(1);
						mFlipper.showNext();
						break;
					case 3:
						// 右へスワイプ
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						setData(4);
						mFlipper.showPrevious();
						break;
					case 4:
						// 左へスワイプ
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						setData(2);
						mFlipper.showNext();
						break;
					default:
						break;
					}

					break;
				}
				// Returning false leaves the events to the flipper's own handling as well; taps
				// are handled by the nowset 0 branch below.
				return false;
			}
		};
		
		
		okRecoverDialogClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// アラートダイアログの生成
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setTitle(R.string.recovery);
				builder.setMessage(R.string.execMsg);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DatabaseOpenHelper dp = new DatabaseOpenHelper(MainActivity.this);
						try {
							dp.close();
						} catch (Exception ex) {
						}
						// This runs before any restore branch, whichever radio button is chosen.
						UtilCipher.prebackupFile(MainActivity.this);
						if (mRadioRecover.getCheckedRadioButtonId() == R.id.radioRecover1) {
							// 前回バックアップから復元
							UtilCipher.recoverBeforFile(MainActivity.this);
						}else if(mRadioRecover.getCheckedRadioButtonId() == R.id.radioRecover2){
							//現在のバージョンでのバックアップから復元			 
							try{
								String packName = getPackageName();
							PackageInfo packInfo = getPackageManager().getPackageInfo(packName,
							           PackageManager.GET_META_DATA);
							int thisVerint = packInfo.versionCode;
								UtilCipher.versionRecoverFile(MainActivity.this,thisVerint);
							}catch(Exception ex){
								Log.e("err", ex.toString(), ex);
							}
						}else if(mRadioRecover.getCheckedRadioButtonId() == R.id.radioRecover3){
							try{
							//一つ前のバージョンでのバックアップから復元
							String packName = getPackageName();
							PackageInfo packInfo = getPackageManager().getPackageInfo(packName,
							           PackageManager.GET_META_DATA);
							// Only the immediately preceding versionCode is tried. Code 42
							// restores from the backup for 41.
							int beforeVerint = packInfo.versionCode -1;
							UtilCipher.versionRecoverFile(MainActivity.this,beforeVerint);
							}catch(Exception ex){
								Log.e("err", ex.toString(), ex);
							}
						}
						// init runs even if a restore branch threw, since those exceptions are
						// only logged.
						init();
					}
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
				// The choice dialog closes at once. mRadioRecover keeps its checked state, so the
				// OK handler above still reads the selection made.
				mDialog.dismiss();
			}
		};

		cancelDialogClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

				mDialog.dismiss();
			}
		};

		checkChangeedListener = new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			}
		};

		checkHukisokuClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			}
		};
		markClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				if(view == mButtonMark){
					mMarkMode = 1;
					mMarkPos =  mMarkPos1;
					mMarkId =  mMarkId1;
				}else{
					mMarkMode = 2;
					mMarkPos =  mMarkPos2;
					mMarkId =  mMarkId2;
				}
				setMarkButtonText();
				
				new DialogMark(MainActivity.this, 
						FuncApp.getImagePos(mMarkId), 0).show();
			}
		};
		
		
		removeMarkClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			
				// 設定を入れる。
				Editor editor = sharedPreferences.edit();
				// Both marks are saved from their own slots (mMarkPos1/mMarkId1,
				// mMarkPos2/mMarkId2), not from the currently edited mMarkPos/mMarkId.
				editor.putString("mMarkPos", mMarkPos1);
				editor.putString("mMarkPos2", mMarkPos2);
				
				editor.putString("mMarkId", mMarkId1);
				editor.putString("mMarkId2", mMarkId2);
				
				
				editor.commit();
				// commit writes synchronously, so reloading FuncApp right after sees the new
				// values.
				FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
				mMode = false;
				LinearLayout ll = (LinearLayout) findViewById(R.id.marklayout);
				ll.removeAllViews();
			}
		};
		
		okPassSettingDialogClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The password is stored only when both entries match. On mismatch the dialog
				// stays open and an alert is shown.
				if(mBtnPass.getTag().toString().equals(mBtnRepass.getTag().toString())){
				
					Editor editor = sharedPreferences.edit();
					editor.putString("password_key", mBtnPass.getTag().toString());
					editor.commit();
					
					FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
					mDialog.dismiss();
				}else{
					AlertDialog.Builder bld = new AlertDialog.Builder(MainActivity.this);
					bld.setTitle(getText(R.string.passwordsettingtitle));
					bld.setMessage(R.string.passwordconfirm);
					bld.create().show();
				}
			}
		};


		hidukeClickListener = new OnClickListener() {
			public void onClick(View v) {
				// 日付選択
				final Button seleView = (Button) v;
				
				// 現在日時を取得
				Calendar cal = Calendar.getInstance();
				// If the stored birthday cannot be parsed, the picker opens on today.
				try {
					cal = UtilString.toCalendar(
							FuncApp.mBaseBirthday, cal);
				} catch (Exception ex) {
					Log.e("error -- ", ex.toString(), ex);
				}
				if (cal == null) {
					cal = Calendar.getInstance();
				}
				int mYear = cal.get(Calendar.YEAR);
				int mMonth = cal.get(Calendar.MONTH);
				int mDay = cal.get(Calendar.DAY_OF_MONTH);

				
				// 設定初期値
				DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker datePicker, int hidukeyear,
							int hidukemonth, int hidukeday) {
						// Zero-pad into yyyy-MM-dd. DatePicker months are 0-based, hence +1. Year
						// 1990, month 2, day 7 gives "1990-03-07".
						String strhidukeyear = "0000" + String.valueOf(hidukeyear);
						strhidukeyear = strhidukeyear.substring(strhidukeyear.length()-4);
						String strhidukemonth = "00" + String.valueOf(hidukemonth+1);
						strhidukemonth = strhidukemonth.substring(strhidukemonth.length()-2);
						String strhidukeday = "00" + String.valueOf(hidukeday);
						strhidukeday = strhidukeday.substring(strhidukeday.length()-2);
						
						FuncApp.mBaseBirthday = strhidukeyear + "-" + strhidukemonth + "-" + strhidukeday;
						mTmpcal = UtilString.toCalendar(
								FuncApp.mBaseBirthday, mTmpcal);
						seleView.setText(RecodeDateTime.toStaticStringNotime(mTmpcal
								.getTimeInMillis()));

					}
				};

				DatePickerDialog dateDlg = new DatePickerDialog(
						MainActivity.this, mDateSetListener, mYear,
						mMonth, mDay);
				dateDlg.onCreatePanelView(mYear);
				dateDlg.onCreatePanelView(mMonth);
				dateDlg.onCreatePanelView(mDay);
				dateDlg.show();
			}
		};
		okBaseDialogClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			
				// 設定を入れる。
				Editor editor = sharedPreferences.edit();
				
				
				// Strip the unit, convert to calculation locale, then remove
				// UtilEtc.SEPARATE_POINT, so the preference holds a bare number.
				String tvbwe = UtilEtc.getCalcLocateString(mBtnWeight.getText().toString().replace(FuncApp.mUnitofweight_name, ""));
				tvbwe =  tvbwe.replace(UtilEtc.SEPARATE_POINT, "");
				
				String tvbheight = UtilEtc.getCalcLocateString(mBtnHeight.getText().toString().replace(FuncApp.mUnitofheight_name, ""));
				tvbheight =  tvbheight.replace(UtilEtc.SEPARATE_POINT, "");
				
				String tvbbf =  UtilEtc.getCalcLocateString(mBtnBodyfatperg.getText().toString());
				tvbbf =  tvbbf.replace(UtilEtc.SEPARATE_POINT, "");
				tvbbf =  tvbbf.replace("%", "");
				
				
				// The birthday is read from FuncApp.mBaseBirthday, which the date picker writes as
				// soon as a date is set, before this OK is pressed.
				String tvbbir =  FuncApp.mBaseBirthday;

				String tvbperi = mBtnBasePeriod.getText().toString();
				String tvbnum = mBtnBasenumberofdays.getText().toString();
				String tvbhairan = mBtnBasehairan.getText().toString();

				
				editor.putString("baseweight_key", tvbwe);
				editor.putString("baseheight_key", tvbheight);
				editor.putString("basebodyfatper_key", tvbbf);
				editor.putString("basebirthday_key", tvbbir);
				editor.putString("baseperiod_key", tvbperi);
				editor.putString("basenumberofdays_key", tvbnum);
				editor.putString("basehairan_key", tvbhairan);
				
				
				if(mChkHukisoku.isChecked()){
					editor.putBoolean("hukisoku_key", true);
				}else{
					editor.putBoolean("hukisoku_key", false);	
				}
				
				
				// Commit and reload FuncApp before init, so FuncApp's fields hold the saved values
				// when init runs.
				editor.commit();
				FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
				//初期化処理
				init();
				mDialog.dismiss();
			}
		};
		
		

	}
}
