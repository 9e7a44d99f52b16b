/*
 * Settings screen that builds its preference list from the R.xml.pref resource.
 */
package info.androidx.diet2listf;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * 設定画面
 * @hide
 */
public class PreferenceAppActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		addPreferencesFromResource(R.xml.pref);
	}

}
