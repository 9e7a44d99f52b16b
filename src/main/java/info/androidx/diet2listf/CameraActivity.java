/*
 * Runs a full-screen camera capture for another activity: the caller passes a directory and a file
 * name, the preview runs on a SurfaceView, and one shutter press saves the JPEG bytes and
 * finishes. The camera is opened in onResume and released in onPause, while the surface callbacks
 * only start and stop the preview. A preview therefore starts only once both the camera and the
 * surface exist. Every path ends in finish with RESULT_OK or RESULT_CANCELED set.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import info.androidx.diet2listf.util.UtilEtc;

import java.io.File;
import java.io.FileOutputStream;

/**
 * In-app camera: shows the camera preview and, on the shutter button, writes the picture as JPEG
 * to KEY_DIR + KEY_FILE and returns RESULT_OK. Cancel or Back return RESULT_CANCELED and write no
 * file. The picture is the sensor's landscape frame; the callers turn it for portrait.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {
	/** Intentで受け渡すKEY */
	public static final String KEY_DIR = "KEY_DIR";
	public static final String KEY_FILE = "KEY_FILE";

	private Camera mCamera;
	private SurfaceHolder mHolder;
	private Button mBtnShutter;
	/**
	 * mDir and mFile are joined with no separator, so mDir needs a trailing one; missing extras
	 * leave both empty.
	 */
	private String mDir = "";
	private String mFile = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString(KEY_DIR) != null) {
				mDir = extras.getString(KEY_DIR);
			}
			if (extras.getString(KEY_FILE) != null) {
				mFile = extras.getString(KEY_FILE);
			}
		}

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.SurfaceCamera);
		mHolder = surfaceView.getHolder();
		mHolder.addCallback(this);

		mBtnShutter = (Button) findViewById(R.id.BtnShutter);
		mBtnShutter.setOnClickListener(shutterClickListener);
		Button btnCancel = (Button) findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(cancelClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Any failure to open leaves mCamera null, which the preview and shutter code treat as
			// having no camera: no preview is shown and a shutter press does nothing.
			mCamera = Camera.open();
			// The preview follows the screen; the saved picture stays the sensor's frame.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				mCamera.setDisplayOrientation(90);
			}
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
			mCamera = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			// Releasing here frees the camera device for other apps while this one is in the
			// background; onResume opens it again.
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		startPreview(holder);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera != null) {
			// The preview is stopped before the surface is set again, because a size or format
			// change needs a restart.
			mCamera.stopPreview();
		}
		startPreview(holder);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}

	private void startPreview(SurfaceHolder holder) {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		}
	}

	// シャッター
	private View.OnClickListener shutterClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(CameraActivity.this, FuncApp.mIsVibrate);
			if (mCamera == null) {
				return;
			}
			// One picture per press: the button stays off until the picture is handled.
			mBtnShutter.setEnabled(false);
			mCamera.takePicture(null, null, pictureCallback);
		}
	};

	// 撮影結果をJPEGで保存
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				// mkdirs also creates missing parent folders and does nothing when the folder
				// already exists. A write failure is logged and reported as RESULT_CANCELED, so
				// the caller sees RESULT_OK only once the whole picture has been written.
				new File(mDir).mkdirs();
				FileOutputStream fos = new FileOutputStream(mDir + mFile);
				try {
					fos.write(data);
				} finally {
					fos.close();
				}
				setResult(RESULT_OK);
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	};

	// キャンセル
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			setResult(RESULT_CANCELED);
			finish();
		}
	};
}
