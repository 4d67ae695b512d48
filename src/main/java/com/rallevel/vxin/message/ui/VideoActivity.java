/*
 * Full-screen portrait screen that either plays an existing video whose path arrives as filePath
 * or opens the camera into a preview for recording. The camera button view reports start, finish
 * and discard through CameraActionListener. Recording starts on a RecordStartThread, and
 * releaseRecorder stops the recorder, relocks the camera and cancels the timer. A finished
 * recording longer than three seconds is sent, with its length in seconds, to the static handler
 * given to launch, and the screen then closes; shorter or failed recordings are deleted.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.message.view.CamareView;
import com.rallevel.vxin.message.view.CameraActionListener;
import com.rallevel.vxin.message.view.CameraPreviewView;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

@SuppressLint("NewApi")
public class VideoActivity extends BaseActivity implements CameraActionListener {

	public static String		EXTRA_FILE_PATH	= "filePath";
	/**
	 * Static so that launch can hand it over before the activity exists; each launch replaces the
	 * handler from the previous launch.
	 */
	private static Handler		resultHandler;

	public static String		saveDirectory	= AppConfig.DIRECTORY + "/appcenterfiles/video/";
	private CameraPreviewView	preview;
	CamareView					cameraView;
	Camera						camera;
	private MediaPlayer			mediaPlayer;
	private int					screenWidth, screenHeight;
	private RelativeLayout		previewContainer;
	private int					previewWidth	= 320, previewHeight = 240;
	private Camera.Parameters	cameraParams;
	private boolean				cameraReady		= false;
	MediaRecorder				mediaRecorder;
	private long				recordStartTime;
	/**
	 * Set by releaseRecorder when stopping throws, read by onRecordFinished and reset there after
	 * every attempt.
	 */
	private boolean				recordFailed	= false;
	Timer						timer			= null;
	int							recordSeconds	= 0;

	String						filePath		= null;

	Handler						handler			= new VideoTimerHandler(this);

	/**
	 * Adds the extra only for a non-empty path, so an empty path opens the camera instead of
	 * playing a file.
	 */
	public static void launch(Context context, Handler handler, String filePath) {
		resultHandler = handler;
		Intent i = new Intent(context, VideoActivity.class);
		if (filePath != null && filePath.length() > 0)
			i.putExtra("filePath", filePath);
		context.startActivity(i);
	}

	private void readScreenSize() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;

	}

	@SuppressLint("NewApi")
	private void initViews() {
		previewContainer = (RelativeLayout) findViewById(R.id.camera_preview);
		String path = (String) getIntent().getSerializableExtra(EXTRA_FILE_PATH);
		// A path that is given but points to a missing file neither plays nor opens the camera.
		if (path != null && path.length() > 0) {
			File file = new File(path);
			if (file.exists()) {
				filePath = path;
				playVideo(preview);
			}
		} else {
			setupCamera();
		}

		cameraView = (CamareView) findViewById(R.id.cv_btn);
		cameraView.setCameraViewHandler(this);
	}

	private void setupCamera() {
		camera = openCamera();
		preview = new CameraPreviewView(this, camera);
		preview.setSurfaceTextureListener(preview);

		previewContainer.addView(preview);

		configureCamera();
	}

	/**
	 * With no camera, shows a toast and finishes. Otherwise the preview size is the screen width
	 * by three quarters of it, so 1080 wide asks for 1080×810, and the display is rotated 90
	 * degrees for portrait. cameraReady tells onDestroy that the camera needs releasing.
	 */
	private void configureCamera() {
		if (camera == null) {
			Toast.makeText(this, "照相机出现故障", Toast.LENGTH_LONG).show();
			finish();
		} else {
			cameraParams = camera.getParameters();
			cameraParams.setPictureFormat(256);
			cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			cameraParams.setSceneMode(Camera.Parameters.SCENE_MODE_PORTRAIT);
			cameraParams.setPreviewSize(screenWidth, (int) (screenWidth * 0.75));
			// A camera that does not support one of these values refuses the set and keeps its own.
			try {
				camera.setParameters(cameraParams);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			camera.setDisplayOrientation(90);
			camera.cancelAutoFocus();
			cameraReady = true;
		}
	}

	/**
	 * Waits one second, then stops, resets and releases the recorder and relocks the camera. On
	 * success it stores the path as result code 200. Any exception marks the recording as failed
	 * and deletes the partial file.
	 */
	private void releaseRecorder() {
		if (mediaRecorder != null) {
			try {
				Thread.sleep(1 * 1000);
				mediaRecorder.setOnErrorListener(null);
				mediaRecorder.setPreviewDisplay(null);
				mediaRecorder.stop();
				mediaRecorder.reset();
				mediaRecorder.release();
				mediaRecorder = null;

				camera.lock();
				timer.cancel();
				Intent intent = new Intent();
				intent.putExtra(EXTRA_FILE_PATH, filePath);
				setResult(200, intent);
				recordFailed = false;
			} catch (Exception ex) {
				recordFailed = true;
				if (filePath != null) {
					File file = new File(filePath);
					if (file.exists()) {
						file.delete();
					}
				}
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns null instead of throwing when the camera cannot be opened; configureCamera handles
	 * the null.
	 */
	public Camera openCamera() {
		Camera camera = null;
		try {
			camera = Camera.open();
		} catch (Exception e) {
			camera = null;
		}
		return camera;
	}

	/**
	 * Plays on the music stream with a completion listener that holds this activity; prepare runs
	 * synchronously on the calling thread.
	 */
	public void playVideo(CameraPreviewView preview) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));

		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.start();

	}

	public void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void startRecording() {

		// Takes the start time before the thread starts, so the length check in onRecordFinished
		// counts from this call.
		recordStartTime = System.currentTimeMillis();
		RecordStartThread recordStartThread = new RecordStartThread(this);
		recordStartThread.start();

	}

	@Override
	public void discardRecording() {
		releaseRecorder();
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	@Override
	public void onRecordFinished() {
		releaseRecorder();
		// Only a recording that released cleanly and lasted over three seconds is sent. For 5400
		// ms, arg1 is 5 and what is 5. Anything else shows a toast and deletes the file, and the
		// activity stays open for another try.
		if (!recordFailed && System.currentTimeMillis() - recordStartTime > 3 * 1000) {
			Log.d("Vinice", "4");
			Message msg = Message.obtain();
			msg.obj = filePath;
			msg.what = 5;
			msg.arg1 = (int) (System.currentTimeMillis() - recordStartTime) / 1000;
			resultHandler.sendMessage(msg);
			finish();
		} else {
			Log.d("Vinice", "5");

			ToastUtils.show(mContext, "录制时间太短,重新录制");
			if (filePath != null) {
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
			}
		}
		recordStartTime = 0;
		recordFailed = false;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		setContentView(R.layout.camare_activity_layout);
		readScreenSize();
		initViews();
	}

	@Override
	protected void onDestroy() {
		preview = null;
		mediaRecorder = null;
		releasePlayer();
		// The camera is released only if configureCamera finished, which is what cameraReady
		// records.
		if (cameraReady && camera != null) {
			cameraReady = false;
			camera.release();
			camera = null;
		}
		super.onDestroy();
	}


}
