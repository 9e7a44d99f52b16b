/*
 * Runs the main calendar screen: a month grid drawn into one of two flipper pages, a memo area and
 * picture gallery for the selected day, and menus for base settings, marks, passwords, import,
 * export and recovery. onCreate attaches the listeners built in the constructor, and each onResume
 * calls init, which calls setData. setData swaps mViewNow for any code but INICAL and moves year
 * or month; calcFields then queries the month's rows and calls setCalenColor and setToday for each
 * cell. The fields year, month, day, mViewNow, mSeleCalone, mSeleLady, mMode and the scratch
 * Calendar mTmpcal are shared across these methods, so each redraw depends on their current
 * values. Dialog results come back through execCalc, execMark and backCalc, and other screens
 * return through onActivityResult by request code.
 */
package info.androidx.diet2listf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import info.androidx.diet2listf.db.DatabaseOpenHelper;
import info.androidx.diet2listf.db.DayMemo;
import info.androidx.diet2listf.db.DayMemoDao;
import info.androidx.diet2listf.db.Holiday;
import info.androidx.diet2listf.db.Iconhistory;
import info.androidx.diet2listf.db.IconhistoryDao;
import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.db.Todo;
import info.androidx.diet2listf.db.TodoDao;
import info.androidx.diet2listf.util.AbstractBaseActivity;
import info.androidx.diet2listf.util.CoverFlow;
import info.androidx.diet2listf.util.CurlView;
import info.androidx.diet2listf.util.Kubun;
import info.androidx.diet2listf.util.RecodeDateTime;
import info.androidx.diet2listf.util.UtilCipher;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilFile;
import info.androidx.diet2listf.util.UtilImage;
import info.androidx.diet2listf.util.UtilString;
import info.androidx.library.date.Syukujitu;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the two dialog interfaces so that DialogCalc results arrive in execCalc or backCalc
 * and DialogMark results arrive in execMark, each tagged with the NUM_ code the dialog was opened
 * with.
 */
public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple{
    /**
     * Export task started by choice 1 of the import/export dialog; onPause cancels it while it is
     * still running, as it does mTask.
     */
    private FileWriteReqTask mTaskw;
    /**
     * calcFields loads every Osirase row, ordered by jikanfrom, title and _id, into mOsiraseList
     * each time a month is drawn.
     */
    private OsiraseDao mOsiraseDao;
    /**
     * Header text for the selected day; setToday writes the formatted date here and appends the
     * holiday name from Syukujitu when there is one.
     */
    private TextView mTxttodotitle;
	private LinearLayout mLayoutListView;
	private RelativeLayout mLinearTodotitle;
	/**
	 * Rebuilt by setToday each time the selected day is drawn, holding only the LadyDetail rows
	 * whose numbered jpg exists in APPDIR, and then set on mGallery.
	 */
	protected ImageAdapter mImageAdapter;
    private ImageView mImageMenu;
    private ImageView mImageApp;
    private ImageView mImageHelp;
	private ImageView btnWeek1;
	private ImageView btnWeek2;
    
    // ui
    private CurlView mCurlView;
    /**
     * Last picture decoded from a file; setDatad and the PHOTO_ID branch of onActivityResult each
     * overwrite it.
     */
    private Bitmap mBitmap;
    private BitmapProvider mBitmapProvider;
	/**
	 * Cover-flow strip of the selected day's pictures; an item click opens the picture dialog at
	 * that position.
	 */
	private CoverFlow mGallery;
	
	/**
	 * One icon per calendar page, mViewcal1 and mViewcal2; both use iconsetClickListener to enter
	 * or leave mark mode.
	 */
	private ImageView btnIconset1;
	private ImageView btnIconset2;
	/**
	 * Shows the HTML summary built by selectedTask; a click runs newClickListener to edit the
	 * selected day.
	 */
	private TextView mTextviewMemo;
	/**
	 * Shows the latest saved weight minus the base weight, rewritten by calcFields each time a
	 * month is drawn.
	 */
	private TextView mTextviewOther;

	public static final boolean ISLOG = true;
	public final static String APPNAME= "diet2list";
	
	/**
	 * Instance through which calcFields calls getHoliday; other FuncApp settings in this class are
	 * read as static fields.
	 */
	private FuncApp mFuncApp = new FuncApp();

	/**
	 * Backs saveHistory, which keeps one Iconhistory row per mark name with the time the mark was
	 * last applied.
	 */
	private IconhistoryDao mIconhistoryDao;

	/**
	 * Index chosen in the import/export list; it is reset to 4, the item the list preselects, so
	 * OK without touching the list runs case 4.
	 */
	private int selectitem = 0;

	/**
	 * Set by onUserLeaveHint; onResume asks for the password again when it is true and then clears
	 * it. onActivityResult, which runs before onResume, also clears it, so returning from a screen
	 * started for a result does not prompt.
	 */
	private boolean mIsHomeBtn = false;

    // DB Stuff
    private LadyDao mLadyDao;
    /**
     * LadyDetail rows are queried by shopid equal to a Lady rowid and ordered by jikan, both in
     * getList and in setToday, so their picture orders match.
     */
    private LadyDetailDao mLadyDetailDao;
    private DayMemoDao mDayMemoDao;
    private TodoDao mTodoDao;
    
    /**
     * Root folder on external storage for pictures and backups; onCreate creates it when absent,
     * and pictures are stored as APPDIR plus FuncApp.getPicnum plus ".jpg".
     */
    public static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/diet2list/";
	public final static String SCREENFILE = APPDIR + "map.jpg";

	public static final String LOCALDIR = Environment.getExternalStorageDirectory().getPath() + "/diet2list/";
	/**
	 * Not final; a content URI opened through ACTION_VIEW is copied to ZIPDIR + "atache", and
	 * ZIPDIR is passed to the network backup helpers.
	 */
	public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";
    public static final String LOGTEXT = APPDIR + "log.txt";
	public static String LOADFILELADY = APPDIR + "lady.txt";
	public static String BACKFILELADY = APPDIR + "ladyback.txt";
	public static String LOADFILELADYDETAIL = APPDIR + "ladydetail.txt";
	public static String BACKFILELADYDETAIL = APPDIR + "ladydetailback.txt";
	public static String LOADFILETODO = APPDIR + "todo.txt";
	public static String BACKFILETODO = APPDIR + "toodback.txt";
	public static String LOADFILEOSIRASE = APPDIR + "osirase.txt";
	public static String BACKFILEOSIRASE = APPDIR + "osiraseback.txt";
	public static String LOADFILEHOLIDAY = APPDIR + "holiday.txt";
	public static String BACKFILEHOLIDAY = APPDIR + "holidayback.txt";
	public static String LOADFILEDAYMEMO = APPDIR + "daymemo.txt";
	public static String BACKFILEDAYMEMO = APPDIR + "daymemoback.txt";
	public static String LOADFILEITEM = APPDIR + "item.txt";
	public static String BACKFILEITEM = APPDIR + "itemback.txt";

	/**
	 * The same load and back file names as above, placed under a second folder, ladycalen, at the
	 * storage root.
	 */
	public final static String L_APPDIR = Environment.getExternalStorageDirectory().getPath() + "/ladycalen/";
	public final static String L_SCREENFILE = L_APPDIR + "map.jpg";

	public static final String L_LOCALDIR = Environment.getExternalStorageDirectory().getPath() + "/ladycalen/";
	public final static String L_LOADFILELADY = L_APPDIR + "lady.txt";
	public final static String L_BACKFILELADY = L_APPDIR + "ladyback.txt";
	public final static String L_LOADFILELADYDETAIL = L_APPDIR + "ladydetail.txt";
	public final static String L_BACKFILELADYDETAIL = L_APPDIR + "ladydetailback.txt";
	public final static String L_LOADFILEHOLIDAY = L_APPDIR + "holiday.txt";
	public final static String L_BACKFILEHOLIDAY = L_APPDIR + "holidayback.txt";
	public final static String L_LOADFILEDAYMEMO = L_APPDIR + "daymemo.txt";
	public final static String L_BACKFILEDAYMEMO = L_APPDIR + "daymemoback.txt";
	public final static String L_LOADFILEITEM = L_APPDIR + "item.txt";
	public final static String L_BACKFILEITEM = L_APPDIR + "itemback.txt";
	
	/**
	 * The same pattern under the dietlist folder, with diet files in place of the lady files.
	 */
	public final static String D_APPDIR = Environment.getExternalStorageDirectory().getPath() + "/dietlist/";

	public static final String D_LOCALDIR = Environment.getExternalStorageDirectory().getPath() + "/dietlist/";
	public final static String D_LOADFILEDIET = D_APPDIR + "diet.txt";
	public final static String D_BACKFILEDIET = D_APPDIR + "dietback.txt";
	public final static String D_LOADFILEDIETDETAIL = D_APPDIR + "dietdetail.txt";
	public final static String D_BACKFILEDIETDETAIL = D_APPDIR + "dietdetailback.txt";
	public final static String D_LOADFILEHOLIDAY = D_APPDIR + "holiday.txt";
	public final static String D_BACKFILEHOLIDAY = D_APPDIR + "holidayback.txt";
	public final static String D_LOADFILEITEM = D_APPDIR + "item.txt";
	public final static String D_BACKFILEITEM = D_APPDIR + "itemback.txt";
	public final static String D_LOADFILEDAYMEMO = D_APPDIR + "daymemo.txt";
	public final static String D_BACKFILEDAYMEMO = D_APPDIR + "daymemoback.txt";	
	
	/**
	 * Values 0 to 4 line up with the choices the import/export dialog in onMenuItemSelected
	 * switches on: 0, 2 and 3 start FileReqTask with that number, 1 starts FileWriteReqTask and 4
	 * runs the network backup.
	 */
	public static final int LIST_EXPORT        = 1;
	public static final int LIST_IMPORT        = 0;
	public static final int LIST_IMPLADYS      = 2;
	public static final int LIST_IMPDIET       = 3;
	public static final int LIST_CLOUD         = 4;
	/**
	 * Request code shared by the list and week screens; a result carrying KEY_HIDUKE moves the
	 * calendar to that date.
	 */
	private static final int LIST_ID           = 5;
	/**
	 * Request code for both graph screens; onActivityResult has no branch for it, and the redraw
	 * on return comes from onResume calling init.
	 */
	private static final int GRAPH_ID           = 6;
	/**
	 * Both camera codes end in the same place: onActivityResult saves a LadyDetail row and writes
	 * the picture under its numbered name.
	 */
	public static final int PHOTON_ID           = 7;
	public static final int PHOTO_ID           = 8;
	public static final int GALLERY_ID           = 9;
	
    // 数値ボタン種類用
	public static final int NUM_MARK   = 0;
	/**
	 * Codes passed to DialogCalc or DialogMark and handed back to execCalc, execMark or backCalc,
	 * which compare them to decide which button or stored value receives the result.
	 */
	public static final int NUM_WEIGHT   = 1;
	public static final int NUM_HEIGHT   = 2;
	public static final int NUM_BODYFATPER   = 3;
	public static final int NUM_BODYFATPERG   = 4;
	public static final int NUM_PASS   = 5;
	public static final int NUM_REPASS   = 6;
	public static final int NUM_PASSINPUT   = 7;
	public static final int NUM_PERIOD   = 8;
	public static final int NUM_NUMBEROFDAYS   = 9;
	public static final int NUM_TEMP   = 10;
	public static final int NUM_HAIRAN   = 11;

	public final static String MAPFILE     = LOCALDIR + "map.png";
	public final static String PICFILE     = LOCALDIR + "pic.png";
	public final static String MAPFILES    = APPDIR + "maps.png";
	public final static String PICFILES    = APPDIR + "pics.png";	
	public static final String INIFILE     = "ini";
	public static final String TRIMFILE     = "trim.jpg";
	/**
	 * Extras keys for the notification path; init reads them from the launching intent and then
	 * clears all extras so they act once.
	 */
	public static final String ALARM_KEY     = "0";
	public static final String ALARM_ID     = "2";
	public static final String ALARM_DATE     = "1";

	/**
	 * Two HTML non-breaking spaces; the out* helpers append the same literal after each item as a
	 * separator.
	 */
	public static final String AIDA     = "&nbsp;&nbsp;";
	
	/**
	 * Shared decode options; onActivityResult sets RGB_565 on it before decoding camera pictures,
	 * and BitmapProvider passes the same object, so that setting carries over to page drawing.
	 */
	private BitmapFactory.Options mOpts  = new BitmapFactory.Options();

    /**
     * Request codes and menu ids; PREFERENCE_ID also serves UseMarkActivity, and 3 and 4 are the
     * codes onActivityResult redraws for.
     */
    private static final int TODO_ID           = 1;
    private static final int PREFERENCE_ID           = 2;
	private static final int TASKVIEW_ID           = 4;
	private static final int CALENVIEW_ID           = 3;
	/**
	 * setData codes: NEXTCALNUM and PREVCALNUM move a year, NEXTCAL and PREVCAL move a month, and
	 * INICAL redraws in place. setData tests them one after another with ==, so the five values
	 * must stay distinct.
	 */
	private static final int PREVCALNUM           = 1;
	private static final int NEXTCALNUM           = 0;
	private static final int PREVCAL           = 4;
	private static final int NEXTCAL           = 2;

	/**
	 * Also accepted by setDatad, where it keeps the current dialog page and picture index.
	 */
	public static final int INICAL  =9;

	/**
	 * Holds the screen_key preference, "2" when unset, read after the settings screen returns.
	 */
	private String mScreen;

	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	
	/**
	 * In setCalenColor these act only as markers stored in jikkaiColor; the cell then gets the
	 * yotei or jissai drawable as background rather than these values as a paint.
	 */
	public static final int YOTEICOLOR = Color.parseColor("#AEEF9A");
	public static final int JISSAICOLOR = Color.parseColor("#ff99ff");
	
	/**
	 * Static, so a correct password entry lasts for the whole process across activity instances;
	 * onBackPressed clears it.
	 */
	private static boolean bolLogin = false;

	private CheckBox mChkHukisoku;
	
	/**
	 * Camera output target assigned in onCreate, a FileProvider URI or a file URI depending on SDK
	 * level.
	 */
	private Uri mImageUri;
    
    private Button mBtnGraph1;
    private Button mBtnGraph2;
    private SharedPreferences sharedPreferences;
    /**
     * Keeps mMode while setData redraws with mark mode off, so a redraw never toggles a mark;
     * setData restores it at the end.
     */
    private boolean mModeTmp;
	/**
	 * Selected date; month runs 1 to 12, unlike Calendar.MONTH, and each UtilString.dateformat
	 * call in this class takes it in that form.
	 */
	private int day;
	private int month;
    private int year;
	/**
	 * Page of the picture dialog's flipper that setDatad draws into; it alternates between
	 * mViewdialog1 and mViewdialog2.
	 */
	private View mViewDNow;
	private Button mButtonToday;
	private ImageView mMarkSample;
	private Button mButtonMark;
	
	public static final int mCompresssize = 70;
	/**
	 * Last day of the displayed month, set by calcFields and used to decide which grid cells
	 * receive a day number.
	 */
	private int lastDate;

	private View.OnTouchListener prevdayTouchListener;
	/**
	 * Holidays of the displayed month from FuncApp.getHoliday; setToday gives matching days the
	 * Sunday color.
	 */
	private List<Holiday> mHolidayList;
	private List<Osirase> mOsiraseList;
	/**
	 * Up to 8 rows with start or end 'Y' dated on or before the first day of the month after next,
	 * newest first; setCalenColor reads them for every cell.
	 */
	private List<Lady> mPreSeiriList;
	/**
	 * Up to 8 rows with start 'Y' under the same date bound, newest first; setCalenColor averages
	 * their gaps.
	 */
	private List<Lady> mPreSeiriStartList;
	/**
	 * At most one row with start or end 'Y' dated after the last day of the displayed month.
	 */
	private List<Lady> mNextSeiriList;
	private View.OnTouchListener nextdayTouchListener;
	private View.OnLongClickListener prevdayLongClickListener;
	private View.OnLongClickListener nextdayLongClickListener;
	
	/**
	 * Cell container views as [page][row][column]; only rows 0 to 5 are filled because mCellsId
	 * has six rows.
	 */
	private View[][][]     calviews = new View[2][7][7];
	
	/**
	 * Shared formatter with grouping and at most two decimals: 36.5 prints as "36.5" and 1234.567
	 * as "1,234.57".
	 */
	private static DecimalFormat df = new DecimalFormat("##,###.##");
	
	private Button mBtnPrevDay;
	private Button mBtnNextDay;
	
	private Button mBtnList;
	private Button mBtnTemp;
	/**
	 * Layout ids of the 6 by 7 grid, indexed [row][column]; onCreate looks each one up in both
	 * calendar pages.
	 */
	public static final Integer[][] mCellsId = {
			{R.id.cell01,R.id.cell02,R.id.cell03,R.id.cell04,R.id.cell05,R.id.cell06,R.id.cell07}
			,{R.id.cell11,R.id.cell12,R.id.cell13,R.id.cell14,R.id.cell15,R.id.cell16,R.id.cell17}
			, {R.id.cell21,R.id.cell22,R.id.cell23,R.id.cell24,R.id.cell25,R.id.cell26,R.id.cell27}
			, {R.id.cell31,R.id.cell32,R.id.cell33,R.id.cell34,R.id.cell35,R.id.cell36,R.id.cell37}
			, {R.id.cell41,R.id.cell42,R.id.cell43,R.id.cell44,R.id.cell45,R.id.cell46,R.id.cell47}
			, {R.id.cell51,R.id.cell52,R.id.cell53,R.id.cell54,R.id.cell55,R.id.cell56,R.id.cell57}
			};
	/**
	 * Index into mNowPicList of the picture shown in the picture dialog.
	 */
	private int mSelePicnum;
	/**
	 * Today's date captured once in onCreate; setToday compares against it for the today
	 * background, so it does not advance while the activity stays alive past midnight.
	 */
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;
	
	private RelativeLayout mRelativeContent;
	private RelativeLayout mHeadtitle;
	
	/**
	 * TextView of the selected day on the current page; prevdayClick and nextdayClick locate it in
	 * the grid by matching its text.
	 */
	private TextView mSeleCalone;
	/**
	 * Calendar page currently drawn; setData toggles it for every code except INICAL before
	 * calcFields draws into it.
	 */
	private View mViewNow;
	private View mViewcal1;
	private View mViewcal2;
	private View mViewdialog1;
	private View mViewdialog2;
	/**
	 * Mark mode; while true, selecting a day toggles the chosen mark on that day inside setToday.
	 */
	private boolean mMode;
	/**
	 * Read by setCalenColor to draw the checka icon; calcFields clears it before each cell, and
	 * getListSelecedAllTask sets it only while checking rows and clears it before returning.
	 */
	private boolean mBolOneDayDone;
	
	/**
	 * Entries of [picture path, jikan] built by getList for the picture dialog.
	 */
	private List<String[]> mNowPicList;
	
	/**
	 * Touch-down position shared by both swipe listeners; each ACTION_UP measures the gesture from
	 * it.
	 */
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Set by a long press on the previous or next day button; while set, each ACTION_MOVE steps
	 * one more day, and ACTION_UP or ACTION_CANCEL clears it.
	 */
	private boolean mBolTouch;
    /** カレンダーのセルを格納するView配列 */
	private TextView[][][]  cells = new TextView[2][7][7];

	/**
	 * Grid column, 0 to 6, of day 1, counted from the configured first weekday.
	 */
	private int startDay;

	/**
	 * Marks that the last touch on a cell or day button was a long press; onClickText clears it
	 * after a selection.
	 */
	private boolean mBolcalenLong;

	/**
	 * Single reference to whichever dialog is open; the dismiss listeners act through it, so
	 * opening another dialog re-points them to the new one.
	 */
	private Dialog mDialog;
	/**
	 * Main calendar flipper holding the two pages; mFlipperd is the picture dialog's own flipper.
	 */
	private ViewFlipperExt mFlipper;
	private ViewFlipperExt mFlipperd;
	/**
	 * onBackPressed dismisses this popup when it is present, or finishes when the popup reports it
	 * is finished.
	 */
	private PopupWindowHelp mPopupWindowHelp;
	private RadioGroup mRadioGroupGender;
	/**
	 * Path to recover from when the activity is opened with ACTION_VIEW; an empty value means no
	 * recovery prompt is shown.
	 */
	private String mNextfilename = "";
	/**
	 * Scratch Calendar passed through UtilString.toCalendar by many methods; each call overwrites
	 * it, so its values must be read before calling another method that uses it.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	
	// 画像
	public static final String[][][] mMonthId = {
			{{"ladys_dog1a","ladys_dog1b","ladys_dog1c"}
			,{"ladys_dog2a","ladys_dog2b","ladys_dog1c"}
			, {"ladys_dog3a","ladys_dog3b","ladys_dog3c"}
			, {"ladys_dog4a","ladys_dog4b","ladys_dog4c"}
			, {"ladys_dog5a","ladys_dog5b","ladys_dog5c"}
			, {"ladys_dog6a","ladys_dog6b","ladys_dog6c"}
			, {"ladys_dog7a","ladys_dog7b","ladys_dog7c"}
			, {"ladys_dog8a","ladys_dog8b","ladys_dog8c"}
			, {"ladys_dog9a","ladys_dog9b","ladys_dog9c"}
			, {"ladys_dog10a","ladys_dog10b","ladys_dog10c"}
			, {"ladys_dog11a","ladys_dog11b","ladys_dog11c"}
			, {"ladys_dog12a","ladys_dog12b","ladys_dog12c"}
			}
			,{{"ladys_cat1a","ladys_cat1b","ladys_cat1c"}
			,{"ladys_cat2a","ladys_cat2b","ladys_cat1c"}
			, {"ladys_cat3a","ladys_cat3b","ladys_cat3c"}
			, {"ladys_cat4a","ladys_cat4b","ladys_cat4c"}
			, {"ladys_cat5a","ladys_cat5b","ladys_cat5c"}
			, {"ladys_cat6a","ladys_cat6b","ladys_cat6c"}
			, {"ladys_cat7a","ladys_cat7b","ladys_cat7c"}
			, {"ladys_cat8a","ladys_cat8b","ladys_cat8c"}
			, {"ladys_cat9a","ladys_cat9b","ladys_cat9c"}
			, {"ladys_cat10a","ladys_cat10b","ladys_cat10c"}
			, {"ladys_cat11a","ladys_cat11b","ladys_cat11c"}
			, {"ladys_cat12a","ladys_cat12b","ladys_cat12c"}
			}
			, {{"ladys_flower1a","ladys_flower1b","ladys_cat1c"}
			,{"ladys_flower2a","ladys_flower2b","ladys_cat1c"}
			, {"ladys_flower3a","ladys_flower3b","ladys_cat3c"}
			, {"ladys_flower4a","ladys_flower4b","ladys_cat4c"}
			, {"ladys_flower5a","ladys_flower5b","ladys_cat5c"}
			, {"ladys_flower6a","ladys_flower6b","ladys_cat6c"}
			, {"ladys_flower7a","ladys_flower7b","ladys_cat7c"}
			, {"ladys_flower8a","ladys_flower8b","ladys_cat8c"}
			, {"ladys_flower9a","ladys_flower9b","ladys_cat9c"}
			, {"ladys_flower10a","ladys_flower10b","ladys_cat10c"}
			, {"ladys_flower11a","ladys_flower11b","ladys_cat11c"}
			, {"ladys_flower12a","ladys_flower12b","ladys_cat12c"}
			}
			, {{"ladys_flowera","ladys_flowerb","ladys_cat1c"}
			,{"ladys_flowera","ladys_flowerb","ladys_cat1c"}
			, {"ladys_flowera","ladys_flowerb","ladys_cat3c"}
			, {"ladys_flowera","ladys_flowerb","ladys_cat4c"}
			, {"ladys_flowera","ladys_flowerb","ladys_cat5c"}
			, {"ladys_flowera","ladys_flowerb","ladys_cat6c"}
			, {"ladys_flowera","ladys_flowerb","ladys_cat7c"}
			, {"ladys_flowera","ladys_flowerb","ladys_cat8c"}
			, {"ladys_flowera","ladys_flowerb","ladys_cat9c"}
			, {"ladys_flowera","ladys_flowerb","ladys_cat10c"}
			, {"ladys_flowera","ladys_flowerb","ladys_cat11c"}
			, {"ladys_flowera","ladys_flowerb","ladys_cat12c"}
			}
			};
	
	public static final String[] mImageYlId = {"yearl","yearl","yearfl","yearfl"
			};
	
	// 画像
	public static final String[] mImageYtId = {"yeart","yeart","yearft","yearft"
			};
	
	// 画像
	public static final String[] mImageNdId = {"noday","noday","nodayf","nodayf"
			};

	// 画像
	public static final String[] mImageDwId = {"ladys_ashigata_basesetting","ladys_ashigata_basesetting","flower_down","flower_down"
			};

	// 画像
	public static final String[][] mImageBack = {{"week_background","haikeifoot"}
			,{"week_backgroundp","haikeifootp"}
			, {"week_backgroundb","haikeifootb"}
			};
	public static final String[] mImageColor = {"#FCEBBE"
			,"#F9BDD6"
			, "#C5EFF9"
			};
	// マーク
	private String mMarkId1;
	/**
	 * mMarkId1 and mMarkId2 hold the mark names for the main mark (mode 1) and the second mark
	 * (mode 2); removeMarkClickListener saves both to preferences.
	 */
	private String mMarkId2;

	private Button mBtnPass;
	private Button mBtnRepass;
	private Button mBtnBirthday;
	private Button mBtnBasePeriod;
	private Button mBtnHeight;
	private Button mBtnBodyfatper;
	private Button mBtnBodyfatperg;
	private Button mBtnWeight;
	private Button mBtnBasehairan;
	private Button mBtnBasenumberofdays;
	private Button mButtonMark2;
	
	/**
	 * mMarkPos is the active mark name passed to saveHistory; mMarkPos1 and mMarkPos2 hold the
	 * name per mark kind.
	 */
	private String mMarkPos = "";
	private String mMarkPos1 = "";
	private String mMarkPos2 = "";
	private String mMarkId;
	/**
	 * 1 selects the main mark; any other value makes setToday write the second mark instead.
	 */
	private int mMarkMode = 1;

	/**
	 * DayMemo rows of the displayed month; setToday draws marks from it, and mark mode reloads it
	 * after each change.
	 */
	private List<DayMemo> mDayMemolist;
	private DayMemo mDayMemo;
	/**
	 * Record of the selected day, or an unsaved Lady whose rowid is null when the day has none.
	 */
	private Lady mSeleLady;
	private Button mBtnCamera;
	private View.OnClickListener imageAppClickListener;
	private View.OnClickListener imageHelpClickListener;
	private View.OnClickListener imageMenuClickListener;
	private View.OnLongClickListener calenLongClickListener;
	/**
	 * Set when opening the database fails in onCreate; savebackup then does nothing for the rest
	 * of the activity's life.
	 */
	private boolean mIsErr;
	private View.OnClickListener prevdayClickListener;
	private View.OnClickListener nextdayClickListener;
	private AdapterView.OnItemClickListener galleryOnItemClickListener;
	
	private RadioGroup mRadioRecover;
	private FileReqTask mTask;
	private NetRecoverTask mTaskNetrecover;

	private View.OnTouchListener flipperdTouchListener;

	private View.OnLongClickListener picLongClickListener;

	private View.OnClickListener picClickListener;

	private View.OnClickListener cameraClickListener;

	private View.OnClickListener graphClickListener;

	private View.OnClickListener graphSeleClickListener;

	private View.OnClickListener listClickListener;

	private View.OnClickListener weekClickListener;

	private View.OnClickListener iconsetClickListener;

	private View.OnClickListener newClickListener;

	private View.OnClickListener moveClickListener;

	private View.OnTouchListener flipperTouchListener;

	private View.OnClickListener okRecoverDialogClickListener;
	private View.OnClickListener markClickListener;
	private View.OnClickListener removeMarkClickListener;
	
	private View.OnClickListener okPassSettingDialogClickListener;
	private View.OnClickListener cancelDialogClickListener;
	private View.OnClickListener numberClickListener;

	private View.OnClickListener hidukeClickListener;
	private View.OnClickListener checkHukisokuClickListener;
	private RadioGroup.OnCheckedChangeListener checkChangeedListener;

	private View.OnClickListener okBaseDialogClickListener;

	/**
	 * Builds the listeners here, before onCreate attaches them; each reaches activity fields
	 * through the outer instance, so it sees the values current when it fires.
	 */
	public MainActivity() {
		// After a long press has set mBolTouch, every ACTION_MOVE steps one more day. ACTION_UP
		// or ACTION_CANCEL ends the repeat. Returning false lets the button still see the events.
		nextdayTouchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (mBolTouch) {
					if (arg1.getAction() == MotionEvent.ACTION_MOVE) {
						mBolcalenLong = true;
						nextdayClickListener.onClick(arg0);
					} else if (arg1.getAction() == MotionEvent.ACTION_UP || arg1.getAction() == MotionEvent.ACTION_CANCEL) {
						mBolTouch = false;
					}
				}
				return false;
			}
		};

		// Same repeat stepping as nextdayTouchListener, one day back per ACTION_MOVE while
		// mBolTouch is set.
		prevdayTouchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (mBolTouch) {
					if (arg1.getAction() == MotionEvent.ACTION_MOVE) {
						mBolcalenLong = true;
						prevdayClickListener.onClick(arg0);
					} else if (arg1.getAction() == MotionEvent.ACTION_UP || arg1.getAction() == MotionEvent.ACTION_CANCEL) {
						mBolTouch = false;
					}
				}
				return false;
			}
		};

		// Starts the repeat stepping. Returning false leaves the long press unconsumed, so the
		// normal click still steps one day when the finger lifts.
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

		// Opens the address in R.string.appurl with ACTION_VIEW; imageHelpClickListener below does
		// the same with R.string.helpurl.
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
		// Vibrates and opens the options menu built in onCreateOptionsMenu.
		imageMenuClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				openOptionsMenu();
			}
		};
		// Only flags the long press; the selection itself still happens in flipperTouchListener on
		// ACTION_UP, and returning false keeps that listener receiving the events.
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

		// Opens a dialog with its own flipper for the day's pictures. getList and setToday both
		// keep LadyDetail rows ordered by jikan whose jpg exists, so the tapped position picks the
		// same picture in mNowPicList when mSeleLady is that day's row.
		galleryOnItemClickListener = new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View mView,
					int position, long id) {
				mDialog = new Dialog(MainActivity.this);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.setContentView(R.layout.dialogimage);
				mDialog.setTitle(mSeleLady.getHiduke());
				mFlipperd = (ViewFlipperExt) mDialog.findViewById(R.id.flipperd);
				mFlipperd.setOnTouchListener(flipperdTouchListener);
				mViewdialog1 = mDialog.findViewById(R.id.imageview1);
				mViewdialog2 = mDialog.findViewById(R.id.imageview2);
				// The dialog starts on its first page, and setDatad(INICAL) draws there without
				// switching pages.
				mViewDNow = mViewdialog1;
				// すべての画像のリストを作る
				mNowPicList = getList();
				mSelePicnum = position;
				// 画像表示。
				setDatad(INICAL);
				mDialog.show();
			}
		};

		flipperdTouchListener = new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Swipe threshold in pixels from FuncApp.mTouchsensitivity: 1 gives 10, 2 gives
				// 15, 3 gives 25, 4 gives 30, 5 gives 40, and any other value keeps 25.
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
				// nowset codes: 0 tap, 1 up, 2 down, 3 right, 4 left; gestures on an ImageView are
				// shifted by 10 further down.
				int nowset = 0;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastTouchX = event.getX();
					lastTouchY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					float nowX = event.getX();
					float nowY = event.getY();
					// Vertical moves are tested first; a horizontal move replaces them only when
					// nowset is still 0 or the horizontal distance is larger. Example with
					// threshold 25: down at (100,100) and up at (160,130) give 2 for the 30 px
					// drop, then 3 because 60 exceeds 30.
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
					// The listener is attached both to the dialog flipper and to each picture
					// ImageView; codes 11 to 14 act for the ImageView and 1 to 4 for other views,
					// and in both sets only right and left swipes change the picture.
					boolean isImg = false;
					if (v instanceof ImageView) {
						isImg = true;
					}

					if (isImg) {
						if ((nowset == 1) || (nowset == 2)) {
							// This distance already exceeded the threshold when nowset was
							// assigned, so for an ImageView any swipe moves into the 10s.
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
					// A right swipe shows the previous picture: setDatad switches pages and moves
					// the index back before showPrevious displays the page it drew.
					case 3:
						if (!isImg) {
							Log.v("aaa", "right");
							mFlipperd.setInAnimation(Kubun.inFromLeft);
							mFlipperd.setOutAnimation(Kubun.outToRight);
							setDatad(PREVCAL);
							mFlipperd.showPrevious();
						}
						break;
					case 4:
						if (!isImg) {
							Log.v("aaa", "left");
							mFlipperd.setInAnimation(Kubun.inFromRight);
							mFlipperd.setOutAnimation(Kubun.outToLeft);
							setDatad(NEXTCAL);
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
							setDatad(PREVCAL);
							mFlipperd.showPrevious();
						}
						break;
					case 14:
						if (isImg) {
							Log.v("aaa", "left");
							mFlipperd.setInAnimation(Kubun.inFromRight);
							mFlipperd.setOutAnimation(Kubun.outToLeft);
							setDatad(NEXTCAL);
							mFlipperd.showNext();
						}
						break;
					default:
						break;
					}
					break;
				}
				// Returning true consumes every event, so the views' own click handling does not
				// run for touches handled here.
				return true;
			}
		};
		// Opens APPDIR inis.jpg through a chooser with a file URI; when no viewer exists the
		// exception is ignored, and returning true stops a click from following the long press.
		picLongClickListener = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				File datafile = new File(APPDIR + "inis.jpg");
				Uri datafileUri = Uri.fromFile((datafile));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(datafileUri, "image/*");
				try {
					startActivity(Intent.createChooser(intent, null));
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}
		};

		picClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes whatever dialog mDialog refers to at the moment of the click.
				mDialog.dismiss();
			}
		};

		cameraClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

				// PHOTON_ID is the system camera writing to mImageUri; PHOTO_ID is CameraActivity
				// writing ini.jpg in APPDIR. Keep them distinct.
				if (FuncApp.mIsNomalcamera) {
					Intent intent = new Intent();
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
					startActivityForResult(intent, PHOTON_ID);
				} else {
					Intent intent = new Intent(MainActivity.this,
							CameraActivity.class);
					intent.putExtra("KEY_DIR", APPDIR);
					intent.putExtra("KEY_FILE", "ini.jpg");
					startActivityForResult(intent, PHOTO_ID);
				}
			}
		};

		// Opens the graph choice dialog; the two graph buttons go to graphSeleClickListener and
		// the list button to listClickListener. Nothing here dismisses the choice dialog, so it
		// remains under the started screen.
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
				// The top of the visible display frame is passed as KEY_STATUS; weekClickListener
				// passes UtilEtc.getStatusBarHeight for the same key instead.
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				int statusBarHeight = frame.top;
				
				Intent intent = null;
				// FuncApp.mIsNewGraph picks Graph2Activity or GraphActivity; both receive the same
				// extras.
				if(FuncApp.mIsNewGraph){
					intent = new Intent(MainActivity.this,Graph2Activity.class);
				}else{
					intent = new Intent(MainActivity.this,GraphActivity.class);
				}
				
				intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,
						month, day));
				intent.putExtra("KEY_STATUS", statusBarHeight);

				// KEY_SYUBETU is 2 for mBtnGraph1 and 1 for mBtnGraph2; any other view sends none.
				if (view == mBtnGraph1) {
					intent.putExtra("KEY_SYUBETU", 2);
				} else if (view == mBtnGraph2) {
					intent.putExtra("KEY_SYUBETU", 1);
				}
				startActivityForResult(intent, GRAPH_ID);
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
				// The list and week screens share request code LIST_ID.
				startActivityForResult(intent, LIST_ID);
			}
		};

		// Opens WeekActivity at the selected date; a KEY_HIDUKE result then moves the calendar
		// through the LIST_ID branch of onActivityResult.
		weekClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				//バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

				Intent intent = new Intent(MainActivity.this, WeekActivity.class);

				intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,
						month, day));
				intent.putExtra("KEY_STATUS",UtilEtc.getStatusBarHeight(getWindow()));
				startActivityForResult(intent, LIST_ID);
			}
		};

		

		// Toggles mark mode. Entering copies the saved mark names from FuncApp into the local mark
		// fields, starts on the main mark and inflates the daymark panel into marklayout; leaving
		// goes through removeMarkClickListener, which saves the names and removes the panel.
		iconsetClickListener = new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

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
		// Edits the selected day. When no saved record exists, an empty Lady carrying only the
		// date is saved first, so LadyEditActivity always receives a rowid; request code 0 makes
		// onActivityResult reload that row on RESULT_OK.
		newClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// データを選択しなくても日付に新規作成する
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				
				String strDate = UtilString.dateformat(year, month, day);
				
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
		// Opens DialogCalc for the tapped button, seeded with its text minus the unit suffix or
		// percent sign, and the matching NUM_ code routes the result to execCalc. Example: a
		// weight button reading 55.2 followed by the weight unit name starts the calculator at
		// 55.2.
		numberClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {

				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				if (view == mBtnWeight) {
					String buf = ((Button) view).getText().toString();
					buf = buf.replace(FuncApp.mUnitofweight_name, "");
					new DialogCalc(MainActivity.this, buf, NUM_WEIGHT,
							false, getText(R.string.weightgoal)
									.toString()).show();
				}
				if (view == mBtnBodyfatper) {
					String buf = ((Button) view).getText().toString();
					buf = buf.replace("%", "");
					new DialogCalc(MainActivity.this, buf,
							NUM_BODYFATPER, false, getText(R.string.bodyfatper)
									.toString()).show();
				}
				if (view == mBtnBodyfatperg) {
					String buf = ((Button) view).getText().toString();
					buf = buf.replace("%", "");
					new DialogCalc(MainActivity.this, buf,
							NUM_BODYFATPERG, false, getText(R.string.bfpgoal)
									.toString()).show();
				}
				if (view == mBtnHeight) {
					String buf = ((Button) view).getText().toString();
					buf = buf.replace(FuncApp.mUnitofheight_name, "");
					new DialogCalc(MainActivity.this, buf,
							NUM_HEIGHT, false, getText(R.string.height)
									.toString()).show();
				}
				// The temperature dialog starts from mSeleLady's stored taion formatted by df, or
				// empty when that value is not numeric.
				if (view == mBtnTemp) {
					// バイブレーション
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					String buf = "";
					if (UtilString.checkNum(mSeleLady.getTaion())) {
						buf = df.format(Float.valueOf(mSeleLady
								.getTaion()));
					}
					new DialogCalc(MainActivity.this, buf,
							NUM_TEMP, false, getText(R.string.temperature)
									.toString()).show();
				}
				// The three cycle settings are shown without units, so their button text is passed
				// unchanged.
				if (view == mBtnBasePeriod) {
					String buf = ((Button) view).getText().toString();
					new DialogCalc(MainActivity.this, buf,
							NUM_PERIOD, false, getText(R.string.baseperiod)
									.toString()).show();
				}
				if (view == mBtnBasenumberofdays) {
					String buf = ((Button) view).getText().toString();
					new DialogCalc(MainActivity.this, buf,
							NUM_NUMBEROFDAYS, false, getText(R.string.basenumberofdays)
									.toString()).show();
				}
				if (view == mBtnBasehairan) {
					String buf = ((Button) view).getText().toString();
					new DialogCalc(MainActivity.this, buf,
							NUM_HAIRAN, false, getText(R.string.basehairan)
									.toString()).show();
				}
				// Password buttons always start empty with setEmpty(true) on the dialog; the entry
				// comes back in rtn2nd of execCalc and is kept in the button's tag.
				if (view == mBtnPass) {
					DialogCalc dc = new DialogCalc(MainActivity.this, "",
							NUM_PASS, false, getText(R.string.password).toString());
					dc.setEmpty(true);
					dc.show();
				}
				if (view == mBtnRepass) {
					DialogCalc dc = new DialogCalc(MainActivity.this, "",
							NUM_REPASS, false, getText(R.string.password).toString());
					dc.setEmpty(true);
					dc.show();
				}
			}
		};
		// Jumps to today and redraws in place. CycleInterpolator(1) runs the scale over one sine
		// period, so over 1000 ms the grid shrinks toward half size, returns through full size,
		// grows to 1.5 and ends at full size.
		moveClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
				year = Calendar.getInstance().get(Calendar.YEAR);
				month = Calendar.getInstance().get(Calendar.MONTH) + 1;
				day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				
				ScaleAnimation anime = new ScaleAnimation(1.0f, 0.5f, 1.0f,
						0.5f, mFlipper.getWidth() / 2, mFlipper.getHeight() / 2);
				anime.setDuration(1000);
				// アニメーションを繰り返す回数
				anime.setInterpolator(new CycleInterpolator(1f));
				mFlipper.setAnimation(anime);
				setData(INICAL);
			}
		};

		// Handles swipes and taps on the flipper and on each day cell attached in onCreate. A tap
		// on a cell selects it through onClickText; up and down swipes change the year, right and
		// left swipes the month. Returning false leaves the events to the view, so
		// calenLongClickListener still fires.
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
						// A tap on the flipper itself is not a TextView and does nothing.
						if (v instanceof TextView) {
							onClickText((TextView) v, true);
						}
						break;
					case 1:
						// 上へスワイプ
						mFlipper.setInAnimation(Kubun.inFromButtom);
						mFlipper.setOutAnimation(Kubun.outToUp);
						// setData has already drawn the other page of the pair, so showNext here,
						// and showPrevious for right swipes, bring that page in when the flipper
						// holds the two pages.
						setData(NEXTCALNUM);
						mFlipper.showNext();
						break;
					case 2:
						// 下へスワイプ
						mFlipper.setInAnimation(Kubun.inFromUp);
						mFlipper.setOutAnimation(Kubun.outToButtom);
						setData(PREVCALNUM);
						mFlipper.showNext();
						break;
					case 3:
						// 右へスワイプ
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						setData(PREVCAL);
						mFlipper.showPrevious();
						break;
					case 4:
						// 左へスワイプ
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						setData(NEXTCAL);
						mFlipper.showNext();
						break;
					default:
						break;
					}

					break;
				}
				return false;
			}
		};
		
		
		// Asks for confirmation and closes the recover dialog at once. OK runs prebackupFile, then
		// the restore chosen by the radio group, then init to redraw. Option 2 restores the backup
		// for the installed versionCode and option 3 for versionCode minus 1, for example 41 when
		// 42 is installed.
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
						// A DatabaseOpenHelper is created and closed before the restore; an
						// exception from close is ignored.
						DatabaseOpenHelper dp = new DatabaseOpenHelper(MainActivity.this);
						try {
							dp.close();
						} catch (Exception ex) {
						}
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
							int beforeVerint = packInfo.versionCode -1;
							UtilCipher.versionRecoverFile(MainActivity.this,beforeVerint);
							}catch(Exception ex){
								Log.e("err", ex.toString(), ex);
							}
						}
						init();
					}
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
				// mDialog still refers to the recover dialog here, so that dialog closes while the
				// confirmation stays on screen.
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

		// Only vibrates; the gender choice is read from the radio group when the base dialog's OK
		// runs.
		checkChangeedListener = new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			}
		};

		// Only vibrates; okBaseDialogClickListener reads the checkbox state when OK is pressed.
		checkHukisokuClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			}
		};
		// Switches between the main mark (mode 1) and the second mark (mode 2), restores that
		// kind's saved name, updates the button labels, and opens DialogMark at the image position
		// of the active mark; the pick returns to execMark.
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
						FuncApp.getImagePos(mMarkId), NUM_MARK).show();
			}
		};
		
		
		// Leaves mark mode: writes both marks' names to preferences, reloads FuncApp from them,
		// and empties marklayout. execMark keeps the position and id of each kind equal, so both
		// keys of a kind store the same name.
		removeMarkClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			
				// 設定を入れる。
				Editor editor = sharedPreferences.edit();
				editor.putString("mMarkPos", mMarkPos1);
				editor.putString("mMarkPos2", mMarkPos2);
				
				editor.putString("mMarkId", mMarkId1);
				editor.putString("mMarkId2", mMarkId2);
				
				
				editor.commit();
				FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
				mMode = false;
				LinearLayout ll = (LinearLayout) findViewById(R.id.marklayout);
				ll.removeAllViews();
			}
		};
		
		// Compares the two buttons' tags, which hold the entered values while the text may show a
		// mask. When equal the value is saved as password_key and FuncApp reloads it; otherwise an
		// alert appears and the password dialog stays open.
		okPassSettingDialogClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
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


		// Opens a DatePicker seeded from FuncApp.mBaseBirthday, or from today when it cannot be
		// parsed. The choice is written straight into the static mBaseBirthday, but it reaches
		// preferences only when the base dialog's OK runs.
		hidukeClickListener = new OnClickListener() {
			public void onClick(View v) {
				// 日付選択
				final Button seleView = (Button) v;
				
				// 現在日時を取得
				Calendar cal = Calendar.getInstance();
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
						// Each part is padded with zeros and cut to fixed width: year 7 becomes
						// 0007, and the picker's 0-based month index 0 becomes 01 after adding 1.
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
		// Saves the base dialog: unit names, UtilEtc.SEPARATE_POINT and the percent sign are
		// stripped from the button texts before storing, FuncApp reloads the new values, and init
		// redraws before the dialog closes.
		okBaseDialogClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// バイブレーション
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			
				// 設定を入れる。
				Editor editor = sharedPreferences.edit();
				
				
				// getCalcLocateString runs on the text before SEPARATE_POINT is removed, so the
				// stored string is whatever that conversion yields minus that constant.
				String tvbwe = UtilEtc.getCalcLocateString(mBtnWeight.getText().toString().replace(FuncApp.mUnitofweight_name, ""));
				tvbwe =  tvbwe.replace(UtilEtc.SEPARATE_POINT, "");
				
				String tvbheight = UtilEtc.getCalcLocateString(mBtnHeight.getText().toString().replace(FuncApp.mUnitofheight_name, ""));
				tvbheight =  tvbheight.replace(UtilEtc.SEPARATE_POINT, "");
				
				String tvbbf =  UtilEtc.getCalcLocateString(mBtnBodyfatperg.getText().toString());
				tvbbf =  tvbbf.replace(UtilEtc.SEPARATE_POINT, "");
				tvbbf =  tvbbf.replace("%", "");
				
				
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
				// basegender_key is "0" when the woman radio is checked and "1" otherwise, the
				// same test baseClick uses to restore the choice.
				editor.putString("basegender_key", mRadioGroupGender.getCheckedRadioButtonId() == R.id.radioGenderWoman ? "0" : "1");
				
				
				if(mChkHukisoku.isChecked()){
					editor.putBoolean("hukisoku_key", true);
				}else{
					editor.putBoolean("hukisoku_key", false);	
				}
				
				
				editor.commit();
				FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
				//初期化処理
				init();
				mDialog.dismiss();
			}
		};
		
		

	}

    /**
     * Sets up the screen once: loads settings, checks storage and the database, wires views and
     * cells, handles first run and version change, handles an ACTION_VIEW launch, and asks for the
     * password.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Read before anything is written; 0 means no version was stored yet, which drives the
        // first-run branch and the alarm reset below.
        int oldVersionCode = sharedPreferences.getInt("oldversioncode_key", 0);
        // FuncApp's static settings must be loaded before the views are set up, since colors and
        // visibility below read them.
        FuncApp.getSharedPreferences(sharedPreferences, this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        // SD Permission
        UtilEtcCmn.checkPermission(this);

        // AdMob status
        new AdsStatusTask(this,
                 FuncApp.mFree, new FuncApp()).execute();

        // check external storage
        UtilEtc.isMountedExSD();
        // existence check folder
        File file_app_dir = new File(APPDIR);
        // Created when absent; pictures, backups and the first-run copies below all live in this
        // folder.
        if (!file_app_dir.exists()) {
            file_app_dir.mkdirs();
        }
        UtilEtc.verupBackup(this);

        // Opens and closes the database once to test it. If that throws, mIsErr is set and the
        // previous backup is restored, and savebackup skips backing up from then on.
        try {
            DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.close();
            helper.close();
        } catch (Exception e) {
            mIsErr = true;
            UtilCipher.recoverBeforFile(this);
        }

        // Initial value
        mMarkId = SelectMarkAdapter.mThumbIds[0];
        // All three mark names start at the first thumbnail until mark mode loads the saved ones
        // from FuncApp.
        mMarkId1 = SelectMarkAdapter.mThumbIds[0];
        mMarkId2 = SelectMarkAdapter.mThumbIds[0];
        // Run Android N -----------------------
        if (Build.VERSION.SDK_INT >= 24){
            // From SDK 24 the camera receives a FileProvider content URI for files/work/ini.jpg,
            // and older versions receive a file URI in APPDIR; the PHOTON_ID branch of
            // onActivityResult reads the matching path for each case.
            File file_work =new File(getFilesDir()+"/work");
            if(!file_work.exists()){
                file_work.mkdirs();
            }
            File workfolder = new File(getFilesDir()+"/work");
            mImageUri = FileProvider.getUriForFile(this, "info.androidx.diet2listf.fileprovider", new File(workfolder+"/ini.jpg"));
        }else{
            mImageUri = Uri.fromFile(new File(APPDIR + "ini.jpg"));
        }
        // Run Android N ----------------------
        mLadyDao = new LadyDao(this);
        mLadyDetailDao = new LadyDetailDao(this);
        mDayMemoDao = new DayMemoDao(this);
        mHolidayList = new ArrayList<Holiday>();
        mOsiraseDao = new OsiraseDao(this);
        mTodoDao = new TodoDao(this);
        mIconhistoryDao = new IconhistoryDao(this);

        mHeadtitle = (RelativeLayout) findViewById(R.id.headtitle);
        mViewcal1 = ((View) findViewById(R.id.calender1));
        mViewcal2 = ((View) findViewById(R.id.celender2));
        // Drawing starts on the first page of the pair.
        mViewNow = mViewcal1;
        //
        mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
        mFlipper.setOnTouchListener(flipperTouchListener);

        //
        btnWeek1 = (ImageView) mViewcal1.findViewById(R.id.BtnWeek);
        btnWeek1.setOnClickListener(weekClickListener);
        btnWeek2 = (ImageView) mViewcal2.findViewById(R.id.BtnWeek);
        btnWeek2.setOnClickListener(weekClickListener);
        //
        btnIconset1 = (ImageView) mViewcal1.findViewById(R.id.BtnIconset);
        btnIconset1.setOnClickListener(iconsetClickListener);
        btnIconset2 = (ImageView) mViewcal2.findViewById(R.id.BtnIconset);
        btnIconset2.setOnClickListener(iconsetClickListener);
        //
        mButtonToday = (Button) findViewById(R.id.BtnToday);
        mButtonToday.setOnClickListener(moveClickListener);
        //
        mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(prevdayClickListener);
        mBtnPrevDay.setOnLongClickListener(prevdayLongClickListener);
        mBtnPrevDay.setOnTouchListener(prevdayTouchListener);
        //
        mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(nextdayClickListener);
        mBtnNextDay.setOnLongClickListener(nextdayLongClickListener);
        mBtnNextDay.setOnTouchListener(nextdayTouchListener);
        // graph button touch
        Button btngraph = (Button) findViewById(R.id.BtnGraph);
        btngraph.setOnClickListener(graphClickListener);

        //
        mBtnTemp = (Button) findViewById(R.id.BtnTemp);
        mBtnTemp.setOnClickListener(numberClickListener);
        // camera button
        mBtnCamera = (Button) findViewById(R.id.BtnCamera);
        mBtnCamera.setOnClickListener(cameraClickListener);
        //
        mTextviewOther = (TextView) findViewById(R.id.txtother);
        mTextviewOther.setTextColor(FuncApp.mCalendertitle_Fontcolor);
        setTextSize(mTextviewOther);
        mGallery = (CoverFlow) findViewById(R.id.gallery1);
        mGallery.setOnItemClickListener(galleryOnItemClickListener);
        mTxttodotitle = (TextView) findViewById(R.id.txttodotitle);
        mLinearTodotitle = (RelativeLayout) findViewById(R.id.linearTodotitle);

        mRelativeContent = (RelativeLayout) findViewById(R.id.relativeContent);
        mRelativeContent.setOnClickListener(newClickListener);

        mTextviewMemo = (TextView) findViewById(R.id.TextviewMemo);
        mTextviewMemo.setOnClickListener(newClickListener);
        setTextSize(mTextviewMemo);

        // info button
        mImageApp = (ImageView) findViewById(R.id.imageApp);
        mImageHelp = (ImageView) findViewById(R.id.imageHelp);
        mImageMenu = (ImageView) findViewById(R.id.imageMenu);

        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);
        mImageMenu.setOnClickListener(imageMenuClickListener);
        if (!FuncApp.mIsHelpdisp) {
            mImageApp.setVisibility(View.GONE);
            mImageHelp.setVisibility(View.GONE);
        }
        // create cell
        Integer cellsId[][] = mCellsId;

        //
        year = Calendar.getInstance().get(Calendar.YEAR);
        // The selection starts at today, with Calendar.MONTH converted to 1 to 12.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        mTodaYear = year; mTodaMonth = month; mTodaDay = day;
        // SharedPreferences
        editPreference();

        // Looks up both pages' 6 by 7 cells, storing each container in calviews and its calcell
        // TextView in cells, and attaches the swipe and long-press listeners. In portrait,
        // intTotal 560 sets zero top and bottom padding and 800 sets 3 px; other values keep the
        // layout's padding.
        for (int k = 0; k < 2; k ++) {
            for (int j = 0; j < cellsId.length; j ++) {
                for (int i = 0; i < cellsId[j].length; i ++) {
                    View view = null;
                    if (k == 0) {
                        view = mViewcal1.findViewById(cellsId[j][i]); // cell
                    }else{
                        view = mViewcal2.findViewById(cellsId[j][i]); // cell
                    }
                    TextView text = (TextView) view
                            .findViewById(R.id.calcell);
                    calviews[k][j][i] = view;
                    cells[k][j][i] = text;
                    cells[k][j][i].setOnTouchListener(flipperTouchListener);
                    cells[k][j][i].setOnLongClickListener(calenLongClickListener);

                    // initial value
                    cells[k][j][i].setText("");
                    cells[k][j][i].setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                    cells[k][j][i].setTextColor(FuncApp.mFontNoColor);
                    if(mConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                        if (intTotal == 560){
                            cells[k][j][i].setPadding(cells[k][j][i].getPaddingLeft(), 0, cells[k][j][i].getPaddingRight(), 0);
                        }else if (intTotal == 800){
                            cells[k][j][i].setPadding(cells[k][j][i].getPaddingLeft(), 3, cells[k][j][i].getPaddingRight(), 3);
                        }
                    }
                }
            }
        }

        //
        if (oldVersionCode <= 0){
            // First run: turns the first-time flag off and saves it. When APPDIR has no
            // DIET2LIST.db-BEF, the BEF and PREF copies are taken from internal storage; if a BEF
            // copy is in APPDIR afterwards a restore is offered, and declining it or having no
            // copy opens the base settings dialog.
            FuncApp.mIsFirstTime = false;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
            editor.commit();
            FuncApp.getSharedPreferences(sharedPreferences, this);
            // First backup start up
            boolean isbackuplast = true;
            if (!UtilFile.existsFile(APPDIR + "DIET2LIST.db-BEF")){
                UtilFileCmn.copyFile(getFilesDir() + "/DIET2LIST.db-BEF", APPDIR + "DIET2LIST.db-BEF");
                UtilFileCmn.copyFile(getFilesDir() + "/DIET2LIST.db-PREF", APPDIR + "DIET2LIST.db-PREF");
                if (!UtilFile.existsFile(APPDIR + "DIET2LIST.db-BEF")){
                    isbackuplast = false;
                }
            }
            if (isbackuplast){
                AlertDialog.Builder sub_builder = new AlertDialog.Builder(this);
                sub_builder.setTitle(R.string.recovery);
                sub_builder.setMessage(R.string.recoveryreinstall);
                sub_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UtilCipher.recoverBeforFile(MainActivity.this);
                        MainActivity.this.init();
                    }
                });
                sub_builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        baseClick();
                    }
                });
                AlertDialog sub_alert = sub_builder.create();
                sub_alert.show();
           }else{
                baseClick();
            }
        }

        // StandBy launch
        UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
        // update check
        try {
            // Compares the installed versionCode with the stored one; on any change, including
            // first run where the stored value is 0, setAlarm re-registers the alarms. The current
            // version is then stored.
            String packegeName = this.getPackageName();
            PackageInfo packageInfo
                    = this.getPackageManager().getPackageInfo(
                            packegeName, PackageManager.GET_META_DATA);
            int nowversion = packageInfo.versionCode;
            if (oldVersionCode != nowversion){
                setAlarm();
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("oldversioncode_key", nowversion);
            editor.commit();
        } catch (PackageManager.NameNotFoundException  e) {
            Log.e(this.getClass().getName(), "package can not be found");
        }

        // AdMob
        AdsViewCmn.setAds(this, FuncApp.mFree, new FuncApp());
        // When FuncApp.mFree is "N" the ads layout height is set to 0; calcFields subtracts that
        // layout's height when sizing rows.
        if (FuncApp.mFree.equals("N")){
            LinearLayout mAds = (LinearLayout) findViewById(R.id.ads);
            android.view.ViewGroup.LayoutParams lp = mAds.getLayoutParams();
            lp.height = 0;
        }

        // When opened to view data, a file URI is used by its path; a content URI is streamed into
        // ZIPDIR + "atache" in 1024-byte blocks after deleting any earlier copy. A failure clears
        // mNextfilename so no prompt appears; otherwise OK starts NetRecoverTask on that file.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            byte[] buf = null;
            int len = 0;
            File file = null;
            mNextfilename = "";
            if (getIntent().getData() != null && getIntent().getData().getPath() != null) {
                Log.v("aaa", getIntent().getData().getScheme());
                if (getIntent().getData().getScheme().equals("file")) {
                    mNextfilename = getIntent().getData().getPath();
                } else if (getIntent().getScheme().equals("content")){
                    try {
                        String targetDir = ZIPDIR + "atache";
                        mNextfilename = targetDir;
                        UtilFile.deleteFile(targetDir);
                        inputStream = getContentResolver().openInputStream(getIntent().getData());
                        file = new File(targetDir);
                        buf = new byte[1024];
                        try {
                            outputStream = new FileOutputStream(file);
                            while ((len = inputStream.read(buf)) >= 0) {
                                outputStream.write(buf, 0, len);
                            }
                        } finally {
                            inputStream.close();
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        }
                    } catch (Exception e) {
                        mNextfilename = "";
                        Log.e("DEBUGTAG", "Exception", e);
                    }
                }

            }
            if (!mNextfilename .equals("")) {
                AlertDialog.Builder sub_builder = new AlertDialog.Builder(this);
                sub_builder.setTitle(R.string.netrecover);
                sub_builder.setMessage(R.string.msgnetrecover);
                sub_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Start recovery
                        mTaskNetrecover = new NetRecoverTask(MainActivity.this, mNextfilename);
                        mTaskNetrecover.execute();
                    }
                });
                sub_builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog sub_alert = sub_builder.create();
                sub_alert.show();
            }
        }
        // Runs the shared backup check with this app's database name, folders and package name.
        UtilNetCmn.mustBackupCmn(this, "DIET2LIST.db", ZIPDIR, APPDIR, "diet2list", "info.androidx.diet2listf");
        // Asks for the password on launch; passwordInputClick shows nothing when no password is
        // stored or a login already succeeded in this process.
        passwordInputClick();
    }

    // Alarm set
    public void setAlarm(){
        // Todo receiver
        // Alarm setting
        Intent intent = new Intent(this, TodoReceiver.class);
        // The repeating broadcast starts one second from now on the elapsed clock and repeats
        // every INTERVAL_HALF_DAY / 2, six hours, while mBaseNotification is above 0; otherwise
        // the matching PendingIntent is cancelled. FLAG_CANCEL_CURRENT replaces any earlier one.
        PendingIntent alarmSender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        //安定起動時間取得
        long firstTime = SystemClock.elapsedRealtime();
        firstTime += 1000;
        //アラームを鳴らすAlarmManager を取得する(実際はAlarmManagerのserviceを取得している)
        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        if(FuncApp.mBaseNotification > 0){
            //繰り返しアラームを設定する
            //第１引数：何の基準時間で起動するか?
            //第２引数：アラームを起動する時間(１)
            //第３引数：アラームを起動する間隔
            //第４引数：intentと requestCodeから PendingIntent(正しくはそのラッパークラス)を生成する
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime,AlarmManager.INTERVAL_HALF_DAY/2,alarmSender);
        }else{
            am.cancel(alarmSender);
        }

        // Todo receiver
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH)+1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);

        // Browse items to be done
        String sql_where = "";
        sql_where += "rhiduke >= ?";
        sql_where += " AND " + "rjikan <> ''";
        String strHiduke = UtilString.dateformat(year, month, day);
        String strJikan = UtilString.timeFormat(hour, minute);
        String strwhere[] = new String[] {
                strHiduke
                };
        // Create order clause to sort
        List<Todo> listToDo
                = mTodoDao.list(sql_where, strwhere, "hiduke" + "," + "_id");
         for (Todo todo : listToDo) {
             boolean isAlarm = true;
            // For today's entries a time already passed is skipped: at 10:30, an rjikan of 09:15
            // is skipped and 11:00 is scheduled.
            if (todo.getRhiduke().equals(strHiduke)) {
                // Do not notify past schedule
                if (todo.getRjikan().compareTo(strJikan) < 0){
                    isAlarm = false;
                }
            }
            if (isAlarm){
                // now is reused as the alarm moment, parsed from rhiduke, rjikan and ":00"
                // seconds.
                now = UtilString.toCalendar(todo.getRhiduke() + " " + todo.getRjikan() + ":00", now);
                Intent serviceIntent
                        = new Intent(getApplicationContext(), TodoReceiver.class);
                serviceIntent.setType(String.valueOf(todo.getRowid()));
                serviceIntent.putExtra("KEY", todo.getRowid());
                serviceIntent.putExtra("TODO", "Y");
                PendingIntent todoSender = PendingIntent.getBroadcast(getApplicationContext(), 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                am = (AlarmManager)getSystemService(ALARM_SERVICE);
                // From SDK 23 the exact alarm is also allowed to fire in idle mode; older versions
                // use set.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), todoSender);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), todoSender);
                }
            }
        }
    }



	@Override
	public void onPause() {
		// The read and write tasks are cancelled while still running before the activity pauses.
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
		// Flags that the user left the screen, for example with Home, so the next onResume asks
		// for the password.
		mIsHomeBtn=true;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Screen size is refreshed on each resume because setDatad, calcFields and selectedTask
		// size views from mviewWidth and mviewHeight.
		mviewWidth = display.getWidth();
		mviewHeight = display.getHeight();
		// init redraws the current month in place on every resume.
		init();

		if(mIsHomeBtn){
			//パスワード入力
			passwordInputClick();
		}
		mIsHomeBtn=false;


	}


	/**
	 * Reapplies colors and backgrounds from FuncApp, makes sure mSeleLady is not null, handles
	 * extras of the launching intent once, and redraws with setData(INICAL). onResume, the
	 * recovery paths and the base dialog's OK call it.
	 */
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


		if(mSeleLady==null){
			mSeleLady=new Lady();
		}
		// When the launching intent carries extras, all of the app's notifications are cancelled
		// with cancelAll.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			try{
				//通知をキャンセルする。
				NotificationManager notificationManager =
		                  (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

				bundle.getInt(ALARM_ID);
				//通知消える
				notificationManager.cancelAll();

				Boolean runfristCheck=bundle.getBoolean(ALARM_KEY);

				// Only the extra ALARM_KEY set to true resets the date to today. Calendar.MONTH is
				// 0-based, so 1 is added.
				if(runfristCheck){
					//今日の日付にする
					Calendar cal=Calendar.getInstance();
					year=cal.get(Calendar.YEAR);
					month=cal.get(Calendar.MONTH)+1;
					day=cal.get(Calendar.DAY_OF_MONTH);
				}

			}catch(Exception e){
				// Any failure here is only logged, and setData(INICAL) still runs.
				Log.e(this.getClass().getName(),"NotificationManager can not");
			}
			// The notification's extras are handled once, not on every return.
			getIntent().replaceExtras((Bundle) null);
		}
		setData(INICAL);


	}


	/**
	 * Selects the day before mSeleCalone. It finds the selected cell on the current page by its
	 * text and takes the cell to its left, wrapping to the end of the row above. A blank cell
	 * means the month begins there, so the page flips back a month and a backward scan picks the
	 * last numbered cell, such as 30.
	 */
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

				// Cell texts are unique within a month because blank cells hold "", and
				// onClickText never selects a blank cell, so the first match is the selected day.
				if(mSeleCalone.getText().toString().equals(txtViewt.getText().toString())){
					  int xn=xi-1;
					  int yn=yi;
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

					    if(txtView.getText().equals("")){

							// day is set to 1 before the month changes, so calcFields works with a
							// day that exists in every month; the scan below then sets the real
							// day.
							day=1;
							mFlipper.setInAnimation(Kubun.inFromLeft);
							mFlipper.setOutAnimation(Kubun.outToRight);

							 setData(PREVCAL);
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
		// onClickText on the found cell performs the selection, the memo update and the highlight.
		if(txtView!=null)onClickText(txtView,false);

	}
	/**
	 * Mirror of prevdayClick: steps right, wrapping to the start of the next row, and when that
	 * cell is blank flips to the next month and selects its first numbered cell, which is day 1.
	 */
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
					    if(txtView.getText().equals("")){
					    	day=1;
							mFlipper.setInAnimation(Kubun.inFromRight);
							mFlipper.setOutAnimation(Kubun.outToLeft);

							//次の月へ
							 setData(NEXTCAL);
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


	/**
	 * Records when markId was last applied: its Iconhistory row is updated when one exists,
	 * otherwise a new row is inserted, and hidukei is set to the current time in milliseconds.
	 */
	private void saveHistory(String markId) {

		Iconhistory iconhistory=new Iconhistory();
		String[] args= new String[]{markId};
		List<Iconhistory> histories=mIconhistoryDao.list("markid = ?", args,"hidukei");
		if(histories.size()>0){
			//更新
			iconhistory=histories.get(0);
		}else{
			//新規登録
			iconhistory.setMarkid(markId);
		}
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		iconhistory.setHidukei(calendar.getTimeInMillis());

		mIconhistoryDao.save(iconhistory);

	}

	/**
	 * Draws a picture into the picture dialog. Any code but INICAL first switches to the other
	 * dialog page; the picture at the resulting index is then decoded and fitted into a layout
	 * sized to 90 percent of the screen width and height.
	 */
	public void setDatad(int nextview) {
		//フリップして、view切替
		if((nextview!=INICAL)){
			if(mViewDNow==mViewdialog1){
				mViewDNow=mViewdialog2;
			}else{
				mViewDNow=mViewdialog1;
			}
		}

		// NEXTCAL moves to the next picture and PREVCAL to the previous one, both wrapping around:
		// after the last index comes 0, and before 0 comes the last index.
		if(nextview==NEXTCAL){
			// Example with three pictures: index 2 with NEXTCAL gives 0, and index 0 with PREVCAL
			// gives 2.
			if(mSelePicnum>=(mNowPicList.size()-1)){
				mSelePicnum=0;
			}else{
				mSelePicnum=mSelePicnum+1;
			}
		}
		if(nextview==PREVCAL){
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
    	// When the file is gone the page keeps whatever image it last showed.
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
	 * Lists [path, jikan] for the selected record's pictures: LadyDetail rows whose shopid equals
	 * mSeleLady's rowid, ordered by jikan, kept only when APPDIR plus FuncApp.getPicnum plus
	 * ".jpg" exists.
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

	/**
	 * Fits the picture to 95 percent of the screen width with its aspect ratio kept; pictures
	 * already narrower keep their own size. Example: width 1080 gives 1026, so a 2000 by 1500
	 * picture becomes 1026 by 769. The height is not limited.
	 */
	private Bitmap setImageViewFromFile(ImageView imageview, Bitmap picture) {

		int backGroundWidth=(int)((double)mviewWidth*19d/20d);
    	int imageWidth = backGroundWidth;
		int imageHeight = 0;
		if(imageWidth<picture.getWidth()){
			imageHeight=(int)(mviewWidth*19d/20d/picture.getWidth()*picture.getHeight());

		}else{
			imageWidth = picture.getWidth();
			imageHeight = picture.getHeight();
		}

		BitmapResizable bitmapResizable = new BitmapResizable(picture);
		bitmapResizable.resize(imageWidth, imageHeight);

		imageview.setImageBitmap(bitmapResizable.getBitmapResize());

		return bitmapResizable.getBitmapResize();

	}



    /**
     * Styles the day-number view of cell t. A dated cell gets its weekday color, its marks from
     * mDayMemolist, the holiday color and, for today, the now background. When flipbln is true and
     * day equals this.day, the cell becomes the selection: header text, bold style, mSeleCalone
     * and the gallery are set, mark mode toggles the mark, and true is returned.
     */
    public boolean setToday(TextView t, String hiduke, int year,int month, int day,int week,boolean flipbln) {
    	final RelativeLayout v = (RelativeLayout) t.getParent();

    	final TextView w = (TextView) ((View) t.getParent()).findViewById(R.id.calday);
    	
		// 基準の色
		w.setBackgroundResource(0);

		w.setTypeface(Typeface.DEFAULT);

		boolean bln = false;
		
		try {
        
        if (hiduke == null || hiduke.equals("")) {
        	// 無視
        	w.setTextColor(FuncApp.mFontNoColor);
        } else {
    		w.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

    		// week is 0 for Sunday through 6 for Saturday, matching both the wi column value
    		// calcFields passes and DAY_OF_WEEK minus 1 from onClickText.
    		if (week == 0) {
    			//日曜日
    			w.setTextColor(FuncApp.mFontSunColor);
    			
    		} else if (week == 6) {
    			//土曜日
    			w.setTextColor(FuncApp.mFontSatColor);
    		} else {
    			// 通常時
    			w.setTextColor(FuncApp.mFontNoColor);
    		}

    		if (mDayMemolist != null) {
    			for (DayMemo h : mDayMemolist) {
    				if (h.getHiduke().equals(hiduke)) {
    					setMark(t, h);
    					break;
    				}
    			}
    		}
    		
    		// A holiday overrides the weekday color with the Sunday color.
    		if (mHolidayList != null) {
    			// 祝日の場合
    			for (Holiday h : mHolidayList) {
        			if (h.getHiduke().equals(hiduke)) {
    					w.setTextColor(FuncApp.mFontSunColor);
    				}
    			}
    		}

    		boolean jikkai = false;

    		if (mTodaYear != year || mTodaMonth != month || mTodaDay != day) {

    			// 今日ではない
    			jikkai = false;

    		} else {
    			w.setBackgroundResource(R.drawable.now);
    			jikkai = true;
    		}

    		// Only the day number is compared; callers pass cells of the displayed year and month
    		// only.
    		if (flipbln && day == this.day) {
    			

        		RecodeDateTime.setFormat(this);
        		final Calendar calendar = UtilString.toCalendar(year, month, day, mTmpcal);
        		mTxttodotitle.setText(RecodeDateTime.toStaticStringNotime(calendar.getTimeInMillis()));

        		// 祝日の場合
    			String s = Syukujitu.getSyukuName(this,hiduke);
    			if (!s.equals("")) {
    				mTxttodotitle.setText(mTxttodotitle.getText().toString() + " " +s);
    			}

    			
    			w.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

    			if (jikkai) {
    		
    				w.setTextColor(FuncApp.mFontTodayNowSeleColor);
    			} else {
    				w.setTextColor(FuncApp.mFontTodayNowColor);
    			}

    			mSeleCalone = t;
    			
                String dateString = UtilString.dateformat(year, month , day);
    			// 写真の取込み
                List<Lady> ladys;
                String where2 = "hiduke = ?";
    			String[] seInitArg = {dateString};
    			ladys = mLadyDao.list(where2, seInitArg, null);

    			// The gallery shows only pictures whose jpg exists, in jikan order, and an empty
    			// list when the date has no record.
    			if (ladys.size() > 0) {

    				// 記録がある場合
    				Long num = ladys.get(0).getRowid();

    				where2 = "shopid = ?";;
    				seInitArg = new String[] {String.valueOf(num)};
    				List<LadyDetail> details = mLadyDetailDao.list(where2, seInitArg, "jikan");
    		        List<LadyDetail> picDetails = new ArrayList<LadyDetail>();

    		        for (int i=0;i<details.size();i++) {
              		  
    		        	String name = APPDIR + FuncApp.getPicnum(details.get(i)) + ".jpg";
      		          if (new File(name).exists()) {
      		        	  // 有効
      		        	  picDetails.add(details.get(i));
      		          }
      		      }
    		        
                mImageAdapter = new ImageAdapter(this,
            		  picDetails, dateString);
    			} else {
    				// 記録がない場合
                    mImageAdapter = new ImageAdapter(this,
                    		  new ArrayList<LadyDetail>(), dateString);

    			}
                mGallery.setAdapter(mImageAdapter);

                bln = true;
    		} else {
    			// Dated cells that are not the selection stop here, so the mark toggling below
    			// runs only for the selected day.
    			return false;
    		}
    		
    		// Mark mode toggles the active mark on this date's DayMemo: setting the same mark
    		// again clears it and a different mark replaces it. Example: main mark a is set and
    		// mMarkId is a, so it becomes empty; with the second mark also empty the row is
    		// deleted and the cell's icons clear.
    		if (mMode) {
    			
        		DayMemo h = new DayMemo();
        		final String[] smMemoInitArg = { hiduke };
        		List<DayMemo> dayMemos = mDayMemoDao.list("hiduke = ?",
        				smMemoInitArg, "hiduke");

        		if (dayMemos.size() > 0) {
        			h = dayMemos.get(0);

        			if (mMarkMode == 1) {
        				// 通常マークの場合
        				if (h.getMark().equals("")) {
        					h.setMark(mMarkId);
        				} else if (h.getMark().equals(mMarkId)) {
        					// 同じ場合
        					h.setMark("");
        				} else {
        					h.setMark(mMarkId);
        				}

        			} else {
        				// 補助マークの場合
        				if (h.getMark2().equals("")) {
        					h.setMark2(mMarkId);
        				} else if (h.getMark2().equals(mMarkId)) {
        					// 同じ場合
        					h.setMark2("");
        				} else {
        					h.setMark2(mMarkId);
        				}

        			}
        			
        			// A row with both marks empty is deleted rather than kept; each save, but not
        			// a delete, records the mark name through saveHistory.
        			if (h.getMark().equals("") && h.getMark2().equals("")) {
        				
        				mDayMemoDao.delete(h);
        				h = null;
        			} else {
        				h = mDayMemoDao.save(h);

        				// 通常はこちら
        				saveHistory(mMarkPos);

        			}
        		} else {
        			h.setHiduke(hiduke);
        			if (mMarkMode == 1) {
        				h.setMark(mMarkId);
        			} else {
        				h.setMark2(mMarkId);
        			}

        			h = mDayMemoDao.save(h);

        			// 通常はこちら
        			saveHistory(mMarkPos);

        		}
                
        		// Reloads the month's DayMemo rows so the next redraw shows the change, then draws
        		// this cell's icons from the changed row.
        		final String firstday = UtilString.dateformat(this.year, this.month, 1);

            	this.mTmpcal.set(this.year, this.month - 1, 1);
            	final int endday = this.mTmpcal.getActualMaximum(Calendar.DATE);
            	String endString = UtilString.dateformat(this.year, this.month , endday);
            	
        		String where2 = "(hiduke >= ?" +
                " and hiduke <= ?)";
                String[] minitArgs = {firstday, endString};
               	this.mDayMemolist = mDayMemoDao.list(where2, minitArgs, "hiduke");
            	setMark(t, h);
    		}
        }

			} catch (Exception e) {
				Log.v("aaa",e.toString());
				
			}
    	return bln;
    }
    
    // 日付セルのマーク表示
	private void setMark(TextView t, DayMemo h) {
		// Draws a DayMemo's two marks into the cell's calcellimgrt and calcellimgrm icons by
		// drawable name; both are cleared first, so a null memo leaves the cell with no marks.
		try {

		final ImageView ivr = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimgrt);
		final ImageView ivr2 = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimgrm);
		
		
		ivr.setImageResource(0);
		ivr2.setImageResource(0);

		if (h != null) {

			h.getContent().equals("");

			// マークもあり
			if (!h.getMark().equals("")) {

				// getIdentifier returns 0 for an unknown name, and setImageResource(0) leaves the
				// icon empty.
				int id = getResources().getIdentifier(h.getMark(),
						"drawable", getPackageName());
				ivr.setImageResource(id);

			}

			// マークもあり
			if (!h.getMark2().equals("")) {

				int id = getResources().getIdentifier(h.getMark2(),
						"drawable", getPackageName());
				ivr2.setImageResource(id);

			}

		}
		
		} catch (Exception e) {
			Log.v("aaa",e.toString());
			
		}
	}

	/**
	 * Decorates one day cell. calcFields calls it once with no record and, when the day has one,
	 * again with its first Lady row. Each call clears the cell's icons and texts, draws the
	 * record's heart, taion text and weight arrow, works out the cycle day and its coloring from
	 * the row lists calcFields loaded, and ends with setToday.
	 */
	public void setCalenColor(TextView t, String hiduke, 
			Lady workData, int year, int month, int day, int end, int fukusa, int naisa, int week) {
		// 基準の色
		TagBean bean = new TagBean();

		
		RelativeLayout v = (RelativeLayout) t.getParent();
		v.setBackgroundResource(R.drawable.oneback);
		
		
    	final ImageView iv = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimg);
    	final ImageView iv2 = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimglt);
    	final ImageView iv3 = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimgrt);

    	final TextView tvlt = (TextView) ((View) t.getParent()).findViewById(R.id.calcelllt);
    	final TextView tvrb = (TextView) ((View) t.getParent()).findViewById(R.id.calcellrb);

    	// The corner texts and upper-right icon are reset so a second call for the same cell
    	// starts clean.
    	if (tvlt != null) {
    		tvlt.setText("");
        	tvlt.setBackgroundColor(0);
        	tvlt.setBackgroundResource(0);

        	tvrb.setText("");
    		iv3.setImageResource(0);
    	}


    	if (mBolOneDayDone) {
    		iv.setImageResource(R.drawable.checka);
    	} else {
    		iv.setImageResource(0);
    		
    	}
    	
    	iv2.setImageResource(0);
    	final ImageView iv3a = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimg3);
	    	iv3a.setImageResource(0);

		ImageView ivWeight = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimg2);
		ivWeight.setImageResource(0);
		
		ImageView ivHairan = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimgmm);
		ivHairan.setImageResource(0);
		
		final ImageView iv6 = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimgrm);
    	iv6.setImageResource(0);
    	
		final ImageView iv7 = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimgrb);
    	iv7.setImageResource(0);
    	
		t.setBackgroundResource(0);

		t.setTag(bean);
		
		// Cells outside the month get a null date: a plain background and nothing more.
		if (hiduke == null) {
			
			t.setBackgroundColor(FuncApp.mNoColor);
			return;
		} else {

			t.setBackgroundColor(FuncApp.mNoTodoColor);
		}

		// For a record with no rowid, FuncApp.mYoteiIcon chooses the icon: 0 mark, 1 mark3, 2
		// mark1, 3 mark10, 4 mark4, anything else mark.
		if (workData != null && workData.getRowid() == null) {

			// 予定のときのみ
			int yoteiIcon = FuncApp.mYoteiIcon;
			int yoteiImageId = 0;
			if (yoteiIcon == 0) {
				yoteiImageId = R.drawable.mark;

			} else if (yoteiIcon == 1) {
				yoteiImageId = R.drawable.mark3;

			} else if (yoteiIcon == 2) {
				yoteiImageId = R.drawable.mark1;
				
			} else if (yoteiIcon == 3) {
				yoteiImageId = R.drawable.mark10;

			} else if (yoteiIcon == 4) {
				yoteiImageId = R.drawable.mark4;
			} else {
				yoteiImageId = R.drawable.mark;
			}

			iv.setImageResource(yoteiImageId);
		}

		// The heart replaces any icon set above in the same ImageView.
		if (workData != null) {
			if (workData.getSex().equals("Y")) {
				// ハートあり
				iv.setImageResource(R.drawable.heart);
			}

	    	
			// A zero or non-numeric taion leaves the lower-right text empty; otherwise df formats
			// it, so 36.50 shows as 36.5.
			if (UtilString.checkNum(workData.getTaion())) {
		  		if (Float.valueOf(workData.getTaion()) == 0.0f) {
		  	    	tvrb.setText("");
		  		}else {
		  			tvrb.setText(df.format(Float.valueOf(workData.getTaion())));
		  		}
	    	} else {
		    	tvrb.setText("");
	    	}

	    	// The weight arrow compares with the newest earlier row whose weight is above 0
	    	// (getUpDownMark with 0) and is looked up as a drawable by name.
	    	if (workData.getWeight() > 0) {
	    		
	    		String weightMark = getUpDownMark(this, workData,  workData.getWeight(), 0)[0];
	    		ivWeight.setImageResource(this.getResources().getIdentifier(weightMark,
	    	    "drawable", this.getPackageName()));
	    	}
		  		
		}
		
		// 計算の場合
		long targetid = UtilString.getJuliusGetL(year, month, day);
		
		// target and the later steps compare this date, targetid from UtilString.getJuliusGetL,
		// with the rows' getHidukeU values through differenceDays; this method treats a positive
		// differenceDays(a, b) as a lying after b.
		int target;

		
		// 平均日数を割り出す（生理チェック開始済の場合のみ）
		if (FuncApp.mBaseHukisoku && mPreSeiriStartList.size() > 0) {
			// With FuncApp.mBaseHukisoku set, start rows are taken from the newest, stopping at
			// the first one after this date or after five. With at least three, mCalcPeriod
			// becomes the summed gaps over count minus 1: starts at day numbers 100, 72 and 44
			// give (28 + 28) / 2 = 28. Unfilled slots stay 0 and fail the data[i + 1] > 0 test.
			int findcount = 0;
			long[] data = new long[mPreSeiriStartList.size()];
			for (int i = 0; i < mPreSeiriStartList.size(); i++) {
				if (UtilString.differenceDays(mPreSeiriStartList.get(i).getHidukeU(), targetid) > 0) {
					break;
				}

				if (findcount >= 5) {
					// 5つまで有効
					break;
				}
				data[findcount] = mPreSeiriStartList.get(i).getHidukeU();

				findcount++;
			}

			if (findcount >= 3) {
				// 3つ以上あればチェックする
				int total = 0;
				for (int i = 0; i < data.length - 1; i++) {

					if (data[i + 1] > 0) {
						total = total + UtilString.differenceDays(data[i], data[i + 1]);
					}
				}

				// The average overwrites the static FuncApp.mCalcPeriod, which the steps below and
				// later cells then use.
				FuncApp.mCalcPeriod = total / (findcount - 1);

			}
		}
		
		// target is FuncApp.mCalcNumberofdays, the last cycle day that can receive the yotei
		// color.
		target = FuncApp.mCalcNumberofdays;

		// その翌月以降に平均的な日程を過ぎている日はないかチェック
		boolean hit = false;

		// hit records that a start or end row lies after this date; a row after the displayed
		// month sets it here, and the loop below sets it for later rows in mPreSeiriList.
		if (mNextSeiriList.size() > 0) {

			hit = true;
		} else {
			
			// 最新順
			for (int i = mNextSeiriList.size() - 1; i >= 0; i--) {

				// 先の日付あり
				if (UtilString.differenceDays(mNextSeiriList.get(i).getHidukeU(), targetid) > 0) {
					hit = true;
				}
			}

		}


		Lady susumuData = null;
		Lady susumuFinishData = null;
		Lady nextStartData = null;
		int jikkaiColor = 0;

		// mPreSeiriList is newest first, so counting j down walks from oldest to newest. Later
		// matches overwrite susumuData, leaving the newest start on or before this date, and the
		// first start after this date ends the walk as nextStartData. A row on this very date sets
		// JISSAICOLOR.
		if (mPreSeiriList.size() > 0) {

			// 最新順
			for (int j = mPreSeiriList.size() - 1; j >= 0; j--) {

				int soutaitime = UtilString.differenceDays(mPreSeiriList.get(j).getHidukeU(), targetid);

				if (soutaitime > 0) {
					// 先の日付
					hit = true;

					if (mPreSeiriList.get(j).getStart().equals("Y")) {
						// 次の始まり
						nextStartData = mPreSeiriList.get(j);
						break;
					}

				} else {

					if (soutaitime == 0) {
						jikkaiColor = JISSAICOLOR;
					}

					if (mPreSeiriList.get(j).getStart().equals("Y")) {

						// 始まり
						susumuData = mPreSeiriList.get(j);
						susumuFinishData = null;

						// 最近
						for (int i = mPreSeiriList.size() - 1; i >= 0; i--) {

							// The paired end is the first row found from the oldest whose end is
							// 'Y' and which lies 1 to 20 days after the start.
							if (mPreSeiriList.get(i).getEnd()
									.equals("Y")) {
								// 終わり

								int diff = UtilString.differenceDays(mPreSeiriList.get(i).getHidukeU(), susumuData.getHidukeU());

								if (diff > 0 && diff <= 20) {
									// 開始から20日以内の終わり
									susumuFinishData = mPreSeiriList.get(i);

									break;
								}

							}
						}
					}
				}
			}

		}

		int stargettimeK;

		if (susumuData != null) {

			// stargettime counts days since the start, 0 on the start day. With no later row and
			// either no end or an end before this date, the count repeats by period: mCalcPeriod
			// 28 and stargettime 30 give 30 % 28 + 1 = 3; otherwise it is stargettime + 1.
			int stargettime = UtilString.differenceDays(targetid, susumuData.getHidukeU());
			int ftargettime = susumuFinishData != null
					? UtilString.differenceDays(susumuFinishData.getHidukeU(), targetid) : 0;

			if (!hit && (susumuFinishData == null || ftargettime < 0)) {
				// 進行中のみ
				stargettimeK = stargettime % FuncApp.mCalcPeriod + 1;
			} else {
				stargettimeK = stargettime + 1;
			}

			tvlt.setText(String.valueOf(stargettimeK));

			// 開始日以降の場合
			if (stargettime >= 0) {

				// With an end, days up to the end get JISSAICOLOR, and after it yotei needs one
				// full period passed and a cycle day from 1 to target. Without an end, the start
				// date itself is JISSAI and later days from 1 to target are yotei unless already
				// colored.
				if (susumuFinishData != null) {

					// 終わり以前の場合
					if (UtilString.differenceDays(targetid, susumuFinishData.getHidukeU()) <= 0) {

						jikkaiColor = JISSAICOLOR;
					} else if (stargettime / FuncApp.mCalcPeriod > 0
							&& stargettimeK >= 1 && stargettimeK <= target) {
						// 予定のみ未消化
						jikkaiColor = YOTEICOLOR;
					}

				} else if (hiduke.equals(susumuData.getHiduke())) {
					// 終わりが未設定

					jikkaiColor = JISSAICOLOR;
				} else if (jikkaiColor == 0 && stargettimeK >= 1 && stargettimeK <= target) {

					jikkaiColor = YOTEICOLOR;
				}
			}
		} else {
			stargettimeK = 0;
		}

		if (jikkaiColor != 0) {

			// A later row (hit) removes the yotei color; JISSAI stays.
			if (jikkaiColor == YOTEICOLOR && hit) {
				// 先の日付がある場合は予定を表示しない
				jikkaiColor = 0;
			}

			if (jikkaiColor != 0) {
				if (jikkaiColor == YOTEICOLOR) {
					tvlt.setBackgroundResource(R.drawable.yotei);
				} else if (jikkaiColor == JISSAICOLOR) {
					tvlt.setBackgroundResource(R.drawable.jissai);
				}
			}
		}

		// For an uncolored day after a start, hairan is the days left to the next start, or
		// mCalcPeriod minus the cycle day plus 1 when none is known. Equal to FuncApp.mCalcHairan
		// gives flower3, 1 to 3 below gives circle5, and 1 to 6 above gives circle5 after the end
		// or with no end. Example, period 28 and mCalcHairan 14: day 15 gives 14, flower3.
		if (susumuData != null && jikkaiColor == 0) {

			int hairan = 0;

			if (nextStartData == null) {
				// 次の始まりがない場合は平均日数で計算
				hairan = FuncApp.mCalcPeriod - stargettimeK + 1;
			} else {
				// 次の始まりまでの日数
				hairan = UtilString.differenceDays(nextStartData.getHidukeU(), targetid);
			}


			if (hairan == FuncApp.mCalcHairan) {
				ivHairan.setImageResource(R.drawable.flower3);

			} else if (hairan < FuncApp.mCalcHairan && FuncApp.mCalcHairan - hairan <= 3) {
				ivHairan.setImageResource(R.drawable.circle5);

			} else if (hairan > FuncApp.mCalcHairan && hairan - FuncApp.mCalcHairan < 7) {

				// 排卵予定日が過ぎている
				if (susumuFinishData != null) {
					if (UtilString.differenceDays(targetid, susumuFinishData.getHidukeU()) > 0) {
						ivHairan.setImageResource(R.drawable.circle5);
					}
				} else {
					ivHairan.setImageResource(R.drawable.circle5);
				}
			}
		}

		bean.setCalen(false);
		t.setTag(bean);
		

		
	// setToday runs after the coloring so the day number style, marks and selection are applied to
	// this cell's final state.
	setToday(t, hiduke, year,month, day,week,true);
	
	}


    /**
     * Compares a value with the newest earlier row holding it: inttarget 1 uses weight1, 2 uses
     * weight2, anything else weight. Returns the arrow drawable name and an HTML change text. A
     * move above 0.2 gives down2 or up2, a smaller one down or up; no earlier row, a zero on
     * either side or no change gives nochage. Example: 60.0 then 59.5 gives down2 and a -0.5
     * change.
     */
    private static String[] getUpDownMark(Context context, Lady lady, float weight, int inttarget) {

        LadyDao ladyDao;
        List<Lady> prevList;
        ladyDao = new LadyDao(context);

        String strcond = "hiduke < '" + lady.getHiduke()
                + "'";
        String strorder = "hiduke DESC";
        if (inttarget == 1) {
            strcond += " AND weight1 <> ''";
        } else if (inttarget == 2) {
            strcond += " AND weight2  <> ''";
        } else {
            strcond += " AND weight > 0";
        }

        prevList = ladyDao.listOne(strcond, strorder);
        String[] retmark = {"", ""};
        String retmark1 = "nochage";
        float fCha = 0;
        float fPreWeight;
        if (prevList.size() > 0) {
            if (inttarget == 1) {
                fPreWeight = prevList.get(0).getWeight1f();
            } else if (inttarget == 2) {
                fPreWeight = prevList.get(0).getWeight2f();
            } else {
                fPreWeight = prevList.get(0).getWeight();
            }
            if (fPreWeight > 0 && weight > 0) {
                fCha = weight - fPreWeight;
                if (fPreWeight > weight) {
                    if (fPreWeight - weight > 0.2) {
                        retmark1 = "down2";
                    } else {
                        retmark1 = "down";
                    }
                } else if (fPreWeight < weight) {
                    if (fCha > 0.2) {
                        retmark1 = "up2";
                    } else {
                        retmark1 = "up";
                    }
                }
            }
        }
        retmark[0] = retmark1;
        String strval = "";
        DecimalFormat df2 = new DecimalFormat("#,###.##");
        if (fCha > 0) {
            double d = fCha;
            // Adding 5e-12 and flooring at nine decimals removes float noise before df2 rounds to
            // two places, so a float change of 0.099998 prints as 0.1.
            d += 0.000000000005;
            d = Math.floor(d * 1000000000) / 1000000000;
            strval += " (<font color=#FF0066>+" + df2.format(d) + FuncApp.mUnitofweight_name + "</font>)";
        } else if (fCha < 0) {
            double d = -1 * fCha;
            d += 0.000000000005;
            d = Math.floor(d * 1000000000) / 1000000000;
            strval += " (<font color=#3300FF>-" + df2.format(d) + FuncApp.mUnitofweight_name + "</font>)";
        } else {
            strval += " (-)";
        }
        retmark[1] = strval;

        return retmark;
    }

    /**
     * Same comparison as getUpDownMark on body-fat values, with a percent sign in the change text;
     * inttarget 2 uses bodyfatper2, and both other cases use bodyfatper.
     */
    private static String[] getUpDownMarkBfp(Context context, Lady lady, float weight, int inttarget) {

        LadyDao ladyDao;
        List<Lady> prevList;
        ladyDao = new LadyDao(context);

        String strcond = "hiduke < '" + lady.getHiduke()
                + "'";
        String strorder = "hiduke DESC";
        if (inttarget == 1) {
            strcond += " AND bodyfatper <> ''";
        } else if (inttarget == 2) {
            strcond += " AND bodyfatper2  <> ''";
        } else {
            strcond += " AND bodyfatper > 0";
        }

        prevList = ladyDao.listOne(strcond, strorder);
        String[] retmark = {"", ""};
        String retmark1 = "nochage";
        float fCha = 0;
        float fPreWeight;
        if (prevList.size() > 0) {
            if (inttarget == 1) {
                fPreWeight = prevList.get(0).getBodyfatperf();
            } else if (inttarget == 2) {
                fPreWeight = prevList.get(0).getBodyfatper2f();
            } else {
                fPreWeight = prevList.get(0).getBodyfatperf();
            }
            if (fPreWeight > 0 && weight > 0) {
                fCha = weight - fPreWeight;
                if (fPreWeight > weight) {
                    if (fPreWeight - weight > 0.2) {
                        retmark1 = "down2";
                    } else {
                        retmark1 = "down";
                    }
                } else if (fPreWeight < weight) {
                    if (fCha > 0.2) {
                        retmark1 = "up2";
                    } else {
                        retmark1 = "up";
                    }
                }
            }
        }
        retmark[0] = retmark1;
        String strval = "";
        DecimalFormat df2 = new DecimalFormat("#,###.##");
        if (fCha > 0) {
            double d = fCha;
            d += 0.000000000005;
            d = Math.floor(d * 1000000000) / 1000000000;
            strval += " (<font color=#FF0066>+" + df2.format(d) + "%</font>)";
        } else if (fCha < 0) {
            double d = -1 * fCha;
            d += 0.000000000005;
            d = Math.floor(d * 1000000000) / 1000000000;
            strval += " (<font color=#3300FF>-" + df2.format(d) + "%</font>)";
        } else {
            strval += " (-)";
        }
        retmark[1] = strval;

        return retmark;
    }

    /**
     * Selects the tapped cell; blank cells are ignored. The previous selection is first redrawn
     * with flipbln false, which resets its style without selecting it. Then day is taken from the
     * cell's text, selectedTask loads mSeleLady, and setToday highlights the cell, rebuilds the
     * gallery and, in mark mode, toggles the mark.
     */
    public void onClickText(View view, boolean bolLong) {

        TextView v = (TextView) view;
        if (v.getText().toString().equals("")) {
            return;
        }

        if (mSeleCalone != null) {
            try {
                day = Integer.parseInt(mSeleCalone.getText().toString());
                String strday = UtilString.dateformat(year, month, day);
                mTmpcal = UtilString.toCalendar(year, month, day,
                        mTmpcal);
                int intweek = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
                setToday(mSeleCalone, strday, year, month, day, intweek, false);
            } catch (Exception e) {
                android.util.Log.v("aaa", e.toString());
            }
        }

        mSeleCalone = v;
        day = Integer.parseInt(mSeleCalone.getText().toString());
        String strday = UtilString.dateformat(year, month, day);
        mTmpcal = UtilString.toCalendar(year, month, day,
                mTmpcal);
        int intweek = 0;
        try {
            intweek = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (Exception e) {
            android.util.Log.v("aaa", e.toString());
        }

        selectedTask();
        setToday(mSeleCalone, strday, year, month, day, intweek, true);

        mBolcalenLong = false;
        return;

    }


    /**
     * Draws the month of year and month into mViewNow. It finds the first column and last day,
     * loads the month's holidays, day memos, Osirase list, cycle row lists and Lady rows, sizes
     * each cell from the screen, and numbers and decorates each cell through setCalenColor.
     * Callers flip mViewNow first when a new page is wanted.
     */
    private void calcFields() {

        int lastDate;
        int firstDate;

        Calendar cal = Calendar.getInstance();

        cal.clear();
        cal.set(year, (month - 1), 1);
        firstDate = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK is 1 for Sunday, and the shift makes column 0 the configured first weekday.
        // Example: a month starting on Wednesday (4) with mStartweek_key 1 gives 3 + 6 = 9, and 9
        // % 7 = 2, so day 1 lands in column 2.
        firstDate = firstDate - 1 + (7 - FuncApp.mStartweek_key);
        firstDate = firstDate % 7;

        // One month forward then one day back lands on the month's last day, 30 for April.
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        lastDate = cal.get(Calendar.DAY_OF_MONTH);
        this.startDay = firstDate;
        this.lastDate = lastDate;

        mTmpcal = UtilString.toCalendar(year, month, day,
                mTmpcal);
        // When the selected day does not exist in this month and reading the calendar throws, day
        // is clamped to the last day, as when moving from a 31st into a 30-day month.
        try {
            int i = mTmpcal.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            day = lastDate;
        }


        String strstart, strend;
        strstart = UtilString.dateformat(year, month, 1);
        cal.set(year, (month - 1), 1);
        int iDays =
                cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        strend = UtilString.dateformat(year, month, iDays);
        mHolidayList = mFuncApp.getHoliday(this,
                strstart, strend);

        String strcond = "(" + "hiduke >= ?" +
                " and " + "hiduke <= ?"
                + ")";
        String[] strarray = {strstart, strend};
        mDayMemolist = mDayMemoDao.list(strcond, strarray, "hiduke");

        int nextyear, nextmonth;
        nextyear = year;
        // nexttarget is the first day of the month after next and bounds the cycle lists; month 11
        // gives month 1 of the next year.
        nextmonth = month + 2;
        if (nextmonth >= 13) {
            nextyear++;
            nextmonth = month + 2 - 12;
        }
        String nexttarget = UtilString.dateformat(nextyear, nextmonth, 1);
        mOsiraseList = mOsiraseDao.list(null, null, "jikanfrom,title,_id");

        strcond = "hiduke <= '" + nexttarget + "'";
        strcond += " AND (start = 'Y'" + " OR end = 'Y')";
        // Start or end rows up to that bound, newest first and capped at 8, feed the per-cell
        // loops in setCalenColor.
        mPreSeiriList = mLadyDao.listLimit(strcond, "hiduke DESC", 8);

        strcond = "hiduke <= '" + nexttarget + "'";
        strcond += " AND start = 'Y'";
        mPreSeiriStartList = mLadyDao.listLimit(strcond, "hiduke DESC", 8);

        strcond = "hiduke > '" + strend + "'";
        strcond += " AND (start = 'Y'" + " OR end = 'Y')";
        mNextSeiriList = mLadyDao.listLimit(strcond, "hiduke", 1);

        strcond = "(" + "hiduke >= ?" +
                " and " + "hiduke <= ?"
                + ")";
        strarray[0] = strstart;
        strarray[1] = strend;
        // tasklist holds the month's rows; getListSelecedAllTask filters it per day instead of
        // querying for each cell.
        List<Lady> tasklist = mLadyDao.list(strcond, strarray, "hiduke,_id");

        float startweight;
        startweight = FuncApp.mBaseWeight;

        float todayweight;
        strcond = "weight > 0";
        List<Lady> ladylist = mLadyDao.listOne(strcond, "hiduke DESC");
        float weightChange;
        // Shows the latest weight minus the base weight: 58.3 latest with base 60 shows -1.7. With
        // no weight rows the base weight itself is shown.
        if (ladylist.size() > 0) {
            todayweight = ladylist.get(0).getWeight();
            weightChange = todayweight - FuncApp.mBaseWeight;
        } else {
            weightChange = startweight;
        }

        mTextviewOther.setText(getText(R.string.after) + " " + UtilEtc.getCalcLocateString(df.format(weightChange)) + FuncApp.mUnitofweight_name);

        int[] viewWidth = {0, 0, 0, 0, 0, 0, 0};
        int iW = 0;
        int iRest;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the grid takes half the width. Example: 1080 px portrait gives iW 154
            // and iRest 2, so the loop adds one pixel to columns 0 and 1.
            iW = mviewWidth * 1 / 2 / 7;
            iRest = mviewWidth * 1 / 2 - iW * 7;
        } else {
            iW = mviewWidth / 7;
            iRest = mviewWidth - iW * 7;
        }
        // leftover pixels widen the first columns by one each
        for (; iRest > 0; iRest--) {
            viewWidth[iRest - 1] = 1;
        }

        double dVH, dH;

        // Row height is 40 percent of the screen height minus the ads layout height, split over
        // six rows: 1920 px with no ads gives 768 and rows of 128.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ads);
        if (mviewHeight <= 720) {
            dVH = mviewHeight - linearLayout.getLayoutParams().height;
            dVH = dVH * 0.4;
        } else {
            dVH = mviewHeight - linearLayout.getLayoutParams().height;
            dVH = dVH * 0.4;
        }
        dH = dVH / 6;
        int viewHeight = 0;
        viewHeight = (int) dH;

        TableRow tableRow = (TableRow) mViewNow.findViewById(R.id.rowlayoutcal);
        tableRow.setBackgroundResource(getResources().getIdentifier(mImageBack[FuncApp.mBackImage_key][0], "drawable", getPackageName()));

        // The week-button area spans two columns, and the week and icon buttons each take one
        // column at row height on both pages.
        LinearLayout weekButtonLayout = (LinearLayout) mViewNow.findViewById(R.id.linearlayoutweekbutton);
        weekButtonLayout.setOnClickListener(weekClickListener);
        weekButtonLayout.getLayoutParams().width = iW * 2;
        weekButtonLayout.getLayoutParams().height = viewHeight;

        btnWeek1.getLayoutParams().width = iW;
        btnWeek2.getLayoutParams().width = iW;
        btnWeek1.getLayoutParams().height = viewHeight;
        btnWeek2.getLayoutParams().height = viewHeight;
        btnIconset1.getLayoutParams().width = iW;
        btnIconset1.getLayoutParams().height = viewHeight;
        btnIconset2.getLayoutParams().width = iW;
        btnIconset2.getLayoutParams().height = viewHeight;

        UtilString.toCalendar(mSeleLady.getHiduke(), mTmpcal);

        int weekIndex = 0;
        int weekcnt = 0;

        // Visits the 42 cells: row 0 also writes the weekday titles, then each cell and its icons
        // are sized from viewHeight and the column width.
        for (int rowi = 0; rowi < mCellsId.length; rowi++) {
            for (int colj = 0; colj < mCellsId[rowi].length; colj++) {
                mBolOneDayDone = false;

                // wi is the weekday shown in this column, 0 for Sunday; mStartweek_key 1 makes
                // column 0 Monday.
                int wi = (FuncApp.mStartweek_key + colj) % 7;

                TextView ve;
                if (mViewNow == mViewcal1) {
                    ve = cells[0][rowi][colj];
                } else {
                    ve = cells[1][rowi][colj];
                }

                if (rowi == 0) {
                    TextView ce = new TextView(this);
                    switch (colj) {
                        case 0:
                            ce = (TextView) mViewNow.findViewById(R.id.caltitle01);
                            break;
                        case 1:
                            ce = (TextView) mViewNow.findViewById(R.id.caltitle02);
                            break;
                        case 2:
                            ce = (TextView) mViewNow.findViewById(R.id.caltitle03);
                            break;
                        case 3:
                            ce = (TextView) mViewNow.findViewById(R.id.caltitle04);
                            break;
                        case 4:
                            ce = (TextView) mViewNow.findViewById(R.id.caltitle05);
                            break;
                        case 5:
                            ce = (TextView) mViewNow.findViewById(R.id.caltitle06);
                            break;
                        case 6:
                            ce = (TextView) mViewNow.findViewById(R.id.caltitle07);
                            break;
                        default:
                            break;
                    }
                    ce.setText(getText(ConstApp.WEEKNANME[wi]));
                    switch (wi) {
                        case 0:
                            ce.setTextColor(FuncApp.mFontSunColor);
                            ce.setBackgroundColor(Color.parseColor("#DCDDDD"));
                            break;
                        case 1:
                            ce.setTextColor(Color.WHITE);
                            ce.setBackgroundColor(Color.parseColor("#F99BDD"));
                            break;
                        case 2:
                            ce.setTextColor(Color.WHITE);
                            ce.setBackgroundColor(Color.parseColor("#B5B5B6"));
                            break;
                        case 3:
                            ce.setTextColor(Color.WHITE);
                            ce.setBackgroundColor(Color.parseColor("#B3DD6B"));
                            break;
                        case 4:
                            ce.setTextColor(Color.WHITE);
                            ce.setBackgroundColor(Color.parseColor("#B5B5B6"));
                            break;
                        case 5:
                            ce.setTextColor(Color.WHITE);
                            ce.setBackgroundColor(Color.parseColor("#F8B62D"));
                            break;
                        case 6:
                            ce.setTextColor(FuncApp.mFontSatColor);
                            ce.setBackgroundColor(Color.parseColor("#DCDDDD"));
                            break;
                        default:
                            break;
                    }

                    ce.setWidth(viewWidth[colj] + iW);
                    setTextSize(ce);
                }

                RelativeLayout r = (RelativeLayout) ve.getParent();
                r.getLayoutParams().width = viewWidth[colj] + iW;
                r.getLayoutParams().height = viewHeight;
                r.setBackgroundResource(R.drawable.oneback);

                TextView cd = (TextView) ((View) ve.getParent()).findViewById(
                        R.id.calday);
                cd.setBackgroundResource(0);

                TextView ct = (TextView) ((View) ve.getParent()).findViewById(
                        R.id.calcell);
                setTextSize(cd);
                ct.setTextColor(Color.parseColor("#00000000"));

                ct.getLayoutParams().height = viewHeight;

                ImageView ci = (ImageView) ((View) ve.getParent()).findViewById(
                        R.id.calcellimgrt);
                ImageView cim = (ImageView) ((View) ve.getParent()).findViewById(
                        R.id.calcellimgrm);
                ImageView cib = (ImageView) ((View) ve.getParent()).findViewById(
                        R.id.calcellimgrb);
                ImageView cimm = (ImageView) ((View) ve.getParent()).findViewById(
                        R.id.calcellimgmm);
                ImageView cimgl = (ImageView) ((View) ve.getParent()).findViewById(
                        R.id.calcellimg);
                ImageView cimage = (ImageView) ((View) ve.getParent()).findViewById(
                        R.id.calcellimglt);

                ImageView cimg3 = (ImageView) ((View) ve.getParent()).findViewById(
                        R.id.calcellimg3);
                ImageView cimg2 = (ImageView) ((View) ve.getParent()).findViewById(
                        R.id.calcellimg2);
                TextView cl = (TextView) ((View) ve.getParent()).findViewById(
                        R.id.calcelllt);
                TextView cb = (TextView) ((View) ve.getParent()).findViewById(
                        R.id.calcellrb);

                // Icon sizes are fixed fractions of the row height: a third for the right-side
                // icons, 0.8 for the main icon, and 0.4 for the corner text and middle icon.
                ci.getLayoutParams().height = viewHeight / 3;
                ci.getLayoutParams().width = viewHeight / 3;
                cim.getLayoutParams().height = viewHeight / 3;
                cim.getLayoutParams().width = viewHeight / 3;
                cib.getLayoutParams().height = viewHeight / 3;
                cib.getLayoutParams().width = viewHeight / 3;
                cimgl.getLayoutParams().height = (int) (viewHeight * 0.8);
                cimgl.getLayoutParams().width = (int) (viewHeight * 0.8);
                cimage.getLayoutParams().height = viewHeight / 6;
                cimage.getLayoutParams().width = viewHeight / 3;

                cimg2.getLayoutParams().height = viewHeight / 2;
                cimg2.getLayoutParams().width = (viewWidth[colj] + iW) / 3;
                cimg3.getLayoutParams().height = viewHeight / 3;
                cimg3.getLayoutParams().width = viewHeight / 2;

                cl.getLayoutParams().height = (int) (viewHeight * 0.4);
                cl.getLayoutParams().width = (int) (viewHeight * 0.4);
                cb.getLayoutParams().height = viewHeight * 5 / 12;

                cimm.getLayoutParams().height = (int) (viewHeight * 0.4);
                cimm.getLayoutParams().width = (int) (viewHeight * 0.4);


                // A cell holds a day when its index minus startDay runs from 0 to lastDate minus
                // 1. Example: startDay 2 with row 1, column 3 gives index 10 and day 9.
                int iday = (rowi * mCellsId[rowi].length
                        + colj) - this.startDay + 1;
                if ((rowi * mCellsId[rowi].length
                        + colj) - this.startDay >= 0
                        && this.lastDate + this.startDay
                        - (rowi * mCellsId[rowi].length
                        + colj) > 0) {
                    String strday = UtilString.dateformat(year, month, iday);

                    // weekIndex starts at day 1's DAY_OF_WEEK, since cal still holds day 1, and
                    // counts up, wrapping from 7 to 1 and raising weekcnt; weekcnt starts at day
                    // 1's WEEK_OF_MONTH.
                    if (weekIndex == 0) {
                        weekIndex = cal.get(Calendar.DAY_OF_WEEK);
                    } else {
                        weekIndex++;
                        if (weekIndex > 7) {
                            weekcnt++;
                            weekIndex = 1;
                        }
                    }
                    if (weekcnt == 0) {
                        weekcnt = cal.get(Calendar.WEEK_OF_MONTH);
                    }
                    ve.setText(String.valueOf(iday));
                    cd.setText(String.valueOf(iday));
                    cd.setTag(R.string.keyday, String.valueOf(iday));

                    // The first call draws the day with no record; a second call with the first
                    // row shown on that day adds its data on top.
                    setCalenColor(ve, strday, null, year, month, iday, 0, 0, 0, wi);

                    List<Lady> ladylistarray = null;
                    ladylistarray = getListSelecedAllTask(iday, false, tasklist);

                    if (ladylistarray.size() > 0) {
                        setCalenColor(ve, strday, ladylistarray.get(0), year, month, iday, weekIndex, weekcnt, iDays, wi);
                    }

                } else {
                    // Cells outside the month are reset and their texts and day tag emptied.
                    setCalenColor(ve, null, null, 0, 0, 0, 0, 0, 0, 0);

                    ve.setText("");
                    cd.setText("");
                    cd.setTag(R.string.keyday, "");
                }

            }
        }

    }


	/**
	 * カレンダーデーター
	 */
	public void setData(int aCalNo) {
		// Mark mode is turned off for the redraw so neither selectedTask nor setToday toggles
		// marks; it is restored at the end.
		mModeTmp = mMode;
		mMode = false;
		selectedTask();
		// INICAL redraws in place. Every other code swaps to the other calendar view, including
		// codes that leave the date unchanged.
		if (aCalNo != INICAL) {
			if (mViewNow == mViewcal1) {
				mViewNow = mViewcal2;
			} else {
				mViewNow = mViewcal1;
			}
		}

		// NEXTCALNUM and PREVCALNUM move a year; NEXTCAL and PREVCAL move a month with rollover,
		// so December with NEXTCAL becomes January of the next year and January with PREVCAL
		// becomes December of the year before.
		if (aCalNo == NEXTCALNUM) {
			year += 1;
		}
		if (aCalNo == PREVCALNUM) {
			year -= 1;
		}
		if (aCalNo == NEXTCAL) {
			month += 1;
			if (month >= 13) {
				year += 1;
				month = 1;
			}
		}

		if (aCalNo == PREVCAL) {
			month -= 1;
			if (month <= 0) {
				year -= 1;
				month = 12;
			}
		}

		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		String countryCode = getResources().getConfiguration().locale
		.getCountry();
		TextView textViewYear = (TextView) findViewById(R.id.txtYear);
		TextView textViewMonth = (TextView) findViewById(R.id.txtMonth);
		// In the JP locale year and month get suffixes after yyyy and M; other locales show yyyy
		// and the full month name.
		if (countryCode.equals("JP")) {
			// 日本語
			textViewYear.setText(new SimpleDateFormat("yyyy").format(mTmpcal
					.getTime())
					+ "年");
			textViewMonth.setText(new SimpleDateFormat("M").format(mTmpcal
					.getTime())
					+ "月");
		} else {
			// 英語などその他言語
			textViewYear.setText(new SimpleDateFormat("yyyy").format(mTmpcal
					.getTime()));
			textViewMonth.setText(new SimpleDateFormat("MMMM").format(mTmpcal.getTime()));
		}
		textViewMonth.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		textViewYear.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		setTextSize(textViewMonth);
		setTextSize(textViewYear);
		calcFields();
		// selectedTask runs again after drawing so mSeleLady and the memo match the new month and
		// the possibly clamped day.
		selectedTask();
		mMode = mModeTmp;
	}

	/**
	 * 選択したタスクを取得
	 */
	private List<Lady> getListSelecedAllTask(int aDay, boolean aBolOneDay,
			List<Lady> aListLady) {

		// Returns the Lady rows CalenUtil.chkCalen shows on aDay of the displayed month. With a
		// null list it queries that date itself; calcFields passes the month's rows instead. A day
		// beyond the month is clamped to the last day, which also rewrites the field day.
		List<Lady> returnTask = new ArrayList<Lady>();
		String whereStrings = "";

		// ターゲットデーター
		String displayDate = UtilString.dateformat(year, month, aDay);

		// 今日の日付 選択日付
		mTmpcal = UtilString.toCalendar(year, month, aDay, mTmpcal);

		// --------------
		// 今日の 曜日を取得
		// --------------
		int nowDayYobi = 0;
		int week_num = 0;
		try {
			nowDayYobi = mTmpcal.get(Calendar.DAY_OF_WEEK);
			week_num = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		} catch (Exception e) {
			// 日付が月末を超える場合は末日に合わせる
			mTmpcal.set(year, month - 1, 1);
			day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			aDay = day;
			displayDate = UtilString.dateformat(year, month, aDay);
			mTmpcal.set(year, month - 1, day);
			nowDayYobi = mTmpcal.get(Calendar.DAY_OF_WEEK);
			week_num = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		}

		mTmpcal = UtilString.toCalendar(year, month, aDay, mTmpcal);

		// --------------
		// 今月の末日 を取得
		// --------------
		int intYear = year;
		int intMonth = month;

		int intDay = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// --------------
		// listTask
		// --------------
		List<Lady> listTask = aListLady;
		if (listTask == null) {
			whereStrings = "hiduke = ?";
			String whereArgs[] = { displayDate };

			listTask = mLadyDao.list(whereStrings, whereArgs, "hiduke,_id");
		}

		// mBolOneDayDone is true only while rows are checked here and is false again before
		// returning.
		mBolOneDayDone = true;

		// --------------
		// データー存在チェック
		// --------------
		for (int i = 0; i < listTask.size(); i++) {
			// カレンダー
			Boolean blnDisp = CalenUtil.chkCalen(listTask.get(i), intYear,
					intMonth, aDay, nowDayYobi, week_num, intDay);
			if (blnDisp) {
				returnTask.add(listTask.get(i));
			}
		}

		mBolOneDayDone = false;

		return returnTask;
	}

	/** selectedTask **/
    @SuppressWarnings("deprecation")
	public void selectedTask() {

        // Loads the selected day's first row into mSeleLady, or an empty Lady, and writes the memo
        // HTML: one block each for weight1 and weight2, then the content, or R.string.newmsg when
        // nothing is there.
        List<Lady> listTask = this.getListSelecedAllTask(day, true, null);

        if (listTask.size() > 0) {

            mSeleLady = listTask.get(0);
        } else {
            mSeleLady = new Lady();
        }

        mTextviewMemo.setTextColor(FuncApp.mCalendertitle_Fontcolor);

        String createHtml = "";

        if (!mSeleLady.getWeight1().equals("")) {
            createHtml += getWeightInfo(this, mSeleLady, 1);
            createHtml += "<br/>";
            createHtml += "<img src=\"ladys_line\"/>";
            createHtml += "<br/>";
        }

        if (!mSeleLady.getWeight2().equals("")) {

            createHtml += getWeightInfo(this, mSeleLady, 2);
            createHtml += "<br/>";
            createHtml += "<img src=\"ladys_line\"/>";
            createHtml += "<br/>";
        }

        if (!mSeleLady.getContent().equals("")) {
        	// The content is escaped with htmlEncode before the markup built here is placed around
        	// it.
        	String str = TextUtils.htmlEncode(mSeleLady.getContent());

            // With FuncApp.mIsMsgkaigyo, newlines become <br/>; single-line content gets the
            // square2 icon in front and multi-line content none. Without it, the escaped text
            // keeps its newlines.
            if (FuncApp.mIsMsgkaigyo) {

            	String[] ary = str.split("\n");

            	String replaceStr = str.replaceAll("\n", "<br/> ");

            	// 複数行チェック
            	if (ary.length > 1) {
            		createHtml += replaceStr;
            		createHtml += "<br/>";
            	} else {
            		createHtml += "<img src=\"drawable/square2\"/>";
            		createHtml += replaceStr;
            		createHtml += "<br/>";
            	}

            } else {
                createHtml += "<img src=\"drawable/square2\"/>";
        		createHtml += str;
        		createHtml += "<br/>";
            }
        }

        if (createHtml.equals("")) {
            createHtml += getText(R.string.newmsg);
        }

        mTextviewMemo.setText(FuncApp.getFromHtml(this, createHtml, mviewWidth));
    }

	/** getWeightInfo **/
	public static String getWeightInfo(Context aContext, Lady aLady,
			int aBun) {

        // Builds one weight line: aBun 1 uses weight1 and bodyfatper with the morning drawable, 2
        // uses weight2 and bodyfatper2 with the night drawable, anything else weight and
        // bodyfatper. It adds the changes from getUpDownMark and getUpDownMarkBfp, the BMI, and
        // the kcal sum of the row's LadyDetail entries when above 0.
        LadyDetailDao detailDao = new LadyDetailDao(aContext);

		float value = 0;
		float bodyfat = 0;
		String bun = "";

		if (aBun == 1) {
			value = aLady.getWeight1f();
			bodyfat = aLady.getBodyfatperf();
			bun += "<img src=\"drawable/morning\"/>";
		} else if (aBun == 2) {
			value = aLady.getWeight2f();
			bodyfat = aLady.getBodyfatper2f();
			bun += "<img src=\"drawable/night\"/>";
		} else {
			value = aLady.getWeight();
			bodyfat = aLady.getBodyfatperf();
		}

        LadyDetail detailSum = detailDao.sumGroup("shopid= ?",
                        new String[] { String.valueOf(aLady.getRowid()) });

        // カロリー
        float calorie = detailSum.getCalorie();
        String sCalorie = "";
        if (calorie > 0) {
            sCalorie = "  " + df.format(calorie) + "kcal";
        }
		// BMI計算
		// 体重 / (身長 * 身長)
		double tmpHW = FuncApp.getKg(value) / ((FuncApp.getCm(FuncApp.mBaseHeight) / 100) * (FuncApp.getCm(FuncApp.mBaseHeight) / 100));
		// BMI is mass over height in metres squared, after FuncApp.getKg and getCm; 60 and 160
		// give 60 / 2.56 = 23.4375, shown as 23.44.
		String bmi = df.format(tmpHW);

		String[] mark = MainActivity.getUpDownMark(aContext, aLady, value, aBun);
		String[] markBodyFat = getUpDownMarkBfp(aContext, aLady, bodyfat, aBun);
		String strBodyFat = "";
		if (bodyfat > 0) {
			strBodyFat = "  "
			+ df.format(bodyfat) + "%" + markBodyFat[1];
		}

		String ret = bun
		+ df.format(value) + FuncApp.mUnitofweight_name + mark[1] + strBodyFat
		+ "  BMI:" + bmi + sCalorie;

		if (!mark[0].equals("")) {
			ret = "<img src=\"drawable/" + mark[0] + "\"/>" + ret;
		}

		return ret;
	}

	/**
	 * getListMemo
	 *
	 * @param aContext
	 * @param aListOsirase
	 * @param year
	 * @param month
	 * @param day
	 * @return 指定日の表示データー
	 */
	public static List<Todo> getListMemo(Context aContext,
			List<Osirase> aListOsirase, int year, int month, int day) {

		int week_num = 0;
		int nowDayYobi = 0;
		Calendar cal = Calendar.getInstance();
		TodoDao todoDao = new TodoDao(aContext);
		String displayDate = UtilString.dateformat(year, month, day);
		String whereStrings = "";

		// --------------
		// 今日の 曜日を取得
		// --------------
		int dayOfWeekInMonth = 0;
		cal = UtilString.toCalendar(year, month, day, cal);
		try {

			nowDayYobi = cal.get(Calendar.DAY_OF_WEEK);
			week_num = cal.get(Calendar.WEEK_OF_MONTH);
			dayOfWeekInMonth = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

		} catch (Exception e) {

			// 日付が月末を超える場合は末日に合わせる
			cal.set(year, month - 1, 1);
			int tDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			day = tDay;
			displayDate = UtilString.dateformat(year, month, day);
			cal.set(year, month - 1, tDay);
			nowDayYobi = cal.get(Calendar.DAY_OF_WEEK);
			week_num = cal.get(Calendar.WEEK_OF_MONTH);
			dayOfWeekInMonth = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		}

		// --------------
		// 今月の末日を取得
		// --------------
		cal = UtilString.toCalendar(year, month, day, cal);
		int intDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// --------------
		// listTask
		// --------------
		whereStrings = "hiduke = ?";
		String whereArgs[] = { displayDate };
		List<Todo> listTask = todoDao.list(whereStrings, whereArgs,
				"hiduke,jikanfrom,_id");

		List<Todo> returnTask = new ArrayList<Todo>();

		// --------------
		// お知らせデーター
		// --------------
		if (aListOsirase != null) {
			for (Osirase osirase : aListOsirase) {

				// カレンダー
				Boolean blnDisp = CalenUtil.chkCalen(osirase, year, month, day, nowDayYobi, week_num,
						dayOfWeekInMonth, intDay);
				if (blnDisp) {
					// --------------
					// データー存在チェック
					// --------------
					Todo dispData = null;
					for (Todo taskdata : listTask) { // Todo
						if (taskdata.getIdmedicine().equals(
								osirase.getRowid())) {
							dispData = taskdata;
							break;
						}
					}
					if (dispData == null) {
						dispData = new Todo();
						dispData.setTitle(osirase.getTitle());
						dispData.setIdmedicine(osirase.getRowid());
						dispData.setHiduke(displayDate);
						dispData.setJikanFrom(osirase.getJikanFrom());
						dispData.setJikanTo(osirase.getJikanTo());
						dispData.setIcon(osirase.getIcon());
					}
					returnTask.add(dispData);
				}
			}
		}

		// --------------
		// フリーデーター
		// --------------
		if (listTask != null) {
			for (Todo taskdata : listTask) {
				if (taskdata.getHiduke().equals(displayDate)) {

					boolean mChk = false;
					if (aListOsirase != null) {
						for (Osirase osirase : aListOsirase) {
							if (taskdata.getIdmedicine().equals(osirase.getRowid())) {
								mChk = true;
								break;
							}
						}
					}

					if (!mChk) {
						returnTask.add(taskdata);
					}

				}
			}
		}

		return returnTask;
	}

	/** outHcheck **/
	public static String outHcheck(Lady aLady, Context ctx) {

		// Builds an HTML line for one record: ketuatu as first / second, the two weights, the two
		// body-fat values, then labels from the pipe-separated hcheck field.
		String str = "";

		if (!aLady.getKetuatu1().equals("")) {
			str += ctx.getText(R.string.ketuatu) + ":";
			str += aLady.getKetuatu1() + " / " + aLady.getKetuatu2();

			str += "&nbsp;&nbsp;";
		}

		// Concatenating both values tests whether either is set; the first is printed even when
		// empty, and the second follows after a comma when present.
		String strWeight = aLady.getWeight1() + aLady.getWeight2();

		if (!strWeight.equals("")) {
			str += ctx.getText(R.string.weight2) + ":" + aLady.getWeight1();
			if (!aLady.getWeight2().equals("")) {
				str += " , " + aLady.getWeight2();
			}
			str += "&nbsp;&nbsp;";
		}

		String strBodyfatper = aLady.getBodyfatper() + aLady.getBodyfatper2();

        if (!strBodyfatper.equals("")) {
            str += ctx.getText(R.string.bodyfatper) + ":" + aLady.getBodyfatper();
            if (!aLady.getBodyfatper2().equals("")) {
                str += " , " + aLady.getBodyfatper2();
            }
            str += "&nbsp;&nbsp;";
        }

		// Field 1 goes through outSyojyoSub as a level from 1 to 3; fields 0 and 2 to 14 add their
		// label when "1". Example: "1|2|0" gives the hcheck1 label, then the hcheck2 label with
		// ":2".
		String[] hchecks1 = aLady.getHcheck().split("\\|");
		for (int i = 0; i < hchecks1.length; i++) {
			if (i == 0) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck1) + "&nbsp;&nbsp;";
				}
			} else if (i == 1) {
				str += outSyojyoSub(hchecks1[i], R.string.hcheck2, ctx);
			} else if (i == 2) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck3) + "&nbsp;&nbsp;";
				}
			} else if (i == 3) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck4) + "&nbsp;&nbsp;";
				}
			} else if (i == 4) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck5) + "&nbsp;&nbsp;";
				}
			} else if (i == 5) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck6) + "&nbsp;&nbsp;";
				}
			} else if (i == 6) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck7) + "&nbsp;&nbsp;";
				}
			} else if (i == 7) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck8) + "&nbsp;&nbsp;";
				}
			} else if (i == 8) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck9) + "&nbsp;&nbsp;";
				}
			} else if (i == 9) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck10) + "&nbsp;&nbsp;";
				}
			} else if (i == 10) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck11) + "&nbsp;&nbsp;";
				}
			} else if (i == 11) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck12) + "&nbsp;&nbsp;";
				}
			} else if (i == 12) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck13) + "&nbsp;&nbsp;";
				}
			} else if (i == 13) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck14) + "&nbsp;&nbsp;";
				}
			} else if (i == 14) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck15) + "&nbsp;&nbsp;";
				}
			}
		}
		str = str.replaceAll("\n", " ");

		return str;
	}

	/** outSyojyo **/
	public static String outSyojyo(Lady aLady, Context ctx) {

		// Maps up to ten pipe-separated levels to labels syojyo1 to syojyo10 through outSyojyoSub;
		// further fields are ignored.
		String str = "";

		String[] hchecks1 = aLady.getSyojyo().split("\\|");
		for (int i = 0; i < hchecks1.length; i++) {
			if (i == 0) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo1, ctx);
			} else if (i == 1) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo2, ctx);
			} else if (i == 2) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo3, ctx);
			} else if (i == 3) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo4, ctx);
			} else if (i == 4) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo5, ctx);
			} else if (i == 5) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo6, ctx);
			} else if (i == 6) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo7, ctx);
			} else if (i == 7) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo8, ctx);
			} else if (i == 8) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo9, ctx);
			} else if (i == 9) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo10, ctx);
			}
		}

		str = str.replaceAll("\n", " ");

		return str;
	}

	/** outSyojyoSub **/
	public static String outSyojyoSub(String aGetSyojyo, int resource,
			Context ctx) {
		// Only "1", "2" and "3" produce output, as the label, a colon, the level and two
		// non-breaking spaces; any other value gives "".
		String ret = "";
		if (aGetSyojyo.equals("1")) {
			ret = ctx.getText(resource) + ":1" + "&nbsp;&nbsp;";
		} else if (aGetSyojyo.equals("2")) {
			ret = ctx.getText(resource) + ":2" + "&nbsp;&nbsp;";
		} else if (aGetSyojyo.equals("3")) {
			ret = ctx.getText(resource) + ":3" + "&nbsp;&nbsp;";
		}
		return ret;
	}

	/** outListString **/
	public static String outListString(Context aContext, List<Todo> listTask) {

		String retHtml = "";
		String lastHtml = "";

		int imgCount = 0;

		if (listTask.size() > 0) {
			for (Todo t : listTask) {
				lastHtml = "";
				imgCount = 0;

				// --------------------------------
				// id
				// --------------------------------
				if (t.getIcon().equals("")) {
					if (t.getIdmedicine() > 0) {
						lastHtml += "<img src=\"alarm" + "\">";
					} else {
						lastHtml += "<img src=\"" + mMonthId[FuncApp.mImage_key][t.getHidukem() - 1][0]  + "\">";
					}
				} else {

					lastHtml += "<img src=\"" + t.getIcon() + "\">";
				}

				if (t.getCheckm().equals("Y")) {
					lastHtml += "<img src=\"" + "check_ons" + "\">";
				}

				lastHtml += t.getTitle();

				if (!t.getJikanFrom().equals("")) {
					if (!lastHtml.equals("")) {
						// 時間表示
						lastHtml += "<br>";
					}
					lastHtml += t.getJikanFrom();
				}
				if (!t.getJikanTo().equals("")) {
					lastHtml += " - " + t.getJikanTo();
				}

				// 備考 1行目
				String[] ary2 = t.getContent().split("\n");

				if (!t.getContent().equals("")) {
					if (t.getJikanFrom().equals("")) {
						lastHtml += "<br>";
					}
					if (ary2.length > 0) {
						lastHtml += " " + ary2[0];
					} else {
						lastHtml += " " + t.getContent();
					}
				}

				// Thumbnails are APPDIR + backid + a1s.jpg and a2s.jpg; when a1s exists, a2s
				// follows on the same line after a space, otherwise it starts a new line.
				File file1 = new File(MainActivity.APPDIR + t.getBackid()
						+ "a1s.jpg");
				if (file1.exists()) {
					lastHtml += "<br>";
					lastHtml += "<img src=\"" + MainActivity.APPDIR + t.getBackid()
					+ "a1s.jpg\">";
				} else {
					imgCount++;
				}

				File file2 = new File(MainActivity.APPDIR + t.getBackid()
						+ "a2s.jpg");
				if (file2.exists()) {
					if (imgCount < 1) {
						lastHtml += "&nbsp;";
					} else {
						lastHtml += "<br>";
					}
					lastHtml += "<img src=\"" + MainActivity.APPDIR + t.getBackid()
					+ "a2s.jpg\">";
				}

				retHtml += lastHtml;
				retHtml += "<br>";
				retHtml += "<img src=\"ladys_line\">";
				retHtml += "<br>";

			}
		}
		return retHtml;
	}

	/**
	 * @return kibunStr
	 **/
	public static String outKibunString(Lady aLady) {
		// Each pipe-separated value from 1 to 10 adds the matching smile image; other values add
		// nothing.
		String str = "";
		String[] kibuns1 = aLady.getKibun().split("\\|");
		for (int i = 0; i < kibuns1.length; i++) {
			if (kibuns1[i].equals("1")) {
				str += "<img src=\"smile1" + "\">";
			}
			if (kibuns1[i].equals("2")) {
				str += "<img src=\"smile2" + "\">";
			}
			if (kibuns1[i].equals("3")) {
				str += "<img src=\"smile3" + "\">";
			}
			if (kibuns1[i].equals("4")) {
				str += "<img src=\"smile4" + "\">";
			}
			if (kibuns1[i].equals("5")) {
				str += "<img src=\"smile5" + "\">";
			}
			if (kibuns1[i].equals("6")) {
				str += "<img src=\"smile6" + "\">";
			}
			if (kibuns1[i].equals("7")) {
				str += "<img src=\"smile7" + "\">";
			}
			if (kibuns1[i].equals("8")) {
				str += "<img src=\"smile8" + "\">";
			}
			if (kibuns1[i].equals("9")) {
				str += "<img src=\"smile9" + "\">";
			}
			if (kibuns1[i].equals("10")) {
				str += "<img src=\"smile10" + "\">";
			}
		}
		return str;
	}


    /**
     * 
     * 他画面からの戻り処理
     * @param requestCode リクエストコード
     * @param resultCode 結果
     * @param intent インテント
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Handles returns by request code: 3 and 4 redraw, LIST_ID moves to the returned date, 0
        // and 1 with RESULT_OK reload the edited row, PREFERENCE_ID reloads settings and alarms,
        // and the camera codes store a new picture.
        super.onActivityResult(requestCode, resultCode, intent);
        Bundle extras = null;

        // Cleared before onResume runs, so returning from the app's own screens does not ask for
        // the password.
        mIsHomeBtn = false;

		if (requestCode == 3) {
            setData(INICAL);
		}
		if (requestCode == 4) {
		    setData(INICAL);
		}
		if (requestCode == LIST_ID) {	// 日付選択
		    if (intent != null) {
                extras = intent.getExtras();
                if (extras != null) {
                    String hiduke = extras.getString("KEY_HIDUKE");
                    if (hiduke != null && !hiduke.equals("")) {
                        // KEY_HIDUKE must be yyyy-MM-dd: characters 0 to 3, 5 to 6 and 8 to 9 give
                        // year, month and day.
                        year = Integer.parseInt(hiduke.substring(0, 4));
                        month = Integer.parseInt(hiduke.substring(5, 7));
                        day = Integer.parseInt(hiduke.substring(8, 10));
                        editPreference();
                        setData(INICAL);
                    }
                }
		    }
		}

	    // ----------------------------------------------------
	    // 選択された日記データを読み込む
	    // ----------------------------------------------------
        if ((requestCode == 1 && resultCode == RESULT_OK) || (requestCode == 0 && resultCode == RESULT_OK)) {

            extras = intent.getExtras();
            if (extras != null) {

                // KEY_ROWID must come back as a String; getString would return null for a long
                // extra and Long.valueOf then throws.
                long lid = Long.valueOf(extras.getString("KEY_ROWID"));
                mSeleLady = mLadyDao.load(lid);

                setData(INICAL);
            }

        }

        // ----------------------------------------------------
        // オプションの画面処理
        // ----------------------------------------------------
        if (requestCode == PREFERENCE_ID) {

            // preference の設定値を取得する
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            mScreen = pref.getString("screen_key", "2"); // データ読み取り
            // PREFERENCE_ID is used by both the settings screen and the mark settings screen, so
            // both reload every preference and recompute the fields.
            FuncApp.getSharedPreferences(pref, MainActivity.this);

            UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
            setAlarm();

            calcFields();
        }

        /*
         * カメラ撮影
         */
        if (resultCode == RESULT_OK && (requestCode == PHOTON_ID || requestCode == PHOTO_ID)) {
            // A saved Lady row for the date is needed first. When year is 0 the date resets to
            // today and an existing row for today is loaded; a row still missing is saved with
            // empty weight, body-fat and content values.
            try {

                // ----------------------------------------------------
                // 日記データがない場合は、空の Lady オブジェクトを作成する
                // ----------------------------------------------------
                if ((mSeleLady == null) || (mSeleLady.getRowid() == null)) {
                    if ( year == 0 ) {
                        year = Calendar.getInstance().get(Calendar.YEAR);
                        month = Calendar.getInstance().get(Calendar.MONTH) +1;
                        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                        String ladyhiduke = UtilString.dateformat(year, month, day);

                        // 日付の日記のデータがあるか調べる。
                        List<Lady> ladyList = mLadyDao.list(
                                "hiduke = ?", new String[] {ladyhiduke},null);
                        if ( ladyList.size() > 0 ) {
                            mSeleLady = mLadyDao.load(ladyList.get(0).getRowid());
                        } else {
                            mSeleLady = new Lady();
                        }
                    }
                    if ((mSeleLady == null) || (mSeleLady.getRowid() == null)) {
                        String diety = UtilString.dateformat(year, month, day);
                        Lady lady = new Lady();
                        lady.setTitle("0");
                        lady.setContent("");
                        lady.setHiduke(diety);
                        lady.setWeight1("");
                        lady.setBodyfatper("");
                        lady.setWeight2("");
                        lady.setBodyfatper2("");
                        mSeleLady = mLadyDao.save(lady);
                    }
                }

                // カメラ処理
                String fileName = "ini.jpg";
                String fileName2 = "inis.jpg";
                // A LadyDetail row is saved before the picture because its picid, the current
                // maximum plus 1, and FuncApp.getPicnum give the picture's file name.
                LadyDetail ladyd = new LadyDetail();
                ladyd.setDietid(mSeleLady.getRowid());
                ladyd.setName("");
                Calendar cal = Calendar.getInstance();
                ladyd.setJikan(new SimpleDateFormat("HH:mm").format(cal.getTime()));
                ladyd.setCalorie(0.0f);
                ladyd.setPicid(mLadyDetailDao.getMaxId() + 1L);
                ladyd = mLadyDetailDao.save(ladyd);
                String fileName3 = FuncApp.getPicnum(ladyd) + ".jpg";
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;

            	// PHOTON_ID decodes the path the camera returned when UtilImage.getMediaPath
            	// resolves it; otherwise it decodes the ini.jpg the camera wrote to, reading its
            	// angle from UtilImage.getDegreesPhoto first. An angle above 0 is applied before
            	// saving as APPDIR plus the numbered name.
            	if(requestCode == PHOTON_ID) {
            		Bitmap bmp;
                    int degree = 0;
            		String path = APPDIR + "ini.jpg";
            		if (Build.VERSION.SDK_INT >= 24) {
            		    path = getFilesDir() + "/work/ini.jpg";
            		}
            		if (intent != null && intent.getData() != null) {
            			if (UtilImage.getMediaPath(intent.getData(), this) != null) {
                    	    bmp = UtilImage.sampleSizeOpenBitmap(UtilImage.getMediaPath(intent.getData(), this), mOpts);
            			} else {
                            degree = UtilImage.getDegreesPhoto(path);
            			    bmp = UtilImage.sampleSizeOpenBitmap(path, mOpts);
            			}
                    } else {
                        degree = UtilImage.getDegreesPhoto(path);
                	    bmp = UtilImage.sampleSizeOpenBitmap(path, mOpts);
                    }
            		if (degree > 0) {
                        Matrix matrix = new Matrix();
                        if (degree != 0) {
                            matrix.preRotate(degree);
                        }
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
            		}
            		// JPEG quality is mCompresssize (70). The same value is used for PHOTO_ID.
            		UtilImage.savePicture(bmp, APPDIR + fileName3, mCompresssize);
            		createThumbnail(ladyd);
            	} else {

            	    // PHOTO_ID reads ini.jpg from APPDIR. It rotates by 90 degrees only when the
            	    // device is in portrait, then deletes ini.jpg and inis.jpg before saving under
            	    // the numbered name.
            	    String filePath = APPDIR + fileName;
            	    String filePath2 = APPDIR + fileName2;
            	    String filePath3 = APPDIR + fileName3;

            		FileInputStream fis;
                    fis = new FileInputStream(filePath);
                    mBitmap = BitmapFactory.decodeStream(fis,null,null);
                    fis.close();

                    // 写真を回転させる
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(90);
                        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);
                    }
                    UtilEtc.deleteFile(filePath);
                    UtilEtc.deleteFile(filePath2);

            		UtilImage.savePicture(mBitmap, filePath3, mCompresssize);
            		createThumbnail(ladyd);
            	}
            }
            catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
        }
    }

    /**
    *
    * オプションメニュー
    * @param menu メニューオブジェクト
    * @return boolean true:表示 false:非表示
    */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids match the cases of onMenuItemSelected: 1 base settings, 2 mark, 3 settings, 4
        // password, 5 mark settings, 6 import/export, 7 storage copy, 8 recovery, 10 help, 15
        // battery.
        super.onCreateOptionsMenu(menu);
        menu.add(0, 1, 0, R.string.setbase).setIcon(android.R.drawable.ic_menu_agenda);
        menu.add(0, 2, 0, R.string.mark).setIcon(android.R.drawable.ic_menu_today);
        menu.add(0, 3, 0, R.string.setting).setIcon(android.R.drawable.ic_menu_preferences);
        menu.add(0, 4, 0, R.string.password).setIcon(R.drawable.password);
        menu.add(0, 5, 0, R.string.settingmark).setIcon(android.R.drawable.ic_menu_view);
        menu.add(0, 6, 0, R.string.impexp).setIcon(android.R.drawable.ic_menu_upload);
        menu.add(0, 7, 0, R.string.sdcopy);
        menu.add(0, 8, 0, R.string.recovery).setIcon(android.R.drawable.ic_menu_directions);
        menu.add(0, 10, 0, R.string.help).setIcon(android.R.drawable.ic_menu_help);
        menu.add(0, 15, 0, R.string.battery).setIcon(android.R.drawable.ic_dialog_info);
        return true;
    }
    /**
     *
     * ボタンテキスト切替
     */
    private void setMarkButtonText() {
        // The active kind's button gets a ● prefix, mMarkId takes that kind's saved name, and the
        // sample image shows it.
        if (mMarkMode == 1) {
            mMarkId = mMarkPos1;
            mButtonMark.setText("●" + getText(R.string.mark));
            mButtonMark2.setText("" + getText(R.string.mark2));
        } else {
            mMarkId = mMarkPos2;
            mButtonMark.setText("" + getText(R.string.mark));
            mButtonMark2.setText("●" + getText(R.string.mark2));
        }
        mMarkSample.setImageResource(getResources().getIdentifier(mMarkId, "drawable", getPackageName()));
    }

	/**
     *
     * オプションメニュー選択時
     * @param featureId フィーチャーID
     * @param item メニューアイテム
     * @return boolean true:表示 false:非表示
     */
    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        // Runs the chosen menu action; each handled id returns true, and so do unhandled ids.
        super.onMenuItemSelected(featureId, item);
        Intent i = null;
        switch (item.getItemId()) {
            case 1:
                baseClick();
                return true;
            case 2:
                // マーク

                mMode = true;

                // Same setup as entering mark mode from the icon: the saved names come from
                // FuncApp and the daymark panel is added to marklayout.
                mMarkMode = 1;
                mMarkId = FuncApp.mMarkPos;
                mMarkId1 = FuncApp.mMarkPos;
                mMarkId2 = FuncApp.mMarkPos2;
                mMarkPos = FuncApp.mMarkPos;
                mMarkPos1 = FuncApp.mMarkPos;
                mMarkPos2 = FuncApp.mMarkPos2;

                // リニアレイアウトにマーク入力欄を追加
                LinearLayout ll1 = (LinearLayout) findViewById(R.id.marklayout);
                LayoutInflater inflater2 = LayoutInflater.from(this);
                LinearLayout ll2 = (LinearLayout) inflater2.inflate(R.layout.daymark, null);

                mMarkSample = (ImageView) ll2.findViewById(R.id.marksample);
                mMarkSample.setImageResource(getResources().getIdentifier(mMarkPos, "drawable", getPackageName()));

                mButtonMark = (Button) ll2.findViewById(R.id.BtnMark);
                mButtonMark.setOnClickListener(markClickListener);
                mButtonMark2 = (Button) ll2.findViewById(R.id.BtnMark2);
                mButtonMark2.setOnClickListener(markClickListener);
                setMarkButtonText();

                Button BtnMarkClose = (Button) ll2.findViewById(R.id.BtnMarkClose);
                BtnMarkClose.setOnClickListener(removeMarkClickListener);

                ll1.addView(ll2);

                return true;
            case 3:
                i = new Intent(this, PreferenceAppActivity.class);
                startActivityForResult(i, PREFERENCE_ID);
                return true;
            case 4:
                passwordSettingClick();
                return true;
            case 5:
                i = new Intent(this, UseMarkActivity.class);
                startActivityForResult(i, PREFERENCE_ID);
                return true;
            case 6:

                // selectitem is reset to 4, the item the list preselects, so OK without a choice
                // runs case 4.
                selectitem = 4;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.cmnimpexp);
                builder.setSingleChoiceItems(R.array.impexp_entries, 4, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // 選択肢が選ばれた時
                        selectitem = which; // 選択された要素番号を保存
                    }
                });
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        AlertDialog.Builder builder2;
                        // Choices 0, 2 and 3 confirm and start FileReqTask with that number, 1
                        // confirms and starts FileWriteReqTask, and 4 runs the network backup at
                        // once.
                        switch (selectitem) {
                            case 0:
                                builder2 = new AlertDialog.Builder(MainActivity.this);
                                builder2.setTitle(R.string.imp);
                                builder2.setMessage(APPDIR + getText(R.string.importmsg));
                                builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        mTask = new FileReqTask(MainActivity.this, 0);
                                        mTask.execute();
                                    }
                                });
                                builder2.create().show();
                                break;

                            case 1:
                                builder2 = new AlertDialog.Builder(MainActivity.this);
                                builder2.setTitle(R.string.exp);
                                builder2.setMessage(APPDIR + getText(R.string.exportmsg));
                                builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        mTaskw = new FileWriteReqTask(MainActivity.this);
                                        mTaskw.execute();
                                    }
                                });
                                builder2.create().show();
                                break;

                            case 2:
                                builder2 = new AlertDialog.Builder(MainActivity.this);
                                builder2.setTitle(R.string.imp);
                                builder2.setMessage(APPDIR + getText(R.string.importlmsg));
                                builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        mTask = new FileReqTask(MainActivity.this, 2);
                                        mTask.execute();
                                    }
                                });
                                builder2.create().show();
                                break;

                            case 3:
                                builder2 = new AlertDialog.Builder(MainActivity.this);
                                builder2.setTitle(R.string.imp);
                                builder2.setMessage(APPDIR + getText(R.string.importdmsg));
                                builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        mTask = new FileReqTask(MainActivity.this, 3);
                                        mTask.execute();
                                    }
                                });
                                builder2.create().show();
                                break;

                            case 4:
                            	UtilNetCmn.netbackupCmn(MainActivity.this, "DIET2LIST.db", ZIPDIR, APPDIR, "diet2list", "info.androidx.diet2listf");
                                break;

                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // ignore
                    }
                });
                builder.create().show();
                return true;
            case 7:
                copytoSdcard();
                return true;
            case 8:
                recoverSdcard();
                return true;
            case 9:
                UtilNetCmn.netbackupCmn(this, "DIET2LIST.db", ZIPDIR, APPDIR, "diet2list", "info.androidx.diet2listf");
                return true;
            case 10:
                i = new Intent(this, HelpActivity.class);
                startActivity(i);
                return true;
            case 15:
                // バッテリーの制限の解除
                UtilEtcCmn.checkPowerPermission(MainActivity.this);
                return true;
            default:
       }
       return true;
    }

    /**
     * SDカードとのコピー
     */
    private void copytoSdcard() {

        // Two-level confirmation: the positive button leads to FileSdToOutTask and the negative
        // one to FileSdFromOutTask, each behind its own OK dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sdcopy);
        builder.setMessage(R.string.sdcopysummary);
        builder.setPositiveButton(R.string.sdcopytoout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(R.string.sdcopy);
                builder.setMessage(R.string.sdcopytoout);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        FileSdToOutTask task = new FileSdToOutTask(MainActivity.this, "diet2list");
                        task.execute();
                    }
                });
                builder.create().show();
            }
        });
        builder.setNegativeButton(R.string.sdcopyfromout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(R.string.sdcopy);
                builder.setMessage(R.string.sdcopyfromout);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        FileSdFromOutTask task = new FileSdFromOutTask(MainActivity.this, "diet2list");
                        task.execute();
                    }
                });
                builder.create().show();
            }
        });
        builder.setCancelable(true);
        builder.create().show();

    }

    /**
     * リカバリーダイアログ表示
     */
    private void recoverSdcard() {
        // Opens the recovery choice dialog with option 1 checked; OK goes to
        // okRecoverDialogClickListener, which runs the chosen restore.
        mDialog = new Dialog(MainActivity.this);
        mDialog.setContentView(R.layout.dialogrecover);
        mDialog.setTitle(getText(R.string.recovery));
        mRadioRecover = (RadioGroup) mDialog.findViewById(R.id.radioRecover);
        mRadioRecover.check(R.id.radioRecover1);
        Button BtnOk = (Button) mDialog.findViewById(R.id.BtnOk);
        Button BtnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
        BtnOk.setOnClickListener(okRecoverDialogClickListener);
        BtnCancel.setOnClickListener(cancelDialogClickListener);
        mDialog.show();
    }

    /**
     *
     * マーク処理
     */
    @Override
    public void execMark(final String result, final int mode) {
        // Only mode NUM_MARK updates the mark. Other modes are ignored.
        if (mode == NUM_MARK) {
            mMarkSample.setImageResource(getResources().getIdentifier(result, "drawable", getPackageName()));

            mMarkId = result;

            mMarkPos = mMarkId;

            if (mMarkMode == 1) {
                mMarkId1 = mMarkId;
                mMarkPos1 = mMarkId;
            } else {
                mMarkId2 = mMarkId;
                mMarkPos2 = mMarkId;
            }
        }
    }
	private void passwordInputClick(){
		// Prompts with DialogCalc in NUM_PASSINPUT mode when no login has succeeded in this
		// process or the user left through Home, and only when FuncApp.mPassword is not empty. The
		// answer reaches execCalc, and cancelling reaches backCalc, which finishes the activity.
		if((bolLogin==false)||(mIsHomeBtn)){
			if (FuncApp.mPassword.equals("") == false) {
				UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);
				FuncApp.getSharedPreferences(sharedPreferences, this);
				DialogCalc ds = new DialogCalc(this, "", NUM_PASSINPUT, false, getText(R.string.password).toString());
				ds.setEmpty(true);
				ds.show();
			}
		}

	}



	private void passwordSettingClick(){
		// Opens the password dialog with both tags holding the stored password and the texts
		// masked as ***, or both empty when none is stored; OK compares the tags.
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

	/**
	 * Routes calculator results by rtnNo: unit-bearing values go back onto the base dialog's
	 * buttons with their suffix, the temperature is saved at once, and the password codes fill
	 * tags or check the login.
	 */
	@Override
	public void execCalc(String rtnval, String rtn2nd, int rtnNo) {
		if(rtnNo==NUM_WEIGHT){
			mBtnWeight.setText(UtilEtc.getCalcLocateString(rtnval)+FuncApp.mUnitofweight_name);
		}
		if(rtnNo==NUM_BODYFATPER){
			mBtnBodyfatper.setText(UtilEtc.getCalcLocateString(rtnval)+"%");
		}
		if(rtnNo==NUM_BODYFATPERG){
			mBtnBodyfatperg.setText(UtilEtc.getCalcLocateString(rtnval)+"%");
		}
		if(rtnNo==NUM_HEIGHT){
			mBtnHeight.setText(UtilEtc.getCalcLocateString(rtnval)+FuncApp.mUnitofheight_name);
		}
		if(rtnNo==NUM_TEMP){
		    // NUM_TEMP stores the calculator value as the taion of the selected date: the cell
		    // beside mSeleCalone is updated and the row is saved at once, with no OK step.
		    String tmp= UtilString.setDecimal( UtilString.DECIMAIL_TAION,rtnval,this);
		    View  v=   (View)mSeleCalone.getParent();
		    TextView rb=   (TextView)v.findViewById(R.id.calcellrb);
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
		    List<Lady> ladys = mLadyDao.list( "hiduke = ?", whereArgs, "hiduke,_id"); 	//対象のデータ検索
              // Rows after the first for this date, by _id, are deleted, so one row per date
              // remains before taion is saved on it.
              if(ladys.size()>0){
            	  mSeleLady= ladys.get(0);
            	  if( ladys.size()>1){
            		  for(int i=1;i<ladys.size();i++){
            			  Lady tmpLady=ladys.get(i);
            			  mLadyDao.delete(tmpLady);
            		  }

            	  }
              }else{
        	  mSeleLady =new Lady();
              }
              mSeleLady.setTaion(tmp);
              mSeleLady.setHiduke(datestr);
              mSeleLady =mLadyDao.save(mSeleLady);

		}

		if(rtnNo==NUM_PERIOD){
			mBtnBasePeriod.setText(UtilEtc.getCalcLocateString(rtnval));

		}

		if(rtnNo==NUM_NUMBEROFDAYS){
			mBtnBasenumberofdays.setText(UtilEtc.getCalcLocateString(rtnval));

		}
		if(rtnNo==NUM_HAIRAN){
			mBtnBasehairan.setText(UtilEtc.getCalcLocateString(rtnval));

		}

		if(rtnNo==NUM_PASS){
			if (rtn2nd.equals("")) {
				rtn2nd="";
			}
			// rtn2nd carries the entry; the tag keeps it for okPassSettingDialogClickListener to
			// compare.
			mBtnPass.setTag(rtn2nd);
			if (rtn2nd.equals("")){
				mBtnPass.setText("");
			} else {
				mBtnPass.setText(rtn2nd);
			}

		}
		if(rtnNo==NUM_REPASS){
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
		if(rtnNo==NUM_PASSINPUT){
			try{
				// NUM_PASSINPUT is the login prompt; either returned value matching the stored password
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
	/**
	 * Cancelling the login prompt closes the activity; other codes are ignored.
	 */
	@Override
	public void backCalc(int rtnNo) {
		if(rtnNo==NUM_PASSINPUT){
			finish();
		}
	}

	/**
	 * Back closes the help popup when it is open, or finishes when it reports finished. Without a
	 * popup it logs out and hands off to AdsViewCmn.getEndViewsetAdsStatus; super is not called,
	 * so back alone does not finish here.
	 */
	@Override
	public void onBackPressed() {
		if (this.mPopupWindowHelp != null) {
			if (this.mPopupWindowHelp.isFinish()) {
				bolLogin=false;
				finish();
			} else {
				this.mPopupWindowHelp.dismiss();
				this.mPopupWindowHelp = null;
			}
		} else {
			bolLogin=false;
		    AdsViewCmn.getEndViewsetAdsStatus(this,getText(R.string.FREE).toString(),new FuncApp(),FuncApp.mIsOpenEnd);
		}
	}
	/**
	 * Reloads FuncApp from preferences and opens the base settings dialog with each button showing
	 * its stored value; values reach preferences only through okBaseDialogClickListener.
	 */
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
 		// A birthday that cannot be parsed shows today instead.
 		mTmpcal=UtilString.toCalendar(FuncApp.mBaseBirthday,mTmpcal);
 		if(mTmpcal==null) {
 			mTmpcal=Calendar.getInstance();
 		}
        mBtnBirthday.setText(RecodeDateTime.toStaticStringNotime(mTmpcal.getTimeInMillis()));

        mRadioGroupGender = (RadioGroup) mDialog.findViewById(R.id.radiogroupGender);
        mRadioGroupGender.setFocusable(true);
        mRadioGroupGender.setFocusableInTouchMode(true);
        mRadioGroupGender.requestFocus();

        if(FuncApp.mBaseGender.equals("0")){
        	mRadioGroupGender.check(R.id.radioGenderWoman);
        }else{
        	mRadioGroupGender.check(R.id.radioGenderMan);
        }
        mRadioGroupGender.setOnCheckedChangeListener(checkChangeedListener);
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

    /**
     * Saves the date and the selected rowid, or -1 when the record is unsaved.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("startyear_key", year);
        savedInstanceState.putInt("startmonth_key", month);
        savedInstanceState.putInt("startday_key", day);

       if( (mSeleLady!=null) && (mSeleLady.getRowid()!=null)   ){
        	savedInstanceState.putLong("rowid", mSeleLady.getRowid());
        }else{
        	savedInstanceState.putLong("rowid", -1L);
        }
    }
    /**
     * onRestoreInstanceState runs after onCreate, so mLadyDao already exists; missing keys default
     * to today, and rowid -1 gives an empty Lady.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
        year = savedInstanceState.getInt("startyear_key", Calendar.getInstance().get(Calendar.YEAR));
        month = savedInstanceState.getInt("startmonth_key", Calendar.getInstance().get(Calendar.MONTH) + 1);
        day = savedInstanceState.getInt("startday_key", Calendar.getInstance().get(Calendar.DATE));

        long rowid = savedInstanceState.getLong("rowid");
        if(rowid>=0){
             	mSeleLady=  mLadyDao.load(rowid);
        }else{
        	mSeleLady =new Lady();
        }
	}
	/**
	 * A backup is taken on every stop as well as on destroy.
	 */
	@Override
	public void onStop() {
        savebackup();
		  super.onStop();
	}

    /**
     * Skipped after a failed open in onCreate. Otherwise the database is opened and closed to
     * check it, the file backup is taken and BackupManager is told the data changed; any exception
     * shows a toast pointing to the recovery menu.
     */
    private void savebackup() {
        if(mIsErr==false) {
            try {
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
    /**
     * Backs up again, releases ads and views with errors ignored, and after super turns the
     * standby setting off.
     */
    @Override
    public void onDestroy() {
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
        /**
         * Entries are [picture path, title]; setBitmap replaces the list, and getBitmapCount
         * reports its size.
         */
        private List<String[]> bitmaplist = new ArrayList<String[]>();
        public void setBitmap(List<String[]> bitmaplist2) {
			this.bitmaplist = bitmaplist2;
		}
		public List<String[]> getBitmap() {
			return this.bitmaplist;
		}
		@Override
        public Bitmap getBitmap(int width, int height, int index) {
            // Draws page index: a white page, the picture fitted inside a frame inset 7 px with a
            // 3 px border in rP's color, the cover scaled to full height at the left, the title at
            // the top right and the page number at the bottom centre. Example: 600 by 800 with a
            // 400 by 300 picture gives a 580 by 435 image and a frame from 7 to 593 across and 179
            // to 620 down.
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
            // When the width-based height is too tall, the height is capped and the width scaled
            // down instead.
            if (imageHeight > r.height()-6) {
                imageHeight = r.height()-6;
                imageWidth =
                	imageHeight * d.getIntrinsicWidth() / d.getIntrinsicHeight();
            }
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

            Bitmap scBookCover
            = UtilImage.fitImageNoMargin(bookCover, bookCover.getWidth() * height / bookCover.getHeight(), height);

            Bitmap scImage = UtilImage.fitImageNoMargin(read, imageWidth, imageHeight);
            c.drawBitmap(scImage, r.left+3, r.top+3, null);
            c.drawBitmap(scBookCover, 0, 0, null);
            String  title=getBitmap().get(index)[1];

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            paint.setTextSize(30);
            float w = paint.measureText(title);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float h = fm.descent - fm.ascent;

            // Each text is drawn twice, a white copy offset by 2 px first and the black text over
            // it.
            float x = width - w-10;
            float y = h;
            paint.setColor(Color.WHITE);
            c.drawText(title, x + 2, y + 2, paint);

            paint.setColor(Color.BLACK);
            c.drawText(title, x, y, paint);

            // Page numbers run from 0 to the count minus 1, so five pages show 0/4 to 4/4.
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



    /**
     * Chooses the page layout from the view's size each time it changes.
     */
    private class SizeChangedObserver implements CurlView.SizeChangedObserver    {
		@Override
		public void onSizeChanged(int w, int h) {
            // Wider than tall shows two pages with 10 percent side and 5 percent top and bottom
            // margins; otherwise one page with 10 percent on each side.
            if (w > h) {
                // landscape: two pages side by side
                mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
                mCurlView.setMargins(.1f, .05f, .1f, .05f);
            } else {
                // portrait: one page
                mCurlView.setViewMode(CurlView.SHOW_ONE_PAGE);
                mCurlView.setMargins(.1f, .1f, .1f, .1f);
            }
		}
    }

}
