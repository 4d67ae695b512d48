// Stand-in for the support-v4 android.support.v4.app.Fragment (AAR only, on no Maven class path): the framework's android.app.Fragment under the support name.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

	/**
	 * The support Fragment keeps its child FragmentManager in this field; callers clear it by
	 * reflection in onDetach. The framework Fragment keeps its own, so this one stays unused.
	 */
	android.app.FragmentManager mChildFragmentManager;
}
