/*
 * Creates a folder on the server from a name the user types, then moves to FileUploadActivity for
 * that folder. initView reads the post id, toType and net address from the intent and sets up a
 * title bar whose right menu acts as the confirm button. Tapping it checks the network and the
 * name, shows a progress dialog and sends an XML createFolder request through NewFolderCreateTask.
 * parseResponse takes the reply text, parses it into a DOM document and passes the root to
 * handleResponse, which reads the result code and the new folder id.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.bean.Body;
import com.rallevel.vxin.common.bean.Header;
import com.rallevel.vxin.common.bean.Request;
import com.rallevel.vxin.log.LogManager;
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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NewFolderActivity extends BaseActivity {
    EditText folderNameEdit;
    private String postId;
    private int toType;

    protected ProgressExecutor.DefaultProgressDialog progressDialog;
    static final String TAG = NewFolderActivity.class.getCanonicalName();
    String requestUrl;
    private String netAddress;

    /**
     * This watcher is attached to the name field in initView.
     */
    TextWatcher textWatcher = new NewFolderNameWatcher(this);

    /**
     * Looks only at direct children of the root that are elements named body, and inside them at
     * children named retcode, retmessage and FolderId. The root's own name is not checked, and if
     * several body elements appear, later values overwrite earlier ones. For example,
     * <r><body><retcode>0</retcode><FolderId>42</FolderId></body></r> yields retcode "0" and
     * folderId "42".
     */
    private void handleResponse(Element rootElement) {
        String retcode = "";
        String retmessage = "";

        String folderId = "";
        NodeList nl = rootElement.getChildNodes();

        for (int i = 0, len = nl.getLength(); i < len; i++) {
            Node node = nl.item(i);
            if ((node.getNodeName().equals("body") && node.getNodeType() == Node.ELEMENT_NODE)) {
                NodeList bodyNl = node.getChildNodes();
                for (int j = 0; j < bodyNl.getLength(); j++) {
                    Node innerNode = bodyNl.item(j);
                    String name = innerNode.getNodeName();

                    if (name.equals("retcode"))
                        retcode = innerNode.getTextContent();
                    if (name.equals("retmessage"))
                        retmessage = innerNode.getTextContent();
                    if (name.equals("FolderId")) {
                        folderId = innerNode.getTextContent();
                    }
                }
            }
        }

        // Only the exact string "0" counts as success; a missing retcode stays empty and takes the
        // failure branch.
        if (retcode.equals("0")) {
            Toast.makeText(this, "创建成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mContext, FileUploadActivity.class);
            intent.putExtra("postId", postId);
            intent.putExtra("toType", toType);
            intent.putExtra("folderId", folderId);
            // The name is read from the edit field again here, so it is untrimmed, while the
            // request sent the trimmed text.
            intent.putExtra("folderName", folderNameEdit.getText().toString());
            intent.putExtra("netAddress", netAddress);
            startActivity(intent);
            finish();
        } else {
            ToastUtils.show(mContext, "创建失败，请稍后再试");
            LogManager.logWithErrorFlag(TAG, "http/default", "创建失败，错误码：" + retcode + "，错误日志："
                    + retmessage, false);
        }

    }

    final void parseResponse(String response) {
        // Empty or null reply text shows the failure toast and stops before any parsing.
        if (TextUtils.isEmpty(response)) {
            Toast.makeText(this, "创建失败，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (response == null || response.length() == 0) {
            return;
        }
        Document doc = parseXml(response);
        // a response that could not be parsed yields no document
        if (doc == null) {
            Toast.makeText(this, "创建失败，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        Element rootElement = doc.getDocumentElement();
        if (rootElement != null) {
            handleResponse(rootElement);
        }
    }

    /**
     * Returns null on any configuration, parse or I/O error after printing the stack trace, and
     * parseResponse treats null as a failure. Entity references are left unexpanded in the tree it
     * builds.
     */
    private Document parseXml(String xmlstr) {
        Document document = null;
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setExpandEntityReferences(false);
        try {
            DocumentBuilder builder = f.newDocumentBuilder();
            StringReader sr = new StringReader(xmlstr);
            InputSource source = new InputSource(sr);
            document = builder.parse(source);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * rightMenuLayout is the confirm control; onClickEvent compares the clicked view against it.
     */
    private void initTitleBar() {
        setTitleText("创建文件夹");
        rightImageView.setVisibility(View.GONE);
        rightMenuLayout.setVisibility(View.VISIBLE);
        rightMenuText.setText("确定");
    }

    /**
     * The checks run in order: network first, then a non-blank name, where whitespace alone counts
     * as blank. Only after both pass is the dialog shown and the request sent.
     */
    private void validateAndCreate() {
        if (!NetUtil.isNetEnabled(this)) {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(folderNameEdit.getText().toString().trim())) {
            Toast.makeText(this, "请填写文件夹名称", Toast.LENGTH_LONG).show();
        } else {
            progressDialog = getProgressDialog();
            progressDialog.show();
            sendCreateRequest();
        }
    }

    private void sendCreateRequest() {
        String original = postId;
        int type = toType;

        // The URL is built from netAddress and the createFolder action name.
        requestUrl = XmlUtil.getUrlStrByNetAddress(netAddress, "createFolder");
        String signature = XmlUtil.getSignatureValue(mContext);
        String toId = XmlUtil.getToStr(original, type);

        Header header = new Header();
        header.setSignature(signature);
        // The message id is the current time in milliseconds, as text.
        header.setMessageId(System.currentTimeMillis() + "");

        Body body = new Body();
        body.setTo(toId);
        body.setclassify("1");
        body.setcreator(AppConfig.getUserName(this));
        // classify "1" and version "-1" are sent as fixed values.
        body.setVersion("-1");
        body.setFolderName(folderNameEdit.getText().toString().trim());

        Request request = new Request(header, body);

        String simpleobject2xml = XmlUtil.simpleobject2xml(request);
        // the request carries the signature, so only the url is logged
        LogManager.logWithErrorFlag(TAG, "http/default", requestUrl, false);

        // The task gets this activity, the context and the serialized request XML.
        NewFolderCreateTask networkService = new NewFolderCreateTask(this, mContext, simpleobject2xml);
        networkService.execute();
    }

    @Override
    public int getLayoutId() {
        return R.layout.n_dynamic_create_folder;
    }

    @Override
    public void handleMessage(Message msg) {
        
    }

    @Override
    public void initView() {
        initTitleBar();
        folderNameEdit = (EditText) findViewById(R.id.et_folder_name);
        folderNameEdit.addTextChangedListener(textWatcher);

        Intent intent = getIntent();
        postId = intent.getStringExtra("postId");
        // toType defaults to 0, and a missing net address falls back to the portal address.
        toType = getIntent().getIntExtra("toType", 0);
        netAddress = getIntent().getStringExtra("netAddress");

        if (netAddress == null){
            netAddress = AppConfig.getPortalNetAddress();
        }

    }

    @Override
    public void initListeners() {
        
    }

    @Override
    public void loadData() {
        
    }

    @Override
    public void refreshData() {
        
    }

    @Override
    public void releaseData() {
        
    }
    
    /**
     * Builds the dialog on first use and returns the same instance afterwards, so its listeners
     * are attached once. A touch outside does not dismiss it, but it is marked cancelable.
     */
    public ProgressExecutor.DefaultProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressExecutor.DefaultProgressDialog(this, R.style.loading_dialog,R.layout.loading_dialog);
             progressDialog.setCanceledOnTouchOutside(false);
             progressDialog.setCancelable(true);
             progressDialog.setOnDismissListener(new NewFolderDismissListener(this));
             progressDialog.setOnKeyListener(new NewFolderKeyListener(this));
        }
        return progressDialog;
    }
    
    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClickEvent(View view) {
        if (view == rightMenuLayout) {
            validateAndCreate();
        }
        
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a dialog that is still showing from outliving
        // the activity's window.
        dismissProgressDialog();
        super.onDestroy();
    }
}
