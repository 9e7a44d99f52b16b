/*
 * Loads the details whose shopid equals the row id passed in, ordered by jikan, and lists them;
 * with no row id the list stays empty and the empty view shows.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 一日の明細一覧
 * Started with KEY_ROWID = the day's row id; null for a day with only notices, which shows the
 * empty text.
 */
public class LadyListActivity extends Activity {
	public static final String KEY_ROWID = "KEY_ROWID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handlist);

		ListView listView = (ListView) findViewById(R.id.ListView01);
		listView.setEmptyView(findViewById(R.id.TextviewEmpty));

		List<LadyDetail> list = new ArrayList<LadyDetail>();
		Bundle extras = getIntent().getExtras();
		// extras.get is checked because getLong returns 0 for a missing key, which would otherwise
		// query shopid 0.
		if (extras != null && extras.get(KEY_ROWID) != null) {
			String[] args = {String.valueOf(extras.getLong(KEY_ROWID))};
			list = new LadyDetailDao(this).list("shopid = ?", args, "jikan");
		}
		listView.setAdapter(new LadyListAdapter(this, R.layout.handlist_row, list));
	}
}
