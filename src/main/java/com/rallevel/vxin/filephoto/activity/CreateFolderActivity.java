/*
 * Shows the files passed in the launching Intent in a grid, proposes a folder name, and on confirm
 * either creates a server folder and then uploads the files, or uploads straight into an existing
 * folder. initData reads the Intent extras, then builds the grid adapter, the folder name and the
 * folder popup. onClickEvent sends the submit button to submitCreate, which checks the network,
 * the name and the file list, shows the progress dialog, and calls sendCreateRequest when folderId
 * is empty or uploadFile(0) when it is set. sendCreateRequest sends an XML request through
 * CreateFolderRequestTask; handleResult and parseResponse read the reply, store the returned
 * folderId and start uploadFile(0) when retcode is "0". The shared fields folderId, fileModels,
 * progressDialog and the credentials read in submitCreate link these steps, so sendCreateRequest
 * and uploadFile rely on submitCreate having run first.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.bean.Body;
import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.common.bean.Header;
import com.rallevel.vxin.common.bean.Request;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.contacts.ContactUrls;
import com.rallevel.vxin.filephoto.adapter.PicGridAdapter;
import com.rallevel.vxin.filephoto.model.FileEntry;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DateFormatUtil;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.XmlUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 创建文件夹Activity
 */
public class CreateFolderActivity extends BaseActivity implements View.OnClickListener {
	static final String TAG = CreateFolderActivity.class.getCanonicalName();

	/**
	 * Read from the "toType" extra with default 5, and passed with postId to XmlUtil.getToStr to
	 * build the body's to field.
	 */
	private int toType;
	/**
	 * Empty or null means the folder must be created before uploading; otherwise it comes from the
	 * Intent or from the FolderId in the create reply and is sent with every upload.
	 */
	String folderId;
	/**
	 * Defaults to true; when true a fresh time-based name is generated, otherwise the folderName
	 * extra is shown as it is.
	 */
	private boolean canSelect;
	private String folderName;
	List folderMaps;
	/**
	 * One map per folder entry, backing the SimpleAdapter of the popup list.
	 */
	EditText folderNameEdit;
	private MyGridView attachmentGrid;
	private ListView folderListView;
	private LinearLayout spinnerLayout;
	PopupWindow folderPopup;
	private View popupView;
	/**
	 * Folder entries from the "folderList" extra; their getUrl values serve as names, and a
	 * generated name is put at index 0 when canSelect is true.
	 */
	private List folderModels = new ArrayList();
	ArrayList uploadedFiles = new ArrayList();
	/**
	 * Files to upload from the "FileModel_list" extra; the grid shows them, uploadFile indexes
	 * into them and submitCreate refuses an empty list.
	 */
	List fileModels = new ArrayList();

	private final int maxCount = 9;

	private String imsi; // 设备IMSI号
	private String imei; // 设备IMEI号
	private String mobile;
	private String postId;
	private String token;
	private String netAddress;

	protected ProgressExecutor.DefaultProgressDialog progressDialog;

	/**
	 * Handed to PicGridAdapter.
	 */
	private Handler handler = new CreateFolderHandler(this);

	/**
	 * Set on each create request from netAddress and written to the log.
	 */
	String requestUrl;

	public CreateFolderActivity() {
		super();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_createfolder;
	}

	@Override
	public void initData() {
		// initViews must run before the extras are applied, because the enable and visibility
		// calls below use folderNameEdit and spinnerLayout.
		initTitleBar();
		initViews();
		// The cast needs the extra to be an ArrayList, or a ClassCastException is thrown.
		if (getIntent().getSerializableExtra("FileModel_list") != null) {
			fileModels = (ArrayList) getIntent().getSerializableExtra("FileModel_list");
		}

		// Without a folder list the name field is disabled, the spinner hidden and folderModels
		// stays an empty list.
		if (getIntent().getSerializableExtra("folderList") != null) {
			folderModels = (ArrayList) getIntent().getSerializableExtra("folderList");
			folderNameEdit.setEnabled(true);
			spinnerLayout.setVisibility(View.VISIBLE);
		} else {
			folderNameEdit.setEnabled(false);
			spinnerLayout.setVisibility(View.INVISIBLE);
		}

		netAddress = getIntent().getStringExtra("netAddress");

		if (netAddress == null) {
			netAddress = AppConfig.getPortalNetAddress();
		}
		postId = getIntent().getStringExtra("postId");
		toType = getIntent().getIntExtra("toType", 5);
		canSelect = getIntent().getBooleanExtra("canSelect", true);
		folderName = getIntent().getStringExtra("folderName");
		folderId = getIntent().getStringExtra("folderId");

		// Order matters: initAdapter needs fileModels, and initFolderName adds the generated name
		// to folderModels before initSpinner builds the popup rows, so that name becomes the first
		// row.
		initAdapter();
		initFolderName();
		initSpinner();
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void initListener() {
	}

	@Override
	public void loadData() {
	}

	@Override
	public void refreshView() {
	}

	@Override
	public void onRelease() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_back:// 返回
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.ll_right_text_menu:
			submitCreate();
			break;
		case R.id.ll_spinner:
			// The popup is built in initSpinner during initData; it opens 5 dp below the spinner
			// or closes if already open.
			if (folderPopup != null) {
				if (folderPopup.isShowing()) {
					folderPopup.dismiss();
				} else {
					folderPopup.showAsDropDown(spinnerLayout, 0, DensityUtil.dip2px(5, this));
				}
			}
			break;
		default:
			break;
		}
	}

	// 初始化标题栏
	private void initTitleBar() {
		setTitle("上传文件");
		titleLeftView.setVisibility(View.GONE);
		titleRightView.setVisibility(View.VISIBLE);
		titleRightText.setText("完成");
	}
	
	// 初始化界面
	private void initViews() {
		folderNameEdit = (EditText) findViewById(R.id.et_text);
		attachmentGrid = (MyGridView) findViewById(R.id.gv_attchment);
		spinnerLayout = (LinearLayout) findViewById(R.id.ll_spinner);
		spinnerLayout.setOnClickListener(this);

		folderNameEdit.addTextChangedListener(new CreateFolderTextWatcher(this));
	}

	/** 初始化选中图片的适配器 */
	public void initAdapter() {
		attachmentGrid.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除GridView点击的背景

		// The adapter starts with an empty list; setFiles then gives it the incoming files.
		attachmentAdapter = new PicGridAdapter(this, new ArrayList(), handler);
		attachmentGrid.setAdapter(attachmentAdapter);
		attachmentAdapter.setFiles(fileModels);
	}

	PicGridAdapter attachmentAdapter;

	// 初始化弹窗
	private void initSpinner() {
		// The popup and its rows are built only once; the focus, touch and item-click settings
		// below are applied on every call.
		if (folderPopup == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = layoutInflater.inflate(
					R.layout.pic_file_listview, null);
			folderListView = (ListView) popupView.findViewById(R.id.lv_pic_list);
			folderMaps = new ArrayList();
			for (int i = 0; i < folderModels.size(); i++) {
				Map item = new HashMap();
				item.put("folderId", ((FileEntry) folderModels.get(i)).getName());
				item.put("folderName", ((FileEntry) folderModels.get(i)).getUrl());
				folderMaps.add(item);
			}

			SimpleAdapter adapter = new SimpleAdapter(this, folderMaps, R.layout.file_spinner_item,
					new String[] { "folderId", "folderName" }, new int[] { R.id.tv_folder_id,
							R.id.tv_folder_name });
			folderListView.setAdapter(adapter);
			// 弹窗高度不超过屏幕一半，且取整到整行
			int itemHeight = DensityUtil.dip2px(50, this);
			// Example: with 50 dp rows at 100 px and 12 folders, viewHeight is 1200 px; on a 1920
			// px screen half is 960, and 960 / 100 * 100 gives 900 px, nine whole rows.
			int viewHeight = itemHeight * folderMaps.size();
			int showHeight = viewHeight;
			int screenHeight = DensityUtil.getheight(this);
			if (viewHeight > screenHeight / 2) {
				showHeight = screenHeight / 2;
				showHeight = showHeight / itemHeight * itemHeight;
			}
			// Full screen width. PopupWindow needs the background drawable set below for outside
			// touches to dismiss it on older platform versions.
			folderPopup = new PopupWindow(popupView,
					DensityUtil.getwidth(this), showHeight, true);

		}
		folderPopup.setFocusable(true);
		folderPopup.setOutsideTouchable(true);
		folderPopup.setBackgroundDrawable(new BitmapDrawable());

		folderListView
				.setOnItemClickListener(new CreateFolderItemClickListener(this));
	}

	// 初始化文件名
	private void initFolderName() {
		// If the current time string is already a folder name, suffixes are tried in turn: T_1,
		// then T_2, and so on until unused. getTime is called again on each try, so the base can
		// change between tries.
		if (canSelect) {
			String time = DateFormatUtil.getTime();
			List fileNames = collectFolderNames();
			int existCount = 1;
			while (fileNames.contains(time)) {
				time = DateFormatUtil.getTime() + "_" + existCount;
				existCount++;
			}

			// The new entry has an empty first field and the name as its url, matching what
			// collectFolderNames compares against.
			folderModels.add(0, new FileEntry("", time));

			folderNameEdit.setText(time);
			// Puts the cursor at the end of the name.
			folderNameEdit.setSelection(folderNameEdit.getText().toString().length());
		} else {
			String fileName = folderName;
			folderNameEdit.setText(fileName);
		}

		// Runs the keyboard runnable 100 ms later, after the layout has settled.
		new Handler().postDelayed(new CreateFolderHideKeyboardRunnable(this), 100);
	}

	/**
	 * Collects getUrl of each folder entry; these are the existing names that initFolderName
	 * checks the generated name against.
	 */
	private List collectFolderNames() {
		List result = new ArrayList();

		for (Iterator i$ = folderModels.iterator(); i$.hasNext();) {
			FileEntry folder = (FileEntry) i$.next();
			result.add(folder.getUrl());
		}

		return result;
	}

	protected void onItemClick(int index) {
		// index must lie within fileModels, or get throws IndexOutOfBoundsException.
		FileModel fileModel = (FileModel) fileModels.get(index);
		if (fileModel != null)
			openFileByType(index, fileModel, fileModels);
	}

	protected void openFileByType(int index, FileModel fileModel, List fileModels) {
		if (fileModel == null) {
			return;
		}
		// Type 1 opens the image viewer over every file in the list, with both picture URLs set to
		// the local path and CurrentItem at index; types 100, 101 and 102 go to
		// FileUtils.openFile; other types do nothing.
		switch (fileModel.getFileType()) {
		case 1:
			ArrayList<PicModel> piclist = new ArrayList<PicModel>();
			for (FileModel model : (List<FileModel>) fileModels) {
				PicModel pModel = new PicModel();
				pModel.setPic_url_B(model.getFilePath());
				pModel.setPic_url_S(model.getFilePath());
				piclist.add(pModel);
			}
			Intent intent = new Intent(this, PhotoActivity.class);
			intent.putExtra("piclist", piclist);
			intent.putExtra("can_download", false);
			intent.putExtra("bottom_layout", 1);
			intent.putExtra("CurrentItem", index);
			startActivity(intent);
			break;
		case 100:
			FileUtils.openFile(new File(fileModel.getFilePath()), this);
			break;
		case 102:
			FileUtils.openFile(new File(fileModel.getFilePath()), this);
			break;
		case 101:
			FileUtils.openFile(new File(fileModel.getFilePath()), this);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void submitCreate() {
		// Checks run in order: network, non-blank name, then at least one file. Credentials are
		// read only after the first two pass.
		if (!NetUtil.isNetEnabled(this)) {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
			return;
		}

		if (TextUtils.isEmpty(folderNameEdit.getText().toString().trim())) {
			Toast.makeText(this, "文件夹名称不能为空", Toast.LENGTH_LONG).show();
			return;
		}

		mobile = AppConfig.getMobile(this);
		imsi = AppConfig.getIMSI(this);
		imei = AppConfig.getIMEI(this);
		token = AppConfig.getToken(this);

		// The dialog is shown before either branch. With no folderId the folder is created first,
		// and the upload starts from the reply.
		if (this.fileModels.size() > 0) {
			progressDialog = getProgressDialog();
			progressDialog.show();
			uploadedFiles.clear();
			if (TextUtils.isEmpty(folderId)) {
				sendCreateRequest();
			}else {
				uploadFile(0);
			}
		} else {
			Toast.makeText(this, "图片不能为空", Toast.LENGTH_LONG).show();
			return;
		}
	}

	private void sendCreateRequest() {
		// Uses the mobile, imsi, imei and token fields, which submitCreate fills, so this must be
		// called after it.
		int toType = this.toType;
		String contactid = this.postId;
		requestUrl = XmlUtil.getUrlStrByNetAddress(netAddress,
				"createFolder");
		String signature = XmlUtil.getSignatureValue(mobile, imsi, imei, token);
		String to = XmlUtil.getToStr(contactid, toType);

		Header header = new Header();
		header.setSignature(signature);
		// The current millisecond time serves as the message id.
		header.setMessageId(System.currentTimeMillis() + "");// 消息唯一标志

		Body body = new Body();
		body.setTo(to);
		// The folder is sent with classify "1", version "-1" and the name trimmed, the same as it
		// was checked.
		body.setclassify("1");
		body.setcreator(AppConfig.getUserName(this));
		body.setVersion("-1");
		body.setFolderName(folderNameEdit.getText().toString().trim());
		String requestStr = XmlUtil.simpleobject2xml(new Request(header, body));
		LogManager.logWithErrorFlag(TAG,
						"http/default", "请求地址："+ requestUrl + "\n requestStr=" + requestStr,
						false);
		// The XML string is handed to CreateFolderRequestTask, with this activity passed as both
		// of its first two arguments.
		new CreateFolderRequestTask(this,this,requestStr).execute();

	}

	/**
	 * 获取进度对话框
	 */
	public ProgressExecutor.DefaultProgressDialog getProgressDialog() {
		// Built once and reused across submits; the back key can cancel it but outside touches
		// cannot.
		if (progressDialog == null) {
			progressDialog = new ProgressExecutor.DefaultProgressDialog(this,
					R.style.loading_dialog, R.layout.loading_dialog);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog
					.setOnDismissListener(new CreateFolderDismissListener(this));
			progressDialog
					.setOnKeyListener(new CreateFolderKeyListener(this));
		} 
		return progressDialog;
	}

	/**
	 * Does nothing when the dialog was never built or is already hidden.
	 */
	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	void uploadFile(int index) {
		String url = ContactUrls.buildUploadUrl(mContext, netAddress);
		int mimeType = ((FileModel) fileModels.get(index)).getFileType();
		// Types 100 to 105 are all sent as 5; for example 103 is posted as "5", while type 1 stays
		// "1".
		if ((mimeType == 100) || (mimeType == 102) || (mimeType == 104) || (mimeType == 101) || (mimeType == 103) || (mimeType == 105))
			mimeType = 5;

		RequestParams params = new RequestParams();
		
		// Each request carries one file as part "attach[0]", labelled image/jpeg; the index goes
		// on to the callback with the request.
		params.addBodyParameter("attach[0]", new File(((FileModel) fileModels.get(index)).getFilePath()),
	    "image/jpeg");
		params.addBodyParameter("type", String.valueOf(mimeType));
		// FolderId is added only when known; after a successful create it holds the id from the
		// reply.
		if(!TextUtils.isEmpty(folderId)){
			params.addBodyParameter("FolderId", folderId);
		}
		params.addBodyParameter("mediaDetail", ((FileModel) fileModels
				.get(index)).getMediaDetail());

		postUpload(params, url, index);
	}

	/**
	 * 创建文件夹结果
	 * 
	 * @param responseText
	 */
	final void handleResult(String responseText) {
		// An empty reply shows a toast and goes no further.
		if (TextUtils.isEmpty(responseText)) {
			Toast.makeText(this, "创建失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		if ((responseText == null) || (responseText.length() == 0)) {
			return;
		}

		// parseXml returns null on any parse error; then a failure toast is shown, the loading
		// dialog is closed and no upload starts.
		Document doc = parseXml(responseText);
		Element root = doc == null ? null : doc.getDocumentElement();

		if (root != null) {
			parseResponse(root);
		} else {
			ToastUtils.show(mContext, "创建失败，请稍后再试");
			dismissProgressDialog();
		}
	}

	/**
	 * retCode starts as "", so a reply with no retcode counts as a failure.
	 */
	private void parseResponse(Element root) {
		String retCode = "";
		String retMessage = "";
		NodeList rootNodes = root.getChildNodes();

		for (int i = 0; i < rootNodes.getLength(); i++) {
			Node node = rootNodes.item(i);
			// Only element children named body are read. If several
			// body elements are present, the last value of each field wins.
			if ((!node.getNodeName().equals("body")) || (node.getNodeType() != Node.ELEMENT_NODE))
				continue;
			NodeList nodes = node.getChildNodes();
			for (int j = 0; j < nodes.getLength(); j++) {
				Node data = nodes.item(j);
				String nodeName = data.getNodeName();
				if (nodeName.equals("retcode")) {
					retCode = data.getTextContent();
				}
				if (nodeName.equals("retmessage")) {
					retMessage = data.getTextContent();
				}
				// Overwrites the field, so the uploadFile(0) call below sends the new id.
				if (nodeName.equals("FolderId")) {
					folderId = data.getTextContent();
				}
			}
		}
			
		// Example: a body with retcode 0 and a FolderId starts the upload at file 0; retcode 1
		// gives a toast and logs the code with retmessage.
		if (retCode.equals("0")) {
			uploadFile(0);
		} else {
			ToastUtils.show(mContext, "创建失败，请稍后再试");
			LogManager.logWithErrorFlag(TAG,
					"http/default", "创建失败，错误码：" + retCode + "，错误日志："
							+ retMessage, false);
		}
	}
	
	private void postUpload(RequestParams params, String url, int index) {
		// Logs the upload URL first, then posts the multipart params with a new HttpUtils;
		// CreateFolderUploadCallback gets this activity and the file index.
		LogManager.logWithErrorFlag(TAG, "upload",
				"上传请求地址：" + url, false);
		HttpUtils httpUtils =new HttpUtils();
		httpUtils.send(	HttpRequest.HttpMethod.POST, url, params,	new CreateFolderUploadCallback(this,index));
	}

	/**
	 * Returns the parsed document, or null when building the parser, parsing or reading fails;
	 * each failure is printed and not rethrown.
	 */
	private Document parseXml(String xmlStr) {
		Document doc = null;
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		try {
			// 禁止DOCTYPE声明，防止外部实体注入
			builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException pce) {
			// 解析器不支持该特性时按默认方式解析
		}
		// A new factory and builder are made on each call, and the string is read through a
		// StringReader.
		try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			StringReader read = new StringReader(xmlStr);
			InputSource source = new InputSource(read);
			doc = builder.parse(source);
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (SAXException se) {
			se.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

	
}
