package info.androidx.diet2listf;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.diet2listf.db.DayMemo;
import info.androidx.diet2listf.db.DayMemoDao;
import info.androidx.diet2listf.db.Holiday;
import info.androidx.diet2listf.db.IconhistoryDao;
import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.db.TodoDao;
import info.androidx.diet2listf.util.AbstractBaseActivity;
import info.androidx.diet2listf.util.CoverFlow;
import info.androidx.diet2listf.util.CurlView;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple{
    private FileWriteReqTask mTaskw;
    private OsiraseDao mOsiraseDao;
    private TextView mTxttodotitle;
	private LinearLayout mLayoutListView;
	private RelativeLayout mLinearTodotitle;
	protected ImageAdapter mImageAdapter;
    private ImageView mImageMenu;
    private ImageView mImageApp;
    private ImageView mImageHelp;
	private ImageView btnWeek1;
	private ImageView btnWeek2;
    
    // ui
    private CurlView mCurlView;
    private Bitmap mBitmap;
    private BitmapProvider mBitmapProvider;
	private CoverFlow mGallery;
	
	private ImageView btnIconset1;
	private ImageView btnIconset2;
	private TextView mTextviewMemo;
	private TextView mTextviewOther;

	public static final boolean ISLOG = true;
	public final static String APPNAME= "diet2list";
	
	private FuncApp mFuncApp = new FuncApp();

	private IconhistoryDao mIconhistoryDao;

	private int selectitem = 0;

	private boolean mIsHomeBtn = false;

    // DB Stuff
    private LadyDao mLadyDao;
    private LadyDetailDao mLadyDetailDao;
    private DayMemoDao mDayMemoDao;
    private TodoDao mTodoDao;
    
    /**
     * Each path is fixed once, when the class is loaded, from the external storage root. It ends
     * in "/" so that file names can be appended directly. If the root is "/storage/emulated/0",
     * LOADFILELADY becomes "/storage/emulated/0/diet2list/lady.txt".
     */
    public static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/diet2list/";
	public final static String SCREENFILE = APPDIR + "map.jpg";

	/**
	 * LOCALDIR holds the same string as APPDIR. MAPFILE and PICFILE are built on LOCALDIR, while
	 * MAPFILES and PICFILES are built on APPDIR. Changing only one of the two would split these
	 * files across two directories.
	 */
	public static final String LOCALDIR = Environment.getExternalStorageDirectory().getPath() + "/diet2list/";
	/**
	 * ZIPDIR is the bare storage root with a trailing slash. It is not final, so it can be
	 * reassigned.
	 */
	public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";
    public static final String LOGTEXT = APPDIR + "log.txt";
	/**
	 * Each LOAD name is paired with a BACK name in the same directory. Unlike the L_ and D_ paths,
	 * these are not final, so any code can reassign them while the app runs.
	 */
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
	 * This set and the D_ set below point at the "ladycalen" and "dietlist" directories rather
	 * than APPDIR. Most of their file names are the same as in the APPDIR set.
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
	 * LIST_IMPORT is 0 and LIST_EXPORT is 1 even though export is declared first. This block and
	 * the ids below it use each value from 0 to 9 exactly once.
	 */
	public static final int LIST_EXPORT        = 1;
	public static final int LIST_IMPORT        = 0;
	public static final int LIST_IMPLADYS      = 2;
	public static final int LIST_IMPDIET       = 3;
	public static final int LIST_CLOUD         = 4;
	private static final int LIST_ID           = 5;
	private static final int GRAPH_ID           = 6;
	public static final int PHOTON_ID           = 7;
	public static final int PHOTO_ID           = 8;
	public static final int GALLERY_ID           = 9;
	
    // 数値ボタン種類用
	public static final int NUM_MARK   = 0;
	/**
	 * The values continue from NUM_MARK at 0 and run without gaps up to NUM_HAIRAN at 11.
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
	 * These are distinct string keys, not numbers, and they are not declared in numeric order: KEY
	 * is "0", DATE is "1", ID is "2".
	 */
	public static final String ALARM_KEY     = "0";
	public static final String ALARM_ID     = "2";
	public static final String ALARM_DATE     = "1";

	/**
	 * These are two HTML non-breaking space entities. They only show as spaces where the text is
	 * rendered as HTML.
	 */
	public static final String AIDA     = "&nbsp;&nbsp;";
	
	/**
	 * One Options object is reused for every decode, so any field set on it stays in effect for
	 * later decodes.
	 */
	private BitmapFactory.Options mOpts  = new BitmapFactory.Options();

    private static final int TODO_ID           = 1;
    private static final int PREFERENCE_ID           = 2;
	private static final int TASKVIEW_ID           = 4;
	private static final int CALENVIEW_ID           = 3;
	private static final int PREVCALNUM           = 1;
	private static final int NEXTCALNUM           = 0;
	private static final int PREVCAL           = 4;
	private static final int NEXTCAL           = 2;

	public static final int INICAL  =9;

	private String mScreen;

	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	
	/**
	 * Both colours are parsed when the class is loaded and have no alpha byte, so they are fully
	 * opaque. A malformed string here would make Color.parseColor throw, and the class would fail
	 * to initialize.
	 */
	public static final int YOTEICOLOR = Color.parseColor("#AEEF9A");
	public static final int JISSAICOLOR = Color.parseColor("#ff99ff");
	
	/**
	 * Because this flag is static, it is shared by every instance of the activity. It survives the
	 * activity being recreated and resets only when the process starts again.
	 */
	private static boolean bolLogin = false;

	private CheckBox mChkHukisoku;
	
	private Uri mImageUri;
    
    private Button mBtnGraph1;
    private Button mBtnGraph2;
    private SharedPreferences sharedPreferences;
    private boolean mModeTmp;
	private int day;
	private int month;
    private int year;
	private View mViewDNow;
	private Button mButtonToday;
	private ImageView mMarkSample;
	private Button mButtonMark;
	
	public static final int mCompresssize = 70;
	private int lastDate;

	private View.OnTouchListener prevdayTouchListener;
	private List<Holiday> mHolidayList;
	private List<Osirase> mOsiraseList;
	private List<Lady> mPreSeiriList;
	private List<Lady> mPreSeiriStartList;
	private List<Lady> mNextSeiriList;
	private View.OnTouchListener nextdayTouchListener;
	private View.OnLongClickListener prevdayLongClickListener;
	private View.OnLongClickListener nextdayLongClickListener;
	
	private View[][][]     calviews;
	
	/**
	 * The pattern groups digits in threes and keeps at most two fraction digits, dropping trailing
	 * zeros: 12345.678 gives "12,345.68" and 60.50 gives "60.5". DecimalFormat is not
	 * synchronized, so this one shared static instance must be used from one thread at a time.
	 */
	private static DecimalFormat df = new DecimalFormat("##,###.##");
	
	private Button mBtnPrevDay;
	private Button mBtnNextDay;
	
	private Button mBtnList;
	private Button mBtnTemp;
	/**
	 * Six rows of seven cells give 42 slots, enough for any month: one that starts on the seventh
	 * weekday column needs 6 + 31 = 37 slots, which is more than five rows hold. Ids are named
	 * cellRC, with R from 0 to 5 and C from 1 to 7.
	 */
	public static final Integer[][] mCellsId = {
			{R.id.cell01,R.id.cell02,R.id.cell03,R.id.cell04,R.id.cell05,R.id.cell06,R.id.cell07}
			,{R.id.cell11,R.id.cell12,R.id.cell13,R.id.cell14,R.id.cell15,R.id.cell16,R.id.cell17}
			, {R.id.cell21,R.id.cell22,R.id.cell23,R.id.cell24,R.id.cell25,R.id.cell26,R.id.cell27}
			, {R.id.cell31,R.id.cell32,R.id.cell33,R.id.cell34,R.id.cell35,R.id.cell36,R.id.cell37}
			, {R.id.cell41,R.id.cell42,R.id.cell43,R.id.cell44,R.id.cell45,R.id.cell46,R.id.cell47}
			, {R.id.cell51,R.id.cell52,R.id.cell53,R.id.cell54,R.id.cell55,R.id.cell56,R.id.cell57}
			};
	private int mSelePicnum;
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;
	
	private RelativeLayout mRelativeContent;
	private RelativeLayout mHeadtitle;
	
	private TextView mSeleCalone;
	private View mViewNow;
	private View mViewcal1;
	private View mViewcal2;
	private View mViewdialog1;
	private View mViewdialog2;
	private boolean mMode;
	private boolean mBolOneDayDone;
	
	private List<String[]> mNowPicList;
	
	private float lastTouchX;
	private float lastTouchY;
	private boolean mBolTouch;
    /** カレンダーのセルを格納するView配列 */
	private TextView[][][]  cells;

	private int startDay;

	private boolean mBolcalenLong;

	private Dialog mDialog;
	private ViewFlipperExt mFlipper;
	private ViewFlipperExt mFlipperd;
	private PopupWindowHelp mPopupWindowHelp;
	private RadioGroup mRadioGroupGender;
	/**
	 * This starts as an empty string, not null.
	 */
	private String mNextfilename = "";
	/**
	 * This is created once with the current time and then reused, so it keeps whatever fields were
	 * last set on it.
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
	
	/**
	 * Each of these arrays has four entries, the same count as the sets in mMonthId. The first two
	 * entries are equal, and so are the last two.
	 */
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
	/**
	 * There are three colours, the same count as the rows of mImageBack.
	 */
	public static final String[] mImageColor = {"#FCEBBE"
			,"#F9BDD6"
			, "#C5EFF9"
			};
	// マーク
	private String mMarkId1;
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
	 * The mark positions start as empty strings, not null, and the mark mode starts at 1.
	 */
	private String mMarkPos = "";
	private String mMarkPos1 = "";
	private String mMarkPos2 = "";
	private String mMarkId;
	private int mMarkMode = 1;

	private List<DayMemo> mDayMemolist;
	private DayMemo mDayMemo;
	private Lady mSeleLady;
	private Button mBtnCamera;
	private View.OnClickListener imageAppClickListener;
	private View.OnClickListener imageHelpClickListener;
	private View.OnClickListener imageMenuClickListener;
	private View.OnLongClickListener calenLongClickListener;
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
}
