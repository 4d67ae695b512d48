// Stand-in for the support-v4 android.support.v4.view.ViewPager (AAR only, on no Maven class path): shows one adapter page at a time, pages on setCurrentItem and on a horizontal swipe.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Unlike the support ViewPager, this stub saves no instance state, so the current page is not
 * restored after recreation, and it draws no overscroll edge effects and does not page on arrow
 * keys.
 */
public class ViewPager extends ViewGroup {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_DRAGGING = 1;
	private static final int SCROLL_STATE_SETTLING = 2;
	private static final int MAX_SETTLE_DURATION = 600;

	private static class ItemInfo {
		final Object object;
		int position;

		ItemInfo(Object object, int position) {
			this.object = object;
			this.position = position;
		}
	}

	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataSetChanged();
		}
	};
	private PagerAdapter adapter;
	private int curItem;
	private int offscreenPageLimit = 1;
	private OnPageChangeListener onPageChangeListener;
	private int scrollState = SCROLL_STATE_IDLE;

	private Scroller scroller;
	private final Runnable settle = new Runnable() {
		public void run() {
			boolean more = scroller.computeScrollOffset();
			scrollTo(scroller.getCurrX(), 0);
			pageScrolled(scroller.getCurrX());
			if (more && !scroller.isFinished()) {
				postOnAnimation(this);
			} else {
				setScrollState(SCROLL_STATE_IDLE);
			}
		}
	};

	private int touchSlop;
	private int minimumVelocity;
	private int maximumVelocity;
	private VelocityTracker velocityTracker;
	private boolean beingDragged;
	private float downX;
	private float downY;
	private float lastX;

	public ViewPager(Context context) {
		super(context);
		init(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledPagingTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setAdapter(PagerAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
			this.adapter.startUpdate(this);
			for (ItemInfo ii : items) {
				this.adapter.destroyItem(this, ii.position, ii.object);
			}
			this.adapter.finishUpdate(this);
			// The support ViewPager also removes its page views at this point; this stub leaves
			// any child view that destroyItem did not remove.
			items.clear();
			curItem = 0;
			scroller.abortAnimation();
			scrollTo(0, 0);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
			populate();
		}
		requestLayout();
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public void setCurrentItem(int item) {
		setCurrentItemInternal(item, getWidth() > 0, false);
	}

	public int getCurrentItem() {
		return curItem;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		onPageChangeListener = listener;
	}

	/** How many pages on each side of the current one are kept. */
	public void setOffscreenPageLimit(int limit) {
		offscreenPageLimit = Math.max(1, limit);
		populate();
	}

	private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		if (!always && item == curItem && !items.isEmpty()) {
			return;
		}
		boolean changed = item != curItem;
		curItem = item;
		populate();
		if (changed && onPageChangeListener != null) {
			onPageChangeListener.onPageSelected(item);
		}
		int destX = item * getClientWidth();
		if (smoothScroll && getClientWidth() > 0) {
			smoothScrollTo(destX);
		} else {
			scroller.abortAnimation();
			scrollTo(destX, 0);
			pageScrolled(destX);
			setScrollState(SCROLL_STATE_IDLE);
		}
	}

	private void smoothScrollTo(int x) {
		int dx = x - getScrollX();
		scroller.abortAnimation();
		if (dx == 0) {
			setScrollState(SCROLL_STATE_IDLE);
			return;
		}
		setScrollState(SCROLL_STATE_SETTLING);
		int duration = Math.min(MAX_SETTLE_DURATION, 100 + Math.abs(dx) * 400 / Math.max(1, getClientWidth()));
		scroller.startScroll(getScrollX(), 0, dx, 0, duration);
		removeCallbacks(settle);
		postOnAnimation(settle);
	}

	private void setScrollState(int state) {
		if (scrollState == state) {
			return;
		}
		scrollState = state;
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageScrollStateChanged(state);
		}
	}

	private void pageScrolled(int x) {
		int width = getClientWidth();
		if (width <= 0 || onPageChangeListener == null) {
			return;
		}
		int position = x / width;
		int offsetPixels = x - position * width;
		onPageChangeListener.onPageScrolled(position, offsetPixels / (float) width, offsetPixels);
	}

	/** Makes the adapter hold pages for the current item and offscreenPageLimit pages each side, no more. */
	private void populate() {
		if (adapter == null) {
			return;
		}
		// The support ViewPager throws IllegalStateException when the count changed without
		// notifyDataSetChanged; this stub simply uses the new count.
		int count = adapter.getCount();
		int start = Math.max(0, curItem - offscreenPageLimit);
		int end = Math.min(count - 1, curItem + offscreenPageLimit);
		adapter.startUpdate(this);
		for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
			ItemInfo ii = it.next();
			if (ii.position < start || ii.position > end) {
				it.remove();
				adapter.destroyItem(this, ii.position, ii.object);
			}
		}
		for (int position = start; position <= end; position++) {
			if (infoForPosition(position) == null) {
				items.add(new ItemInfo(adapter.instantiateItem(this, position), position));
			}
		}
		adapter.finishUpdate(this);
		requestLayout();
	}

	private void dataSetChanged() {
		int count = adapter.getCount();
		int newCurItem = curItem;
		adapter.startUpdate(this);
		for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
			ItemInfo ii = it.next();
			int newPosition = adapter.getItemPosition(ii.object);
			if (newPosition == PagerAdapter.POSITION_UNCHANGED) {
				continue;
			}
			if (newPosition == PagerAdapter.POSITION_NONE) {
				it.remove();
				adapter.destroyItem(this, ii.position, ii.object);
				if (ii.position == curItem) {
					newCurItem = Math.max(0, Math.min(curItem, count - 1));
				}
			} else if (newPosition != ii.position) {
				if (ii.position == curItem) {
					newCurItem = newPosition;
				}
				ii.position = newPosition;
			}
		}
		adapter.finishUpdate(this);
		for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
			ItemInfo ii = it.next();
			if (ii.position >= count) {
				it.remove();
				adapter.destroyItem(this, ii.position, ii.object);
			}
		}
		newCurItem = Math.max(0, Math.min(newCurItem, count - 1));
		if (count > 0) {
			setCurrentItemInternal(newCurItem, false, true);
		} else {
			curItem = 0;
		}
		requestLayout();
	}

	private ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : items) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : items) {
			if (adapter.isViewFromObject(child, ii.object)) {
				return ii;
			}
		}
		return null;
	}

	private int getClientWidth() {
		return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int width = getClientWidth();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childWidthSpec, childHeightSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getClientWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ItemInfo ii = adapter != null ? infoForChild(child) : null;
			if (ii == null || child.getVisibility() == GONE) {
				continue;
			}
			int left = getPaddingLeft() + ii.position * width;
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
		}
		if (scroller.isFinished() && !beingDragged) {
			scrollTo(curItem * width, 0);
		}
		// As the support pager does after a layout: the adapter learns which page is on screen.
		ItemInfo cur = adapter != null ? infoForPosition(curItem) : null;
		// This stub calls setPrimaryItem only here, after a layout and outside
		// startUpdate/finishUpdate; the support ViewPager calls it from populate, just before
		// finishUpdate.
		if (cur != null) {
			adapter.setPrimaryItem(this, curItem, cur.object);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			downY = ev.getY();
			beingDragged = !scroller.isFinished();
			if (beingDragged) {
				scroller.abortAnimation();
				setScrollState(SCROLL_STATE_DRAGGING);
			}
		} else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
			startDragIfSwiped(ev);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			beingDragged = false;
		}
		return beingDragged;
	}

	private void startDragIfSwiped(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		// The support ViewPager first lets a horizontally scrollable child take the swipe; this
		// stub starts its drag whenever the move passes the slop and is more horizontal than
		// vertical.
		if (dx > touchSlop && dx > dy) {
			beingDragged = true;
			lastX = ev.getX();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			setScrollState(SCROLL_STATE_DRAGGING);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		// The support ViewPager follows the active pointer across ACTION_POINTER_DOWN and
		// ACTION_POINTER_UP; this stub reads only the first pointer's position.
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				scroller.abortAnimation();
				downX = lastX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!beingDragged) {
					startDragIfSwiped(ev);
				}
				if (beingDragged) {
					int max = (adapter.getCount() - 1) * getClientWidth();
					int x = (int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX()));
					lastX = ev.getX();
					scrollTo(x, 0);
					pageScrolled(x);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (beingDragged) {
					velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
					float velocity = velocityTracker.getXVelocity();
					int width = Math.max(1, getClientWidth());
					int page = getScrollX() / width;
					float offset = (getScrollX() - page * width) / (float) width;
					int target;
					if (Math.abs(velocity) > minimumVelocity && Math.abs(ev.getX() - downX) > touchSlop) {
						target = velocity > 0 ? page : page + 1;
					} else {
						target = offset > 0.5f ? page + 1 : page;
					}
					endDrag();
					setCurrentItemInternal(target, true, true);
				}
				endDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				if (beingDragged) {
					endDrag();
					setCurrentItemInternal(curItem, true, true);
				}
				endDrag();
				break;
			default:
				break;
		}
		return true;
	}

	private void endDrag() {
		beingDragged = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
