/*
 * Applies a loaded Group to GroupInfomationActivity. It sets the title and stores the group name
 * and remark. The header image is reloaded only when the group's image path is non-empty and
 * differs from the path already stored in groupIconUrl.
 */
package com.rallevel.vxin.group.ui;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.Group;
import com.rallevel.vxin.contacts.ContactUrls;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.utils.StringUtil;

class GroupInfoLoadCallback implements ResultCallback {

    final GroupInfomationActivity activity;

    GroupInfoLoadCallback(GroupInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {

        Group groupInfo = (Group) result.getData();
        activity.setTitleText(groupInfo.getGroupName());
        activity.groupName = groupInfo.getGroupName();
        String hh = groupInfo.getImagePath();
        activity.groupRemark = groupInfo.getGroupRemark();
        // The comparison with the stored path avoids reloading the same image on repeated results.
        // The path is relative and is joined to the image host before display.
        if (!StringUtil.isEmpty(hh) && !hh.equals(activity.groupIconUrl)) {
            activity.groupIconUrl = hh;
            String url = ContactUrls.getImageHost() + activity.groupIconUrl;
            ImageCacheLoader.displayImageWithSize(activity.mContext, url,
                    activity.groupIconView, R.drawable.n_default_group_big);
        }
    }
}
