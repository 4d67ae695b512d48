package com.rallevel.vxin.sipcall.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.rallevel.vxin.app.sync.SipLoginUtil;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.util.SipHelper;
import com.rallevel.vxin.utils.NetUtil;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SipIntentService extends IntentService {
	private static final String ACTION_FOO = "com.rallevel.vxin.sipcall.service.action.FOO";
	private static final String ACTION_BAZ = "com.rallevel.vxin.sipcall.service.action.BAZ";

	private static final String EXTRA_PARAM1 = "com.rallevel.vxin.sipcall.service.extra.PARAM1";
	private static final String EXTRA_PARAM2 = "com.rallevel.vxin.sipcall.service.extra.PARAM2";
	private boolean enabled = true;
	/**
	 * Static so the check is posted at most once per process, across service instances.
	 */
	private static boolean posted = false;

	/**
	 * Created during construction on the main thread, so the posted runnable runs on the main
	 * looper, not the worker thread.
	 */
	Handler handler = new Handler();

	private Runnable postedRunnable = new SipPostRunnable(this);

	public SipIntentService() {
		super("SipIntentService");
	}

	/**
	 * Marks SIP as registered and shows the notice once, only outside the first login; if
	 * unregistered while the network is up, login starts again.
	 */
	final void checkRegistration() {
		SipEngine manager = SipEngine.obtainInstance();
		boolean isRegistered = manager.getSipService().isRegistered();
		if (!SipLoginUtil.registered && isRegistered && !SipLoginUtil.firstLogin) {
			SipLoginUtil.registered = true;
			SipHelper.init(this, "SIP已登录");
		}
		if (!isRegistered && NetUtil.isNetEnabled(this)) {
			SipLoginUtil.startLogin(this);
		}
	}

	/**
	 * Starts this service to perform action Foo with the given parameters. If
	 * the service is already performing a task this action will be queued.
	 *
	 * @see IntentService
	 */
	public static void launch(Context context, String param1, String param2) {
		Intent intent = new Intent(context, SipIntentService.class);
		intent.setAction(ACTION_FOO);
		intent.putExtra(EXTRA_PARAM1, param1);
		intent.putExtra(EXTRA_PARAM2, param2);
		context.startService(intent);
	}

	// posts the registration check only once per process
	private void startHandling(String param1, String param2) {
		if (!posted) {
			// Set before posting and never reset here, so later launches do nothing.
			posted = true;
			handler.post(postedRunnable);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// IntentService may deliver a null intent, which is ignored.
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_FOO.equals(action)) {
				final String param1 = intent.getStringExtra(EXTRA_PARAM1);
				final String param2 = intent.getStringExtra(EXTRA_PARAM2);
				startHandling(param1, param2);
			} else if (ACTION_BAZ.equals(action)) {
				final String param1 = intent.getStringExtra(EXTRA_PARAM1);
				final String param2 = intent.getStringExtra(EXTRA_PARAM2);
				handleBaz(param1, param2);
			}
		}
	}

	/**
	 * Handle action Baz in the provided background thread with the provided
	 * parameters.
	 */
	private void handleBaz(String param1, String param2) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

}
