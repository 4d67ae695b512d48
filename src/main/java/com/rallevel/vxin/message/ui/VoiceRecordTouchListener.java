/*
 * Touch handler for the hold-to-talk button; it drives voice recording through the fragment's
 * shared counter, which is 11 while recording, 12 while stopping and 10 when idle. A press starts
 * a MessageHelper recording to a new UUID file and queues RecordTimerTask. Moving past
 * cancelThreshold swaps the tip to a release-to-cancel warning. Release deletes a short or
 * cancelled clip, or calls sendVoiceMessage. A system cancel discards any active clip, and
 * pressing during a call is refused.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.message.call.CallStateHolder;
import com.rallevel.vxin.message.call.CallStatus;
import com.rallevel.vxin.message.utils.MessageHelper;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.executorservice.ThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

@SuppressLint("ClickableViewAccessibility")
class VoiceRecordTouchListener implements View.OnTouchListener {
  final ChatFragment outer;
  /**
   * A touch counts as in the cancel zone when its y, relative to the button's top, is below -50,
   * i.e. more than 50 px above the button.
   */
  int cancelThreshold;
  VoiceRecordTouchListener(final ChatFragment chatFragment) {
    this.outer = chatFragment;
    this.cancelThreshold = -50;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
    case MotionEvent.ACTION_DOWN: 
      try {
        // During a call false is returned, so the view takes neither the pressed state nor the
        // later events of this gesture.
        if (CallStateHolder.getState() == CallStatus.IN_CALL) {
          ToastUtils.show(this.outer.context, "通话中禁止发送语音消息");
          return false;
        }else{
          view.setPressed(true);
          this.outer.sendLayout.setVisibility(View.GONE);
          this.outer.voiceLayout.setVisibility(View.VISIBLE);
          this.outer.voiceTipsText.setText("手指上滑,取消发送");
          // counter has to be 11 before RecordTimerTask starts, because the task returns at once
          // otherwise.
          this.outer.counter = 11;
          // Each press records to a new UUID-named file in voicePath with voiceExtension.
          this.outer.mediaPath = ChatFragment.voicePath + UUID.randomUUID().toString() + this.outer.voiceExtension;
          try {
            this.outer.startBandAnimation();
            this.outer.messageHelper = new MessageHelper(this.outer.mediaPath);
            this.outer.messageHelper.startRecording();
          } catch (IOException iOException) {
            iOException.printStackTrace();
            this.outer.messageHelper.stopRecording();
            this.outer.stopBandAnimation();
            // Resetting counter to 10 stops the release handler from treating this press as a
            // recording.
            this.outer.counter = 10;
            return true;
          }
          ThreadPoolManager.getInstance().addTask(new RecordTimerTask(this));
        }
      } catch (Exception e) {
        e.printStackTrace();
        this.outer.counter = 10;
        if (this.outer.messageHelper != null) {
          this.outer.messageHelper.stopRecording();
        }
        this.outer.stopBandAnimation();
      }
      return true;
      
    case MotionEvent.ACTION_UP: 
      this.outer.recordTimeText.setText("0''");
      view.setPressed(false);
      this.outer.voiceLayout.setVisibility(View.GONE);
      this.outer.sendLayout.setVisibility(View.VISIBLE);
      this.outer.inputEdit.requestFocus();
      // Only an active recording is finished here; a release after a refused or failed start only
      // restores the layout.
      if (this.outer.counter == 11) {
        this.outer.stopBandAnimation();
        this.outer.counter = 12;
        this.outer.messageHelper.stopRecording();
        this.outer.weight = 0.0D;
        
        // Clips of one second or less are deleted; e.g. a release after four timer passes has
        // recordSeconds 0.8 and gets the short-clip toast.
        if (this.outer.recordSeconds <= 1.0F) {
          Toast.makeText(this.outer.context, "录音时间过短", Toast.LENGTH_SHORT).show();
          this.outer.counter = 10;
          this.outer.recordSeconds = 0.0F;
          new File(this.outer.mediaPath).delete();
        } else if (motionEvent.getY() < this.cancelThreshold) {
          Toast.makeText(this.outer.context, "放弃录音", Toast.LENGTH_SHORT).show();
          this.outer.counter = 10;
          this.outer.recordSeconds = 0.0F;
          new File(this.outer.mediaPath).delete();
        } else {
          // On this path counter is left at 12 by this method, and sendVoiceMessage takes the
          // recorded file.
          this.outer.sendVoiceMessage();
        }
      }
      return true;
      
    case MotionEvent.ACTION_MOVE: 
      // sliding above the button cancels the recording on release
      if (motionEvent.getY() < this.cancelThreshold) {
        this.outer.voiceTipsText.setText("松开手指，取消发送");
        // loadingFlag follows whether the finger is currently in the cancel zone.
        this.outer.loadingFlag = true;
        this.outer.voiceTipsText.setTextColor(Color.RED);
      } else {
        this.outer.voiceTipsText.setText("手指上滑,取消发送");
        this.outer.voiceTipsText.setTextColor(Color.GRAY);
        this.outer.loadingFlag = false;
      }
      return true;

    // A cancelled gesture discards an active recording whatever its length or position, and does
    // not request focus for the input.
    case MotionEvent.ACTION_CANCEL:
      this.outer.recordTimeText.setText("0''");
      view.setPressed(false);
      this.outer.voiceLayout.setVisibility(View.GONE);
      this.outer.sendLayout.setVisibility(View.VISIBLE);
      if (this.outer.counter == 11) {
        this.outer.stopBandAnimation();
        // counter passes through 12 to 10, which ends the RecordTimerTask loop on its next check.
        this.outer.counter = 12;
        this.outer.messageHelper.stopRecording();
        this.outer.weight = 0.0D;
        this.outer.counter = 10;
        this.outer.recordSeconds = 0.0F;
        new File(this.outer.mediaPath).delete();
      }
      return true;
    }
    return false;
  }
}
