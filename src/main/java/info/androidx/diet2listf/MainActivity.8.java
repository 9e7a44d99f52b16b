package info.androidx.diet2listf;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.util.AbstractBaseActivity;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilImage;
import info.androidx.diet2listf.util.UtilString;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilNetCmn;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * メイン画面
 * 
 *
 */
public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple  {

    /** アプリディレクトリ */
    public static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/diet2list/";

    /** zipディレクトリ */
    public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";

    /**
     * year stays 0 until a date is set. The camera path treats 0 as unset.
     */
    private int year;
    private int month;
    private int day;

	private LadyDao mLadyDao;
	private Lady mSeleLady;
	private LadyDetailDao mLadyDetailDao;

	/**
	 * Index of the item picked in the import/export dialog. It is read when OK is pressed.
	 */
	private int selectitem = 0;

	private FileReqTask mTask;
	private String mScreen;

	private boolean mIsHomeBtn = false;

    /**
     * 
     * 他画面からの戻り処理
     * @param requestCode リクエストコード
     * @param resultCode 結果
     * @param intent インテント
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Bundle extras = null;

        // Any return from another screen clears the home-button flag, whatever the request code.
        mIsHomeBtn = false;

		// Requests 3 and 4 refresh the view whatever the result code, including on cancel.
		if (requestCode == 3) {
            setData(9);
		}
		if (requestCode == 4) {
		    setData(9);
		}
		if (requestCode == 5) {	// 日付選択
		    if (intent != null) {
                extras = intent.getExtras();
                if (extras != null) {
                    String hiduke = extras.getString("KEY_HIDUKE");
                    if (hiduke != null && !hiduke.equals("")) {
                        // The date comes back as a fixed-position string: characters 0-3 are the
                        // year, 5-6 the month and 8-9 the day, with one separator character
                        // between them. A string shorter than 10 characters throws
                        // StringIndexOutOfBoundsException, and non-digits throw
                        // NumberFormatException; neither is caught in this method.
                        year = Integer.parseInt(hiduke.substring(0, 4));
                        month = Integer.parseInt(hiduke.substring(5, 7));
                        day = Integer.parseInt(hiduke.substring(8, 10));
                        editPreference();
                        setData(9);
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

                // KEY_ROWID must hold a decimal string. A missing or non-numeric value makes
                // Long.valueOf throw.
                long lid = Long.valueOf(extras.getString("KEY_ROWID"));
                mSeleLady = mLadyDao.load(lid);

                setData(9);
            }

        }

        // ----------------------------------------------------
        // オプションの画面処理
        // ----------------------------------------------------
        if (requestCode == 2) {

            // preference の設定値を取得する
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            // If the preference is unset, "2" is used.
            mScreen = pref.getString("screen_key", "2"); // データ読み取り
            // Request 2 is used by both the settings screen and the mark settings screen, so both
            // reload every preference and recompute the fields.
            FuncApp.getSharedPreferences(pref, MainActivity.this);

            UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
            setAlarm();

            calcFields();
        }

        /*
         * カメラ撮影
         */
        if (resultCode == RESULT_OK && (requestCode == 7 || requestCode == 8)) {
            try {

                // ----------------------------------------------------
                // 日記データがない場合は、空の Lady オブジェクトを作成する
                // ----------------------------------------------------
                if ((mSeleLady == null) || (mSeleLady.getRowid() == null)) {
                    // A year of 0 means no date has been chosen yet, so today's date is used.
                    // Calendar.MONTH is zero-based, hence the +1.
                    if ( year == 0 ) {
                        year = Calendar.getInstance().get(Calendar.YEAR);
                        month = Calendar.getInstance().get(Calendar.MONTH) +1;
                        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                        String ladyhiduke = UtilString.dateformat(year, month, day);

                        // 日付の日記のデータがあるか調べる。
                        List<Lady> ladyList = mLadyDao.list(
                                "hiduke = ?", new String[] {ladyhiduke},null);
                        // If several diaries share the date, only the first one listed is used.
                        if ( ladyList.size() > 0 ) {
                            mSeleLady = mLadyDao.load(ladyList.get(0).getRowid());
                        } else {
                            mSeleLady = new Lady();
                        }
                    }
                    // This runs when year was already set, or when today's lookup found no diary.
                    // A blank diary for the chosen date is saved so the detail row gets a non-null
                    // diet id.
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
                LadyDetail ladyd = new LadyDetail();
                ladyd.setDietid(mSeleLady.getRowid());
                ladyd.setName("");
                Calendar cal = Calendar.getInstance();
                ladyd.setJikan(new SimpleDateFormat("HH:mm").format(cal.getTime()));
                ladyd.setCalorie(0.0f);
                // The picture id is the current maximum plus one. It is read before the save
                // below, so the save does not change which number is chosen.
                ladyd.setPicid(mLadyDetailDao.getMaxId() + 1L);
                ladyd = mLadyDetailDao.save(ladyd);
                // The file name is derived from the saved detail, so it has to come after the save
                // on the line above.
                String fileName3 = FuncApp.getPicnum(ladyd) + ".jpg";
                // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888. A 1000x1000 photo
                // then takes about 2 MB instead of 4 MB, at the cost of alpha and some colour
                // depth.
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;

            	if(requestCode == 7) {
            		Bitmap bmp;
                    int degree = 0;
            		String path = APPDIR + "ini.jpg";
            		// From API 24 the capture file is read from the app's own files directory
            		// under work/, not from APPDIR.
            		if (Build.VERSION.SDK_INT >= 24) {
            		    path = getFilesDir() + "/work/ini.jpg";
            		}
            		if (intent != null && intent.getData() != null) {
            			// When the result carries a resolvable media path, that file is loaded and
            			// degree stays 0. The EXIF rotation is read only for the capture file.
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
            		// Only a positive EXIF angle triggers a rotation. A degree of 0 keeps the
            		// decoded bitmap as it is.
            		if (degree > 0) {
                        Matrix matrix = new Matrix();
                        if (degree != 0) {
                            matrix.preRotate(degree);
                        }
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
            		}
            		// JPEG quality is 70. The same value is used for request 8.
            		UtilImage.savePicture(bmp, APPDIR + fileName3, 70);
            		createThumbnail(ladyd);
            	} else {

            	    // Request 8 reads ini.jpg from APPDIR. It rotates by 90 degrees only when the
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

            		UtilImage.savePicture(mBitmap, filePath3, 70);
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
        super.onCreateOptionsMenu(menu);
        // The item ids here must match the cases in onMenuItemSelected.
        menu.add(0, 1, 0, R.string.setbase).setIcon(android.R.drawable.ic_menu_agenda);
        menu.add(0, 2, 0, R.string.mark).setIcon(android.R.drawable.ic_menu_today);
        menu.add(0, 3, 0, R.string.setting).setIcon(android.R.drawable.ic_menu_preferences);
        menu.add(0, 4, 0, R.string.password).setIcon(R.drawable.password);
        menu.add(0, 5, 0, R.string.settingmark).setIcon(android.R.drawable.ic_menu_view);
        menu.add(0, 6, 0, R.string.impexp).setIcon(android.R.drawable.ic_menu_upload);
        menu.add(0, 8, 0, R.string.recovery).setIcon(android.R.drawable.ic_menu_directions);
        menu.add(0, 10, 0, R.string.help).setIcon(android.R.drawable.ic_menu_help);
        menu.add(0, 15, 0, R.string.battery).setIcon(android.R.drawable.ic_dialog_info);
        return true;
    }

    private Button mButtonMark;
    private Button mButtonMark2;

    private int mMarkMode = 1;
    /**
     *
     * ボタンテキスト切替
     */
    private void setMarkButtonText() {
        // Slot 1 shows the first mark position, and any other value shows the second. The ● prefix
        // shows which button is active.
        if (mMarkMode == 1) {
            mMarkId = mMarkPos1;
            mButtonMark.setText("●" + getText(R.string.mark));
            mButtonMark2.setText("" + getText(R.string.mark2));
        } else {
            mMarkId = mMarkPos2;
            mButtonMark.setText("" + getText(R.string.mark));
            mButtonMark2.setText("●" + getText(R.string.mark2));
        }
        // getIdentifier returns 0 when no drawable has that name.
        mMarkSample.setImageResource(getResources().getIdentifier(mMarkId, "drawable", getPackageName()));
    }

    private String mMarkId1;
    private String mMarkId2;
    private String mMarkPos1 = "";
    private String mMarkPos2 = "";

    private boolean mMode;

	/**
     *
     * オプションメニュー選択時
     * @param featureId フィーチャーID
     * @param item メニューアイテム
     * @return boolean true:表示 false:非表示
     */
    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        Intent i = null;
        switch (item.getItemId()) {
            case 1:
                baseClick();
                return true;
            case 2:
                // マーク

                mMode = true;

                // Opening the mark panel always restarts in slot 1. Both slots are reloaded from
                // FuncApp, so earlier unsaved picks are discarded.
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

                // A new daymark layout is inflated and appended on every selection of this item.
                ll1.addView(ll2);

                return true;
            case 3:
                i = new Intent(this, PreferenceAppActivity.class);
                startActivityForResult(i, 2);
                return true;
            case 4:
                passwordSettingClick();
                return true;
            case 5:
                i = new Intent(this, UseMarkActivity.class);
                startActivityForResult(i, 2);
                return true;
            case 6:

                // 4 matches the item checked by default below. Pressing OK without touching the
                // list therefore runs the network backup.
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
                        // Cases 0, 2 and 3 each start a FileReqTask with that same mode number.
                        // Case 1 starts the write task, and case 4 runs the network backup.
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
                            	// This uses the same arguments as menu item 9.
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
       // Any item id, including ones not listed, is reported as handled.
       return true;
    }

    /**
     * SDカードとのコピー
     */
    private void copytoSdcard() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sdcopy);
        builder.setMessage(R.string.sdcopysummary);
        // The positive button copies outward and the negative button copies back in. Each asks for
        // a second confirmation before its task starts.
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
        mDialog = new Dialog(MainActivity.this);
        mDialog.setContentView(R.layout.dialogrecover);
        mDialog.setTitle(getText(R.string.recovery));
        mRadioRecover = (RadioGroup) mDialog.findViewById(R.id.radioRecover);
        // The first recovery option is preselected, so OK always has a choice.
        mRadioRecover.check(R.id.radioRecover1);
        Button BtnOk = (Button) mDialog.findViewById(R.id.BtnOk);
        Button BtnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
        BtnOk.setOnClickListener(okRecoverDialogClickListener);
        BtnCancel.setOnClickListener(cancelDialogClickListener);
        mDialog.show();
    }

    private String mMarkId;
    private String mMarkPos = "";

    private Bitmap mBitmap;

    private View.OnClickListener okRecoverDialogClickListener;

    private View.OnClickListener markClickListener;

    private View.OnClickListener removeMarkClickListener;

    private View.OnClickListener cancelDialogClickListener;

    private ImageView mMarkSample;
    private Dialog mDialog;
    private RadioGroup mRadioRecover;

    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    private FileWriteReqTask mTaskw;

    /**
     *
     * マーク処理
     */
    @Override
    public void execMark(final String result, final int mode) {
        // Only mode 0 updates the mark. Other modes are ignored.
        if (mode == 0) {
            mMarkSample.setImageResource(getResources().getIdentifier(result, "drawable", getPackageName()));

            mMarkId = result;

            // mMarkPos follows the latest pick whichever slot is active. The slot fields keep each
            // slot's own value.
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
}
