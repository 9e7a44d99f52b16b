/*
 * A small drop-down popup showing one text label with a close button and a details button. Callers
 * set the label and the row id, then call show to anchor it below a view. setRowid hides the
 * details button when the id is zero or negative. Otherwise, tapping details vibrates, closes this
 * popup and opens a PopupWindowSyosai for the same row, positioned on the tapped button.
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
 * Popupパネル
 * @hide
 */
public class PopupWindow extends android.widget.PopupWindow {
    Context ctx;
    View popupView;
    TextView lblText;
    Button btnDismiss;
    Button mBtnSyosai;
    private long mRowid;

    /** コンストラクタ */
    public PopupWindow(Context context) {
        super(context);
        this.ctx  = context;
        popupView = LayoutInflater.from(ctx).inflate(R.layout.popup, null);
        setContentView(popupView);

        // initialize
        btnDismiss = (Button)popupView.findViewById(R.id.btn_dismiss);
        lblText = (TextView)popupView.findViewById(R.id.TextviewMemo);

        mBtnSyosai = (Button)popupView.findViewById(R.id.btnSyosai);
        mBtnSyosai.setOnClickListener(syosaiClickListener);

        // set size
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setOutsideTouchable(true);
        // Together with setOutsideTouchable, a non-null background is what lets a touch outside
        // the popup dismiss it on the platform's PopupWindow.
        this.setBackgroundDrawable(new BitmapDrawable());

        btnDismiss.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
    public void setRowid(long rowid){
        mRowid = rowid;
        // Nothing here sets the button back to visible, so a later call with a positive id on the
        // same instance leaves it hidden.
        if (mRowid <= 0) {
            mBtnSyosai.setVisibility(View.GONE);    // データ連結なければ詳細ボタンは不要
        }
    }
    public void setLabel(String str){
        lblText.setText(str);
    }
    public void show(View parent, int offset_x, int offset_y) {
        this.showAsDropDown(parent, offset_x, offset_y);
    }

    private View.OnClickListener syosaiClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            // バイブ
            UtilEtc.exeVibrator(ctx, FuncApp.mIsVibrate);

            // This popup is closed before the details popup is built, so the two are never on
            // screen together.
            dismiss();

            PopupWindowSyosai pw = new PopupWindowSyosai(ctx);
            pw.setRowid(mRowid);
            pw.show(v, 0, 0);
        }
    };
}
