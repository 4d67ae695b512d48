/*
 * Error screen for the contact list, with one of two layouts chosen by whether the configured
 * enterprise id equals the default (unbound). Bound users tap the error image: if the contact
 * database cannot be opened writable, the host is told to refresh and a download starts, whose
 * FailResultCallback broadcasts the state. Otherwise stateAction is broadcast directly. Unbound
 * users get a guide link and a hotline that places a call. The host activity must implement
 * ContactActionListener, cast in onAttach.
 */
package com.rallevel.vxin.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.ContactDatabase;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.contacts.listener.ContactActionListener;
import com.rallevel.vxin.contacts.status.ContactStatus;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.WebGuideUtils;

public class FailFragment extends BaseFragment {
	/**
	 * Assigned in onAttach, before initViews and any click can use it.
	 */
	private ContactActionListener callback;
	private TextView hotlineView;

	@Override
	public void handleMessage(Message msg) {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_fail;
	}

	@Override
	protected void initViews() {
		LinearLayout ll_company_user_view = (LinearLayout) getView()
				.findViewById(R.id.ll_company_user_view);

		LinearLayout ll_no_company_user_view = (LinearLayout) getView()
				.findViewById(R.id.ll_no_company_user_view);

		ImageView iv_udateerror = (ImageView) getView().findViewById(
				R.id.iv_udateerror);

		TextView tv_get_more_info = (TextView) getView().findViewById(
				R.id.tv_get_more_info);

		hotlineView = (TextView) getView().findViewById(R.id.tv_service_hotline);

		// 未绑定
		if (AppConfig.getEc_id(mContext).equals(AppConfig.DEFAULT_EC_ID)) {
			ll_company_user_view.setVisibility(View.GONE);
			ll_no_company_user_view.setVisibility(View.VISIBLE);

			tv_get_more_info.setOnClickListener(this);
			hotlineView.setOnClickListener(this);

		} else {
			ll_company_user_view.setVisibility(View.VISIBLE);
			ll_no_company_user_view.setVisibility(View.GONE);

			iv_udateerror.setOnClickListener(this);
		}

		// Status 1 is what onClickEvent sets when starting a download, so a screen shown while
		// that is pending tells the host to refresh again.
		if (ContactStatus.status == 1) {
			callback.onRefresh();
		}
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.callback = (ContactActionListener) activity;
	}

	@Override
	public void onClickEvent(View v) {
		// In the bound branch only the error image has a listener, so the clicked view's id is not
		// checked.
		if (!AppConfig.getEc_id(mContext).equals(AppConfig.DEFAULT_EC_ID)) {

			if (!ContactDatabase.getInstance().canOpenWritable()) {
				callback.onRefresh();
				// 没有点击刷新，请求刷新通讯录
				if (ContactStatus.status != 1) {
					// Set before the request so a second tap while downloading does not start
					// another.
					ContactStatus.status = 1;
					GroupContactManager.getInstance().downloadContact(mContext,
							new FailResultCallback(this));
				}
			} else {
				Intent intent = new Intent(ContactStatus.stateAction);
				mContext.sendBroadcast(intent);
			}

		} else {
			switch (v.getId()) {
			case R.id.tv_get_more_info:
				WebGuideUtils.enterpriseVIPGuide(mContext);
	
				break;
			case R.id.tv_service_hotline:
				// The number is read from the visible text; ACTION_CALL dials directly and needs
				// the CALL_PHONE permission.
				String num = hotlineView.getText().toString();
	
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + num));
				startActivity(intent);
	
				break;
	
			default:
				break;
			}
		}
	}
}
