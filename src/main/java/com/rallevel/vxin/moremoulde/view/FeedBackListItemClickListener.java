/*
 * Opens the detail screen for a tapped feedback row. The listener reads the item from the list
 * activity's adapter and passes it to the detail activity as the "feedBack" extra.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackInfo;

class FeedBackListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FeedBackListActivity listActivity;

  FeedBackListItemClickListener(FeedBackListActivity feedBackListActivity)
  {
    this.listActivity = feedBackListActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    // the list has a header row, so positions are shifted by one
    FeedbackInfo feedbackInfo = (FeedbackInfo)listActivity.feedBackAdapter.getItem(position - 1);
    // The whole FeedbackInfo object travels in the intent, so the detail activity gets a
    // serialized copy rather than the adapter's instance.
    Intent intent = new Intent(listActivity.mContext, FeedBackDetailActivity.class);
    intent.putExtra("feedBack", feedbackInfo);
    listActivity.startActivity(intent);
  }
}
