package info.androidx.diet2listf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import info.androidx.diet2listf.db.DatabaseOpenHelper;
import info.androidx.diet2listf.db.DayMemoDao;
import info.androidx.diet2listf.db.Holiday;
import info.androidx.diet2listf.db.IconhistoryDao;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.db.Todo;
import info.androidx.diet2listf.db.TodoDao;
import info.androidx.diet2listf.util.AbstractBaseActivity;
import info.androidx.diet2listf.util.CoverFlow;
import info.androidx.diet2listf.util.UtilCipher;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilFile;
import info.androidx.diet2listf.util.UtilString;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements
        DialogCalcImple, DialogMarkImple {
    public static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/diet2list/";
    public static String ZIPDIR = android.os.Environment.getExternalStorageDirectory().getPath() + "/";

    private SharedPreferences sharedPreferences = null;
    private boolean mIsErr;
    private String mNextfilename = "";
    private ViewFlipperExt mFlipper;
    private RelativeLayout mHeadtitle;
    private View mViewcal1;
    private View mViewcal2;
    private View mViewNow;
    private ImageView btnWeek1;
    private ImageView btnWeek2;
    private ImageView btnIconset1;
    private ImageView btnIconset2;
    private Button mButtonToday;
    private Button mBtnPrevDay;
    private Button mBtnNextDay;
    private Button mBtnCamera;
    private Button mBtnTemp;
    private TextView mTextviewOther;
    private TextView mTxttodotitle;
    private RelativeLayout mLinearTodotitle;
    private RelativeLayout mRelativeContent;
    private TextView mTextviewMemo;
    private CoverFlow mGallery;

    // info button
    private ImageView mImageApp;
    private ImageView mImageHelp;
    private ImageView mImageMenu;

    private String mMarkId;
    private String mMarkId1;
    private String mMarkId2;
    // 画像
    private Uri mImageUri;

    private LadyDao mLadyDao;
    private LadyDetailDao mLadyDetailDao;
    private DayMemoDao mDayMemoDao;
    private List<Holiday> mHolidayList;
    private OsiraseDao mOsiraseDao;
    private TodoDao mTodoDao;
    private IconhistoryDao mIconhistoryDao;
    private NetRecoverTask mTaskNetrecover;

    private int year;
    private int month;
    private int day;
    private int mTodaYear;
    private int mTodaMonth;
    private int mTodaDay;

    // calendar cells of both calendar views
    private View[][][] calviews;
    private TextView[][][] cells;

    private View.OnTouchListener nextdayTouchListener;
    private View.OnTouchListener prevdayTouchListener;
    private View.OnLongClickListener prevdayLongClickListener;
    private View.OnLongClickListener nextdayLongClickListener;
    private View.OnClickListener imageAppClickListener;
    private View.OnClickListener imageHelpClickListener;
    private View.OnClickListener imageMenuClickListener;
    private View.OnLongClickListener calenLongClickListener;
    private View.OnClickListener prevdayClickListener;
    private View.OnClickListener nextdayClickListener;
    private AdapterView.OnItemClickListener galleryOnItemClickListener;
    private View.OnClickListener cameraClickListener;
    private View.OnClickListener graphClickListener;
    private View.OnClickListener weekClickListener;
    private View.OnClickListener iconsetClickListener;
    private View.OnClickListener newClickListener;
    private View.OnClickListener moveClickListener;
    private View.OnTouchListener flipperTouchListener;
    private View.OnClickListener numberClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        int oldVersionCode = sharedPreferences.getInt("oldversioncode_key", 0);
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
        if (!file_app_dir.exists()) {
            file_app_dir.mkdirs();
        }
        UtilEtc.verupBackup(this);

        try {
            DatabaseOpenHelper mNoTesHelper = new DatabaseOpenHelper(this);
            SQLiteDatabase mDb = mNoTesHelper.getWritableDatabase();
            mDb.close();
            mNoTesHelper.close();
        } catch (Exception e) {
            mIsErr = true;
            UtilCipher.recoverBeforFile(this);
        }

        // Initial value
        mMarkId = SelectMarkAdapter.mThumbIds[0];
        mMarkId1 = SelectMarkAdapter.mThumbIds[0];
        mMarkId2 = SelectMarkAdapter.mThumbIds[0];
        // Run Android N -----------------------
        if (Build.VERSION.SDK_INT >= 24){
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
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        mTodaYear = year; mTodaMonth = month; mTodaDay = day;
        // SharedPreferences
        editPreference();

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
        if (FuncApp.mFree.equals("N")){
            LinearLayout mAds = (LinearLayout) findViewById(R.id.ads);
            android.view.ViewGroup.LayoutParams lp = mAds.getLayoutParams();
            lp.height = 0;
        }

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
        UtilNetCmn.mustBackupCmn(this, "DIET2LIST.db", ZIPDIR, APPDIR, "diet2list", "info.androidx.diet2listf");
        passwordInputClick();
    }

    // Alarm set
    public void setAlarm(){
        // Todo receiver
        // Alarm setting
        Intent intent = new Intent(this, TodoReceiver.class);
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

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // alarm time: 58 seconds from now
        calendar.add(Calendar.SECOND, 58);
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
            if (todo.getRhiduke().equals(strHiduke)) {
                // Do not notify past schedule
                if (todo.getRjikan().compareTo(strJikan) < 0){
                    isAlarm = false;
                }
            }
            if (isAlarm){
                now = UtilString.toCalendar(todo.getRhiduke() + " " + todo.getRjikan() + ":00", now);
                Intent serviceIntent
                        = new Intent(getApplicationContext(), TodoReceiver.class);
                serviceIntent.setType(String.valueOf(todo.getRowid()));
                serviceIntent.putExtra("KEY", todo.getRowid());
                serviceIntent.putExtra("TODO", "Y");
                PendingIntent.getBroadcast(getApplicationContext(), 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                am = (AlarmManager)getSystemService(ALARM_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmSender);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmSender);
                }
            }
        }
    }

}
