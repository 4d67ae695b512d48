/*
 * Shows a guide screen for the matched device manufacturer, filling its texts and image from
 * ManufacturerConfig.matched, which must already be set when initView runs. If the "isfirst" extra
 * is true, the screen shows an OK button handled by GuideClickListener and makes the back area
 * unclickable. That leaves the button as the way forward.
 */
package com.rallevel.vxin.moremoulde.view;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.moremoulde.ManufacturerConfig;

public class CfgGuideAty extends BaseActivity {

	private TextView guideText1;
	private TextView guideText2;
	private TextView guideText3;
	private Button okButton;
	private ImageView guideImage;

	@Override
	public int getLayoutId() {
		return R.layout.activity_cfg_guide;
	}

	@Override
	public void initView() {
		// Defaults to false. Without the extra, the OK button keeps its layout visibility and back
		// stays clickable.
		boolean isFirst = getIntent().getBooleanExtra("isfirst", false);
		findViewById(R.id.ib_back).setVisibility(View.GONE);
		mTitleText.setVisibility(View.GONE);
		mRightIconView.setVisibility(View.GONE);
		mRightExtraView.setVisibility(View.GONE);

		mBackText.setText(String.format(getString(R.string.cfg_guide_0), ManufacturerConfig.matched.localizedName));
		guideText1 = (TextView) findViewById(R.id.tv_01);
		guideText2 = (TextView) findViewById(R.id.tv_02);
		guideText3 = (TextView) findViewById(R.id.tv_03);

		guideImage = (ImageView) findViewById(R.id.iv_guide);
		okButton = (Button) findViewById(R.id.bt_ok);
		if (isFirst) {
			okButton.setVisibility(View.VISIBLE);
			this.backLayout.setClickable(false);
			okButton.setOnClickListener(new GuideClickListener(this));

		}

		guideImage.setImageResource(ManufacturerConfig.matched.iconResId);
		guideText1.setText(String.format(getString(R.string.cfg_guide_01), ManufacturerConfig.matched.localizedName,
				getString(R.string.app_name)));
		// Nests one format inside another. The manufacturer description is itself a format string;
		// it receives the app name first, then the result is passed into cfg_guide_02.
		guideText2.setText(String.format(
				getString(R.string.cfg_guide_02),
				ManufacturerConfig.matched.localizedName,
				getString(R.string.app_name),
				String.format(ManufacturerConfig.matched.description,
						getString(R.string.app_name))));
		guideText3.setText(R.string.cfg_guide_03);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void loadData() {

	}

	@Override
	public void clearData() {

	}

}
