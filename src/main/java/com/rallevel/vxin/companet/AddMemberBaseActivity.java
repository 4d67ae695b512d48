/*
 * Shared base for the member pickers. Each static launch method clears the static selection state,
 * pre-selects the caller's existing members, stores the limit, flags and callback, then starts its
 * picker activity. initView sets up the title, the grid of selected members and the subclass
 * layout before calling initContent. The selection lives in static maps, so a picker opened from
 * another with startForResult edits the same selection. updateSelection, also run on every resume,
 * applies maxCount, resizes the grid, calls refreshList and shows the count on the confirm title.
 * Confirming checks for active selected records, then hands over to callback or finishes with
 * RESULT_OK.
 */
package com.rallevel.vxin.companet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.Record;
import com.app.cache.model.Group;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 公共选择群组成员基类（List+GridView）
 */
public abstract class AddMemberBaseActivity extends BaseActivity {
    
    /**
     * Upper limit on selectedMembers.size() that updateSelection applies; 0 means no limit.
     */
    private static int maxCount;
    
    /**
     * Selected members keyed by getPhoneNum(). It is static and shared by all subclasses, so
     * AddSysContactActivity.selectedMembers is this same map. Insertion order is kept, which
     * updateSelection relies on to find the newest entry.
     */
    public static LinkedHashMap selectedMembers = new LinkedHashMap();
    
    /**
     * Keyed by getPhoneNum() and filled by the launch methods only when canDeselect is false.
     */
    public static Map existingMembers = new HashMap(); // 不能取消勾选的已有成员
    
    /**
     * Set by each launch method. AddGroupMemberActivity passes it to getGroupMembers, and
     * AddSysContactActivity.onDestroy resets it to false.
     */
    public static boolean isOwner;
    
    protected static ActionResultListener callback; // 处理动作结果回调方法
    
    /**
     * When true, confirming shows a loading dialog before the callback gets its listener.
     */
    protected static boolean showLoading = false;
    
    protected ViewGroup stubViewContainer; // 内容区布局容器
    
    /**
     * Each launch method sets it to false. When true, confirming skips the empty-selection check
     * and first merges selectedBackup into selectedMembers. It is also passed to
     * SelectedMemberAdapter.
     */
    protected static boolean restoreSelected = false;
    
    /**
     * Merged into selectedMembers on confirm, and only when restoreSelected is true.
     */
    protected static Map selectedBackup = new HashMap();
    
    /**
     * 跳到选择群组成员
     * existingMember 为已有成员，canDeselect 为 false 时这些成员只能勾选，不能取消
     */
    public static void launchGroupMember(Context context,Group group,ActionResultListener action,boolean showLoading,boolean isOwner,List<Record> existingMember,boolean canDeselect,int maxCount) {
    	// Clearing the static state first keeps the members, locks and flags of an earlier picker
    	// from leaking into this one.
    	callback = action;
        AddMemberBaseActivity.showLoading = showLoading;
        selectedMembers.clear();
        existingMembers.clear();
        restoreSelected = false;
        AddMemberBaseActivity.isOwner = isOwner;
        // Existing members are always pre-selected. They are also locked only when canDeselect is
        // false. If two records share a phoneNum, the later one replaces the earlier.
        if (existingMember != null && existingMember.size() > 0)
        for (Record r : existingMember) {
            r.setDeselectable(canDeselect);
            if (!canDeselect) {
                existingMembers.put(r.getPhoneNum(),r);
            }
            selectedMembers.put(r.getPhoneNum(),r);
        }
    	AddMemberBaseActivity.maxCount = maxCount;
        // AddGroupMemberActivity.initContent reads these keys back, and getUpdateFromNet is stored
        // as an int.
        Bundle bd=new Bundle();
        bd.putString("groupId", group.getGroupId());
        bd.putString("group_name", group.getGroupName());
        bd.putInt("isUpdateFromNet", group.getUpdateFromNet());
        bd.putString("groupIconUrl", group.getImagePath());
        Intent intent = new Intent();
		intent.setClass(context, AddGroupMemberActivity.class);
		intent.putExtras(bd);
		context.startActivity(intent);
    }
    
    /**
     * 跳到选择系统联系人
     * existingMember 为已有成员，canDeselect 为 false 时这些成员只能勾选，不能取消
     */
    public static void launchSysContact(Context context,ActionResultListener action,boolean showLoading,boolean isOwner,List<Record> existingMember,boolean canDeselect,int maxCount) {
        // Same setup as launchGroupMember, but AddSysContactActivity needs no group, so the Bundle
        // stays empty.
        callback = action;
        AddMemberBaseActivity.showLoading = showLoading;
        selectedMembers.clear();
        existingMembers.clear();
        restoreSelected = false;
        AddMemberBaseActivity.isOwner = isOwner;
        if (existingMember != null && existingMember.size() > 0) {
            for (Record r : existingMember) {
                r.setDeselectable(canDeselect);
                if (!canDeselect) {
                    existingMembers.put(r.getPhoneNum(),r);
                }
                selectedMembers.put(r.getPhoneNum(),r);
            }
        }
        AddMemberBaseActivity.maxCount = maxCount;
        Bundle bd=new Bundle();
        Intent intent = new Intent();
        intent.setClass(context, AddSysContactActivity.class);
        intent.putExtras(bd);
        context.startActivity(intent);
    }
    
    /**
     * @Title: launchCompanyContact
     * @Description: 跳到选择公司同事
     * @param context
     * @param action 回调方法
     * @param showLoading 是否显示loading
     * @param existingMember 已有成员
     * @param canDeselect 已有成员是否可以取消
     * @param maxCount 最大选择成员数量（0表示不限）
     */
    public static void launchCompanyContact(Context context,ActionResultListener action,boolean showLoading,boolean isOwner,List<Record> existingMember,boolean canDeselect,int maxCount) {
    	callback = action;
        AddMemberBaseActivity.showLoading = showLoading;
        selectedMembers.clear();
        existingMembers.clear();
        restoreSelected = false;
        AddMemberBaseActivity.isOwner = isOwner;
        if (existingMember != null && existingMember.size() > 0)
        for (Record r : existingMember) {
            r.setDeselectable(canDeselect);
            if (!canDeselect) {
                existingMembers.put(r.getPhoneNum(),r);
            }
            selectedMembers.put(r.getPhoneNum(),r);
        }
        AddMemberBaseActivity.maxCount = maxCount;
        Bundle bd=new Bundle();
        // treeTable 2 is the same value AddSysContactActivity passes when it opens
        // AddCompanyCotactActivity itself.
        bd.putInt("treeTable", 2);
        Intent intent = new Intent();
        intent.setClass(context, AddCompanyCotactActivity.class);
        intent.putExtras(bd);
        context.startActivity(intent);
    }
    
    /**
     * 填充内容区布局
     */
    public abstract void initContent();
    
    /**
     * Layout that inflateContent adds to stubViewContainer before initContent runs.
     */
    public abstract int getContentLayoutId();
    
    /**
     * Called from updateSelection, including its first call from initGridView, which runs before
     * initContent. Implementations must therefore cope with adapters and lists that are still
     * null.
     */
    public abstract void refreshList();
    
    HorizontalScrollView horizontalScrollView;
    
    private GridView gridView;
    
    SelectedMemberAdapter gridAdapter;
    
    private AddMemberBaseActivity currentActivity;
    
    @Override
    public int getLayoutId() {
        return R.layout.layout_hs_gridview;
    }
    
    @Override
    public void handleMessage(Message msg) {
    }
    
    @Override
    public void initView() {
        // Order matters: the grid is set up first, and initContent runs last so a subclass can
        // look up the views of its inflated layout.
        currentActivity = this;
        horizontalScrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollView);
        stubViewContainer = (ViewGroup)findViewById(R.id.stub_view_container);
        setupTitle();
        initGridView();
        inflateContent();
        initContent();
    }
    
    /**
     * The base registers receivers once in onCreate and releases them in onDestroy; a picker does
     * both through its load hooks.
     */
    @Override
    public void registerReceivers() {
        onLoadStart();
    }
    
    @Override
    public void unregisterReceivers() {
        onLoadFinish();
    }
    
    @Override
    public void onLoadStart() {
    }
    
    @Override
    public void onLoadFinish() {
    }
    
    @Override
    public void onLoadError() {
    }
    
    @Override
    public void onDataEmpty() {
    }
    
    public void setupTitle() {
        titleLeftView.setVisibility(View.GONE);
        titleRightView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        titleView.setText("选择联系人");
    }
    
    /**
     * Brings the grid and title in line with selectedMembers. When a limit is set and exceeded,
     * the last key in iteration order is dropped. Because LinkedHashMap keeps insertion order,
     * that is the newest new key; putting an existing key again does not move it. With maxCount 3
     * and a fourth member added, size 4 > 3, so that fourth entry is removed and a toast is shown.
     * Only one entry is removed per call.
     */
    @SuppressLint("NewApi")
    protected void updateSelection() {
        int columnWidth = (int)getResources().getDimension(R.dimen.column_width);
        DisplayMetrics dm = new DisplayMetrics();
        int mScreenWidth = 0;
        int mScreenHeight = 0;
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // 超出最大数量时移除最后加入的成员
        if (maxCount !=0 && selectedMembers.size()>maxCount) {
            Object keyCount = null;
            Iterator iterator = selectedMembers.keySet().iterator();
            while (iterator.hasNext()) {
                keyCount = iterator.next();
            }
            selectedMembers.remove(keyCount);
            ToastUtils.toastLong(mContext, "你选的人数已经超出");
        }
        // The grid is a single row: its width is columnWidth times the count, with one column per
        // member. With a 60 px column and 4 members, it is 240 px wide.
        gridView.setColumnWidth(columnWidth);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(columnWidth * selectedMembers.size(),LinearLayout.LayoutParams.WRAP_CONTENT));
        gridView.setNumColumns(selectedMembers.size());
        gridView.setOnItemClickListener(new SelectedRemoveClickListener(this));
        gridAdapter.updateItems(selectedMembers);
        // Subclass lists repaint so their checked rows follow the map, and the confirm title shows
        // the current count, e.g. 确定(3).
        refreshList();
        titleRightTextView.setText("确定(" + selectedMembers.size() + ")");
        gridView.postDelayed(new ListScrollRunnable(this),500);
    }
    
    private void initGridView() {
        gridView = (GridView)findViewById(R.id.gridview);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // gridAdapter receives the shared map itself, and updateSelection passes it again through
        // updateItems after every change.
        gridAdapter = new SelectedMemberAdapter(mContext,selectedMembers,restoreSelected);
        gridView.setAdapter(gridAdapter);
        updateSelection();
    }
    
    private void inflateContent() {
        // The layout is inflated without a parent, and a null view is skipped.
        View v = LayoutInflater.from(this).inflate(getContentLayoutId(),null);
        if (v != null) {
            stubViewContainer.addView(v);
        }
    }
    
    /**
     * When a child picker opened with startForResult returns RESULT_OK, this picker also finishes
     * with RESULT_OK. Confirming in a nested picker therefore closes each picker that opened it
     * this way.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
    
    @Override
    public void onClickEvent(View v) {
        Log.i("AddActivity","onClickEvent.................");
        // Back clears the selection only in AddSysContactActivity. Other pickers keep it, so
        // returning from one of them leaves the shared selection intact.
        if (v == backView) {
            if (currentActivity instanceof AddSysContactActivity) {
                selectedMembers.clear();
                finish();
            } else
                finish();
        }
        if (v == titleRightView) {
            // AddSysContactActivity.selectedMembers is the same static map as selectedMembers.
            // Only records whose isActive() is true count, and a record stored under more than one
            // key is counted once. With none, and without restoreSelected, confirming stops with a
            // toast.
            List<Record> checkMembers = new ArrayList<Record>();
            for (Object key : AddSysContactActivity.selectedMembers.keySet()) {
                Record r = (Record)AddSysContactActivity.selectedMembers.get(key);
                if (r.isActive()) {
                    if (!checkMembers.contains(r)) {
                        checkMembers.add(r);
                    }
                }
            }
            if (checkMembers.size() == 0 && !restoreSelected) {
                showShortToast("请先选择");
                return;
            }
            if (restoreSelected) {
                AddSysContactActivity.selectedMembers.putAll(selectedBackup);
            }
            // With a callback, the activity stays open and an ExitConfirmListener is handed to
            // callback.setListener. Without one, it finishes with RESULT_OK, which a calling
            // picker's onActivityResult passes on.
            if (callback != null) {
                if (showLoading) {
                    DialogFactory.showLoadingDialog(mContext,"正在处理,请稍等...");
                }
                callback.setListener(new ExitConfirmListener(this));
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Runs on every return to this screen, so changes a child picker made to the shared map show
     * up in the grid and lists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateSelection();
    }
    
}
