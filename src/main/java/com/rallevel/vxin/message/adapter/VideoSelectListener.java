/*
 * Handles a tap on a video thumbnail. Outside edit mode it starts VideoPlayActivity with the
 * message's media path as "filePath". In edit mode it toggles the message in
 * MessageVideoActivity's static selectedItems and swaps the cell's checkbox image. It also
 * relabels the activity's delete button with the new count.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.message.ui.MessageVideoActivity;
import com.rallevel.vxin.message.ui.VideoPlayActivity;
import com.callarix.message.bean.MessageModel;

class VideoSelectListener implements View.OnClickListener
{
	final VideoListAdapter adapter;
	private final MessageModel model;
    private final VideoItemHolder holder;

    VideoSelectListener(VideoListAdapter adapter, MessageModel model,
            VideoItemHolder holder)
    {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
    	Log.d("Tamsin", "Tu");
        if(!MessageVideoActivity.editMode){
        	Intent intent = new Intent(adapter.activity,VideoPlayActivity.class);
        	intent.putExtra("filePath", model.getMediaResource());
        	adapter.activity.startActivity(intent);
        } else {
        	// Membership depends on how MessageModel defines equality, which decides what counts
        	// as the same video.
        	if (MessageVideoActivity.selectedItems.contains(model))
    	    {
    	        holder.selectedIcon.setImageResource(R.drawable.checkbox);
    	        MessageVideoActivity.selectedItems.remove(model);
    	        MessageVideoActivity.deleteView.setText("删除（" + MessageVideoActivity.selectedItems.size() + "）");
    	    }
	    	else
	    	{
	    	    holder.selectedIcon.setImageResource(R.drawable.checkbox_checked);
	    	    MessageVideoActivity.selectedItems.add(model);
	    	    // The label shows the count after the change; for example, selecting a third video
	    	    // shows "删除（3）".
	    	    MessageVideoActivity.deleteView.setText("删除（" + MessageVideoActivity.selectedItems.size() + "）");
	    	}
        }
    }
}
