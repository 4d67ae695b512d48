/*
 * Stand-in for the portal API of the back end (see BackEnd), apart from groups, the directory,
 * feedback and backups: uploaded files and their download, folders of an album or file space,
 * posts with comments and praises, the personal and company cards, and the update check against
 * the build that an administrator published (-Dstub.update). Requests
 * are the XML documents that the app's request builders write (header signature
 * "fromid:..,imsi:..,imei:..,token:..", body fields); replies are <response><header/><body> with
 * retcode, retmessage ("成功" when it worked) and the fields that the app's parsers read.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.server.BackEnd.Reply;
import stubs.server.BackEnd.Request;

public class Portal {

	static class StoredFile {
		String id, name, type, detail, owner, folder, contentType, kind;
		byte[] data;
		long time;
	}

	static class Folder {
		String id, name, to, classify, creator, mobile, created;
	}

	static class Post {
		int id, index, version;
		String mobile, name, to, asset, content, location, sort, type, created;
		final List<JsonObject> comments = new ArrayList<JsonObject>();
		final Map<String, JsonObject> praises = new LinkedHashMap<String, JsonObject>();
	}

	private static final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
	private static final Map<String, Folder> folders = new LinkedHashMap<String, Folder>();
	private static final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
	private static final Map<String, JsonObject> cards = new HashMap<String, JsonObject>();
	private static final Map<String, String> company = new HashMap<String, String>();
	private static int lastId;

	static synchronized Reply handle(String op, Request req) {
		if (op.startsWith("download")) {
			return download(op, req);
		}
		if (op.startsWith("upload")) {
			return upload(op, req);
		}
		String xml = req.xml();
		AppPush.Account user = user(BackEnd.tag(xml, "signature"));
		if (user == null && BackEnd.tag(xml, "userid") != null) {
			// GroupHttp-style msgheader: userid and token.
			user = user("fromid:" + BackEnd.tag(xml, "userid") + ",token:" + BackEnd.tag(xml, "token"));
		}
		if (user == null) {
			return result(2, "", "");
		}
		switch (op) {
		case "publishPost":
			return publishPost(user, xml);
		case "addComment":
			return addComment(user, xml);
		case "deleteComment":
			for (Post p : posts.values()) {
				for (Iterator<JsonObject> it = p.comments.iterator(); it.hasNext();) {
					JsonObject c = it.next();
					if (BackEnd.str(c, "commentId").equals(BackEnd.tag(xml, "commentId")) && user.mobile.equals(BackEnd.str(c, "comMobile"))) {
						it.remove();
						p.version++;
						return result(0, "", "");
					}
				}
			}
			return result(1, "", "");
		case "addPostPraise":
		case "deletePostPraise":
			Post p = posts.get(toInt(BackEnd.tag(xml, "postId")));
			if (p == null) {
				return result(1, "", "");
			}
			if ("addPostPraise".equals(op)) {
				p.praises.put(user.mobile, BackEnd.obj("praiseId", String.valueOf(++lastId), "prMobile", user.mobile,
						"prName", nameOr(BackEnd.tag(xml, "name"), user), "prHeadPortrait", ""));
			} else {
				p.praises.remove(user.mobile);
			}
			p.version++;
			return result(0, "", "");
		case "deletePost":
			Post gone = posts.get(toInt(BackEnd.tag(xml, "postId")));
			if (gone == null || !gone.mobile.equals(user.mobile)) {
				return result(1, "", "");
			}
			posts.remove(gone.id);
			return result(0, "", "");
		case "newPostsPage":
		case "getNewPostsPage":
			return postsPage(user, xml);
		case "postsIndex":
		case "getPostsIndex":
			return postsIndex(xml);
		case "groupPostsCount":
			return postsCount(xml);
		case "userCompanyAssetId":
			return result(0, "", "<assetId>" + companyAssetId() + "</assetId>");
		case "userCard":
			return result(0, "", "<target>" + BackEnd.esc(card(user).toString()) + "</target>");
		case "editPersonalCard":
			JsonObject card = card(user);
			for (String key : new String[] { "nickname", "moodSign", "homepage", "location" }) {
				if (BackEnd.tag(xml, key) != null) {
					card.addProperty(key, BackEnd.tag(xml, key));
				}
			}
			if (BackEnd.tag(xml, "userId") != null && !BackEnd.tag(xml, "userId").isEmpty()) {
				user.name = BackEnd.tag(xml, "userId");
				card.addProperty("name", user.name);
			}
			return result(0, "", "<target>" + BackEnd.esc(card.toString()) + "</target>");
		case "synchroPersonalCard":
			return synchroPersonalCard(user, xml);
		case "synchroCompanyCard":
			return result(0, messageId(xml), companyCard());
		case "editCompanyCard":
			for (String key : new String[] { "companyName", "companyAdress", "companyPhone", "companyEmail", "companyWebsite" }) {
				if (BackEnd.tag(xml, key) != null) {
					company.put(key, BackEnd.tag(xml, key));
				}
			}
			return result(0, messageId(xml), companyCard());
		case "checkAppVersionUpdate":
			return checkUpdate(BackEnd.tag(xml, "version"), req.host);
		case "getFolders":
			return getFolders(xml);
		case "createFolder":
			return createFolder(user, xml);
		case "deleteFolders":
			Folder f = folders.get(BackEnd.tag(xml, "folderId"));
			if (f == null) {
				return result(1, "", "");
			}
			folders.remove(f.id);
			files.values().removeIf(file -> f.id.equals(file.folder));
			return result(0, "", "");
		case "deleteMediaOfFolders":
		case "deleteMedia":
			int removed = 0;
			String ids = BackEnd.tag(xml, "body") + "," + BackEnd.tag(xml, "mediaId");
			for (String id : (ids == null ? "" : ids).split("[^A-Za-z0-9_-]+")) {
				StoredFile file = files.get(id);
				if (file != null && (file.owner.equals(user.mobile) || "deleteMediaOfFolders".equals(op))) {
					files.remove(id);
					removed++;
				}
			}
			return result(removed > 0 ? 0 : 1, "", "");
		default:
			return null;
		}
	}

	/** The account that the signature's fromid and token name, or null. */
	static AppPush.Account user(String signature) {
		Map<String, String> sig = BackEnd.signature(signature);
		AppPush.Account a = AppPush.byToken(sig.get("token"));
		return a != null && a.mobile.equals(sig.get("fromid")) ? a : null;
	}

	/**
	 * The build that an administrator published, from the JSON file that -Dstub.update names:
	 * {"version": its version code, "versionName", "mustUpdate": 1 when older apps must update,
	 * "description": the notes, "apk": the APK file, relative to the JSON file's folder}; null when
	 * none is published.
	 */
	static JsonObject publishedBuild() {
		String setting = System.getProperty("stub.update");
		if (setting == null || setting.isEmpty()) {
			return null;
		}
		try {
			java.nio.file.Path file = java.nio.file.Paths.get(setting).toAbsolutePath();
			JsonObject build = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
			build.addProperty("apk", file.resolveSibling(BackEnd.str(build, "apk")).toString());
			return build;
		} catch (Exception e) {
			BackEnd.log("no published build: " + e);
			return null;
		}
	}

	/** An app older than the published build is told to update and where its APK is; any other is the latest. */
	private static Reply checkUpdate(String version, String host) {
		JsonObject build = publishedBuild();
		if (build == null || toInt(version) >= toInt(BackEnd.str(build, "version"))) {
			return result(0, "", "<ifUpdate>0</ifUpdate><mustUpdate>0</mustUpdate><version>" + BackEnd.esc(version) + "</version>");
		}
		String apk = java.nio.file.Paths.get(BackEnd.str(build, "apk")).getFileName().toString();
		String url = "http://" + (host == null ? "127.0.0.1:" + BackEnd.port() : host) + "/portal/apk/"
				+ java.net.URLEncoder.encode(apk, StandardCharsets.UTF_8).replace("+", "%20");
		return result(0, "", "<ifUpdate>1</ifUpdate><mustUpdate>" + (toInt(BackEnd.str(build, "mustUpdate")) == 1 ? 1 : 0)
				+ "</mustUpdate><version>" + BackEnd.esc(BackEnd.str(build, "version")) + "</version><versionName>"
				+ BackEnd.esc(BackEnd.str(build, "versionName")) + "</versionName><url>" + BackEnd.esc(url) + "</url><description>"
				+ BackEnd.esc(BackEnd.str(build, "description")) + "</description>");
	}

	/** The published build's APK, by its file name. */
	static Reply apk(String name) {
		JsonObject build = publishedBuild();
		java.nio.file.Path file = build == null ? null : java.nio.file.Paths.get(BackEnd.str(build, "apk"));
		if (file == null || !file.getFileName().toString().equals(java.net.URLDecoder.decode(name, StandardCharsets.UTF_8))) {
			return new Reply(404, "text/plain", "no such build");
		}
		try {
			Reply reply = new Reply(200, "application/vnd.android.package-archive", java.nio.file.Files.readAllBytes(file));
			reply.fileName = file.getFileName().toString();
			return reply;
		} catch (java.io.IOException e) {
			return new Reply(404, "text/plain", "no such build: " + e);
		}
	}

	private static Reply publishPost(AppPush.Account user, String xml) {
		Post p = new Post();
		p.id = ++lastId;
		p.mobile = user.mobile;
		p.name = nameOr(BackEnd.tag(xml, "name"), user);
		p.to = BackEnd.tag(xml, "to");
		p.asset = BackEnd.signature(p.to).get("id");
		p.content = BackEnd.tag(xml, "content");
		p.location = BackEnd.tag(xml, "location");
		p.sort = BackEnd.tag(xml, "sort");
		p.type = BackEnd.tag(xml, "type");
		p.created = now();
		p.version = 1;
		for (Post other : posts.values()) {
			if (other.created.equals(p.created)) {
				p.index = Math.max(p.index, other.index + 1);
			}
		}
		posts.put(p.id, p);
		return result(0, "", "<postId>" + p.id + "</postId>");
	}

	private static Reply addComment(AppPush.Account user, String xml) {
		Post p = posts.get(toInt(BackEnd.tag(xml, "postId")));
		if (p == null) {
			return result(1, "", "");
		}
		JsonElement content;
		try {
			content = JsonParser.parseString(BackEnd.tag(xml, "content"));
		} catch (RuntimeException e) {
			content = null;
		}
		String id = String.valueOf(++lastId);
		JsonObject c = BackEnd.obj("commentId", id, "comContent", content != null && content.isJsonObject() ? content : BackEnd.obj("text", BackEnd.tag(xml, "content")),
				"comCreateAt", now(), "comHeadPortrait", "", "comLocation", BackEnd.tag(xml, "location"), "comMobile", user.mobile,
				"comName", nameOr(BackEnd.tag(xml, "name"), user));
		p.comments.add(c);
		p.version++;
		return result(0, "", "<commentId>" + id + "</commentId>");
	}

	/** The posts with the given ids ("1,2,3"), as the app's DynamicDao stores them. */
	private static Reply postsPage(AppPush.Account user, String xml) {
		JsonArray out = new JsonArray();
		String ids = BackEnd.tag(xml, "postIds");
		for (String id : (ids == null ? "" : ids).split("[^0-9]+")) {
			Post p = id.isEmpty() ? null : posts.get(toInt(id));
			if (p != null) {
				out.add(json(p, user));
			}
		}
		return result(0, "", "<post>" + BackEnd.esc(out.toString()) + "</post>");
	}

	/**
	 * The ids of an asset's posts: flag 1 the newest after post_time, flag 2 the ones before
	 * post_time (and index), newest first, at most num.
	 */
	private static Reply postsIndex(String xml) {
		String asset = BackEnd.tag(xml, "asset_id");
		String flag = BackEnd.tag(xml, "flag");
		String time = BackEnd.tag(xml, "post_time");
		String index = BackEnd.tag(xml, "index");
		// The workbench's feed by asset type asks for the posts on assets of that type.
		String type = BackEnd.tag(xml, "assetTypeId");
		int num = Math.max(1, toInt(BackEnd.tag(xml, "num")));
		List<Post> list = new ArrayList<Post>(posts.values());
		list.sort((a, b) -> a.created.equals(b.created) ? b.index - a.index : b.created.compareTo(a.created));
		JsonArray out = new JsonArray();
		for (Post p : list) {
			if (asset != null && !asset.isEmpty() && !asset.equals(p.asset)
					|| type != null && !type.isEmpty() && !type.equals(Workbench.assetField(p.asset, "a_type_id"))) {
				continue;
			}
			boolean hasTime = time != null && !time.isEmpty();
			if ("2".equals(flag) && hasTime) {
				int c = p.created.compareTo(time);
				if (c > 0 || (c == 0 && (index == null || index.isEmpty() || p.index >= toInt(index)))) {
					continue;
				}
			} else if (hasTime && p.created.compareTo(time) < 0) {
				continue;
			}
			if (out.size() < num) {
				out.add(BackEnd.obj("post_id", String.valueOf(p.id), "version", String.valueOf(p.version), "create_time", p.created,
						"index", String.valueOf(p.index)));
			}
		}
		return result(0, "", "<posts>" + BackEnd.esc(out.toString()) + "</posts><serverTime>" + now() + "</serverTime>");
	}

	/** Per asset of {"asset_id","post_time"}: the posts since that time and who wrote them. */
	private static Reply postsCount(String xml) {
		JsonArray out = new JsonArray();
		for (JsonElement e : JsonParser.parseString(BackEnd.tag(xml, "groupList")).getAsJsonArray()) {
			String asset = BackEnd.str(e.getAsJsonObject(), "asset_id");
			String time = BackEnd.str(e.getAsJsonObject(), "post_time");
			int total = 0;
			JsonArray creators = new JsonArray();
			List<String> seen = new ArrayList<String>();
			for (Post p : posts.values()) {
				if (asset.equals(p.asset) && p.created.compareTo(time) > 0) {
					total++;
					if (!seen.contains(p.mobile)) {
						seen.add(p.mobile);
						creators.add(BackEnd.obj("userName", p.name));
					}
				}
			}
			out.add(BackEnd.obj("asset_id", asset, "total", total, "creators", creators));
		}
		return result(0, "", "<groupList>" + BackEnd.esc(out.toString()) + "</groupList>");
	}

	/** The company's circle: the enterprise that every account belongs to. */
	private static String companyAssetId() {
		return "ec" + AppPush.EC_ID;
	}

	private static JsonObject json(Post p, AppPush.Account viewer) {
		JsonElement content;
		try {
			content = JsonParser.parseString(p.content);
		} catch (RuntimeException e) {
			content = BackEnd.obj("title", "", "text", p.content);
		}
		JsonArray comments = new JsonArray();
		for (JsonObject c : p.comments) {
			comments.add(c);
		}
		JsonArray praises = new JsonArray();
		for (JsonObject pr : p.praises.values()) {
			praises.add(pr);
		}
		return BackEnd.obj("postId", String.valueOf(p.id), "mobile", p.mobile, "name", p.name, "createAt", p.created,
				"totalComment", p.comments.size(), "type", p.type, "ifPraise", p.praises.containsKey(viewer.mobile) ? "1" : "0",
				"totalPraise", p.praises.size(), "content", content, "version", String.valueOf(p.version), "index", String.valueOf(p.index),
				"location", p.location, "assetId", p.asset, "assetTypeId", Workbench.assetField(p.asset, "a_type_id"),
				"assetName", Workbench.assetField(p.asset, "mingc"), "groupId", p.asset, "commentList", comments, "praiseList", praises);
	}

	private static Reply getFolders(String xml) {
		String to = BackEnd.tag(xml, "to");
		String classify = BackEnd.tag(xml, "classify");
		int count = Math.max(1, toInt(BackEnd.tag(xml, "count")));
		int page = Math.max(1, toInt(BackEnd.tag(xml, "page")));
		List<Folder> list = new ArrayList<Folder>();
		for (Folder f : folders.values()) {
			if (f.to.equals(to) && f.classify.equals(classify)) {
				list.add(f);
			}
		}
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * count; i < list.size() && i < page * count; i++) {
			Folder f = list.get(i);
			JsonArray media = new JsonArray();
			for (StoredFile file : files.values()) {
				if (f.id.equals(file.folder)) {
					// The folder screens read mediaId and mediaDetail ("type,name,size" as uploaded).
					media.add(BackEnd.obj("mId", file.id, "mName", file.name, "mDetail", file.detail, "mType", file.type,
							"mediaId", file.id, "mediaDetail", file.detail));
				}
			}
			out.add(BackEnd.obj("folderId", f.id, "folderName", f.name, "totalNum", String.valueOf(media.size()), "creator", f.creator,
					"mobile", f.mobile, "createAt", f.created, "media", media.toString()));
		}
		int totalPage = (list.size() + count - 1) / count;
		return result(0, "", "<totalPage>" + totalPage + "</totalPage><content>" + BackEnd.esc(out.toString()) + "</content>");
	}

	private static Reply createFolder(AppPush.Account user, String xml) {
		Folder f = new Folder();
		f.id = String.valueOf(++lastId);
		f.name = BackEnd.tag(xml, "folderName");
		f.to = BackEnd.tag(xml, "to");
		f.classify = BackEnd.tag(xml, "classify");
		f.creator = nameOr(BackEnd.tag(xml, "creator"), user);
		f.mobile = user.mobile;
		f.created = now();
		for (Folder other : folders.values()) {
			if (other.to.equals(f.to) && other.classify.equals(f.classify) && other.name.equals(f.name)) {
				return result(1, "", "");
			}
		}
		folders.put(f.id, f);
		return result(0, "", "<FolderId>" + f.id + "</FolderId>");
	}

	static synchronized StoredFile file(String id) {
		return files.get(id);
	}

	/** A multipart upload: the file part is stored, the other parts describe it. */
	private static Reply upload(String op, Request req) {
		AppPush.Account user = user(req.query.get("signature"));
		if (user == null) {
			return Reply.json("{\"retcode\":2,\"ret\":\"\"}");
		}
		Map<String, String> fields = new HashMap<String, String>();
		StoredFile file = null;
		String ct = req.contentType;
		int b = ct.indexOf("boundary=");
		if (b < 0) {
			return Reply.json("{\"retcode\":1,\"ret\":\"\"}");
		}
		byte[] boundary = ("--" + ct.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
		String all = new String(req.raw, StandardCharsets.ISO_8859_1);
		String sep = new String(boundary, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote(sep))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String body = part.substring(headEnd + 4);
			if (body.endsWith("\r\n")) {
				body = body.substring(0, body.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			java.util.regex.Matcher filename = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (filename.find()) {
				file = new StoredFile();
				file.name = new String(filename.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				file.data = body.getBytes(StandardCharsets.ISO_8859_1);
				java.util.regex.Matcher type = java.util.regex.Pattern.compile("Content-Type:\\s*(\\S+)", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(head);
				file.contentType = type.find() ? type.group(1) : "application/octet-stream";
			} else if (name.find()) {
				fields.put(name.group(1), new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		if (file == null) {
			return Reply.json("{\"retcode\":1,\"ret\":\"\"}");
		}
		file.id = String.valueOf(++lastId);
		file.owner = user.mobile;
		file.kind = op;
		file.type = fields.containsKey("type") ? fields.get("type") : "";
		file.detail = fields.containsKey("mediaDetail") ? fields.get("mediaDetail") : "";
		file.folder = fields.get("FolderId");
		file.time = System.currentTimeMillis();
		files.put(file.id, file);
		JsonObject ret = BackEnd.obj("mediaId", file.id, "createdAt", now(), "messageId", fields.get("messageId"), "sessionId", req.query.get("toUser"));
		return Reply.json(BackEnd.obj("retcode", 0, "ret", ret.toString()).toString());
	}

	/** A file by mediaId; downloadCard / downloadHeadPortrait without one give that number's latest. */
	private static Reply download(String op, Request req) {
		StoredFile file = files.get(req.query.get("mediaId"));
		if (file == null && !"download".equals(op)) {
			String kind = op.replace("download", "upload");
			for (StoredFile f : files.values()) {
				if (kind.equals(f.kind) && f.owner.equals(req.query.get("officeNumber"))) {
					file = f;
				}
			}
		}
		return media(file);
	}

	/** A stored file by its media id, as a GET of an image path gets it. */
	static synchronized Reply media(String id) {
		return media(files.get(id));
	}

	/** A stored file's bytes, named as it was uploaded. */
	private static Reply media(StoredFile file) {
		if (file == null) {
			return new Reply(404, "text/plain", "no such media");
		}
		Reply reply = new Reply(200, file.contentType, file.data);
		reply.fileName = file.name;
		return reply;
	}

	/** Stores a Base64 image (a group's picture) and gives its media id. */
	static synchronized String storeBase64(String base64, String owner) {
		StoredFile file = new StoredFile();
		file.id = String.valueOf(++lastId);
		file.name = file.id + ".jpg";
		file.contentType = "image/jpeg";
		file.data = Base64.getMimeDecoder().decode(base64);
		file.owner = owner;
		file.kind = "image";
		files.put(file.id, file);
		return file.id;
	}

	/**
	 * The account's card: name, userId, company, what editPersonalCard set, the head portrait and
	 * card pictures that were uploaded (uploadHeadPortrait, uploadCard) and the number of posts.
	 */
	private static JsonObject card(AppPush.Account user) {
		JsonObject card = cards.get(user.mobile);
		if (card == null) {
			card = BackEnd.obj("userId", user.mobile, "mobile", user.mobile, "nickname", "", "moodSign", "", "homepage", "",
					"location", "", "html5Url", "", "message", "");
			cards.put(user.mobile, card);
		}
		card.addProperty("name", user.name);
		card.addProperty("company", companyName() == null ? "" : companyName());
		String head = "";
		JsonArray media = new JsonArray();
		for (StoredFile f : files.values()) {
			if (user.mobile.equals(f.owner) && "uploadHeadPortrait".equals(f.kind)) {
				head = f.id;
			} else if (user.mobile.equals(f.owner) && "uploadCard".equals(f.kind)) {
				media.add(BackEnd.obj("media_id", f.id, "cover", "0", "mediaDetail", f.detail));
			}
		}
		card.addProperty("headPortrait", head);
		card.addProperty("media", media.toString());
		int count = 0;
		for (Post p : posts.values()) {
			count += user.mobile.equals(p.mobile) ? 1 : 0;
		}
		card.addProperty("post", String.valueOf(count));
		return card;
	}

	/** The cards of the listed users ({"mobile"} items of userList), else of the one that to names, else the caller's. */
	private static Reply synchroPersonalCard(AppPush.Account user, String xml) {
		List<String> mobiles = new ArrayList<String>();
		String list = BackEnd.tag(xml, "userList");
		if (list != null && list.trim().startsWith("[")) {
			for (JsonElement e : JsonParser.parseString(list).getAsJsonArray()) {
				mobiles.add(e.isJsonObject() ? BackEnd.str(e.getAsJsonObject(), "mobile") : e.getAsString());
			}
		} else {
			String to = BackEnd.signature(BackEnd.tag(xml, "to")).get("id");
			mobiles.add(to == null || to.isEmpty() ? user.mobile : to);
		}
		JsonArray out = new JsonArray();
		for (String mobile : mobiles) {
			AppPush.Account a;
			synchronized (AppPush.class) {
				a = AppPush.accounts.get(mobile);
			}
			if (a != null) {
				out.add(card(a));
			}
		}
		return result(out.size() > 0 ? 0 : 1, messageId(xml), "<target>" + BackEnd.esc(out.toString()) + "</target>");
	}

	/** The enterprise's card, as editCompanyCard stored it. */
	private static String companyCard() {
		StringBuilder sb = new StringBuilder("<type>1</type><companyCode>" + AppPush.EC_ID + "</companyCode><companyId>" + AppPush.EC_ID + "</companyId>");
		String[][] keys = { { "name", "companyName" }, { "address", "companyAdress" }, { "phone", "companyPhone" },
				{ "homepage", "companyWebsite" }, { "introduction", "companyEmail" } };
		for (String[] key : keys) {
			String v = company.get(key[1]);
			sb.append("<").append(key[0]).append(">").append(BackEnd.esc(v == null ? "" : v)).append("</").append(key[0]).append(">");
		}
		return sb.append("<html5Url></html5Url><media>[]</media><headPortrait></headPortrait>").toString();
	}

	/** The company name that editCompanyCard stored, or null. */
	static synchronized String companyName() {
		return company.get("companyName");
	}

	/** One field of a phone's card ("" when it has none). */
	static synchronized String cardField(String mobile, String key) {
		return BackEnd.str(cards.get(mobile), key);
	}

	/** The message id that a request's header carries (messageId, or the timestamp that stands for it). */
	private static String messageId(String xml) {
		String id = BackEnd.tag(xml, "messageId");
		return id == null || id.isEmpty() ? BackEnd.esc(BackEnd.tag(xml, "timestamp")) : BackEnd.esc(id);
	}

	private static String nameOr(String name, AppPush.Account user) {
		return name == null || name.isEmpty() ? user.name : name;
	}

	static Reply result(int code, String messageId, String rest) {
		return Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><header><messageId>" + messageId
				+ "</messageId></header><body><retcode>" + code + "</retcode><retmessage>" + (code == 0 ? "成功" : "失败")
				+ "</retmessage>" + rest + "</body></response>");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
