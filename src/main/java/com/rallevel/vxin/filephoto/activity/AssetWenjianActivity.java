/*
 * Lists the folders of one post in a pull-to-refresh list and lets the user create folders, upload
 * files into them and delete them. On start it reads the post id from the intent, shows any cached
 * server reply, then asks the server for page one through a background task. A reply containing
 * "成功" is parsed from XML, whose body content holds a JSON array of folders, into folderList and a
 * fresh adapter. Each parse also refills the static selectedFolders list with id/name entries,
 * which the upload flow hands to CreateFolderActivity. An OK result from that screen, or resuming
 * after a first load, reloads page one.
 */
package com.rallevel.vxin.filephoto.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.bean.Body;
import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.common.bean.Header;
import com.rallevel.vxin.common.bean.Request;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.filephoto.adapter.FolderListAdapter;
import com.rallevel.vxin.filephoto.model.FileEntry;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.message.call.OfficeFileItem;
import com.rallevel.vxin.message.ui.FileDirSelectorActivity;
import com.rallevel.vxin.utils.ACache;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.XmlUtil;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.utils.commview.XListView.XListView.IXListViewListener;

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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AssetWenjianActivity extends BaseActivity implements IXListViewListener{
	private FolderListAdapter folderAdapter;
	static final String TAG = AssetWenjianActivity.class.getCanonicalName();
	XListView listView;
	
	private ACache cache;

	/**
	 * Holds PostData rows built by parseFolderList; it is created in initViews, so
	 * loadCachedFolders and any load must run after that.
	 */
	private List folderList;

	/**
	 * Sent as the body count, so one request asks for at most 100 folders.
	 */
	private int pageSize = 100;

	/**
	 * Offset handed to the request task; onFoldersLoaded treats 0 as a first-page load that
	 * replaces the list.
	 */
	private int loadOffset = 0; 

	String postId;

	private int totalPage = 0;

	private int currentPage = 1;

	/**
	 * Set to 6 in readIntentExtras rather than read from the intent; it goes into the request's to
	 * field and the cache key.
	 */
	int toType;

	private LinearLayout emptyView;

	private Button createFolderButton;

	private ProgressExecutor requestTask;

	private int lastLoadedCount;

	/**
	 * Compared with the live network state in onRefresh; the shown code keeps it at false.
	 */
	private boolean netEnabled=false;

	String netAddress;

	String netAddressUnused;

	/**
	 * Built by requestFolders and kept in package-visible fields next to requestXml; the request
	 * task itself receives only this activity, the context and the offset.
	 */
	String requestUrl;

	String requestXml;

	AdapterView.OnItemClickListener itemClickListener =new AssetItemClickListener(this);

	private PopupWindow addPopup;

	private Animation showAnimation;

	Animation hideAnimation;
	
	private String content;
	
	private String retCode;
	
	String creatorMobile;
	
	/**
	 * Set to this in initData; parseMediaList calls getDownloadUrl through it.
	 */
	private AssetWenjianActivity self;

	@Override
    public void onRefresh() {
        // With netEnabled at false, the two states differ only when the network is up, so a reload
        // starts only then; otherwise a no-network toast shows and the list keeps its rows.
        boolean nowState = NetUtil.isNetEnabled(mContext);
        if (netEnabled == nowState) {
            ToastUtils.toastShort(mContext, mContext.getString(R.string.no_network));
        } else {
        	// Emptied before the reload; parseFolderList refills it from the new reply.
        	selectedFolders.clear();
            loadOffset = 0; // 清零偏移量
            currentPage = 1;
            requestFolders(loadOffset);
        }
    }
	
	/**
	 * Pull-to-refresh is on and pull-to-load off, emptyView shows when the adapter has no rows,
	 * and the list gets a context menu for delete.
	 */
	private void initViews() {
		listView = (XListView) findViewById(R.id.comment_list);
		emptyView = (LinearLayout) findViewById(R.id.ll_no_file_view);
		createFolderButton = (Button) findViewById(R.id.b_create_folder);
		createFolderButton.setOnClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setEmptyView(emptyView);
		registerForContextMenu(listView);
		listView.setOnItemClickListener(itemClickListener);
		// Created here so it exists before loadCachedFolders runs in initData.
		folderList = new LinkedList();
		setTitleText("文件");
		rightImageMenu.setBackgroundResource(R.drawable.n_titlebar_add);
	}
	/**
	 * Empty because setPullLoadEnable(false) in initViews turns off the load-more gesture.
	 */
	@Override
	public void onLoadMore() {
	}

	@Override
	public void onResume() {
		// A non-null adapter means a first load already filled the list, so coming back from
		// another screen reloads page one; the first load itself comes from initData.
		if (folderAdapter!=null) {
			onRefresh();
		}
		super.onResume();
	}

	private void loadCachedFolders() {
		// 如果能获取到缓存数据,先显示缓存数据
		if (cache != null) {
			// The key joins post id, type and a fixed suffix, e.g. postId "42" and toType 6 give
			// "42&6dynamicForders"; cacheFolders writes under the same key.
			String folders = cache.getAsString(postId + "&" + toType
					+ "dynamicForders");
			// Only a cached reply that reported success is shown; an empty or failed one leaves
			// the list alone until the network reply arrives.
			if (!TextUtils.isEmpty(folders) && folders.contains("成功")) {
				folderList.clear();
				parseResponse(folders);
				folderAdapter = new FolderListAdapter(this.mContext, creatorMobile, this,
						folderList, DensityUtil.getwidth(mContext), postId);
				listView.setAdapter(folderAdapter);
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.n_activity_group_dynamic;
	}
	
	Dialog confirmDialog;// 删除确认对话框
	/**
	 * Shared static list of FileEntry id/name pairs for the folders in the last parsed reply; it
	 * is passed to CreateFolderActivity as the folder choices when uploading.
	 */
	public static List selectedFolders = new ArrayList();
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// The title-bar button toggles the popup and turns the icon to 135 degrees or back.
		case R.id.ll_right_image_menu:
			if (addPopup.isShowing()) {
				addPopup.dismiss();
				rightImageMenu.clearAnimation();
				rightImageMenu.startAnimation(hideAnimation);
			} else {
				addPopup.showAsDropDown(rightImageMenu, 0, 0);
				rightImageMenu.clearAnimation();
				rightImageMenu.startAnimation(showAnimation);
			}
			break;
		// The empty area of the popup layout closes it and turns the icon back.
		case R.id.ll_nothing_view:
			addPopup.dismiss();
			rightImageMenu.clearAnimation();
			rightImageMenu.startAnimation(hideAnimation);
			break;
		// The button in the empty view and the popup item both open NewFolderActivity with the
		// same post id, type and address; on return, onResume reloads once an adapter exists.
		case R.id.b_create_folder: {//创建文件夹
			Intent intent = new Intent(mContext, NewFolderActivity.class);
			intent.putExtra("postId", postId);
			intent.putExtra("toType", toType);
			intent.putExtra("netAddress", netAddress);
			startActivity(intent);
			break;
		}
		// Opens the file picker allowing up to 9 files; the choice returns to onActivityResult
		// under request code 100.
		case R.id.ll_upload_file: {//上传文件
			addPopup.dismiss();
			rightImageMenu.clearAnimation();
			rightImageMenu.startAnimation(hideAnimation);
			Intent intent = new Intent(mContext,FileDirSelectorActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("MAX_NUM", 9);
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
			break;
		}
		case R.id.ll_create_folder: {//创建文件夹
			addPopup.dismiss();
			rightImageMenu.clearAnimation();
			rightImageMenu.startAnimation(hideAnimation);
			Intent intent = new Intent(mContext, NewFolderActivity.class);
			intent.putExtra("postId", postId);
			intent.putExtra("toType", toType);
			intent.putExtra("netAddress", netAddress);
			startActivity(intent);
			break;
		}
		default:
			break;
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results are ignored, and super is called only for RESULT_OK.
		if (resultCode == RESULT_OK){
			switch (requestCode) {
			case 100:{//选择文件上传
				if(data!=null){
					List<OfficeFileItem> officeFileList = (ArrayList<OfficeFileItem>) data.getSerializableExtra("OfficeFileModel_List");
					List<FileModel> fileList = new ArrayList();
					// Each picked file's type is mapped to a media type code: 1 to 100, 2 to 101,
					// 3 to 102, 4 to 105, anything else to 100.
					for(int i=0;i<officeFileList.size();i++){
						int type ;
						switch (officeFileList.get(i).getType()) {
						case 1:{
							type=100;
						}
							break;
						case 2:{
							type=101;
						}
							break;
						case 3:{
							type=102;
						}
							break;
						case 4:{
							type=105;
						}
							break;
						default:
							type=100;
							break;
						}
						FileModel file = new FileModel(officeFileList.get(i).getPath(), type);
						// The detail is "type,name,size", e.g. "101,report.docx,2048", the
						// three-part form parseMediaList splits on commas; a name with a comma
						// gives more parts there and those fields stay unset.
						file.setMediaDetail(type+","+officeFileList.get(i).getName()+","+officeFileList.get(i).getSize());
						fileList.add(file);
					}
					// The chosen files and the current folder entries go to CreateFolderActivity
					// with canSelect true; its OK result arrives as request 101.
					Intent intent = new Intent(mContext, CreateFolderActivity.class);
					intent.putExtra("folderList", (ArrayList)selectedFolders);
					intent.putExtra("FileModel_list", (Serializable)fileList);
					intent.putExtra("postId", postId);
					intent.putExtra("toType", toType);
					intent.putExtra("canSelect", true);
					intent.putExtra("netAddress", netAddress);
					startActivityForResult(intent,101);
				}
				
			}
				break;
			case 101:
				// After an upload the folder entries, offset and page are reset and page one is
				// requested again.
				selectedFolders.clear();
				loadOffset = 0; // 清零偏移量
				currentPage = 1;
				requestFolders(loadOffset);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();
		// The position and the adapter come from the same list, so the row is the one
		// long-pressed.
		PostData folder = (PostData) listView.getAdapter().getItem(
				info.position);
		switch (item.getItemId()) {
		// 17 is the delete item added in onCreateContextMenu; the dialog's OK listener receives
		// the chosen folder.
		case 17:
			confirmDialog = DialogFactory.createConfirmDialog(mContext, "提示",
					"你确定要删除该文件夹吗？", "确定", "取消",
					new AssetWenjianDeleteOkListener(this,folder),
					new AssetWenjianDeleteCancelListener(this));
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		PostData folder = (PostData) listView.getAdapter().getItem(
				info.position);
		// Delete is offered only when the current user's mobile matches the folder's mobile or the
		// creatormobile passed in the intent.
		if (folder.getMobile().equals(AppConfig.getMobile(mContext)) || AppConfig.getMobile(mContext).equals(creatorMobile)) {
			menu.add(0, 17, 1, "删除文件夹");
		}
	}
	
	private void initAnimations() {
		// The "+" icon turns 135 degrees about its centre. setFillAfter keeps it turned until hideAnimation runs.
		showAnimation = new RotateAnimation(0, 135, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		showAnimation.setDuration(300);
		showAnimation.setFillAfter(true);
		// The literal 1 is the value of Animation.RELATIVE_TO_SELF, so this reverses showAnimation
		// about the same centre.
		hideAnimation = new RotateAnimation(135, 0, 1, 0.5f, 1, 0.5f);
		hideAnimation.setDuration(300);
		hideAnimation.setFillAfter(true);
	}
	
	@Override
	public void initData() {
		// The cache and post id form the cache key, the views and folderList must exist before
		// cached rows are shown, and the network reload follows so fresh data replaces the cached
		// copy.
		cache = ACache.get(this.mContext);
		self = this;
		netAddress = getIntent().getStringExtra("netAddress");
		// Without an address in the intent, the portal address from AppConfig serves all requests
		// and download links.
		if(netAddress==null)netAddress=AppConfig.getPortalNetAddress();
		readIntentExtras();
		initViews();
		loadCachedFolders();
		onRefresh();
		// The popup is built last; the clicks that use addPopup come only after initData returns.
		initAnimations();
		initPopup();
	}
	
	@Override
	public void initWidgets() {
		
	}
	
	@Override
	public void initListeners() {
		
	}
	
	public void initTitle() {
	
	}
	
	@Override
	public void onPrepare() {
	}
	
	/**
	 * 提取intent中的extra数据自己所用
	 */
	public void readIntentExtras() {
		toType = 6;
		postId = getIntent().getStringExtra("postId");
		creatorMobile = getIntent().getStringExtra("creatormobile");
	}
	/**
	 * 初始化PopupWindow
	 */
	public void initPopup() {
		addPopup = createPopup();
	
	}
	/**
	 * 创建PopupWindow
	 * 
	 * @return
	 */
	public PopupWindow createPopup() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View container = inflater.inflate(R.layout.n_add_dynamic_folder, null);
		LinearLayout uploadFile = (LinearLayout) container
				.findViewById(R.id.ll_upload_file);
		LinearLayout folderCreat = (LinearLayout) container
				.findViewById(R.id.ll_create_folder);
		LinearLayout nothing = (LinearLayout) container
				.findViewById(R.id.ll_nothing_view);
		uploadFile.setOnClickListener(this);
		folderCreat.setOnClickListener(this);
		nothing.setOnClickListener(this);
		// Full-screen and focusable, so the popup takes touches and the back key until dismissed.
		PopupWindow popup = new PopupWindow(container,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// A background drawable is set because on older platform versions a popup without one
		// ignores outside touches and the back key.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setContentView(container);
		popup.setAnimationStyle(R.style.dynamicWindowAnimation);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(new AssetWenjianDismissListener(this));
		return popup;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	}
	
	private void requestFolders(int offset) {
		// The request is an XML envelope: a header with the device signature and a millisecond
		// timestamp as message id, and a body with the post target, classify "1", count 100 and
		// the current page.
		requestUrl = XmlUtil.getUrlStrByNetAddress(netAddress, "getFolders");//连接
		String signature = XmlUtil.getSignatureValue(mContext);//验证信息
		String to = XmlUtil.getToStr(postId, toType);//请求id
		Header header = new Header();
		header.setSignature(signature);
		header.setMessageId(String.valueOf(System.currentTimeMillis()));
		Body bodyInfo = new Body();
		bodyInfo.setTo(to);
		bodyInfo.setclassify("1");
		bodyInfo.setCount(String.valueOf(pageSize));
		bodyInfo.setPage(String.valueOf(currentPage));
		Request request = new Request(header, bodyInfo);
		requestXml = XmlUtil.simpleobject2xml(request);
		String msg = "请求的url:" + requestUrl + "/n请求的String:" + requestXml;
		LogManager.logWithErrorFlag(TAG, "http/default", msg,false);
		// The task receives the offset so onFoldersLoaded can tell a first page from an appended
		// load; it runs without a progress dialog.
		requestTask = new AssetWenjianRequestTask(this,mContext,offset);
		requestTask.setShowProgressDialog(false);
		requestTask.start();
	}
	
	final ArrayList parseMediaList(String mediaArray) {
		ArrayList list = new ArrayList();
		try {
			// Empty input gives an empty list; malformed JSON is logged and also yields an empty
			// list, since the array constructor throws before any row is added.
			if (!TextUtils.isEmpty(mediaArray)) {
				JSONArray array = new JSONArray(mediaArray);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObj = (JSONObject) array.opt(i);
					PostMedia media = new PostMedia();
					String mediaDetail = jsonObj.optString("mediaDetail");
					if(!TextUtils.isEmpty(mediaDetail)){
						// Any number of parts other than three leaves type, name and detail unset.
						String[] mediaInfo = mediaDetail.split(",");
						if(mediaInfo.length==3){
							media.setType(mediaInfo[0]);
							media.setMediaName(mediaInfo[1]);
							media.setDetail(mediaInfo[2]);
						}
					}
					// mId "-1" keeps "-1"; with no type the id is ""; otherwise it becomes a
					// download link, e.g. mediaId "m9" ends the URL with "&mediaId=m9".
					media.setMediaId(jsonObj.optString("mId").equals("-1") ? "-1"
							: TextUtils.isEmpty(media.getType()) ? ""
									: self.getDownloadUrl("1",
											jsonObj.optString("mediaId")));
					list.add(media);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	final void onFoldersLoaded(String folders) {
		// The refresh header stops on every reply, and a reply without "成功" leaves the rows as
		// they were.
		listView.stopRefresh();
		if (folders.contains("成功")) {
			// On the first page the list is rebuilt and a new adapter replaces the old one.
			if (loadOffset == 0) {// 0 即首页
				folderList.clear();
				parseResponse(folders);
				folderAdapter = new FolderListAdapter(this.mContext, creatorMobile, this, folderList,
						DensityUtil.getwidth(mContext), postId);
				listView.setAdapter(folderAdapter);
			} else { // 加载更多
				// parseResponse appends to folderList, so the rows from lastLoadedCount to the end
				// are the new ones handed to the adapter.
				parseResponse(folders);
				// 获取最新加载的部分数据
				List newFloorCommentList = folderList.subList(lastLoadedCount,
						folderList.size());
				folderAdapter.addFolders(newFloorCommentList);
			}
		} 
	}
	
	final void cacheFolders(String folders) {
		// 缓存
		if (cache != null) {
			// Stores the raw reply text under the key loadCachedFolders reads, so the next start
			// can show it before the network answers.
			cache.put(postId + "&" + toType + "dynamicForders", folders);
		}
	}
	
	public String getDownloadUrl(String type, String mediaId) {
		Integer.parseInt(type);
		// Links use the same server address as the folder requests.
		String downLoadUrl = XmlUtil.getUrlStrByNetAddress(netAddress,
				"download");
		String signature = XmlUtil.getSignatureValue(this.mContext)
				+ "&officeNumber=" + AppConfig.getMobile(this.mContext)
				+ "&timestamp=" + "1417143704255" + "&mediaId=" + mediaId;
		// The other query values are appended after the signature value, giving
		// url?signature=<sig>&officeNumber=<mobile>&timestamp=...&mediaId=<id>.
		return downLoadUrl + "?signature=" + signature;
	}
	
	/**
	 * Only the root's element children named body are read; within each, retcode, totalPage and
	 * content are taken as text, and a later body overwrites earlier values.
	 */
	private void parseFolderList(Element element) {
		// Reset so a reply with no content tag adds no rows.
		content = null;
		NodeList nodeList = element.getChildNodes();
		int s = nodeList.getLength();
		for (int i = 0; i < s; i++) {
			final Node bodyElement = nodeList.item(i);
			if (!bodyElement.getNodeName().equals("body")
					|| bodyElement.getNodeType() != Node.ELEMENT_NODE)
				continue;
			NodeList bodyElements = bodyElement.getChildNodes();
			for (int j = 0; j < bodyElements.getLength(); j++) {
				final Node newNode = bodyElements.item(j);
				String nodeName = newNode.getNodeName();
				if (nodeName.equals("retcode")) {
					retCode = newNode.getTextContent();
				}
				if (nodeName.equals("totalPage")) {
					totalPage = Integer.parseInt(newNode.getTextContent());
				}
				if (nodeName.equals("content")) {
					content = newNode.getTextContent();
				}
			}
		}
		if (!TextUtils.isEmpty(content)) {
			// Cleared only when the reply has content, so an empty reply keeps the previous
			// entries.
			selectedFolders.clear();
			try {
				JSONArray array = new JSONArray(content);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobj = (JSONObject) array.opt(i);
					PostData folder = new PostData();
					// Server keys map onto PostData fields, and missing keys give "" from
					// optString; e.g. {"folderId":"3","folderName":"Docs"} gives a row with id "3"
					// and theme "Docs" plus FileEntry("3","Docs").
					folder.setPostId(jsonobj.optString("folderId"));
					folder.setPostTheme(jsonobj.optString("folderName"));
					folder.setTotalComent(jsonobj.optString("totalNum"));
					folder.setName(jsonobj.optString("creator"));
					folder.setMobile(jsonobj.optString("mobile"));
					folder.setCreateAt(jsonobj.optString("createAt"));
					folder.setPostMedia(jsonobj.optString("media"));
					folder.setSortOrder(0);
					folderList.add(folder);
					FileEntry folderEntry = new FileEntry(jsonobj.optString("folderId"),jsonobj.optString("folderName"));
					selectedFolders.add(folderEntry);
				}
			} catch (JSONException e) {
				// A JSONException stops the loop but keeps the rows and entries added before it.
				e.printStackTrace();
			}
		}
	}
	
	private void parseResponse(String responseStr) {
		// The success text is checked again here; folderList is not cleared, the caller does that
		// for a first page.
		if (responseStr.contains("成功")) {
			Document document = parseXml(responseStr);
			// Unparsable XML gives null and the list is left as is.
			if (document == null) {
				return;
			}
			Element rootElement = document.getDocumentElement();
			if (rootElement != null) {
				parseFolderList(rootElement);
			}
		}
	}
	
	/**
	 * Returns null after printing the stack trace on any configuration, parse or read failure.
	 */
	private Document parseXml(String xml) {
		Document document = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 禁止DOCTYPE声明，防止外部实体注入；解析器不支持时照常解析
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
			StringReader sr = new StringReader(xml);
			document = builder.parse(new InputSource(sr));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return document;
	}
}
