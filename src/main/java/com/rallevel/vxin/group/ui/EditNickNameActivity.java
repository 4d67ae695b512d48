/*
 * Lets the user change their nickname inside a group. getLayoutId picks the team or default layout
 * from the "type" extra and sets the label used in the title and toasts. initView reads the group
 * id, the current nickname and a Record from the intent, then fills the editor. The confirm button
 * runs saveNickName, which starts a NickNameSaveTask with a progress dialog. parseResponse turns
 * an XML reply into a GroupSection: retcode text is stored as its title and desc text as its code.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.cache.model.GroupSection;
import com.b.a.a.cache.Record;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.group.helper.GroupDialogHelper;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.network.NetWorkUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class EditNickNameActivity extends BaseActivity {
	@Override
	public int getLayoutId() {
		groupType = getIntent().getStringExtra("type");
		if ("1".equals(groupType)) {
			groupTypeName = "\u56e2\u961f";
			return R.layout.edit_nick_name_team;
		} else {
			return R.layout.edit_nick_name;
		}

	}

	 String groupTypeName = "\u9879\u76ee\u7ec4";
	String groupId;
	private String groupType;

	/**
	 * Record deserialized from the "mContact" extra; it is package-visible, so same-package
	 * classes such as the save task can read it.
	 */
	Record contact;
	/**
	 * Original nickname from the intent; saveNickName compares new input against it, and initView
	 * calls length() on it, so the extra must be present.
	 */
	private String nickname;

	EditText nickNameEdit;
	TextView countText;

	@Override
	public void initView() {
		initTitleBar();

		Intent intent = getIntent();

		groupId = intent.getStringExtra("groupId");
		nickname = intent.getStringExtra("nickname");
		contact = (Record) intent.getSerializableExtra("mContact");

		nickNameEdit = (EditText) findViewById(R.id.et_nick_name);
		countText = (TextView) findViewById(R.id.tv_nickname_count);

		nickNameEdit.setText(nickname);
		// The counter uses a limit of 10, e.g. "Tom" shows "3/10".
		countText.setText(nickname.length() + "/10");
		nickNameEdit.setSelection(nickname.length());
		nickNameEdit.addTextChangedListener(new NickNameTextWatcher(this));

		groupHelper = new GroupDialogHelper(mContext);

		if (StringUtil.isEmpty(groupId)) {
			showToast("\u53c2\u6570\u9519\u8bef");
		}

	}

	/**
	 * A null response shows the no-network toast and returns a result whose title is "-1". For XML
	 * like <retcode>0</retcode><desc>ok</desc>, the title becomes "0" and the code becomes "ok".
	 */
	final GroupSection parseResponse(String response) {

		GroupSection result = new GroupSection();

		if (response == null) {
			ToastUtils.toastShort(mContext, mContext.getString(R.string.no_network));
			result.setTitle("-1");
			return result;
		}

		try {
			// The reply is re-encoded with the platform default charset, while the parser is told
			// the input is utf-8.
			byte MessageData[] = response.getBytes();
			ByteArrayInputStream in = new ByteArrayInputStream(MessageData);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();

			parser.setInput(in, "utf-8");
			int evtType = parser.getEventType();
			while (evtType != XmlPullParser.END_DOCUMENT) {
				switch (evtType) {
				case XmlPullParser.START_TAG:
					// Only start tags are inspected; nextText moves the parser to the matching end
					// tag, and the next call to next continues after it. If a tag repeats, its
					// last value wins.
					if ("retcode".equals(parser.getName())) {
						result.setTitle(parser.nextText());
					} else if ("desc".equals(parser.getName())) {
						result.setCode(parser.nextText());
					}
					break;
				}
				evtType = parser.next();

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	private void saveNickName(final EditText nickNameEdit) {

		// The NetUtil check runs before the input is read, so with no network even empty input
		// only shows the network toast.
		if (!NetUtil.isNetEnabled(mContext)) {
			ToastUtils.toastShort(mContext, mContext.getString(R.string.no_network));
			return;
		}

		final String nickname = nickNameEdit.getText().toString();
		if (StringUtil.isEmpty(nickname)) {
			showToast("\u8bf7\u8f93\u5165" + groupTypeName + "\u6635\u79f0");
		} else if (this.nickname.equals(nickname)) {
			this.finish();
		} else if (!NetWorkUtil.isConnected(mContext)) {
			ToastUtils.toastShort(mContext, mContext.getString(R.string.no_network));
		} else {
			hideKeyboard(nickNameEdit);
			// The task receives the activity, the context and the new nickname; the network
			// request itself is handled by NickNameSaveTask.
			ProgressExecutor executor = new NickNameSaveTask(this, mContext,
					nickname);
			executor.setShowProgressDialog(true);
			executor.start();
		}
	}

	private GroupDialogHelper groupHelper;

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onPrepared() {
	}

	@Override
	public void onDestroyed() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
	}

	@Override
	public void onClickEvent(View v) {
		if (v == confirmButton) {
			saveNickName(nickNameEdit);
		}
	}

	private void initTitleBar() {
		setTitle("\u7f16\u8f91" + groupTypeName + "\u6635\u79f0");
		rightIcon.setVisibility(View.GONE);
		confirmButton.setVisibility(View.VISIBLE);
		confirmText.setText("\u5b8c\u6210");
	}

}
