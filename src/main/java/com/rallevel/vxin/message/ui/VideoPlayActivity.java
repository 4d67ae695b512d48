/*
 * Full-screen portrait player that loops a local video, given as filePath, on a SurfaceView whose
 * height is 0.8 of the screen width. initViews sizes the view, creates the player and calls
 * preparePlayback, which registers this activity as the surface callback and starts an
 * asynchronous prepare from a file descriptor. surfaceCreated attaches the player to the surface,
 * and surfaceChanged recentres the view for the video's aspect ratio. A missing path or a setup
 * error shows a toast and finishes.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.message.utils.TextureVideoView;
import com.rallevel.vxin.utils.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class VideoPlayActivity extends BaseActivity implements SurfaceHolder.Callback {

	public static String		EXTRA_FILE_PATH	= "filePath";
	private MediaPlayer			mediaPlayer;
	private SurfaceHolder		holder;
	SurfaceView					surfaceView;
	TextureVideoView			textureView;
	private RelativeLayout		rootLayout;
	int							videoWidth;
	int							videoHeight;
	int							screenWidth;
	int							playerHeight;
	private String				filePath					= null;

	/**
	 * Only read in this class: pause, resume and surface changes act on the player only while it
	 * is true.
	 */
	boolean						playing						= false;

	@SuppressLint("NewApi")
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);
		rootLayout.setOnClickListener(new VideoPlayCloseListener(this));

		surfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
		textureView = (TextureVideoView) findViewById(R.id.msg_conversation_item_send_surfaceview);

		ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
		DisplayMetrics metric = new DisplayMetrics();
		screenWidth = ScreenUtils.getScreenWidth(VideoPlayActivity.this);
		// For a 1080-pixel-wide screen, the player height is 864.
		playerHeight = (int) (ScreenUtils.getScreenWidth(VideoPlayActivity.this) * 0.8);
		layoutParams.height = playerHeight;
		surfaceView.setLayoutParams(layoutParams);


		String path = (String) getIntent().getSerializableExtra(EXTRA_FILE_PATH);
		if (path != null && path.length() > 0) {
			File file = new File(path);
			// An existing path to a missing file leaves the player unset and the screen open with
			// nothing to play.
			if (file.exists()) {
				mediaPlayer = new MediaPlayer();
				filePath = path;
				holder = surfaceView.getHolder();
				surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				surfaceView.setKeepScreenOn(true);
				preparePlayback();

			}
		} else {
			Toast.makeText(VideoPlayActivity.this, "播放出错", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Adds the surface callback before preparing so that surfaceCreated can attach the display.
	 * The stream is closed in finally, once setDataSource has taken its descriptor. Looping and
	 * the prepared listener are set just after prepareAsync starts. Any failure shows a toast and
	 * finishes.
	 */
	public void preparePlayback() {
		holder.addCallback(VideoPlayActivity.this);
		FileInputStream sFileInputStream = null;
		try {
			sFileInputStream = new FileInputStream(filePath);
			mediaPlayer.reset();
			mediaPlayer.setDataSource(sFileInputStream.getFD());
			mediaPlayer.prepareAsync();
			mediaPlayer.setLooping(true);
			mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
		} catch (IllegalArgumentException e) {
			Toast.makeText(VideoPlayActivity.this, "播放出错", Toast.LENGTH_SHORT).show();
			finish();
			e.printStackTrace();
		} catch (SecurityException e) {
			Toast.makeText(VideoPlayActivity.this, "播放出错", Toast.LENGTH_SHORT).show();
			finish();
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Toast.makeText(VideoPlayActivity.this, "播放出错", Toast.LENGTH_SHORT).show();
			finish();
			e.printStackTrace();
		} catch (IOException e) {
			Toast.makeText(VideoPlayActivity.this, "播放出错", Toast.LENGTH_SHORT).show();
			finish();
			e.printStackTrace();
		} finally {
			if (sFileInputStream != null) {
				try {
					sFileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void releasePlayer() {
		// Nulls the player after releasing it, so a second call from onDestroy after the back key
		// does nothing.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			playing = false;
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_playvoide);

		initViews();
	}

	@Override
	protected void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			releasePlayer();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (playing && mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (playing && mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		// The sizes stay 0 until the player knows them, and then the view keeps its initial
		// height.
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		if (videoWidth == 0 || videoHeight == 0) {
			Log.e("VideoPlay", "invalid video width(" + videoWidth + ") or height(" + videoHeight + ")");
			return;
		}

		// Scales the width to the fixed player height and centres it with equal top and bottom
		// margins. For example, with 1080 screen width, 864 player height and a 720×864 video:
		// 720 wide, margin 180.
		int displayWidth = playerHeight * videoWidth / videoHeight;
		int margin = (screenWidth - displayWidth) / 2;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.setMargins(0, margin, 0, margin);
		surfaceView.setLayoutParams(layoutParams);

		// Restarts playback after a surface change only when playing is already true.
		if (playing) {
			mediaPlayer.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		Surface surface = surfaceholder.getSurface();
		if (surface != null && surface.isValid() ) {
			mediaPlayer.setDisplay(surfaceholder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
	}
}
