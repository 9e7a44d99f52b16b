package info.androidx.diet2listf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.db.Todo;
import info.androidx.diet2listf.db.TodoDao;
import info.androidx.diet2listf.util.LinedEditText;
import info.androidx.diet2listf.util.RecodeDateTime;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilFile;
import info.androidx.diet2listf.util.UtilImage;
import info.androidx.diet2listf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class TodoEditActivity extends Activity {

   public static final int REQUEST_EDIT = 0;           // 呼び出し先の画面の判定用

   /**
    * 伝送データ(Todo) KEY:TODO
    */
   public static final String KEY_TODO = "KEY_TODO";
   public static final String KEY_ROWID = "KEY_ROWID";
   public static final String KEY_HIDUKE = "KEY_HIDUKE";
   public static final String KEY_MEDICINEID = "KEY_MEDICINEID";

   private Todo mTodo;
   /**
    * Loaded from getIdmedicine in onCreate; outInfo picks its branch by whether this is null and
    * shows its content text.
    */
   private Osirase mOsirase;
   private Long mrowid;
   /**
    * Passed to every getHour12 call and to the TimePickerDialog; it starts true and nothing in
    * this class changes it.
    */
   private boolean mIs24Hours = true;

  /**
    * Icon表示用のviewに設定するミニViewItemDialog
    */
   private Dialog mDialog;

   /**
    * These six buttons, together with mImageImage, live inside the photo dialog and are looked up
    * again each time imageClickListener builds it.
    */
   private Button mBtnPhoto;
   private Button mBtnPicture;
   private Button mBtnImgClear;

   private Button mBtnRotationL;
   private Button mBtnRotationR;
   private Button mBtnClip;

   /**
    * Set only when the alarm dialog opens; until then they are null, so the identity checks in
    * jikanClickListener, clearClickListener and setHiduke never match them.
    */
   private Button mBtnRhiduke;
   private Button mBtnRhidukeClear;
   private Button mBtnRjikan;

   /**
    * mBtnMove is bound by the date dialog, the other three by onCreate.
    */
   private Button mBtnDelete;
   private Button mBtnPrevMove;
   private Button mBtnNextMove;
   private Button mBtnMove;

   private EditText mEditTextTitle;
   private TextView mTxtMedicinecontents;
   private LinedEditText mEditTextMemo;
   private EditText mEditTextTag;

   private ImageView mImagePhoto1;
   private ImageView mImagePhoto2;
   private ImageView mImageCheck;
   private ImageView mImgIcon;
   private ImageView mImageImage;

   private Button mBtnJikanfrom;
   private Button mBtnJikanfromClear;
   private Button mBtnJikanto;
   private Button mBtnJikantoClear;
   private Button mBtnIconClear;
   private Button mBtnCopy;

   /**
    * Title row of whichever alarm or date dialog opened last; only the date dialog recolours it.
    */
   private TableRow mTableLayoutTitle;
   private Button mBtnHiduke;

   private ArrayAdapter<String> mDayAdapter;

  public static final int NUM_SUMPRICE = 0;

   private TodoDao mTodoDao;
   private OsiraseDao mOsiraseDao;

   private Bitmap mBitmap;
   private Calendar mTmpcal = Calendar.getInstance();

   private static final int TODO_ID = Menu.FIRST;

   private int mPosition = -1;

   /**
    * Static, so it holds the display of the most recently created instance; onCreate copies its
    * size into the two fields below.
    */
   private static Display mDisplay;
   /**
    * Drives the square photo views (half of it) and the preview width limit in
    * setImageViewFromFile (three quarters of it).
    */
   private int mviewWidth = 0;
   private int mviewHeight = 0;

   /**
    * JPEG quality used when a camera picture is saved into a photo slot.
    */
   public final static int mCompresssize = 80;
   private boolean mIsRadioUpdate = false;

   /**
    * Shared decode options: outInfo sets inSampleSize 2, and the camera and gallery paths set
    * RGB_565. The rotation and crop paths replace it with fresh options, so whatever was set
    * earlier carries into later decodes that reuse it.
    */
   private BitmapFactory.Options mOpts = new BitmapFactory.Options();

   /**
    * The hiduke the entry had when the screen opened; the copy action saves the original under
    * this value before saving the copy under the newly picked one.
    */
   private String mHiduke = "";
   /**
    * Full and thumbnail file paths of the slot the photo dialog last opened for; both stay empty
    * until that dialog first opens, and rotation, clip and clear act on them.
    */
   private String mDetailfile = "";
   private String mDetailThumbnail = "";

   /**
    * mImageTypeJyoho
    */
   private String mImageType;
   private boolean mBolPhoto = false;
   /**
    * Target the camera app writes into; onActivityResult reads the matching file path back, so
    * both must name the same ini.jpg.
    */
   private Uri mImageUri;

   private SharedPreferences sharedPreferences;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Keeps the soft keyboard closed when the screen first appears, even though the title field
      // can take focus.
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      setContentView(R.layout.todoedit);

      // 表示サイズを調べる
      mDisplay = getWindowManager().getDefaultDisplay();
      // Full display width in pixels, read once here and used for all later image sizing.
      mviewWidth = mDisplay.getWidth();
      mviewHeight = mDisplay.getHeight();

     sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
     // Runs before any view is set up, so the FuncApp values read later by outInfo and the
     // listeners are already loaded.
     FuncApp.getSharedPreferences(sharedPreferences, this);
     // From Android N a file URI cannot be handed to another app, so the camera gets a
     // FileProvider URI under files/work. The directory must exist first, and the authority is the
     // same one getMailUri uses.
     if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        File dirpath = new File(getFilesDir() + "/work");
        if(!dirpath.exists()){
           dirpath.mkdirs();
        }
        mImageUri = FileProvider.getUriForFile(this, "info.androidx.diet2listf.fileprovider",
                new File(dirpath + "/" + "ini.jpg"));
     }else{
        // Older versions take a plain file URI in APPDIR, which onActivityResult reads back by
        // path.
        mImageUri = Uri.fromFile(new File(MainActivity.APPDIR + "ini.jpg"));
     }

      mrowid = null;
      // Both DAOs must exist before the extras are handled, since loading the Osirase needs one of
      // them.
      mTodoDao = new TodoDao(this);
      mOsiraseDao = new OsiraseDao(this);

      // 投稿内容入力用EditTextを取得

      mEditTextMemo = (LinedEditText) findViewById(R.id.EditContent);
      mIsRadioUpdate = false;

      mBtnDelete = (Button) findViewById(R.id.BtnDelete);
      mBtnDelete.setOnClickListener(deleteClickListener);

      mBtnPrevMove = (Button) findViewById(R.id.BtnPrevMove);
      mBtnPrevMove.setOnClickListener(prevMoveClickListener);

      mBtnNextMove = (Button) findViewById(R.id.BtnNextMove);
      mBtnNextMove.setOnClickListener(nextMoveClickListener);

      mImageCheck = (ImageView) findViewById(R.id.imageCheck);
      mImageCheck.setOnClickListener(checkClickListener);

      mEditTextTitle = (EditText) findViewById(R.id.EditTextTitle);
      mTxtMedicinecontents= (TextView) findViewById(R.id.osirasecontents);

      mBtnJikanfrom = (Button)findViewById(R.id.BtnJikanfrom);
      mBtnJikanfrom.setOnClickListener(jikanClickListener);
      mBtnJikanfromClear = (Button)findViewById(R.id.BtnJikanfromClear);
      mBtnJikanfromClear.setOnClickListener(clearClickListener);
      mBtnJikanto = (Button)findViewById(R.id.BtnJikanto);
      mBtnJikanto.setOnClickListener(jikanClickListener);
      mBtnJikantoClear = (Button)findViewById(R.id.BtnJikantoClear);
      mBtnJikantoClear.setOnClickListener(clearClickListener);

      mImgIcon = (ImageView)findViewById(R.id.ImgIcon);
      mImgIcon.setOnClickListener(iconClickListener);
      mBtnIconClear = (Button)findViewById(R.id.BtnIconClear);
      mBtnIconClear.setOnClickListener(iconClearClickListener);

      mImagePhoto1 = (ImageView)findViewById(R.id.imgPhoto1);
      mImagePhoto1.setOnClickListener(imageClickListener);
      mImagePhoto2 = (ImageView)findViewById(R.id.imgPhoto2);
      mImagePhoto2.setOnClickListener(imageClickListener);
      mImagePhoto1.setImageResource(R.drawable.photo);
      mImagePhoto1.setScaleType(ImageView.ScaleType.CENTER);
      mImagePhoto2.setImageResource(R.drawable.photo);
      mImagePhoto2.setScaleType(ImageView.ScaleType.CENTER);
      // Each photo view becomes a square half the display wide, e.g. a 1080-pixel display gives
      // 540 by 540.
      mImagePhoto1.getLayoutParams().height = mviewWidth * 1 / 2;
      mImagePhoto1.getLayoutParams().width = mviewWidth * 1 / 2;
      mImagePhoto2.getLayoutParams().height = mviewWidth * 1 / 2;
      mImagePhoto2.getLayoutParams().width = mviewWidth * 1 / 2;

      mTodo = new Todo();
      mOsirase = new Osirase();

      Bundle bundle = this.getIntent().getExtras();
      if (bundle != null) {
         if (bundle.get(KEY_TODO) != null) {
            mTodo = (Todo) bundle.get(KEY_TODO);
            mOsirase = mOsiraseDao.load(mTodo.getIdmedicine());

            outInfo();
         }
         if (bundle.get(KEY_HIDUKE) != null) {
            String strhiduke = bundle.getString(KEY_HIDUKE);
            mTodo.setHiduke(strhiduke);
         }
      }
      if (mTodo.getBackid() == null) {
         mTodo.setBackid(mTodoDao.getMaxId() + 1L);
      }
      mIsRadioUpdate = true;

      ((ImageView)findViewById(R.id.imgLbl1)).setBackgroundResource(R.drawable.ladys_yotei_note);
      ((ImageView)findViewById(R.id.imgLbl2)).setBackgroundResource(R.drawable.ladys_yotei_note);
      ((ImageView)findViewById(R.id.imgLbl3)).setBackgroundResource(R.drawable.ladys_yotei_note);
      ((ImageView)findViewById(R.id.imgLbl4)).setBackgroundResource(R.drawable.ladys_yotei_note);

      // Snapshot taken after both extras are applied; the copy action writes it back to save the
      // original.
      mHiduke = mTodo.getHiduke();
      setTitleEx();

   }

   /**
    * 画面表示する。
    */
   private void outInfo() {
      // Header background drawable is looked up by name from column 1 of the
      // MainActivity.mImageBack row picked by FuncApp.mBackImage_key.
      LinearLayout layout;
      layout = (LinearLayout)findViewById(R.id.linearHead);
      layout.setBackgroundResource(getResources().getIdentifier(MainActivity.mImageBack[FuncApp.mBackImage_key][1],
              "drawable", getPackageName()));

      // With a linked Osirase its content is shown, or the row hidden when empty, and the delete
      // button is hidden so a linked entry cannot be removed here.
      if(mOsirase != null){
         mEditTextTitle.setText(mTodo.getTitle());
         mTxtMedicinecontents.setText(mOsirase.getContent());
         if(mOsirase.getContent().equals("")){
            mTxtMedicinecontents.setVisibility(android.view.View.GONE);
         }else{
            mTxtMedicinecontents.setVisibility(android.view.View.VISIBLE);
         }
         if(!mTodo.getJikanFrom().equals("")){}
         mBtnDelete.setVisibility(android.view.View.INVISIBLE);
      }else{
         mEditTextTitle.setText(mTodo.getTitle());
      }
      // Stored times are strings; getHour12 turns them into button text, and an empty string is
      // passed through to it unchanged.
      mBtnJikanfrom.setText(UtilString.getHour12(mTodo.getJikanFrom(), mIs24Hours));
      mBtnJikanto.setText(UtilString.getHour12(mTodo.getJikanTo(), mIs24Hours));
      mEditTextMemo.setText(mTodo.getContent());

      // An empty icon name clears the view with resource 0; otherwise the name is resolved to a
      // drawable id in this package.
      if(mTodo.getIcon().equals("")){
         mImgIcon.setImageResource(0);
      }else{
         mImgIcon.setImageResource(getResources().getIdentifier(mTodo.getIcon(),
                 "drawable", getPackageName()));
      }
      // Both slots are decoded with sample size 2 for the small views, and a missing file falls
      // back to the photo placeholder.
      mOpts.inSampleSize = 2;
      String filename = MainActivity.APPDIR + mTodo.getBackid() + "a1.jpg";
      if (new File(filename).exists()) {
         mBitmap = UtilImage.sampleSizeOpenBitmap(filename, 2, mOpts);
         mImagePhoto1.setImageBitmap(mBitmap);
      }else{
         mImagePhoto1.setImageResource(R.drawable.photo);
      }
      filename = MainActivity.APPDIR + mTodo.getBackid() + "a2.jpg";
      if (new File(filename).exists()) {
         mBitmap = UtilImage.sampleSizeOpenBitmap(filename, 2, mOpts);
         mImagePhoto2.setImageBitmap(mBitmap);
      }else{
         mImagePhoto2.setImageResource(R.drawable.photo);
      }

      outCheck();
   }

   private void setTitleEx() {
      // The title gets the formatted day only when hiduke is set; with an empty hiduke the window
      // title is left as it was.
      if (!mTodo.getHiduke().equals("")) {
         setTitle(getString(R.string.app_name) + " " + RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mTodo.getHiduke(), mTmpcal).getTimeInMillis()));
      }
   }

   /**
    * Scales a bitmap to at most three quarters of the display width, keeping its aspect, and shows
    * it. For example, a 1080 display gives a limit of 810, so a 2000 by 1500 bitmap becomes 810 by
    * 607 (607.5 cut by the int cast). A bitmap already within the limit keeps its size. Callers
    * here ignore the returned bitmap.
    */
   public Bitmap setImageViewFromFile(ImageView imageView, Bitmap bitmapx) {
      int height = 0;
      int width = 0;
      if (mviewWidth * 3 / 4 < bitmapx.getWidth()) {
         height = (int) (mviewWidth * 3.0 / 4.0 / bitmapx.getWidth() * bitmapx.getHeight());
         width = (int)(mviewWidth * 3.0/ 4.0);
      } else {
         height = bitmapx.getHeight();
         width = bitmapx.getWidth();
      }

      BitmapResizable bitmapresizable = new BitmapResizable(bitmapx);
      bitmapresizable.resize(width, height);
      imageView.setImageBitmap(bitmapresizable.getBitmapResize());

      return bitmapresizable.getBitmapResize();
   }

   private void outCheck() {
      // Only "Y" shows the ticked box; "N", empty or any other value shows it unticked.
      if (mTodo.getCheckm().equals("Y")) {
         mImageCheck.setImageResource(R.drawable.checkbox_on);
      } else {
         mImageCheck.setImageResource(R.drawable.checkbox_off);
      }
   }

   /**
    * Removes both slots' full-size and thumbnail files; the names follow the backid + "a" + slot
    * (+ "s") pattern used throughout.
    */
   private void deleteImageFile(){
      UtilFile.deleteFile(MainActivity.APPDIR + mTodo.getBackid() + "a1.jpg");
      UtilFile.deleteFile(MainActivity.APPDIR + mTodo.getBackid() + "a1s.jpg");
      UtilFile.deleteFile(MainActivity.APPDIR + mTodo.getBackid() + "a2.jpg");
      UtilFile.deleteFile(MainActivity.APPDIR + mTodo.getBackid() + "a2s.jpg");
   }

   private void exeMoveHand(int intmove) {
      // Entries linked by getIdmedicine above zero are refused with a toast. Others get a
      // confirmation, and OK shifts the entry by intmove days.
      if (mTodo.getIdmedicine() > 0) {
         Toast.makeText(getApplicationContext(), R.string.notmove, Toast.LENGTH_SHORT).show();
      }else {final int intmovex = intmove;
         AlertDialog.Builder dlg = new AlertDialog.Builder(this);
         dlg.setTitle(mTodo.getTitle());
         if (intmove < 0) {
            dlg.setMessage(R.string.moveprev);
         } else {
            dlg.setMessage(R.string.movenext);
         }
         dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               moveHand(intmovex);
            }
         });
         dlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               // Cancelボタンクリック時の処理
            }
         });
         dlg.create().show();
      }
   }

   /**
    * 移動する
    */
   private void moveHand(int argint) {
      Calendar cal = Calendar.getInstance();
      cal.clear();
      cal.set(mTodo.getHidukey(), mTodo.getHidukem() -1, mTodo.getHiduked());
      cal.add(Calendar.DAY_OF_MONTH, argint);
      String strhiduke = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
      mTodo.setHiduke(strhiduke);

      // Saves mTodo as it stands at once, without copying the title and memo fields in as saveTodo
      // does.
      mTodo = mTodoDao.save(mTodo);
      setTitleEx();
   }

//************************************************************************************
//Click events listeners
//************************************************************************************
   private View.OnClickListener imageClickListener = new View.OnClickListener() {
      public void onClick(View seleView) {
         UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
         // Tapping either photo view picks its slot; any other view falls back to slot "1".
         if(seleView == mImagePhoto1){
            mImageType = "1";
         }else if(seleView == mImagePhoto2){
            mImageType = "2";
         }else{
            mImageType = "1";
         }

        // The dialog is built fresh on every tap, so its button fields always point at the open
        // one.
        mDialog = new Dialog(TodoEditActivity.this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialogimagesele);
        mDialog.setTitle(getText(R.string.imageupload));

        LinearLayout tbllayout = (LinearLayout)mDialog.findViewById(R.id.TableRowContent);
        tbllayout.setBackgroundResource(getResources().getIdentifier(
             MainActivity.mImageBack[FuncApp.mBackImage_key][1], "drawable", getPackageName()));

           mBtnPicture = (Button) mDialog.findViewById(R.id.BtnPicture);
           mBtnPicture.setOnClickListener(pictureClickListener);
           mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
           mBtnPhoto.setOnClickListener(photoClickListener);
           mBtnImgClear = (Button) mDialog.findViewById(R.id.BtnClear);
           mBtnImgClear.setOnClickListener(imgClearClickListener);

           mImageImage = (ImageView) mDialog.findViewById(R.id.imageImage);

           mBtnRotationR = (Button) mDialog.findViewById(R.id.BtnRotationR);
           mBtnRotationR.setOnClickListener(rotationClickListener);
           mBtnRotationL=  (Button) mDialog.findViewById(R.id.BtnRotationL);
           mBtnRotationL.setOnClickListener(rotationClickListener);

           mBtnClip=  (Button) mDialog.findViewById(R.id.BtnClip);
           mBtnClip.setOnClickListener(clipClickListener);
           // A negative result from checkClip hides the clip button.
           if(UtilImage.checkClip(TodoEditActivity.this) < 0){
              mBtnClip.setVisibility(android.view.View.GONE);
           }
           mDetailfile = "";
           // Paths for the chosen slot, e.g. backid 42 and slot "2" give APPDIR + "42a2.jpg" and
           // APPDIR + "42a2s.jpg".
           mDetailfile = MainActivity.APPDIR + mTodo.getBackid() + "a" + mImageType + ".jpg";
           mDetailThumbnail = "";
           mDetailThumbnail = MainActivity.APPDIR + mTodo.getBackid() + "a" + mImageType + "s.jpg";
           if(new File(mDetailfile).exists()){
              try{
                 // Full-size decode (argument 1) for the preview; any failure is logged and the
                 // preview keeps whatever it showed.
                 mBitmap = UtilImage.sampleSizeOpenBitmap(mDetailfile, 1, mOpts);
                 setImageViewFromFile(mImageImage, mBitmap);
              }
              catch (Exception  e){
                 Log.e("error -- ", e.toString(), e);

              }
           }else{
              mImageImage.setImageResource(0);
           }

           mDialog.show();
      }
   };

   private View.OnClickListener rotationClickListener = new View.OnClickListener() {
      public void onClick(View seleView) {
         UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);

         // Does nothing when the slot has no file yet.
         if(new File(mDetailfile).exists()) {
            // Fresh options so outWidth and outHeight below describe this file and not an earlier
            // decode.
            mOpts = new BitmapFactory.Options();
            mBitmap = UtilImage.sampleSizeOpenBitmap(mDetailfile, 1, mOpts, true);
            int width = mOpts.outWidth;
            int height = mOpts.outHeight;
            Matrix matrix = new Matrix();
            // Positive degrees turn clockwise on screen, so the R button turns right and the L
            // button left.
            if (seleView == mBtnRotationR) {
               matrix.setRotate(90);
            } else {
               matrix.setRotate(-90);
            }

            Bitmap bitmapx = Bitmap.createBitmap(mBitmap, 0, 0,
                                                 mOpts.outWidth, mOpts.outHeight, matrix, false);
            // The rotated bitmap overwrites the same file at quality 100, and the preview is then
            // redrawn from the file.
            UtilImage.savePicture(bitmapx, mDetailfile, 100);
            setImageViewFromFile(mImageImage, UtilImage.sampleSizeOpenBitmap(mDetailfile, 1, mOpts, true));
         }
      }
   };

   private View.OnClickListener clipClickListener = new View.OnClickListener() {
      public void onClick(View seleView) {
         UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
         // Only files that exist are handed to clipPicture; onActivityResult handles request code
         // 9998 by reading MainActivity.TRIMFILE and writing it over mDetailfile.
         if(new File(mDetailfile).exists()) {
            UtilImage.clipPicture(TodoEditActivity.this, mDetailfile);
         }
      }
   };

   private View.OnClickListener imgClearClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
         AlertDialog.Builder dlg = new AlertDialog.Builder(TodoEditActivity.this);
         dlg.setTitle(getText(R.string.delete));
         dlg.setMessage(R.string.deleteMsg);
         dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               // After OK, nothing happens when the photo dialog has never set a path; otherwise
               // both files go, the slot view returns to the placeholder and the photo dialog
               // closes.
               if(!mDetailfile.equals("")){
                  UtilFile.deleteFile(mDetailfile);
                  UtilFile.deleteFile(mDetailThumbnail);
                  mImageImage.setImageResource(0);
                  if(mImageType.equals("1")){
                     mImagePhoto1.setImageResource(R.drawable.photo);
                  }else if(mImageType.equals("2")){
                     mImagePhoto2.setImageResource(R.drawable.photo);
                  }

                  mDialog.dismiss();
               }
            }
         });

         dlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               // Cancelボタンクリック時の処理
            }
         });
         dlg.create().show();
      }
   };

   // 写真を選択ボタンのクリック処理
   private View.OnClickListener pictureClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
         // Request code 9 routes the picked image to the gallery branch of onActivityResult.
         Intent intent = new Intent();
         intent.setType("image/*");
         intent.setAction(Intent.ACTION_GET_CONTENT);
         startActivityForResult(intent, 9);
      }
   };

   private View.OnClickListener photoClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
         mBolPhoto = true;

         // The camera writes to mImageUri; request code 8 selects the camera branch of
         // onActivityResult.
         Intent intent = new Intent();
         intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
         intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);                     //保存場所の指定
         // 指定したURIに画像を保存するよう指示
         startActivityForResult(intent, 8);
      }
   };

   private View.OnClickListener deleteClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
         AlertDialog.Builder dlg = new AlertDialog.Builder(TodoEditActivity.this);
         dlg.setTitle(mTodo.getTitle());
         dlg.setMessage(R.string.deleteMsg);
         dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               // Photo files are removed before the alarm is cancelled and the row deleted.
               deleteImageFile();
               // Its reminder goes too, or TodoReceiver would load the deleted row at the alarm
               // time and crash. The intent matches the one the reminder dialog arms.
               Intent intent = new Intent(getApplicationContext(), TodoReceiver.class);
               // Intent type counts in PendingIntent matching, so the row id as type gives each
               // entry its own alarm even though every request code is 0.
               intent.setType(String.valueOf(mTodo.getRowid()));
               ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                     // 選択されたID のデータを削除する。
                     mTodoDao.delete(mTodo);
                     finish();
            }
         });

         dlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               // Cancelボタンクリック時の処理
            }
         });
         dlg.create().show();
      }
   };

   private View.OnClickListener checkClickListener = new View.OnClickListener() {
      public void onClick(View v) {
         UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
         // Toggles between "Y" and "N"; any value other than "Y" becomes "Y". The change is stored
         // by the next saveTodo.
         if (mTodo.getCheckm().equals("Y")) {
            mTodo.setCheckm("N");
         } else {
            mTodo.setCheckm("Y");
         }
         outCheck();
      }
   };

   private View.OnClickListener iconClickListener = new View.OnClickListener() {
        public void onClick(View v) {
           UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);

           // Opens a grid of marks from SelectMarkAdapter; a tap is handled by
           // markSelectDialogClickListener.
           mDialog = new Dialog(TodoEditActivity.this);

           mDialog.setContentView(R.layout.selectgallary);
           mDialog.setTitle(getText(R.string.mark));

           // グリッドビューを生成
           GridView gridview = (GridView) mDialog.findViewById(R.id.gridview);
           gridview.setOnItemClickListener(markSelectDialogClickListener);

           // グリッドに表示する項目を生成
           SelectMarkAdapter adapter = new SelectMarkAdapter(TodoEditActivity.this);
           gridview.setAdapter(adapter);
           mDialog.show();
        }
     };

   private View.OnClickListener iconClearClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
         // Clearing the icon name lets outInfo show resource 0 the next time the entry loads.
         mImgIcon.setImageResource(0);
         mTodo.setIcon("");
      }
   };

   private AdapterView.OnItemClickListener markSelectDialogClickListener = new AdapterView.OnItemClickListener() {
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
            // The grid position indexes FuncApp.mImageList; the name is stored as the icon and
            // resolved to a drawable the same way outInfo does.
            mImgIcon.setImageResource(getResources().getIdentifier(FuncApp.mImageList.get(position),
                    "drawable", getPackageName()));
            mTodo.setIcon(FuncApp.mImageList.get(position));
            mDialog.dismiss();
         }
      };

   private View.OnClickListener prevMoveClickListener = new View.OnClickListener() {
      public void onClick(View v) {
         UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
         // Negative offset: exeMoveHand shows the previous-day message and moves one day back.
         exeMoveHand(-1);
      }
   };

   private View.OnClickListener nextMoveClickListener = new View.OnClickListener() {
      public void onClick(View v) {
         UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
         // Positive offset moves the entry one day forward after confirmation.
         exeMoveHand(1);
      }
   };

   /**
    * 時間の変更を行う。
    */
   private View.OnClickListener jikanClickListener = new View.OnClickListener() {
      public void onClick(View seleView) {
         UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
         // The picker starts at the current time unless the tapped button already has a stored
         // value.
         int hour = 0;
         int minute = 0;
         Calendar cal = Calendar.getInstance();
         hour = cal.get(Calendar.HOUR_OF_DAY);
         minute = cal.get(Calendar.MINUTE);

         String strwk = "";
         // One listener serves three buttons, chosen by view identity; mBtnRjikan matches only
         // once the alarm dialog has bound it.
         if(seleView == mBtnJikanfrom){
            strwk = mTodo.getJikanFrom();
         }
         if(seleView == mBtnJikanto){
            strwk = mTodo.getJikanTo();
         }
         if(seleView == mBtnRjikan){
            strwk = mTodo.getRjikan();
         }
         // A stored value is split on ":" and read only when it has exactly two parts, e.g.
         // "07:45" starts the picker at 7 and 45.
         if(!strwk.equals("")){
            String[] strx = strwk.split(":");
            if(strx.length == 2){
               hour = Integer.valueOf(strx[0]);
               minute = Integer.valueOf(strx[1]);
            }
         }

         // The callback stores pad(hour) + ":" + pad(minute), the form the split above reads back,
         // and refreshes the matching button.
         TimePickerDialog timepickDlg = new TimePickerDialog(TodoEditActivity.this, new TimePickerDialog.OnTimeSetListener(){
                  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                     if(seleView == mBtnJikanfrom){
                        mTodo.setJikanFrom(UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
                        mBtnJikanfrom.setText(UtilString.getHour12(mTodo.getJikanFrom(), mIs24Hours));
                     }
                     if(seleView == mBtnJikanto){
                        mTodo.setJikanTo(UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
                        mBtnJikanto.setText(UtilString.getHour12(mTodo.getJikanTo(), mIs24Hours));
                     }
                     if(seleView == mBtnRjikan){
                        mTodo.setRjikan(UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
                        mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));
                     }
                  }
         }, hour, minute, mIs24Hours) ;
         timepickDlg.show();

      }
   };
   private View.OnClickListener clearClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
         // Each clear button empties its own field; the alarm clear empties both rhiduke and
         // rjikan and their buttons.
         if(view == mBtnJikanfromClear){
            mBtnJikanfrom.setText("");
            mTodo.setJikanFrom("");
         }

         if(view == mBtnJikantoClear){
            mBtnJikanto.setText("");
            mTodo.setJikanTo("");
         }

         if(view == mBtnRhidukeClear){
            mBtnRhiduke.setText("");
            mTodo.setRhiduke("");
            mTodo.setRjikan("");
            mBtnRjikan.setText("");
         }

      }
   };

   private View.OnClickListener moveChangeDialogClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
         // The date picker has already written the new hiduke into mTodo, so this save stores it
         // there. dismiss, unlike cancel, does not run the keepOnCancel restore.
         saveTodo();

         setTitleEx();
         mDialog.dismiss();
      }
   };

   private View.OnClickListener copyDayChangeDialogClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);

         //　元のレコード保存
         String targetHiduke = mTodo.getHiduke();
         mTodo.setHiduke(mHiduke);
         saveTodo();
         mTodo.setHiduke(targetHiduke);
         mTodo.setRowid(null);
         mTodo.setIdmedicine(null);
         mTodo.setBackid(mTodoDao.getMaxId() + 1L);

         saveTodo();
         setTitleEx();
         mDialog.dismiss();
      }
   };

   private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         saveTodo();
         mDialog.dismiss();
      }
   };

   private View.OnClickListener registReminderDialogClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         // Saved first so a new entry has a row id for the intent type and the "KEY" extra.
         mTodo = mTodoDao.save(mTodo);

         Calendar cal= Calendar.getInstance();
         // Today's date and time are formatted like the stored rhiduke and rjikan, so plain string
         // comparison orders them, e.g. "09:30" sorts before "10:15".
         int iIntYY = cal.get(Calendar.YEAR);
         int iIntMM = cal.get(Calendar.MONTH) + 1;
         int iIntDD = cal.get(Calendar.DAY_OF_MONTH);
         int iIntHH = cal.get(Calendar.HOUR_OF_DAY);
         int iIntmm = cal.get(Calendar.MINUTE);
         String strhidukesys = UtilString.dateformat(iIntYY, iIntMM, iIntDD);
         String strtimenow = UtilString.timeFormat(iIntHH, iIntmm);

         // AlarmManager インスタンス取得
         AlarmManager alm = (AlarmManager) getSystemService(ALARM_SERVICE);

         /*
          * 通知を上げるタイミング用のPendingIntent作成
          */
         Intent intent = new Intent(getApplicationContext(), TodoReceiver.class);
         intent.setType(String.valueOf(mTodo.getRowid()));
         intent.putExtra("KEY", mTodo.getRowid());
         intent.putExtra("TODO", "Y");
         // FLAG_UPDATE_CURRENT refreshes the extras of this entry's existing PendingIntent, and
         // set() with the same PendingIntent replaces its earlier alarm.
         final PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
         Calendar remindCal = Calendar.getInstance();
         // The alarm time is built from rhiduke + " " + rjikan + ":00".
         remindCal = UtilString.toCalendar(mTodo.getRhiduke() + " " + mTodo.getRjikan() + ":00", remindCal);
         // A later day sets the alarm. On today's date it is set only when rjikan is not before
         // now: with now "10:15", rjikan "10:15" sets it and "10:14" sets nothing. An earlier or
         // empty rhiduke sorts below today and cancels the alarm, so clearing the date and
         // pressing the button removes it.
         if(mTodo.getRhiduke().compareTo(strhidukesys) >= 0){
            boolean isUpcoming = true;
            if(mTodo.getRhiduke().equals(strhidukesys)){
               if(mTodo.getRjikan().compareTo(strtimenow) < 0){
                  isUpcoming = false;
               }
            }
            if(isUpcoming){
               alm.set(AlarmManager.RTC_WAKEUP, remindCal.getTimeInMillis(), pendingIntent);
            }
         }else{
            alm.cancel(pendingIntent);
         }

         mDialog.dismiss();
      }
   };

   private void saveTodo(){

      // Text fields are copied into mTodo only here; the other listeners write their values
      // straight in.
      mTodo.setTitle(mEditTextTitle.getText().toString());
      mTodo.setContent(mEditTextMemo.getText().toString());

      boolean hasPhoto = false;
      // The non-short-circuit | checks both slot files; either one existing counts as a photo.
      hasPhoto = UtilFile.existsFile( MainActivity.APPDIR + mTodo.getBackid() + "a1.jpg")|UtilFile.existsFile( MainActivity.APPDIR + mTodo.getBackid() + "a2.jpg");

      // Saves only when a title, memo, either time or a photo is present, so an untouched new
      // entry is never written; a blank existing entry is not re-saved either.
      if(!mTodo.getTitle().equals("")||!mTodo.getContent().equals("")||!mTodo.getJikanFrom().equals("")||!mTodo.getJikanTo().equals("")||hasPhoto){
         mTodo = mTodoDao.save(mTodo);
      }


   }

   /**
    * dispatchKeyEvent:
    *
    * Comments:KEYコントロール(戻るボタン押下時に更新)
    */
   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      int keyCode = event.getKeyCode();
      // Saves on the key-down half of Back only, so one press saves once; the event still goes on
      // to the superclass, which closes the screen.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (event.getAction() == KeyEvent.ACTION_DOWN) {
            saveTodo();
         }
      }
      return super.dispatchKeyEvent(event);
   }

   @Override
   public void onUserLeaveHint() {
      super.onUserLeaveHint();
//      スクリーンオフ時には呼ばれない
      saveTodo();
   }

   /**
    * onPause: 保存する
    */
   @Override
   public void onPause() {
      super.onPause();
      // Runs on every pause, so leaving by Back saves twice: on the key press and again here.
      saveTodo();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();   // Always call the superclass
   }

   /*オプションメニュー作成時に1度だけ呼ばれる*/
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);
      // Item ids 1 to 3 are matched by the switch in onMenuItemSelected.
      menu.add(0, 1, 0, R.string.reminder).setIcon(android.R.drawable.ic_menu_my_calendar);
      menu.add(0, 2, 0, R.string.changedate).setIcon(android.R.drawable.ic_menu_day);
      menu.add(0, 3, 0, R.string.mail).setIcon(android.R.drawable.ic_menu_send);
      return true;
   }

   /*メニュー項目が選択された時に呼ばれる*/
   @Override
   public boolean onMenuItemSelected(int featureId, MenuItem item) {
      super.onMenuItemSelected(featureId, item);
      switch (item.getItemId()) {
         case 1:
            // 通知時間（リマインダ）
            mDialog = new Dialog(TodoEditActivity.this);
            mDialog.setContentView(R.layout.dialogreminder);
            mDialog.setTitle(R.string.reminder);

           mTableLayoutTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);

            Button btnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
            Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
            btnRegist.setOnClickListener(registReminderDialogClickListener);
            btnCancel.setOnClickListener(cancelDialogClickListener);
            mBtnRhiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
            mBtnRhiduke.setOnClickListener(hidukeClickListener);
            mBtnRhidukeClear = (Button) mDialog.findViewById(R.id.BtnHidukeClear);
            mBtnRhidukeClear.setOnClickListener(clearClickListener);
            mBtnRjikan = (Button) mDialog.findViewById(R.id.BtnJikan);
            mBtnRjikan.setOnClickListener(jikanClickListener);
            // Shows the stored time before setHiduke, which fills in the current time when none is
            // stored.
            mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));

            setHiduke(mBtnRhiduke);
            // The snapshot comes after setHiduke, so a time it just filled in is what Cancel
            // restores.
            keepOnCancel();
            mDialog.show();
            break;
         case 2:
            // 日付変更
            mDialog = new Dialog(TodoEditActivity.this);
            mDialog.setContentView(R.layout.dialogdaychange);
            mDialog.setTitle(R.string.changedate);

           mTableLayoutTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
           mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

            mBtnMove = (Button) mDialog.findViewById(R.id.BtnMove);
            mBtnCopy = (Button) mDialog.findViewById(R.id.BtnCopy);
            Button btnDialogCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
            mBtnMove.setOnClickListener(moveChangeDialogClickListener);
            mBtnCopy.setOnClickListener(copyDayChangeDialogClickListener);
            // As in exeMoveHand, entries linked by getIdmedicine cannot be moved, though they can
            // still be copied.
            if (mTodo.getIdmedicine() > 0) {
               mBtnMove.setEnabled(false);
            }
            btnDialogCancel.setOnClickListener(cancelDialogClickListener);
            mBtnHiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
            mBtnHiduke.setOnClickListener(hidukeClickListener);
            setHiduke(mBtnHiduke);
            keepOnCancel();
            mDialog.show();
            break;
         case 3:
            // Sends the entry's text and any photos through another app.
            execMail();
            break;
      }
      return true;
   }

   private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
      public void onClick(View seleView) {
         // The picker starts from the stored value for the tapped button. A parse failure is
         // logged and leaves the current date, and a null result is replaced by it.
         Calendar cal = Calendar.getInstance();
         try {
            if(seleView == mBtnRhiduke){
               cal = UtilString.toCalendar(mTodo.getRhiduke(), cal);
            }else if(seleView == mBtnHiduke){
               cal = UtilString.toCalendar(mTodo.getHiduke(), cal);
            }
         } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
         }
         if (cal == null) {
            cal = Calendar.getInstance();
         }
         int iIntYY = cal.get(Calendar.YEAR);
         // Calendar and DatePicker both count months from 0, so the month goes in without
         // adjustment.
         int iIntMM = cal.get(Calendar.MONTH);
         int iIntDD = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener datepickDlg = new DatePickerDialog.OnDateSetListener(){
           @Override
           public void onDateSet(DatePicker datePicker, int pYear, int pMonth, int pDayOfMonth){
              // Zero-pads by prefixing and keeping the last digits: year 987 becomes "0000987"
              // then "0987", and month index 2 becomes 3, "003", then "03", giving a fixed-width
              // year-month-day string.
              String strHiduke = "0000" + String.valueOf(pYear);
              strHiduke = strHiduke.substring(strHiduke.length() - 4) + "-";
              strHiduke += ("00" + String.valueOf(pMonth + 1)).substring(("00" + String.valueOf(pMonth + 1)).length() - 2 ) + "-";
              strHiduke += ("00" + String.valueOf(pDayOfMonth)).substring(("00" + String.valueOf(pDayOfMonth)).length() - 2 );
              if(seleView == mBtnRhiduke){
                 mTodo.setRhiduke(strHiduke);
              }else if(seleView == mBtnHiduke){
                 mTodo.setHiduke(strHiduke);
              }

              // Refreshes the tapped button from the value just written.
              setHiduke(seleView);
           }
        };

        DatePickerDialog dialog = new DatePickerDialog(TodoEditActivity.this, datepickDlg, iIntYY, iIntMM, iIntDD);

        dialog.onCreatePanelView(iIntYY);
        dialog.onCreatePanelView(iIntMM);
        dialog.onCreatePanelView(iIntDD);
        dialog.show();

      }
   };

   private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         // cancel, not dismiss, so the listener from keepOnCancel runs and restores the values.
         mDialog.cancel();
      }
   };

   /**
    * The date pickers write into mTodo at once: Cancel or Back puts back the date, reminder date
    * and reminder time the entry had when the dialog opened.
    */
   private void keepOnCancel() {
      // Captured at call time, and attached to whatever mDialog holds, so it must be called after
      // the dialog is assigned.
      final String hiduke = mTodo.getHiduke(), rhiduke = mTodo.getRhiduke(), rjikan = mTodo.getRjikan();
      mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
         public void onCancel(DialogInterface dialog) {
            mTodo.setHiduke(hiduke);
            mTodo.setRhiduke(rhiduke);
            mTodo.setRjikan(rjikan);
         }
      });
   }

   private void setHiduke(View view) {
      String strDate = "";
      // View identity picks which stored string the button shows.
      if(view == mBtnRhiduke){
         strDate = mTodo.getRhiduke();
      }else if(view == mBtnHiduke){
         strDate = mTodo.getHiduke();
      }

         Button btnDate = (Button)view;
      try {
         Calendar calendar = Calendar.getInstance();
         calendar = UtilString.toCalendar(strDate, calendar);
         // Shown in the device's locale date format. If the string cannot be parsed, the catch
         // below blanks the button.
         btnDate.setText(DateFormat.getDateFormat(this).format(calendar.getTime()));

         if(view == mBtnRhiduke){
            // Opening the alarm dialog with no stored time writes the current hour and minute into
            // rjikan as well as the button.
            if(mTodo.getRjikan().equals("")){
               Calendar cal = Calendar.getInstance();
               int intthh = cal.get(Calendar.HOUR_OF_DAY);
               int inttmm = cal.get(Calendar.MINUTE);
               mTodo.setRjikan(UtilString.pad(intthh) + ":" + UtilString.pad(inttmm));
               mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));
            }
         }else if(view == mBtnHiduke){
         }

      } catch (Exception e) {
         btnDate.setText("");
         Log.e("error -- ", e.toString(), e);
      }
   }

   private void execMail(){

      // Saves first so the current title and memo are stored before they are sent.
      saveTodo();
      ArrayList<Uri> attached = new ArrayList<Uri>();

      // Only slot files that exist are attached, each converted by getMailUri.
      String filename = MainActivity.APPDIR + mTodo.getBackid() + "a1.jpg";
      if (new File(filename).exists()) {
         attached.add(getMailUri(filename));
      }
      filename = MainActivity.APPDIR + mTodo.getBackid() + "a2.jpg";
      if (new File(filename).exists()) {
         attached.add(getMailUri(filename));
      }
      String contents = "";
      // The time line is added only when a start time is set, e.g. "09:00 - 10:30"; an empty end
      // time leaves "09:00 - ".
      if(!mTodo.getJikanFrom().equals("")){
         contents = getText(R.string.jikan) + ":" + mTodo.getJikanFrom() + " - " + mTodo.getJikanTo() + "\n";
      }
      contents += mTodo.getContent();

      Intent intent;
      // With attachments a multi-send with an image type is used; otherwise a plain text send.
      if (attached.size() > 0) {
         intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
         intent.setType("image/jpg");
         intent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, attached);
      } else {
         intent = new Intent(android.content.Intent.ACTION_SEND);
         intent.setType("text/plain");
      }
      intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mTodo.getTitle());
      intent.putExtra(android.content.Intent.EXTRA_TEXT, contents);
      // NEW_TASK starts the chooser target as a separate task, and the read grant lets it open the
      // content URIs.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION) ;
      startActivity(intent);


   }

   /**
    * Android 7 以降は file:// を他のアプリへ渡せないため、写真を work フォルダへ写して
    * FileProvider の URI で渡す(onCreate のカメラ用 URI と同じ形)。
    */
   private Uri getMailUri(String filename) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
         // The copy keeps the slot file name, e.g. 42a1.jpg, in files/work and replaces any
         // earlier copy with that name.
         File mailfile = new File(getFilesDir() + "/work/" + new File(filename).getName());
         UtilFile.copyFile(filename, mailfile.getPath());
         return FileProvider.getUriForFile(this, "info.androidx.diet2listf.fileprovider", mailfile);
      }
      return Uri.parse("file://" + filename);
   }

  @Override
  public void onSaveInstanceState(Bundle outState) {     
  //写真保存のファイル名を保存  
    if(mTodo != null && mTodo.getRowid() != null) {
      outState.putLong("rowid", mTodo.getRowid());
    }else{
      outState.putLong("rowid", -1);      
    }
    // The slot must survive recreation so a camera or gallery result lands in the right file.
    outState.putString("mImageType" , mImageType);
    // 未保存の新規入力は日付と backid(写真のファイル名)ごと残す
    outState.putSerializable("mTodo", mTodo);

    super.onSaveInstanceState(outState);
  }
  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
      // Runs after onCreate, so it replaces the mTodo built from the intent; result handlers then
      // use the restored backid.
      super.onRestoreInstanceState(savedInstanceState);

      // 写真の復元    
      mImageType = savedInstanceState.getString("mImageType");
      long rowid = savedInstanceState.getLong("rowid");
      if (rowid >= 0) {
         mTodo = mTodoDao.load(rowid);
      }else{
         mTodo = (Todo) savedInstanceState.getSerializable("mTodo");
      }
  }


 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
     super.onActivityResult(requestCode, resultCode, data);
    String strPicFileName = "";
    String filename = "";

    // Trimming
    if(resultCode == RESULT_OK && requestCode == 9998){
       if (new File(MainActivity.APPDIR + MainActivity.TRIMFILE).exists()) {
          mOpts = new BitmapFactory.Options();
          Bitmap bitmap = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR + MainActivity.TRIMFILE, 1, mOpts);
          UtilImage.savePicture(bitmap, mDetailfile, 100);
          setImageViewFromFile(mImageImage, bitmap);
          if(mImageType.equals("2")){
             mImagePhoto2.setImageBitmap(bitmap);
          }else{
             mImagePhoto1.setImageBitmap(bitmap);
          }
          createThumbnail(mImageType);
       }
    }

    //撮影後に呼ばれる
    if(resultCode == RESULT_OK && requestCode == 8 ){
      try{
         // RGB_565 uses 2 bytes per pixel instead of 4, halving decode memory.
         mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
         // This path must match the file behind mImageUri set in onCreate.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            strPicFileName = getFilesDir() + "/work/ini.jpg";
         }else{
            strPicFileName = MainActivity.APPDIR + "ini.jpg";
         }
         Bitmap bitmap;
         // A data URI in the result is tried first; a null decode there falls back to the file the
         // camera was told to write.
         if(data != null && data.getData() != null) {
            bitmap = UtilImage.sampleSizeOpenBitmap(UtilImage.getMediaPath(data.getData(), this), 2, mOpts);
            if(bitmap == null){
               bitmap = UtilImage.sampleSizeOpenBitmap(strPicFileName, 2, mOpts);
            }
         }else{
            bitmap = UtilImage.sampleSizeOpenBitmap(strPicFileName, 2, mOpts);
         }

         ImageView targetImageView;
         // Defaults to the first view when the slot is neither "1" nor "2".
         targetImageView = mImagePhoto1;
         if(mImageType.equals("1")){
            targetImageView = mImagePhoto1;
         }else if(mImageType.equals("2")){
            targetImageView = mImagePhoto2;
         }
         // The picture goes into the slot file at mCompresssize quality, and the slot view is then
         // reread from that file.
         UtilImage.savePicture(bitmap, MainActivity.APPDIR + mTodo.getBackid() + "a" + mImageType + ".jpg", mCompresssize);

         filename = MainActivity.APPDIR + mTodo.getBackid() + "a" + mImageType + ".jpg";
         if (new File(filename).exists()) {
            mBitmap = UtilImage.sampleSizeOpenBitmap(filename, 1, mOpts);
            targetImageView.setImageBitmap(mBitmap);
            setImageViewFromFile(mImageImage, bitmap);
         }else{
            targetImageView.setImageResource(R.drawable.photo);
            mImageImage.setImageResource(0);
         }
         createThumbnail(mImageType);

      } catch (Exception e) {
         Log.e("error -- ", e.toString(), e);
      }

    }
    if(resultCode == RESULT_OK  && requestCode == 9){   //ギャラリー画面
       try {
          // Gallery result: the content URI is read through the content resolver.
          InputStream in = getContentResolver().openInputStream(data.getData());
          mOpts.inPreferredConfig = Bitmap.Config.RGB_565;

          mBitmap = UtilImage.sampleSizeOpenBitmap(in, 2, mOpts);
          in.close();
          // A first decode with argument 2 under 250,000 pixels, e.g. 400 by 600 = 240,000, is
          // decoded again with argument 1 so small pictures keep their detail.
          int iPic = mBitmap.getWidth() * mBitmap.getHeight();
          if(iPic < 250000){
             in = getContentResolver().openInputStream(data.getData());
             mBitmap = UtilImage.sampleSizeOpenBitmap(in, 1, mOpts);
             in.close();
          }

          ImageView targetImageView;
          targetImageView = mImagePhoto1;
          if(mImageType.equals("1")){
             targetImageView = mImagePhoto1;
          }else if(mImageType.equals("2")){
             targetImageView = mImagePhoto2;
          }else{
             targetImageView = mImagePhoto1;
          }

          filename = MainActivity.APPDIR + mTodo.getBackid() + "a" + mImageType + ".jpg";
          // The stream below is opened in append mode, so the old file is deleted first to keep
          // the new JPEG from being appended to old bytes.
          UtilFile.deleteFile(filename);
         FileOutputStream outStream = new FileOutputStream(filename, true);
         mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outStream);
         outStream.close();
         // The thumbnail is rebuilt from the new file before the views are refreshed.
         createThumbnail(mImageType);

          if (new File(filename).exists()) {
             mBitmap = UtilImage.sampleSizeOpenBitmap(filename, 1, mOpts);
             targetImageView.setImageBitmap(mBitmap);
             // The slot view and the dialog preview both come from the file just written, not from
             // the picked stream.
             setImageViewFromFile(mImageImage, mBitmap);              } else {
             targetImageView.setImageResource(R.drawable.photo);
             mImageImage.setImageResource(0);
          }
      }catch (Exception  e){
         Log.e("error -- ", e.toString(), e);

      }
    }
 }

   private void createThumbnail(String argimgtyp){

      try {
         // サムネイルファイルの作成
         String filename = MainActivity.APPDIR + mTodo.getBackid() + "a" + argimgtyp + ".jpg";
         String thumbnail = MainActivity.APPDIR + mTodo.getBackid() + "a" + argimgtyp + "s.jpg";
         // The old thumbnail is always removed first, so a slot without a full-size file is left
         // with no thumbnail.
         UtilFile.deleteFile(thumbnail);
         if (new File(filename).exists()) {
            mBitmap = UtilImage.sampleSizeOpenBitmap(filename, 2, mOpts);
            // One third of a sample-size-2 decode, e.g. a 1200 by 900 decode gives 400 by 300,
            // saved at JPEG quality 30.
            int thumbnailWidth = mBitmap.getWidth() / 3;
            int thumbnailHeight = mBitmap.getHeight() / 3;
            mBitmap = UtilImage.fitImage(mBitmap, thumbnailWidth, thumbnailHeight, null, false);
            FileOutputStream outStream = null;
            // Append mode, so the delete above is what keeps the file holding a single image.
            outStream = new FileOutputStream(thumbnail, true);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, outStream);
            outStream.close();
         }
      } catch (Exception e) {
         // Errors are only logged; mBitmap may already have been replaced by then.
         Log.e("error -- ", e.toString(), e);
      }
   }

}
