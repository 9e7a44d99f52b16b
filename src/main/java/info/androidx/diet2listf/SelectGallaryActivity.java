/*
 * Grid picker that returns the tapped cell's position to the calling activity in the POSITION
 * extra with RESULT_OK, then finishes. Cells come from SelectGallaryAdapter.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

/**
 * ギャラリー選択画面
 *  @hide
 */
public class SelectGallaryActivity extends Activity implements AdapterView.OnItemClickListener {

	static final int REQUEST_OK = 1;
    /**
     * Set to the application context in onCreate and set back to null in onDestroy.
     */
    private static Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectgallary);

		mContext = getApplicationContext();

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setOnItemClickListener(this);
		gridview.setAdapter(new SelectGallaryAdapter(this));
	}

	/**
	 * The position is the only data returned; id is not passed back.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		Intent intent = new Intent();
		intent.putExtra("POSITION", position);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		// Only results for request code REQUEST_OK with RESULT_OK are handled, by toasting their
		// TEXT extra.
		if (request == REQUEST_OK && result == Activity.RESULT_OK) {
			Toast.makeText(this, data.getStringExtra("TEXT"),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext = null;
    }

}
