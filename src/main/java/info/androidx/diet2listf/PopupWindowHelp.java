/*
 * A full-screen help panel with six sample buttons. Tapping one vibrates, resets all six to the
 * zclear50 background, gives the tapped one its own icon and shows its matching help string in
 * mTextBtnHelp. The constructor wires all six to one shared listener, then calls it with the today
 * button, so the panel opens with the first entry selected. The close button sets mIsFinish before
 * dismissing, so the caller can use isFinish to tell a close-button exit from an outside-touch
 * dismissal.
 */
package info.androidx.diet2listf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.androidx.diet2listf.util.UtilEtc;

/**
 * ヘルプウィンドウ
 * @hide
 */
public class PopupWindowHelp extends android.widget.PopupWindow {
    Context ctx;
    View popupView;
    TextView lblText;
    Button btnDismiss;
    private TextView mTextBtnHelp;
	private Button mButtonToday;
    private Button mBtnPrevDay;
    private Button mBtnNextDay;
    private Button mBtnGraph;
    private Button mBtnTemp;
    private Button mBtnCamera;
    /**
     * Set to true only by the close button; a dismissal by touching outside the panel leaves it
     * false.
     */
    boolean mIsFinish;

    /** コンストラクタ */
    public PopupWindowHelp(Context context) {
        super(context);
        this.ctx  = context;
        mIsFinish = false;
        popupView = LayoutInflater.from(ctx).inflate(R.layout.popuphelp, null);
        setContentView(popupView);

        // initialize
        btnDismiss = (Button)popupView.findViewById(R.id.btn_dismiss);
        lblText = (TextView)popupView.findViewById(R.id.TextviewMemo);

        // set size
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setOutsideTouchable(true);
        // A non-null background is needed for outside touches to dismiss the popup, as in the
        // other popups.
        this.setBackgroundDrawable(new BitmapDrawable());

        btnDismiss.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsFinish = true;
                dismiss();
            }
        });

        // **************************
        // *            help        *
        // **************************
        mTextBtnHelp = (TextView)popupView.findViewById(R.id.TextBtnHelp);

        mButtonToday = (Button)popupView.findViewById(R.id.BtnToday);
        mButtonToday.setOnClickListener(btnClickListener);
        mBtnPrevDay = (Button)popupView.findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(btnClickListener);
        mBtnNextDay = (Button)popupView.findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(btnClickListener);
        mBtnGraph = (Button)popupView.findViewById(R.id.BtnGraph);
        mBtnGraph.setOnClickListener(btnClickListener);
        mBtnTemp = (Button)popupView.findViewById(R.id.BtnTemp);
        mBtnTemp.setOnClickListener(btnClickListener);
        mBtnCamera = (Button)popupView.findViewById(R.id.BtnCamera);
        mBtnCamera.setOnClickListener(btnClickListener);

        // Selecting the first entry by calling the listener directly also runs the same vibrator
        // call that a real tap would, at construction time.
        btnClickListener.onClick(mButtonToday);
    }
    public void setLabel(String str){
        lblText.setText(str);
    }
    public void show(View parent, int offset_x, int offset_y) {
        // The offset arguments are not used here; the panel drops down from parent at zero offset.
        this.showAsDropDown(parent, 0, 0);
    }
    public boolean isFinish(){
    	return mIsFinish;
    }

	/**
	 * Clearing all six backgrounds first keeps at most one button highlighted at a time.
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		public void onClick(final View v) {
			// バイブ
			UtilEtc.exeVibrator(ctx, FuncApp.mIsVibrate);

			mButtonToday.setBackgroundResource(R.drawable.zclear50);
            mBtnPrevDay.setBackgroundResource(R.drawable.zclear50);
            mBtnNextDay.setBackgroundResource(R.drawable.zclear50);
            mBtnGraph.setBackgroundResource(R.drawable.zclear50);
            mBtnTemp.setBackgroundResource(R.drawable.zclear50);
            mBtnCamera.setBackgroundResource(R.drawable.zclear50);
            // A view that is none of the six leaves every button cleared and the help text
            // unchanged.
            if (v == mButtonToday) {
            	mButtonToday.setBackgroundResource(R.drawable.btntoday);
            	mTextBtnHelp.setText(ctx.getText(R.string.helptopbtn1));
            } else if (v == mBtnPrevDay) {
                mBtnPrevDay.setBackgroundResource(R.drawable.btnleft);
            	mTextBtnHelp.setText(ctx.getText(R.string.helptopbtn2));
            } else if (v == mBtnNextDay) {
                mBtnNextDay.setBackgroundResource(R.drawable.btnright);
            	mTextBtnHelp.setText(ctx.getText(R.string.helptopbtn3));
            } else if (v == mBtnGraph) {
                mBtnGraph.setBackgroundResource(R.drawable.btngraph);
            	mTextBtnHelp.setText(ctx.getText(R.string.helptopbtn4));
            } else if (v == mBtnTemp) {
                mBtnTemp.setBackgroundResource(R.drawable.btntemp);
            	mTextBtnHelp.setText(ctx.getText(R.string.helptopbtn5));
            } else if (v == mBtnCamera) {
                mBtnCamera.setBackgroundResource(R.drawable.btncamera);
            	mTextBtnHelp.setText(ctx.getText(R.string.helptopbtn6));
            }
		}
	};

}
