/*
 * Turns form definitions parsed by Gson into Android field views, checks what the user entered,
 * and gathers it into a JSON array for submission. Each built field is stored as a ViewHolder in
 * the static formItems map, keyed by column in on-screen order. submit walks that map, checks
 * required fields and writes each value into the static submitData. Image fields are uploaded
 * before their entries are added: onImageUploaded appends each one and sends message what=0 after
 * the last. onActivityResult writes picker results back into the registered views, so a build
 * method must run before submit or onActivityResult.
 */
package com.rallevel.vxin.wb.form;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.pic.MultiImageSelectController;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.AssetApi;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowFormManager {

	/**
	 * Static, so it is shared by every instance. submit rebuilds it and onImageUploaded appends to
	 * it; each entry is {para_column, value}. reset sets it to null, and so does a JSON failure in
	 * onImageUploaded.
	 */
	public static JSONArray submitData = null;

	/**
	 * Static map from column to ViewHolder, in insertion order, so submit checks fields top to
	 * bottom and stops at the first invalid one. buildForm and buildEditForm clear it. Adding a
	 * column again replaces its earlier holder.
	 */
	public static LinkedHashMap formItems = new LinkedHashMap();
	// column of the extra "handler" contacts item; its mobile is kept apart instead of being submitted
	private String contactsColumn = "oriqe&%wrj3";
	/**
	 * Emptied at the start of each submit and by reset; filled only when the handler contacts item
	 * passes its checks.
	 */
	public String contactsMobile = "";
	/**
	 * Set by submit from the asset row's hidden id text, not written into submitData.
	 */
	public String assetId = "";

	/**
	 * Column to upload controller for images still waiting to upload. submit creates it on first
	 * use and fills it; onImageUploaded removes each column once its upload is done.
	 */
	public Map imageControllers = null;

	private FlowFormManager() {

	}

	/**
	 * Each call returns a new instance, but formItems and submitData are static, so all instances
	 * share them.
	 */
	public static FlowFormManager create() {
		return new FlowFormManager();
	}

	/**
	 * Adds one title view, then one deal view per entry. Adds nothing when the list is null or
	 * empty.
	 */
	private void addFlowBlocks(final Activity activity, ArrayList flowBlocks, LinearLayout parent) {

		if (flowBlocks != null && flowBlocks.size() > 0) {

			View v = FormViewFactory.createBlockTitleView(activity, "流转处理信息");
			parent.addView(v);
			Iterator it = flowBlocks.iterator();
			while (it.hasNext()) {
				LinkedTreeMap b = (LinkedTreeMap) it.next();
				View dV = FormViewFactory.createDealView(activity, b);
				parent.addView(dV);
			}
		}
	}

	/**
	 * Turns each para_data entry into a FormOption from its text and value; "status" fields also
	 * take a color. Each entry must have these keys, since toString is called on them. With no
	 * para_data, the options stay unset.
	 */
	private void fillOptions(LinkedTreeMap item, FormParam param) {

		List data = (List) item.get("para_data");
		if (data != null) {
			List options = new ArrayList();
			Iterator ir = data.iterator();
			while (ir.hasNext()) {
				LinkedTreeMap option = (LinkedTreeMap) ir.next();
				FormOption op = new FormOption(option.get("text").toString(), option.get("value").toString());
				if (param.getType().equals("status")) {
					op.setColor(option.get("color").toString());
				}
				options.add(op);
			}
			param.setOptions(options);
		}
	}

	/**
	 * Builds and registers one view per item whose column passes the filter. Returns false, and
	 * stops early, when an image item fails to set up.
	 */
	private boolean addParams(Activity activity, LinearLayout parent, View header, ArrayList data, ArrayList columns,
			boolean isShow) {

		boolean initSuccess = true;
		boolean hasParam = false;

		Iterator it = data.iterator();
		while (it.hasNext()) {
			LinkedTreeMap item = (LinkedTreeMap) it.next();

			FormParam param = new FormParam();
			param.setColumn(item.get("para_column").toString());

			// A null columns list lets every item through. The block header is made visible at the
			// first item that passes.
			if (columns == null || columns.contains(param.getColumn())) {
				
				if (!hasParam) {
					hasParam = true;
					if (header != null) {
						header.setVisibility(View.VISIBLE);
					}
				}
			} else {
				continue;
			}

			// These keys must exist on every item that passes the filter, because toString is
			// called on each value.
			param.setType(item.get("para_type").toString());
			param.setValue(item.get("value").toString());
			param.setName(item.get("para_name").toString());
			param.setRequired(item.get("required").toString());

			if (param.getType().equals("date")) {
				param.setFormat(item.get("format").toString());
			}

			if (param.getType().equals("map") || param.getType().equals("image")) {
				param.setInput(item.get("input").toString());
			}

			fillOptions(item, param);

			View itemView = null;
			ViewHolder holder = new ViewHolder();

			// min and max are parsed as ints, so "min":"2" gives 2. A value that is not a number
			// throws; the catch marks the build as failed and the item is not added.
			if (param.getType().equals("image")) {
				try {
					param.setMinCount(Integer.parseInt(item.get("min").toString()));
					param.setMaxCount(Integer.parseInt(item.get("max").toString()));

					Object[] result = FormViewFactory.createImageView(activity, param, isShow);

					if (result != null) {
						// result[0] becomes the holder's tag. submit, onActivityResult and
						// onImageUploaded later cast it to MultiImageSelectController.
						holder.setTag(result[0]);
						itemView = (View) result[1];
					}
				} catch (Exception ex) {
					initSuccess = false;
					ex.printStackTrace();
					itemView = null;
				}
			} else {
				itemView = FormViewFactory.createItemView(activity, param, isShow);
			}

			// A null view from the factory means the item is neither shown nor registered, so
			// submit never sees it.
			if (itemView != null) {
				holder.setItem(param);
				holder.setView(itemView);
				formItems.put(param.getColumn(), holder);
				parent.addView(itemView);
			}

			// After a failed image item, the rest of this block's items are not built.
			if (!initSuccess) {
				break;
			}
		}

		return initSuccess;
	}

	/**
	 * Makes a read-only text row that shows the asset title under column asset_id. It only returns
	 * the view: the caller adds it, and it is not registered in formItems.
	 */
	public View addAssetView(Activity activity, String assetId, String assetTitle, LinearLayout parent) {

		FormParam param = new FormParam();
		param.setColumn("asset_id");
		param.setName("资产");
		param.setValue(assetTitle);

		View itemView = FormViewFactory.createTextView(activity, param, false);

		return itemView;
	}

	/**
	 * The returned view holds tv_asset_id and iv_arrow, which submit reads, and tv_hit, which
	 * onActivityResult case 9 fills.
	 */
	public View createAssetView(Activity activity, String assetTitle, String assetId, boolean isRequired) {
		return FormViewFactory.createSelAssetView(activity, "asset_id", assetTitle, assetId, isRequired);
	}

	/**
	 * Each uploaded media item becomes {mid, i_name, i_size:"0"}. A JSON error is logged, and
	 * whatever was built so far is returned.
	 */
	public JSONArray buildMediaJson(MultiImageSelectController imageController, Message msg) {

		ArrayList data = imageController.getListMeidaId();

		JSONArray json = new JSONArray();
		try {
			Iterator it = data.iterator();
			while (it.hasNext()) {
				MediaUpDetail detail = (MediaUpDetail) it.next();
				JSONObject attr = new JSONObject();
				attr.put("mid", detail.getmId());
				attr.put("i_name", detail.getmName());
				attr.put("i_size", "0");
				json.put(attr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Checks and collects every registered field. At the first failure it shows a toast, focuses
	 * or opens that field and returns, so submitData stays partly filled and no message is sent.
	 * When all fields pass, it either starts the image uploads or sends what=0 at once.
	 */
	@SuppressLint("NewApi")
	public void submit(Context context, Handler handler) {

		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

			// A new array each time, so entries from an earlier attempt are dropped.
			submitData = new JSONArray();
			contactsMobile = "";

			Iterator formIt = formItems.entrySet().iterator();
			while (formIt.hasNext()) {

				JSONObject attr = new JSONObject();

				Map.Entry entry = (Map.Entry) formIt.next();
				String column = (String) entry.getKey();
				ViewHolder holder = (ViewHolder) entry.getValue();
				FormParam param = holder.getItem();

				attr.put("para_column", column);
				// The asset row is always checked, whatever its required flag. When the id is
				// empty, clicking the arrow for the user opens the asset picker.
				if (column.equals("asset_id")) {
					TextView tv_asset_id = (TextView) holder.getView().findViewById(R.id.tv_asset_id);
					assetId = tv_asset_id.getText().toString();
					if (TextUtils.isEmpty(assetId)) {

						ImageView iv_arrow = (ImageView) holder.getView().findViewById(R.id.iv_arrow);

						ToastUtils.show(context, "请选择资产！");
						iv_arrow.callOnClick();
						return;
					}
					continue;
				}

				// A field counts as required only when required equals "1"; any other value makes
				// it optional.
				if (param.getType().equals("text") || param.getType().equals("largetext")
						|| param.getType().equals("num")) {
					EditText et = (EditText) holder.getView().findViewById(R.id.et_value);
					String value = et.getText().toString();
					if (param.getRequired().equals("1")) {
						if (TextUtils.isEmpty(value)) {
							et.requestFocus();
							ToastUtils.show(context, param.getName() + "是必填项！");
							return;
						}
					}

					et.clearFocus();
					attr.put("value", value);
				} else if (param.getType().equals("select") || param.getType().equals("radio")
						|| param.getType().equals("status") || param.getType().equals("checkbox")
						|| param.getType().equals("date")) {
					RelativeLayout rl_select = (RelativeLayout) holder.getView().findViewById(R.id.rl_select);
					TextView tv_val = (TextView) holder.getView().findViewById(R.id.tv_val);
					String value = tv_val.getText().toString();
					if (param.getRequired().equals("1")) {
						if (TextUtils.isEmpty(value)) {
							ToastUtils.show(context, param.getName() + "是必填项！");
							// Opens the selector so the user can pick right away. The soft
							// keyboard is hidden so it does not cover the selector.
							rl_select.callOnClick();
							imm.hideSoftInputFromWindow(holder.getView().getWindowToken(), 0);
							return;
						}
					}

					attr.put("value", value);
				} else if (param.getType().equals("map")) {
					EditText et_adr = (EditText) holder.getView().findViewById(R.id.et_adr);
					TextView lon_lat_value = (TextView) holder.getView().findViewById(R.id.lon_lat_value);
					String addr = et_adr.getText().toString();
					if (param.getRequired().equals("1")) {
						if (TextUtils.isEmpty(addr)) {
							ToastUtils.show(context, param.getName() + "是必填项！");
							et_adr.requestFocus();
							return;
						}
					}
					String l_l = lon_lat_value.getText().toString();
					if (param.getRequired().equals("1")) {
						if (TextUtils.isEmpty(l_l)) {
							ToastUtils.show(context, param.getName() + "经纬度是必填项！");
							return;
						}
					}

					et_adr.clearFocus();
					String value = addr + "||" + l_l;
					attr.put("value", value);
				} else if (param.getType().equals("contacts")) {
					EditText et_name = (EditText) holder.getView().findViewById(R.id.et_name);
					EditText et_mobile = (EditText) holder.getView().findViewById(R.id.et_mobile);
					String name = et_name.getText().toString();
					String mobile = et_mobile.getText().toString();

					if (param.getRequired().equals("1")) {
						if (TextUtils.isEmpty(name)) {
							ToastUtils.show(context, param.getName() + "姓名是必填项！");
							et_name.requestFocus();
							return;
						} else if (TextUtils.isEmpty(mobile)) {
							ToastUtils.show(context, param.getName() + "手机号码是必填项！");
							et_mobile.requestFocus();
							return;
						}
					}

					et_name.clearFocus();
					et_mobile.clearFocus();

					JSONObject json = new JSONObject();
					json.put("name", name);
					json.put("mobile", mobile);

					// continue skips the put below, so this item never adds an entry to
					// submitData.
					if (param.getColumn().equals(contactsColumn)) {
						contactsMobile = mobile;
						continue;
					}

					String value = json.toString();
					attr.put("value", value);
				} else if (param.getType().equals("image")) {

					ViewHolder viewHolder = (ViewHolder) formItems.get(param.getColumn());
					MultiImageSelectController imageController = (MultiImageSelectController) viewHolder.getTag();
					// Compares the number of chosen pictures with min: with min 2 and 1 chosen, it
					// shows a toast and returns.
					if (param.getRequired().equals("1")) {
						int needAttchCount = holder.getItem().getMinCount();
						int attachCount = imageController.getChooseAttchCount();
						if (attachCount < needAttchCount) {
							ToastUtils.show(context, param.getName() + "是必填项！并且不能少于" + needAttchCount + "张图片");
							return;
						}
					}

					// Images add nothing to submitData here. onImageUploaded adds their entries
					// once each controller's upload is done.
					if (imageControllers == null) {
						imageControllers = new HashMap();
					}
					imageControllers.put(param.getColumn(), imageController);

					continue;

				} else {
					continue;
				}
				// Only the text, select, map and contacts branches get this far.
				submitData.put(attr);
			}

			// With pending images, what=0 comes from onImageUploaded after the last upload.
			// Without them, it is sent now, which means submitData is complete.
			if (imageControllers != null && imageControllers.size() > 0) {
				DialogFactory.showLoadingDialog(context, "数据上传中...");
				Iterator imageIt = imageControllers.entrySet().iterator();
				while (imageIt.hasNext()) {
					Map.Entry entry = (Map.Entry) imageIt.next();
					MultiImageSelectController imageController = (MultiImageSelectController) entry.getValue();
					imageController.upLoadPics(AssetApi.baseUrl, handler, 7, null);
				}
			} else {
				Message msg = Message.obtain();
				msg.what = 0;
				handler.sendMessage(msg);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The request code chooses the branch: 7 sends picked pictures to the column named by "key", 6
	 * fills the location of "para_column", and 9 sets the asset named by "key". data must not be
	 * null, and the column must be registered in formItems.
	 */
	public void onActivityResult(Context context, Handler handler, int requestCode, Intent data) {

		switch (requestCode) {
		case 7:

			ArrayList<String> picList = data.getStringArrayListExtra("pic_list");
			String column = data.getStringExtra("key");
			ViewHolder holder = (ViewHolder) formItems.get(column);
			MultiImageSelectController imageController = (MultiImageSelectController) holder.getTag();
			imageController.onSelectPicResult(picList);
			break;

		case 6:

			String lon = data.getStringExtra("lon");
			String lat = data.getStringExtra("lat");
			String adr = data.getStringExtra("adr");

			String addrColumn = data.getStringExtra("para_column");

			ViewHolder addrHolder = (ViewHolder) formItems.get(addrColumn);
			EditText et_adr = (EditText) addrHolder.getView().findViewById(R.id.et_adr);
			// The address text is replaced only when a non-empty address comes back. The shown
			// coordinates and the hidden "lon||lat" value that submit reads are always
			// overwritten.
			if (!TextUtils.isEmpty(adr)) {
				et_adr.setText(adr);
			}
			((TextView) addrHolder.getView().findViewById(R.id.tv_lon_lat))
					.setText("经度: " + lon + "\n" + "维度: " + lat);
			((TextView) addrHolder.getView().findViewById(R.id.lon_lat_value)).setText(lon + "||" + lat);

			et_adr.setFocusable(true);
			et_adr.requestFocus();
			// Puts the cursor at the end of the address so the user can keep typing.
			et_adr.setSelection(et_adr.getText().toString().length());

			break;
		// tv_hit shows the title to the user, and tv_asset_id holds the id that submit checks and
		// copies into assetId.
		case 9:
			String assetId = data.getStringExtra("assetId");
			String assetTitle = data.getStringExtra("assetTitle");

			String assetColumn = data.getStringExtra("key");
			ViewHolder assetHolder = (ViewHolder) formItems.get(assetColumn);
			TextView tv_hit = (TextView) assetHolder.getView().findViewById(R.id.tv_hit);
			TextView tv_asset_id = (TextView) assetHolder.getView().findViewById(R.id.tv_asset_id);
			tv_hit.setText(assetTitle);
			tv_asset_id.setText(assetId);

			break;
		default:
			break;
		}

	}

	/**
	 * Clears the submission state and broadcasts ACTION_REFRESH_DATA. formItems and
	 * imageControllers are left as they are.
	 */
	public void reset(Context context, Class activityClass) {
		submitData = null;
		contactsMobile = "";
		assetId = "";
		context.sendBroadcast(new Intent("ACTION_REFRESH_DATA"));
	}

	/**
	 * msg.obj must be the column string of an image field that submit queued. Its media list is
	 * added as a JSON array value, not a string. Image entries come after all other fields, in the
	 * order their uploads finish.
	 */
	public void onImageUploaded(Handler handler, Message msg) {

		try {
			String column = (String) msg.obj;

			ViewHolder holder = (ViewHolder) formItems.get(column);
			MultiImageSelectController imageController = (MultiImageSelectController) holder.getTag();
			ArrayList data = imageController.getListMeidaId();

			JSONArray json = new JSONArray();
			Iterator it = data.iterator();
			while (it.hasNext()) {
				MediaUpDetail detail = (MediaUpDetail) it.next();
				JSONObject attr = new JSONObject();
				attr.put("mid", detail.getmId());
				attr.put("i_name", detail.getmName());
				attr.put("i_size", "0");
				json.put(attr);
			}

			JSONObject attr = new JSONObject();
			attr.put("para_column", column);
			attr.put("value", json);
			submitData.put(attr);

			imageControllers.remove(column);
			// Only the last upload to finish closes the loading dialog and sends what=0.
			if (imageControllers.size() == 0) {
				DialogFactory.dismissDialog();

				Message resultMsg = Message.obtain();
				resultMsg.what = 0;
				handler.sendMessage(resultMsg);
			}

		} catch (JSONException e) {
			// On failure submitData is set to null and the dialog is closed, but no result message
			// is sent.
			e.printStackTrace();
			submitData = null;
			DialogFactory.dismissDialog();
		}

	}

	/**
	 * Clears formItems and builds the basic block and then each extend block. It returns false at
	 * the first failed block. A new form reads its blocks and title from "template"; an existing
	 * form reads them from the top level.
	 */
	public boolean buildForm(final Activity activity, LinkedTreeMap form, TextView tv_title, View assetView,
			LinearLayout basicBlockL, LinearLayout extendBlocksL, String status, boolean isNew) {

		formItems.clear();

		LinkedTreeMap basicBlock = null;
		ArrayList extendBlocks = null;
		if (isNew) {
			tv_title.setText(form.get("name").toString());
			LinkedTreeMap template = (LinkedTreeMap) form.get("template");
			basicBlock = (LinkedTreeMap) template.get("basic_block");
			Object obj = template.get("extend_block");
			extendBlocks = obj != null ? (ArrayList) obj : null;
		} else {
			basicBlock = (LinkedTreeMap) form.get("basic_block");
			Object obj = form.get("extend_block");
			extendBlocks = obj != null ? (ArrayList) obj : null;
		}

		ArrayList basicData = (ArrayList) basicBlock.get("para");

		View view = FormViewFactory.createBlockTitleView(activity, basicBlock.get("name").toString());
		basicBlockL.addView(view);
		// The asset view is registered before any other field, so submit checks the asset first.
		// Its required flag is "1".
		if (assetView != null) {
			FormParam param = new FormParam();
			param.setColumn("asset_id");
			param.setRequired("1");
			ViewHolder holder = new ViewHolder();
			holder.setView(assetView);
			holder.setItem(param);

			formItems.put("asset_id", holder);
			basicBlockL.addView(assetView);
		}

		// isNew is passed as isShow to the view factory.
		boolean initSuccess = addParams(activity, basicBlockL, view, basicData, null, isNew);
		if (!initSuccess) {
			return initSuccess;
		}

		if (extendBlocks != null && extendBlocksL != null) {

			Iterator extIt = extendBlocks.iterator();
			while (extIt.hasNext()) {
				LinkedTreeMap ext = (LinkedTreeMap) extIt.next();
				ArrayList extData = (ArrayList) ext.get("para");
				// A block gets a title only when it has at least one param.
				if (extData != null && extData.size() > 0) {
					View blockView = FormViewFactory.createBlockTitleView(activity, ext.get("name").toString());
					extendBlocksL.addView(blockView);
					initSuccess = addParams(activity, extendBlocksL, blockView, extData, null, isNew);
					if (initSuccess) {
						continue;
					} else {
						return initSuccess;
					}
				}
			}

		}

		// A new form with status "2" gets an extra required contacts item under contactsColumn. It
		// is built as a map with the same keys addParams reads and has no header view.
		if (isNew && "2".equals(status)) {
			ArrayList track_data_l = new ArrayList();
			LinkedTreeMap track = new LinkedTreeMap();
			track.put("para_data", new ArrayList());
			track.put("para_column", contactsColumn);
			track.put("para_type", "contacts");
			track.put("value", "");
			track.put("seq", "0");
			track.put("para_name", "处理人");
			track.put("required", "1");
			track_data_l.add(track);
			initSuccess = addParams(activity, extendBlocksL, null, track_data_l, null, isNew);
		}

		return initSuccess;
	}

	/**
	 * Builds the form without an asset view, then adds read-only rows. These rows are the current
	 * dealer when the form's status is not "2", the asset row when asset_id is not empty, and the
	 * flow blocks. None of these rows is registered, so submit ignores them. A JSON error on the
	 * dealer row just leaves that row out.
	 */
	public boolean buildDetailForm(final Activity activity, LinkedTreeMap form, TextView tv_title,
			LinearLayout basicBlockL, LinearLayout extendBlocksL, String status, boolean isNew) {
		boolean initSuccess = buildForm(activity, form, tv_title, null, basicBlockL, extendBlocksL, status, isNew);

		if (!form.get("status").toString().equals("2")) {

			try {
				String currentDealer = form.get("currentDealer").toString();
				String dealerMobile = form.get("dealerMobile").toString();

				FormParam param = new FormParam();
				param.setName("处理人");

				JSONObject json = new JSONObject();
				json.put("name", currentDealer);
				json.put("mobile", dealerMobile);
				param.setValue(json.toString());
				View itemView = FormViewFactory.createContactsView(activity, param, false);
				extendBlocksL.addView(itemView);
			} catch (JSONException e) {
			}

		}

		String asset_id = form.get("asset_id").toString();
		String asset_name = form.get("asset_name").toString();
		if (!TextUtils.isEmpty(asset_id)) {
			extendBlocksL.addView(addAssetView(activity, asset_id, asset_name, extendBlocksL));
		}
		addFlowBlocks(activity, (ArrayList) form.get("flow_block"), extendBlocksL);

		return initSuccess;
	}

	/**
	 * Builds only the listed columns, always with isShow true, and with no asset or handler item.
	 * A title is added for every non-empty block; addParams makes it visible when at least one
	 * column matches.
	 */
	public boolean buildEditForm(Activity activity, LinkedTreeMap form, ArrayList columns, LinearLayout basicBlockL,
			LinearLayout extendBlocksL) {
		formItems.clear();
		LinkedTreeMap basicBlock = (LinkedTreeMap) form.get("basic_block");
		ArrayList basicData = (ArrayList) basicBlock.get("para");
		Object obj = form.get("extend_block");
		ArrayList extendBlocks = obj != null ? (ArrayList) obj : null;

		View view = FormViewFactory.createBlockTitleView(activity, basicBlock.get("name").toString());
		basicBlockL.addView(view);

		boolean initSuccess = addParams(activity, basicBlockL, view, basicData, columns, true);
		if (!initSuccess) {
			return initSuccess;
		}

		if (extendBlocks != null && extendBlocksL != null) {

			Iterator extIt = extendBlocks.iterator();
			while (extIt.hasNext()) {
				LinkedTreeMap ext = (LinkedTreeMap) extIt.next();
				ArrayList extData = (ArrayList) ext.get("para");
				if (extData != null && extData.size() > 0) {
					View blockView = FormViewFactory.createBlockTitleView(activity, ext.get("name").toString());
					extendBlocksL.addView(blockView);
					initSuccess = addParams(activity, extendBlocksL, blockView, extData, columns, true);
					if (initSuccess) {
						continue;
					} else {
						// Stops building further blocks; the false result is returned below.
						break;
					}
				}
			}

		}

		return initSuccess;
	}

}
