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
        // On success, the earlier sections are cleared and one section is shown per key with a
        // non-empty list.
        if (paramResult.getCode() == 0 && paramResult.getData() != null) {
            owner.owner.containerLayout.removeAllViews();
            HashMap localMap = (HashMap) paramResult.getData();
            // The keyword is read from the input when the result arrives and is passed on for
            // display.
            String str = owner.owner.searchInput.getText().toString();
            Iterator localIterator = localMap.entrySet().iterator();
            while (true) {
                if (!localIterator.hasNext()) {
                    // Success returns here, so the alert below appears only for a nonzero code or
                    // null data.
                    return;
                }
                Map.Entry localEntry = (Map.Entry) localIterator.next();
                int i = ((Integer) localEntry.getKey()).intValue();
                ArrayList localArrayList = (ArrayList) localEntry.getValue();
                if ((localArrayList != null) && (localArrayList. size() > 0)) {
                    owner.owner.showSection(i, str, localArrayList);
                }
            }
        }
        owner.owner.showAlert("提示", "搜索失败");
    }
}
