package info.androidx.diet2listf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.androidx.diet2listf.db.Todo;
import info.androidx.diet2listf.util.UtilString;

import java.util.List;

/**
 * その日のタスク・お知らせ一覧 (row mainlist_row): icon, done mark, times and title.
 */
public class TodoListAdapter extends ArrayAdapter<Todo> {

    private LayoutInflater inflater;
    private List<Todo> items;
    private Context mcontext;
    private int mviewWidth;

    // 24時間設定
    private boolean mIs24Hours;

    public TodoListAdapter(Context context, int textViewResourceId, List<Todo> items) {
        super(context, textViewResourceId, items);
        mcontext = context;
        this.items = items;

        // 画面サイズ取得
        mviewWidth = ((Activity) mcontext).getWindowManager().getDefaultDisplay().getWidth();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
        // Defaults to 24-hour times when the preference has never been saved.
        mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused as given; its only text view is rewritten below, so nothing
        // from the old row stays.
        if (v == null) {
            v = inflater.inflate(R.layout.mainlist_row, null);
        }
        Todo todo = items.get(position);

        String html = "";
        // アイコン (a notice's todo without one shows the alarm)
        if (!todo.getIcon().equals("")) {
            html += "<img src=\"" + todo.getIcon() + "\">";
        } else if (todo.getIdmedicine() > 0) {
            html += "<img src=\"alarm\">";
        }
        // 済み
        if (todo.getCheckm().equals("Y")) {
            html += "<img src=\"check_ons\">";
        }
        // 時間
        if (!todo.getJikanFrom().equals("")) {
            html += UtilString.getHour12(todo.getJikanFrom(), mIs24Hours);
        }
        // With an end time but no start time, the row begins with the dash.
        if (!todo.getJikanTo().equals("")) {
            html += " - " + UtilString.getHour12(todo.getJikanTo(), mIs24Hours);
        }
        // Escaping turns characters such as < and & in the title into entities, so they show as
        // text and are not read as img tags.
        html += " " + TextUtils.htmlEncode(todo.getTitle());

        TextView tv = (TextView) v.findViewById(R.id.TextviewMemo);
        tv.setText(FuncApp.getFromHtml(mcontext, html, mviewWidth));
        return v;
    }
}
