/*
 * Shows a caller-information card as an overlay window. One shared instance inflates the callingbg
 * layout once and caches its views. show() fills in the name and number, splits the company and
 * department out of info, and picks a head image by install status. It then adds the root view to
 * the WindowManager as a centred phone-type window. The card is removed by dismiss() or by
 * CloseClickListener on the close icon. DragTouchListener moves it by rewriting layoutParams.x and
 * y. Both listeners reach into the package-private rootLayout, windowManager and layoutParams
 * fields.
 */
package com.rallevel.vxin.app.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.InstallStatusUtils;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

import org.quasatro.utils.StringUtils;

public class CallingFloatWindow {

	/**
	 * Replaced on every getInstance call, while the cached views keep the context of the first
	 * call; show() uses this one for the install-status lookup and portrait loading.
	 */
	private static Context appContext;
	private static CallingFloatWindow instance;
	/**
	 * Package-private so CloseClickListener and DragTouchListener can remove and move the window.
	 */
	LinearLayout rootLayout = null;
	/**
	 * Rebuilt by each show(), so x and y start at 0 and a card dragged during an earlier showing
	 * reappears centred.
	 */
	WindowManager.LayoutParams layoutParams;
	WindowManager windowManager = null;
	private RelativeLayout closeWindowLayout;
	private ImageView closeButton;
	private TextView nameView, mobileView, departView, companyView;
	private LinearLayout infoLayout, deliverLayout, departInfoLayout;
	private CircleImageView faceImage;
	private View deliverDivider;
	private DisplayMetrics displayMetrics;// 屏幕尺寸
	/**
	 * The layout is inflated with no parent; its window size and position come only from the
	 * params built in show(). Screen metrics are read once here and reused for every show().
	 */
	public CallingFloatWindow(Context context) {
		
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.callingbg, null);
        closeWindowLayout = (RelativeLayout) rootLayout.findViewById(R.id.colose_window);
        closeButton = (ImageView) rootLayout.findViewById(R.id.iv_callingbg_close);
        nameView = (TextView) rootLayout.findViewById(R.id.tv_userName);
        mobileView = (TextView) rootLayout.findViewById(R.id.tv_mobile);
        departView = (TextView) rootLayout.findViewById(R.id.tv_company_depart);
        companyView = (TextView) rootLayout.findViewById(R.id.tv_company);
        faceImage = (CircleImageView) rootLayout.findViewById(R.id.iv_face);
        deliverLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_deliver);
        deliverDivider = rootLayout.findViewById(R.id.v_deliver);
        infoLayout = (LinearLayout) rootLayout.findViewById(R.id.rl_info);
        departInfoLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_depart_info);
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		/** 获得窗口的宽和高 */
		displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		closeButton.setOnClickListener(new CloseClickListener(this));	
	}

	/**
	 * The first caller's context builds the single instance; later calls only swap appContext.
	 */
	public static synchronized CallingFloatWindow getInstance(Context context) {
		appContext = context;
		if (instance == null)
			instance = new CallingFloatWindow(context);
		return instance;
	}

	/**
	 * 消失视图
	 */
	public void dismiss() {
		// removeViewImmediate throws when the view is not attached, for example after the close
		// icon already removed it; the catch logs it, so dismiss() may be called at any time.
		try {
			if (rootLayout != null && windowManager != null) {
				windowManager.removeViewImmediate(rootLayout);
			}
		} catch (Exception e) {
			Log.e("FlowWindow", e.toString());
		}
	}
	
	public void show(String userName, String mobile, String info) {
		rootLayout.setVisibility(View.VISIBLE);
		String userCompany = null;
		String userDepart = null;
		// Blank or whitespace-only info hides the divider and department row and switches to the
		// bottom background, so the card ends after the number.
		if (StringUtils.isNotBlank(info)) {
			infoLayout.setBackgroundResource(R.drawable.call_bom_bg_center);
			deliverLayout.setVisibility(View.VISIBLE);
			deliverDivider.setVisibility(View.VISIBLE);
			departInfoLayout.setVisibility(View.VISIBLE);
			// info is "company/.../department": company is the text before the first slash,
			// department the text after the last. For example, "A/B/C" gives "A" and "C"; a
			// person at the company's top level ("A") gives "A" for both.
			int firstIndex = info.contains("/") ? info.indexOf("/") : info.length();
			int lastIndex = info.lastIndexOf("/");
			userCompany = info.substring(0, firstIndex);
			userDepart = info.substring(lastIndex + 1);
			if (StringUtils.isNotBlank(userDepart)) {
				userDepart = userDepart.replaceAll("/", "-");
			}
		} else {
			infoLayout.setBackgroundResource(R.drawable.call_bom_bg_bottom);
			deliverLayout.setVisibility(View.GONE);
			deliverDivider.setVisibility(View.GONE);
			departInfoLayout.setVisibility(View.GONE);
		}
		// Only status 1 loads the contact's portrait; any other value shows the default head.
		int flag = InstallStatusUtils.getInstallStatus(InstallStatusUtils.getInstallUser(appContext), mobile);
		
		if (flag == 1) {
			faceImage.setTag(mobile);
			HeadPortrait headPortrait = new HeadPortrait(appContext, faceImage, null, mobile);
			headPortrait.synchroPersonalCard();
		} else {
			faceImage.setImageResource(R.drawable.n_default_head);
		}
		// A blank name hides the name row so the number stands alone.
		if (StringUtils.isNotBlank(userName)) {
			nameView.setText(userName);
			nameView.setVisibility(View.VISIBLE);
		} else {
			nameView.setVisibility(View.GONE);
		}
		mobileView.setText(mobile);
		companyView.setText(userCompany);
		departView.setText(userDepart);
		// With CENTER gravity, x and y are offsets from the screen centre, which is what
		// DragTouchListener adds its finger delta to.
		layoutParams = new WindowManager.LayoutParams();
	/** 设置悬浮窗居中 */
		layoutParams.gravity = Gravity.CENTER;
	/** 设置悬浮窗的类型 */
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		// The window takes no key focus and lets touches outside it reach the screen below;
		// LAYOUT_NO_LIMITS lets a drag push it past the screen edges.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		// For example, if dip2px(30) gives 90 on a 1080-pixel-wide screen, the card is 990 pixels
		// wide.
		layoutParams.width = displayMetrics.widthPixels - Utility.dip2px(30);
		LinearLayout cLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_callingbg);
		layoutParams.height = Utility.dip2px(230);
		// 0.9 draws the whole window at 90% opacity.
		layoutParams.alpha = 0.9f;
	/** 拖动悬浮窗 */
		rootLayout.setOnTouchListener(new DragTouchListener(this));
		// show() must not run again before the view is removed, since adding an already-attached
		// view to the WindowManager throws.
		windowManager.addView(rootLayout, layoutParams);
	}
}
