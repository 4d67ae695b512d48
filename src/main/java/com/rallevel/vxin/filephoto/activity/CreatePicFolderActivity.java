/*
 * Lets the user name a new photo album or add files to an existing one, shows the chosen files in
 * a grid and uploads them one request at a time. initData reads the file list, folder list and
 * target (postId, toType, folderId, netAddress) from the launching Intent, then builds the grid,
 * the default name and the folder drop-down. Pressing the right title menu runs submit: with no
 * folderId it first posts an XML createFolder request, and handleResponse/parseUploadResponse read
 * the returned FolderId into the shared folderId field before uploadPicture(0) starts. Each
 * uploadPicture call sends one file as a multipart POST and hands its index to
 * CreatePicFolderUploadCallback. fileModels, folderId, uploadResults and progressDialog are the
 * state shared along this path.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.rallevel.vxin.filephoto.adapter.PicGridAdapter;
import com.rallevel.vxin.filephoto.model.FileEntry;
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
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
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
 * 创建图片相册
 */
public class CreatePicFolderActivity extends BaseActivity implements
		View.OnClickListener{

	/**
	 * When true a fresh, unused album name is generated; when false the name passed in the Intent
	 * is shown instead.
	 */
	private boolean canSelect ;
	private String folderName ;
	private LinearLayout spinnerLayout ;
	/**图片网格容器 **/
	private MyGridView attachmentGrid ;
	private final int maxCount  = 9;
	PicGridAdapter attachmentAdapter;
	protected ProgressExecutor.DefaultProgressDialog progressDialog;
	String tag = CreatePicFolderActivity.class.getCanonicalName();
	/**
	 * FileModel items taken from the "FileModel_list" extra; both the grid and each upload index
	 * into this list.
	 */
	List fileModels = new ArrayList() ;
	EditText folderNameEdit ;
	private int toType ;
	private String postId ;

	/**
	 * Empty means the album must be created before uploading; parseUploadResponse overwrites it
	 * with the FolderId from the server.
	 */
	String folderId ;
	PopupWindow folderPopup ;
	private View popupView ;
	private ListView popupListView ;
	List folderMaps ;
	/**
	 * FileEntry items where getName is used as the folder id and getUrl as the folder name, as the
	 * popup map and getFolderNames read them.
	 */
	private List folderList = new ArrayList() ;
	private String netAddress;
	/**
	 * Read from the "isYuantu" extra; when true uploadPicture sends each file's own path and
	 * ignores filePathMap.
	 */
	private boolean isOriginal ;

	@Override
	public int getLayoutId() {
		return R.layout.activity_createpicfolder;
	}

	@Override
	public void initData() {
		initTitleBar();
		initViews();
		// The folder name field and the drop-down are only usable when a folder list was passed;
		// otherwise the field is disabled and the spinner hidden while keeping its layout space.
		if(getIntent().getSerializableExtra("FileModel_list") != null)
		{
			fileModels=(ArrayList) getIntent().getSerializableExtra("FileModel_list");

			prepareTaskPics(fileModels);
		}
		if(getIntent().getSerializableExtra("folderList") != null)
		{
			folderList = (ArrayList)getIntent().getSerializableExtra("folderList");
			folderNameEdit.setEnabled(true);
			spinnerLayout.setVisibility(View.VISIBLE);
		}else {
			folderNameEdit.setEnabled(false);
			spinnerLayout.setVisibility(View.INVISIBLE);
		}
		postId = getIntent().getStringExtra("postId");
		toType = getIntent().getIntExtra("toType",0);
		canSelect = getIntent().getBooleanExtra("canSelect",true);
		folderName = getIntent().getStringExtra("folderName");
		folderId = getIntent().getStringExtra("folderId");
		netAddress = getIntent().getStringExtra("netAddress");
		if(netAddress==null){
			netAddress = AppConfig.getPortalNetAddress();
		}
		isOriginal = getIntent().getBooleanExtra("isYuantu",false);
		// initFolderName runs before initFolderPopup because it inserts the generated name at
		// index 0 of folderList, and the popup rows are built from that list.
		initGrid();
		initFolderName() ;
		initFolderPopup() ;
	}

	@Override
	public void handleMessage(Message msg) {}

	private Handler handler = new CreatePicFolderHandler(this);

	public void initGrid() {
		attachmentGrid.setSelector(new ColorDrawable(0));
		// The adapter starts empty and gets the files through setFiles; the activity handler is
		// passed so grid events can reach this screen.
		attachmentAdapter = new PicGridAdapter(this, new ArrayList(), handler);
		attachmentGrid.setAdapter(attachmentAdapter);
		attachmentAdapter.setFiles(fileModels);
	}

	/*
	获取相册名称
	 */
	private List getFolderNames(){
		List folderNames = new ArrayList() ;
		for (FileEntry folder : (List<FileEntry>) folderList) {
			folderNames.add(folder.getUrl()) ;
		}
		return folderNames ;
	}

	private void initFolderName() {
		if(canSelect){
			String temp = DateFormatUtil.getTime() ;
			int i = 1 ;
			while(true){
				// Adds a numeric suffix until the name clashes with no existing album, e.g. a time
				// string already taken becomes time_1, then time_2; the suffix time is re-read
				// each pass.
				if(getFolderNames().contains(temp) ){
					temp = DateFormatUtil.getTime() + "_" + (i++) ;
				}else break ;
			}
			// The new entry has an empty id, so choosing it in the popup means no existing folder.
			folderList.add(0, new FileEntry("", temp)) ;
			folderNameEdit.setText(temp);
			folderNameEdit.setSelection(folderNameEdit.getText().toString().length()) ;
		}else {
			String name = folderName ;
			folderNameEdit.setText(name);
		}

		// The keyboard is hidden 100 ms after the text is set, on a Handler bound to the calling
		// thread.
		new Handler().postDelayed(new CreatePicFolderHideKeyboardRunnable(this), 100) ;
	}

	private void initViews() {
		folderNameEdit = (EditText) findViewById(R.id.et_text) ;
		attachmentGrid = (MyGridView) findViewById(R.id.gv_attchment) ;
		spinnerLayout = (LinearLayout) findViewById(R.id.ll_spinner) ;
		spinnerLayout.setOnClickListener(this);
		folderNameEdit.addTextChangedListener(new CreatePicFolderNameWatcher(this));
	}

	private void initTitleBar() {
		setTitleText("上传照片");
		rightImageMenu.setVisibility(View.GONE);
		rightTextMenu.setVisibility(View.VISIBLE);
		rightTextView.setText("完成");
	}

	private void initFolderPopup() {
		if(folderPopup == null)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.pic_file_listview, null);

			popupListView = (ListView) popupView.findViewById(R.id.lv_pic_list);
			folderMaps = new ArrayList();
			// Each row maps getName to "folderId" and getUrl to "folderName", matching the two
			// TextViews in file_spinner_item.
			for (int i = 0; i < folderList.size(); i++) {
				Map map = new HashMap();
				map.put("folderId", ((FileEntry) folderList.get(i)).getName());// 相册ID
				map.put("folderName", ((FileEntry) folderList.get(i)).getUrl());// 相册名
				folderMaps.add(map);
			}
			SimpleAdapter adapter = new SimpleAdapter(this, folderMaps,
					R.layout.file_spinner_item, new String[] { "folderId",
					"folderName" }, new int[] { R.id.tv_folder_id,
					R.id.tv_folder_name });
			popupListView.setAdapter(adapter);

			// Height is 50dp per row, capped at half the screen and then rounded down to whole
			// rows; e.g. 150px rows, a 1920px screen and 10 folders give 1500px total, a 960px
			// cap, 6 full rows and 900px.
			int oneItemHeight = DensityUtil.dip2px(50, this);
			int totalHeight = oneItemHeight * folderMaps.size();
			int maxHeight = DensityUtil.getheight(this) / 2;
			int realHeight = Math.min(totalHeight, maxHeight);
			if(realHeight < totalHeight){
				int exactItemCount = maxHeight / oneItemHeight;
				realHeight = exactItemCount * oneItemHeight;
			}

			folderPopup = new PopupWindow(popupView, DensityUtil.getwidth(this),
					realHeight, true);
		}
		// These settings run on every call, even when the popup already exists, and the item
		// listener is re-attached each time.
		folderPopup.setFocusable(true);
		folderPopup.setOutsideTouchable(true);
		folderPopup.setBackgroundDrawable(new BitmapDrawable());

		popupListView.setOnItemClickListener(new CreatePicFolderItemClickListener(this));
	}

	@Override
	public void onShowLoading() {}

	@Override
	public void onHideLoading() {}

	@Override
	public void onEmpty() {}

	@Override
	public void onRetry() {}
	
	/**
	 * Created once and reused; touching outside does not close it, but the back key can, and the
	 * dismiss and key listeners handle that.
	 */
	public  ProgressExecutor.DefaultProgressDialog getProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressExecutor.DefaultProgressDialog(
					this, R.style.loading_dialog , R.layout.loading_dialog);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog.setOnDismissListener(new CreatePicFolderDismissListener(this));
			progressDialog.setOnKeyListener(new CreatePicFolderKeyListener(this));
		}
		return progressDialog;
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	String createFolderUrl ;
	private void submit() {
		// Checks run in order: network, non-empty trimmed album name, then at least one file; the
		// first failure shows a toast and nothing is sent.
		if(!NetUtil.isNetEnabled(this)){

			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();

			return ;
		}
		if(TextUtils.isEmpty(folderNameEdit.getText().toString().trim()))
		{
			Toast.makeText(this, "相册名称不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if(fileModels.size() > 0)
		{
			progressDialog = getProgressDialog();
			progressDialog.show();
			// Result list is reset so results from an earlier submit are not mixed in.
			uploadResults.clear() ;
			// Without a folderId the album is created first and uploading starts from the
			// response; otherwise the first file goes straight to the existing folder.
			if(TextUtils.isEmpty(folderId))	requestCreateFolder() ;
			else uploadPicture(0) ;
		}else {
			Toast.makeText(this, "图片不能为空", Toast.LENGTH_LONG).show();
		}
	}

	private void requestCreateFolder() {
		int toType = this.toType ;
		String postId = this.postId ;
		createFolderUrl = XmlUtil.getUrlStrByNetAddress(netAddress,"createFolder") ;
		String signature = XmlUtil.getSignatureValue(mContext);
		String to = XmlUtil.getToStr(postId,toType) ;
		Header header = new Header();
		header.setSignature(signature);
		// The current time in milliseconds serves as the message id.
		header.setMessageId(System.currentTimeMillis()+"");

		Body body = new Body();
		body.setTo(to);
		// classify "0" and version "-1" are sent as fixed values with the trimmed album name and
		// the current user as creator.
		body.setclassify("0");
		body.setcreator(AppConfig.getUserName(this));
		body.setVersion("-1");
		body.setFolderName(folderNameEdit.getText().toString().trim());

		Request request = new Request(header, body);
		String requeststr = XmlUtil.simpleobject2xml(request);
		logDebug(createFolderUrl+"\n"+" requestStr="+requeststr);
		// The XML string is posted by CreatePicFolderPostTask; its reply is expected to go through
		// handleResponse.
		new CreatePicFolderPostTask(this,this, requeststr).execute() ;
	}

	private void upload(RequestParams params, String uploadHost , final int index) {
		Log.e("uploadHost", uploadHost);
		// Each call creates its own HttpUtils; the callback receives the index so it knows which
		// file the reply belongs to.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, uploadHost,params, new CreatePicFolderUploadCallback(this, index));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.ll_right_text_menu:
			submit() ;
			break;
		case R.id.ll_spinner:
			if(folderPopup != null){
				if(folderPopup.isShowing()) {
					folderPopup.dismiss();
				}	else {
					folderPopup.showAsDropDown(spinnerLayout, 0, 0);
				}
			}
			break;
		}
	}

	private void prepareTaskPics(List FilesLoad) {
		String filepath = AppConfig.DIRECTORY +"/TaskPic/";
		new File(filepath).mkdirs();
		new ThumbnailLoadThread(this,FilesLoad).start();
	}

	ArrayList uploadResults = new ArrayList();
	/**
	 * Walks only the "body" element children of the root, picking up retcode, retmessage and
	 * FolderId; missing elements leave retcode empty, which counts as failure.
	 */
	private void parseUploadResponse(Element response) {
		String retcode = "", retmessage = "";
		NodeList cnl = response.getChildNodes();
		for (int i = 0; i < cnl.getLength(); i++) {
			Node cn = cnl.item(i);
			if (cn.getNodeName().equals("body")
					&& cn.getNodeType() == Node.ELEMENT_NODE) {
				NodeList dnl = cn.getChildNodes();
				for (int j = 0; j < dnl.getLength(); j++) {
					Node dn = dnl.item(j);
					String name = dn.getNodeName();
					if (name.equals("retcode"))
						retcode = dn.getTextContent();
					if (name.equals("retmessage"))
						retmessage = dn.getTextContent();
					if(name.equals("FolderId")) folderId = dn.getTextContent();
				}
			}
		}
		// Only retcode "0" goes on, starting the upload at the first file with the folderId just
		// read.
		if (retcode.equals("0")) {
			uploadPicture(0) ;

		} else {
			//失败
			ToastUtils.show(mContext, "上传失败，请稍后再试");
			Log.i(tag, "上传失败，错误码：" + retcode + "，错误日志：" + retmessage);
			return;
		}
	}

	Map filePathMap = new HashMap() ;
	/**
	 * Returns the mapped path when filePathMap has an entry for this path, otherwise the path
	 * itself.
	 */
	private String mapFilePath(String path) {
		return filePathMap.containsKey(path)?(String)filePathMap.get(path):path ;
	}

	void uploadPicture(int index) {
		String signature = XmlUtil.getSignatureValue(mContext);
		// The signature is extended with the user's mobile and the current time before being
		// placed in the upload URL query.
		signature += "&toUser=type:"+"2"+",id:"+AppConfig.getMobile(mContext);
		signature += "&timestamp="+System.currentTimeMillis();
		String uploadHost = XmlUtil.getUrlStrByNetAddress(netAddress,"upload");
		uploadHost += "?signature="+signature;
		int size = fileModels.size();

		int filetype = ((FileModel)fileModels.get(index)).getFileType() ;
		// 文档类文件统一按类型 5 上传，其余保持原类型
		int type = filetype;
		// Types 100 to 104 are all sent as type 5; any other file type, e.g. 1 for a picture, is
		// sent unchanged.
		switch(filetype){
		case 100 : 
		case 102 :
		case 104 :
			type = 5 ;
			break ;
		case 101 : 
		case 103 : type = 5 ;
		}

		RequestParams requestParams = new RequestParams();
		// The part is always labelled image/jpeg; the mapped path is used unless original images
		// were requested.
		requestParams.addBodyParameter("attach[0]", isOriginal?new File(((FileModel)fileModels.get(index)).getFilePath()):new File(mapFilePath(((FileModel)fileModels.get(index)).getFilePath())),"image/jpeg");
		requestParams.addBodyParameter("type", String.valueOf(type));
		// The folder id is only sent when one is known.
		if(!TextUtils.isEmpty(folderId))requestParams.addBodyParameter("FolderId", folderId);
		// mediaDetail is the file name after the last "/", e.g. /sdcard/a/b.jpg gives b.jpg; a
		// path with no "/" gives lastIndexOf -1, so the whole path is sent.
		requestParams.addBodyParameter("mediaDetail",((FileModel)fileModels.get(index)).getFilePath().substring(((FileModel)fileModels.get(index)).getFilePath().lastIndexOf("/")+1));
		upload(requestParams,uploadHost,index);
	}

	/**
	 * An empty response shows a toast. XML that fails to parse yields no document; then a failure
	 * toast is shown and the loading dialog is closed.
	 */
	final void handleResponse(String response) {
		if (TextUtils.isEmpty(response)) {
			Toast.makeText(this, "操作返回为空", Toast.LENGTH_SHORT).show();
		} else if ((response != null) && (response.length() != 0)) {
			Document doc = parseXml(response);
			Element root = doc != null ? doc.getDocumentElement() : null;
			// A parsed root goes on to parseUploadResponse, which either starts the upload or
			// reports failure.
			if (root != null) {
				parseUploadResponse(root);
			} else {
				ToastUtils.show(mContext, "上传失败，请稍后再试");
				dismissProgressDialog();
			}
		}
	}

	private Document parseXml(String xml) {
		DocumentBuilder builder;
		Document doc = null;
		// 创建文档解析器工厂。
		DocumentBuilderFactory dbfctry = DocumentBuilderFactory.newInstance();
		try {
			// 禁止 DOCTYPE 声明，防止外部实体注入
			dbfctry.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性时忽略
		}
		// Any parse or configuration error is printed and null is returned, which handleResponse
		// treats as a failed upload.
		try {
			builder = dbfctry.newDocumentBuilder();
			StringReader sr = new StringReader(xml);
			InputSource is = new InputSource(sr);
			doc = builder.parse(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}
	final void logDebug(String log){
		Log.v("logcat", log);
	}

	protected void openFile(int i, FileModel file,  List FileModels)
	{
		if (file != null) {
			// Type 1 opens the photo viewer over the whole list at position i with downloading
			// off; types 100 to 102 open the single file through FileUtils; other types do
			// nothing.
			switch (file.getFileType()) {
			case 1:
				List list0 = new ArrayList();

				for (FileModel fileModel : (List<FileModel>) FileModels) {
					PicModel piceModel = new PicModel();
					// Each local path serves as both the large and the small picture URL.
					piceModel.setPic_url_B(fileModel.getFilePath());
					piceModel.setPic_url_S(fileModel.getFilePath());
					list0.add(piceModel);
				}
				Intent intent0 = new Intent(CreatePicFolderActivity.this, PhotoActivity.class);
				intent0.putExtra("piclist", (Serializable) list0);
				intent0.putExtra("can_download", false);
				intent0.putExtra("bottom_layout", 1);
				intent0.putExtra("CurrentItem", i);
				startActivity(intent0);
				break;
			case 100:  
				FileUtils.openFile(new File(file.getFilePath()), CreatePicFolderActivity.this); 
				break;
			case 101:
				FileUtils.openFile(new File(file.getFilePath()), CreatePicFolderActivity.this); 
				break;
			case 102:
				FileUtils.openFile(new File(file.getFilePath()), CreatePicFolderActivity.this); 
				break;
			default:
				break;
			}
		}
	}

	protected void openItem(int position)
	{
		// position is an index into fileModels, the same list shown in the grid.
		FileModel file = (FileModel)fileModels.get(position);
		if (file != null) {
			openFile(position,file, fileModels);
		}
	}
}
