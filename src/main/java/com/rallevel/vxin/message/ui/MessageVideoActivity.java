/*
 * Shows a conversation's video messages, passed in through the intent, as list sections grouped by
 * age, and lets the user toggle an edit mode to pick videos to forward, download or delete.
 * onCreate tints the status bar, sets up the title bar, reads the intent extras, binds the bottom
 * action bar and only then builds the sections, because loadVideoGroups needs both mediaItems and
 * listView. The selection is kept in the static selectedItems list, which this class only reads
 * and clears. Each action first checks that something is selected, and finishWithResult reports
 * RESULT_OK only when resultChanged is true.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.message.adapter.PicGroupAdapter2;
import com.rallevel.vxin.message.call.MessageGroup;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MessageVideoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds only the non-empty MessageGroup sections, newest bucket first; loadVideoGroups clears
	 * and rebuilds it on every call.
	 */
	protected ArrayList				sections			= new ArrayList();
	public PicGroupAdapter2			adapter;
	/**
	 * selectedItems, deleteView and editMode are static, so they outlive this instance;
	 * finishWithResult clears the selection and edit mode so the next opening starts fresh, and
	 * onDestroy lets go of deleteView.
	 */
	public static ArrayList<MessageModel>	selectedItems		= new ArrayList<MessageModel>();
	/**
	 * finishWithResult reads this flag, and this class never sets it.
	 */
	public boolean					resultChanged		= false;
	public TextView					previewView, downloadView;
	public RelativeLayout			bottomLayout;
	public static TextView			deleteView;
	public static boolean			editMode			= false;
	/**
	 * Assigned in showDeleteDialog just before the confirm dialog is built.
	 */
	MsgDbDao						dao;

	Dialog							confirmDialog		= null;

	public String					groupId;
	public int						sessionType;

	/**
	 * Raw list from the msgMediaItems extra; loadVideoGroups casts each element to MessageModel.
	 */
	public List						mediaItems;

	protected ListView				listView;

	@TargetApi(19)
	private void setTranslucent(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private LinearLayout	backLayout;
	private LinearLayout	rightImageMenuLayout;
	private LinearLayout	rightTextMenuLayout;
	private TextView		titleView;
	private TextView		rightTextView;

	/**
	 * Must run after setContentView; the static deleteView ends up holding the view of the
	 * instance created most recently.
	 */
	private void bindViews() {
		listView = (ListView) findViewById(R.id.picListView);

		bottomLayout = (RelativeLayout) findViewById(R.id.buttom_rl);
		previewView = (TextView) findViewById(R.id.tv_fontlook);
		downloadView = (TextView) findViewById(R.id.tv_download);
		deleteView = (TextView) findViewById(R.id.tv_del);

		downloadView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		previewView.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	private void readIntentExtras() {
		mediaItems = (ArrayList) this.getIntent().getSerializableExtra(
				"msgMediaItems");
		groupId = this.getIntent().getStringExtra("groupId");
		sessionType = this.getIntent().getIntExtra("sessionType", 1);
	}

	/**
	 * Puts each video into one of four buckets by the value StringUtil.getdatelong returns for its
	 * time: up to 7 goes first, 8 to 14 second, 15 to 30 third and anything above 30 fourth, so 10
	 * lands in the second bucket and 31 in the fourth. Negative values are skipped. When the list
	 * is empty, a toast is shown and adapter stays null, which is why onClick checks it before
	 * notifying.
	 */
	final void loadVideoGroups() {
		sections.clear();

		MessageGroup group1 = new MessageGroup();
		group1.setTitle("一周内");

		MessageGroup group2 = new MessageGroup();
		group2.setTitle("一周前");

		MessageGroup group3 = new MessageGroup();
		group3.setTitle("二周前");

		MessageGroup group4 = new MessageGroup();
		group4.setTitle("一月前");

		if (mediaItems.size() > 0) {
			for (int i = 0; i < mediaItems.size(); i++) {
				MessageModel mm = (MessageModel) mediaItems.get(i);
				int datelong = StringUtil.getdatelong(mm.getTime() + "");
				if (datelong < 0) {
					continue;
				}

				if (datelong <= 7) {
					group1.addMessage(mm);
				} else if (datelong <= 14) {
					group2.addMessage(mm);
				} else if (datelong <= 30) {
					group3.addMessage(mm);
				} else {
					group4.addMessage(mm);
				}
			}

			if (group1.getMessages().size() > 0) {
				sections.add(group1);
			}
			if (group2.getMessages().size() > 0) {
				sections.add(group2);
			}
			if (group3.getMessages().size() > 0) {
				sections.add(group3);
			}
			if (group4.getMessages().size() > 0) {
				sections.add(group4);
			}

			adapter = new PicGroupAdapter2(this, sections, null, groupId,
					sessionType);
			listView.setAdapter(adapter);
		} else {
			Toast.makeText(this, "没有视频聊天记录", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Shows the text menu instead of the image menu, and clicks on the text menu toggle edit mode
	 * in onClick.
	 */
	private void initTitleBar() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		rightImageMenuLayout = (LinearLayout) findViewById(R.id.ll_right_image_menu);
		rightTextMenuLayout = (LinearLayout) findViewById(R.id.ll_right_text_menu);
		titleView = (TextView) findViewById(R.id.tv_title);
		rightTextView = (TextView) findViewById(R.id.tv_right_text_option);

		rightImageMenuLayout.setVisibility(View.GONE);
		rightTextMenuLayout.setVisibility(View.VISIBLE);

		backLayout.setOnClickListener(this);
		rightTextMenuLayout.setOnClickListener(this);

		titleView.setText("视频");
	}

	/**
	 * The contact picker reports its result to a VideoForwardCallback that holds this activity.
	 */
	private void forwardSelected() {
		AddMemberBaseActivity.launchSysContact(this,
				new VideoForwardCallback(this), true, false, null, false, 0);

	}

	private void downloadSelected() {
		// Passes this activity as both constructor arguments and shows a progress dialog while the
		// task runs.
		ProgressExecutor asyncTask = new VideoDownloadTask(this, this);
		asyncTask.setShowProgressDialog(true);
		asyncTask.start();
	}

	/**
	 * Clears the static edit mode and selection before finishing so the next opening does not
	 * inherit them; both the back button and the back key arrive here.
	 */
	private void finishWithResult() {
		if (resultChanged == true) {
			this.setResult(Activity.RESULT_OK, new Intent());
		}
		editMode = false;
		selectedItems.clear();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finishWithResult();
			break;
		case R.id.ll_right_text_menu:
			// Entering edit mode resets the counter text and clears the selection. Leaving it
			// resets the text and hides the bar but keeps the selection list as it is.
			editMode = !editMode;
			if (editMode) {
				rightTextView.setText("取消");
				bottomLayout.setVisibility(View.VISIBLE);
				deleteView.setText("删除（0）");

				if (adapter != null)
					adapter.notifyDataSetChanged();
				selectedItems.clear();
			} else {
				rightTextView.setText("编辑");
				deleteView.setText("删除（0）");
				bottomLayout.setVisibility(View.GONE);

				if (adapter != null)
					adapter.notifyDataSetChanged();

			}
			break;
		case R.id.tv_download:
			if (selectedItems.size() > 0) {
				downloadSelected();
			} else {
				Toast.makeText(this, " 请先选择视频", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_del:
			if (selectedItems.size() > 0) {
				showDeleteDialog();
			} else {
				Toast.makeText(this, " 请先选择视频", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_fontlook:
			if (selectedItems.size() > 0) {
				// At most nine videos can be forwarded at once: ten selected shows a toast and
				// nothing is forwarded.
				if (selectedItems.size() > 9) {
					Toast.makeText(this, " 一次最多只能转发9个视频",
							Toast.LENGTH_SHORT).show();
				} else {
					forwardSelected();
				}
			} else {
				Toast.makeText(this, " 请先选择视频", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagepic);
		applyStatusBarTint(this);
		initTitleBar();

		readIntentExtras();

		bindViews();
		loadVideoGroups();
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only while it still points at this instance's view, so a
		// newer instance's view survives this one's destruction.
		if (deleteView != null && deleteView.getContext() == this) {
			deleteView = null;
		}
		super.onDestroy();
	}

	/**
	 * Only builds the dialog, whose confirm and cancel listeners each receive this activity; this
	 * method removes nothing itself.
	 */
	public void showDeleteDialog() {
		dao = MsgDbDao.getInstance();

		VideoDeleteOkListener videoOkListener = new VideoDeleteOkListener(this);
		VideoDialogCancelListener listener = new VideoDialogCancelListener(this);
		confirmDialog = DialogFactory.createConfirmDialog(this, "提示",
				"确定把选中的视频从会话记录中删除吗？", "确定", "取消", videoOkListener,
				listener);
	}

	/**
	 * Returns the text after the last slash: "/a/b/c.mp4" gives "c.mp4", a path ending in a slash
	 * gives an empty string, and a path with no slash gives null.
	 */
	public String getFileName(String pathName) {
		int start = pathName.lastIndexOf("/");
		int end = pathName.length();
		if (start != -1 && end != -1) {
			return pathName.substring(start + 1, end);
		} else {
			return null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			System.out.println("按下了back键   onKeyDown()");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The translucent flag is set only on API 19 and later, while the tint manager is set up on
	 * every version.
	 */
	public void applyStatusBarTint(Activity activity) {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucent(activity, true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.titlebar_bg);
	}

	/**
	 * Copies through a fixed-size buffer, and only when the source exists, so a missing source
	 * does nothing. The nested finally blocks close the output before the input. Any exception is
	 * printed and not thrown, so callers get no signal of failure.
	 */
	public void copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) {
				InputStream inStream = new FileInputStream(oldPath);
				try {
					FileOutputStream fs = new FileOutputStream(newPath);
					try {
						byte[] buffer = new byte[1444];
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread;
							System.out.println(bytesum);
							fs.write(buffer, 0, byteread);
						}
					} finally {
						fs.close();
					}
				} finally {
					inStream.close();
				}
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}

	public void showDownloadedToast() {		
		ToastUtils.show(this, "视频已下载");
	}


}
