/*
 * Stand-in for the workbench (asset) API of the back end (see BackEnd), the JSON API that the
 * app's wb.api.AssetApi posts to: {auth:{mobile,token,..}, api_ver, req:{..}} in, {rsmsg:{rscode,
 * rsdesc}, total_page, resp} out. Announcements (adv_*) and function records with their flow
 * (fun_*) are kept as the app sends them; the catalogues that the app only reads (project and
 * menu configuration, assets, templates) hold what was stored, which starts empty.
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
			return answer("0", "ok", 0, adv);
		case "adv_mod":
		case "adv_top":
		case "adv_del":
			JsonObject found = find(advs, "adv_id", BackEnd.str(r, "adv_id"));
			if (found == null) {
				return answer("1", "no such announcement", 0, new JsonObject());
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
			return answer("0", "ok", 0, found);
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
			return answer("0", "ok", 0, fun);
		case "fun_list":
			List<JsonObject> records = new ArrayList<JsonObject>();
			for (JsonObject f : funs) {
				if (BackEnd.str(f, "f_id").equals(BackEnd.str(r, "f_id")) && BackEnd.str(f, "p_id").equals(BackEnd.str(r, "p_id"))) {
					records.add(0, f);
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
				record.getAsJsonArray("flow").add(BackEnd.obj("dealer", user.mobile, "d_name", user.name, "d_time", now(),
						"content", BackEnd.str(r, "content"), "status", BackEnd.str(r, "status"), "media", media(r.get("media"))));
				record.addProperty("status", BackEnd.str(r, "status"));
				record.addProperty("dealer", BackEnd.str(r, "nextDealer"));
			}
			return "fun_flow_detail".equals(op) ? answer("0", "ok", 0, record.getAsJsonArray("flow")) : answer("0", "ok", 0, record);
		case "wb_project_cfg":
		case "wb_menu_cfg":
		case "fun_template":
		case "asset_list":
		case "asset_map":
		case "asset_fun_cfg":
		case "asset_fun_list":
		case "asset_fun_protal":
		case "asset_pro_types":
		case "asset_sub_fun":
			return answer("0", "ok", 0, new JsonArray());
		case "asset_detail":
		case "asset_main_info":
			return answer("1", "no such asset", 0, new JsonObject());
		default:
			return null;
		}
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
