/*
 * Opens PraiseListActivity with the post's likers as a parcelable list under "praiseData", plus
 * the activity's department name as "groupId" and its isUseIdLookup flag as "isCompany".
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.rallevel.vxin.dynamic.activity.PraiseListActivity;

import java.util.ArrayList;

public class PraiseListClickListener implements OnClickListener {

    public PraiseListClickListener(CommentAdapter commentAdapter, ArrayList praises) {
        adapter = commentAdapter;
        this.praises = praises;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, PraiseListActivity.class);
        // The list entries must be Parcelable for putParcelableArrayListExtra to carry them.
        intent.putParcelableArrayListExtra("praiseData", praises);
        intent.putExtra("groupId", adapter.activity.getDepartmentName());
        intent.putExtra("isCompany", adapter.activity.isUseIdLookup());
        adapter.activity.startActivity(intent);
    }

    ArrayList praises;
    final CommentAdapter adapter;

}
