/*
 * Loads the profile card (name, portrait id, mood sign and other text fields) of the contact given
 * by mobile, and shows the name and portrait in the supplied views. synchroPersonalCard first
 * looks in the ACache under "synchroPersonalCard&" plus mobile; on a hit it parses that JSON at
 * once, otherwise it runs a background request whose XML reply goes to Parser_PersonalCard. That
 * parser caches the first JSON object of the reply's target and passes it to parserPersonCardJson.
 * parserPersonCardJson fills the fields and the inner User, then updates the name and portrait
 * views that are non-null, building the portrait URL from credentials read in the constructor.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.callarix.im.sdk.http.bean.UserCard;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class HeadPortrait {

	private Context mContext;

	private TextView tvUserName;
	private ImageView ivHeadIcon;
	String imei, token, imsi;
	/**
	 * Sent unchanged as the timestamp parameter of every portrait download URL.
	 */
	private String timestamp = "1414314499161";
	private String folderDir = AppConfig.DIRECTORY + "/UserCard_Log";// 文件地址
	private String fileName = "UserCard_Log";
	String messageId = "";
	private String retcode = "";
	private String retmessage = "";
	private String target = "";
	String result = "";
	private boolean isCompany;
	private String moodSign = "";
	private String userId = "";
	private String name = "";
	private String userName = "";
	private String nickname = "";
	private String homepage = "";
	private String company = "";
	private String post = "";
	private String media = "";
	private String type = "";
	private String companyCode = "";
	private String companyId = "";
	private String introduction = "";
	private String phone = "";
	private String urlPicBase = "";
	private String urlPicBg = "";
	private String address = "";
	private String html5Url = "";
	private String version = "";
	private String urlPictx;
	/**
	 * Media id taken from the card JSON and sent as mediaId; when empty the default head drawable
	 * is set instead of a download.
	 */
	private String headPortrait;
	String fromid = "", mobile = "";
	private String vociePath;
	private String message = "";
	private String messageMid = "";
	private String location = "";
	private ACache mCache;

	/**
	 * mobile is the contact whose card is loaded, while fromid, imei, token and imsi belong to the
	 * signed-in user and are read once here for all later requests.
	 */
	public HeadPortrait(Context context, ImageView ivHeadIcon,
			TextView tvUserName, String mobile) {
		this.mContext = context;
		this.ivHeadIcon = ivHeadIcon;
		this.tvUserName = tvUserName;
		this.mobile = mobile;
		fromid = AppConfig.getMobile(mContext);
		imei = AppConfig.getIMEI(mContext);
		token = AppConfig.getToken(mContext);
		imsi = AppConfig.getIMSI(mContext);
		userName = AppConfig.getUserName(context);
		mCache = ACache.get(mContext);
	}

	/**
	 * 解析个人名片XML数据
	 */
	final void Parser_PersonalCard(String s) {
		// Expects a root with header/messageId and body/retcode, retmessage and target; a missing
		// element makes item(0) null, and the NullPointerException is caught and logged, leaving
		// fields parsed so far set.
		Log.e("logcat", "Parser_PersonalCard  Xml");
		// 1.得到DOM解析器的工厂实例
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		InputStream in = null;
		try {
			// 2.从DOM工厂获得DOM解析器
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 3.解析文档，得到一个代表文档的Document对象*********
			in = new ByteArrayInputStream(s.getBytes());
			// getBytes() encodes the reply with the platform default charset before parsing.
			Document doc = builder.parse(in);
			// 4.得到文档中的根元素
			Element root = doc.getDocumentElement();
			// 5.得到根元素下的子元素
			Element headerElement = (Element) root.getElementsByTagName("header").item(0);
			messageId = headerElement.getElementsByTagName("messageId")
					.item(0).getFirstChild().getNodeValue();
			Element bodyElement = (Element) root.getElementsByTagName("body")
					.item(0);
			retcode = String.valueOf(bodyElement.getElementsByTagName("retcode").item(0).getTextContent());
			retmessage = String.valueOf(bodyElement.getElementsByTagName("retmessage").item(0).getTextContent());
			// Only retcode "0" goes on; any other code parses and caches nothing, so the views
			// keep their current content.
			if ("0".equals(retcode)) {
				target = String.valueOf(bodyElement.getElementsByTagName("target").item(0).getTextContent());
				if (StringUtil.isNotNullOrEmpty(target)) {
					// target holds a JSON array and only element 0 is used, e.g. "[{a},{b}]"
					// parses and caches just {a}.
					JSONArray array = new JSONArray(target);
					String obj = array.get(0).toString();
					parserPersonCardJson(obj);
					// Cached after parsing so the next synchroPersonalCard for this mobile skips
					// the network.
					mCache.put("synchroPersonalCard&" + mobile, obj);

				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void parserPersonCardJson(String obj) {
		try {
			JSONObject jsonObject = new JSONObject(obj);
			isCompany = false;
			// getString throws on a missing key, ending the assignments there; later fields keep
			// old values and user's mood sign is not updated.
			moodSign = jsonObject.getString("moodSign");
			company = jsonObject.getString("company");
			media = jsonObject.getString("media");
			name = jsonObject.getString("name");
			userId = jsonObject.getString("userId");
			nickname = jsonObject.getString("nickname");
			homepage = jsonObject.getString("homepage");
			html5Url = jsonObject.getString("html5Url");
			headPortrait = jsonObject.getString("headPortrait") + "";
			location = jsonObject.getString("location") + "";
			message = jsonObject.getString("message");
			post = jsonObject.getString("post") + "";
			user.setMoodSign(moodSign);
			// org.json returns a JSON null as the text "null", so that text counts as empty too.
			if (TextUtils.isEmpty(message)||message.equals("null")) {
				Log.v("logcat", message+";isEmpty:true");
			} else {
				Log.v("logcat", message+";isEmpty:false");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a JSONException, showing whatever fields were set.
		if (tvUserName != null) {
			setUserName();
		}
		if (ivHeadIcon != null) {
			setHeadPortrait();
		}
	}

	protected void Set_User_Info() {
		setUserHeadSmallImg(mContext, mobile, headPortrait, ivHeadIcon);
	}

	public User getUser() {
		return user;
	}

	/**
	 * One User per HeadPortrait, updated by every parse; getUser returns this same object.
	 */
	private User user = new User();

	public String getUserName() {
		return name;
	}

	public void setHeadPortrait() {
		// Dereferences ivHeadIcon, so a caller of this public method must supply a non-null view.
		if (!TextUtils.isEmpty(headPortrait)) {
			Set_User_Info();
		}else{
			ivHeadIcon.setImageResource(R.drawable.n_default_head_install);
		}
	}

	public void setUserHeadSmallImg(Context context, String mobile,
			String mediaId, ImageView imageview) {
		// E.g. mediaId "m1" ends the URL with "&timestamp=1414314499161&mediaId=m1" after the
		// signature built from fromid, imsi, imei and token.
		String url = AppConfig.getPortalNetAddress()
				+ "downloadHeadPortrait?type=2&signature=fromid:" + fromid
				+ ",imsi:" + imsi + ",imei:" + imei + ",token:" + token
				+ "&timestamp=" + timestamp + "&mediaId=" + mediaId;
		ImageCacheLoader.displayImageWithDefault(context,url,	imageview, R.drawable.n_default_head_install);
	}

	public void setUserName() {
		// Empty or "null" names leave the view's existing text in place.
		if (!TextUtils.isEmpty(name) && !"null".equals(name)) {
			tvUserName.setText(name);
		}
	}

	public void synchroPersonalCard() {
		// A cache hit parses on the calling thread; only a miss starts the background request.
		final String obj = mCache.getAsString("synchroPersonalCard&" + mobile);
		if(!TextUtils.isEmpty(obj)){
			parserPersonCardJson(obj);
		}else{
			ProgressExecutor progressExecutor = new ProgressExecutor(mContext) {
				@Override
				public String execute() {
					// A fresh id per request; Parser_PersonalCard later replaces it with the
					// reply's header messageId.
					messageId = String.valueOf(System.currentTimeMillis());
					ArrayList<UserCard> usercards = new ArrayList<UserCard>();
					UserCard usercard = new UserCard();
					usercard.setMoblie(mobile);
					usercard.setVersion(-1);
					usercards.add(usercard);
					result = PersonCenterHandle.synchroPersonalCard(
							AppConfig.getPortalHost(), fromid, imsi, imei, token,
							messageId, usercards);
					return (result);
				}

				@Override
				public void doResult(Object obj) {
					// Casts the result to String and forwards to the overload below.
					doResult((String) obj);
				}

				public void doResult(String xml) {
					Log.v("logcat", "synchroPersonalCard——xml=" + xml);
					// A null or empty reply is only logged, so nothing is parsed or cached.
					if (xml != null && !xml.equals("")) {
						Log.e("logcat", "PersonalCard Xml=" + xml);
						Parser_PersonalCard(xml);
					}
				}

			};
			progressExecutor.setShowProgressDialog(false);
			progressExecutor.start();
		}
		
	}

	/**
	 * Inner class holding only the mood sign copied from the last successfully parsed card.
	 */
	public class User {
		private String moodSign;

		public String getMoodSign() {
			return moodSign;
		}

		public void setMoodSign(String moodSign) {
			this.moodSign = moodSign;
		}

	}
}
