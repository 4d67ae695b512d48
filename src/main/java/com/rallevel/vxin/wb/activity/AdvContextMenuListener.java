/*
 * Builds the long-press menu for a notice row in AdvAty, offering either an unpin or a pin item.
 * The item appears only when the current user's mobile number matches the notice's creator, or
 * when the creator equals the activity's manager value.
 */
package com.rallevel.vxin.wb.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.utils.AppConfig;

import java.util.Map;

class AdvContextMenuListener implements View.OnCreateContextMenuListener {
    final AdvAty activity;

    AdvContextMenuListener(AdvAty activity) {
        this.activity = activity;
    }

    @Override public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo selectedItemInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // 第0项不加上下文菜单。
        if (selectedItemInfo.position != 0) {
            // The adapter index is the list position minus one, so a long press on position 3
            // reads adapter item 2.
            Map<String, Object> map = (Map<String, Object>) activity.advAdapter.getItem(selectedItemInfo.position - 1);
            String isTop = (String) map.get("top");
            String advCreator = (String) map.get("c_mobile");

            //当前用户是公告发布者，或发布者是管理员
            if (AppConfig.getMobile(activity.mContext)
                    .equals(advCreator) || advCreator.equals(activity.manager)) {
                // Item id 2 means unpin and id 1 means pin; these ids are what the menu selection
                // reaches.
                if ("1".equals(isTop)) {
                    menu.add(0, 2, 1, "取消置顶");
                } else {
                    menu.add(0, 1, 1, "置顶公告");
                }
            }
        }
    }
}
