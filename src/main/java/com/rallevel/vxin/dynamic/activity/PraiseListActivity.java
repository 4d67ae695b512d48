/*
 * Shows the list of people who liked a post. initData takes that list from the intent's parcelable
 * extra praiseData, reads groupId and isCompany, and hands all three to PraiseListAdapter for the
 * praise_list view. The other lifecycle hooks do nothing.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.dynamic.adapter.PraiseListAdapter;

import java.util.ArrayList;

public class PraiseListActivity extends BaseActivity {
    private Context context;
    private PraiseListActivity self;
    private ArrayList praiseData;
    private ListView listView;
    private PraiseListAdapter adapter;
    private String groupId;
    private boolean isCompany;



    private void initTitleBar() {
        setTitleText("已赞的人");
        titleLeftView.setVisibility(View.GONE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_praise_list;
    }

    @Override
    public void handleMessage(Message message) {

    }

    @Override
    public void initData() {
        context = PraiseListActivity.this;
        self = this;
        praiseData = new ArrayList();
        // Without an extras bundle the list stays empty; a bundle without the praiseData key makes
        // getParcelableArrayList return null, which replaces the empty list.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            praiseData = bundle.getParcelableArrayList("praiseData");
        }
        groupId = getIntent().getStringExtra("groupId");
        // Defaults to false when the extra is absent.
        isCompany = getIntent().getBooleanExtra("isCompany",false);
        listView = (ListView)findViewById(R.id.praise_list);
        initTitleBar();
        adapter = new PraiseListAdapter(context,praiseData,groupId,isCompany);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClickEvent(View view) {

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The home item closes the screen; true is returned for every item, so no selection is
        // passed on.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }
}
