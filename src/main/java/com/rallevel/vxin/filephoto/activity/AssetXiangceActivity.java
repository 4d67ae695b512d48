/*
 * Shows the photo-album folders of one post in a pull-to-refresh list and lets the user add photos
 * or albums. On start, initialize first fills the list from the ACache copy of the last reply and
 * then sends a signed "getFolders" XML request through AssetXiangceRequestTask. A reply passed to
 * onFoldersLoaded is parsed from its XML "body" and the JSON "content" inside it. Each folder
 * becomes a PostData row for PhotoFolderAdapter and a FileEntry in the shared static folderList.
 * The title-bar button toggles a popup for uploading photos or creating an album. Picked images go
 * with folderList to CreatePicFolderActivity, and its OK result triggers onRefresh.
 */
package com.rallevel.vxin.filephoto.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.bean.Body;
import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.common.bean.Header;
import com.rallevel.vxin.common.bean.Request;
import com.rallevel.vxin.common.view.imageselector.util.ImageSelector;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.filephoto.adapter.PhotoFolderAdapter;
import com.rallevel.vxin.filephoto.model.FileEntry;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.ACache;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.XmlUtil;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.utils.network.NetWorkUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Implements the XListView listener so that pull-to-refresh calls onRefresh; onLoadMore is empty
 * because pull-load is switched off in initViews.
 */
public class AssetXiangceActivity extends BaseActivity implements
		XListView.IXListViewListener {
	/**
	 * Tag passed to LogManager when the request URL is logged.
	 */
	static final String TAG = AssetXiangceActivity.class.getCanonicalName();
	/**
	 * This list is static, so every instance shares it and it outlives the activity. It holds one
	 * FileEntry per parsed folder and is handed to CreatePicFolderActivity. onRefresh and a mode 0
	 * load clear it, and each parse appends to it.
	 */
	public static List folderList = new ArrayList();
	String netAddress;
	Context context;
	XListView folderListView;
	private LinearLayout emptyView;
	private Button createAlbumButton;
	private String retCode;

	private String contentJson;// 返回的相册json字符串
	private int loadMode = 0;// 加载模式：0，刷新；1，加载更多
	private int totalPages;
	private int page = 1;
	String postId;
	int toType;
	private ACache cache;
	private List folders;
	/**
	 * onFoldersLoaded passes folders.subList(startIndex, folders.size()) to the adapter in append
	 * mode, so this must not exceed folders.size() or subList throws IndexOutOfBoundsException.
	 */
	private int startIndex;
	/**
	 * Nothing in this class changes this from false, so onRefresh's equality test shows the
	 * no-network toast exactly when NetUtil.isNetEnabled returns false.
	 */
	private boolean netEnabledFlag = false;// 网络状态标识

	/**
	 * Sent as the "count" of every getFolders request, together with page.
	 */
	private int pageSize = 100;
	Dialog confirmDialog;
	private boolean canSelect = true;
	private PhotoFolderAdapter folderAdapter;
	private PopupWindow popupWindow;

	private Animation showAnimation;
	Animation hideAnimation;

	AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Set in initialize; parseMediaList calls buildDownloadUrl through it, so it is null until
	 * initialize has run.
	 */
	private AssetXiangceActivity self;
	String creatorMobile;

	/**
	 * The item-click listener is built here and keeps this activity; initViews attaches it to the
	 * list.
	 */
	public AssetXiangceActivity() {
		itemClickListener = new AssetXiangceItemClickListener(this);
	}

	/**
	 * Reads retcode, totalPage and content from the direct children of the root's "body" element,
	 * then turns the JSON array in content into rows. For example,
	 * [{"folderId":"7","folderName":"Trip"}] adds a PostData with postId "7" and theme "Trip", and
	 * adds FileEntry("7","Trip") to folderList. Missing keys become "" through optString.
	 * Malformed JSON is only printed, and objects added before the error stay in both lists.
	 */
	private void parseFolderList(Element folderElement) {
		// Cleared first so that a reply without a content node adds no rows, instead of re-parsing
		// the previous reply's JSON.
		contentJson = null;
		NodeList childNodeList = folderElement.getChildNodes();
		int numChildrens = childNodeList.getLength();
		for (int i = 0; i < numChildrens; i++) {
			Node node = childNodeList.item(i);
			if (node.getNodeName().equals("body")
					&& node.getNodeType() == Element.ELEMENT_NODE) {
				NodeList childNodeList1 = node.getChildNodes();
				for (int j = 0; j < childNodeList1.getLength(); j++) {
					Node node1 = childNodeList1.item(j);
					String nodeName = node1.getNodeName();
					if (nodeName.equals("retcode")) {
						retCode = node1.getTextContent();
					}
					if (nodeName.equals("totalPage")) {
						// A non-numeric totalPage throws NumberFormatException here, and this
						// method does not catch it.
						totalPages = Integer.parseInt(node1.getTextContent());
					}
					if (nodeName.equals("content")) {
						contentJson = node1.getTextContent();
					}
				}
			}
		}
		if (!TextUtils.isEmpty(contentJson)) {
			try {
				JSONArray array = new JSONArray(contentJson);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = (JSONObject) array.opt(i);
					PostData folder = new PostData();
					folder.setPostId(obj.optString("folderId"));
					folder.setPostTheme(obj.optString("folderName"));
					folder.setTotalComent(obj.optString("totalNum"));
					folder.setName(obj.optString("creator"));
					folder.setMobile(obj.optString("mobile"));
					folder.setCreateAt(obj.optString("createAt"));
					folder.setPostMedia(obj.optString("media"));
					folder.setSortOrder(0);
					folders.add(folder);
					FileEntry fElt = new FileEntry(obj.optString("folderId"),
							obj.optString("folderName"));
					folderList.add(fElt);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	String folderUrl;
	String requestXml;
	String netAddressParam;

	/**
	 * Builds the signed request for one page (page, pageSize) addressed to postId and toType. It
	 * keeps the URL and XML in the package fields folderUrl and requestXml, and starts the task
	 * with this activity, the context and the mode.
	 */
	private void requestFolders(int loadMode) {
		folderUrl = XmlUtil.getUrlStrByNetAddress(netAddress, "getFolders");
		String signature = XmlUtil.getSignatureValue(mContext);
		String toStr = XmlUtil.getToStr(postId, toType);
		Header h = new Header();
		h.setSignature(signature);
		// The message id is the current time in milliseconds.
		h.setMessageId(String.valueOf(System.currentTimeMillis()));
		Body b = new Body();
		b.setTo(toStr);
		b.setclassify("0");
		b.setCount(pageSize + "");
		b.setPage(page + "");
		Request request = new Request(h, b);
		requestXml = XmlUtil.simpleobject2xml(request);
		// 请求报文带有签名，不写入日志
		String logStr = "请求的url:" + folderUrl;
		LogManager
				.logWithErrorFlag(TAG, "http/default", logStr, false);
		ProgressExecutor executor = new AssetXiangceRequestTask(this,
				context, loadMode);

		// No progress dialog is shown; onFoldersLoaded ends the list's refresh header instead.
		executor.setShowProgressDialog(false);
		executor.start();
	}

	/**
	 * Turns a media JSON array into PostMedia items of type "1". An "mId" of "-1" keeps "-1" as
	 * the media id; otherwise the id becomes a download URL built from "mediaId". An empty string
	 * or malformed JSON yields an empty or partial list.
	 */
	final ArrayList parseMediaList(String mediaJson) {
		ArrayList medias = new ArrayList();
		if (!TextUtils.isEmpty(mediaJson)) {
			try {
				org.json.JSONArray array = new org.json.JSONArray(mediaJson);
				int numMedia = array.length();
				for (int i = 0; i < numMedia; i++) {
					JSONObject obj = (JSONObject) array.opt(i);
					PostMedia media = new PostMedia();
					media.setMediaName(obj.optString("mediaDetail"));
					media.setDetail(obj.optString("mediaDetail"));
					media.setType(1 + "");
					media.setMediaId(obj.optString("mId").equals("-1") ? "-1"
							: self.buildDownloadUrl(1 + "",
									obj.optString("mediaId")));
					medias.add(media);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return medias;
	}

	/**
	 * A reply without "成功" only stops the refresh header: the list is untouched. Mode 0 clears
	 * folders and folderList and builds a new adapter. Any other mode appends the folders
	 * parsed from startIndex onward.
	 */
	final void onFoldersLoaded(String eString) {
		// Runs before the success check, so the refresh header stops even when the reply is
		// rejected.
		folderListView.stopRefresh();
		if (!eString.contains("成功"))
			return;
		// Both lists are cleared before parsing because parseFolderList only appends.
		if (loadMode == 0) {
			folders.clear();
			folderList.clear();
			parseResponse(eString);
			// A fresh adapter over folders replaces the old one on every full load.
			folderAdapter = new PhotoFolderAdapter(context, creatorMobile, self,
					folders, DensityUtil.getwidth(context), canSelect, postId,
					toType);
			folderListView.setAdapter(folderAdapter);
		} else {
			parseResponse(eString);
			folderAdapter.addItems(this.folders
					.subList(this.startIndex, this.folders.size()));
		}
	}

	/**
	 * Needs "成功" somewhere in the text. A reply that XML cannot parse is dropped without any
	 * message.
	 */
	private void parseResponse(String results) {
		if (!results.contains("成功"))
			return;
		Document doc = buildDocument(results);
		if (doc == null)
			return;
		Element root = doc.getDocumentElement();
		if (root != null) {
			parseFolderList(root);
		}
	}

	/**
	 * Returns null on any configuration, parse or IO error. The entity resolver returns empty
	 * input, so external entities resolve to nothing.
	 */
	private Document buildDocument(String results) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			// 不加载外部实体
			db.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			StringReader sr = new StringReader(results);
			InputSource is = new InputSource(sr);
			doc = db.parse(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

	/**
	 * Uses the same key as loadFromCache. With postId "42" and toType 6, the key is
	 * "42&6dynamicPhoto".
	 */
	final void cacheResponse(String results) {
		if (cache != null) {
			cache.put(postId + "&" + toType + "dynamicPhoto", results);
		}
	}

	/**
	 * Creates folders, so it must run before loadFromCache and before any reply is parsed.
	 */
	private void initViews() {
		folderListView = (XListView) this.findViewById(R.id.comment_list);
		emptyView = (LinearLayout) this.findViewById(R.id.ll_no_photo_view);
		createAlbumButton = (Button) this.findViewById(R.id.b_create_album);
		createAlbumButton.setOnClickListener(this);

		folderListView.setXListViewListener(this);
		folderListView.setPullLoadEnable(false);
		folderListView.setPullRefreshEnable(true);
		// XListView shows emptyView whenever the adapter has no rows.
		folderListView.setEmptyView(emptyView);
		// Paired with unregisterForContextMenu in onDestroy.
		registerForContextMenu(folderListView);
		folderListView.setOnItemClickListener(itemClickListener);

		setTitleText("相册");
		
		rightImage.setBackgroundResource(R.drawable.n_titlebar_add);

		folders = new LinkedList();
	}

	/**
	 * Shows the last stored successful reply before the network answers. It clears folders but not
	 * folderList, so the parsed FileEntry items are added to whatever folderList already holds.
	 */
	private void loadFromCache() {
		if (cache != null) {
			String response = cache.getAsString(postId + "&" + toType
					+ "dynamicPhoto");
			if (!TextUtils.isEmpty(response) && response.contains("成功")) {
				folders.clear();
				parseResponse(response);
				folderAdapter = new PhotoFolderAdapter(context, creatorMobile, self, folders,
						DensityUtil.getwidth(context), canSelect, postId,
						toType);
				folderListView.setAdapter(folderAdapter);
			}
		}
	}

	/**
	 * Rotates the title-bar icon 135 degrees about its centre and back again in 300 ms. fillAfter
	 * keeps the end angle so the icon stays turned while the popup is open.
	 */
	private void initAnimations() {
		showAnimation = new RotateAnimation(0, 135, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		showAnimation.setDuration(300);
		showAnimation.setFillAfter(true);

		hideAnimation = new RotateAnimation(135, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		hideAnimation.setDuration(300);
		hideAnimation.setFillAfter(true);
	}

	@Override
	public int getLayoutId() {
		return R.layout.n_activity_group_dynamic;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * parseInt throws NumberFormatException when mediaType is not numeric. The result is the
	 * download address, then "?signature=" followed by the signature, the user's mobile as
	 * officeNumber, a fixed timestamp and the mediaId; for mediaId "m1" it ends with
	 * "&mediaId=m1".
	 */
	public String buildDownloadUrl(String mediaType, String mediaId) {
		// 媒体类型须为数字
		Integer.parseInt(mediaType);

		String nAddress = XmlUtil
				.getUrlStrByNetAddress(netAddress, "download");

		String signature = XmlUtil.getSignatureValue(mContext) + "&officeNumber="
				+ AppConfig.getMobile(mContext)
				+ "&timestamp=" + "1417143704255" + "&mediaId=" + mediaId;
		String downloadUrl = nAddress + "?signature=" + signature;
		return downloadUrl;
	}

	/**
	 * The order matters: extras and views must exist before the cache load, and the cached rows
	 * stay visible while the network request is pending.
	 */
	@Override
	public void initialize() {
		cache = ACache.get(mContext);
		context = this;
		self = this;
		// An absent extra falls back to the portal address from AppConfig.
		netAddress = getIntent().getStringExtra("netAddress");
		if(netAddress == null){
			netAddress = AppConfig.getPortalNetAddress();
		}
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		readIntentExtras();
		initViews();
		loadFromCache();
		requestFolders(0);
		initAnimations();
		initPopup();
	}

	public void readIntentExtras() {
		// toType is always 6 here, whatever the intent holds; this value is forwarded to the album
		// screens.
		toType = 6;
		postId = getIntent().getStringExtra("postId");
		creatorMobile = getIntent().getStringExtra("creatormobile");
	}

	public void initPopup() {
		popupWindow = createPopup();
	}

	/**
	 * Full-screen, focusable popup whose three areas all route to onClickEvent. ll_nothing_view
	 * fills the rest of the popup and dismisses it. A background drawable is set so that touches
	 * outside the popup can dismiss it.
	 */
	public PopupWindow createPopup() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindow = inflater.inflate(
				R.layout.n_add_dynamic_album, null);
		LinearLayout uploadPhoto = (LinearLayout) popupWindow
				.findViewById(R.id.ll_upload_photo);
		LinearLayout createAlbum = (LinearLayout) popupWindow
				.findViewById(R.id.ll_create_album);
		LinearLayout nothingView = (LinearLayout) popupWindow
				.findViewById(R.id.ll_nothing_view);
		uploadPhoto.setOnClickListener(this);
		createAlbum.setOnClickListener(this);
		nothingView.setOnClickListener(this);

		PopupWindow w = new PopupWindow(popupWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		w.setBackgroundDrawable(new BitmapDrawable());
		w.setContentView(popupWindow);
		w.setAnimationStyle(R.style.dynamicWindowAnimation);
		w.setFocusable(true);
		w.setOutsideTouchable(true);
		w.setOnDismissListener(new AssetXiangceDismissListener(this));
		return w;
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void releaseData() {
	}

	/**
	 * Results are handled only when they are RESULT_OK, and super is called only then. Request 100
	 * is the image selector started in onClickEvent: each path becomes FileModel(path, 1), and
	 * CreatePicFolderActivity opens only if at least one image was returned. Request 101 is that
	 * screen's result and reloads the list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
				List<String> list = data.getStringArrayListExtra("pic_list");
				List imageList = new ArrayList();
				for (int i = 0; i < list.size(); i++) {
					imageList.add(new FileModel(list.get(i),
							1));
				}
				if (list.size() > 0) {
					Intent intent2 = new Intent(context,
							CreatePicFolderActivity.class);
					
					// The cast holds because folderList is created as an ArrayList.
					intent2.putExtra("folderList",
							(ArrayList<FileEntry>) this.folderList);
					intent2.putExtra("FileModel_list", (Serializable) imageList);
					intent2.putExtra("postId", this.postId);
					intent2.putExtra("toType", this.toType);
					intent2.putExtra("canSelect", true);
					intent2.putExtra("netAddress", this.netAddress);
					startActivityForResult(
							intent2,
							101);
				}
				break;

			case 101:
				onRefresh();
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClickEvent(View v) {
		// The title-bar menu toggles the popup. Every popup action dismisses it and plays
		// hideAnimation, so the icon's angle stays in step with the popup.
		switch (v.getId()) {
		case R.id.ll_right_image_menu:
			if (this.popupWindow.isShowing()) {
				this.popupWindow.dismiss();
				this.rightImage.clearAnimation();
				this.rightImage.startAnimation(this.hideAnimation);
			} else {
				this.popupWindow.showAsDropDown(this.rightImageMenu, 0, 0);
				this.rightImage.clearAnimation();
				this.rightImage.startAnimation(this.showAnimation);
			}
			break;
		case R.id.ll_nothing_view:
			this.popupWindow.dismiss();
			this.rightImage.clearAnimation();
			this.rightImage.startAnimation(this.hideAnimation);
			break;
		case R.id.b_create_album:
			Intent intent3 = new Intent(this.mContext, CreateAlbumActivity.class);
			intent3.putExtra("postId", this.postId);
			intent3.putExtra("toType", this.toType);
			intent3.putExtra("netAddress", this.netAddress);
			startActivity(intent3);
			break;
		case R.id.ll_upload_photo:
			this.popupWindow.dismiss();
			this.rightImage.clearAnimation();
			this.rightImage.startAnimation(this.hideAnimation);
			ImageSelector.selectImages(this, 9, 100);
			break;
		case R.id.ll_create_album:
			this.popupWindow.dismiss();
			this.rightImage.clearAnimation();
			this.rightImage.startAnimation(this.hideAnimation);

			Intent intent2 = new Intent(this.mContext, CreateAlbumActivity.class);
			intent2.putExtra("postId", this.postId);
			intent2.putExtra("toType", this.toType);
			intent2.putExtra("netAddress", this.netAddress);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		PostData folder = (PostData) this.folderListView
				.getAdapter().getItem(info.position);
		switch (item.getItemId()) {
		// 17 is the id that onCreateContextMenu gives to the delete item. Without a network it
		// returns false before any dialog is built.
		case 17:
			if (!NetWorkUtil.isConnected(this.context)) {
				ToastUtils.toastShort(
						this.mContext,
						this.mContext
								.getString(com.clock.dudu.zsyw.R.string.no_network));
				return false;
			}
			this.confirmDialog = DialogFactory
					.createConfirmDialog(
							this.context,
							"提示",
							"你确定要删除该相册吗？",
							"确定",
							"取消",
							new AssetXiangceDeleteOkListener(this,
									folder),
							new AssetXiangceDeleteCancelListener(
									this));
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		PostData folder = (PostData) this.folderListView
				.getAdapter().getItem(info.position);
		// Delete is offered only when the user's mobile matches the folder's creator or the post's
		// creatorMobile.
		if ((folder.getMobile().equals(AppConfig.getMobile(context))) || (AppConfig.getMobile(context).equals(creatorMobile))) {
			menu.add(0, 17, 1, "删除相册");
		}
	}

	@Override
	protected void onDestroy() {
		unregisterForContextMenu(this.folderListView);
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		if(netEnabledFlag == NetUtil.isNetEnabled(context)){// 是否网络活动
			ToastUtils.toastShort(context, context.getString(R.string.no_network));
		}else{
			// folderList is cleared here as well as in a mode 0 load; folders keeps its rows until
			// the reply arrives.
			folderList.clear();
			loadMode = 0;
			page = 1;
			requestFolders(loadMode);
		}
	}

	@Override
	public void onResume() {
		// Refreshes only once an adapter exists, from the cache or a first successful load; before
		// that, initialize's own request fills the list.
		if (this.folderAdapter != null) {
			onRefresh();
		}
		super.onResume();
	}
}
