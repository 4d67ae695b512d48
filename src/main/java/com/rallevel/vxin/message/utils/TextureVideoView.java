/*
 * Owns one MediaPlayer that draws into a Surface built from this view's texture. setDataSource
 * resets the player and prepares it asynchronously, and the texture callbacks attach the surface.
 * play starts only once both the prepared flag and the view-available flag are true; until then it
 * records the request in isPlayCalled. Size changes of the view or the texture recompute the
 * scaling transform.
 */
package com.rallevel.vxin.message.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * 在 TextureView 上播放视频，按 VideoScale 裁剪铺满视图。
 * play() 可在准备完成、画面可用之前调用，两者都就绪后开始播放。
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	private static final String TAG = "TextureVideoView";

	/**
	 * Package-visible so that the size, prepared and completion listener classes can update them.
	 */
	MediaPlayer mediaPlayer;
	PlaybackState state = PlaybackState.UNINITIALIZED;
	PlaybackListener listener;
	int videoWidth;
	int videoHeight;
	boolean isVideoPrepared;
	boolean isPlayCalled;
	boolean isViewAvailable;

	private VideoScale scaleType = VideoScale.CENTER_CROP;
	private String dataSource;
	private Surface surface;

	public TextureVideoView(Context context) {
		super(context);
		setSurfaceTextureListener(this);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSurfaceTextureListener(this);
	}

	static void log(String message) {
		Log.d(TAG, message);
	}

	public void setScaleType(VideoScale scaleType) {
		this.scaleType = scaleType;
		updateTextureViewSize();
	}

	public void setDataSource(String path) {
		dataSource = path;
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			// Reusing the player needs reset, which returns it to the idle state where
			// setDataSource is allowed.
			mediaPlayer.reset();
		}
		isVideoPrepared = false;
		isPlayCalled = false;
		state = PlaybackState.UNINITIALIZED;
		try {
			mediaPlayer.setDataSource(path);
			// If the texture came first, its surface already exists and is attached now; otherwise
			// onSurfaceTextureAvailable attaches it.
			if (surface != null) {
				mediaPlayer.setSurface(surface);
			}
			mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
			mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
			mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
			// Returns at once; the prepared listener later sets isVideoPrepared.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			Log.e(TAG, "cannot open " + path, e);
		} catch (IllegalStateException e) {
			Log.e(TAG, "cannot open " + path, e);
		}
	}

	public void play() {
		if (dataSource == null) {
			return;
		}
		if (state == PlaybackState.END) {
			// 播完后播放器已被重置，重新准备
			setDataSource(dataSource);
		}
		// Deferred: whichever of preparation and texture availability comes last calls play again.
		if (!isVideoPrepared || !isViewAvailable) {
			isPlayCalled = true;
			return;
		}
		if (state == PlaybackState.PLAY) {
			return;
		}
		isPlayCalled = false;
		state = PlaybackState.PLAY;
		mediaPlayer.start();
	}

	public void stop() {
		isPlayCalled = false;
		// Does nothing unless playing or paused, but a pending play request is still cancelled.
		if (state != PlaybackState.PLAY && state != PlaybackState.PAUSE) {
			return;
		}
		state = PlaybackState.STOP;
		// Pausing and rewinding, instead of calling the player's stop, leaves it prepared, so play
		// can start it again without preparing anew.
		mediaPlayer.pause();
		mediaPlayer.seekTo(0);
	}

	/** 按视频与视图的宽高比裁剪：视频按比例放大到铺满视图，多出的部分按 scaleType 的位置裁掉 */
	void updateTextureViewSize() {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		// Skipped until both the video size and a laid-out view size are known.
		if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		// View 1080x1920 and video 1280x720 give scale = max(0.84, 2.67) = 2.67, scaleX =
		// 1280*2.67/1080 ≈ 3.16 and scaleY = 1.0, so the width overflows and is cropped.
		float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
		float scaleX = videoWidth * scale / viewWidth;
		float scaleY = videoHeight * scale / viewHeight;
		float pivotY;
		// Only the vertical pivot varies: TOP keeps the top edge, BOTTOM the bottom, and any other
		// type centres; horizontally the pivot is always the centre.
		switch (scaleType) {
		case TOP:
			pivotY = 0;
			break;
		case BOTTOM:
			pivotY = viewHeight;
			break;
		default:
			pivotY = viewHeight / 2;
			break;
		}
		Matrix matrix = new Matrix();
		matrix.setScale(scaleX, scaleY, viewWidth / 2, pivotY);
		setTransform(matrix);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateTextureViewSize();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		surface = new Surface(surfaceTexture);
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(surface);
		}
		isViewAvailable = true;
		// Resumes a play() call that came in before the texture was ready.
		if (isVideoPrepared && isPlayCalled) {
			log("View is available and play() was called.");
			play();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
		updateTextureViewSize();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		isViewAvailable = false;
		if (surface != null) {
			surface.release();
			surface = null;
		}
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After this, the next setDataSource creates a fresh player.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			state = PlaybackState.UNINITIALIZED;
			isVideoPrepared = false;
		}
	}
}
