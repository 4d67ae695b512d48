/*
 * Shows the settings "about" screen with the app version and three rows. The rows open the
 * feedback list, start an update check through UpdateManager, or share the app through ShareUtils.
 * BaseActivity supplies the header views and routes clicks to onClickEvent, which is why initView
 * registers this activity as each row's listener.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.app.update.UpdateManager;
import com.rallevel.vxin.utils.PackageUtils;
import com.rallevel.vxin.utils.ShareUtils;

public class AboutAppActivity extends BaseActivity
{

    private TextView appVersionText;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_about_app;
    }

    @Override
    public void initView()
    {
        mBackText.setText(getResources().getString(R.string.seting));
        mTitleText.setText(getResources().getString(R.string.seting_about_app));
        mRightIconView.setVisibility(View.GONE);
        mRightExtraView.setVisibility(View.GONE);


        findViewById(R.id.ll_feedback).setOnClickListener(this);
        findViewById(R.id.ll_checkupdate).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);

        // The version name comes from PackageUtils and is shown after the literal prefix "Version
        // ".
        appVersionText = (TextView) findViewById(R.id.app_version);
        appVersionText.setText("Version " + PackageUtils.getAppVersionName(this));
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

    /**
     * Dispatches on the clicked view id; ids not listed here are ignored.
     */
    @Override
    public void onClickEvent(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_feedback:
            {
                startActivity(new Intent(mContext, FeedBackListActivity.class));
            }
            break;
            case R.id.ll_checkupdate:
            {
                UpdateManager.getInstance().checkUpdate(this);
            }
            break;
            case R.id.ll_share:
            {
                // After sharing, control runs on into default, which only breaks.
                ShareUtils.shareApp(mContext);
            }
            default:
                break;
        }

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
