/*
 * The values of TextureVideoView.state; play prepares again when it finds END.
 */
package com.rallevel.vxin.message.utils;

/**
 * TextureVideoView 的播放状态
 */
public enum PlaybackState {
	UNINITIALIZED, PLAY, STOP, PAUSE, END
}
