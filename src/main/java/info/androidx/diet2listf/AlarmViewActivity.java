/*
 * Shows every notice from OsiraseDao in a ListView, ordered by jikanfrom, then title, then _id,
 * with an empty view shown when there are none. The add button and a row tap both start
 * MedicineEditActivity with request code ACTIVITY_EDIT. A row tap also passes that notice's rowid
 * under KEY_ROWID, which is how the editor can tell an edit from a new entry. Whatever result
 * comes back, outList builds a new adapter from a fresh query, so edits and deletions appear at
 * once.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.util.UtilEtc;

import java.util.List;

/**
 * Lists every recurring notice (table osirase) through AlarmViewAdapter. The add button and a tap
 * on a row open MedicineEditActivity; the list is rebuilt when it returns.
 */
public class AlarmViewActivity extends Activity {
	private OsiraseDao mOsiraseDao;
	private ListView mListView;
	private AlarmViewAdapter mAdapter;
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmview);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mOsiraseDao = new OsiraseDao(this);

		Button btnAdd = (Button) findViewById(R.id.BtnAdd);
		btnAdd.setOnClickListener(addClickListener);

		mListView = (ListView) findViewById(R.id.ListView01);
		mListView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mListView.setOnItemClickListener(listOnItemClickListener);

		outList();
	}

	private void outList() {
		List<Osirase> list = mOsiraseDao.list(null, null, "jikanfrom,title,_id");
		mAdapter = new AlarmViewAdapter(this, R.layout.alarmview_row, list);
		mListView.setAdapter(mAdapter);
	}

	// 追加
	private View.OnClickListener addClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmViewActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(AlarmViewActivity.this,
					MedicineEditActivity.class);
			startActivityForResult(intent, AlarmViewAdapter.ACTIVITY_EDIT);
		}
	};

	// 行選択
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			UtilEtc.exeVibrator(AlarmViewActivity.this, FuncApp.mIsVibrate);
			// position indexes the adapter's list, which is the same list outList just queried, so
			// the tapped row and the notice always match.
			Osirase osirase = mAdapter.getItem(position);
			Intent intent = new Intent(AlarmViewActivity.this,
					MedicineEditActivity.class);
			intent.putExtra(AlarmViewAdapter.KEY_ROWID, osirase.getRowid());
			startActivityForResult(intent, AlarmViewAdapter.ACTIVITY_EDIT);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked: a cancelled edit reloads the list too, which costs one query
		// but keeps the rows current.
		if (requestCode == AlarmViewAdapter.ACTIVITY_EDIT) {
			outList();
		}
	}
}
