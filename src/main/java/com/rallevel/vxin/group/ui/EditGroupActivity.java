/*
 * Shows the profile of an existing group or team: its icon, name, introduction, member count and
 * up to five member heads. Non-creators see these fields read-only, while creators can open
 * sub-screens to edit the name and introduction or pick a new icon. A picked icon is uploaded at
 * once through GroupContactManager.editGroup. Each onResume refreshes the group details, and any
 * RESULT_OK coming back from a sub-screen reloads the member count. The members list starts empty
 * and is filled by callbacks; showHeadIcons and the add-member picker both read it.
 */
package com.rallevel.vxin.group.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.app.cache.model.Group;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.view.imageselector.util.ImageSelector;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.contacts.ContactUrls;
import com.rallevel.vxin.group.db.GroupSettingsDao;
import com.rallevel.vxin.group.helper.GroupDialogHelper;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.ImageUtil;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class EditGroupActivity extends BaseActivity
{
    private LinearLayout nameLayout, memberLayout, introLayout;
    private CircleImageView groupIcon, memberHead1, memberHead2, memberHead3, memberHead4, memberHead5, memberHead6;
    private TextView nameText, introText;
    TextView memberCountText;
    /**
     * Holds the id, name, remark and latest image path; it is the object sent to editGroup and
     * passed to the member list screen.
     */
    Group groupInfo;
    // 联系人群信息存储管理
    private GroupSettingsDao groupStore;
    ActionResultListener actionListener;
    // 标题栏下的分隔线
    View titleDivider;
    private String mobile, groupName;
    // 群图标路径
    private String groupIconUrl = "";
    private final int typeCode = 1;
    String groupId, groupLabel = "项目组";
    private Record contact;
    private GroupDialogHelper dialogHelper;
    private String groupRemark;

    private String type;

    /**
     * 显示标题
     */
    private void refreshTitle()
    {
        // titleText is inherited from BaseActivity; the label is already set by getLayoutId at
        // this point.
        titleText.setText(new StringBuilder(String.valueOf(groupLabel)).append("资料").toString());
        titleDivider = findViewById(R.id.v_line);
        titleDivider.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId()
    {
        // The raw type extra is kept so it can be passed on unchanged to every sub-screen this one
        // opens.
        type = getIntent().getStringExtra("type");
        if ("1".equals(type))
        {
            groupLabel = "团队";
            return R.layout.group_setting_layout_team;
        }
        else
        {
            return R.layout.group_setting_layout;
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
    }

    @SuppressLint("NewApi")
    @Override
    public void initView()
    {
        groupStore = new GroupSettingsDao(mContext);
        // 显示标题
        refreshTitle();
        dialogHelper = new GroupDialogHelper(mContext);
        groupName = getIntent().getStringExtra("groupName");
        groupIconUrl = getIntent().getStringExtra("groupIconUrl");
        groupRemark = getIntent().getStringExtra("groupRemark");
        contact = (Record) getIntent().getSerializableExtra("mContact");
        // 初始化组件
        nameLayout = (LinearLayout) findViewById(R.id.ll_group_name);
        introLayout = (LinearLayout) findViewById(R.id.ll_group_instruction);
        groupIcon = (CircleImageView) findViewById(R.id.iv_group_icon);
        nameText = (TextView) findViewById(R.id.tv_group_name);
        introText = (TextView) findViewById(R.id.tv_group_instruction);
        memberLayout = (LinearLayout) findViewById(R.id.ll_group_member);
        memberCountText = (TextView) findViewById(R.id.tv_group_member_count);
        memberHead1 = (CircleImageView) findViewById(R.id.civ_head_icon1);
        memberHead2 = (CircleImageView) findViewById(R.id.civ_head_icon2);
        memberHead3 = (CircleImageView) findViewById(R.id.civ_head_icon3);
        memberHead4 = (CircleImageView) findViewById(R.id.civ_head_icon4);
        memberHead5 = (CircleImageView) findViewById(R.id.civ_head_icon5);
        memberHead6 = (CircleImageView) findViewById(R.id.civ_head_icon6);
        // 注册监听器
        groupIcon.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        memberHead6.setOnClickListener(this);
        groupInfo = new Group();
        // 获取跳转过来的groupId,groupName等
        if (groupName == null)
        {
            // Missing name or remark extras become empty strings, so the later putExtra calls and
            // groupInfo never carry null.
            groupName = "";
        }
        if (groupRemark == null)
        {
            groupRemark = "";
        }
        mobile = AppConfig.getMobile(mContext);
        groupId = getIntent().getStringExtra("groupId");
        groupInfo.setGroupId(groupId);
        groupInfo.setGroupName(groupName);
        groupInfo.setGroupRemark(groupRemark);
        // 将群信息显示在该界面上
        if (StringUtil.isEmpty(groupId))
        {
            // A missing groupId only shows a message; setup goes on and later calls use the empty
            // id.
            showMessage("参数错误");
        }
        if (!StringUtil.isEmpty(groupName))
        {
            nameText.setText(groupName);
        }
        if (!StringUtil.isEmpty(groupRemark))
        {
            introText.setText(groupRemark);
        }
        // 加载群图标
        if (!StringUtil.isEmpty(groupIconUrl))
        {
            // The intent carries a relative icon path and the image host is put in front of it, so
            // "/g/1.png" becomes host + "/g/1.png"; the default group image is used while it loads
            // or if it fails.
            String path = new StringBuilder(String.valueOf(ContactUrls.getImageHost())).append(groupIconUrl).toString();
            ImageCacheLoader.displayImageWithSize(mContext, path, groupIcon, Integer.valueOf(R.drawable.n_default_group_img));
        }
        // 获取群成员,并初始化
        members = new ArrayList();
        // The count shows "0人" until a member callback fills the list.
        memberCountText.setText(new StringBuilder(String.valueOf(members.size())).append("人").toString());
        // 设置是否可以编辑
        canEdit = GroupContactManager.getInstance().isGroupCreator(mContext, AppConfig.getMobile(mContext), groupId);
        // Only the group creator may edit. For everyone else the name, introduction and icon stop
        // responding and their arrow and camera hints are hidden, but the member row and the add
        // head stay active.
        if (!canEdit)
        {
            nameLayout.setClickable(false);
            introLayout.setClickable(false);
            groupIcon.setClickable(false);
            findViewById(R.id.ib_camera).setVisibility(View.GONE);
            findViewById(R.id.iv_groupname_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_groupremark_arrow).setVisibility(View.GONE);
        }
    }

    ArrayList members = null;
    private boolean canEdit = false;

    @Override
    public void registerReceivers()
    {

    }

    @Override
    public void unregisterReceivers()
    {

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 可以根据多个请求代码来作相应的操作
        if (resultCode != RESULT_CANCELED)
        {
            switch (requestCode)
            {
                // Request code 0 comes from ImageSelector.open in onClickEvent. The path is
                // compressed and shown the same way as on the create screen, but here the upload
                // starts at once.
                case 0:
                    // 取得SDCard图片路径做显示
                    if (data != null)
                    {
                        Bundle bundle = data.getExtras();
                        String path = bundle.getString("pic_path");
                        int index = path.lastIndexOf("/");
                        String root = path.substring(0, index + 1);
                        // 生成压缩后图片的绝对路径
                        path = ImageUtil.getsmallBitmap(path, root);
                        groupInfo.setImagePath(path);
                        Bitmap startBMP = ImageUtil.convertToBitmap(path);
                        groupIcon.setImageBitmap(startBMP);
                        // 修改群信息
                        DialogFactory.showLoadingDialog(mContext, "正在上传" + groupLabel + "头像...");
                        // The loading dialog opened above stays until the callback dismisses it.
                        GroupContactManager.getInstance().editGroup(mContext, groupInfo, new GroupAvatarCallback(this));
                    }
                    break;
                case 1:
                    if (StringUtil.hasSdcard())
                    {
                        File tempFile = new File(AppConfig.DIRECTORY, "image.jpg");
                        ImageUtil.startPhotoZoom(mContext, Uri.fromFile(tempFile), 2, 100, 100);
                    }
                    else
                    {
                        Toast.makeText(mContext, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;
                // The name, introduction and member screens all use request code 100, so the
                // result code tells them apart: 200 carries a new groupName and 300 a new
                // groupRemark; any other code only updates the views below.
                case 100:
                    // 修改群组名称
                    if (resultCode == 200)
                    {
                        groupName = data.getStringExtra("groupName");
                        nameText.setText(groupName);
                    }
                    // 修改群简介
                    else if (resultCode == 300)
                    {
                        groupRemark = data.getStringExtra("groupRemark");
                        introText.setText(groupRemark);
                    }
                    break;
                case 2:
                    // 取得裁剪后的图片
                    if (data != null && ImageUtil.getImageToView(mContext, data, groupIcon, GroupDialogHelper.GROUP_ICON_PATH))
                    {
                        // The cropped image from request code 2 is uploaded with a callback
                        // different from the one used for case 0.
                        groupInfo.setImagePath(GroupDialogHelper.GROUP_ICON_PATH);
                        DialogFactory.showLoadingDialog(mContext, "正在上传" + groupLabel + "头像...");
                        GroupContactManager.getInstance().editGroup(mContext, groupInfo, new GroupAvatarRetryCallback(this));
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs for every request code, including 100, so any sub-screen that returns RESULT_OK
        // marks the group changed and reloads the member count.
        switch (resultCode)
        {
            case Activity.RESULT_OK:
                groupChanged = true;
                GroupContactManager.getInstance().getGroupMembers(mContext, groupId, false, new MemberCountCallback(this));
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onClickEvent(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_group_icon:
                // 修改群图标
                ImageSelector.open(this, 0);
                break;
            case R.id.ll_group_name:
                // 修改群名称
                Intent nameIntent = new Intent(mContext, EditGroupNameActivity.class);

                // The current name and remark are passed along so the sub-screen can show and keep
                // both.
                nameIntent.putExtra("groupId", groupId);
                nameIntent.putExtra("groupName", groupName);
                nameIntent.putExtra("groupRemark", groupRemark);
                nameIntent.putExtra("type", type);
                nameIntent.putExtra("back_title", "返回");
                startActivityForResult(nameIntent, 100);
                break;
            case R.id.ll_group_instruction:
                // 修改群简介
                Intent introIntent = new Intent(mContext, EditGroupIntroductionActivity.class);
                introIntent.putExtra("groupId", groupId);
                introIntent.putExtra("groupName", groupName);
                introIntent.putExtra("groupRemark", groupRemark);
                introIntent.putExtra("type", type);
                introIntent.putExtra("back_title", "返回");
                startActivityForResult(introIntent, 100);
                break;
            case R.id.ll_group_member:
                // 跳转到群成员列表
                Intent intent = new Intent(this, GroupMemberActivity.class);
                intent.putExtra("group", groupInfo);
                intent.putExtra("back_title", "返回");
                intent.putExtra("type", type);
                startActivityForResult(intent, 100);
                break;
            case R.id.civ_head_icon6:
                // 跳转到添加群成员的页面
                AddMemberBaseActivity.launchSysContact(mContext, new AddMembersListener(this), true, false, members, false, AddGroupActivity.maxMemberCount);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshes the details on every resume, including the return from each sub-screen, then
        // posts a runnable 100 ms later.
        loadGroupDetail();
        delayHandler.postDelayed(new EmptyRunnable(this), 100);
    }

    /**
     * 刷新群详情
     */
    public void loadGroupDetail()
    {
        // The refresh result is delivered to an ExitGroupCallback bound to this activity.
        GroupContactManager.getInstance().refreshGroupInfo(mContext, groupId, new ExitGroupCallback(this));
    }

    /**
     * 显示成员头像
     */
    final void showHeadIcons()
    {
        // Heads 1–5 are cleared first so heads from a longer earlier list don't remain; head 6 is
        // the add button and is never changed here.
        memberHead1.setImageResource(R.drawable.n_transparent);
        memberHead2.setImageResource(R.drawable.n_transparent);
        memberHead3.setImageResource(R.drawable.n_transparent);
        memberHead4.setImageResource(R.drawable.n_transparent);
        memberHead5.setImageResource(R.drawable.n_transparent);
        // Fills heads in list order; with three members heads 1–3 load portraits and heads 4–5
        // stay transparent.
        for (int i = 0; i < members.size(); i++)
        {
            if (i == 0)
            {
                // The head's tag carries the same phoneNum value that is passed to HeadPortrait for
                // that member.
                memberHead1.setTag(((Record) members.get(i)).getPhoneNum());
                new HeadPortrait(mContext, memberHead1, null, ((Record) members.get(i)).getPhoneNum()).synchroPersonalCard();
            }
            if (i == 1)
            {
                memberHead2.setTag(((Record) members.get(i)).getPhoneNum());
                new HeadPortrait(mContext, memberHead2, null, ((Record) members.get(i)).getPhoneNum()).synchroPersonalCard();
            }
            if (i == 2)
            {
                memberHead3.setTag(((Record) members.get(i)).getPhoneNum());
                new HeadPortrait(mContext, memberHead3, null, ((Record) members.get(i)).getPhoneNum()).synchroPersonalCard();
            }
            if (i == 3)
            {
                memberHead4.setTag(((Record) members.get(i)).getPhoneNum());
                new HeadPortrait(mContext, memberHead4, null, ((Record) members.get(i)).getPhoneNum()).synchroPersonalCard();
            }
            if (i == 4)
            {
                memberHead5.setTag(((Record) members.get(i)).getPhoneNum());
                new HeadPortrait(mContext, memberHead5, null, ((Record) members.get(i)).getPhoneNum()).synchroPersonalCard();
            }
            // Stops at index 5, so members after the fifth are never shown.
            if (i > 4)
            {
                break;
            }
        }
    }

    /**
     * 获取群成员列表
     */
    final void loadMembers()
    {
        // Fetches the member list; MemberListCallback, unlike the count reload, is given this
        // activity to fill it.
        GroupContactManager.getInstance().getGroupMembers(mContext, groupId, false, new MemberListCallback(this));
    }

    /**
     * Created when the activity is constructed and used only for the delayed post in onResume.
     */
    private Handler delayHandler = new Handler();
    /**
     * Set to true once any sub-screen returns RESULT_OK.
     */
    private boolean groupChanged = false;
}
