package com.rallevel.vxin.dynamic.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.contacts.store.DepartmentNameFormatter;
import com.rallevel.vxin.utils.ScreenUtils;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.utils.commview.PullToZoomListView.PullToZoomListView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseListActivity extends BaseActivity implements PullToZoomListView.OnRefreshListener {

    protected Map contactMapByName = new HashMap();
    protected Map contactMap = new HashMap();
    public ListView listView;
    protected boolean useIdLookup = false;
    protected String departmentName;
    /** True while the list shows its first row, so the title bar is transparent. */
    public boolean atTop = true;
    protected boolean initialized;

    /**
     * List screens carry the spinning refresh icon (iv_refresh) and the release button
     * (ll_release_dynamic) in their title bar; they take the places of the title bar's right
     * image and right option where the layout has them.
     */
    @Override
    protected void findViews() {
        super.findViews();
        ImageView icon = (ImageView) findViewById(R.id.iv_refresh);
        if (icon != null) {
            refreshIcon = icon;
        }
        View releaseOption = findViewById(R.id.ll_release_dynamic);
        if (releaseOption != null) {
            rightOptionView = releaseOption;
        }
    }




    /**
     * First element: keys of map1 that are missing from map2 or whose value is empty or differs;
     * second element: keys present only in map2. Each is comma separated, or null when empty.
     */
    public static String[] compareMaps(Map map1,Map map2){
        // Example: map1 {a=1, b="", c=3} and map2 {a=1, c=4, d=5} give ["b,c", "d"]. Values must
        // be Strings or the cast fails, and key order follows each map's iteration.
        StringBuffer sameKeys = new StringBuffer();
        StringBuffer diffKeys = new StringBuffer();
        for(String key1:(Set<String>)map1.keySet()){
            if(map2.containsKey(key1)){
                String value1 = (String) map1.get(key1);
                String value2 = (String) map2.get(key1);
                if(StringUtil.isNotNullOrEmpty(value1)){
                    if(!value1.equals(value2)){
                        diffKeys.append(key1).append(",");
                    }
                }else{
                    diffKeys.append(key1).append(",");
                }
            }else{
                diffKeys.append(key1).append(",");
            }
        }
        for(String key2:(Set<String>)map2.keySet()){
            if(!map1.containsKey(key2)){
                sameKeys.append(key2).append(",");
            }
        }
        // Drops the trailing comma; an empty buffer yields null rather than an empty string.
        return new String[]{diffKeys.length()>0?diffKeys.substring(0,diffKeys.length()-1):null,
                sameKeys.length()>0?sameKeys.substring(0,sameKeys.length()-1):null};
    }
    public String formatUserName(String contactKey, String fallback,boolean useIdLookup) {
        // The field, not the parameter, picks the branch; the parameter is only passed on.
        if (isUseIdLookup()) {
            return DepartmentNameFormatter.formatNameWithDepartment(this.contactMapByName, contactKey, fallback,useIdLookup);
        }
        return DepartmentNameFormatter.resolveDepartmentName(this.mContext, this.contactMap, contactKey, getDepartmentName(), fallback);
    }
    public void onHeaderUpdated(String tag) {
    }
    public ListView getListView() {
        return listView;
    }
    public void scrollListBy(Context context, int y, ListView headList) {
    int screenHeight = ScreenUtils.getScreenHeight(context);
    // The target sits 300 dp above the screen bottom; if that is 900 px on a 1920 px screen, dstY
    // is 1020 and y = 1500 scrolls by 480 over 200 ms.
    int dstY = screenHeight - Utility.dip2px(16 + 284);
    headList.smoothScrollBy(y - dstY, 200);
}

    public abstract void openDetail(String postId, int position);
    public String getDepartmentName() {
        return departmentName;
    }

    public boolean isUseIdLookup() {
        return useIdLookup;
    }
}
