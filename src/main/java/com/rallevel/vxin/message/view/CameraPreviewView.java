/*
 * Shows a camera's live preview on a TextureView: as the texture's listener it attaches the
 * surface to the camera and starts the preview when the texture becomes available, and stops the
 * preview when the texture is destroyed.
 */
package com.rallevel.vxin.message.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.TextureView;

import java.io.IOException;

/**
 * 相机预览：画面可用时把预览接到这里并开始，画面销毁时停止
 */
public class CameraPreviewView extends TextureView implements TextureView.SurfaceTextureListener {

	private static final String TAG = "CameraPreviewView";

	private final Camera camera;

	public CameraPreviewView(Context context, Camera camera) {
		super(context);
		this.camera = camera;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		if (camera == null) {
			return;
		}
		try {
			// The texture has to be attached before startPreview, or the camera has nowhere to
			// draw its frames.
			camera.setPreviewTexture(surface);
			camera.startPreview();
		} catch (IOException e) {
			Log.e(TAG, "preview failed", e);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (RuntimeException e) {
				// 相机已被释放
			}
		}
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
