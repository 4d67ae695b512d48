/*
 * Collects a name, an optional icon and a member list for a new group or team, then submits them
 * through GroupContactManager.addGroup. The grid adapter and the submit checks share the members
 * list, whose last entry is always a placeholder Record. Icon picking runs through
 * onActivityResult, which stores the resulting image path in groupInfo for submitGroup to send.
 * The outcome comes back as message 101 to handleMessage, and handleCreateResult either finishes
 * the screen with a result or shows an error and restarts the background worker.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.ApiUrls;
import com.b.a.a.cache.Record;
import com.app.cache.model.CallbackResult;
import com.app.cache.model.Group;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.view.imageselector.util.ImageSelector;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.group.adapter.SelectedMemberAdapter;
import com.rallevel.vxin.group.helper.GroupDialogHelper;
import com.rallevel.vxin.group.util.GroupRequestUtil;
import com.rallevel.vxin.group.util.GroupResultParser;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ImageUtil;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.rallevel.vxin.utils.network.NetWorkUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class AddGroupActivity extends BaseActivity
{
    /**
     * Cap on chosen members; EditGroupActivity passes the same value to its contact picker, so
     * changing it affects both screens.
     */
    public static int maxMemberCount = 300;
    /**
     * The adapter shows this list as it is, and initView appends one empty Record as the last
     * item; every count here subtracts that entry, so three items mean two real members.
     */
    List members = new ArrayList();
    private final int createRequestCode = 101;
    boolean isLoading;
    /**
     * Becomes "团队" when the intent type is "1"; the title, the prompts and the success text all
     * use it.
     */
    String groupLabel = "项目组";
    TextView countText;
    AddGroupActivity activity;
    HttpURLConnection connection;
    private EditText groupNameEdit;
    private CircleImageView iconView;
    private GridView memberGrid;
    private String type;
    private String projectId;
    private GroupDialogHelper dialogs;
    private Group groupInfo;

    // 网络状态监听
    private AddGroupNetworkReceiver networkReceiver;

    /**
     * 检查输入格式，并提交创建群
     */
    private void submitGroup()
    {
        // 已选中的联系人（最后一项为占位项）
        List selectedContacts = members.subList(0, members.size() - 1);

        // Checks run in a fixed order (name, at least one member, cap, network), and the first
        // failure shows its prompt and returns before any loading dialog appears.
        String gname = groupNameEdit.getText().toString();
        if (StringUtil.isEmpty(gname))
        {
            showMessage("请输入" + groupLabel + "名称");
            return;
        }

        if (selectedContacts.size() == 0)
        {
            showMessage("请选择" + groupLabel + "成员");
            return;
        }

        // With 301 real members this rejects; exactly 300 is accepted.
        if (selectedContacts.size() > maxMemberCount)
        {
            showMessage("成员数量超出最大限制" + maxMemberCount + "人");
            return;
        }

        if (!NetWorkUtil.isConnected(activity))
        {
            ToastUtils.toastShort(mContext, mContext.getString(R.string.no_network));
            return;
        }

        DialogFactory.showLoadingDialog(mContext, "正在处理,请稍等...");
        // The name is copied into groupInfo here, but the request below sends gname and only takes
        // the icon path from groupInfo.
        groupInfo.setGroupName(groupNameEdit.getText().toString());
        AddGroupResultListener resultListener = new AddGroupResultListener(this);
        // The chosen icon path travels in groupInfo's imagePath field, which is set in
        // onActivityResult. It stays empty if no icon was picked.
        GroupContactManager.getInstance().addGroup(mContext, gname, groupInfo.getImagePath(), selectedContacts, connection, resultListener, projectId, type);
        return;
    }

    /**
     * 添加/删除 群成员
     */
    final void selectMembers()
    {
        // The picker is blocked at 300 already, one below the submit limit, because a full list
        // leaves no room to add anyone.
        List selectedContacts = members.subList(0, members.size() - 1);
        if (selectedContacts.size() >= maxMemberCount)
        {
            showMessage("成员数量超过最大人数限制");
            return;
        }
        //当选择点击按钮时进行选择联系人操作
        AddMemberBaseActivity.launchSysContact(this, new AddGroupContactSelectListener(this), false, false, selectedContacts, true, maxMemberCount);
    }

    SelectedMemberAdapter memberAdapter;

    /**
     * Reads the type and projectId extras before any view exists, so the label chosen here applies
     * to everything the screen builds later.
     */
    @Override
    public int getLayoutId()
    {
        type = getIntent().getStringExtra("type");
        projectId = getIntent().getStringExtra("projectId");
        if ("1".equals(type))
        {
            groupLabel = "团队";
            return R.layout.n_activity_add_team;
        }
        else
        {
            return R.layout.n_activity_add_group;
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Codes -1 and 1000 both clear the static groupCreating flag and finish; they differ only
        // in the result code returned to the caller (RESULT_OK versus 1000).
        switch (msg.what)
        {
            case 1000:
                setResult(1000, null);
                groupCreating = false;
                activity.finish();
                break;
            case 101:
                handleCreateResult((CallbackResult) msg.obj);
                break;
            case -1:
                setResult(RESULT_OK, null);
                groupCreating = false;
                activity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * The loading dialog is dismissed first for every result code. Codes 0 and 101 end the screen
     * through message -1, code 6 leaves it to the delayed confirm dialog, and -9 and the remaining
     * codes keep the screen open.
     */
    void handleCreateResult(CallbackResult result)
    {
        DialogFactory.dismissDialog();
        switch (result.getResultCode())
        {
            case 0:
                showMessage(new StringBuilder(String.valueOf(groupLabel)).append("创建成功").toString());
                handler.sendEmptyMessage(-1);
                break;
            case -9:
                showMessage(GroupRequestUtil.getErrorMessage(-9));
                try
                {
                    // On -9 and on unknown codes the screen stays open and the worker is started
                    // again with the same URL that initView uses.
                    startWorker(ApiUrls.createPersonalGroupZipUrl());
                    break;
                }
                catch (SocketTimeoutException e)
                {
                    e.printStackTrace();
                    break;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;
            // The group was created, but some members were already in it. List each one as "name
            // phoneNum" on its own line.
            case 6:
                // 构造提示语
                List members = GroupResultParser.parseGroupList(result.getLabel(), false);
                StringBuilder memberText = new StringBuilder();
                memberText.append("创建成功,但以下成员已存在在" + groupLabel + "中，请勿重复添加：\r\n");
                for (Object o : members)
                {
                    Record record = (Record) o;
                    memberText.append(record.getName()).append("    ").append(new StringBuilder(String.valueOf(record.getPhoneNum())).append("\r\n").toString());
                }
                // 显示提示
                dialogs.showConfirmDialogDelayed(activity, handler, memberText.toString(), true);
                break;
            // Even after showing an error, code 101 finishes the screen with RESULT_OK like a
            // success.
            case 101:
                showMessage(GroupRequestUtil.getErrorMessage(101));
                handler.sendEmptyMessage(-1);
                break;
            default:
                showMessage(GroupRequestUtil.getErrorMessage(result.getResultCode()));
                try
                {
                    startWorker(ApiUrls.createPersonalGroupZipUrl());
                }
                catch (SocketTimeoutException e1)
                {
                    e1.printStackTrace();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void initView()
    {
        showRightTextMenu();
        setTitleText("新建" + groupLabel);
        activity = this;
        dialogs = new GroupDialogHelper(activity);
        groupNameEdit = (EditText) findViewById(R.id.groupName);
        countText = (TextView) findViewById(R.id.tvcount);

        iconView = (CircleImageView) findViewById(R.id.groupIcon);
        iconView.setOnClickListener(this);
        groupInfo = new Group();

        groupNameEdit.addTextChangedListener(new NameLengthWatcher(this));

        memberGrid = (GridView) findViewById(R.id.memberList);

        // Adds the placeholder that keeps the grid's last cell reserved; the subList calls in this
        // class rely on it always being there.
        members.add(new Record());
        memberAdapter = new SelectedMemberAdapter(members, activity);
        memberAdapter.setCurrentMobile("");
        memberGrid.setAdapter(memberAdapter);
        memberGrid.setOnItemClickListener(new AddGroupItemClickListener(this));

        // Set before the worker starts so other code can see that creation is in progress; every
        // finish path and onDestroy reset it.
        groupCreating = true;
        try
        {
            startWorker(ApiUrls.createPersonalGroupZipUrl());
        }
        catch (SocketTimeoutException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void registerReceivers()
    {
        // 网络状态监听
        networkReceiver = new AddGroupNetworkReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Listens for connectivity changes while this screen is registered.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public void unregisterReceivers()
    {
        // Skips unregistering when registerReceivers never created a receiver.
        if (networkReceiver != null)
        {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 可以根据多个请求代码来作相应的操作
        if (resultCode != RESULT_CANCELED)
        {
            switch (requestCode)
            {
                // Request code 0 is the one passed to ImageSelector.open from the icon click; the
                // picker's "pic_path" extra is shrunk into a copy in the same folder.
                case 0:
                    // 取得SDCard图片路径做显示
                    if (data != null)
                    {
                        Bundle bundle = data.getExtras();
                        String path = bundle.getString("pic_path");
                        int index = path.lastIndexOf("/");
                        // For "/sdcard/DCIM/a.jpg" the slash is at index 12, giving root
                        // "/sdcard/DCIM/"; with no slash, lastIndexOf is -1 and root is "".
                        String root = path.substring(0, index + 1);
                        // 生成压缩后图片的绝对路径
                        path = ImageUtil.getsmallBitmap(path, root);
                        groupInfo.setImagePath(path);
                        Bitmap startBMP = ImageUtil.convertToBitmap(path);
                        iconView.setImageBitmap(startBMP);
                    }
                    break;
                case 1:
                    if (StringUtil.hasSdcard())
                    {
                        File tempFile = new File(AppConfig.DIRECTORY, "image.jpg");
                        // Starts a 100x100 crop of the fixed temp file and asks for the output
                        // under request code 2, which the next case handles.
                        ImageUtil.startPhotoZoom(activity, Uri.fromFile(tempFile), 2, 100, 100);
                    }
                    else
                    {
                        Toast.makeText(activity, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    // 取得裁剪后的图片
                    if (data != null && ImageUtil.getImageToView(activity, data, iconView, GroupDialogHelper.GROUP_ICON_PATH))
                    {
                        // The cropped image is saved to the shared GROUP_ICON_PATH, so that path
                        // is what gets uploaded.
                        groupInfo.setImagePath(GroupDialogHelper.GROUP_ICON_PATH);
                    }
                    break;
                // Another screen's result with request code 3 closes this one as well.
                case 3:
                    finish();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        groupInfo.setGroupName(groupNameEdit.getText().toString());
        // Leaves at once only when nothing was entered: no name, no icon, and just the placeholder
        // in members; otherwise it asks through the cancel dialog.
        if ((StringUtil.isEmpty(groupInfo.getGroupName())) && (StringUtil.isEmpty(groupInfo.getImagePath())) && (members.size() <= 1))
        {
            super.onBackPressed();
        }
        else
        {
            dialogs.showCancelDialog(activity);
        }
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void releaseData()
    {

    }

    @Override
    public void onClickEvent(View v)
    {
        int i = v.getId();

        switch (i)
        {
            case R.id.groupIcon:
                ImageSelector.open(this, 0);
                break;

            case R.id.ll_right_text_menu:
                submitGroup();
                break;
            default:
                break;
        }
    }

    /**
     * 在后台线程中请求指定地址
     *
     * @param url
     */
    public void startWorker(String url) throws IOException
    {
        // Marks loading before the thread starts, so the flag is already true by the time the
        // worker runs.
        isLoading = true;
        GroupWorkerThread worker = new GroupWorkerThread(this, url);
        worker.start();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the static flag even if no result message arrived, so it never stays true after
        // the screen is gone.
        groupCreating = false;
        connection.disconnect();
    }

    /**
     * Static, so it is shared by every instance and can be read without a reference to this
     * activity.
     */
    public static boolean groupCreating = false;
}
