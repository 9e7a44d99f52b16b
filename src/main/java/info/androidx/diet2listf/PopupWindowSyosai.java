/*
 * A centered, full-width detail popup for one stored record. setRowid loads the Lady row and every
 * Osirase notice, recolors the two weight-info strings, and puts the HTML built by getMemo into
 * the label. getFromHtml turns that HTML into styled text, resolving each img source first as a
 * drawable resource name, then as a file path. If no record is found, the label keeps its inflated
 * text.
 */
package info.androidx.diet2listf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.util.RecodeDateTime;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilString;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * 詳細Popupパネル
 * @hide
 */
public class PopupWindowSyosai extends android.widget.PopupWindow {
	Context ctx;
	View popupView;
	Button btnDismiss;
	TextView lblText;

	/**
	 * Fixed layout width used only to size the divider images: the ladys_line image gets 90
	 * percent of it, so 800 gives 720 pixels.
	 */
	private int		mviewWidth = 800;

	long mRowid;
	private LadyDao				mLadyDao;
	private LadyDetailDao		mLadyDetailDao;
	private Lady		item;
	private OsiraseDao			mOsiraseDao;
    private List<Osirase>		mOsiraseList;

	/**
	 * Reused by getMemo as the target calendar when the record's date string is converted for
	 * display.
	 */
	private Calendar 	mTmpcal	= Calendar.getInstance();		// テンポラリcal


    /** コンストラクタ */
    public PopupWindowSyosai(Context context) {
        super(context);
        this.ctx  = context;
        popupView = LayoutInflater.from(ctx).inflate(R.layout.popupdetail, null);
        setContentView(popupView);

        // initialize
        btnDismiss = (Button)popupView.findViewById(R.id.btn_dismiss);
        lblText = (TextView)popupView.findViewById(R.id.TextviewMemo);

        // set size
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);    // 横幅フルサイズ

        this.setOutsideTouchable(true);
        // Being focusable lets the popup take key input, so the back key can close it.
        this.setFocusable(true);

        this.setBackgroundDrawable(new BitmapDrawable());
        btnDismiss.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // バイブ
                UtilEtc.exeVibrator(ctx, FuncApp.mIsVibrate);

                dismiss();
            }
        });
    }
    public void setLabel(String str){
        lblText.setText(str);
    }
    public void setRowid(long rowid){
        mRowid = rowid;

        // インスタンス
        mLadyDao		= new LadyDao(ctx);
        mLadyDetailDao	= new LadyDetailDao(ctx);
        mOsiraseDao     = new OsiraseDao(ctx);
        // All notices are loaded, ordered by jikanfrom, title, then _id; getMemo later passes them
        // to MainActivity.getListMemo with the record's date.
        mOsiraseList	= mOsiraseDao.list(null, null, "jikanfrom,title,_id");

        Lady item = mLadyDao.load(mRowid);

        // A missing record leaves the label untouched, and getMemo is not called.
        if (item != null) {
        	// スケール属性
            item.setExtetion(MainActivity.getWeightInfo(ctx, item, 1));
            item.setExtetion2(MainActivity.getWeightInfo(ctx, item, 2));
            // スケール属性
            if (!item.getExtetion().equals("")) {
                item.setExtetion(item.getExtetion().replaceAll("3300FF", "8FC31F"));
                item.setExtetion(item.getExtetion().replaceAll("FF0066", "F8B62D"));
                item.setExtetion2(item.getExtetion2().replaceAll("3300FF", "8FC31F"));
                item.setExtetion2(item.getExtetion2().replaceAll("FF0066", "F8B62D"));
            }

        	lblText.setText(getMemo(item));
        }
    }

    /**
     * Builds the HTML in a fixed order: date, start and end marks, temperature, heart mark, the
     * day's notices. For rows that have a row id, it then adds the weights with divider lines and
     * the escaped memo text.
     */
    private CharSequence getMemo(Lady item2) {
    	String html = "";
		// set top date
		html += RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(item2.getHiduke(), mTmpcal).getTimeInMillis()) + "<br>";
		if (item2.getStart().equals("Y")) {
			html += "<img src=\"circle4\">"+ctx.getText(R.string.pstart)+"<br/>";
		}
		if (item2.getEnd().equals("Y")) {
			html += "<img src=\"circle5\">"+ctx.getText(R.string.pend)+"<br/>";
		}
        // A temperature of "0" is blanked on the record itself so the temperature line is skipped.
        if (item2.getTaion().equals("0")) {
            item2.setTaion("");
        }
		if (!item2.getTaion().equals("")) {
			html += "<img src=\"taionlist\">"+ctx.getText(R.string.temperature)+":"+item2.getTaion()+"<br/>";
		}
		if (item2.getSex().equals("Y")) {
			html += "<img src=\"heart\"><br/>";
		}
		
		// お知らせ情報
		List lst = MainActivity.getListMemo(
				ctx,mOsiraseList,
				item2.getFromy(),item2.getFromm(),item2.getFromd());
		html += MainActivity.outListString(ctx,lst);
		
		// メモ
		if (item2.getRowid() != null) {
	        // weight1・weight2
	        if (item2.getWeight1().equals("0")) {
	            item2.setWeight1("");
	        }
	        if (item2.getWeight2().equals("0")) {
	            item2.setWeight2("");
	        }
	        if (!item2.getWeight1().equals("")) {
	        	html += item2.getExtetion()+"<br/>";
	            html += "<img src=\"ladys_line\"/><br/>";
	        }
	        if (!item2.getWeight2().equals("")) {
	        	html += item2.getExtetion2()+"<br/>";
	            html += "<img src=\"ladys_line\"/><br/>";
	        }
	        // 内容
	        if (!item2.getContent().equals("")) {
		        // The memo is HTML-escaped, so text like "<b>" shows literally instead of being
		        // parsed as markup.
		        html += "<img src=\"drawable/square2\"/>"+TextUtils.htmlEncode(item2.getContent())+"<br/>";
	        }
		}
		
    	// html表示
		return getFromHtml(ctx,html,mviewWidth);			// 描画
	}

    /**
     * Returns Html.fromHtml output where each img source is mapped to a sized drawable. width only
     * affects ladys_line images.
     */
    public static CharSequence getFromHtml(final Context context,
			String text, final int width) {

		// テキストを解析して画像ファイル名等々アレする
		CharSequence chars = Html.fromHtml(text, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int rid = context.getResources().getIdentifier(source, "drawable", context.getPackageName());

				Drawable mDrawable;
				// getIdentifier yields 0 when no drawable of that name exists in the app package.
				if (rid > 0) {              // R.drawable だった
					mDrawable = context.getResources().getDrawable(rid);
		            // Resource sizes: names containing smile get 48x48, ladys_line gets 90 percent
		            // of width by 1 pixel, and others get 36x36.
		            if (source.indexOf("smile") >= 0) {
		            	mDrawable.setBounds(0, 0, 48, 48);
		            } else if (source.indexOf("ladys_line") >= 0) {
		        		// 線は表示幅の9割
		        		mDrawable.setBounds(0, 0, (int)(width*0.90d), 1);
		            } else {
		            	mDrawable.setBounds(0, 0, 36, 36);
		            }
				} else {
					// A source that is not a resource name is read as a file path.
					mDrawable = Drawable.createFromPath(new File(source).getAbsolutePath());
					// 読めないファイルは Html の代替画像にまかせる
					if (mDrawable == null) {
						return null;
					}
					
					// This local width shadows the parameter, so inside this branch the parameter
					// is unreachable.
					int width = mDrawable.getIntrinsicWidth();
					int height = mDrawable.getIntrinsicHeight();
					float scale = 1;
					// The longer side is scaled to 64: a 200x400 image gets scale 0.16 and becomes
					// 32x64, while a 400x200 image becomes 64x32.
					if (width < height) {
						scale = (float)64/height;
						mDrawable.setBounds(0, 0, (int)(width*scale), (int)(height*scale));
					} else {
						scale = (float)64/width;
						mDrawable.setBounds(0, 0, (int)(width*scale), (int)(height*scale));
					}
				}
				
				return mDrawable;
			}
		}, null);
		
		return chars;
	}

    public void show(View parent, int offset_x, int offset_y) {
        // Unlike the other popups, this one is centered in the parent's window, with the offsets
        // measured from the center.
        this.showAtLocation(parent, Gravity.CENTER, offset_x, offset_y);
    }

}
