/*
 * Shows one feedback post passed in the "feedBack" intent extra: its decoded title and content,
 * its images and its comments. The user can delete the post or add a comment. initView fills the
 * views, builds the image grid from the post's media JSON and posts message 1 to the handler.
 * handleMessage then reloads comments from FeedbackDao and starts the follow-up task. Loading,
 * deleting and submitting each run as a LoadingTask subclass given this activity, with its loading
 * view turned off.
 */
package com.rallevel.vxin.moremoulde.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.common.view.NoScrollListview;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackDao;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackInfo;
import com.rallevel.vxin.moremoulde.view.adapter.PhotoAdapter;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackDetailActivity extends BaseActivity
{

    private CommentListAdapter commentAdapter;
    private PhotoAdapter imageAdapter;
    private NoScrollListview commentList;
    FeedbackInfo feedback;
    private MyGridView imageGrid;
    private TextView titleText;
    private TextView infoText;
    private List comments = new ArrayList();
    private List imageList = new ArrayList();
    EditText commentEdit;
    /**
     * Text of the comment being sent. It is reset to "" when validation rejects it, so rejected
     * text is not kept.
     */
    String commentContent;

    Dialog confirmDialog;
    /**
     * Parses the media JSON array stored on the post and keeps only entries whose mType is "1".
     * Each becomes a download URL shown in the grid. Malformed JSON is printed, and the grid gets
     * no adapter.
     */
    private void loadImages(String versions){
        try
        {
            JSONArray array = new JSONArray(versions);
            if (array == null || array.length() < 1)
            {
                return;
            }
            String imsi = AppConfig.getIMSI(this);
            String imei = AppConfig.getIMEI(this);
            String token = AppConfig.getToken(this);
            String mobile = AppConfig.getMobile(this);
            // Taken once before the loop, so every URL built in one call carries the same
            // timestamp.
            String stramp = String.valueOf(System.currentTimeMillis());
            String downLoadUrl = new StringBuilder(String.valueOf(AppConfig.getPortalNetAddress()))
                    .append("download").toString();
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.getJSONObject(i);
                FeedBackDetailInfo info = new FeedBackDetailInfo(FeedBackDetailActivity.this);
                info.time = object.optString("mType");
                if(info.time.equals("1")){
                    info.feedbackId = object.optString("mId");
                    info.content = object.optString("mDetail");
                    // The URL has the form base +
                    // "download?signature=fromid:<mobile>,imsi:<imsi>,imei:<imei>,token:<token>&type=1&officeNumber=<mobile>&timestamp=<ms>&mediaId=<mId>".
                    // The mobile number appears twice.
                    info.title = new StringBuilder(String.valueOf(downLoadUrl))
                            .append("?signature=fromid:").append(mobile)
                            .append(",imsi:").append(imsi)
                            .append(",imei:").append(imei).append(",token:")
                            .append(token).append("&type=1&officeNumber=")
                            .append(mobile).append("&timestamp=").append(stramp)
                            .append("&mediaId=").append(info.feedbackId).toString();
                    imageList.add(info);
                }

            }

            // The adapter is created only when at least one media entry passed the filter.
            if (imageList != null && imageList.size() > 0)
            {
                imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                imageAdapter = new PhotoAdapter(mContext);
                imageGrid.setAdapter(imageAdapter);
                imageAdapter.replaceItems(imageList);
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_feedback_detail;
    }

    @Override
    public void initView()
    {
        // The extra must be present, since it is dereferenced directly below.
        feedback = (FeedbackInfo) getIntent().getSerializableExtra("feedBack");
        setTitleText("反馈详细");
        mRightMenuText.setText("删除");
        mRightTextMenu.setVisibility(View.VISIBLE);
        mRightExtraView.setVisibility(View.GONE);
        mRightTextMenu.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tv_feed_title);
        infoText = (TextView) findViewById(R.id.tv_feed_info);

        titleText.setText(feedback.getDevice());
        infoText.setText(feedback.getTime());
        imageGrid = (MyGridView) findViewById(R.id.gv_feed_img);
        commentList = (NoScrollListview) findViewById(R.id.lv_comment);


        commentEdit = (EditText) findViewById(R.id.et_comment);
        findViewById(R.id.btn_send).setOnClickListener(this);
        // getVersion holds the media column read by FeedbackDao.listFeedbacks, which is the JSON
        // that loadImages parses.
        loadImages(feedback.getVersion());
        commentAdapter = new CommentListAdapter(this);
        commentList.setAdapter(commentAdapter);

        // Loading goes through the handler, so the comment list and follow-up task run after
        // initView returns.
        notifyRefresh();
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void initListener()
    {

    }

    @Override
    public void handleMessage(Message msg)
    {
        // Message 1 reloads comments and then starts FeedBackLoadTask. Message 2 only reloads, and
        // message 3 starts CommentDeleteTask with the string in msg.obj.
        switch (msg.what)
        {
            case 1:
                reloadComments();
                showSubmitDialog();
                break;
            case 2:
                reloadComments();

                break;
            case 3:
                showErrorDialog((String) msg.obj);
                break;
            default:
                break;

        }
    }

    private void showErrorDialog(String errorMsg){
        LoadingTask task = new CommentDeleteTask(FeedBackDetailActivity.this, this, errorMsg);
        task.setShowLoading(false);
        task.execute();
    }

    private void notifyRefresh(){
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    private void reloadComments()
    {

        // Clearing before the reassignment empties the list object previously handed to the
        // adapter. The new list from FeedbackDao is empty when nothing is stored or the query
        // fails.
        comments.clear();
        comments = FeedbackDao.getInstance(mContext).listComments(
                feedback.getId());
        commentAdapter.replaceItems(comments);
    }

    final void showSubmitDialog(){
        LoadingTask task = new FeedBackLoadTask(FeedBackDetailActivity.this, this);
        task.setShowLoading(false);
        task.execute();
    }

    final void showDeleteDialog(){
        LoadingTask task = new FeedBackDeleteTask(FeedBackDetailActivity.this, this);
        task.setShowLoading(false);
        task.execute();
    }

    private void showCommentDialog()
    {
        LoadingTask task = new CommentSubmitTask(FeedBackDetailActivity.this, this);
        task.setShowLoading(false);
        task.execute();
    }

    @Override
    public void onClickEvent(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_right_text_menu:
                // Only builds the confirmation dialog. The outcome waits for the user's choice,
                // and both listeners receive this activity.
                confirmDialog = DialogFactory.createConfirmDialog(mContext, "提示", "确定要删除？", "删除", "取消",new DismissOkListener(this), new DismissCancelListener(this)  );
                break;
            case R.id.btn_send:
                commentContent = commentEdit.getText().toString();
                // Accepts 1 to 100 characters. Empty text, or text of 101 characters or more,
                // shows a toast and clears commentContent; only valid text starts
                // CommentSubmitTask.
                if (commentContent == null || commentContent.equals(""))
                {
                    ToastUtils.show(mContext, "请输入意见.");
                    commentContent = "";

                }
                else if (commentContent.length() > 100)
                {
                    ToastUtils.show(mContext, "输入意见最多100个字符.");
                    commentContent = "";
                }
                else
                {
                    showCommentDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData()
    {

    }

    @Override
    public void clearData()
    {

    }

}
