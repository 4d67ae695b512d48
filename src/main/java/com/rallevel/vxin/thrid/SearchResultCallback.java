/*
 * Shows member search results. On success it clears the owner's result container and adds one
 * section per non-empty list in the result map, keyed by an integer section id. On failure it
 * shows an alert.
 */
package com.rallevel.vxin.thrid;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class SearchResultCallback implements ResultCallback {

    final SearchEditorActionListener owner;


    SearchResultCallback(SearchEditorActionListener contact) {
        owner = contact;
    }


    @Override
    public void onResult(Result paramResult) {
        if (paramResult.getCode() == 0 && paramResult.getData() != null) {
            owner.owner.containerLayout.removeAllViews();
            HashMap map = (HashMap) paramResult.getData();
            // The text is read when the results arrive, so it is whatever the field holds at that
            // moment.
            String str = owner.owner.searchInput.getText().toString();
            // HashMap iteration order is unspecified, so the order of the sections is not fixed.
            Iterator localIterator = map.entrySet().iterator();
            while (true) {
                if (!localIterator.hasNext()) {
                    // Success returns here, which skips the alert below.
                    return;
                }
                Map.Entry entry = (Map.Entry) localIterator.next();
                int i = ((Integer) entry.getKey()).intValue();
                ArrayList arrayList = (ArrayList) entry.getValue();
                if ((arrayList != null) && (arrayList. size() > 0)) {
                    owner.owner.showSection(i, str, arrayList);
                }
            }
        }
        // This is reached only when the code is non-zero or the data is null.
        owner.owner.showAlert("提示", "搜索失败");
    }
}
