// Stand-in for the native SIP/media stack (NGN): base of the app's background service; it hands the app context to the stack.
package org.quasatro.ngn;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NgnNativeService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();
		NgnApplication.setContext(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
