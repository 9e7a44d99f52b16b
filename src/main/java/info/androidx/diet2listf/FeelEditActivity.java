/*
 * Shows one Lady record and lets the user tick any of ten mood check boxes, saving the record on
 * every click. onCreate loads the record named by the KEY_ROWID extra, fills the boxes from its
 * kibun string through outKibun, and finds or creates its LadyDetail row; without that extra it
 * saves a new Lady at once. setTitleEx then sets the date title and the month, header and footer
 * images, and each table cell is passed to setTextSize. checkClickListener writes the kibun string
 * and outKibun reads it back, in the same '|'-terminated format.
 */
package info.androidx.diet2listf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.util.AbstractBaseActivity;
import info.androidx.diet2listf.util.RecodeDateTime;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilImage;
import info.androidx.diet2listf.util.UtilString;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class FeelEditActivity extends AbstractBaseActivity implements
        DialogCalcImple {
    public final static int mCompresssize = 80;
    public static final int REQUEST_EDIT = 0x00;
    /**
     * Intent extra holding the long row id of the record to edit.
     */
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    public static final int NUM_SUMPRICE = 0;
    private SharedPreferences sharedPreferences;
    /**
     * Last image decoded by setMonthPic; each call replaces it.
     */
    private Bitmap mBitmap;
    private Long mrowid;
    private Uri mImageUri;
    private DatePicker mDatePicker;
    private LadyDao mLadyDao;
    private LadyDetailDao mLadyDetailDao;
    private Lady mLady;
    private LadyDetail mLadyDetail;
    private Dialog mDialog;
    private ImageView mImgHeadr;
    private ImageView mImgFootl;
    private ImageView mImgContent;
    private ImageView mImgMonth;
    private CheckBox mCheckBoxsmile1;
    private CheckBox mCheckBoxsmile2;
    private CheckBox mCheckBoxsmile3;
    private CheckBox mCheckBoxsmile4;
    private CheckBox mCheckBoxsmile5;
    private CheckBox mCheckBoxsmile6;
    private CheckBox mCheckBoxsmile7;
    private CheckBox mCheckBoxsmile8;
    private CheckBox mCheckBoxsmile9;
    private CheckBox mCheckBoxsmile10;

    /**
     * Reused as the working calendar when setTitleEx parses the stored date.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    private TableLayout mTabilecontents;

    private int mPosition = -1;
    private int mLine = 0;
    /**
     * Shared decode options; setMonthPic sets RGB_565 on them before each decode.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feeledit);
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(FeelEditActivity.this);
        FuncApp.getSharedPreferences(sharedPreferences, this);
        mrowid = null;

        mLadyDetail = new LadyDetail();

        mLadyDao = new LadyDao(this);
        mLadyDetailDao = new LadyDetailDao(this);
        mCheckBoxsmile1 = (CheckBox) findViewById(R.id.CheckBoxsmile1);
        mCheckBoxsmile2 = (CheckBox) findViewById(R.id.CheckBoxsmile2);
        mCheckBoxsmile3 = (CheckBox) findViewById(R.id.CheckBoxsmile3);
        mCheckBoxsmile4 = (CheckBox) findViewById(R.id.CheckBoxsmile4);
        mCheckBoxsmile5 = (CheckBox) findViewById(R.id.CheckBoxsmile5);
        mCheckBoxsmile6 = (CheckBox) findViewById(R.id.CheckBoxsmile6);
        mCheckBoxsmile7 = (CheckBox) findViewById(R.id.CheckBoxsmile7);
        mCheckBoxsmile8 = (CheckBox) findViewById(R.id.CheckBoxsmile8);
        mCheckBoxsmile9 = (CheckBox) findViewById(R.id.CheckBoxsmile9);
        mCheckBoxsmile10 = (CheckBox) findViewById(R.id.CheckBoxsmile10);

        // All ten boxes share one listener, which saves the full set whenever any box is clicked.
        mCheckBoxsmile1.setOnClickListener(checkClickListener);
        mCheckBoxsmile2.setOnClickListener(checkClickListener);
        mCheckBoxsmile3.setOnClickListener(checkClickListener);
        mCheckBoxsmile4.setOnClickListener(checkClickListener);
        mCheckBoxsmile5.setOnClickListener(checkClickListener);
        mCheckBoxsmile6.setOnClickListener(checkClickListener);
        mCheckBoxsmile7.setOnClickListener(checkClickListener);
        mCheckBoxsmile8.setOnClickListener(checkClickListener);
        mCheckBoxsmile9.setOnClickListener(checkClickListener);
        mCheckBoxsmile10.setOnClickListener(checkClickListener);

        mImgMonth = (ImageView) findViewById(R.id.imgMonth);
        mImgContent = (ImageView) findViewById(R.id.imgContent);
        mImgHeadr = (ImageView) findViewById(R.id.imgheadr);
        mImgFootl = (ImageView) findViewById(R.id.imgfootl);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
           // getLong is read only when the key is present.
           if (extras.get(KEY_ROWID) != null) {
                mrowid = extras.getLong(KEY_ROWID);
                mLady = mLadyDao.load(mrowid);
                // The check boxes and background are set only on this path, from the stored
                // record.
                outKibun();

                // The detail row is matched on its shopid column against the record's row id, and
                // only the first match is used. When none exists, a new one linked through
                // setDietid is saved.
                final List<LadyDetail> list = mLadyDetailDao.list("shopid= ?",
                        new String[] { String.valueOf(mLady.getRowid()) });
                if (list.size() > 0) {
                    mLadyDetail = list.get(0);
                } else {
                    mLadyDetail.setDietid(mLady.getRowid());
                    mLadyDetail = mLadyDetailDao.save(mLadyDetail);
                }
            }
        }
        if (mLady == null) {
            // No row id in the extras means a new record. It is saved at once so later saves from
            // the check boxes update the same row.
            mLady = new Lady();
             mLady = mLadyDao.save(mLady);
        }
        setTitleEx();

        // Walks the table: a TableRow cell that is a LinearLayout has its own children passed to
        // setTextSize, any other cell is passed directly, and direct children of the table that
        // are not TableRows are skipped.
        mTabilecontents = (TableLayout) findViewById(R.id.tabilecontents);
        // 親タグのTableLayoutからはgetChildに添え字を設定して子タグを取得
        // 注意：TableRowは横一列分を全て組み合わせて1つのタグ
        for (int i = 0; i < mTabilecontents.getChildCount(); i++) {
            // i番目の子タグを取り出す
            if (mTabilecontents.getChildAt(i) instanceof TableRow) {
                TableRow trow = (TableRow) mTabilecontents.getChildAt(i);
                for (int n = 0; n < trow.getChildCount(); n++) {
                    // n番目のLinearLayoutを取り出す
                    if (trow.getChildAt(n) instanceof LinearLayout) {
                        LinearLayout linear = (LinearLayout) trow.getChildAt(n);
                        for (int w = 0; w < linear.getChildCount(); w++) {
                            setTextSize(linear.getChildAt(w));
                        }
                    } else {
                        setTextSize(trow.getChildAt(n));
                    }
                }
            }

        }

    }

    /**
     * With an empty hiduke, nothing is set here, and the title and all four images stay as the
     * layout defines them. Otherwise the date string is parsed into mTmpcal and shown again
     * without the time of day.
     */
    private void setTitleEx() {

        if (!mLady.getHiduke().equals("")) {
            final TextView txttitle = ((TextView) findViewById(R.id.txttitle));
            txttitle
                    .setText(RecodeDateTime.toStaticStringNotime(UtilString
                            .toCalendar(mLady.getHiduke(), mTmpcal)
                            .getTimeInMillis()));

            setMonthPic(mImgMonth);
            setMonthPic(mImgContent);

            // Header and footer get the same drawable, chosen by FuncApp.mImage_key and looked up
            // by name at run time.
            mImgHeadr.setImageResource(getResources().getIdentifier(
                    MainActivity.mImageDwId[FuncApp.mImage_key], "drawable",
                    getPackageName()));
            mImgFootl.setImageResource(getResources().getIdentifier(
                    MainActivity.mImageDwId[FuncApp.mImage_key], "drawable",
                    getPackageName()));
        }
    }

    /**
     * Prefers a picture file in MainActivity.APPDIR, named from column 0 of the month entry plus
     * "m.jpg" for the month view or "f.jpg" for the content view. Without the file it falls back
     * to a drawable: column 0 for the month view, column 1 for the content view. getFromm() is
     * used as a 1-based index, so a value of 1 selects row 0 and 12 selects row 11.
     */
    private void setMonthPic(final ImageView imageView) {
        String fileString = "";

        if (imageView == mImgMonth) {
            fileString = MainActivity.APPDIR
                    + MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm() - 1][0]
                    + "m.jpg";
        } else if (imageView == mImgContent) {
            fileString = MainActivity.APPDIR
                    + MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm() - 1][0]
                    + "f.jpg";
        }
        final File file = new File(fileString);
        if (file.exists()) {
            try {
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                // RGB_565 stores two bytes per pixel, and 2 is passed as the sample size. On any
                // exception the error is logged and the view keeps its previous image.
                mBitmap = UtilImage.sampleSizeOpenBitmap(fileString, 2, mOpts);
                imageView.setImageBitmap(mBitmap);
            } catch (final Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
        } else {
            if (imageView == mImgMonth) {
                imageView.setImageResource(getResources().getIdentifier(
                        MainActivity.mMonthId[FuncApp.mImage_key][mLady
                                .getFromm() - 1][0], "drawable", getPackageName()));
            } else if (imageView == mImgContent) {
                imageView.setImageResource(getResources().getIdentifier(
                        MainActivity.mMonthId[FuncApp.mImage_key][mLady
                                .getFromm() - 1][1], "drawable", getPackageName()));
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {

        // Every key event, Back included, goes on to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sets the background from FuncApp.mBackImage_key, then clears all ten boxes first, so only
     * values found in the stored string end up checked.
     */
    private void outKibun() {
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearline);
        linearLayout.setBackgroundResource(getResources().getIdentifier(
                MainActivity.mImageBack[FuncApp.mBackImage_key][0], "drawable",
                getPackageName()));
        mCheckBoxsmile1.setChecked(false);
        mCheckBoxsmile2.setChecked(false);
        mCheckBoxsmile3.setChecked(false);
        mCheckBoxsmile4.setChecked(false);
        mCheckBoxsmile5.setChecked(false);
        mCheckBoxsmile6.setChecked(false);
        mCheckBoxsmile7.setChecked(false);
        mCheckBoxsmile8.setChecked(false);
        mCheckBoxsmile9.setChecked(false);
        mCheckBoxsmile10.setChecked(false);

        String[] strcontents;
        // The bar is escaped because split takes a regular expression, where a bare | is
        // alternation and would split between every character.
        final String patternstr = "\\|";

        // For example, "2|10|" splits into "2" and "10" (split drops trailing empty strings),
        // checking boxes 2 and 10. Exact matching keeps "10" from checking box 1, and unknown
        // tokens are ignored.
        strcontents = mLady.getKibun().split(patternstr);
        for (int i = 0; i < strcontents.length; i++) {
            if (strcontents[i].equals("1")) {
                mCheckBoxsmile1.setChecked(true);
            }
            if (strcontents[i].equals("2")) {
                mCheckBoxsmile2.setChecked(true);
            }
            if (strcontents[i].equals("3")) {
                mCheckBoxsmile3.setChecked(true);
            }
            if (strcontents[i].equals("4")) {
                mCheckBoxsmile4.setChecked(true);
            }
            if (strcontents[i].equals("5")) {
                mCheckBoxsmile5.setChecked(true);
            }
            if (strcontents[i].equals("6")) {
                mCheckBoxsmile6.setChecked(true);
            }
            if (strcontents[i].equals("7")) {
                mCheckBoxsmile7.setChecked(true);
            }
            if (strcontents[i].equals("8")) {
                mCheckBoxsmile8.setChecked(true);
            }
            if (strcontents[i].equals("9")) {
                mCheckBoxsmile9.setChecked(true);
            }
            if (strcontents[i].equals("10")) {
                mCheckBoxsmile10.setChecked(true);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    // create menu
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning true lets the options menu show; this method adds no items of its own.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    // open menu
    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        super.onMenuItemSelected(featureId, item);

        item.getItemId();
        return true;
    }

    // press button
    private View.OnClickListener checkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(FeelEditActivity.this, FuncApp.mIsVibrate);

            // Rebuilds the string from all ten boxes in order, each ticked value followed by '|'.
            // Ticking 2 and 10 gives "2|10|", and no ticks give an empty string; this is the
            // format outKibun reads back. mLady is replaced by the object that save returns.
            String kibun = "";
            if (mCheckBoxsmile1.isChecked()) {
                kibun = kibun + "1|";
            }
            if (mCheckBoxsmile2.isChecked()) {
                kibun = kibun + "2|";
            }
            if (mCheckBoxsmile3.isChecked()) {
                kibun = kibun + "3|";
            }
            if (mCheckBoxsmile4.isChecked()) {
                kibun = kibun + "4|";
            }
            if (mCheckBoxsmile5.isChecked()) {
                kibun = kibun + "5|";
            }
            if (mCheckBoxsmile6.isChecked()) {
                kibun = kibun + "6|";
            }
            if (mCheckBoxsmile7.isChecked()) {
                kibun = kibun + "7|";
            }
            if (mCheckBoxsmile8.isChecked()) {
                kibun = kibun + "8|";
            }
            if (mCheckBoxsmile9.isChecked()) {
                kibun = kibun + "9|";
            }
            if (mCheckBoxsmile10.isChecked()) {
                kibun = kibun + "10|";
            }
            mLady.setKibun(kibun);
            mLady = mLadyDao.save(mLady);

        }
    };

    /**
     * DialogCalcImple callbacks; neither does anything on this screen.
     */
    @Override
    public void backCalc(int selectNum) {
    }

    @Override
    public void execCalc(String ret, String slash, int selectNum) {
    }

}
