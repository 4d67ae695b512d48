/*
 * First callback of a member search. It passes each non-empty list of found records to the
 * activity by result type. For search types 5 and 6, it then starts a group lookup, whose
 * SearchMemberListCallback hides the loading indicator. In every other case it hides loading here.
 */
package com.rallevel.vxin.group.ui;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class SearchMemberDataCallback implements ResultCallback {
    final SearchMemberActivity activity;
    /**
     * Kept only to pass on to the group lookup.
     */
    private final String keyword;

    SearchMemberDataCallback(SearchMemberActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Result result) {
        // On a non-zero code or missing data nothing is added, and the loading indicator is
        // hidden.
        if (result != null && result.getCode() == 0
                && result.getData() != null) {
            // Maps each result type to its list of records; each pair is handed over separately.
            final HashMap<Integer, Object> data = (HashMap<Integer, Object>) result
                    .getData();
            for (Map.Entry<Integer, Object> entry : data.entrySet()) {
                int type = (int) entry.getKey();
                ArrayList<Record> records = (ArrayList<Record>) entry
                        .getValue();
                // Null or empty lists are skipped, so the activity only gets types that have rows.
                if (records != null && records.size() > 0) {
                    activity.loadSearchResults(type, records);
                }
            }

            // Loading stays visible here, because SearchMemberListCallback hides it when the group
            // lookup ends.
            if (activity.searchType == 6
                    || activity.searchType == 5) { // 搜索讨论组
                GroupContactManager.getInstance().getGroupDetail(
                        activity.mContext, keyword,
                        new SearchMemberListCallback(this));

            } else {
                activity.hideLoading();
            }
        } else {
            activity.hideLoading();
        }
    }
}
