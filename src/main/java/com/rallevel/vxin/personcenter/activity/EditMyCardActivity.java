/*
 * Screen for editing the signed-in user's business card: avatar, nickname, signature and company
 * homepage. initData binds the views, reads account and device identifiers from AppConfig and
 * builds signed download URLs from them. It then shows any card cached under
 * "myPersonalCard&CacheKey" and starts CardInfoLoadExecutor to fetch a fresh copy. Each edit comes
 * back through onActivityResult or the "完成" menu and is saved by CardSaveExecutor, with only the
 * changed field non-empty. Leaving through the back key or the left text option first puts the
 * current values into the result intent.
 */
package com.rallevel.vxin.personcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.ApiUrls;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.bean.Body;
import com.rallevel.vxin.common.view.imageselector.util.ImageSelector;
import com.rallevel.vxin.contacts.activity.EditHomePageActivity;
import com.rallevel.vxin.contacts.activity.EditNickNameActivity;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.utils.ACache;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ImageUtil;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑我的名片.修改头像，签名，昵称，公司主页等相关信息
 */
public class EditMyCardActivity extends BaseActivity {

	static final String className = EditMyCardActivity.class.getCanonicalName();
	
	//头像
	CircleImageView iv_user_icon;
	//昵称、主页
	TextView user_nickname,tv_homepage;
	//电话
	private TextView tv_mobile;
	//签名
	EditText tv_signer;
	private LinearLayout ll_nickname;
	private LinearLayout ll_homepage;
	private LinearLayout ll_signer;

	private ACache cache;

	/**
	 * Filled once in initData from AppConfig and embedded in every signed URL this screen builds.
	 */
	String imsi,imei,token;
	String mobile,userName;
	String fromId;
	String versionCode = "0";
	String resultText = "";
	/**
	 * loadCard sets this to the request array before starting the loader; applyCardData then
	 * replaces it with the card JSON taken from the Body.
	 */
	String jsonData;// 请求到的json串。
	
	private String imageUrlPrefix;

	private String mediaJson;
	String mediaId;//头像mediaid
	/**
	 * A fixed value, so every background URL built from imageUrlPrefix carries the same timestamp
	 * parameter.
	 */
	private String versionStr = "1414314499161";
	
	/**
	 * Holds the media id of the last valid media entry parsed, whether or not its sequence fell
	 * inside the five slots.
	 */
	private String filterPic_id = "";//当前MediaId
	private String filterPic_url;//当前带token头像Url
	private String filterPic_userId;
	
	private String filterPic_nickname;
	private String filterPic_moodSign;
	private String homepage;
	
	private String mediaSequence;//media sequence
	String avatarPath;// 头像path
	boolean headChanged;
	
	/**
	 * Holds exactly five BusinessCardBgPic slots after applyCardData, indexed by the media
	 * sequence 0 to 4.
	 */
	private ArrayList bgPicList = new ArrayList();
	/**
	 * Replaces the reference; applyCardData passes the same list back, so there it only reassigns
	 * the field to itself.
	 */
	public void setPicList(ArrayList aList) {
		bgPicList = aList;
	}
	
	boolean isHomePageChanged = false;

	@Override
	public int getLayoutResId() {
		return R.layout.activity_edit_mycard;
	}

	@Override
	public void onHandleMessage(Message msg) {

	}

	@Override
	public void initData() {
		backTextView.setText("返回");
		titleView.setText("编辑名片");
		leftImageOptionLayout.setVisibility(View.GONE);
		rightImageMenuLayout.setVisibility(View.GONE);
		rightTextMenuLayout.setVisibility(View.VISIBLE);
		rightTextView.setText("完成");

		ll_nickname = (LinearLayout) this.findViewById(R.id.ll_nickname);
		ll_homepage = (LinearLayout) this.findViewById(R.id.ll_homepage);
		ll_signer = (LinearLayout) this.findViewById(R.id.ll_signer);

		ll_nickname.setOnClickListener(this);
		ll_homepage.setOnClickListener(this);
		ll_signer.setOnClickListener(this);

		//手机号
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		
		//昵称
		user_nickname = (TextView) findViewById(R.id.tv_nickname);
		//主页
		tv_homepage = (TextView) findViewById(R.id.tv_homepage);
		//签名
		tv_signer = (EditText) findViewById(R.id.tv_signer);
		//头像
		iv_user_icon = (CircleImageView) findViewById(R.id.iv_user_icon);
		iv_user_icon.setOnClickListener(this);
		
		
		mobile = AppConfig.getMobile(mContext);
		imsi = AppConfig.getIMSI(mContext);
		imei = AppConfig.getIMEI(mContext);
		token = AppConfig.getToken(mContext);
		userName = AppConfig.getUserName(mContext);
		
		fromId = mobile;
		// The prefix ends with "&mediaId=", so appending an id gives a complete URL; for id "abc"
		// it ends "...&mediaId=abc". The mobile number serves as both fromid and officeNumber.
		imageUrlPrefix = ApiUrls.downloadCardUrl() + "?signature=fromid:" + fromId
				+ ",imsi:" + imsi + ",imei:" + imei + ",token:" + token
				+ "&type=1" + "&officeNumber=" + fromId + "&timestamp=" + versionStr
				+ "&mediaId=";

		//输入键盘模式
		// 设计成键盘和内容同时向上移动
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// The cached card fills the screen first; loadCard then refreshes it in the background.
		cache = ACache.get(mContext);
		Body cardBody = (Body) cache.getAsObject("myPersonalCard&CacheKey");
		if (cardBody != null) {
			applyCardData(cardBody);
		}
		loadCard();
	}



	@Override
	public void onClickEvent(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		//返回操作
		case R.id.ll_left_text_option:
			// The result must be set before goBack ends the activity, or the caller receives none
			// of the edits.
			returnResult();
			goBack();
			break;
			
		case R.id.ll_nickname:
			/**
			 * 修改昵称
			 */
			intent = new Intent(EditMyCardActivity.this,EditNickNameActivity.class);
		    // The current nickname pre-fills the editor; the new one returns under request code
		    // 103.
		    intent.putExtra("nickname", filterPic_nickname);
			this.startActivityForResult(intent, 103);
			break;
			
		case R.id.ll_homepage:
			/**
			 * 公司主页
			 */
			bundle = new Bundle();
			bundle.putString("homepage", homepage);
			// The homepage editor returns under request code 100, with the new value under the key
			// "home_page".
			this.startActivityForResultWith(EditHomePageActivity.class, 100, bundle);
			break;
			
		case R.id.ll_right_text_menu:
			/**
			 * 签名编辑
			 */
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		
			// A trimmed length of 1 to 50 is accepted; "  hi  " becomes "hi" (length 2) and
			// passes, while 51 characters are rejected.
			String str = tv_signer.getText().toString().trim();
			if (str.length() < 1) {
				Toast.makeText(getBaseContext(), "签名不能为空，请正确输入签名。",Toast.LENGTH_SHORT).show();
			} else if (str.length() > 50) {
				Toast.makeText(getBaseContext(), "签名不能超过50个字符。",Toast.LENGTH_SHORT).show();
			} else {
				// An unchanged signature is not sent. The field is updated before the save starts,
				// so returnResult reports the new text.
				if (str.equals(filterPic_moodSign)) {
					showToast("信息没有发生变化.");
				} else {
					filterPic_moodSign = str;
					// Arguments are nickname, fromid, signature and homepage; empty strings mark
					// the fields not being changed.
					updateCard("", "", str, "");
				}
			}
			break;
		case R.id.iv_user_icon:
			openImageSelector();
			break;
		default:
			break;
		}
	}

	private void startActivityForResultWith(
			Class<?> clazz,
			int requestCode,Bundle bundle) {
		
		Intent intent = new Intent(this, clazz);
		
		intent.putExtras(bundle);
		
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 103 is the nickname editor; the new name is stored and sent to the server on its
		// own.
		if (requestCode == 103 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				filterPic_nickname = bundle.getString("nickname");
				updateCard(filterPic_nickname, "", "", "");
			}
		} else if (requestCode == 108 && resultCode == RESULT_OK) {
			//压缩并上传选中图片
			if(data != null){
				// The selector returns the chosen file under "pic_path"; the compressed copy is
				// written into the same directory.
				Bundle b = data.getExtras();
				String path = b.getString("pic_path");
				// The directory is everything up to and including the last '/';
				// "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM/".
				String smallPath = ImageUtil.getsmallBitmap(path,path.substring(0, path.lastIndexOf("/")+1));
				uploadAvatar(smallPath);
			}
		} else if(requestCode == 100 && resultCode == RESULT_OK && data != null){
			// The homepage comes back under "home_page", although the request sent it as
			// "homepage".
			Bundle b = data.getExtras();
			homepage = b.getString("home_page");
			updateCard("", "", "", homepage);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Sets the result before super finishes the activity, as the left text option does.
		returnResult();
		super.onBackPressed();
		
	}

	private void loadCard() {
		JSONObject jsonmobile = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			// Builds the one-element request array [{"moblie":<fromId>,"version":"0"}].
			jsonmobile.put("moblie", fromId);
			jsonmobile.put("version", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(jsonmobile);
		jsonData = jsonArray.toString();

		ProgressExecutor cardInfoLoadThread = new CardInfoLoadExecutor(this,this);		
		// No progress dialog is shown, because any cached card is already on screen.
		cardInfoLoadThread.setShowProgressDialog(false);
		cardInfoLoadThread.start();
	}

	/**
	 * Parses the card JSON array held in body.getTarget(), using only its first element, and
	 * pushes the values into the views and the background slots.
	 */
	void applyCardData(Body body) {
		jsonData = body.getTarget();
		
		//先清空PicList
		bgPicList.clear();
		// Each slot starts in default mode 0 with an empty id and URL, so a slot with no media
		// entry keeps the default image.
		for (int i = 0; i < 5; i++) {
			BusinessCardBgPic bgPic = new BusinessCardBgPic();// 背景图片
			bgPic.setMode(0);// 设置默认图片
			bgPic.setMediaId(""); // media id
			bgPic.setUrl(""); // media url
			bgPic.setSelected("n");// 是否有封面
			bgPicList.add(bgPic);
		}
		setPicList(bgPicList);

		try {
			JSONArray jsonArrayCards = new JSONArray(jsonData);
			if (jsonArrayCards.length() > 0) {
				// Each getString below throws JSONException when its key is absent. The catch then
				// skips the rest of the parsing, but the views are still set from whatever values
				// were read before.
				JSONObject jNetRootObj = jsonArrayCards.getJSONObject(0);
				
				//头像
				mediaId = jNetRootObj.getString("headPortrait");
				
				//用户昵称
				filterPic_nickname = jNetRootObj.getString("nickname");
				//签名
				filterPic_moodSign = jNetRootObj.getString("moodSign");
				//用户ID
				filterPic_userId = jNetRootObj.getString("userId");
				//公司主页
				homepage = jNetRootObj.getString("homepage");
				
				// "media" holds a JSON array encoded as a string, so it is parsed a second time.
				mediaJson = jNetRootObj.getString("media");
				JSONArray jsonArray = new JSONArray(mediaJson);
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					String strDetail = jsonObject.getString("mediaDetail");
					// A mediaDetail string shorter than 3 characters, such as "" or "{}", is
					// treated as empty and skipped.
					if (strDetail.length() < 3) {
						continue;
					}
					JSONObject json = jsonObject
							.getJSONObject("mediaDetail");
					mediaSequence = json.getString("sequence");
					// The sequence must be a decimal integer; it selects which background slot the
					// entry fills.
					int k = Integer.parseInt(mediaSequence);
					filterPic_id = jsonObject.getString("media_id");
					// For sequence "2", slot 2 gets the media id, imageUrlPrefix plus that id, the
					// "cover" flag and mode 1.
					if (k < 5) { // 过滤掉序号不小于5的数据
						BusinessCardBgPic bgPic = (BusinessCardBgPic) bgPicList
								.get(k);
						bgPic.setMediaId(filterPic_id);
						bgPic.setUrl(imageUrlPrefix + filterPic_id);
						bgPic.setSelected(jsonObject.getString("cover"));
						bgPic.setMode(1);
					}
				}
				setPicList(bgPicList);
			}// end if
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 用户昵称
		user_nickname.setText(filterPic_nickname);
		// 手机号
		tv_mobile.setText(mobile);
		// 公司主页
		tv_homepage.setText(homepage);
		// 签名
		tv_signer.setText(filterPic_moodSign);
		// Moves the cursor to the end of the signature, so typing continues after the existing
		// text.
		tv_signer.setSelection(tv_signer.getText().toString().length());
		// 头像
		if (!TextUtils.isEmpty(mediaId)) {
			// The avatar URL is built only when headPortrait is non-empty; otherwise the view
			// keeps its current image.
			filterPic_url = ApiUrls.downloadHeadPortraitUrl()
					+ "?signature=fromid:" + fromId + ",imsi:" + imsi + ",imei:"
					+ imei + ",token:" + token + "&mediaId=" + mediaId;
			// "&type=2" is added only for display; filterPic_url keeps the URL without it.
			String headUrl = filterPic_url + "&type=2";
			ImageCacheLoader.displayImageWithSize(mContext,
					headUrl,iv_user_icon,
					R.drawable.n_default_head_install);
		}
	}


	/**
	 * Returns the latest avatar path, homepage, signature and nickname to the calling screen under
	 * the keys below.
	 */
	private void returnResult() {
		//返回到调用页面刷新用户名
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("pic_path_", avatarPath);
		bundle.putString("homepage", homepage);
		bundle.putString("moodSign", filterPic_moodSign);
		bundle.putString("nickname", filterPic_nickname);
		intent.putExtras(bundle); 
		setResult(Activity.RESULT_OK,intent);
	}

	private void openImageSelector(){
		// The chosen image returns to onActivityResult under request code 108.
		ImageSelector.open(this, 108);
	}
	
	private void uploadAvatar(String path) {
		// Receives the path of the compressed copy made in onActivityResult.
		final HeadUploadExecutor avatarUploader = new HeadUploadExecutor(EditMyCardActivity.this, this,path);
		avatarUploader.start();

	}
	
	/**
	 * The executor takes fromid before the nickname, the reverse of this method's parameter order.
	 */
	private void updateCard(String filterPic_nickname, String fromid,
			String msg, String homepage) {
		CardSaveExecutor cardSaveThread = new CardSaveExecutor(EditMyCardActivity.this,this,
				fromid, filterPic_nickname, msg, homepage);
		cardSaveThread.start();
	}

	public final void showToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * These lifecycle hooks from BaseActivity are empty; all setup happens in initData.
	 */
	@Override
	public void initListeners() {
		
	}

	@Override
	public void loadData() {
		
	}

	@Override
	public void releaseData() {
		
	}

	@Override
	public void releaseListeners() {
		
	}

}
