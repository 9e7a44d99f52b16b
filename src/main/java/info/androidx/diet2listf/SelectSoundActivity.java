/*
 * Shows the sound choices as a single-choice list, saves the tapped index to shared preferences
 * and FuncApp.mSelectSound, and plays a preview of the sound. FuncApp.getSharedPreferences runs
 * before the list is built, so the saved choice is the row that starts checked. mPlayer holds at
 * most one preview; stopSound releases it before each new preview and again on pause.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import info.androidx.diet2listf.util.UtilEtc;

/**
 * Picks the alarm sound: lists the sounds of mSoundIds (index 0 is no sound), plays one when it
 * is tapped and stores its index under "selectsound_key", which FuncApp reads as mSelectSound.
 */
public class SelectSoundActivity extends Activity {

	/** Raw sound per index; index 0 is "none" (TodoReceiver plays only when mSelectSound > 0). */
	public static final Integer[] mSoundIds = { 0, R.raw.sound1, R.raw.sound2,
			R.raw.sound3, R.raw.sound4 };

	private SharedPreferences sharedPreferences;
	private MediaPlayer mPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectsound);
		setTitle(R.string.edit_sound);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		ListView listView = (ListView) findViewById(R.id.ListView01);
		listView.setAdapter(ArrayAdapter.createFromResource(this,
				R.array.edit_sound_entries,
				android.R.layout.simple_list_item_single_choice));
		// The list position doubles as the index into mSoundIds, so the row order of
		// R.array.edit_sound_entries decides which sound a row plays.
		listView.setItemChecked(FuncApp.mSelectSound, true);
		listView.setOnItemClickListener(soundClickListener);
	}

	private AdapterView.OnItemClickListener soundClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			UtilEtc.exeVibrator(SelectSoundActivity.this, FuncApp.mIsVibrate);
			// 選択を保存
			FuncApp.mSelectSound = position;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Stored as a string, not an int, under the key FuncApp reads; commit writes
			// synchronously before the preview starts.
			editor.putString("selectsound_key", String.valueOf(position));
			editor.commit();

			// 試聴
			stopSound();
			// Position 0 only stops any preview that is already playing.
			if (position > 0) {
				mPlayer = MediaPlayer.create(SelectSoundActivity.this, mSoundIds[position]);
				// MediaPlayer.create returns null when the sound cannot be prepared, so start is
				// guarded.
				if (mPlayer != null) {
					mPlayer.start();
				}
			}
		}
	};

	private void stopSound() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopSound();
	}
}
