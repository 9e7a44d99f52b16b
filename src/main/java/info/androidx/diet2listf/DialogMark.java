/*
 * Shows a grid of marks that the user can narrow by tapping one of the category images above it,
 * and hands the tapped mark back to whoever opened the dialog. onCreate sizes the grid to four
 * fifths of the window height, fills it with an unfiltered SelectMarkAdapter and wires every
 * category image to one shared listener. A category tap swaps in a new SelectMarkAdapter built
 * with that category's code string. A grid tap passes the item's string and the caller's key to
 * execMark, on the parent dialog if one was given and otherwise on the context, then closes the
 * dialog.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.diet2listf.util.UtilEtc;

public class DialogMark extends Dialog {

    /**
     * Its adapter is replaced on each category tap, and the item-click handler reads the clicked
     * string from whichever adapter it holds at that moment.
     */
    private GridView mGridview;
    /**
     * Must be an Activity, because onCreate casts it to read the window height. When no parent
     * dialog is given, it must also implement DialogMarkImple to receive the chosen mark.
     */
    private Context mContext;
    /**
     * Optional receiver of the result. When non-null it takes precedence over the context and must
     * implement DialogMarkImple, or the cast in the item handler throws ClassCastException.
     */
    private Dialog mDialog;
    /**
     * Grid position to scroll to when the dialog opens. The constructors without an itemid set -1,
     * and any negative value skips the scroll.
     */
    private int mItemid;
    /**
     * Opaque key handed back unchanged with the chosen mark, so one receiver can tell apart the
     * places that opened this dialog.
     */
    private int mIntRet;

    // MEMO SharePref
    private SharedPreferences sharedPreferences;


    /**
     * In the click handler, the 000 image keeps the default code "0", and each other image selects
     * the code that matches its id suffix.
     */
    private ImageView  mImgCate000;
    private ImageView  mImgCate099;

    private ImageView  mImgCatea01;
    private ImageView  mImgCateb01;
    private ImageView  mImgCatec01;
    private ImageView  mImgCated01;
    private ImageView  mImgCatee01;
    private ImageView  mImgCatef01;

    private ImageView  mImgCateg01;
    private ImageView  mImgCateh01;
    private ImageView  mImgCatei01;
    private ImageView  mImgCatej01;
    private ImageView  mImgCatek01;
    private ImageView  mImgCatel01;

    private ImageView  mImgCatem01;
    private ImageView  mImgCaten01;
    private ImageView  mImgCateo01;
    private ImageView  mImgCatep01;
    private ImageView  mImgCateq01;

    private ImageView  mImgCater01;
    private ImageView  mImgCates01;
    private ImageView  mImgCatet01;
    private ImageView  mImgCateu01;
    private ImageView  mImgCatev01;
    private ImageView  mImgCatew01;
    private ImageView  mImgCatex01;


    /**
     * The four constructors cover the combinations of an optional parent dialog and an optional
     * initial position. Leaving out either one stores null or -1.
     */
    public DialogMark(Context context, int intRet) {
        super(context);
        mContext        = context;
        mDialog         = null;
        mItemid         = -1;
        mIntRet         = intRet;
    }

    public DialogMark(Context context, Dialog dialog, int intRet) {
        super(context);
        mContext        = context;
        mDialog         = dialog;
        mItemid         = -1;
        mIntRet         = intRet;
    }

    public DialogMark(Context context, int itemid, int intRet) {
        super(context);
        mContext        = context;
        mDialog         = null;
        mItemid         = itemid;
        mIntRet         = intRet;
    }

    public DialogMark(Context context, Dialog dialog, int itemid, int intRet) {
        super(context);
        mContext        = context;
        mDialog         = dialog;
        mItemid         = itemid;
        mIntRet         = intRet;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selectgallary);

        // Display height in pixels, used to size the grid. For a 1920-pixel display the grid
        // height becomes 1920 * 4 / 5 = 1536. The multiply happens before the integer divide, so
        // no fraction is lost until the final truncation.
        int winHeight = ((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight();

        // MEMO Shareprefの値を読み取り
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Default preferences are passed to FuncApp before any listener is attached. The click
        // handlers read FuncApp.mIsVibrate only after this call has run.
        FuncApp.getSharedPreferences(sharedPreferences, mContext);

        setContentView(R.layout.selectgallary);

        setTitle(mContext.getText(R.string.mark));

        mGridview   = (GridView) findViewById(R.id.gridview);
        TextView txtView = (TextView)(findViewById(R.id.msggallary));
        txtView.setVisibility(View.GONE);

        mGridview.setOnItemClickListener(markSelectDialogClickListener);
        ViewGroup.LayoutParams param = mGridview.getLayoutParams();
        param.height = winHeight * 4/5;

        // The single-argument adapter gives the unfiltered list; category taps replace it later.
        mGridview.setAdapter(new SelectMarkAdapter(mContext));

        // The selection is applied after the adapter is set, so the position refers to the
        // unfiltered list.
        if ( mItemid >= 0 ) {
            mGridview.setSelection(mItemid);
        }


        // Each of these ids must exist in selectgallary. Otherwise findViewById returns null and
        // the setOnClickListener calls below throw NullPointerException.
        mImgCate000 = (ImageView) this.findViewById(R.id.imgCate000);
        mImgCate099 = (ImageView) this.findViewById(R.id.imgCate099);

        mImgCatea01 = (ImageView) this.findViewById(R.id.imgCatea01);
        mImgCateb01 = (ImageView) this.findViewById(R.id.imgCateb01);
        mImgCatec01 = (ImageView) this.findViewById(R.id.imgCatec01);
        mImgCated01 = (ImageView) this.findViewById(R.id.imgCated01);
        mImgCatee01 = (ImageView) this.findViewById(R.id.imgCatee01);
        mImgCatef01 = (ImageView) this.findViewById(R.id.imgCatef01);

        mImgCateg01 = (ImageView) this.findViewById(R.id.imgCateg01);
        mImgCateh01 = (ImageView) this.findViewById(R.id.imgCateh01);
        mImgCatei01 = (ImageView) this.findViewById(R.id.imgCatei01);
        mImgCatej01 = (ImageView) this.findViewById(R.id.imgCatej01);
        mImgCatek01 = (ImageView) this.findViewById(R.id.imgCatek01);
        mImgCatel01 = (ImageView) this.findViewById(R.id.imgCatel01);

        mImgCatem01 = (ImageView) this.findViewById(R.id.imgCatem01);
        mImgCaten01 = (ImageView) this.findViewById(R.id.imgCaten01);
        mImgCateo01 = (ImageView) this.findViewById(R.id.imgCateo01);
        mImgCatep01 = (ImageView) this.findViewById(R.id.imgCatep01);
        mImgCateq01 = (ImageView) this.findViewById(R.id.imgCateq01);

        mImgCater01 = (ImageView) this.findViewById(R.id.imgCater01);
        mImgCates01 = (ImageView) this.findViewById(R.id.imgCates01);
        mImgCatet01 = (ImageView) this.findViewById(R.id.imgCatet01);
        mImgCateu01 = (ImageView) this.findViewById(R.id.imgCateu01);
        mImgCatev01 = (ImageView) this.findViewById(R.id.imgCatev01);
        mImgCatew01 = (ImageView) this.findViewById(R.id.imgCatew01);
        mImgCatex01 = (ImageView) this.findViewById(R.id.imgCatex01);

        mImgCate000.setOnClickListener(cateClickListener);
        mImgCate099.setOnClickListener(cateClickListener);

        mImgCatea01.setOnClickListener(cateClickListener);
        mImgCateb01.setOnClickListener(cateClickListener);
        mImgCatec01.setOnClickListener(cateClickListener);
        mImgCated01.setOnClickListener(cateClickListener);
        mImgCatee01.setOnClickListener(cateClickListener);
        mImgCatef01.setOnClickListener(cateClickListener);

        mImgCateg01.setOnClickListener(cateClickListener);
        mImgCateh01.setOnClickListener(cateClickListener);
        mImgCatei01.setOnClickListener(cateClickListener);
        mImgCatej01.setOnClickListener(cateClickListener);
        mImgCatek01.setOnClickListener(cateClickListener);
        mImgCatel01.setOnClickListener(cateClickListener);
        
        mImgCatem01.setOnClickListener(cateClickListener);
        mImgCaten01.setOnClickListener(cateClickListener);
        mImgCateo01.setOnClickListener(cateClickListener);
        mImgCatep01.setOnClickListener(cateClickListener);
        mImgCateq01.setOnClickListener(cateClickListener);
        
        mImgCater01.setOnClickListener(cateClickListener);
        mImgCates01.setOnClickListener(cateClickListener);
        mImgCatet01.setOnClickListener(cateClickListener);
        mImgCateu01.setOnClickListener(cateClickListener);
        mImgCatev01.setOnClickListener(cateClickListener);
        mImgCatew01.setOnClickListener(cateClickListener);
        mImgCatex01.setOnClickListener(cateClickListener);




    }

    /* カテゴリー画像クリック処理 */
    private View.OnClickListener cateClickListener = new View.OnClickListener() {
        // Field initializers run during construction, so this listener exists before onCreate
        // attaches it. It vibrates when the preference allows, then rebuilds the grid from a new
        // adapter filtered by the tapped category.
        @Override
        public void onClick(View v) {

            // --- Vibrator
            UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);

            // Starts at "0", so the 000 image and any view not matched below load the same code.
            // For example, tapping the c01 image yields "c01".
            String cate = "0";
            if ( v == mImgCate000  ) {
                // 何もしない
            } else if ( v == mImgCate099  ) {
                cate = "099";

            } else if ( v == mImgCatea01  ) {
                cate = "a01";
            } else if ( v == mImgCateb01  ) {
                cate = "b01";
            } else if ( v == mImgCatec01  ) {
                cate = "c01";
            } else if ( v == mImgCated01  ) {
                cate = "d01";
            } else if ( v == mImgCatee01  ) {
                cate = "e01";
            } else if ( v == mImgCatef01  ) {
                cate = "f01";

            } else if ( v == mImgCateg01  ) {
                cate = "g01";
            } else if ( v == mImgCateh01  ) {
                cate = "h01";
            } else if ( v == mImgCatei01  ) {
                cate = "i01";
            } else if ( v == mImgCatej01  ) {
                cate = "j01";
            } else if ( v == mImgCatek01  ) {
                cate = "k01";
            } else if ( v == mImgCatel01  ) {
                cate = "l01";

            } else if ( v == mImgCatem01  ) {
                cate = "m01";
            } else if ( v == mImgCaten01  ) {
                cate = "n01";
            } else if ( v == mImgCateo01  ) {
                cate = "o01";
            } else if ( v == mImgCatep01  ) {
                cate = "p01";
            } else if ( v == mImgCateq01  ) {
                cate = "q01";
            } else if ( v == mImgCater01  ) {
                cate = "r01";
            } else if ( v == mImgCates01  ) {
                cate = "s01";
            } else if ( v == mImgCatet01  ) {
                cate = "t01";
            } else if ( v == mImgCateu01  ) {
                cate = "u01";
            } else if ( v == mImgCatev01  ) {
                cate = "v01";
            } else if ( v == mImgCatew01  ) {
                cate = "w01";
            } else if ( v == mImgCatex01  ) {
                cate = "x01";


            }

            mGridview.setAdapter(new SelectMarkAdapter(mContext, cate));

        }
    };

    /**
     * Only a grid tap returns a result, and the receiver is chosen anew on each click. The item
     * comes from the adapter installed at click time, so after a category tap the position refers
     * to the filtered list. The item must be a String, or the cast throws.
     */
    private AdapterView.OnItemClickListener markSelectDialogClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView parent, View v, int position,
                long id) {
            // R.id.gridviewのクリック時に呼び出される
            // positionにはクリックされたアイテムの位置（0から）が渡される

            // --- Vibrator
            UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);


            // 選択されたアイテムを返す
            if ( mDialog == null ) {
                ((DialogMarkImple) mContext).execMark((String) mGridview.getAdapter().getItem(position), mIntRet);
            } else {
                ((DialogMarkImple) mDialog).execMark((String) mGridview.getAdapter().getItem(position), mIntRet);
            }
            // The dialog is dismissed only after the callback returns, so the receiver runs while
            // this dialog is still showing. An exception in execMark leaves it open.
            dismiss();
        }
    };

}
