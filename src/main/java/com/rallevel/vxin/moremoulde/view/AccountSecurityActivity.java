/*
 * Shows the account security screen, setting up only the header: a fixed back label, a title from
 * resources, and the two right-side header views hidden. No data, messages or clicks are handled.
 */
package com.rallevel.vxin.moremoulde.view;

import android.os.Message;
import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;

public class AccountSecurityActivity extends BaseActivity
{

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_account_security;
    }

    @Override
    public void initView()
    {
        // The back label is a literal string here, not the R.string.seting resource the about
        // screen uses.
        mBackText.setText("设置");
        mTitleText.setText(getResources().getString(R.string.seting_account_security));
        mRightIconView.setVisibility(View.GONE);
        mRightExtraView.setVisibility(View.GONE);


    }

    @Override
    public void initData()
    {

    }

    @Override
    public void initListener()
    {

    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            default:
                break;
        }
    }

    @Override
    public void onClickEvent(View v)
    {


    }

    @Override
    public void loadData()
    {

    }

    @Override
    public void clearData()
    {

    }

}
