/*
 * Startup screen that launches background work and then schedules its own exit. initView starts a
 * contact sync task that reports to the shared handler and starts the log and app services. It
 * clears the "is_download" flag and posts InitFinishRunnable after 2000 ms on first init or 500 ms
 * otherwise, then starts cache-clean and init threads. daysBetween and copyRawResources are
 * helpers: day difference between dates, and copying selected raw resources to files under
 * AppConfig.DIRECTORY.
 */
package com.rallevel.vxin.app.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import com.clock.dudu.zsyw.R;
import com.contactui.app.res.ResourceIds;
import com.rallevel.vxin.app.service.AppService;
import com.rallevel.vxin.app.sync.ContactsSyncTask;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.service.LogService;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DateUtil;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InitDataActivity extends BaseActivity {
	public static final String SIP_LOG_DIR = AppConfig.DIRECTORY + "/sipSDKlog";

	@Override
	public int getLayoutId() {
		return R.layout.activity_init;
	}
	/** date 与 smdate 两个日期相差的天数*/
	int daysBetween(String smdate, Date date) throws ParseException {
		// Both dates are cut to day precision by formatting and parsing with this pattern, so the
		// time of day does not affect the result. smdate must match yyyy-MM-dd, or parse throws
		// ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateNow = sdf.format(date);
		date = sdf.parse(dateNow);
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(smdate));
		long time1 = cal.getTimeInMillis();
		cal.setTime(date);
		long time2 = cal.getTimeInMillis();
		long between_days = DateUtil.daysBetween(time1, time2);

		// The long goes to int through a string. A day count outside int range makes parseInt
		// throw NumberFormatException.
		return Integer.parseInt(String.valueOf(between_days));
	}

	@Override
	public void initView() {
		showTitleBar=false;
		showBackButton=false;
		showRightButton=false;
		keepInStack=false;
		fullScreen=true;
		AppConfig.setHostDomain(this.mContext);
		new ContactsSyncTask(this.mContext, handler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		startService(new Intent(this, LogService.class));
		  startService(new Intent(this, AppService.class));
		// When the key is absent this reads true, so a fresh install takes the first-init path.
		// The key is only read here.
		boolean frist = SharedPreferencesUtil.getBoolean(this, "sp_firstinit", true);
		SharedPreferencesUtil.putBoolean(this, "is_download", false);
		// The first init waits 2000 ms before finishing and later starts wait 500 ms; the value is
		// also passed to the runnable.
		long sleepTime = frist ? 2000L : 500L;
		handler.postDelayed(new InitFinishRunnable(this,frist), sleepTime);
		
		new CacheCleanThread(this).start();
		new InitThread(this).start();
	}

	@Override
	public void onClickEvent(View v) {
		
	}

	@Override
	public void handleMessage(Message msg) {
		
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onResumeHook() {

	}

	@Override
	public void onPauseHook() {

	}
	
	public void copyRawResources() {
		// Only the field names of ResourceIds are used; each name is looked up as a raw resource
		// of this package.
		Field[] fs = ResourceIds.class.getFields();
		for (Field f : fs) {

			try {
				int resId = getResources().getIdentifier(f.getName(), "raw", getPackageName());
				File file = null;
				// Names are matched by substring in this order: group_ring, warning_tone,
				// group_bg. A name containing more than one key goes to the first match, and a
				// name matching none is skipped.
				if (f.getName().contains("group_ring")) {
					String destPath = AppConfig.DIRECTORY + "/group_ring";
					File desDir = new File(destPath);
					if (!desDir.exists()) {
						desDir.mkdirs();
					}
					destPath = destPath + "/" + f.getName() + ".mp3";
					file = new File(destPath);
				} else if (f.getName().contains("warning_tone")) {
					String destPath = AppConfig.DIRECTORY + "/warning_tone";
					File desDir = new File(destPath);
					if (!desDir.exists()) {
						desDir.mkdirs();
					}
					destPath = destPath + "/" + f.getName() + ".wav";
					file = new File(destPath);
				} else if (f.getName().contains("group_bg")) {
					String destPath = AppConfig.DIRECTORY + "/group_background";
					File desDir = new File(destPath);
					if (!desDir.exists()) {
						desDir.mkdirs();
					}
					destPath = destPath + "/" + f.getName() + ".jpg";
					file = new File(destPath);
				} else {
					continue;
				}
				// Existing files are left untouched, so each resource is copied at most once.
				if (!file.exists()) {
					FileOutputStream fos = null;
					int len = -1;
					byte[] buff = new byte[20*1024];
					BufferedInputStream bufferInput = new BufferedInputStream(getResources().openRawResource(resId));
					try {
						fos = new FileOutputStream(file);
						BufferedOutputStream bos = new BufferedOutputStream(fos);
						try {
							while ((len = bufferInput.read(buff)) > 0) {
								bos.write(buff, 0, len);
							}
							bos.flush();
						} finally {
							bos.close();
						}
					} finally {
						bufferInput.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	

}
