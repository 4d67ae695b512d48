/*
 * Builds the Android views that render and edit form fields, usually one inflated layout per
 * FormParam, filling the label, the current value and a hint. createItemView dispatches on the
 * field type; the image, deal record, block title and asset selector views have their own public
 * entry points. When a field is editable, a listener from this package is attached that opens a
 * picker, dialog or activity and later writes the result back into the same TextViews. Selection
 * state is kept on the FormOption objects through setSelected, which the fill helpers and dialog
 * listeners read back. A required flag of "1" turns the hint into its "(必填)" variant.
 */
package com.rallevel.vxin.wb.form;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.pic.MultiImageSelectController;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.wb.adapter.ImageAdapter;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.util.date.DateUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class FormViewFactory {

	/**
	 * These fields are not final. createDateView compares the field's format string against
	 * DATE_FORMAT_MINUTE to decide whether the picker also asks for a time.
	 */
	public static String DATE_FORMAT_DAY = "yyyy-MM-dd";
	public static String DATE_FORMAT_MINUTE = "yyyy-MM-dd HH:mm";

	/**
	 * An unknown type falls to default and returns null, so callers must expect null. A null type
	 * would throw NullPointerException, as a String switch does.
	 */
	public static View createItemView(final Activity activity,
			final FormParam fp, final boolean isEditable) {
		View itemRoot = null;

		switch (fp.getType()) {
		case "select":
		case "status":
		case "radio":
			itemRoot = createSelectView(activity, fp, isEditable);
			break;

		case "checkbox":
			itemRoot = createCheckboxView(activity, fp, isEditable);
			break;
		case "largetext":
			itemRoot = createLargeTextView(activity, fp, isEditable);
			break;
		case "contacts":
			itemRoot = createContactsView(activity, fp, isEditable);
			break;
		case "text":
			itemRoot = createTextView(activity, fp, isEditable);
			break;
		case "num":
			itemRoot = createNumView(activity, fp, isEditable);
			break;

		case "date":
			itemRoot = createDateView(activity, fp, isEditable);
			break;

		case "map":
			itemRoot = createMapView(activity, fp, isEditable);
			break;
		default:
			break;
		}

		return itemRoot;
	}

	/**
	 * Each of dealerName, dealTime and content must be present, because toString is called on them
	 * directly. Each media entry needs i_name and mid, which are reshaped into the m_name,
	 * media_id and m_type "1" item maps that ImageAdapter consumes.
	 */
	public static View createDealView(Activity activity, LinkedTreeMap map) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.flow_deal_item, null);
		TextView tv_dealer = (TextView) view.findViewById(R.id.tv_dealer);
		TextView tv_deal_tiem = (TextView) view.findViewById(R.id.tv_deal_time);
		TextView tv_deal_content = (TextView) view
				.findViewById(R.id.tv_deal_content);
		GridView gridView = (GridView) view.findViewById(R.id.gv_deal_media);
		tv_dealer.setText(map.get("dealerName").toString());
		tv_deal_tiem.setText(map.get("dealTime").toString());
		tv_deal_content.setText(map.get("content").toString());

		ArrayList<LinkedTreeMap> media = (ArrayList<LinkedTreeMap>) map
				.get("media");
		if (media != null) {
			List<Map<String, String>> imgArr = new ArrayList<Map<String, String>>();
			for (LinkedTreeMap pic : media) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("m_name", pic.get("i_name").toString());
				item.put("media_id", pic.get("mid").toString());
				item.put("m_type", "1");
				imgArr.add(item);
			}
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			ImageAdapter imgAdapter = new ImageAdapter(activity);
			@SuppressWarnings("deprecation")
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			// The grid height is the width from DensityUtil.getwidth minus 1dp, divided by 4. For
			// example, if the width is 1080 and dip2px(1) is 3, the height is 1077 / 4 = 269 after
			// integer division.
			params.height = (DensityUtil.getwidth(activity) - Utility.dip2px(1)) / 4;
			gridView.setLayoutParams(params);
			// The thumbnail size is set to the same height, so the grid row and its thumbnails
			// match.
			imgAdapter.setThumbSize(params.height);
			gridView.setAdapter(imgAdapter);
			imgAdapter.replaceItems(imgArr);
		}

		return view;
	}

	/**
	 * The title view is returned with visibility GONE, so a caller must make it visible for the
	 * block title to appear.
	 */
	public static View createBlockTitleView(Activity activity, String title) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.expand_block_title, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_block_name);
		tv.setText(title);
		view.setVisibility(View.GONE);
		return view;
	}

	/**
	 * When editable, tapping the row hands singleSelect, menuId and fid to
	 * AssetSelectClickListener. When read-only, no listener is attached and the arrow is hidden.
	 */
	public static View createSelAssetView(final Activity activity, String fid,
			String menuId, String singleSelect, boolean isEditable) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.expand_sel_asset, null);
		RelativeLayout rl_select = (RelativeLayout) view
				.findViewById(R.id.rl_select);
		ImageView arrow_view = (ImageView) view.findViewById(R.id.iv_arrow);
		if (isEditable) {
			rl_select.setOnClickListener(new AssetSelectClickListener(activity,
					singleSelect, menuId, fid));
		} else {
			arrow_view.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Draws a filled circle of radius r/2 centred in an r by r ARGB bitmap. For r = 25, integer
	 * division gives centre (12, 12) and radius 12. Color.parseColor throws
	 * IllegalArgumentException on an unrecognised colour string, and createBitmap rejects r of
	 * zero or less.
	 */
	static Bitmap createColorCircle(int r, String color) {
		Bitmap output = Bitmap.createBitmap(r, r, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);

		paint.setColor(Color.parseColor(color));
		canvas.drawCircle(r / 2, r / 2, r / 2, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		return output;
	}

	/**
	 * The first option flagged as selected wins. Its label goes into tv_hit as text and its value
	 * into tv_val, and for "status" fields a dot of diameter params.width / 2 is drawn. If no
	 * option is selected, tv_val is cleared and the hint is reset to hitStr.
	 */
	static void fillSelectedValue(FormParam fp, List<FormOption> options,
			TextView tv_val, TextView tv_hit, ImageView iv_status,
			ViewGroup.LayoutParams params, String hitStr) {
		FormOption option = null;
		for (FormOption fo : options) {
			if (fo.isSelected()) {
				option = fo;
				break;
			}
		}
		if (option != null) {
			tv_hit.setText(option.getLabel());
			if (fp.getType().equals("status")) {
				iv_status.setImageBitmap(createColorCircle(params.width / 2,
						option.getColor()));
				iv_status.setVisibility(View.VISIBLE);
			}
			tv_val.setText(option.getValue());
		} else {
			tv_val.setText("");
			tv_hit.setHint(hitStr);
		}
	}

	/**
	 * Joins the labels and values of the selected options in list order and trims the trailing
	 * comma with substring. For example, options A=1 and C=3 selected give the hint "A,C" and the
	 * value "1,3". With nothing selected, the fallback hint returns and the value is emptied.
	 */
	static void fillMultiSelectValue(List<FormOption> options,
			TextView tv_val, TextView tv_hit, String hitStr) {
		String result = "";
		String valResult = "";
		for (FormOption option : options) {
			if (option.isSelected()) {
				result += option.getLabel() + ",";
				valResult += option.getValue() + ",";
			}
		}
		if (!TextUtils.isEmpty(result)) {
			tv_hit.setHint(result.substring(0, result.length() - 1));
			tv_val.setText(valResult.substring(0, valResult.length() - 1));
		} else {
			tv_hit.setHint(hitStr);
			tv_val.setText("");
		}
	}

	// Returns { image controller (null when read-only), view }
	public static Object[] createImageView(final Activity activity,
			FormParam fp, boolean isEditable) throws JSONException {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.expand_image, null);
		// The controller stays null in read-only mode and is returned as element 0, so callers
		// must null-check it before use.
		MultiImageSelectController imgController = null;
		TextView tv_lable = (TextView) view.findViewById(R.id.tv_lable);
		MyGridView gridPic = (MyGridView) view.findViewById(R.id.gv_attchment);
		tv_lable.setText(fp.getName());
		if (isEditable) {
			// 允许添加附件
			imgController = new MultiImageSelectController(activity, gridPic,
					7, fp.getColumn(), fp.getMaxCount(), fp.getMinCount());
			// An input of "0" limits the controller to the camera. getInput must not be null here.
			if (fp.getInput().equals("0")) {
				imgController.setOnlyCamera(true);
			}
			// The stored value must be a JSON array of objects with mid and i_name; optString
			// gives "" for a missing key. Malformed JSON throws JSONException out of this method.
			// Editable items also carry an imgUrl built from AssetApi.getDownloadUrl.
			if (!TextUtils.isEmpty(fp.getValue())) {
				JSONArray imageInfoArr = new JSONArray(fp.getValue());
				List<Map<String, String>> imgArr = new ArrayList<Map<String, String>>();
				for (int i = 0; i < imageInfoArr.length(); i++) {
					JSONObject obj = imageInfoArr.getJSONObject(i);
					String mid = obj.optString("mid");
					String i_name = obj.optString("i_name");
					Map<String, String> item = new HashMap<String, String>();
					item.put("m_name", i_name);
					item.put("media_id", mid);
					item.put("m_type", "1");
					item.put("imgUrl",
							AssetApi.getDownloadUrl(activity, "2", mid));
					imgArr.add(item);
				}
				gridPic.setSelector(new ColorDrawable(Color.TRANSPARENT));
				imgController.setDefaultPic(imgArr);
			}
		} else {
			// Read-only mode parses the same array but builds no imgUrl and displays the images
			// through a plain ImageAdapter instead of the controller.
			if (!TextUtils.isEmpty(fp.getValue())) {
				JSONArray imageInfoArr = new JSONArray(fp.getValue());
				List<Map<String, String>> imgArr = new ArrayList<Map<String, String>>();
				for (int i = 0; i < imageInfoArr.length(); i++) {
					JSONObject obj = imageInfoArr.getJSONObject(i);
					String mid = obj.optString("mid");
					String i_name = obj.optString("i_name");
					Map<String, String> item = new HashMap<String, String>();
					item.put("m_name", i_name);
					item.put("media_id", mid);
					item.put("m_type", "1");
					imgArr.add(item);
				}
				gridPic.setSelector(new ColorDrawable(Color.TRANSPARENT));
				ImageAdapter imgAdapter = new ImageAdapter(activity);
				@SuppressWarnings("deprecation")
				ViewGroup.LayoutParams params = gridPic.getLayoutParams();
				// The height is the width minus 16dp and three 3dp gaps, divided by 4. For
				// example, with width 1080, dip2px(16) = 48 and dip2px(3) = 9, this is (1080 - 75)
				// / 4 = 251.
				params.height = (DensityUtil.getwidth(activity) - (Utility
						.dip2px(16) + 3 * Utility.dip2px(3))) / 4;
				gridPic.setLayoutParams(params);
				imgAdapter.setThumbSize(params.height);
				gridPic.setAdapter(imgAdapter);
				imgAdapter.replaceItems(imgArr);
			}
		}
		return new Object[] { imgController, view };
	}

	public static View createMapView(final Activity activity, FormParam fp,
			boolean isEditable) {
		View view = LayoutInflater.from(activity).inflate(R.layout.expand_map, null);
		TextView tv_lable = (TextView) view.findViewById(R.id.tv_lable);
		EditText et_adr = (EditText) view.findViewById(R.id.et_adr);
		final TextView lonLatView = (TextView) view.findViewById(R.id.lon_lat_value);
		ImageView iv_map = (ImageView) view.findViewById(R.id.iv_map);
		tv_lable.setText(fp.getName());
		// The enabled state and hint set first can be overridden below. An input of "0" replaces
		// the hint and disables the address field even when the field is editable.
		et_adr.setEnabled(isEditable);
		if (isEditable && TextUtils.isEmpty(fp.getValue())) {
			if (fp.getRequired().equals("1")) {
				et_adr.setHint("请选择或输入" + fp.getName() + "(必填)");
			} else {
				et_adr.setHint("请选择或输入" + fp.getName());
			}
		}
		if (fp.getInput().equals("0")) {
			if (fp.getRequired().equals("1")) {
				et_adr.setHint("请选择" + fp.getName() + "(必填)");
			} else {
				et_adr.setHint("请选择" + fp.getName());
			}
			et_adr.setEnabled(false);
		}

		if (!TextUtils.isEmpty(fp.getValue())) {
			TextView lonLabel = (TextView) view.findViewById(R.id.tv_lon_lat);
			// value is "address||lon||lat"; keep empty trailing parts
			String[] tmpStr = fp.getValue().split("\\|\\|", -1);
			// Each part is read by index, so the value needs at least two "||" separators. Thanks
			// to the -1 limit, "Road 5||116.3||" still yields three parts, with an empty latitude
			// that leads to the no-coordinates label.
			if(TextUtils.isEmpty(tmpStr[0])){
				et_adr.setText("暂无地址信息");
			}else{
				et_adr.setText(tmpStr[0]);
			}
			// The hidden view keeps "lon||lat" in the exact form LocationClickListener splits
			// again on click.
			lonLatView.setText(tmpStr[1] + "||" + tmpStr[2]);
			if (TextUtils.isEmpty(tmpStr[1]) || TextUtils.isEmpty(tmpStr[2])) {
				lonLabel.setText("暂无经纬度数据");
			} else {
				lonLabel.setText("经度: " + tmpStr[1] + "\n" + "维度: " + tmpStr[2]);
			}
		}

		// The map icon is wired in both modes; editability is passed on to the location screen
		// rather than blocking the click.
		iv_map.setOnClickListener(new LocationClickListener(lonLatView, activity, fp, isEditable));

		return view;
	}

	public static View createContactsView(final Activity activity,
			FormParam fp, boolean isEditable) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.expand_contacts, null);
		TextView tv_lable = (TextView) view.findViewById(R.id.tv_lable);
		final EditText et_name = (EditText) view.findViewById(R.id.et_name);
		final EditText et_mobile = (EditText) view.findViewById(R.id.et_mobile);
		ImageView iv_sel = (ImageView) view.findViewById(R.id.iv_sel);
		tv_lable.setText(fp.getName());
		if (isEditable && TextUtils.isEmpty(fp.getValue())) {
			if (fp.getRequired().equals("1")) {
				et_name.setHint("请输入姓名(必填)");
				et_mobile.setHint("请输入手机号码(必填)");
			} else {
				et_name.setHint("请输入姓名");
				et_mobile.setHint("请输入手机号码");
			}
		}
		// The value must be a JSON object with name and mobile. If parsing fails, the stack trace
		// is printed and the fields keep whatever text they had before this point.
		try {
			if (!TextUtils.isEmpty(fp.getValue())) {
				JSONObject contactObj = new JSONObject(fp.getValue());
				et_name.setText(contactObj.optString("name"));
				et_mobile.setText(contactObj.optString("mobile"));
			} else {
				et_name.setText("");
				et_mobile.setText("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (isEditable) {
			// ContactPickClickListener expects mobile before name, matching this argument order.
			iv_sel.setOnClickListener(new ContactPickClickListener(activity, et_mobile, et_name));
		} else {
			// isEditable is false in this branch, so both fields are disabled.
			et_name.setEnabled(isEditable);
			et_mobile.setEnabled(isEditable);
			iv_sel.setVisibility(View.GONE);
		}
		return view;
	}

	public static View createNumView(Activity activity, FormParam fp,
			boolean isEditable) {
		View view = LayoutInflater.from(activity).inflate(R.layout.expand_text,
				null);
		TextView tv_lable = (TextView) view.findViewById(R.id.tv_lable);
		EditText et_value = (EditText) view.findViewById(R.id.et_value);
		tv_lable.setText(fp.getName());
		et_value.setText(fp.getValue());
		// This uses the same layout as plain text. TYPE_CLASS_NUMBER without signed or decimal
		// flags accepts digits only.
		et_value.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_value.setEnabled(isEditable);
		if (isEditable && TextUtils.isEmpty(fp.getValue())) {
			if (fp.getRequired().equals("1")) {
				et_value.setHint("请输入" + fp.getName() + "(必填)");
			} else {
				et_value.setHint("请输入" + fp.getName());
			}
		}
		return view;
	}

	public static View createTextView(Activity activity, FormParam fp,
			boolean isEditable) {
		View view = LayoutInflater.from(activity).inflate(R.layout.expand_text,
				null);
		TextView tv_lable = (TextView) view.findViewById(R.id.tv_lable);
		EditText et_value = (EditText) view.findViewById(R.id.et_value);
		tv_lable.setText(fp.getName());
		et_value.setText(fp.getValue());
		et_value.setEnabled(isEditable);
		// The hint shows only when the field is editable and has no value. getRequired must not be
		// null.
		if (isEditable && TextUtils.isEmpty(fp.getValue())) {
			if (fp.getRequired().equals("1")) {
				et_value.setHint("请输入" + fp.getName() + "(必填)");
			} else {
				et_value.setHint("请输入" + fp.getName());
			}
		}
		return view;
	}

	public static View createLargeTextView(Activity activity, FormParam fp,
			boolean isEditable) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.expand_largetext, null);
		TextView tv_lable = (TextView) view.findViewById(R.id.tv_lable);
		EditText et_value = (EditText) view.findViewById(R.id.et_value);
		tv_lable.setText(fp.getName());
		et_value.setText(fp.getValue());
		et_value.setEnabled(isEditable);
		// Same hint rule as the single-line text view, applied to the multi-line layout.
		if (isEditable && TextUtils.isEmpty(fp.getValue())) {
			if (fp.getRequired().equals("1")) {
				et_value.setHint("请输入" + fp.getName() + "(必填)");
			} else {
				et_value.setHint("请输入" + fp.getName());
			}
		}
		return view;
	}

	public static View createCheckboxView(final Activity activity,
			final FormParam fp, final boolean isEditable) {
		final List<FormOption> options = fp.getOptions();
		View view = LayoutInflater.from(activity).inflate(R.layout.expand_select, null);
		RelativeLayout rl_select = (RelativeLayout) view
				.findViewById(R.id.rl_select);
		TextView tv_lable = (TextView) view.findViewById(R.id.tv_lable);
		final TextView tv_val = (TextView) view.findViewById(R.id.tv_val);
		final TextView tv_hit = (TextView) view.findViewById(R.id.tv_hit);
		tv_lable.setText(fp.getName());

		if (isEditable) {
			// itemArr and isAcheckd are parallel to options by index. The same boolean array goes
			// to the dialog, which updates it on each tick, so the checks survive reopening the
			// dialog.
			String[] itemArr = new String[fp.getOptions().size()];
			final boolean[] isAcheckd = new boolean[fp.getOptions().size()];
			for (int i = 0; i < options.size(); i++) {
				FormOption option = options.get(i);
				isAcheckd[i] = false;
				itemArr[i] = option.getLabel();
			}
			// When stored values match options, hit is replaced by the joined labels. That same
			// string becomes the fallback the dialog listeners restore when nothing is left
			// checked.
			String hit = fp.getRequired().equals("1") ? "请选择(必填)" : "请选择";
			if (!TextUtils.isEmpty(fp.getValue())) {
				// The value is a comma-separated list of option values, and every option is
				// compared against every part. For example, "2,5" against option values 1, 2 and 5
				// checks indexes 1 and 2. Unmatched parts are ignored, and a repeated part such as
				// "2,2" appends that label twice.
				String[] selectArr = fp.getValue().split(",");
				String result = "";
				String valResult = "";
				for (int i = 0; i < options.size(); i++) {
					FormOption option = options.get(i);
					for (String select : selectArr) {
						if (option.getValue().equals(select)) {
							result += option.getLabel() + ",";
							valResult += option.getValue() + ",";
							option.setSelected(true);
							isAcheckd[i] = true;
						}
					}
				}
				// The comma is trimmed off only when at least one listed value matched an option.
				if (!TextUtils.isEmpty(result)) {
					tv_val.setText(valResult.substring(0, valResult.length() - 1));
					hit = result.substring(0, result.length() - 1);
				}
			}
			tv_hit.setHint(hit);
			rl_select.setOnClickListener(new MultiChoiceDialogClickListener(activity, fp, itemArr, isAcheckd, options, tv_val, tv_hit, hit));
		} else {
			// Read-only mode shows only the matched labels as a hint; tv_val is not filled and no
			// listener is attached.
			view.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
			if (!TextUtils.isEmpty(fp.getValue())) {
				String[] selectArr = fp.getValue().split(",");
				String result = "";
				for (FormOption option : options) {
					for (String select : selectArr) {
						if (option.getValue().equals(select)) {
							result += option.getLabel() + ",";
						}
					}
				}
				if (!TextUtils.isEmpty(result)) {
					tv_hit.setHint(result.substring(0, result.length() - 1));
				}
			}

		}
		return view;
	}

	@SuppressLint("SimpleDateFormat")
	public static View createDateView(Activity activity, FormParam fp,
			boolean isEditable) {
		View view = LayoutInflater.from(activity).inflate(R.layout.expand_date, null);
		RelativeLayout rl_select = (RelativeLayout) view
				.findViewById(R.id.rl_select);
		TextView tv_lable = (TextView) view.findViewById(R.id.tv_lable);
		TextView tv_hit = (TextView) view.findViewById(R.id.tv_hit);
		TextView tv_val = (TextView) view.findViewById(R.id.tv_val);
		tv_lable.setText(fp.getName());
		if (isEditable) {
			if (!TextUtils.isEmpty(fp.getValue())) {
				tv_val.setText(fp.getValue());
			} else {
				String hit;
				if (fp.getRequired().equals("1")) {
					hit = "请选择(必填)";
				} else {
					hit = "请选择";
				}
				tv_hit.setHint(hit);
			}
			// Time picking is enabled only when the format string equals DATE_FORMAT_MINUTE
			// exactly. getFormat must not be null.
			boolean isFormatTime = fp.getFormat().equals(DATE_FORMAT_MINUTE);
			Calendar cal = Calendar.getInstance();
			// dateStr is either the stored value just written to tv_val or empty. The calendar
			// therefore starts at the stored date when one exists, parsed with the field's own
			// format, and at the current time otherwise.
			String dateStr = tv_val.getText().toString();
			if (!TextUtils.isEmpty(dateStr)) {
				cal.setTime(DateUtils.parseDate(dateStr, fp.getFormat()));
			}
			rl_select.setOnClickListener(new DateTimeClickListener(activity, fp, cal, isFormatTime, tv_val, tv_hit));
		} else {
			view.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
			// Read-only mode shows the raw stored value as the hint.
			tv_hit.setHint(fp.getValue());
		}
		return view;
	}

	public static View createSelectView(Activity activity, FormParam fp,
			boolean isEditable) {
		final List<FormOption> options = fp.getOptions();
		View view = LayoutInflater.from(activity).inflate(
				R.layout.expand_select, null);
		RelativeLayout rl_select = (RelativeLayout) view
				.findViewById(R.id.rl_select);
		TextView tv_lable = (TextView) view.findViewById(R.id.tv_lable);
		TextView tv_val = (TextView) view.findViewById(R.id.tv_val);
		TextView tv_hit = (TextView) view.findViewById(R.id.tv_hit);
		ImageView iv_status = (ImageView) view.findViewById(R.id.iv_status);
		// The status dot's diameter is half of this width. The layout therefore needs a fixed
		// positive width, because a width that halves to zero or below makes createBitmap fail.
		ViewGroup.LayoutParams params = iv_status.getLayoutParams();
		tv_lable.setText(fp.getName());
		// In read-only mode the status icon is made visible for "status" fields even if no option
		// matches. Only the first matching option supplies the hint label and the dot colour.
		if (!isEditable) {
			view.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
			if (fp.getType().equals("status")) {
				iv_status.setVisibility(View.VISIBLE);
			}
			for (FormOption option : options) {
				if (option.getValue().equals(fp.getValue())) {
					tv_hit.setHint(option.getLabel());
					if (fp.getType().equals("status")) {
						iv_status.setImageBitmap(createColorCircle(
								params.width / 2, option.getColor()));
					}
					break;
				}
			}
			return view;
		}

		String hit = "";
		// When editable, the matching option is flagged selected and its value is stored in
		// tv_val. If the value matches no option, hit stays "" and tv_val stays empty. Other
		// options' flags are not cleared here.
		if (!TextUtils.isEmpty(fp.getValue())) {
			for (FormOption option : options) {
				if (option.getValue().equals(fp.getValue())) {
					hit = option.getLabel();
					tv_val.setText(fp.getValue());
					if (fp.getType().equals("status")) {
						iv_status.setImageBitmap(createColorCircle(
								params.width / 2, option.getColor()));
						iv_status.setVisibility(View.VISIBLE);
					}
					option.setSelected(true);
					break;
				}
			}
		} else {
			if (fp.getRequired().equals("1")) {
				hit = "请选择(必填)";
			} else {
				hit = "请选择";
			}
		}
		tv_hit.setHint(hit);

		// The third argument tells the adapter whether this is a "status" field. hit is handed on
		// as the hint to fall back to.
		MultiChoiceAdapter adapter = new MultiChoiceAdapter(activity, options,
				fp.getType().equals("status"));
		rl_select.setOnClickListener(new SingleChoiceClickListener(activity, fp, adapter, options, tv_val, tv_hit, iv_status, params, hit));

		return view;
	}
}
