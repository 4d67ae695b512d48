/*
 * Shows a business card for a person or a company and offers call, SMS, chat, save, share and edit
 * actions on it. onCreate works out whose card this is from the intent: a Record extra or the
 * isMyself flag sets contactNumber. It then shows any locally stored card XML and starts
 * background tasks for fresher data. The parse methods write the shared string fields.
 * refreshViews and refreshCompanyViews copy those fields into the views. Background pictures live
 * in a six-slot bgPics list: each parse rebuilds the list, fills slots from the card's "media"
 * JSON array, and lists the filled slots in selectedIndices for the slideshow. Server JSON for a
 * person is kept in ACache under "synchroPersonalCard&" plus the number, where fetchCard reads it
 * back.
 */
package com.rallevel.vxin.contacts.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.base.BaseActivity2;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.contacts.bean.LocalCardStore;
import com.rallevel.vxin.contacts.calllog.ContactsQuery;
import com.rallevel.vxin.contacts.calllog.RefreshRecordDao;
import com.rallevel.vxin.contacts.store.ContactInserter;
import com.rallevel.vxin.contacts.ui.CompanyContactsActivity;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.personcenter.activity.EditMyCardActivity;
import com.rallevel.vxin.thrid.WebGuideActivity;
import com.rallevel.vxin.utils.ACache;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.message.utils.BitmapHelp;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.PopupWindowUtils;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.utils.ScreenUtils;
import com.rallevel.vxin.utils.ShareUtils;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 名片显示界面
 */
public class CardShowActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Slideshow that receives the filled background slots, in slot order, from refreshBgPics.
     */
    private CardSlideShowView bgSlideShow;

    CircleImageView avatarView;
    private TextView nameView;
    private TextView phoneView;
    private ImageView wifiIcon;

    private TextView usernameView;
    private TextView deptView;
    private LinearLayout companyInfoLayout;
    private LinearLayout usernameLayout;
    private LinearLayout deptLayout;

    private TextView signatureView;
    private TextView homepageView;
    private LinearLayout homepageLayout;
    private LinearLayout signatureLayout;
    private LinearLayout personInfoLayout;

    LinearLayout installedLayout;
    private LinearLayout actionLeftInstalled;
    private LinearLayout actionCenterInstalled;
    private LinearLayout actionRightInstalled;

    LinearLayout notInstalledLayout;
    private LinearLayout actionLeftNotInstalled;
    private LinearLayout actionCenterNotInstalled;
    private LinearLayout actionRightNotInstalled;

    private LinearLayout myselfLayout;
    private LinearLayout editFrontButton;
    private LinearLayout editCoverButton;
    private LinearLayout editCoverFmButton;

    private ImageView optionIcon;

    /**
     * Length of the last parsed media array, set by each of the three media loops.
     */
    private int mediaCount;

    /**
     * Six BusinessCardBgPic slots indexed by picture sequence. initDefaultPics replaces it with a
     * fresh list, and it is replaced again by the list returned from the cover editor (request
     * 101).
     */
    private ArrayList bgPics;
    private int index = 0;

    /**
     * Set from header/messageId by each XML parser.
     */
    String messageId = "";
    /** Last card reply from the server. */
    String mood = "";
    /**
     * Parsers read the card fields only when this equals "0".
     */
    private String retCode = "";
    private String retMessage = "";
    /**
     * JSON array text from the body's target element; only its first element is used as the card.
     */
    private String target = "";
    private String signature = "", company = "";
    String name = ""; // 名字
    private String userId = "";
    private String nickname = ""; // 昵称
    private String homepage = ""; // 主页
    private String post = ""; // 职位
    private String media = ""; // 图片列表

    private String type = "";
    private String companyCode = "";

    String companyId = "";
    private String introduction = "";
    private String emailAddr = "";
    private String fax = "";
    private String address = "";
    String portraitUrl;
    private String timestamp;
    String headPortrait;
    private String userName, remark = "";
    private String department;

    /**
     * The device owner's number from AppConfig. It goes into the download URL signatures and is
     * one half of the refresh-record key in fetchCard.
     */
    String mobile = "";
    String imsi;
    String imei;
    String token;

    /**
     * Number whose card is shown. It is the key for cardStore, the ACache entry, the refresh
     * record, the local contact lookup and the call/SMS actions.
     */
    String contactNumber = "";

    String phone = "";// 企业的号码取得联系电话

    /**
     * Download URL prefix; each picture URL is this string with the item's media_id appended.
     */
    private String mediaUrlPrefix = "";
    private String message = "";

    private BitmapUtils bitmapUtils;
    private BitmapDisplayConfig bitmapConfig;

    private ArrayList tempPics = new ArrayList();

    private String html5Url = "";
    /**
     * Slot indices that received media during the last parse. Duplicates are removed through a
     * HashSet, and the list is sorted before display.
     */
    private ArrayList selectedIndices = new ArrayList();

    LocalCardStore cardStore;

    Context context;
    private ACache cache;

    /**
     * True when the passed Record's install flag is 1. It decides which action bar is shown and
     * whether the avatar is downloaded.
     */
    boolean isInstalled = false;
    boolean isMyself;
    /**
     * Cached result of checkSaved. The save menu item sets it to true after a successful insert.
     */
    private boolean isSaved;
    private String extraInfo = "";
    boolean isCompany;
    private boolean isGroupEnter;
    /**
     * Record passed in as "compayContact"; openChat overwrites its name and number before handing
     * it on.
     */
    private Record contact;
    private Record savedContact;

    private PopupWindow menuPopup;

    /**
     * 取得联系人Id
     *
     * @param context 上下文
     * @param address 联系人号码
     * @return 联系人ID
     */
    public static String findContactIdByPhone(Context context, String address) {
        // Looks for the first device contact whose phone number matches address, returning its
        // contact id, or null on no match or any error.
        Cursor phones = null;
        try {
            Uri uri = Uri.parse("content://com.android.contacts/data/phones");
            // No selection is given, so every phone row is read and matched in Java; only the
            // contact id (column 0) and number (column 1) are fetched.
            phones = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null,
                    null);
            if (phones != null && phones.moveToFirst()) {
                for (; !phones.isAfterLast(); phones.moveToNext()) {
                    String phoneNumber = phones.getString(1);
                    // PhoneNumberUtils.compare matches loosely, so numbers that differ only in
                    // formatting, such as separators, still count as equal.
                    boolean equals = PhoneNumberUtils.compare(address,
                            phoneNumber);
                    if (equals == true) {
                        // 通讯号码相同时
                        String contactId = phones.getString(0);
                        // Returns on the first match; when several contacts share the number, the
                        // earliest row in cursor order wins.
                        return contactId;
                    }

                }
            }
        } catch (Exception e) {
            // Any failure during the query is reported the same way as "not found".
            return null;
        } finally {
            // The finally block closes the cursor on every path, including the early return of a
            // match.
            if (phones != null) {
                phones.close();
            }
        }
        return null;
    }

    /**
     * Captured when the activity object is created. fetchCard compares it with the stored refresh
     * time and writes it back as the new refresh time.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Name exactly as the server JSON gave it; refreshViews saves it as the user's own name when
     * the card is one's own.
     */
    private String userNameRaw = null;// 全名
    private String logPath = AppConfig.DIRECTORY + "/UserCard_Log";
    private String logName = "UserCard_Log";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_show);
        // Credentials are read before any URL is built, since the download URLs embed mobile,
        // imsi, imei and token.
        context = this;
        mobile = AppConfig.getMobile(context);
        imsi = AppConfig.getIMSI(context);
        imei = AppConfig.getIMEI(context);
        token = AppConfig.getToken(context);
        cache = ACache.get(this);
        setStatusBar(this);
        // Views must be bound before any parse or refresh below, because those write straight into
        // them.
        bindViews();

        // Gives bgPics its six default slots before any parser indexes into it.
        initDefaultPics();

        bitmapUtils = BitmapHelp.getBitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.n_photo_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_photo_default);
        bitmapConfig = new BitmapDisplayConfig();
        // RGB_565 halves memory per pixel compared with ARGB_8888, at the cost of transparency.
        bitmapConfig.setBitmapConfig(Bitmap.Config.RGB_565);

        cardStore = new LocalCardStore(this);

        Intent intent = getIntent();
        contact = (Record) getIntent().getSerializableExtra("compayContact");

        // Two entry modes: a contact Record supplies number, name and install flag; without one,
        // only the isMyself flag is read, and the own number and stored name are shown.
        if (contact != null) {
            contactNumber = contact.getPhoneNum();
            // The card counts as one's own when the contact's number equals the stored own mobile.
            if (contactNumber.equals(AppConfig.getMobile(this))) {
                isMyself = true;
            }
            nameView.setText(contact.getName() == null ? "" : contact.getName());
            if (!TextUtils.isEmpty(contactNumber))
                phoneView.setText(contactNumber);

            contact = (Record) intent.getSerializableExtra("compayContact");
            isInstalled = (contact.getInstall() == 1);// 联系人={0=未安装，1安装}

            // A missing extra becomes the text "null" through string concatenation here; companyId
            // is assigned again further down.
            companyId = (intent.getStringExtra("companyId")) + "";

            name = contact.getName() == null ? "" : contact.getName();
            // remark starts equal to the contact name, and shareCard uses it first when building
            // the shared text.
            remark = name;// 初始值相同
            nameView.setText(name);
            if (isMyself && !StringUtil.isEmpty(name)) {
                AppConfig.saveUserName(context, name);
            }

        } else {
            isMyself = intent.getBooleanExtra("isMyself", false);
            if (isMyself) {
                contactNumber = AppConfig.getMobile(this);
                phoneView.setText(contactNumber);
                nameView.setText(AppConfig.getUserName(this));
            }
        }

        // Must run after contactNumber is settled, since the local contact lookup uses it.
        checkSaved();
        timestamp = "1414314499161";
        // Built before any card is parsed, so picture URLs made during parsing get this prefix. It
        // captures mobile, imsi, imei and token as they are at this moment.
        mediaUrlPrefix = AppConfig.getPortalNetAddress()
                + "downloadCard?signature=fromid:"
                + mobile
                + ",imsi:"
                + imsi
                + ",imei:"
                + imei
                + ",token:"
                + token
                + "&type="
                + type
                + "&officeNumber="
                + mobile
                + "&timestamp="
                + timestamp
                + "&mediaId="; // 获取图片

        // Replaces the earlier value so that a missing extra gives an empty string instead of
        // "null".
        if (intent.getStringExtra("companyId") == null) {
            companyId = "";
        } else {
            companyId = (intent.getStringExtra("companyId")) + "";
        }

        Log.v("logcat", "companyId=" + companyId);
        isCompany = intent.getBooleanExtra("isCompany", false);
        isGroupEnter = intent.getBooleanExtra("isGroupEnter", false);
        String cardXml;
        // Company cards are stored locally under the own number plus "companyinfo". The cached
        // copy is shown first, and then the server task is started.
        if (isCompany) {
            cardXml = cardStore.getCard(AppConfig.getMobile(this) + "companyinfo");

            avatarView
                    .setImageResource(R.drawable.business_card_d_pic_company);// 显示本地
            if (!TextUtils.isEmpty(cardXml)) {
                System.out.println("db xml=" + cardXml);
                parseCompanyXml(cardXml);
                refreshCompanyViews();
            }
            loadCompanyCard();
        } else {
            // Inside this branch isCompany is false, so the key is always contactNumber.
            // parseCardXml may still turn the card into a company card (type "1"), which picks the
            // company view refresh below.
            cardXml = cardStore.getCard(isCompany ? phone : contactNumber);
            if (!TextUtils.isEmpty(cardXml)) {
                parseCardXml(cardXml);
                if (isCompany) {
                    avatarView
                            .setImageResource(R.drawable.business_card_d_pic_company);// 显示本地
                    refreshCompanyViews();
                } else {
                    refreshViews();

                }
            }
            fetchCard();
        }

        // Exactly one of the three action bars is shown: the edit/share bar for one's own card,
        // otherwise the installed or not-installed bar.
        if (isMyself) {
            installedLayout.setVisibility(View.GONE);
            notInstalledLayout.setVisibility(View.GONE);
            myselfLayout.setVisibility(View.VISIBLE);
            wifiIcon.setVisibility(View.GONE);
        } else {
            if (isInstalled) {
                installedLayout.setVisibility(View.VISIBLE);
                notInstalledLayout.setVisibility(View.GONE);
                myselfLayout.setVisibility(View.GONE);
                wifiIcon.setVisibility(View.GONE);
            } else {
                installedLayout.setVisibility(View.GONE);
                notInstalledLayout.setVisibility(View.VISIBLE);
                myselfLayout.setVisibility(View.GONE);
            }
        }

        // Starts the sync task after all the fields above are set up.
        loadCard();
    }

    @Override
    protected void onResume() {
        // Re-reads the token on every resume, so URLs built afterwards, such as the avatar URL in
        // refreshViews, use the current one. mediaUrlPrefix keeps the token it was built with.
        token = AppConfig.getToken(this);
        super.onResume();
    }

    /**
     * Finds every view this screen uses and registers this activity as their click listener. The
     * popup menu is built with the same listener, so its items are also handled in onClick.
     */
    private void bindViews() {
        bgSlideShow = (CardSlideShowView) this
                .findViewById(R.id.iv_business_card_bg);
        avatarView = (CircleImageView) this
                .findViewById(R.id.business_card_touxiang);
        nameView = (TextView) this.findViewById(R.id.business_card_name);
        phoneView = (TextView) this.findViewById(R.id.business_card_phone);
        wifiIcon = (ImageView) this.findViewById(R.id.iv_wifi);

        usernameView = (TextView) this.findViewById(R.id.tv_c_username);
        deptView = (TextView) this.findViewById(R.id.tv_c_dept);
        companyInfoLayout = (LinearLayout) this.findViewById(R.id.company_info);
        usernameLayout = (LinearLayout) this
                .findViewById(R.id.liner_username);
        deptLayout = (LinearLayout) this.findViewById(R.id.liner_dept);
        // Tapping the department row opens the company directory.
        deptLayout.setOnClickListener(this);

        signatureView = (TextView) this
                .findViewById(R.id.tv_person_signature);
        homepageView = (TextView) this
                .findViewById(R.id.tv_person_homepage);
        homepageLayout = (LinearLayout) this
                .findViewById(R.id.liner_homepage);
        signatureLayout = (LinearLayout) this
                .findViewById(R.id.liner_signature);
        personInfoLayout = (LinearLayout) this
                .findViewById(R.id.person_info);
        homepageLayout.setOnClickListener(this);
        homepageView.setOnClickListener(this);

        installedLayout = (LinearLayout) this
                .findViewById(R.id.ll_isInstall_view);
        actionLeftInstalled = (LinearLayout) this
                .findViewById(R.id.business_card_bt_left1);
        actionCenterInstalled = (LinearLayout) this
                .findViewById(R.id.business_card_bt_center1);
        actionRightInstalled = (LinearLayout) this
                .findViewById(R.id.business_card_bt_right1);
        actionLeftInstalled.setOnClickListener(this);
        actionCenterInstalled.setOnClickListener(this);
        actionRightInstalled.setOnClickListener(this);

        notInstalledLayout = (LinearLayout) this
                .findViewById(R.id.ll_noInstall_view);
        actionLeftNotInstalled = (LinearLayout) this
                .findViewById(R.id.business_card_bt_left2);
        actionCenterNotInstalled = (LinearLayout) this
                .findViewById(R.id.business_card_bt_center2);
        actionRightNotInstalled = (LinearLayout) this
                .findViewById(R.id.business_card_bt_right2);
        actionCenterNotInstalled.setOnClickListener(this);
        actionRightNotInstalled.setOnClickListener(this);
        actionLeftNotInstalled.setOnClickListener(this);

        myselfLayout = (LinearLayout) this.findViewById(R.id.ll_isMyself_view);
        editCoverButton = (LinearLayout) this
                .findViewById(R.id.business_card_bjmp);
        editCoverFmButton = (LinearLayout) this
                .findViewById(R.id.business_card_bjfm);
        editFrontButton = (LinearLayout) this
                .findViewById(R.id.business_card_fxmp);
        editCoverButton.setOnClickListener(this);
        editCoverFmButton.setOnClickListener(this);
        editFrontButton.setOnClickListener(this);

        this.findViewById(R.id.bt_back).setOnClickListener(this);
        this.findViewById(R.id.bt_back_pic).setOnClickListener(this);

        optionIcon = (ImageView) findViewById(R.id.iv_right_image_option);
        optionIcon.setOnClickListener(this);
        // The popup's items (edit contact, save contact, share card) come back through onClick
        // with their own ids.
        menuPopup = PopupWindowUtils.initPopupWindow(context, R.layout.card_show_menu_layout, this);
    }

    public void setStatusBar(Activity dialog) {
        // Translucent status flags exist from API 19 on, so on older systems only the tint manager
        // is applied.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentFlag(dialog, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(dialog);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.transparent);// 通知栏所需颜色
    }

    @TargetApi(19)
    private void setTranslucentFlag(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Puts the contact into the shared selectedMembers map, keyed by display name, and broadcasts
     * "closeActivityFlag". It then opens a chat with sessionType 0 for the given address.
     */
    private void openChat(String displayName, String address) {
        // An empty display name falls back to the parsed card name.
        if (TextUtils.isEmpty(displayName)) {
            displayName = name;
        }
        contact.setName(displayName);
        contact.setPhoneNum(address);
        // The map is keyed by name, so an existing member with the same display name is replaced.
        AddMemberBaseActivity.selectedMembers.put(displayName, contact);
        sendBroadcast(new Intent("closeActivityFlag"));
        Intent intent = new Intent(this, MessageChatActivity.class);
        intent.putExtra("contactName", displayName);
        intent.putExtra("sessionType", 0);
        intent.putExtra("contactAddress", address);
        startActivity(intent);
    }

    /**
     * 解析个人名片信息
     */
    final void parseCompanyXmlFromCache(String robj) {
        // Parses a server reply of the form root/header/messageId and body/retcode, retmessage,
        // target. On retcode "0", the first element of the target JSON array goes to parseCardJson
        // and is cached for fetchCard.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        InputStream is = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            try {
                is = new ByteArrayInputStream(robj.getBytes());
                Document doc = builder.parse(is);
                Element root = doc.getDocumentElement();
                Element header = (Element) root.getElementsByTagName("header")
                        .item(0);
                NodeList messageIds = header
                        .getElementsByTagName("messageId");
                // A missing header, messageId, body or retcode element throws
                // NullPointerException. It is caught below, so fields set before that point keep
                // their new values and later ones keep their old values.
                messageId = messageIds.item(0).getFirstChild().getNodeValue();
                Element body = (Element) root.getElementsByTagName("body").item(
                        0);

                retCode = body
                        .getElementsByTagName("retcode").item(0)
                        .getTextContent() + "";
                retMessage = body
                        .getElementsByTagName("retmessage")
                        .item(0).getTextContent() + "";
                if ("0".equals(retCode)) {
                    target = body.getElementsByTagName("target").item(0).getTextContent() + "";
                    if (StringUtil.isNotNullOrEmpty(target)) {
                        JSONArray array = new JSONArray(target);
                        // Only the first card in the array is used; an empty array throws
                        // JSONException, which is caught and logged.
                        String cardObj = array.get(0).toString();
                        parseCardJson(cardObj);
                        // Cached after parsing, under the same key that fetchCard reads when it
                        // skips the server.
                        cache.put("synchroPersonalCard&" + contactNumber, cardObj);
                    }
                }
            } catch (SAXException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            } catch (NullPointerException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Copies a personal card's JSON fields into the shared fields, rebuilds the background slots
     * from "media", and ends with refreshViews.
     */
    private void parseCardJson(String cardObj) {
        try {
            // getString throws on a missing key, so one absent key skips every field after it. The
            // media step below still runs with whatever media held before.
            JSONObject object = new JSONObject(cardObj);

            isCompany = false;
            signature = object.getString("moodSign");
            company = object.getString("company");
            media = object.getString("media");
            // The server name replaces the current name only when the current one is empty or
            // looks like a mobile number. A name taken from the passed contact Record is therefore
            // kept.
            if ((TextUtils.isEmpty(name) || StringUtil.isMobile(name)) && !TextUtils.isEmpty(object.getString("name"))) {
                name = object.getString("name");
            }

            userNameRaw = object.getString("name");
            userId = object.getString("userId");
            nickname = object.getString("nickname");
            homepage = object.getString("homepage");
            html5Url = object.getString("html5Url");
            headPortrait = object.getString("headPortrait") + "";
            message = object.getString("message");
            post = object.getString("post") + "";

            if (TextUtils.isEmpty(message) || message.equals("null")) {
                Log.v("logcat", message + ";isEmpty:true");
            } else {
                Log.v("logcat", message + ";isEmpty:false");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each media item picks its slot from mediaDetail's "sequence". Without a mediaDetail, it
        // uses its own position, and positions 6 and above all go to slot 5. For example, seven
        // items without details fill slots 0 to 5, and the seventh overwrites slot 5.
        if (media != null && !media.equals("")) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(media);
                mediaCount = jsonArray.length();
                Log.v("logcat", "media=" + media + ";jsonLength="
                        + mediaCount);
                selectedIndices.clear();
                // Starts from six fresh default slots so that pictures from an earlier parse do
                // not linger.
                initDefaultPics();
                for (int i = 0; i < mediaCount; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String mediaDetail = jsonObject.getString("mediaDetail");
                    int tempIndex = 0;
                    if (mediaDetail == null || "".equals(mediaDetail)) {
                        if (i < 6)
                            tempIndex = i;
                        else
                            tempIndex = 5;
                    } else {
                        JSONObject tempJSObject = new JSONObject(mediaDetail);
                        // sequence must lie between 0 and 5, because bgPics holds six slots.
                        tempIndex = Integer.parseInt(tempJSObject
                                .getString("sequence"));
                    }

                    ((BusinessCardBgPic) bgPics.get(tempIndex)).setSelected(jsonObject
                            .getString("cover"));
                    ((BusinessCardBgPic) bgPics.get(tempIndex))
                            .setMediaId(jsonObject.getString("media_id"));
                    ((BusinessCardBgPic) bgPics.get(tempIndex)).setUrl(mediaUrlPrefix
                            + jsonObject.getString("media_id"));
                    // isCompany was set to false at the top of this method, so every slot filled
                    // here gets mode 1.
                    if (tempIndex == 4 && isCompany) {
                        ((BusinessCardBgPic) bgPics.get(tempIndex)).setMode(2);
                    } else {
                        ((BusinessCardBgPic) bgPics.get(tempIndex)).setMode(1);
                    }

                    selectedIndices.add(tempIndex);
                }
                // Two items with the same sequence write the same slot, so the later item's data
                // stays. The HashSet then leaves that slot listed once.
                HashSet hs = new HashSet(selectedIndices);
                selectedIndices.clear();
                selectedIndices.addAll(hs);
                refreshBgPics(selectedIndices.size());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no media, the slots go back to defaults, but selectedIndices and the slideshow
            // are left as they were.
            bgPics.clear();
            initDefaultPics();
        }
        refreshViews();
    }

    private void loadCard() {
        // Starts the background sync for this card; it runs after the local data has been shown.
        new CardShowSyncTask(this).execute();
    }

    /**
     * 解析企业名片信息
     */
    final void parseCompanyXml(String robj) {
        // Parses a company card reply: header/messageId, body/retcode and, on "0", the company
        // fields and media. It fills the slots but does not push them to the slideshow.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream is;
            try {
                is = new ByteArrayInputStream(robj.getBytes());
                Document doc = builder.parse(is);
                Element root = doc.getDocumentElement();
                Element header = (Element) root.getElementsByTagName("header")
                        .item(0);// 这里只有一个节点，所以item(0)
                NodeList messageIds = header
                        .getElementsByTagName("messageId");
                messageId = messageIds.item(0).getFirstChild().getNodeValue();
                Element body = (Element) root.getElementsByTagName("body").item(
                        0);

                retCode = body
                        .getElementsByTagName("retcode").item(0)
                        .getTextContent() + "";
                retMessage = body
                        .getElementsByTagName("retmessage")
                        .item(0).getTextContent() + "";
                // Every element read below must be present; the first missing one throws
                // NullPointerException, which is caught, leaving the rest unchanged.
                if ("0".equals(retCode)) {
                    Log.v("logcat", "retmessage=" + retMessage);
                    type = body.getElementsByTagName("type")
                            .item(0).getTextContent() + "";

                    companyCode = body
                            .getElementsByTagName("companyCode")
                            .item(0).getTextContent()
                            + "";
                    companyId = body
                            .getElementsByTagName("companyId")
                            .item(0).getTextContent()
                            + "";
                    Log.v("logcat", "re_xml_companyId=" + companyId
                            + ";companyCode=" + companyCode);
                    name = body
                            .getElementsByTagName("name")
                            .item(0).getTextContent()
                            + "";
                    address = body
                            .getElementsByTagName("address")
                            .item(0).getTextContent()
                            + "";
                    introduction = body
                            .getElementsByTagName("introduction")
                            .item(0).getTextContent()
                            + "";
                    phone = body
                            .getElementsByTagName("phone")
                            .item(0).getTextContent()
                            + "";
                    homepage = body
                            .getElementsByTagName("homepage")
                            .item(0).getTextContent()
                            + "";
                    html5Url = body
                            .getElementsByTagName("html5Url")
                            .item(0).getTextContent()
                            + "";
                    media = body
                            .getElementsByTagName("media")
                            .item(0).getTextContent()
                            + "";
                    headPortrait = body
                            .getElementsByTagName("headPortrait").item(0)
                            .getTextContent() + "";
                }
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        }

        // Same slot rules as the personal parsers with two differences: positions 6 and above go
        // to slot 0 instead of 5, and slot 4 always gets mode 2 because this is always a company
        // card.
        if (media != null && !media.equals("")) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(media);
                mediaCount = jsonArray.length();
                selectedIndices.clear();
                initDefaultPics();
                for (int i = 0; i < mediaCount; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String mediaDetail = jsonObject.getString("mediaDetail");
                    int tempIndex = 0;
                    if (mediaDetail == null || "".equals(mediaDetail)) {
                        if (i < 6)
                            tempIndex = i;
                        else
                            tempIndex = 0;
                    } else {
                        JSONObject tempJSObject = new JSONObject(mediaDetail);
                        tempIndex = Integer.parseInt(tempJSObject
                                .getString("sequence"));
                    }

                    // The index is recorded before the slot is written, so an out-of-range
                    // sequence leaves an entry in selectedIndices that has no filled slot.
                    selectedIndices.add(tempIndex);
                    Log.d("logcat", "解析服务端企业xml之背景图片下标：" + tempIndex);
                    ((BusinessCardBgPic) bgPics.get(tempIndex)).setSelected(jsonObject
                            .getString("cover"));
                    ((BusinessCardBgPic) bgPics.get(tempIndex))
                            .setMediaId(jsonObject.getString("media_id"));
                    ((BusinessCardBgPic) bgPics.get(tempIndex)).setUrl(mediaUrlPrefix
                            + jsonObject.getString("media_id"));
                    if (tempIndex == 4) {
                        ((BusinessCardBgPic) bgPics.get(4)).setMode(2);
                    } else {
                        ((BusinessCardBgPic) bgPics.get(tempIndex)).setMode(1);
                    }
                }
                HashSet hs = new HashSet(selectedIndices);
                selectedIndices.clear();
                selectedIndices.addAll(hs);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // No media resets the slots to defaults, while selectedIndices keeps its previous
            // contents.
            initDefaultPics();
        }
    }

    /**
     * Looks the number up among local contacts and records the answer in isSaved for the save menu
     * item.
     */
    private boolean checkSaved() {
        savedContact = ContactsQuery.findContact(context, contactNumber);
        if (savedContact != null) {
            isSaved = true;
        } else {
            isSaved = false;
        }

        return isSaved;
    }

    private void openHomepage() {
        if (!TextUtils.isEmpty(homepage)) {
            if (!homepage.startsWith("http://") && !homepage.startsWith("https://")) {
                homepage = "http://" + homepage;
            }

            Intent i = new Intent(context, WebGuideActivity.class);
            i.putExtra("title", "个人主页");
            i.putExtra("url", homepage);
            context.startActivity(i);
        }
    }

    /**
     * Limits server fetches per pair of own number and contact number. The first visit inserts a
     * refresh record and fetches. Later visits fetch only for one's own card or when more than
     * 300000 ms (5 minutes) have passed, and then store startTime as the new refresh time.
     */
    private void fetchCard() {
        boolean fetchFromServer = true; // 5分钟刷新一次
        RefreshRecordDao refreshDao = new RefreshRecordDao(context);
        Map map = refreshDao.queryRefreshRecord(mobile, contactNumber);
        if (map == null) {
            refreshDao.insertRefreshRecord(mobile, contactNumber, startTime);
        } else {
            String lastTime = map.get("refresh_time").toString();
            // For example, a record written 120000 ms before startTime gives a span of 120000,
            // which is not above 300000, so the cached JSON is used.
            long span = startTime - Long.parseLong(lastTime);

            if (isMyself || span > 5 * 60 * 1000) {
                fetchFromServer = true; // 自己的永远刷新
                refreshDao.updateRefreshTime(mobile, contactNumber, startTime);
            } else {
                fetchFromServer = false;
            }
        }

        // 上次缓存
        String cardXml = cache.getAsString("synchroPersonalCard&" + contactNumber);

        // The cached JSON is used only when it exists and no fetch is due. An empty cache forces a
        // fetch even inside the 5-minute window, without updating the refresh time.
        if (!TextUtils.isEmpty(cardXml) && !fetchFromServer) {
            parseCardJson(cardXml);
        } else {
            // The task runs without a progress dialog, so the cached card stays on screen while it
            // loads.
            ProgressExecutor task = new CardShowPersonalCardTask(this, this);
            task.setShowProgressDialog(false);
            task.start();

        }
    }

    private void loadCompanyCard() {
        // Unlike the personal card, the company card is fetched from the server on every open,
        // with no time limit.
        CardShowCompanyCardTask task = new CardShowCompanyCardTask(this, this);

        task.start();
    }

    private void initDefaultPics() {
        // Makes a new list each time, so a list handed earlier to the cover editor is not cleared
        // by a later parse.
        bgPics = new ArrayList();
        bgPics.clear();
        for (int i = 0; i < 6; i++) {
            final BusinessCardBgPic picInfo = new BusinessCardBgPic();
            // Each default slot is unselected, has no media id, points at the bundled default
            // picture and has mode 0 (the default background).
            picInfo.setSelected("n");
            picInfo.setMediaId("");
            picInfo.setUrl("assets/img/business_card_pic_default.png");
            picInfo.setMode(0);// 默认背景0 ||封面1
            bgPics.add(picInfo);
        }
    }

    /**
     * Sends the filled slots to the slideshow in ascending slot order. For example,
     * selectedIndices {4, 1} becomes [1, 4], and the slideshow gets slot 1 then slot 4.
     */
    private void refreshBgPics(int size) {
        Collections.sort(selectedIndices);
        // Caps decoded bitmaps at a square of 76 dp converted to pixels for this screen's density.
        int lenth = ScreenUtils.dpToPxInt(context, 76.0F);

        BitmapSize tempbs = new BitmapSize(lenth, lenth);
        bitmapConfig.setBitmapMaxSize(tempbs);

        ArrayList selectedPics = new ArrayList();

        for (int i = 0; i < selectedIndices.size(); i++) {
            selectedPics.add((BusinessCardBgPic) bgPics
                    .get((Integer) selectedIndices.get(i)));
        }
        bgSlideShow.setPics(selectedPics);
    }

    /**
     * Builds a plain-text card and offers it through the system share chooser. The name comes from
     * remark, then the name view, then the username view. The number comes from contactNumber,
     * then the phone view. The department is added when set.
     */
    private void shareCard() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String text = "来自'" + getString(R.string.app_name) + "'的分享\n姓名:";

        String sharename = remark;
        if (StringUtil.isEmpty(sharename)) {
            sharename = nameView.getText().toString();
        }
        if (StringUtil.isEmpty(sharename)) {
            sharename = usernameView.getText().toString();
        }
        // With name "A", number "123" and no department, the text is the app-name header, then
        // "姓名:A" and "电话:123" on separate lines.
        if (!StringUtil.isEmpty(sharename)) {
            text = text + sharename;
        }

        String sharenumber = contactNumber;
        if (StringUtil.isEmpty(sharenumber)) {
            if (phoneView != null) {
                sharenumber = phoneView.getText().toString();
            }
        }

        if (!StringUtil.isEmpty(sharenumber)) {
            text = text + "\n电话:" + sharenumber;
        }

        // department is set only by refreshViews from the company directory, so it is empty until
        // that has run.
        if (!StringUtil.isEmpty(department)) {
            text = text + "\n部门:" + department;
        }

        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(Intent.createChooser(sendIntent, "分享联系人"));
    }

    /**
     * Copies the personal card fields into the views and loads the avatar. Each info row is hidden
     * when its value is empty. The enclosing section becomes visible as soon as any of its rows
     * has a value.
     */
    protected void refreshViews() {
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
            // Saves the server's own name for one's own card only when a name was shown;
            // userNameRaw comes from the JSON parse.
            if (isMyself && !StringUtil.isEmpty(userNameRaw)) {
                AppConfig.saveUserName(context, userNameRaw);
            }
        }

        phoneView.setText(contactNumber);

        if (!StringUtil.isEmpty(signature)) {
            signatureView.setText(signature);
            personInfoLayout.setVisibility(View.VISIBLE);
        } else {
            signatureLayout.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(homepage)) {
            homepageView.setText(homepage);
            personInfoLayout.setVisibility(View.VISIBLE);
        } else {
            homepageLayout.setVisibility(View.GONE);
        }

        // The directory entry must have at least three elements; element 1 is taken as the
        // username and element 2 as the department.
        String[] companyinfo = ContactDatabase.getInstance().getPersonDeptInfo(
                contactNumber);
        if (companyinfo != null && companyinfo.length >= 3) {
            department = companyinfo[2];
            userName = companyinfo[1];
        }

        if (!StringUtil.isEmpty(userName)) {
            usernameView.setText(userName);
            companyInfoLayout.setVisibility(View.VISIBLE);
        } else {
            usernameLayout.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(department)) {
            deptView.setText(department);
            companyInfoLayout.setVisibility(View.VISIBLE);
        } else {
            deptLayout.setVisibility(View.GONE);
        }

        timestamp = "1414314499161";

        // Built on every refresh with the current token and headPortrait, so it tracks changes
        // made after onCreate.
        portraitUrl = AppConfig.getPortalNetAddress()
                + "downloadHeadPortrait?signature=fromid:" + mobile + ",imsi:" + imsi + ",imei:"
                + imei + ",token:" + token + "&timestamp=" + timestamp
                + "&mediaId=" + headPortrait;

        // Avatars are downloaded only for contacts who have the app installed or for one's own
        // card; the "&type=2" parameter is added for that download. Other contacts get the plain
        // default head.
        if (isInstalled || isMyself) {
            avatarView.setImageResource(R.drawable.n_default_head_install);

            String cachename = AppConfig.Head_PATH_S + contactNumber
                    + "_head_" + headPortrait + ".jpg";
            String imageUrl = portraitUrl + "&type=2";
            ImageCacheLoader.displayImageWithSize(context, imageUrl, avatarView, R.drawable.n_default_head_install);
        } else {
            avatarView.setImageResource(R.drawable.n_default_head);
        }

        avatarView.setOnClickListener(new CardPicClickListener(this));
    }

    /**
     * Parses a locally stored card reply. type "0" fills the personal fields, and type "1" fills
     * the company fields and marks the card as a company card that is not one's own. Any other
     * type leaves the fields as they were. The media slots are then rebuilt.
     */
    protected void parseCardXml(String robj) {
        Log.e("logcat", "解析Parser_CallCard  Xml");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream is = null;
            try {
                is = new ByteArrayInputStream(robj.getBytes());
                Document doc = builder.parse(is);
                Element root = doc.getDocumentElement();
                Element header = (Element) root.getElementsByTagName("header")
                        .item(0);
                NodeList messageIds = header
                        .getElementsByTagName("messageId");
                messageId = messageIds.item(0).getFirstChild().getNodeValue();
                Element body = (Element) root.getElementsByTagName("body").item(
                        0);

                retCode = body
                        .getElementsByTagName("retcode").item(0)
                        .getTextContent() + "";
                retMessage = body
                        .getElementsByTagName("retmessage")
                        .item(0).getTextContent() + "";
                if ("0".equals(retCode)) {
                    Log.v("logcat", "retmessage=" + retMessage);
                    type = body.getElementsByTagName("type")
                            .item(0).getTextContent() + "";

                    // The type decides which refresh method onCreate calls afterwards, through
                    // isCompany.
                    if (type.equals("0")) {
                        isCompany = false;
                        signature = (body
                                .getElementsByTagName("moodSign").item(0)
                                .getTextContent() + "");
                        company = (body
                                .getElementsByTagName("company").item(0)
                                .getTextContent() + "");
                        media = (body
                                .getElementsByTagName("media").item(0)
                                .getTextContent() + "");
                        name = (body
                                .getElementsByTagName("name").item(0)
                                .getTextContent() + "");

                        userId = (body
                                .getElementsByTagName("userId")
                                .item(0).getTextContent() + "");
                        nickname = (body
                                .getElementsByTagName("nickname")
                                .item(0).getTextContent() + "");
                        homepage = (body
                                .getElementsByTagName("homepage")
                                .item(0).getTextContent() + "");
                        html5Url = (body
                                .getElementsByTagName("html5Url")
                                .item(0).getTextContent() + "");
                        headPortrait = (body
                                .getElementsByTagName("headPortrait").item(0)
                                .getTextContent() + "");
                        post = (body
                                .getElementsByTagName("post").item(0)
                                .getTextContent() + "");

                    } else if (type.equals("1")) {
                        // A company card is never treated as one's own, which changes the action
                        // bar that onCreate shows.
                        isMyself = false;
                        isCompany = true;
                        companyCode = (body
                                .getElementsByTagName(
                                        "companyCode").item(0)
                                .getTextContent() + "");
                        companyId = (body
                                .getElementsByTagName(
                                        "companyId").item(0)
                                .getTextContent() + "");
                        Log.v("logcat", "re_xml_companyId=" + companyId
                                + ";companyCode=" + companyCode);
                        name = (body
                                .getElementsByTagName(
                                        "name").item(0)
                                .getTextContent() + "");
                        address = (body
                                .getElementsByTagName(
                                        "address")
                                .item(0).getTextContent() + "");
                        introduction = (body
                                .getElementsByTagName(
                                        "introduction")
                                .item(0).getTextContent() + "");
                        phone = (body
                                .getElementsByTagName(
                                        "phone")
                                .item(0).getTextContent() + "");
                        homepage = (body
                                .getElementsByTagName(
                                        "homepage")
                                .item(0).getTextContent() + "");
                        html5Url = (body
                                .getElementsByTagName("html5Url")
                                .item(0).getTextContent() + "");
                        media = (body
                                .getElementsByTagName("media")
                                .item(0).getTextContent() + "");
                    }
                }
            } catch (SAXException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            } catch (NullPointerException e) {
                e.printStackTrace();

            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        }
        // Same slot rules as parseCardJson, except that slot 4 gets mode 2 when this card turned
        // out to be a company card. For example, a company item with sequence 4 goes to slot 4 in
        // mode 2.
        if (media != null && !media.equals("")) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(media);
                mediaCount = jsonArray.length();
                Log.v("logcat", "media=" + media + ";jsonLength="
                        + mediaCount);
                selectedIndices.clear();
                initDefaultPics();
                for (int i = 0; i < mediaCount; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String mediaDetail = jsonObject.getString("mediaDetail");
                    int tempIndex = 0;
                    if (mediaDetail == null || "".equals(mediaDetail)) {
                        if (i < 6)
                            tempIndex = i;
                        else
                            tempIndex = 5;
                    } else {
                        JSONObject tempJSObject = new JSONObject(mediaDetail);
                        tempIndex = Integer.parseInt(tempJSObject
                                .getString("sequence"));
                    }

                    ((BusinessCardBgPic) bgPics.get(tempIndex)).setSelected(jsonObject
                            .getString("cover"));
                    ((BusinessCardBgPic) bgPics.get(tempIndex))
                            .setMediaId(jsonObject.getString("media_id"));
                    ((BusinessCardBgPic) bgPics.get(tempIndex)).setUrl(mediaUrlPrefix
                            + jsonObject.getString("media_id"));
                    if (tempIndex == 4 && isCompany) {
                        ((BusinessCardBgPic) bgPics.get(tempIndex)).setMode(2);
                    } else {
                        ((BusinessCardBgPic) bgPics.get(tempIndex)).setMode(1);
                    }

                    selectedIndices.add(tempIndex);
                }
                HashSet hs = new HashSet(selectedIndices);
                selectedIndices.clear();
                selectedIndices.addAll(hs);
                refreshBgPics(selectedIndices.size());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            initDefaultPics();
        }
    }

    /**
     * Company cards show the company's own phone number instead of contactNumber.
     */
    protected void refreshCompanyViews() {
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        phoneView.setText(phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 returns from the card editor. Each non-empty returned value updates its
        // view. The homepage is stored for openHomepage, but the homepage text view is not redrawn
        // here.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(data.getStringExtra("moodSign"))) {
                signatureView.setText(data.getStringExtra("moodSign"));
            }
            if (!TextUtils.isEmpty(data.getStringExtra("nickname"))) {
                nameView.setText(data.getStringExtra("nickname"));
            }
            if (!TextUtils.isEmpty(data.getStringExtra("homepage"))) {
                homepage = data.getStringExtra("homepage");
            }
            if (!TextUtils.isEmpty(data.getStringExtra("pic_path_"))) {
                // A returned local picture path is shown in the avatar at once, without waiting
                // for a server refresh.
                ImageUtils.showHeadImg(context, "", data.getStringExtra("pic_path_"), avatarView, null, R.drawable.n_default_head_install);
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // Request 101 returns the edited slot list from the cover editor. The slideshow shows
            // it using the current selectedIndices, so it shows the same slot positions with the
            // new contents.
            bgPics = data.getParcelableArrayListExtra("listPic");
            refreshBgPics(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right_image_option:
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                } else {
                    // Toggles the menu under the option icon, shifted 10 dp to the left and 4 dp
                    // up.
                    menuPopup.showAsDropDown(optionIcon, -Utility.dip2px(10), -Utility.dip2px(4));
                }
                break;
            case R.id.bt_back:
            case R.id.bt_back_pic:
                this.finish();
                break;
            case R.id.business_card_bt_right1:
                // The call action always dials contactNumber, even for a company card, whereas the
                // SMS actions use the company phone for companies.
                startActivity(new Intent("android.intent.action.CALL", Uri
                        .parse("tel:" + contactNumber)));
                break;
            case R.id.business_card_bt_center1:
                // 发送短信
                ShareUtils.sendSMS(Uri.parse("smsto://"
                        + (isCompany ? phone : contactNumber)), context);
                break;
            case R.id.business_card_bt_left1:
                // Chat is offered only for contacts who have the app or for company cards;
                // otherwise the tap does nothing.
                if (isInstalled || isCompany) {
                    openChat(name, isCompany ? phone : contactNumber);
                }
                break;
            case R.id.business_card_bjmp:
                Intent intent1 = new Intent(context, EditMyCardActivity.class);
                // Opens the card editor for request code 100; its results are applied in
                // onActivityResult.
                startActivityForResult(intent1, 100);
                break;
            case R.id.business_card_bjfm:
                Intent intent = new Intent(context, EditCoverActivity.class);
                // Passes the current slots and the company flag to the cover editor for request
                // code 101.
                intent.putParcelableArrayListExtra("listPic", bgPics);
                intent.putExtra("isCompany", isCompany);
                startActivityForResult(intent, 101);
                break;
            case R.id.business_card_fxmp:
                shareCard();
                break;
            case R.id.business_card_bt_right2:
                // 直接拨打电话
                startActivity(new Intent("android.intent.action.CALL", Uri
                        .parse("tel:" + contactNumber)));
                break;
            case R.id.business_card_bt_center2:
                // 发送短信
                ShareUtils.sendSMS(Uri.parse("smsto://"
                        + (isCompany ? phone : contactNumber)), context);
                break;
            case R.id.business_card_bt_left2:
                // 发送推荐信息
                ShareUtils.shareAppBySMS(Uri.parse("smsto://"
                        + (isCompany ? phone : contactNumber)), context);
                break;
            case R.id.liner_dept:
                Intent intent2 = new Intent(context, CompanyContactsActivity.class);
                // Opens the company directory with treeTable 2 and the back title "通讯录".
                intent2.putExtra("treeTable", 2);
                intent2.putExtra("back_title", "通讯录");
                startActivity(intent2);
                break;
            case R.id.tv_person_homepage:
                openHomepage();
                break;
            case R.id.ll_group_bjlx:
                // 编辑联系人
                String contactId = findContactIdByPhone(this, contactNumber);
                if (!StringUtil.isEmpty(contactId)) {
                    Intent intent3 = new Intent(Intent.ACTION_EDIT,
                            Uri.parse("content://com.android.contacts/contacts/"
                                    + contactId));
                    startActivity(intent3);
                } else {
                    ToastUtils.show(context,"本地不存在此号码请先保存.");
                }
                // Each popup menu item dismisses the popup after its action.
                menuPopup.dismiss();
                break;
            case R.id.ll_group_bclxr:
                // 保存到通讯录
                if (isSaved) {
                    ToastUtils.show(context,"本地已保存该手机号码了.");
                } else {
                    // The contact is saved under the name currently displayed, which may already
                    // include edits returned from the card editor.
                    if (ContactInserter.insertContact(this, nameView
                            .getText().toString(), contactNumber)) {
                        isSaved = true;
                        Toast.makeText(this, "保存成功.", Toast.LENGTH_SHORT).show();
                    } else {
                        isSaved = false;
                        Toast.makeText(this, "保存失败,请稍后再试.", Toast.LENGTH_SHORT).show();
                    }
                }
                menuPopup.dismiss();
                break;
            case R.id.ll_group_fxmp:
                // 分享名片
                shareCard();
                menuPopup.dismiss();
                break;
        }
    }
}
