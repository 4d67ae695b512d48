/*
 * Abstract activity base that lets subclasses resolve department names and size a GridView of
 * items to the screen width. Names are formatted from nameFormatMap when useNameMap is set;
 * otherwise they are resolved from departmentMap with deptKey. Subclasses fill these fields and
 * supply their API through getApi.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.GridView;

import com.rallevel.vxin.base.BaseActivity2;
import com.rallevel.vxin.contacts.store.DepartmentNameFormatter;
import com.rallevel.vxin.dynamic.adapter.PhotoGridAdapter;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.wb.api.BaseApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends BaseActivity2 {

  protected Map    nameFormatMap = new HashMap();
  
  protected Map departmentMap = new HashMap();
  
  protected boolean useNameMap;
  
  protected String deptKey;
  
  public abstract BaseApi getApi();
  
  /**
   * resolveBit is passed only to the name-map formatter, while postId goes to both paths.
   */
  public String getDepartmentName(String deptId, String postId, boolean resolveBit) {
    if (useNameMap) {
      return DepartmentNameFormatter.formatNameWithDepartment(nameFormatMap, deptId, postId, resolveBit);
    }

    return DepartmentNameFormatter.resolveDepartmentName(mContext, departmentMap, deptId, deptKey, postId);
  }
  
  protected void bindFilterGrid(Context context, GridView gridView, List list) {
    int screenWidth = DensityUtil.getwidth(context);
    gridView.setSelector(new ColorDrawable(0));

    PhotoGridAdapter adapter = new PhotoGridAdapter(context, list);

    // Up to three items get one column each. Above three, an even count that is neither a multiple
    // of three nor 8 gets two columns, and any other count gets three: 4 gives 2, 7 gives 3, 8
    // gives 3, 10 gives 2.
    int rowItemCount;
    if (list.size() > 3) {
      if (list.size() % 3 != 0 && list.size() != 8 && list.size() % 2 == 0)
        rowItemCount = 2;
      else {
        rowItemCount = 3;
      }
    } else {
      rowItemCount = list.size();
    }
    int horizontalGap = Utility.dip2px(1);
    // Each cell is the screen width minus a 20 dp margin, less the 1 dp gaps between columns,
    // divided by the column count.
    int itemWidth = (screenWidth - Utility.dip2px(20) - ((rowItemCount - 1) * horizontalGap)) / rowItemCount;

    ViewGroup.LayoutParams params = gridView.getLayoutParams();
    // A single item gets a square grid as wide as the available width.
    if (rowItemCount == 1) {
      params.width = (screenWidth- Utility.dip2px(20));
      params.height = (screenWidth- Utility.dip2px(20));
    }
    else {
      params.width = (screenWidth - Utility.dip2px(20));
      // The grid is made as many cells tall as there are rows.
      params.height = ((list.size() + rowItemCount - 1) / rowItemCount) * itemWidth;
    }

    gridView.setLayoutParams(params);

    gridView.setAdapter(adapter);
    gridView.setNumColumns(rowItemCount);
    gridView.setHorizontalSpacing(horizontalGap);
    adapter.setThumbnailSize(itemWidth);
  }

  public boolean isUseNameMap() {
    return useNameMap;
  }

  public String getDeptKey() {
    return deptKey;
  }

}
