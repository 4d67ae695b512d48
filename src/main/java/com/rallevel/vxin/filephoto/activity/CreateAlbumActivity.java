/*
 * Lets the user name a new album and creates it on the server. Tapping the title-bar "确定" text
 * checks the network and a non-empty trimmed name, shows the progress dialog and sends a signed
 * "createFolder" XML request through CreateAlbumRequestTask. onCreateResponse parses the reply.
 * When the body's retcode is "0", it opens PhotoUploadActivity for the new folder and finishes;
 * any other outcome shows a failure toast. postId, toType and netAddress come from the calling
 * screen's intent.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.bean.Body;
import com.rallevel.vxin.common.bean.Header;
import com.rallevel.vxin.common.bean.Request;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.XmlUtil;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CreateAlbumActivity extends BaseActivity {

	private String TAG = CreateAlbumActivity.class.getCanonicalName();

	private String postId;

	private int toType;

	EditText albumNameEdit;

	private String netAddress;
	/**
	 * Created with the field, so it exists before initialize adds it to the name field.
	 */
	TextWatcher nameWatcher = new CreateAlbumTextWatcher(this);

	@Override
	public int getLayoutId() {
		return R.layout.n_dynamic_create_ablum;
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void initialize() {
		setupHeader();

		albumNameEdit = (EditText) findViewById(R.id.et_album_name);

		albumNameEdit.addTextChangedListener(nameWatcher);

		postId = getIntent().getStringExtra("postId");

		// toType defaults to 0 when the caller did not send it.
		toType = getIntent().getIntExtra("toType", 0);

		netAddress = getIntent().getStringExtra("netAddress");
		// Without a netAddress extra, the portal address from AppConfig is used.
		if (netAddress == null) {
			netAddress = AppConfig.getPortalNetAddress();
		}
	}

	/**
	 * 建立header
	 */
	private void setupHeader() {
		setTitleText("创建相册");

		rightImageMenu.setVisibility(View.GONE);

		rightTextMenu.setVisibility(View.VISIBLE);

		rightText.setText("确定");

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

	@Override
	public void onClickEvent(View v) {

		// Only the right-hand text menu, shown by setupHeader, starts the creation.
		if (v == rightTextMenu) {

			validateAndCreate();
		}

	}

	/**
	 * The checks run in a fixed order: network, then a name that is non-empty after trimming.
	 * Either failure shows a long toast, and no dialog or request follows.
	 */
	private void validateAndCreate() {
		if (!NetUtil.isNetEnabled(this)) {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		String folderName = albumNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(folderName)) {
			Toast.makeText(this, "请填写相册名称", Toast.LENGTH_LONG).show();
			return;
		}
		// getProgressDialog builds the dialog once and reuses it on later taps.
		progressDialog = getProgressDialog();
		progressDialog.show();
		sendCreateRequest();
	}

	private void sendCreateRequest() {
		int theToType = toType;
		String thePostId = postId;
		createUrl = XmlUtil.getUrlStrByNetAddress(netAddress, "createFolder");

		String signature = XmlUtil.getSignatureValue(mContext);

		String toStr = XmlUtil.getToStr(thePostId, theToType);
		Header h = new Header();
		h.setSignature(signature);
		h.setMessageId(String.valueOf(System.currentTimeMillis()));
		Body b = new Body();
		b.setTo(toStr);
		b.setclassify("0");
		b.setcreator(AppConfig.getUserName(this));
		// The version is always sent as "-1".
		b.setVersion("-1");
		// The name is sent trimmed, the same as it was checked.
		b.setFolderName(albumNameEdit.getText().toString().trim());

		Request request = new Request(h, b);
		String requestXml = XmlUtil.simpleobject2xml(request);
		// 请求报文带有签名，不写入日志
		logDebug(createUrl);
		CreateAlbumRequestTask requestTask = new CreateAlbumRequestTask(this,
				mContext, requestXml);
		requestTask.execute();
	}

	String createUrl;

	/**
	 * Empty text gives the failure toast. Text that does not parse as XML, or has no root, gives
	 * the same message through ToastUtils.
	 */
	final void onCreateResponse(String eString) {

		if (TextUtils.isEmpty(eString)) {

			Toast.makeText(this, "相册新建失败，请稍后再试", Toast.LENGTH_SHORT).show();
		} else {
			if ((eString == null) || (eString.length() == 0))
				return;
			Document doc = parseResponse(eString);
			Element root = (doc == null) ? null : doc.getDocumentElement();
			if (root != null) {
				handleCreateResponse(root);

			} else {
				ToastUtils.show(mContext, "相册新建失败，请稍后再试");
			}
		}
	}

	/**
	 * Returns null on any configuration, parse or IO error. External entities resolve to empty
	 * input.
	 */
	private Document parseResponse(String results) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		Document doc = null;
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
	 * Reads retcode, retmessage and FolderId, with a capital F, from the direct children of
	 * "body"; a missing node leaves "". For example, retcode "0" with FolderId "12" opens
	 * PhotoUploadActivity for folder "12". The folderName extra is the field's untrimmed text.
	 */
	private void handleCreateResponse(Element createElement) {
		String retcode = "";
		String retmessage = "";
		String createFolderId = "";
		NodeList childNodeList = createElement.getChildNodes();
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
						retcode = node1.getTextContent();
					}
					if (nodeName.equals("retmessage")) {
						retmessage = node1.getTextContent();
					}
					if (nodeName.equals("FolderId")) {
						createFolderId = node1.getTextContent();
					}
				}
			}
		}

		if ("0".equals(retcode)) {
			Toast.makeText(this, "相册新建成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(mContext, PhotoUploadActivity.class);
			intent.putExtra("postId", postId);
			intent.putExtra("toType", toType);
			intent.putExtra("folderId", createFolderId);
			intent.putExtra("folderName", albumNameEdit.getText().toString());
			intent.putExtra("back_title", "相册");
			intent.putExtra("netAddress", netAddress);
			startActivity(intent);
			// Finishing removes this screen, so going back from the upload screen skips it.
			finish();
		} else {
			// A failure logs the code and message, and shows only a generic toast to the user.
			Log.i(TAG, "相册新建失败，错误码：" + retcode + "，错误日志：" + retmessage);
			ToastUtils.show(mContext, "相册新建失败，请稍后再试");
		}
	}

	protected ProgressExecutor.DefaultProgressDialog progressDialog;

	final void logDebug(String msg) {
		Log.v("logcat", msg);
	}

	/**
	 * Built once. Back can cancel it, but touching outside cannot. The dismiss and key listeners
	 * are CreateAlbumDismissListener and CreateAlbumKeyListener, both given this activity.
	 */
	public ProgressExecutor.DefaultProgressDialog getProgressDialog() {
		if (this.progressDialog == null) {
			this.progressDialog = new ProgressExecutor.DefaultProgressDialog(this,
					R.style.loading_dialog, R.layout.loading_dialog);
			this.progressDialog.setCanceledOnTouchOutside(false);
			this.progressDialog.setCancelable(true);
			this.progressDialog
					.setOnDismissListener(new CreateAlbumDismissListener(this));

			this.progressDialog.setOnKeyListener(new CreateAlbumKeyListener(
					this));
		}
		return this.progressDialog;
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing is dismissed so that it is not left attached to the destroyed
		// activity.
		dismissProgressDialog();
		super.onDestroy();
	}

	protected void dismissProgressDialog() {
		if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
			this.progressDialog.dismiss();
	}
}
