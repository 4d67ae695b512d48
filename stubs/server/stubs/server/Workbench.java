/*
 * Stand-in for the workbench (asset) API of the back end (see BackEnd), the JSON API that the
 * app's wb.api.AssetApi posts to: {auth:{mobile,token,..}, api_ver, req:{..}} in, {rsmsg:{rscode,
 * rsdesc}, total_page, resp} out. Announcements (adv_*) and function records with their flow
 * (fun_*) are kept as the app sends them; the catalogues that the app only reads (projects and
 * their menus, form templates, asset types, assets and their functions) come from the
 * administrator's set-up in stubs/server/workbench.json.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.server.BackEnd.Reply;
import stubs.server.BackEnd.Request;

public class Workbench {

	private static final List<JsonObject> advs = new ArrayList<JsonObject>();
	private static final List<JsonObject> funs = new ArrayList<JsonObject>();
	private static int lastId;

	static synchronized Reply handle(String op, Request req) {
		if (!req.text().trim().startsWith("{")) {
			// XML and multipart requests on this host are the feed and file calls (Portal).
			return null;
		}
		JsonObject in;
		try {
			in = JsonParser.parseString(req.text()).getAsJsonObject();
		} catch (RuntimeException e) {
			return answer("1", "bad request", 0, new JsonArray());
		}
		JsonObject auth = in.has("auth") && in.get("auth").isJsonObject() ? in.getAsJsonObject("auth") : new JsonObject();
		AppPush.Account user = AppPush.byToken(BackEnd.str(auth, "token"));
		if (user == null || !user.mobile.equals(BackEnd.str(auth, "mobile"))) {
			return answer("1", "not logged in", 0, new JsonArray());
		}
		JsonObject r = in.has("req") && in.get("req").isJsonObject() ? in.getAsJsonObject("req") : new JsonObject();
		switch (op) {
		case "adv_add":
			JsonObject adv = BackEnd.obj("adv_id", String.valueOf(++lastId), "_id", BackEnd.str(r, "_id"), "type", BackEnd.str(r, "type"),
					"c_mobile", user.mobile, "c_name", user.name, "c_time", now(), "title", BackEnd.str(r, "title"),
					"content", BackEnd.str(r, "content"), "top", BackEnd.str(r, "top"), "media", media(r.get("media")));
			advs.add(adv);
			return answer("0", "ok", 0, list(adv));
		case "adv_mod":
		case "adv_top":
		case "adv_del":
			JsonObject found = find(advs, "adv_id", BackEnd.str(r, "adv_id"));
			if (found == null) {
				return answer("1", "no such announcement", 0, new JsonArray());
			}
			if ("adv_del".equals(op)) {
				advs.remove(found);
			} else if ("adv_top".equals(op)) {
				found.addProperty("top", BackEnd.str(r, "top"));
			} else {
				found.addProperty("title", BackEnd.str(r, "title"));
				found.addProperty("content", BackEnd.str(r, "content"));
				found.addProperty("top", BackEnd.str(r, "top"));
				found.add("media", media(r.get("media")));
			}
			return answer("0", "ok", 0, list(found));
		case "adv_list":
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject a : advs) {
				if (BackEnd.str(a, "_id").equals(BackEnd.str(r, "_id")) && BackEnd.str(a, "type").equals(BackEnd.str(r, "type"))) {
					list.add(a);
				}
			}
			list.sort((a, b) -> "1".equals(BackEnd.str(a, "top")) != "1".equals(BackEnd.str(b, "top"))
					? ("1".equals(BackEnd.str(a, "top")) ? -1 : 1) : BackEnd.str(b, "c_time").compareTo(BackEnd.str(a, "c_time")));
			return page(list, r);
		case "fun_add":
			JsonObject fun = BackEnd.obj("d_id", String.valueOf(++lastId), "f_id", BackEnd.str(r, "f_id"), "p_id", BackEnd.str(r, "p_id"),
					"type", BackEnd.str(r, "type"), "type_id", BackEnd.str(r, "type_id"), "asset_id", BackEnd.str(r, "asset_id"),
					"dealer", BackEnd.str(r, "dealer"), "datas", r.get("datas") == null ? new JsonArray() : r.get("datas"),
					"c_mobile", user.mobile, "c_name", user.name, "c_time", now(), "status", "0", "flow", new JsonArray());
			funs.add(fun);
			return answer("0", "ok", 0, list(fun));
		case "fun_list":
			List<JsonObject> records = new ArrayList<JsonObject>();
			for (JsonObject f : funs) {
				// An asset's function list (asset_id sent) holds that asset's records.
				if (BackEnd.str(f, "f_id").equals(BackEnd.str(r, "f_id")) && BackEnd.str(f, "p_id").equals(BackEnd.str(r, "p_id"))
						&& (BackEnd.str(r, "asset_id").isEmpty() || BackEnd.str(r, "asset_id").equals(BackEnd.str(f, "asset_id")))) {
					records.add(0, shown(f, false));
				}
			}
			return page(records, r);
		case "fun_detail":
		case "fun_flow_detail":
		case "fun_flow_deal":
			JsonObject record = find(funs, "d_id", BackEnd.str(r, "d_id"));
			if (record == null) {
				return answer("1", "no such record", 0, new JsonObject());
			}
			if ("fun_flow_deal".equals(op)) {
				record.getAsJsonArray("flow").add(BackEnd.obj("dealerMobile", user.mobile, "dealerName", user.name, "dealTime", now(),
						"content", BackEnd.str(r, "content"), "status", BackEnd.str(r, "status"), "media", media(r.get("media"))));
				record.addProperty("status", BackEnd.str(r, "status"));
				record.addProperty("dealer", BackEnd.str(r, "nextDealer"));
			}
			return "fun_flow_deal".equals(op) ? answer("0", "ok", 0, list(record)) : answer("0", "ok", 0, shown(record, true));
		case "wb_project_cfg":
		case "wb_menu_cfg":
		case "fun_template":
			return configured(op, r);
		case "asset_list":
		case "asset_map":
		case "asset_pro_types":
			return assets(op, r);
		case "asset_fun_list":
			JsonElement methods = setUp("assetMethods", BackEnd.str(r, "a_type_id"));
			return answer("0", "ok", 0, methods == null ? new JsonArray() : methods);
		case "asset_sub_fun":
			return subFun(BackEnd.str(r, "a_id"), r.get("f_o_para_column"));
		case "asset_fun_cfg":
		case "asset_fun_protal":
			// The functions set up for the asset's type: its function row (by asset) and its custom buttons (by type).
			String type = "asset_fun_cfg".equals(op) ? assetField(BackEnd.str(r, "a_id"), "a_type_id") : BackEnd.str(r, "a_t_id");
			JsonElement set = setUp("asset_fun_cfg".equals(op) ? "assetFunctions" : "assetButtons", type);
			return answer("0", "ok", 0, set == null ? new JsonArray() : set);
		case "asset_detail":
			return assetDetail(BackEnd.str(r, "a_id"));
		case "asset_main_info":
			return mainInfo(BackEnd.str(r, "a_id"));
		default:
			return null;
		}
	}

	private static JsonObject catalogue;

	/**
	 * The administrator's set-up that the app only reads (projects, menus, form templates, assets), from
	 * stubs/server/workbench.json or the file that -Dstub.workbench names.
	 */
	private static JsonObject catalogue() {
		if (catalogue == null) {
			try {
				catalogue = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
						System.getProperty("stub.workbench", "stubs/server/workbench.json"))), "UTF-8")).getAsJsonObject();
			} catch (Exception e) {
				BackEnd.log("no workbench catalogue: " + e);
				catalogue = new JsonObject();
			}
		}
		return catalogue;
	}

	private static JsonElement setUp(String section, String key) {
		JsonElement s = catalogue().get(section);
		return s == null ? null : key == null ? s : s.getAsJsonObject().get(key);
	}

	/** Projects (every user's), the functions behind a project's menu, a function's form template. */
	private static Reply configured(String op, JsonObject r) {
		if ("wb_project_cfg".equals(op)) {
			JsonElement projects = setUp("projects", null);
			return answer("0", "ok", 0, projects == null ? new JsonArray() : projects);
		}
		if ("wb_menu_cfg".equals(op)) {
			JsonElement funs = setUp("menus", BackEnd.str(r, "p_id") + "/" + BackEnd.str(r, "m_id"));
			return answer("0", "ok", 0, funs == null ? new JsonArray() : funs);
		}
		JsonElement template = setUp("templates", BackEnd.str(r, "f_id"));
		return template == null ? answer("1", "no such function", 0, new JsonObject()) : answer("0", "ok", 0, template);
	}

	/**
	 * A record as the app's list reads it (list_block: the template's fields that have a seq) and,
	 * for the detail screens, the template's blocks filled with the record's values, its dealer and
	 * its flow.
	 */
	private static JsonObject shown(JsonObject f, boolean detail) {
		JsonElement t = setUp("templates", BackEnd.str(f, "f_id"));
		JsonObject template = t != null && t.getAsJsonObject().has("template") ? t.getAsJsonObject().getAsJsonObject("template") : new JsonObject();
		JsonObject values = new JsonObject();
		for (JsonElement d : f.getAsJsonArray("datas")) {
			if (d.isJsonObject()) {
				values.add(BackEnd.str(d.getAsJsonObject(), "para_column"), d.getAsJsonObject().get("value"));
			}
		}
		JsonArray listBlock = new JsonArray();
		JsonObject basic = filled(template.get("basic_block"), values, listBlock);
		JsonArray extend = new JsonArray();
		if (template.has("extend_block") && template.get("extend_block").isJsonArray()) {
			for (JsonElement block : template.getAsJsonArray("extend_block")) {
				extend.add(filled(block, values, listBlock));
			}
		}
		AppPush.Account dealer = AppPush.accounts.get(BackEnd.str(f, "dealer"));
		JsonObject out = BackEnd.obj("id", BackEnd.str(f, "d_id"), "f_id", BackEnd.str(f, "f_id"), "asset_id", BackEnd.str(f, "asset_id"),
				"asset_name", assetField(BackEnd.str(f, "asset_id"), "mingc"), "create_time", BackEnd.str(f, "c_time"), "creator_mobile", BackEnd.str(f, "c_mobile"),
				"creator_name", BackEnd.str(f, "c_name"), "status", BackEnd.str(f, "status"), "list_block", listBlock);
		if (detail) {
			out.add("basic_block", basic);
			out.add("extend_block", extend);
			out.addProperty("dealerMobile", BackEnd.str(f, "dealer"));
			out.addProperty("currentDealer", dealer == null || dealer.name == null ? BackEnd.str(f, "dealer") : dealer.name);
			out.add("flow_block", f.get("flow"));
		}
		return out;
	}

	private static JsonObject filled(JsonElement block, JsonObject values, JsonArray listBlock) {
		JsonObject b = block != null && block.isJsonObject() ? block.getAsJsonObject().deepCopy() : BackEnd.obj("name", "", "para", new JsonArray());
		for (JsonElement p : b.getAsJsonArray("para")) {
			JsonObject para = p.getAsJsonObject();
			if (values.has(BackEnd.str(para, "para_column"))) {
				para.add("value", values.get(BackEnd.str(para, "para_column")));
			}
			if (!BackEnd.str(para, "seq").isEmpty()) {
				listBlock.add(BackEnd.obj("para_name", BackEnd.str(para, "para_name"), "seq", BackEnd.str(para, "seq"), "value", para.get("value")));
			}
		}
		return b;
	}

	/**
	 * A project's asset types; its assets of a type whose fields hold q_value, a page of them
	 * (asset_list) or those within radius metres of location "address||lon||lat" (asset_map).
	 */
	private static Reply assets(String op, JsonObject r) {
		if ("asset_pro_types".equals(op)) {
			JsonElement types = setUp("assetTypes", BackEnd.str(r, "p_id"));
			return answer("0", "ok", 0, types == null ? new JsonArray() : types);
		}
		JsonElement all = setUp("assets", null);
		List<JsonObject> found = new ArrayList<JsonObject>();
		String[] here = BackEnd.str(r, "location").split("\\|\\|");
		for (JsonElement e : all == null ? new JsonArray() : all.getAsJsonArray()) {
			JsonObject a = e.getAsJsonObject();
			String[] at = BackEnd.str(a, "location").split("\\|\\|");
			if (!BackEnd.str(r, "p_id").isEmpty() && !BackEnd.str(r, "p_id").equals(BackEnd.str(a, "p_id"))
					|| !BackEnd.str(r, "a_type_id").isEmpty() && !BackEnd.str(r, "a_type_id").equals(BackEnd.str(a, "a_type_id"))
					|| !a.get("list_block").toString().contains(BackEnd.str(r, "q_value"))) {
				continue;
			}
			if ("asset_map".equals(op) && (here.length < 3 || at.length < 3
					|| metres(here, at) > toInt(BackEnd.str(r, "radius"), 0))) {
				continue;
			}
			if ("asset_map".equals(op)) {
				// The map's rows tell how far the asset is from the phone, in metres as the radius is.
				a = a.deepCopy();
				a.getAsJsonArray("list_block").add(BackEnd.obj("para_column", "juli", "para_name", "距离", "value", Math.round(metres(here, at)) + "M"));
			}
			found.add(a);
		}
		return "asset_map".equals(op) ? answer("0", "ok", 1, new com.google.gson.Gson().toJsonTree(found)) : page(found, r);
	}

	/** An asset's fields as the detail form reads them: one block of text fields. */
	private static Reply assetDetail(String id) {
		JsonElement all = setUp("assets", null);
		for (JsonElement e : all == null ? new JsonArray() : all.getAsJsonArray()) {
			JsonObject a = e.getAsJsonObject();
			if (BackEnd.str(a, "id").equals(id)) {
				JsonArray para = new JsonArray();
				for (JsonElement f : a.getAsJsonArray("list_block")) {
					JsonObject field = f.getAsJsonObject();
					para.add(BackEnd.obj("para_column", BackEnd.str(field, "para_column"), "para_name", BackEnd.str(field, "para_name"),
							"para_type", "text", "required", "0", "value", field.get("value"), "para_data", new JsonArray()));
				}
				return answer("0", "ok", 0, BackEnd.obj("asset_id", id, "asset_name", assetField(id, "mingc"),
						"basic_block", BackEnd.obj("name", "资料", "para", para), "extend_block", new JsonArray()));
			}
		}
		return answer("1", "no such asset", 0, new JsonObject());
	}

	/** An asset's fields for its home page's basic-info block (seq 5: "address||lon||lat"). */
	private static Reply mainInfo(String id) {
		JsonElement all = setUp("assets", null);
		for (JsonElement e : all == null ? new JsonArray() : all.getAsJsonArray()) {
			if (BackEnd.str(e.getAsJsonObject(), "id").equals(id)) {
				return answer("0", "ok", 0, BackEnd.obj("list_block", e.getAsJsonObject().get("list_block")));
			}
		}
		return answer("1", "no such asset", 0, new JsonObject());
	}

	/** A sub-operation (asset_fun_list's f_o_para_column) sets the asset's fields that it sends ([{para_column,value}]). */
	private static synchronized Reply subFun(String id, JsonElement datas) {
		JsonElement all = setUp("assets", null);
		for (JsonElement e : all == null ? new JsonArray() : all.getAsJsonArray()) {
			if (BackEnd.str(e.getAsJsonObject(), "id").equals(id) && datas != null && datas.isJsonArray()) {
				for (JsonElement d : datas.getAsJsonArray()) {
					for (JsonElement f : e.getAsJsonObject().getAsJsonArray("list_block")) {
						if (BackEnd.str(f.getAsJsonObject(), "para_column").equals(BackEnd.str(d.getAsJsonObject(), "para_column"))) {
							f.getAsJsonObject().add("value", d.getAsJsonObject().get("value"));
						}
					}
				}
				return answer("0", "ok", 0, new JsonArray());
			}
		}
		return answer("1", "no such asset", 0, new JsonArray());
	}

	/** A catalogue asset's a_type_id, or the value of one of its fields ("" for no such asset). */
	static synchronized String assetField(String id, String key) {
		JsonElement all = setUp("assets", null);
		for (JsonElement e : all == null ? new JsonArray() : all.getAsJsonArray()) {
			JsonObject a = e.getAsJsonObject();
			if (BackEnd.str(a, "id").equals(id)) {
				if (a.has(key)) {
					return BackEnd.str(a, key);
				}
				for (JsonElement f : a.getAsJsonArray("list_block")) {
					if (key.equals(BackEnd.str(f.getAsJsonObject(), "para_column"))) {
						return BackEnd.str(f.getAsJsonObject(), "value");
					}
				}
			}
		}
		return "";
	}

	private static double metres(String[] a, String[] b) {
		double lat1 = Math.toRadians(Double.parseDouble(a[2])), lat2 = Math.toRadians(Double.parseDouble(b[2]));
		double dLon = Math.toRadians(Double.parseDouble(b[1]) - Double.parseDouble(a[1]));
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** The app reads the answers of adds and changes as a list (wb.api.bean.RespBeans). */
	private static JsonArray list(JsonElement e) {
		JsonArray a = new JsonArray();
		a.add(e);
		return a;
	}

	private static JsonElement media(JsonElement m) {
		if (m != null && m.isJsonPrimitive()) {
			try {
				return JsonParser.parseString(m.getAsString());
			} catch (RuntimeException e) {
				return new JsonArray();
			}
		}
		return m == null ? new JsonArray() : m;
	}

	private static JsonObject find(List<JsonObject> list, String key, String id) {
		for (JsonObject o : list) {
			if (BackEnd.str(o, key).equals(id)) {
				return o;
			}
		}
		return null;
	}

	private static Reply page(List<JsonObject> list, JsonObject r) {
		int size = Math.max(1, toInt(BackEnd.str(r, "page_size"), 20));
		int page = Math.max(1, toInt(BackEnd.str(r, "page"), 1));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) {
			out.add(list.get(i));
		}
		return answer("0", "ok", (list.size() + size - 1) / size, out);
	}

	private static Reply answer(String code, String desc, int totalPage, JsonElement resp) {
		return Reply.json(BackEnd.obj("rsmsg", BackEnd.obj("rscode", code, "rsdesc", desc), "total_page", totalPage, "resp", resp).toString());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}
}
