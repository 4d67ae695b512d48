/*
 * Edits a list of up to six cover pictures, shown as a grid of slots and a slide-show preview.
 * initView reads the list from the intent and normalises it with refreshPicList. That method drops
 * empty slots, gives the slide show a copy and appends one empty slot while fewer than six remain.
 * A picture coming back through onActivityResult goes to uploadPic, which fills the selected slot
 * with the local path and starts UploadCardPicTask. parseResponse stores messageId, retcode and
 * retmessage from an XML reply into fields. onBackPressed returns the list and the refresh flag to
 * the caller.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.message.utils.BitmapHelp;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 编辑用户封面图片界面.
 * 
 */
public class EditCoverActivity extends BaseActivity implements
		View.OnClickListener   {
	private String mobile;
	private Context context;
	String imei;
	String imsi;
	String token;
	String userMobile;
	private String messageId;
	String retCode;
	private String retMessage;
	/**
	 * Picture slots. After refreshPicList the last entry may be an empty slot whose media id is
	 * "".
	 */
	ArrayList<BusinessCardBgPic> pics = new ArrayList<BusinessCardBgPic>();
	String unusedText;

	private GridView coverGrid;
	private CardSlideShowView slideShow;
	private ArrayList slidePics ;
	CardBgPicAdapter coverAdapter;
	int currentIndex = 0;
	/**
	 * The slot the next upload fills; uploadPic copies it into currentIndex.
	 */
	int selectedIndex = 0;

	Boolean isCompany;
	private Boolean isAsset;
	private String companyCode;
	private Boolean isPostType;
	private Boolean isAssetType;
	/**
	 * They stay "0" unless a result for request 1027 carries a coordinate.
	 */
	String longitude = "0";
	String latitude = "0";
	BitmapUtils bitmapUtils;
	BitmapDisplayConfig loadingConfig;
	BitmapDisplayConfig coverConfig;
	String picType = "0";
	String toId = "";
	Boolean changedFlag;

	/**
	 * Returned to the caller as isNeedRefresh.
	 */
	boolean needRefresh = false;

	String tempPath;
	String tempUrl;

	/**
	 * Starts a DeletePicTask for the slot at position.
	 */
	void downloadPic(int position){
		DeletePicTask task = new DeletePicTask(EditCoverActivity.this, EditCoverActivity.this, position);
		task.start();
	}

	/**
	 * Opens PhotoActivity on a one-picture list built from the slot's URL, used for both sizes,
	 * starting at item 0 with download turned off.
	 */
	void previewPic(int position){
		ArrayList picList = new ArrayList();
		PicModel picModel=new PicModel() ;
		String url=pics.get(position).getUrl();
		picModel.setPic_url_B(url);
		picModel.setPic_url_S(url);
		picList.add(picModel);

		Intent intent = new Intent(EditCoverActivity.this,PhotoActivity.class);
		intent.putExtra("piclist", picList);
		intent.putExtra("can_download", false);
		intent.putExtra("bottom_layout",1);
		intent.putExtra("CurrentItem", 0);//当前选择的第一张图

	    startActivity(intent);
	}


		private Handler handler = new Handler();
		
		/**
		 * Each lookup takes the first matching element. If one is missing, the
		 * NullPointerException is caught and the later fields keep their previous values. For
		 * example, a reply without retcode sets messageId but leaves retCode and retMessage
		 * unchanged. getBytes uses the platform default charset.
		 */
		final void parseResponse(String xml) {
			System.out.println("xml=" + xml);
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// 不展开实体引用
			factory.setExpandEntityReferences(false);
			// documentBuilder创建dom解析
			DocumentBuilder builder;
			try {
				builder = factory.newDocumentBuilder();
				// 得到Document模型
				Document document = builder
						.parse(new ByteArrayInputStream(xml.getBytes()));
				// 获取Document的根元素
				Element root = document.getDocumentElement();
				// 得到messageID
				NodeList message = root
						.getElementsByTagName("messageId");
				Element mId = (Element) message.item(0);
				messageId = mId.getTextContent() + "";
				System.out.println("messageId:" + messageId);
				// 得到body元素
				NodeList nodes = root
						.getElementsByTagName("body");
				Element body = (Element) nodes.item(0);

				// 得到retCode
				NodeList retCodeNode = body
						.getElementsByTagName("retcode");
				Element code = (Element) retCodeNode.item(0);

				retCode = code.getTextContent() + "";
				// 得到retMessage
				NodeList retMessageNode = body
						.getElementsByTagName("retmessage");
				Element msg = (Element) retMessageNode.item(0);
				retMessage = msg.getTextContent() + "";

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

		}


	/**
	 * 上传图片.
	 * 
	 * @param path
	 *            图片路径.
	 */
	private void uploadPic(String path) {

		currentIndex = selectedIndex;
		// Setting a non-empty media id means refreshPicList and setPics no longer treat this slot
		// as empty.
		pics.get(currentIndex).setUrl(path);
		pics.get(currentIndex).setMediaId("sd_temp");
		// Index 5 is the sixth and last slot, so no new empty slot follows it. Example: uploading
		// into index 2 of three slots leaves 4 slots, the last one empty.
		if(currentIndex<5){
			BusinessCardBgPic bcPic2 = new BusinessCardBgPic();
			bcPic2.setMode(0);
			bcPic2.setMediaId("");
			bcPic2.setUrl("");
			bcPic2.setSelected("n");
			pics.add(bcPic2);
		}
		// The grid is refreshed before the upload starts, so the local path shows at once.
		coverAdapter.notifyDataSetChanged();
		ProgressExecutor task = new UploadCardPicTask(
				EditCoverActivity.this, EditCoverActivity.this, path);
		task.setShowProgressDialog(false);
		task.start();

	}

	/**
	 * Iterating backwards keeps the indices of unvisited slots valid while empty slots are
	 * removed. Example: 3 pictures plus 1 empty slot become 3 pictures; the slide show gets those
	 * 3, then an empty slot is appended again, giving 4. With 6 pictures no empty slot is added.
	 */
	private void refreshPicList(){
		if(pics != null && pics.size() != 0){
			for(int i=pics.size()-1 ; i>=0 ; i--){
				if(StringUtil.isEmpty(pics.get(i).getMediaId())){
					pics.remove(pics.get(i));
				}
			}
			// Collections.copy needs a destination at least as long as the source, so the new list
			// is pre-sized with nulls. The copy shares the same BusinessCardBgPic objects.
			slidePics = new ArrayList(Arrays.asList(new BusinessCardBgPic[pics.size()]));
			Collections.copy(slidePics, pics);
			slideShow.setPics(slidePics);
			if (pics != null && pics.size() < 6) {
				BusinessCardBgPic bcPic = new BusinessCardBgPic();
				bcPic.setMode(0);
				bcPic.setMediaId("");
				bcPic.setUrl("");
				bcPic.setSelected("n");
				pics.add(bcPic);
			}
		}else{
			// With no pictures the list holds one empty slot. The slide show receives it, but
			// setPics leaves it out of its picModels.
			BusinessCardBgPic bcPic = new BusinessCardBgPic();
			bcPic.setMode(0);
			bcPic.setMediaId("");
			bcPic.setUrl("");
			bcPic.setSelected("n");
			pics.add(bcPic);
			slidePics = new ArrayList(Arrays.asList(new BusinessCardBgPic[pics.size()]));
			Collections.copy(slidePics, pics);
			slideShow.setPics(slidePics );
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_cover;
	}

	@Override
	public void handleMessage(Message msg) {
		
	}

	@Override
	public void initView() {
		setTitleText("个人封面");
		findViewById(R.id.iv_right_image_option).setVisibility(View.GONE);
		slideShow = (CardSlideShowView)findViewById(R.id.iv_user_cover_pic);
		bitmapUtils = BitmapHelp.getBitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.n_photo_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_photo_default);
		loadingConfig = new BitmapDisplayConfig();
		coverConfig = new BitmapDisplayConfig();
		loadingConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		// Both configs decode at RGB_565 and are capped at the screen size; they differ only in
		// the drawable shown while loading or after a failure.
		loadingConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(this));
		coverConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		coverConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(this));
		loadingConfig.setLoadingDrawable(getResources().getDrawable(R.drawable.photo_filter_image_empty));
		loadingConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.photo_filter_image_empty));
		coverConfig.setLoadingDrawable(getResources().getDrawable(R.drawable.business_card_pic_default));
		coverConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.business_card_pic_default));
		context = this;
		mobile = AppConfig.getMobile(context);
		imsi = AppConfig.getIMSI(context);
		imei = AppConfig.getIMEI(context);
		token = AppConfig.getToken(context);
		userMobile = AppConfig.getMobile(context);
		Intent intent = getIntent();
		isCompany = intent.getBooleanExtra("isCompany", false);
		isPostType = intent.getBooleanExtra("isPostType", false);
		isAsset = intent.getBooleanExtra("isAsset", false);
		isAssetType = intent.getBooleanExtra("isAssetType", false);
		toId = intent.getStringExtra("toid");
		// refreshPicList uses slideShow, so it must run after slideShow is looked up above.
		pics = intent.getParcelableArrayListExtra("listPic");
		refreshPicList();
        Log.v("logcat", "companyCode="+companyCode);
			// Whatever toid the intent carried is replaced by the user's own mobile number, and
			// picType is fixed at "0".
			toId = userMobile;
			picType = "0";


		coverGrid = (GridView) findViewById(R.id.business_card_conver_list);
		// The adapter is created after refreshPicList, so the grid sees the normalised list.
		coverAdapter = new CardBgPicAdapter(EditCoverActivity.this,
				EditCoverActivity.this);
		coverGrid.setAdapter(coverAdapter);
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvents() {
		
	}
	@Override
	public void registerObservers() {

	}

	@Override
	public void unregisterObservers() {

	}

	/**
	 * 接收剪裁完成的回调图片路径.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 101 returns the path under "pic_path".
		if (requestCode == 101  && resultCode == RESULT_OK) {
			if(data!=null){
				String path = data.getExtras().getString("pic_path");
				Log.e("剪裁返回图片1...",path);
				uploadPic(path);
			}
		} else if (requestCode == 1027 &&resultCode == RESULT_OK){
			Bundle rece_bu = data.getExtras();
			String path=rece_bu.getString("mapImageUrl");
			Log.e("logcat", "剪裁地图图片="+path);
			String xy = rece_bu.getString("coordinate");
			//获取经纬度
			if(xy==null || "".equals(xy)){
				longitude = "0";
				latitude = "0";
			}else{
				// Turning "|" into "&" lets both separators split the same way: "116.4|39.9" gives
				// longitude "116.4" and latitude "39.9".
				xy=xy.replace("|", "&");
				String[] str = xy.split("&");
				longitude = str[0];
				latitude = str[1];
			}
			Log.d("logcat", "coordinate="+xy+";longitude="+longitude+";latitude="+latitude);
			uploadPic(path);
		}
	}

	@Override
	public void onBackPressed() {
		// The result is always RESULT_OK and includes any trailing empty slot in listPic.
		Intent intent = new Intent();
		Bundle updData = new Bundle();
		updData.putBoolean("isNeedRefresh",needRefresh);
		updData.putParcelableArrayList("listPic", pics);
		intent.putExtras(updData);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	public void onClickEvent(View v) {
		
	}



}
