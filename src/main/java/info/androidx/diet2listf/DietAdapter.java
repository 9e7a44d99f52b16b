/*
 * Binds each LadyDetail in the list to a diet_row view showing a photo, the name, a time string
 * and a locale-formatted calorie value, with column widths set as fractions of the display width.
 * The constructor reads the display size, applies locale and preference settings and creates the
 * DAOs once. getView then reuses or inflates a row and fills it. Lookup, removal and item ids work
 * directly on the list given to the constructor and match entries by row id rather than by object
 * identity.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilImage;

import java.io.File;
import java.util.List;

/*
 * 一覧用アダプタ
 */
public class DietAdapter extends ArrayAdapter<LadyDetail> {

    private Context mcontext;

    private LayoutInflater inflater;
    /**
     * The same list reference is also passed to the superclass; this adapter reads and removes
     * entries on it directly.
     */
    private List<LadyDetail> items;
    /**
     * Holds the entry most recently bound by getView. It is overwritten on every call, so it only
     * has meaning inside that call.
     */
    private LadyDetail mLadyDetail;
    private LadyDao mLadyDao;         // 入力DAO
    private LadyDetailDao mDietDetailDao; // 詳細データ取得DAO

    private int mviewWidth = 0; // ViewWidth
    private int mviewHeight = 0; // ViewHeight

    /**
     * One options object is shared by every image load made by this adapter.
     */
    private BitmapFactory.Options bmOp = new BitmapFactory.Options();

    // MEMO SharePref
    private SharedPreferences sharedPreferences;

    // 追加、修正アクティビティで利用するリクエスト識別子
    public static final int ACTIVITY_EDIT = 0;

    // intentパラメータのキー文字列
    public static final String KEY_ROWID = "KEY_ROWID";

    /**
     * The context must be an Activity, since it is cast to read the display size.
     */
    public DietAdapter(Context context, int resourceId, List<LadyDetail> items) {
        super(context, resourceId, items);
        mcontext = context;

        // 端末サイズ取得
        Display disp = ((Activity) mcontext).getWindowManager().getDefaultDisplay();
        mviewWidth = disp.getWidth();
        mviewHeight = disp.getHeight();

        // 端末のデフォルトロケールを設定
        UtilEtc.setLocalDecimal(mcontext);

        // MEMO SharePref
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(sharedPreferences, mcontext);

        mLadyDao = new LadyDao(context);
        mDietDetailDao = new LadyDetailDao(context);

        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * ListViewに１行の表示状態を設定します。
     * @param parent 挿入先ツリーノード
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // A recycled row is reused as it is. Every view set below is overwritten, so the previous
        // row's text does not show through.
        if (view == null) {
            view = inflater.inflate(R.layout.diet_row, null);
        }

        mLadyDetail = items.get(position);

        // A null entry leaves the row view untouched, so a recycled view keeps whatever it last
        // showed.
        if ( mLadyDetail != null ) {

            // マスタ読み込み
            mLadyDao.load(mLadyDetail.getDietid());

            ImageView imageView = (ImageView)view.findViewById(R.id.imageviewimg);

            String path = MainActivity.APPDIR + FuncApp.getPicnum(mLadyDetail) + ".jpg";

            File file = new File(path);

            // A missing file clears the image rather than leaving a recycled bitmap in place.
            if ( file.exists() ) {
                imageView.setImageBitmap(UtilImage.sampleSizeOpenBitmap(path, 4, bmOp));
            } else {
                imageView.setImageDrawable(null);
            }


            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            TextView textViewMemo = (TextView)view.findViewById(R.id.TextviewMemo);
            textViewMemo.setText(mLadyDetail.getName());

            TextView textViewJikan = (TextView)view.findViewById(R.id.TextviewJikan);
            textViewJikan.setText(mLadyDetail.getJikan());

            TextView textViewCalorie = (TextView)view.findViewById(R.id.TextviewCalorie);
            textViewCalorie.setText(UtilEtc.getCalcLocateString(String.valueOf(mLadyDetail.getCalorie())));

            // サイズ調整
            ViewGroup.LayoutParams param = imageView.getLayoutParams();
            // Widths are fifths of the display: image 1/5, memo 3/5, time and calorie 0.9/5 each.
            // diet_row puts the time over the calorie, so a row takes 4.9/5.
            param.width  = mviewWidth * 1 / 5;
            textViewMemo.setWidth(mviewWidth * 3 / 5);
            // On a 1080-pixel display the time and calorie columns each get (int)(1080 * 0.9 / 5)
            // = 194 pixels, while the image and memo get 216 and 648.
            textViewJikan.setWidth((int)((mviewWidth) * 0.9 / 5));
            textViewCalorie.setWidth((int)((mviewWidth) * 0.9 / 5));

        }

        return view;
    }

    public int getCount() {

        return items.size();
    }

    /**
     * Returns the first index whose row id equals the item's, or -1 when none does. A different
     * instance with the same row id counts as a match.
     */
    public int getPosition(LadyDetail item) {

        for (int listindex = 0; listindex < items.size(); listindex++) {
            if (items.get(listindex).getRowid().equals(item.getRowid())) {
                return listindex;
            }
        }
        return -1;
    }

    /**
     * Removes at most the first entry with a matching row id; if nothing matches, the list is left
     * unchanged.
     */
    public void remove(LadyDetail item) {

        for (int listindex = 0; listindex < items.size(); listindex++) {
            if (items.get(listindex).getRowid().equals(item.getRowid())) {
                items.remove(listindex);
                break;
            }
        }
    }

    public LadyDetail getItem(int position) {

        return items.get(position);
    }

    public long getItemId(int position) {

        // The row id is unboxed to long, so a null row id here throws NullPointerException.
        return items.get(position).getRowid();
    }
}
