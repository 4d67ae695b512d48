// Stand-in for the support-v4 android.support.v4.view.PagerAdapter (AAR only, on no Maven class path): the pages that ViewPager shows.
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

	public static final int POSITION_UNCHANGED = -1;
	public static final int POSITION_NONE = -2;

	private final DataSetObservable observable = new DataSetObservable();

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	public void startUpdate(ViewGroup container) {
		startUpdate((View) container);
	}

	public Object instantiateItem(ViewGroup container, int position) {
		return instantiateItem((View) container, position);
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		destroyItem((View) container, position, object);
	}

	/**
	 * Does nothing in this stub; the support PagerAdapter's ViewGroup version passes the call on
	 * to a View overload, which this stub lacks.
	 */
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
	}

	public void finishUpdate(ViewGroup container) {
		finishUpdate((View) container);
	}

	public void startUpdate(View container) {
	}

	public Object instantiateItem(View container, int position) {
		throw new UnsupportedOperationException("instantiateItem is not implemented");
	}

	public void destroyItem(View container, int position, Object object) {
		throw new UnsupportedOperationException("destroyItem is not implemented");
	}

	public void finishUpdate(View container) {
	}

	/** Where the page for object stands now: POSITION_UNCHANGED, POSITION_NONE (gone) or its new position. */
	public int getItemPosition(Object object) {
		return POSITION_UNCHANGED;
	}

	public void notifyDataSetChanged() {
		observable.notifyChanged();
	}

	void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
