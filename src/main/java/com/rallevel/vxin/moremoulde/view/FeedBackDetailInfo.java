/*
 * Holds the content, id, time and title of one feedback entry, together with the detail activity
 * that created it.
 */
package com.rallevel.vxin.moremoulde.view;

public class FeedBackDetailInfo
{
  public String content;
  public String feedbackId;
  public String time;
  public String title;
  final FeedBackDetailActivity activity;

  public FeedBackDetailInfo(FeedBackDetailActivity feedBackDetailActivity)
  {
    this.activity = feedBackDetailActivity;
  }
}
