/*
 * Shows the static help layout under the help title.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.os.Bundle;

/**
 * ヘルプ画面
 */
public class HelpActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        setTitle(R.string.help);
    }
}
