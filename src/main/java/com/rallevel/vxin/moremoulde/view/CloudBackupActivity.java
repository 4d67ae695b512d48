/*
 * Backs up and restores either contacts or messages against a cloud record, chosen by the "type"
 * intent extra: 0 means contacts, any other value means messages. getLayoutId reads the type and
 * picks the layout, and initView binds the views and starts a loader. The backup and restore
 * buttons each switch the highlighted tab, show a loading dialog and start a background task or
 * executor. syncRecord holds the cloud record, and updateLastBackupInfo shows its time.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.cache.model.CloudBackup;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.network.NetWorkUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CloudBackupActivity extends BaseActivity
{

    private FrameLayout backupButton;
    private FrameLayout restoreButton;
    private ImageView backupIcon;
    private ImageView restoreIcon;
    private TextView backupText;
    private TextView restoreText;
    private TextView lastBackupText;
    private TextView timeText;
    /**
     * Parses stored backup times written as fourteen digits, year through second.
     * displayDateFormat then re-renders them to minute precision for display.
     */
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    Context context;
    /**
     * Set in getLayoutId. initView and the click methods rely on it already holding the extra's
     * value.
     */
    int type;
    /**
     * The latest cloud backup record. Null means no record is known, which stops a restore in
     * huifu.
     */
    CloudBackup syncRecord;
    TextView localNumsText;
    TextView cloudNumsText;
    TextView upNumsText;

    /**
     * Compile-time constants, which is what lets switchTab use them as case labels.
     */
    private final int                  modeBackup  = 0;
    private final int                  modeRestore = 1;
    Handler handler = new BackupProgressHandler(this);

    /**
     * Highlights one button and dims the other, swapping background, icon and text colour together
     * so both never look pressed at once.
     */
    private void switchTab(int mode)
    {
        int pressColor = getResources().getColor(R.color.theme_text_color);
        int unpressColor = getResources().getColor(R.color.cloud_back_unpress);
        switch (mode)
        {
            case modeBackup:
            {
                backupButton.setBackgroundResource(R.drawable.cloud_backup_corner_view_press);
                backupIcon.setImageResource(R.drawable.n_backup_press);
                backupText.setTextColor(pressColor);
                restoreButton.setBackgroundResource(R.drawable.cloud_backup_corner_view_unpress);
                restoreIcon.setImageResource(R.drawable.n_huifu_unpress);
                restoreText.setTextColor(unpressColor);
            }
                break;
            case modeRestore:
            {
                backupButton.setBackgroundResource(R.drawable.cloud_backup_corner_view_unpress);
                backupIcon.setImageResource(R.drawable.n_backup_unpress);
                backupText.setTextColor(unpressColor);
                restoreButton.setBackgroundResource(R.drawable.cloud_backup_corner_view_press);
                restoreIcon.setImageResource(R.drawable.n_huifu_press);
                restoreText.setTextColor(pressColor);
            }
                break;
        }
    }


    final void uploadFile(String path)
    {
        File file = new File(path);
        ProgressExecutor executor = new BackupUploadExecutor(this, context, file);
        executor.setShowProgressDialog(false);
        executor.start();
    }

    /**
     * Shows the last backup time, or an empty string when syncRecord is null. If the stored time
     * does not parse, the old text stays and lastBackupText keeps its visibility.
     */
    final void updateLastBackupInfo()
    {
        try
        {
            timeText.setText(syncRecord == null ? "" : displayDateFormat.format(compactDateFormat.parse(syncRecord.getBackupTime())));
            lastBackupText.setVisibility(View.VISIBLE);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // For contacts only, then starts download and restore with the record's media id and file
        // name. It passes nulls when there is no record, and progress goes to handler.
        if (type == 0)
        {
            String url = syncRecord == null ? null : syncRecord.getMediaId();
            String fileName = syncRecord == null ? null : syncRecord.getFilename();
            BackupHelper.downloadAndRestore(context, url, fileName, 0, handler);
        }
    }

    private void backupContacts()
    {
        new BackupFetchTask(this).execute();
    }

    private void restoreContacts()
    {
        ProgressExecutor executor = new BackupListLoader(this, context);
        executor.setShowProgressDialog(true);
        executor.start();
    }

    final void restoreMessages()
    {
        ProgressExecutor executor = new BackupInfoLoader(this, context); 
        executor.setShowProgressDialog(true);
        executor.start();
    }

    @Override
    public int getLayoutId()
    {
        // Read here because this is where the layout is chosen; a missing extra gives 0, the
        // contacts layout.
        type = getIntent().getIntExtra("type", 0);  
        return type == 0 ? R.layout.n_activity_cloud_backup_contacts : R.layout.n_activity_cloud_backup_msg;
    }

    @Override
    public void initView()
    {
        context = this;
        // The three count views exist only in the contacts layout, so they stay null for messages.
        if(type == 0){
            setTitleText("备份通讯录");
            localNumsText = (TextView) findViewById(R.id.tv_local_nums);
            cloudNumsText = (TextView) findViewById(R.id.tv_cloud_nums);
            upNumsText = (TextView) findViewById(R.id.tv_up_nums);
        } else {
            setTitleText("备份消息");
        }
        mRightExtraView.setVisibility(View.GONE);

        timeText = (TextView) findViewById(R.id.tv_time);
        backupButton = (FrameLayout) findViewById(R.id.fl_backup_btn);
        restoreButton = (FrameLayout) findViewById(R.id.fl_huifu_btn);
        backupIcon = (ImageView) findViewById(R.id.iv_backup_icon);
        restoreIcon = (ImageView) findViewById(R.id.iv_huifu_icon);
        backupText = (TextView) findViewById(R.id.tv_backup_text);
        restoreText = (TextView) findViewById(R.id.tv_huifu_text);
        lastBackupText = (TextView) findViewById(R.id.tv_lastbackup_text);

        // Runs the list loader with a progress dialog every time the screen opens, for both types.
        restoreContacts();
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void initListener()
    {


    }

    /**
     * Shows the loading dialog before dispatching. A type other than 0 or 1 leaves the dialog
     * showing with no task started.
     */
    public void doCLoudBackup(View v)
    {
        switchTab(modeBackup);

        DialogFactory.showLoadingDialog(mContext, "正在备份,请稍等...");
        switch (type)
        {
            case 0:
                backupContacts();
                break;
            case 1:
                backupMessages();
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
    }

    @Override
    public void onClickEvent(View v)
    {

    }

    @Override
    public void loadData()
    {

    }

    @Override
    public void clearData()
    {

    }

    public void backupMessages()
    {
        new BackupExportTask(this).execute();
    }

    public void huifu(View v)
    {
        switchTab(modeRestore);

        DialogFactory.showLoadingDialog(mContext, "正在恢复,请稍等...");


        // A restore needs a network connection and a known syncRecord. Both early exits dismiss
        // the loading dialog shown above, because no executor will.
        if (NetWorkUtil.isConnected(context))
        {

            if (syncRecord == null)
            {
                DialogFactory.dismissDialog();
                ToastUtils.show(mContext, "没有同步数据");
                return;
            }
            ProgressExecutor executor = new BackupExecutor(this, context);
            executor.setShowProgressDialog(true);
            executor.start();
        }
        else
        {
            DialogFactory.dismissDialog();
            ToastUtils.toastShort(mContext, mContext.getString(R.string.no_network));
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        // Returns true for every item, so all menu selections are consumed here; only the home
        // item closes the screen.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

}
