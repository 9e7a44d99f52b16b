/*
 * A Dialog subclass that adds nothing beyond its context-taking constructor.
 */
package info.androidx.diet2listf;

import android.app.Dialog;
import android.content.Context;

public class DialogColor extends Dialog {

	public DialogColor(Context context) {
		super(context);
	}
}
