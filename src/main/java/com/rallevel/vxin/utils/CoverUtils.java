/*
 * Fetches the signed-in user's personal card from the portal in the background and passes its
 * background pictures to a slide-show view. synchroPersonalCard sends the request on a
 * ProgressExecutor, using the credentials that the constructor read from AppConfig, and gives the
 * XML reply to Parser_PersonalCard. When retcode is "0", that method decodes the JSON in target
 * and passes the first card to parserPersonCardJson. That method fills six preset picture slots in
 * listPicOb and records the filled slot numbers in listhavePic. setBusinessCardBgImage then hands
 * those slots to the view in ascending order. Filled slot numbers build up across repeated syncs
 * on the same instance.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.rallevel.vxin.contacts.activity.CardSlideShowView;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.callarix.im.sdk.http.bean.UserCard;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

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
import org.xml.sax.SAXException;

public class CoverUtils {
	String messageId = "";
	private String retcode = "";
	private String retmessage = "";
	private String target = "";
	String result = "";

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
	private String companyDept;
	private String companyUser;
	private boolean isCompany = false;
	private String introduction = "";
	private String phone = "";
	private String urlPicBase = "";
	private String urlPicBg = "";
	private String address = "";
	private String timestamp;
	private String html5Url = "";
	private String version = "";

	private Context mContext;
	private CardSlideShowView mSlideShowView;
	String imsi, imei, token, fromid, mobile;

	private String message = "";

	private String messageMid = "";

	/**
	 * Six picture slots, indexed by sequence 0 to 5; listhavePic holds the indices of the slots
	 * that the last parse filled.
	 */
	private ArrayList<BusinessCardBgPic> listPicOb = null;
	private ArrayList<Integer> listhavePic = null;

	public CoverUtils(Context context, CardSlideShowView slideShowView) {

		mContext = context;
		mSlideShowView = slideShowView;

		mobile = AppConfig.getMobile(context);
		imsi = AppConfig.getIMSI(context);
		imei = AppConfig.getIMEI(context);
		token = AppConfig.getToken(context);
		fromid = AppConfig.getMobile(context);

		listhavePic = new ArrayList();

		initListPicObject();

	}

	/**
	 * A missing header, body or child element makes item(0) return null, and the resulting
	 * NullPointerException is caught, so the fields keep their earlier values.
	 */
	final void Parser_PersonalCard(String xmlStr) {

		Log.e("logcat", "Parser_PersonalCard  Xml");

		DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		// Reject DOCTYPE declarations so that external entities are never resolved
		try {
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (ParserConfigurationException e) {
			// If the parser does not support that feature, it at least leaves entity references
			// unexpanded.
			factory.setExpandEntityReferences(false);
		}

		InputStream inStream = null;
		try {

			DocumentBuilder builder = factory.newDocumentBuilder();

			// getBytes uses the platform's default charset, so the reply's encoding must match it.
			inStream = new ByteArrayInputStream(xmlStr.getBytes());
			Document document = builder.parse(inStream);

			Element root = document.getDocumentElement();
			Element headerElement = (Element) root
					.getElementsByTagName("header").item(0);
			NodeList lMessageID = headerElement
					.getElementsByTagName("messageId");
			Node nMessageID = lMessageID.item(0);
			// Replaces the id generated for the request with the one in the reply.
			messageId = nMessageID.getFirstChild().getNodeValue();


			Element bodyElement = (Element) root
					.getElementsByTagName("body").item(0);
			retcode = bodyElement.getElementsByTagName("retcode").item(0)
					.getTextContent()
					+ "";
			retmessage = bodyElement.getElementsByTagName("retmessage")
					.item(0).getTextContent()
					+ "";
			if ("0".equals(retcode)) {

				target = bodyElement.getElementsByTagName("target")
						.item(0).getTextContent()
						+ "";
				if (StringUtil.isNotNullOrEmpty(target)) {
					JSONArray array = new JSONArray(target);
					// Only the first card in the target array is used.
					parserPersonCardJson(array.get(0).toString());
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
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Each slot starts unselected, with an empty media id, the default asset picture and mode 0;
	 * parsing overwrites only the slots named in the reply.
	 */
	private void initListPicObject() {

		String[] str = { "assets/img/business_card_pic_default.png", "",

		};
		listPicOb = new ArrayList();
		listPicOb.clear();
		for (int i = 0; i < 6; i++) {
			BusinessCardBgPic bg = new BusinessCardBgPic();
			bg.setSelected("n");
			bg.setMediaId("");
			bg.setUrl(str[0]);
			bg.setMode(0);
			listPicOb.add(bg);
		}

	}

	/**
	 * If media or userId is absent, the JSONException is caught and media keeps its previous
	 * value.
	 */
	private void parserPersonCardJson(String mainDtla) {
		try {
			JSONObject mainData = new JSONObject(mainDtla);
			isCompany = false;
			media = mainData.getString("media");
			userId = mainData.getString("userId");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(media)) {
			try {
				JSONArray arr = new JSONArray(media);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject ob = arr.getJSONObject(i);
					// A missing mediaDetail key throws and stops the loop, so later entries and
					// the view update are skipped.
					String mediaDetail = ob.getString("mediaDetail");
					int sequence = 0;
					if (mediaDetail != null && !"".equals(mediaDetail)) {
						JSONObject mediaDetailOb = new JSONObject(mediaDetail);
						sequence = Integer.parseInt(mediaDetailOb
								.getString("sequence"));

						if ("4".equals(sequence)) {
						}
					} else {
						// When there is no mediaDetail, the entry's position picks the slot, but
						// only for the first six entries. For example, an entry at i=2 goes to
						// slot 2, while one at i=7 falls to slot 5.
						sequence = 5;
						if (i < 6) {
							sequence = i;
						}
					}
					int sequens = Integer.parseInt(sequence + "");
					listPicOb.get(sequens).setSelected(ob.getString("cover"));
					listPicOb.get(sequens).setMediaId(ob.getString("media_id"));
					listPicOb.get(sequens).setUrl(
							urlPicBase + ob.getString("media_id"));
					// Slot 4 takes mode 2 only when isCompany is set; every other filled slot
					// takes mode 1.
					if (sequens == 4 && isCompany) {
						listPicOb.get(sequens).setMode(2);

					} else {
						listPicOb.get(sequens).setMode(1);
					}
					listhavePic.add(sequens);
				}

				// A HashSet drops duplicate slot numbers but loses their order, which the sort in
				// setBusinessCardBgImage restores.
				Set set = new HashSet(listhavePic);
				listhavePic.clear();
				listhavePic.addAll(set);
				setBusinessCardBgImage(listhavePic.size());
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}

	}

	/**
	 * Builds the view's list from the filled slots in ascending slot number; for example, filled
	 * slots {3,0} become the pictures of slot 0, then slot 3.
	 */
	private void setBusinessCardBgImage(int size) {

		Collections.sort(listhavePic);
		ArrayList list = new ArrayList();
		for (int i = 0; i < listhavePic.size(); i++) {
			list.add(listPicOb.get(listhavePic.get(i)));
		}
		mSlideShowView.setPics(list);
	}

	public void synchroPersonalCard() {
		ProgressExecutor proExecutor = new ProgressExecutor<String>(mContext) {

			@Override
			public String execute() {

				// The current time in milliseconds serves as this request's message id.
				messageId = System.currentTimeMillis() + "";
				ArrayList apps = new ArrayList();
				UserCard person = new UserCard();
				person.setMoblie(mobile);
				person.setVersion(-1);
				apps.add(person);
				result = PersonCenterHandle.synchroPersonalCard(
						AppConfig.getPortalHost(), fromid, imsi, imei, token,
						messageId, apps);
				Log.v("logcat",
						"request=" + PersonCenterHandle.getRequestStr());
				return result;

			}

			@Override
			public void doResult(String xml) {
				Log.v("logcat", "synchroPersonalCard——xml=" + xml);
				// A null or empty reply is ignored, so the view keeps its current pictures.
				if (xml != null && !xml.equals("")) {
					Log.e("logcat", "PersonalCard Xml=" + xml);
					Parser_PersonalCard(xml);
				}
			}
		};
		proExecutor.setShowProgressDialog(false);
		proExecutor.start();
	}

}
