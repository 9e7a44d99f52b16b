/*
 * Shows a numeric keypad dialog that edits one decimal number and reports it back to the context
 * that opened it; that context must implement DialogCalcImple, or the casts throw. The constructor
 * turns the shown initial text into a plain form with "." as the decimal point. The keys edit that
 * string, showInput displays it with the locale's separator, and OK passes both a normalized value
 * and the raw string. clinum is returned unchanged, so one context can tell several fields apart.
 */
package info.androidx.diet2listf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;

/**
 * 数値入力ダイアログ
 * OK hands ((DialogCalcImple) context).execCalc(value, typed, clinum): value is the entry as a
 * plain "." number ("0" when empty), typed the entry as keyed (leading zeros kept). Cancel and
 * back call backCalc(clinum).
 */
public class DialogCalc extends Dialog {

    private Context mContext;
    private int mClinum;
    private String mTitle;
    private boolean mEmpty;

    /** 入力中の値 ("." form) */
    private String mInput;
    /** 初期値のまま (the first key starts a new entry) */
    private boolean mIsInitial;

    private TextView textviewCalc;

    private static final int[] NUMBER_IDS = {R.id.Btn0, R.id.Btn1, R.id.Btn2, R.id.Btn3,
            R.id.Btn4, R.id.Btn5, R.id.Btn6, R.id.Btn7, R.id.Btn8, R.id.Btn9};

    /**
     * Dialog コンストラクタ
     * @param context  DialogCalcImple
     * @param initial  初期値 (display form)
     * @param clinum   呼び出し元の番号
     */
    public DialogCalc(Context context, String initial, int clinum) {
        this(context, initial, clinum, false, null);
    }

    public DialogCalc(Context context, String initial, int clinum, boolean flag, String title) {
        super(context);
        mContext = context;
        mClinum = clinum;
        mTitle = title;
        // Example in a "." locale: "1,234.5" keeps only the digits and the separator and becomes
        // "1234.5".
        mInput = toPlain(initial);
        // 閉じるのは OK・キャンセル・戻るのみ
        setCanceledOnTouchOutside(false);
        // Both the back key and the cancel button go through cancel(), so backCalc is reached from
        // one place only.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((DialogCalcImple) mContext).backCalc(mClinum);
            }
        });
    }

    /**
     * 空で開く
     */
    public void setEmpty(boolean empty) {
        // This is read in onCreate, which runs when the dialog is first shown, so call it before
        // show.
        mEmpty = empty;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mTitle == null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.dialogcalc);
        if (mTitle != null) {
            setTitle(mTitle);
        }

        if (mEmpty) {
            mInput = "";
        }
        // mIsInitial makes the first digit or point replace the shown value instead of appending
        // to it. Clear and back also end this state, so typing after them appends.
        mIsInitial = true;

        textviewCalc = (TextView) findViewById(R.id.TextviewCalc);
        for (int i = 0; i < NUMBER_IDS.length; i++) {
            findViewById(NUMBER_IDS[i]).setOnClickListener(keyClickListener);
        }
        Button btnPoint = (Button) findViewById(R.id.BtnPoint);
        // The point key is labelled with the locale's separator but always adds '.' to mInput.
        btnPoint.setText(String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator()));
        btnPoint.setOnClickListener(keyClickListener);
        findViewById(R.id.BtnClear).setOnClickListener(keyClickListener);
        findViewById(R.id.BtnBack).setOnClickListener(keyClickListener);
        findViewById(R.id.BtnOk).setOnClickListener(okClickListener);
        findViewById(R.id.BtnCancel).setOnClickListener(cancelClickListener);

        showInput();
    }

    private View.OnClickListener keyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.BtnClear) {
                mInput = "";
            } else if (id == R.id.BtnBack) {
                if (mInput.length() > 0) {
                    mInput = mInput.substring(0, mInput.length() - 1);
                }
            } else {
                // 初期値の後の最初のキーは新しい入力
                if (mIsInitial) {
                    mInput = "";
                }
                if (id == R.id.BtnPoint) {
                    // A second point is ignored; a point on an empty entry gives "0.".
                    if (mInput.indexOf('.') < 0) {
                        mInput = mInput.equals("") ? "0." : mInput + ".";
                    }
                } else {
                    // The digit is the index of the pressed id in NUMBER_IDS, so the array must
                    // stay in order from Btn0 to Btn9.
                    for (int i = 0; i < NUMBER_IDS.length; i++) {
                        if (NUMBER_IDS[i] == id) {
                            mInput = mInput + i;
                        }
                    }
                }
            }
            mIsInitial = false;
            showInput();
        }
    };

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            ((DialogCalcImple) mContext).execCalc(getValue(), mInput, mClinum);
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
        }
    };

    private void showInput() {
        textviewCalc.setText(mInput.replace('.',
                DecimalFormatSymbols.getInstance().getDecimalSeparator()));
    }

    /**
     * 入力値 ("0" when nothing was typed)
     */
    private String getValue() {
        // An empty entry, or a lone point such as one from the initial text ".", reports "0".
        if (mInput.equals("") || mInput.equals(".")) {
            return "0";
        }
        BigDecimal value = new BigDecimal(mInput);
        // Zero returns "0" directly, so any number of zero decimals, such as "0.00", gives the
        // same value.
        if (value.signum() == 0) {
            return "0";
        }
        // Examples: "12.50" gives "12.5". "100" strips to 1E+2, and toPlainString turns it back
        // into "100". Leading zeros, as in "007", are dropped as well.
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * 表示形式 ("1,234.5", or "1.234,5" in a comma locale) → "1234.5"
     */
    private static String toPlain(String text) {
        if (text == null) {
            return "";
        }
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        StringBuilder sb = new StringBuilder();
        // Only digits and the decimal separator are kept, so grouping marks, spaces and a minus
        // sign are removed.
        for (char c : text.trim().toCharArray()) {
            if (c >= '0' && c <= '9') {
                sb.append(c);
            } else if (c == symbols.getDecimalSeparator()) {
                sb.append('.');
            }
        }
        return sb.toString();
    }
}
