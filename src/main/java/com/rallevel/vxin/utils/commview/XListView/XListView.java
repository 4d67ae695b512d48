package com.rallevel.vxin.utils.commview.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表。列表头（位置 0）在下拉时展开，松手超过阈值即刷新；
 * 列表尾在开启加载更多时显示，点击或在底部上拉即加载更多。结果由 IXListViewListener 回调。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新与加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float PULL_RATIO = 0.5f;

	private IXListViewListener listener;
	private OnScrollListener outerScrollListener;

	private LinearLayout headerView;
	private LinearLayout headerContent;
	private TextView headerText;
	private ProgressBar headerProgress;
	private int refreshHeight;

	private LinearLayout footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	private boolean footerAdded;

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing;
	private boolean loadingMore;

	private float lastY = -1;
	private boolean headerPulled;
	private int footerPull;
	private int totalItems;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void init(Context context) {
		super.setOnScrollListener(this);
		refreshHeight = dp(60);

		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.HORIZONTAL);
		headerContent.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context);
		headerProgress.setVisibility(View.GONE);
		headerContent.addView(headerProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
		headerText = new TextView(context);
		headerText.setText("下拉刷新");
		headerText.setPadding(dp(8), 0, 0, 0);
		headerContent.addView(headerText);
		headerView.addView(headerContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		footerView.setOrientation(LinearLayout.HORIZONTAL);
		footerView.setGravity(Gravity.CENTER);
		footerProgress = new ProgressBar(context);
		footerProgress.setVisibility(View.GONE);
		footerView.addView(footerProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
		footerText = new TextView(context);
		footerText.setText("查看更多");
		footerText.setVisibility(View.GONE);
		footerText.setPadding(dp(8), 0, 0, 0);
		footerView.addView(footerText);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 列表尾在适配器之前加入，使其总在最后
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			loadingMore = false;
		}
		// 关闭时列表尾不占高度
		footerView.setPadding(0, enable ? dp(12) : 0, 0, enable ? dp(12) : 0);
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerText.setText("查看更多");
	}

	/** 结束刷新，收起列表头 */
	public void stopRefresh() {
		refreshing = false;
		headerProgress.setVisibility(View.GONE);
		headerText.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		loadingMore = false;
		footerProgress.setVisibility(View.GONE);
		footerText.setText("查看更多");
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		lp.height = Math.max(0, height);
		headerContent.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void startRefresh() {
		refreshing = true;
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText("正在刷新...");
		setHeaderHeight(refreshHeight);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loadingMore || refreshing) {
			return;
		}
		loadingMore = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			footerPull = 0;
			headerPulled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				headerPulled = true;
				setHeaderHeight(getHeaderHeight() + (int) (deltaY * PULL_RATIO));
				headerText.setText(getHeaderHeight() >= refreshHeight ? "松开刷新" : "下拉刷新");
				setSelection(0);
				return true;
			}
			if (pullLoadEnable && getLastVisiblePosition() == totalItems - 1 && deltaY < 0) {
				footerPull += (int) -deltaY;
			}
			break;
		default:
			lastY = -1;
			if (pullRefreshEnable && !refreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() >= refreshHeight && ev.getAction() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (footerPull > dp(50)) {
				startLoadMore();
			}
			footerPull = 0;
			if (headerPulled) {
				// 下拉过列表头时，松手不当作点击
				headerPulled = false;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				boolean handled = super.onTouchEvent(cancel);
				cancel.recycle();
				return handled;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		outerScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (outerScrollListener != null) {
			outerScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		totalItems = totalItemCount;
		if (outerScrollListener != null) {
			outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
