/*
 * Shows an integer with plus and minus buttons that step it by one. After a long press, the step
 * repeats for each further touch event the button receives until the finger lifts.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogNumber extends Dialog {

    private Context mContext;

    private TextView textviewNumber;
    /**
     * Holds only the initial value. Later changes live in the TextView text, which each click
     * parses back into an int.
     */
    private int      mNumber;

    private Button btnPlus;
    private Button btnMinus;

    private static Display mDisplay;

    /**
     * Set by a long press and cleared on the next ACTION_UP. While it is set, every touch event
     * other than ACTION_UP applies one more step.
     */
    private boolean mBolTouch;

    private int     mviewWidth = 0; // ViewWidth

    private Activity mActivity;

    public static final int REQUEST_EDIT = 0;

    /**
     * Dialog コンストラクタ
     * @param context
     * @param number    数値
     */
    public DialogNumber(Context context,  int number) {
        super(context);
        mContext        = context;
        mNumber         = number;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialognumber);

        setTitle(R.string.item);

        // 端末サイズ取得
        mDisplay = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();

        textviewNumber = (TextView)findViewById(R.id.TextviewNumber);
        // The text width is the display width less 50 pixels, e.g. 1080 - 50 = 1030.
        textviewNumber.setWidth(mviewWidth - 50);
        textviewNumber.setText(String.valueOf(mNumber));

        btnPlus = (Button) this.findViewById(R.id.BtnPlus);
        btnPlus.setOnClickListener(numberClickListener);
        btnPlus.setOnLongClickListener(numberLongClickListener);
        btnPlus.setOnTouchListener(numberTouchListener);

        btnMinus = (Button) this.findViewById(R.id.BtnMinus);
        btnMinus.setOnClickListener(numberClickListener);
        btnMinus.setOnLongClickListener(numberLongClickListener);
        btnMinus.setOnTouchListener(numberTouchListener);

    }
    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Any view other than btnPlus counts as minus. The text always comes from
            // String.valueOf, so parseInt sees a valid integer, e.g. "7" becomes "8" on plus. At
            // Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE.
            if ( v == btnPlus ) {
                int num = Integer.parseInt(textviewNumber.getText().toString()) + 1;
                textviewNumber.setText(String.valueOf(num));
            } else {
                int num = Integer.parseInt(textviewNumber.getText().toString()) - 1;
                textviewNumber.setText(String.valueOf(num));
            }

        }
    };

    private View.OnLongClickListener numberLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            mBolTouch = true;
            return false;
        }
    };

    /**
     * Returns false in every branch, so the button still handles each event itself and keeps its
     * own click and long-click detection.
     */
    private View.OnTouchListener numberTouchListener =  new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if ( mBolTouch  ) {
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    mBolTouch = false;
                } else {
                    // The touched button is passed on, so each repeated step goes in that button's
                    // direction.
                    numberClickListener.onClick(v);
                    return false;
                }
            }
            return false;
        }
    };
}
