/*
 * Main screen holding four fragments (call log, messages, workbench, more) in a pager that cannot
 * be swiped, switched by four bottom tab layouts. onCreate wires the views and builds the
 * fragments. It picks the start page from an optional "currentItem" string extra, loads host
 * configuration, starts the SIP engine and its services, and fetches user info when no user name
 * is stored. Page changes flow from onPageSelected into selectTab, which highlights one tab button
 * and text. Pressing back sends the user to the device home screen and sets a preference flag;
 * onResume consumes that flag, reruns the configuration, SIP and user-info steps, and starts
 * further services.
 */
package com.rallevel.vxin.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.app.adapter.MainPagerAdapter;
import com.rallevel.vxin.app.service.AppService;
import com.rallevel.vxin.app.service.ListenNetStateService;
import com.rallevel.vxin.app.sync.UserInfoTask;
import com.rallevel.vxin.app.update.UpdateManager;
import com.rallevel.vxin.app.net.UploadManager;
import com.rallevel.vxin.base.BaseMainActivity;
import com.rallevel.vxin.login.account.AccountManager;
import com.rallevel.vxin.group.ui2.CallLogFragment;
import com.rallevel.vxin.group.ui2.MessageListFragment;
import com.rallevel.vxin.group.ui2.MoreFragment;
import com.rallevel.vxin.group.ui2.WorkbenchFragment;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.service.SipIntentService;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.PackageUtils;
import com.rallevel.vxin.utils.StringUtils;
import com.rallevel.vxin.utils.commview.controlscrollviewpager.ControlScrollViewPager;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;
import com.dorvonor.gz.http_wmmp.bean.HostBean;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.config.ServerUrl_httpWmmp;
import com.callarix.im.sdk.http.config.PropertiesConfig;

import java.util.ArrayList;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class HostMainFragmentActivity extends BaseMainActivity implements OnPageChangeListener,OnClickListener {
	
	
	private LinearLayout contactTabLayout; //联系人选项卡容器
	private ImageButton contactTabButton;  //联系人选项卡按钮
	private TextView contactTabText;       //联系人选项卡文本
	private LinearLayout messageTabLayout; //消息选项卡容器
	private ImageButton messageTabButton;  //消息选项卡按钮
	private TextView messageTabText;       //消息选项卡文本
	private LinearLayout workbenchTabLayout; //工作台选项卡容器
	private ImageButton workbenchTabButton;  //工作台选项卡按钮
	private TextView workbenchTabText;       //工作台项卡文本
	private TextView moreTabText; 
	private LinearLayout moreTabLayout; //更多选项卡容器
	private ImageButton moreTabButton;  //更多选项卡按钮
	
	// Set in startSipService. It stays null if neither engine lookup yields a SipEngine, and in
	// that case no SIP-related services are started.
	private SipEngine sipManager;
	
	// Kept so that unregisterCloseReceiver unregisters the same instance. It is null until
	// registerCloseReceiver runs.
	private CloseMainTabReceiver closeReceiver;
	
	Context context;
	
	// Scrolling is turned off in both initViews and initFragments, so pages change only through
	// tab taps or setCurrentItem.
	private ControlScrollViewPager viewPager = null;
	
	//fragment列表
	private ArrayList fragments = new ArrayList();
	
	// 当前选中的页
	private int currentIndex = 0;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("HostMainFragmentActivity", "onCreate-----------------------------");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.host_main_activity);
		context=this;
		attachActivity(this);
		// Order matters here: initFragments uses viewPager and the tab views that initViews looks
		// up, so it must run after initViews.
		initViews();
		initFragments();
		initHostConfig();
		startSipService();
		checkUserInfo();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void registerActivity() {
		GlobalContext.getInstance().register(this);
	}

	@Override
	public void unregisterActivity() {
		GlobalContext.getInstance().unregister();
	}
	
	@Override
	public void registerCloseReceiver() {
		// The filter carries only the CLOSE_MAIN_TAB action, so this receiver gets no other
		// broadcasts.
		closeReceiver = new CloseMainTabReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.rallevel.vxin.CLOSE_MAIN_TAB");
		registerReceiver(closeReceiver, filter);
	}
	
	@Override
	public void unregisterCloseReceiver() {
		// closeReceiver is assigned only in registerCloseReceiver, so this check skips
		// unregistering a receiver that was never registered.
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
		}
	}


	@Override
	public void onSipReady() {
		
	}
	
	@Override
	public void onSipStop() {
		
	}

	@Override
	public void onClick(View v) {
		// The tab-to-index mapping (contact 0, message 1, workbench 2, more 3) matches the order
		// in which initFragments adds the fragments. Index 0 holds the CallLogFragment. When the
		// page actually changes, setCurrentItem fires onPageSelected, and that updates the tab
		// highlight.
		switch (v.getId()) {
		case R.id.tab_ll_contact: // 联系人
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab_ll_message: // 消息
			viewPager.setCurrentItem(1);
			break;
		case R.id.tab_ll_workbench: // 工作台
			viewPager.setCurrentItem(2);
			break;
		case R.id.tab_ll_more: // 更多
			viewPager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化控件
	 * 
	 */
	private void initViews() {
		viewPager = (ControlScrollViewPager) findViewById(R.id.vpager);
		contactTabLayout = (LinearLayout) findViewById(R.id.tab_ll_contact);
		messageTabLayout = (LinearLayout) findViewById(R.id.tab_ll_message);
		workbenchTabLayout = (LinearLayout) findViewById(R.id.tab_ll_workbench);
		moreTabLayout = (LinearLayout) findViewById(R.id.tab_ll_more);
		
		contactTabButton = (ImageButton) findViewById(R.id.tab_button_contact);
		messageTabButton = (ImageButton) findViewById(R.id.tab_button_message);
		workbenchTabButton = (ImageButton) findViewById(R.id.tab_button_workbench);
		moreTabButton = (ImageButton) findViewById(R.id.tab_button_more);
		
		contactTabText = (TextView) findViewById(R.id.tab_textview_contact);
		messageTabText = (TextView) findViewById(R.id.tab_textview_message);
		workbenchTabText = (TextView) findViewById(R.id.tab_textview_workbench);
		moreTabText = (TextView) findViewById(R.id.tab_textview_more);

		// 设置ViewPager可否滑动
		viewPager.setScrollable(false);
		
		// Page changes come back through onPageSelected. The tab layouts below route their clicks
		// to onClick.
		viewPager.setOnPageChangeListener(this);
		contactTabLayout.setOnClickListener(this);
		messageTabLayout.setOnClickListener(this);
		workbenchTabLayout.setOnClickListener(this);
		moreTabLayout.setOnClickListener(this);
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragments() {
		
		CallLogFragment callLogFragment = new CallLogFragment();
		MessageListFragment messageListFragment = new MessageListFragment();
		WorkbenchFragment workbenchFragment = new WorkbenchFragment();
		MoreFragment moreFragment = new MoreFragment();
		
		fragments.add(callLogFragment);
		fragments.add(messageListFragment);
		fragments.add(workbenchFragment);
		fragments.add(moreFragment);
		
		MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getFragmentManager(), fragments);
		
		viewPager.setAdapter(mainPagerAdapter);
		// A limit of 4 covers the other three pages, so all four fragments stay created while the
		// user switches tabs.
		viewPager.setOffscreenPageLimit(4);
		//设置ViewPager可否滑动
		viewPager.setScrollable(false);
		// The start page arrives as a string extra and is parsed as an int. For example, "2" opens
		// the workbench page. A non-numeric value makes parseInt throw NumberFormatException out
		// of onCreate.
		String currentItem=getIntent().getStringExtra("currentItem");
		if(currentItem!=null){
			int listItem=Integer.parseInt(currentItem);
			// selectTab is called directly because setCurrentItem on the page that is already
			// current (for example 0 on a new pager) does not fire onPageSelected, and the tabs
			// would otherwise have no highlight.
			selectTab(listItem);
			viewPager.setCurrentItem(listItem);
		}else{
			selectTab(0);
			viewPager.setCurrentItem(currentIndex);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		selectTab(arg0);
	}
	
	//选中第N个Tab
	private void selectTab(int tabPosition){
		// Values outside 0–3 fall through to default and leave the current highlight unchanged.
		switch (tabPosition) {
		case 0:
			selectContactTab();
			break;
		case 1:
			selectMessageTab();
			break;
		case 2:
			selectWorkbenchTab();
			break;
		case 3:
			selectMoreTab();
			break;
		default:
			break;
		}
	}

	// Each select method marks exactly one button as selected and colours its text with
	// tab_selected_color. It resets the other three, so only one tab stays highlighted.
	private void selectContactTab() {
		contactTabButton.setSelected(true);
		messageTabButton.setSelected(false);
		workbenchTabButton.setSelected(false);
		moreTabButton.setSelected(false);

		contactTabText.setTextColor(getResources().getColor(R.color.tab_selected_color));
		messageTabText.setTextColor(getResources().getColor(R.color.tab_default_color));
		workbenchTabText.setTextColor(getResources().getColor(R.color.tab_default_color));
		moreTabText.setTextColor(getResources().getColor(R.color.tab_default_color));
	}
	private void selectMessageTab() {
		contactTabButton.setSelected(false);
		messageTabButton.setSelected(true);
		workbenchTabButton.setSelected(false);
		moreTabButton.setSelected(false);

		contactTabText.setTextColor(getResources().getColor(R.color.tab_default_color));
		messageTabText.setTextColor(getResources().getColor(R.color.tab_selected_color));
		workbenchTabText.setTextColor(getResources().getColor(R.color.tab_default_color));
		moreTabText.setTextColor(getResources().getColor(R.color.tab_default_color));
	}
	private void selectWorkbenchTab() {
		contactTabButton.setSelected(false);
		messageTabButton.setSelected(false);
		workbenchTabButton.setSelected(true);
		moreTabButton.setSelected(false);

		contactTabText.setTextColor(getResources().getColor(R.color.tab_default_color));
		messageTabText.setTextColor(getResources().getColor(R.color.tab_default_color));
		workbenchTabText.setTextColor(getResources().getColor(R.color.tab_selected_color));
		moreTabText.setTextColor(getResources().getColor(R.color.tab_default_color));
	}
	private void selectMoreTab() {
		contactTabButton.setSelected(false);
		messageTabButton.setSelected(false);
		workbenchTabButton.setSelected(false);
		moreTabButton.setSelected(true);

		contactTabText.setTextColor(getResources().getColor(R.color.tab_default_color));
		messageTabText.setTextColor(getResources().getColor(R.color.tab_default_color));
		workbenchTabText.setTextColor(getResources().getColor(R.color.tab_default_color));
		moreTabText.setTextColor(getResources().getColor(R.color.tab_selected_color));
	}
	
	/**
	 * 初始化host配置文件
	 */
	private void initHostConfig() {
		// 设置 默认域名
		AppConfig.setHostDomain(context);
		//检查app更新
		UpdateManager.getInstance().checkUpdateOptional(this, false);
		//检查上传log日志情况
		if (!PackageUtils.isDebuggable(context)) {
			// The log-upload alarm is scheduled only when the app is not debuggable.
			UploadManager um=UploadManager.getInstance(this);
			um.scheduleUploadAlarm();
		}
		// Runs after the default domain is set, because it reads the stored host entry and the
		// mobile number.
		loadHostConfig();
	}
	
	/**
	 * 启动SIP引擎及相关服务
	 */
	private void startSipService() {
		// 初始化SIP
		sipManager = SipEngine.obtainInstance();
		// Falls back to ensureEngine when obtainInstance returns null. The instanceof test ensures
		// the cast on the next line succeeds; otherwise sipManager stays null.
		if (sipManager == null && SipEngine.ensureEngine() != null
				&& SipEngine.ensureEngine() instanceof SipEngine) {
			sipManager = (SipEngine) SipEngine.ensureEngine();
		}

		// The network-state service and the SIP intent service are started only when an engine was
		// found and started.
		if (sipManager != null) {
			sipManager.start();

			startService(new Intent(this, ListenNetStateService.class));
			SipIntentService.launch(this, null, null);
		}
	}
	
	/**
	 * 用户名为空时获取用户信息
	 */
	private void checkUserInfo() {
		String username = AppConfig.getUserName(this);
		if (StringUtils.isEmpty(username)) {
			// Runs only when the stored user name is empty. The task goes to the thread-pool
			// executor, so it can run in parallel with other AsyncTasks rather than queue behind
			// them.
			new UserInfoTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
		}
	}
	
	private void loadHostConfig() {
		// The stored SIP host entry is given to HostChangeHandler, and requestHomeDomain then
		// reports its result for this mobile number to that handler.
		HostBean hostBean = ConfigManager_httpwmmp.getHostUrl(context, ServerUrl_httpWmmp.HostNetype.sip);
		HostChangeHandler hostChangeHandler = new HostChangeHandler(this, hostBean);
		AccountManager.getInstance(this).requestHomeDomain(context, AppConfig.getMobile(context), hostChangeHandler);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled only on ACTION_DOWN. Returning true consumes the event, so the activity is not
		// finished. The HOME-category intent moves the user to the launcher instead.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 此处是返回至手机主页，而不是退出程序
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(homeIntent);
			// This flag tells onResume that the user left through back, so it reloads
			// configuration on return.
			SharedPreferencesUtil.putBoolean(context, "SP_GOBack_HomePage", true);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		Log.i("HostMainFragmentActivity", "onResume");
		super.onResume();
		boolean gobackHomapage = SharedPreferencesUtil.getBoolean(this, "SP_GOBack_HomePage", false);
        // 如果是 从Home页回来，需要重新加载 host配置文件
		if(gobackHomapage){
			// The flag is cleared before the reload, so the reload runs once per back-to-home
			// trip.
			SharedPreferencesUtil.putBoolean(this, "SP_GOBack_HomePage", false);
			//设置 默认域名
			initHostConfig();
			startSipService();
			checkUserInfo();
			PropertiesConfig.loadProp(AppConfig.getImpHost());
			startService(new Intent(this, AppService.class));
		}
        
	}
	
	
}
