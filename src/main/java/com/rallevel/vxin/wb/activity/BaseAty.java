/*
 * Abstract list-screen base that adds a horizontally scrolling filter menu and a full-screen
 * filter popup. initView must run before showFilterMenu, because it looks up the menu grid, scroll
 * view and arrows that showFilterMenu uses. showFilterMenu wires FilterMenuAdapter and
 * FilterMenuItemClickListener, and adds FilterMenuTouchListener when the items overflow; a menu
 * tap ends in the subclass's onResultData. scrollPosition is shared with the touch listener and
 * the settle task so they can tell when scrolling stops.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.wb.form.CondUtils;

import java.util.List;
import java.util.Map;

public abstract class BaseAty extends BaseActivity {

  /**
   * FilterMenuAdapter labels items with the type name only when useTypeName is set and allSelected
   * is not.
   */
  protected boolean  allSelected;
  protected boolean  useTypeName;
  protected String keyword       = "";
  protected String   sortKey     = "";
  protected String   sortOrder   = "";

  protected boolean      hasFilter;
  protected View              funMenuView;
  protected HorizontalScrollView filterMenuScroll;
  protected MyGridView filterMenuGrid;
  protected ImageView         leftArrow;
  protected ImageView         rightArrow;

  protected LinearLayout      filterBlockLayout;
  protected EditText          queryEdit;
  protected TextView          sortTitleView;
  protected GridView          sortGrid;
  protected LinearLayout      sortContentLayout;

  protected CondUtils        condUtils     = CondUtils.create();
  protected PopupWindow       filterWindow;

  @Override
  public void initView() {
    filterMenuScroll = (HorizontalScrollView) findViewById(R.id.hsv_filter_menu);
    filterMenuGrid = (MyGridView) findViewById(R.id.gv_filter_menu);
    leftArrow = (ImageView) findViewById(R.id.iv_slid_left);
    rightArrow = (ImageView) findViewById(R.id.iv_slid_right);
    funMenuView = findViewById(R.id.in_fun_menu);
  }

  /**
   * Receives the chosen menu item's map; a filter menu tap always passes forceRefresh as true.
   */
  protected abstract void onResultData(Map data, boolean forceRefresh);

  @Override
  public abstract void onClickEvent(View v);

  protected void showFilterMenu(List filterList, int defaultMenuIndex) {
    // Null, empty and one-item lists show nothing, so the function menu keeps its previous
    // visibility.
    if (filterList == null || filterList.size() == 0 || filterList.size() == 1) {
      return;
    }
    funMenuView.setVisibility(View.VISIBLE);
    int itemCount = filterList.size();
    // At most three items fit across the screen, and the grid is made wide enough for all of them
    // so the scroll view can scroll. For example, 5 items on a 1080 px screen give 360 px items
    // and an 1800 px grid.
    int visibleCount = itemCount < 3 ? itemCount : 3;
    int horizontalGap = 0;
    int itemWidth = (DensityUtil.getwidth(mContext) - horizontalGap * (visibleCount - 1)) / visibleCount;
    ViewGroup.LayoutParams params = filterMenuGrid.getLayoutParams();
    params.width = itemWidth * itemCount;
    filterMenuGrid.setLayoutParams(params);
    filterMenuGrid.setColumnWidth(itemWidth);
    filterMenuGrid.setHorizontalSpacing(horizontalGap);
    filterMenuGrid.setStretchMode(GridView.NO_STRETCH);
    filterMenuGrid.setNumColumns(itemCount);

    FilterMenuAdapter filterMenuAdapter = new FilterMenuAdapter(this);
    filterMenuGrid.setAdapter(filterMenuAdapter);
    filterMenuAdapter.setDataWithSelection(filterList, defaultMenuIndex);

    filterMenuGrid.setOnItemClickListener(new FilterMenuItemClickListener(this, filterMenuAdapter));

    // Arrows and the touch listener are set only when items overflow; with three or fewer items,
    // both arrows are hidden.
    if (itemCount <= visibleCount) {
      leftArrow.setVisibility(View.GONE);
      rightArrow.setVisibility(View.GONE);
    } else {
      leftArrow.setVisibility(View.GONE);
      rightArrow.setVisibility(View.VISIBLE);
      filterMenuScroll.setOnTouchListener(new FilterMenuTouchListener(this, itemWidth, itemCount, visibleCount));
    }

  }

  /**
   * Last horizontal scroll offset of the filter menu. FilterMenuTouchListener writes it and
   * FilterMenuSettleTask compares against it.
   */
  int scrollPosition;

  /**
   * Builds the popup but neither shows nor stores it. A tap on the outer content area dismisses
   * filterWindow, so callers must assign the returned popup to filterWindow.
   */
  protected PopupWindow buildFilterWindow(Map filterParams) {
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    View contentView = inflater.inflate(R.layout.fun_filter_common, null);
    filterBlockLayout = (LinearLayout) contentView.findViewById(R.id.ll_filter_block);
    contentView.findViewById(R.id.tv_submit).setOnClickListener(this);
    contentView.findViewById(R.id.tv_reset).setOnClickListener(this);
    queryEdit = (EditText) contentView.findViewById(R.id.et_query);
    sortTitleView = (TextView) contentView.findViewById(R.id.tv_sort_title);
    sortGrid = (GridView) contentView.findViewById(R.id.gv_sort);
    sortContentLayout = (LinearLayout) contentView.findViewById(R.id.ll_sort_content);
    contentView.findViewById(R.id.ll_filter_content).setOnClickListener(new FilterDismissListener(this));

    ScrollView svContainer;
    // The scrolling content is capped at three fifths of the screen height, for example 1200 px on
    // a 2000 px screen.
    int height = DensityUtil.getheight(mContext) * 3 / 5;
    svContainer = (ScrollView) contentView.findViewById(R.id.sv_content);
    ViewGroup.LayoutParams params = svContainer.getLayoutParams();
    params.height = height;
    svContainer.setLayoutParams(params);

    final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT, true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setContentView(contentView);
    popupWindow.setAnimationStyle(R.style.dynamicWindowAnimation);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    return popupWindow;
  }

}
