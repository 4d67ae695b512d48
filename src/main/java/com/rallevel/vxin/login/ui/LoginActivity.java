/*
 * Runs the phone-number login screen: a verification code is requested through a chain of
 * AccountManager calls, and the code is then sent for login. Every request gets the activity's
 * handler, and handleMessage routes each reply by its what value. The chain runs home domain, then
 * random number, then the code request itself, whose reply also starts countdownRunnable. Login is
 * sent from the complete button or from a six-character code in message 32, and loginInProgress
 * keeps a second login from starting while one is pending. On success the EC id and user name are
 * stored, SIP login starts and InitDataActivity opens.
 */
package com.rallevel.vxin.login.ui;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.app.sync.SipLoginUtil;
import com.rallevel.vxin.app.ui.InitDataActivity;
import com.rallevel.vxin.login.account.AccountManager;
import com.rallevel.vxin.login.sms.SmsObserver;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.AppSharedData;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.PackageUtils;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.StringUtils;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;
import com.rallevel.vxin.utils.network.NetWorkUtil;
import com.dorvonor.gz.http_wmmp.bean.LoginBeanRep;
import com.dorvonor.gz.http_wmmp.bean.RandomNumRep;
import com.dorvonor.gz.http_wmmp.task.GetHomeDomainTask;
import com.dorvonor.gz.http_wmmp.task.GetRandomNum;
import com.dorvonor.gz.http_wmmp.task.GetVerifyCodeTask;
import com.dorvonor.gz.http_wmmp.task.LoginTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	/** 用户头像 */
	CircleImageView headImage;
	/** 提示文本 */
	TextView tipsText;
	/** 手机号码 */
	EditText phoneEdit;
	/** 验证码 */
	private EditText codeEdit;
	/** 获取验证码 */
	TextView codeButton;
	private Button completeButton;
	/**
	 * True while CodeCountdownTask is ticking; clicks on the code button do nothing until it turns
	 * false again.
	 */
	boolean codeCounting = false;

	private String phoneNumber;

	private SmsObserver smsObserver;

	/**
	 * Seconds left before a new code may be requested; CodeCountdownTask decrements it and sets it
	 * back to 60.
	 */
	int countdown = 60;
	private boolean ecIdChanged = false;
	private String unusedTag = "mxs";
	AccountManager loginPresenter;
	Dialog forceLogoutDialog = null;
	/**
	 * Set when a login request is sent and cleared only on a failed reply; on success the activity
	 * finishes instead.
	 */
	private boolean loginInProgress = false;

	/**
	 * One shared instance, so each postDelayed in CodeCountdownTask reschedules the same runnable.
	 */
	Runnable countdownRunnable = new CodeCountdownTask(this);

	@Override
	public int getLayoutId() {
		return R.layout.n_activity_login;
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.register_code_btn:
			if (!codeCounting) {
				loginPresenter
						.setTextIfNotNull(
								tipsText,
								"请输入手机号码,您将收到一条免费的验证短信.");
				// Kept in the field because later handlers send this number in the random-number
				// and code requests and pass it to onLoginSuccess.
				phoneNumber = phoneEdit.getText().toString();

				if (phoneNumber == null || phoneNumber.equals("")) {
					showMessage("请输入手机号码!");
					return;
				}

				// Input shorter than 11 characters fails here; longer input is left to isMobileNO.
				if(phoneNumber.length()<11){
					showMessage("请检查您的手机号码!");
					return ;
				}
				
				if (!StringUtil.isMobileNO(phoneNumber)) {
					showMessage("请检查您的手机号码!");
					return;
				}
				resetFocus(v);
				if (!NetWorkUtil.isConnected(this)) {
					ToastUtils.show(mContext, mContext
							.getString(R.string.no_network));
					return;
				}
				// The loading dialog stays up across all three requests and is dismissed by
				// whichever handler ends the chain.
				DialogFactory.showLoadingDialog(mContext,"正在获取验证码,请稍等...");

				// First step of the code request; its reply is handled as message 80006 in
				// handleHomeDomainResult.
				loginPresenter.requestHomeDomain(mContext, phoneNumber, handler);
				codeEdit.setFocusable(true);
				codeEdit.requestFocus();
				codeEdit.setFocusableInTouchMode(true);

			}

			break;
		case R.id.btn_complete:
			if (validateInput()) {
				// Repeat taps are ignored until the pending login fails.
				if (!loginInProgress) {
					loginInProgress = true;
					DialogFactory.showLoadingDialog(mContext,"正在认证,请稍等...");
					loginPresenter.login(mContext,
							codeEdit.getText().toString(),
							AppConfig.getBaiduChannelId(mContext), AppConfig
									.getBaiduUserId(mContext), false, handler);

				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void initView() {
		viewsInited = true;
		headImage = (CircleImageView) findViewById(R.id.iv_user_head);
		tipsText = (TextView) findViewById(R.id.tv_toptips);
		phoneEdit = (EditText) findViewById(R.id.register_phone_edit);
		codeEdit = (EditText) findViewById(R.id.register_code_edit);
		codeButton = (TextView) findViewById(R.id.register_code_btn);
		completeButton = (Button) findViewById(R.id.btn_complete);
		codeButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		// A force extra equal to yes builds the tips dialog, which stays in forceLogoutDialog
		// until DismissDialogListener dismisses and clears it.
		String force = getIntent().getStringExtra("force");
		if (force != null && force.equals("yes")) {
			forceLogoutDialog = DialogFactory.createTipsDialog(mContext, "提示",
					"您的账号已经在其他设备登录，现将您下线！", "确定", new DismissDialogListener(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginPresenter = AccountManager.getInstance(this);
		// A user who is already logged in skips this screen and goes straight to InitDataActivity.
		if (loginPresenter.isLogined()) {
			openActivity(InitDataActivity.class);
			finish();
		} else {
			hasTitleBar = false;
			hasBackButton = false;
			hasRightButton = false;
			fullScreen = false;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes any dialog DialogFactory still shows, such as the loading dialog, before the
		// activity is torn down.
		DialogFactory.dismissDialog();
		super.onDestroy();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {

	}

	private void handleVerifyCodeResult(Object data) {
		DialogFactory.dismissDialog();
		GetVerifyCodeTask getVerifyCodeTask = (GetVerifyCodeTask) data;
		if (getVerifyCodeTask.isSuccess) {
			loginPresenter.setTextIfNotNull(tipsText, "请输入验证码,验证码有效时间15分钟");
		} else {
			if (getVerifyCodeTask.rspCode == 10) {// 系统繁忙，请稍后重试
				showMessage("系统繁忙，请稍后重试");
			} else {
				showMessage(loginPresenter
						.getErrorMessage(getVerifyCodeTask.rspCode));
			}
		}
		// Focus moves to the code field whether or not the request succeeded.
		codeEdit.setFocusable(true);
		codeEdit.requestFocus();
		codeEdit.setFocusableInTouchMode(true);
	}

	private void handleLoginResult(Object data) {
		DialogFactory.dismissDialog();
		LoginTask loginTask = (LoginTask) data;
		// Reset on each reply so only this reply's EC id decides the flag passed to
		// onLoginSuccess.
		ecIdChanged = false;
		if (loginTask.isSuccess) {
			// Read before the store below, so it holds the previously saved EC id (default empty)
			// for the change check. For example, a saved id A and a first returned id B set
			// ecIdChanged.
			String newEcId = SharedPreferencesUtil.getString(mContext,
					"Sp_EcId", "");
			try {
				LoginBeanRep loginBeanRep = (LoginBeanRep) loginTask.resData;
				String decodeStr = loginBeanRep.getUserinfo();
				JSONObject jsonResult = null;
				// userinfo is parsed as a JSON object; its ec_info array supplies the EC ids and
				// its userName field the saved name.
				jsonResult = new JSONObject(decodeStr);
				JSONArray ecArryaList = null;
				ecArryaList = jsonResult.optJSONArray("ec_info");
				List<String> ecIdArray = new ArrayList<String>();
				for (int i = 0; i < ecArryaList.length(); i++) {
					JSONObject jsonobj = ecArryaList.optJSONObject(i);
					ecIdArray.add(jsonobj.optString("ec_id"));

				}
				// Only the first EC id counts. A blank one stores AppConfig.DEFAULT_EC_ID, and the
				// change check compares that stored value. An empty list leaves the stored id
				// as it was and ecIdChanged false.
				if (ecIdArray.size() > 0) {
					if (!StringUtil.isNullOrTrimEmpty(ecIdArray.get(0))) {
						SharedPreferencesUtil.putString(mContext, "Sp_EcId",
								ecIdArray.get(0));
					} else {
						SharedPreferencesUtil.putString(mContext, "Sp_EcId",
								AppConfig.DEFAULT_EC_ID);
					}
					if (!newEcId.equals(StringUtil.isNullOrTrimEmpty(ecIdArray.get(0))
							? AppConfig.DEFAULT_EC_ID : ecIdArray.get(0))) {
						ecIdChanged = true;
					}
				}
				String userName = jsonResult.optString("userName");
				if (!StringUtils.isEmpty(userName)) {
					AppConfig.saveUserName(mContext, userName);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			loginPresenter.onLoginSuccess(phoneNumber, ecIdChanged);
			SipLoginUtil.autoRegister = true;
			SipLoginUtil.startLogin(mContext);
			AppSharedData.putMobile(mContext, AppConfig.getMobile(mContext));
			AppSharedData.putToken(mContext, AppConfig.getToken(mContext));

			openActivity(InitDataActivity.class);
			finish();
		} else {
			// Only a failed reply reopens login. Code 704 puts the invalid-code tip in tipsText;
			// other codes show the message from getErrorMessage.
			loginInProgress = false;
			if (704 == loginTask.rspCode) {
				loginPresenter.setTextIfNotNull(tipsText, "验证码无效请核对,或重新获取");
			} else {
				showMessage(loginPresenter.getErrorMessage(loginTask.rspCode));
			}
		}

	}

	/**
	 * 获取随机数
	 */
	private void handleHomeDomainResult(Object msg) {
		GetHomeDomainTask resultInfo = (GetHomeDomainTask) msg;
		if (resultInfo.isSuccess) {
			// On success the host domain is set before the second step, the random-number request;
			// on failure the chain stops and the loading dialog closes.
			AppConfig.setHostDomain(mContext);
			loginPresenter
					.requestRandomNum(mContext, phoneNumber, handler);
		} else {
			DialogFactory.dismissDialog();
			showMessage("获取验证码失败");
		}
	}

	private void handleRandomNumResult(Object msg) {
		GetRandomNum resultInfo = (GetRandomNum) msg;
		if (resultInfo.isSuccess) {
			// The random number from this reply, with the app version name, goes into the code
			// request, whose reply comes back as message 80000.
			RandomNumRep randomNumRep = (RandomNumRep) resultInfo.resData;
			loginPresenter.requestRegisterCode(phoneNumber,
					randomNumRep.getRandomNum(), PackageUtils
							.getAppVersionName(mContext), mContext, handler);
		} else {
			DialogFactory.dismissDialog();
			showMessage("获取验证码失败");
		}

	}

	/** 输入是否得到有效验证 */
	private boolean validateInput() {
		// Refreshes phoneNumber from the field, so login uses the number shown now rather than the
		// one the code was requested for.
		phoneNumber = phoneEdit.getText().toString();
		if (StringUtil.isEmpty(phoneNumber)) {
			showMessage("请输入手机号码");
			return false;
		} else if (phoneNumber.length() < 11) {
			showMessage("请检查您的手机号码");
			return false;
		} else if (!StringUtil.isMobileNO(phoneNumber)) {
			showMessage("请检查您的手机号码");
			return false;
		}

		if (StringUtil.isEmpty(codeEdit.getText().toString())) {
			showMessage("请输入验证码!");
			return false;
		}
		// The network is checked last, only after both fields pass.
		if (!NetWorkUtil.isConnected(mContext)) {
			showMessage(R.string.no_network);
			return false;
		}
		return true;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 80000:
			handleVerifyCodeResult(msg.obj);
			// The countdown starts after every code reply, success or failure, so the button stays
			// locked for about 59 seconds either way.
			handler.post(countdownRunnable);
			break;
		case 80002:
			handleLoginResult(msg.obj);
			break;
		case 80009:
			handleRandomNumResult(msg.obj);
			break;
		case 80006:
			handleHomeDomainResult(msg.obj);
			break;
		case 32:
			// A code that arrives while a login is pending is dropped.
			if (!loginInProgress) {
				DialogFactory.dismissDialog();
				String authCode = (String) msg.obj;
				// Only a six-character string is filled in; it then goes through validateInput and
				// the same login call as the complete button.
				if (authCode != null && authCode.length() == 6) {
					codeEdit.setText(authCode);
					if (validateInput()) {
						loginInProgress = true;
						DialogFactory.showLoadingDialog(mContext, "正在认证,请稍等...");
						loginPresenter.login(mContext, codeEdit.getText()
								.toString(), AppConfig
								.getBaiduChannelId(mContext), AppConfig
								.getBaiduUserId(mContext), false, handler);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void registerSmsObserver() {
		if (smsObserver == null) {
			smsObserver = new SmsObserver(handler, mContext);
			getContentResolver().registerContentObserver(
					Uri.parse("content://sms/"), true, smsObserver);
		}
	}

	@Override
	public void unregisterSmsObserver() {
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}
}
