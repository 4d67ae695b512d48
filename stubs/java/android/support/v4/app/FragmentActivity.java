// Stand-in for the support-v4 android.support.v4.app.FragmentActivity (AAR only, on no Maven class path): an Activity whose support FragmentManager is the framework's.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

	/** Support Fragments are framework Fragments here, so the framework's manager holds them. */
	public FragmentManager getSupportFragmentManager() {
		return getFragmentManager();
	}
}
