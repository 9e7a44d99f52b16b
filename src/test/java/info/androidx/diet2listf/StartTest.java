package info.androidx.diet2listf;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import info.androidx.diet2listf.util.RecodeDateTime;

/**
 * The start, as the host does it: the manifest's launcher is opened and runs its lifecycle; the screen is written
 * to target/start.png and the title printed. README: mvn -B -q test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Test
    public void launcherShowsThisMonthWithTodaySelected() throws Exception {
        FileProviderRoots.forget();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package is set on the intent so only this app's launcher can match; the class is
        // then loaded by name, not hardcoded.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup() drives create, start and resume, and visible() attaches the window, so the decor
        // view below exists and can be drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();

        View decor = activity.getWindow().getDecorView();
        // 720x1280 pixels is the configured 360dp x 640dp at xhdpi's factor of 2, so the picture
        // matches the qualifiers.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        String title = ((TextView) activity.findViewById(R.id.txttodotitle)).getText().toString();
        System.out.println("Title: " + activity.getTitle() + " | " + title);
        // Only the start is compared: the title must begin with today's date as RecodeDateTime
        // formats it without a time.
        assertTrue(title.startsWith(RecodeDateTime.toStaticStringNotime(Calendar.getInstance().getTimeInMillis())));
    }
}
