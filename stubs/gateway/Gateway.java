// Stand-in for the app's backend gateway ("shop_gateway" and the /app/... address paths), which can't be had:
// the JDK's HTTP server, a few cities, organizations, teachers, courses, comments and vouchers from data.json,
// and accounts, sessions, SMS codes, follows, bookings, comments and voucher claims kept in memory.
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;

public class Gateway implements HttpHandler {
	static final Charset UTF8 = Charset.forName("UTF-8"), RAW = Charset.forName("ISO-8859-1");
	static final String[] SUBJECTS = { "语文", "数学", "英语", "物理", "化学", "生物", "历史", "政治", "地理" };
	static final String[] SECTIONS = { "一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级", "高一", "高二", "高三" };
	static final String[] KINDS = { "", "organization", "teacher", "course" }; // attention type 1/2/3
	static final String LOGIN = " register/updatePWD parent/detail parent/update parent/uploadPic app/parent/updateAddress parent/mycoupons"
			+ " parent/receiveCou public/attention public/addAttention public/deleteAttention public/addComment course/mystudent course/deleteStudent ";
	static final int[][] YEARS = { { 0, 3 }, { 3, 5 }, { 5, 8 }, { 8, 10 }, { 15, 999 } }; // time "1".."5"

	HttpServer server;
	JSONObject d;
	JSONArray users, comments, vouchers, claims, follows, bookings;
	Set<String> images = new HashSet<String>(), verified = new HashSet<String>();
	Map<String, String> sessions = new HashMap<String, String>(), codes = new HashMap<String, String>();
	Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	Random random = new Random();
	int seq = 1000;
	// the request being served
	Map<String, String> q;
	Map<String, byte[]> files;
	String sid, uid;

	/** Starts on 127.0.0.1 at the given port (0 = a free one), data from -Dgateway.data or stubs/gateway/data.json. */
	public static Gateway start(int port) throws Exception {
		return start("127.0.0.1", port);
	}

	public static Gateway start(String host, int port) throws Exception {
		Gateway g = new Gateway();
		String text = new String(Files.readAllBytes(Paths.get(System.getProperty("gateway.data", "stubs/gateway/data.json"))), UTF8);
		g.d = new JSONObject(text);
		g.users = g.d.getJSONArray("accounts");
		g.comments = g.d.getJSONArray("comments");
		g.vouchers = g.d.getJSONArray("vouchers");
		g.claims = g.d.getJSONArray("claims");
		g.follows = g.d.getJSONArray("follows");
		g.bookings = g.d.getJSONArray("bookings");
		Matcher m = Pattern.compile("\"(/upload/[^\"]+)\"").matcher(text);
		while (m.find()) g.images.add(m.group(1));
		g.server = HttpServer.create(new InetSocketAddress(host, port), 0);
		g.server.createContext("/", g);
		g.server.start();
		return g;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last SMS code sent to this phone, as the SMS provider would have texted it. */
	public synchronized String smsCode(String phone) {
		return codes.get(phone);
	}

	/** Address from the argument or -Dgateway.address, default 127.0.0.1:8700. */
	public static void main(String[] args) throws Exception {
		String a = args.length > 0 ? args[0] : System.getProperty("gateway.address", "127.0.0.1:8700");
		int i = a.lastIndexOf(':');
		start(a.substring(0, i), Integer.parseInt(a.substring(i + 1)));
		System.out.println("[gateway] serving http://" + a + "/shop_gateway/ and /app/");
	}

	public synchronized void handle(HttpExchange x) {
		int status = 200;
		String type = "application/json;charset=UTF-8";
		byte[] out;
		try {
			q = new HashMap<String, String>();
			files = new HashMap<String, byte[]>();
			form(x.getRequestURI().getRawQuery());
			InputStream in = x.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
			String ct = x.getRequestHeaders().getFirst("Content-Type"), raw = new String(body.toByteArray(), RAW);
			if (ct != null && ct.startsWith("multipart/")) multipart(raw, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
			else form(raw);
			sid = null;
			String cookie = x.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) for (String c : cookie.split(";\\s*")) if (c.startsWith("GWSID=")) sid = c.substring(6);
			if (sid == null || !sessions.containsKey(sid)) {
				sid = UUID.randomUUID().toString();
				sessions.put(sid, "");
				x.getResponseHeaders().add("Set-Cookie", "GWSID=" + sid + "; Path=/");
			}
			uid = sessions.get(sid);
			String path = x.getRequestURI().getPath();
			Object r = null;
			if (path.startsWith("/shop_gateway/action/")) r = api(path.substring(21));
			else if (path.startsWith("/app/")) r = api(path.substring(1));
			else if (path.startsWith("/shop_gateway/")) {
				String p = path.substring(13);
				r = uploads.containsKey(p) ? uploads.get(p) : images.contains(p) ? png(p) : null;
				if (r != null) type = p.endsWith(".png") ? "image/png" : "image/jpeg";
			}
			if (r instanceof String) type = "text/html;charset=UTF-8";
			if (r == null) {
				status = 404;
				r = reply("404", "没有这个地址", null);
			}
			out = r instanceof byte[] ? (byte[]) r : r.toString().getBytes(UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = ("{\"code\":\"500\",\"msg\":\"服务器错误\"}").getBytes(UTF8);
		}
		try {
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(status, out.length);
			x.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
		x.close();
	}

	void form(String s) throws Exception {
		if (s == null || s.isEmpty()) return;
		for (String kv : new String(s.getBytes(RAW), UTF8).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	void multipart(String raw, String boundary) {
		for (String part : raw.split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
			if (h < 0 || !n.find() || n.start() > h) continue;
			String v = part.substring(h + 4);
			if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
			if (f.find() && f.start() < h) {
				files.put(n.group(1), v.getBytes(RAW));
				q.put(n.group(1), new String(f.group(1).getBytes(RAW), UTF8));
			} else q.put(n.group(1), new String(v.getBytes(RAW), UTF8));
		}
	}

	Object api(String name) throws Exception {
		if (name.indexOf('/') < 0) return null;
		String kind = name.substring(0, name.indexOf('/')), op = name.substring(name.indexOf('/') + 1);
		JSONObject me = uid.isEmpty() ? null : byId(users, uid);
		if (of(kind) != null && op.equals("hot")) return ok(list(kind, true));
		if (of(kind) != null && op.equals("BySubject")) return ok(list(kind, false));
		if (of(kind) != null && op.equals("detail")) return detail(kind, me);
		if (of(kind) != null && op.equals("detailHTML5") || name.equals("parent/couponsShareH5")) return page(kind, me);
		if (name.equals("user/isLogin")) return uid.equals("-") ? reply("-999", "登录已过期，请重新登录", null) : ok(o("isLogin", me == null ? "0" : "1"));
		if (name.equals("user/login")) {
			JSONObject u = find(users, "tel", p("phone"));
			if (u == null || !u.optString("pwd").equals(p("pwd"))) return fail("手机号或密码错误");
			for (Map.Entry<String, String> s : sessions.entrySet()) if (s.getValue().equals(u.getString("id"))) s.setValue("-"); // one device at a time: the earlier session expires
			sessions.put(sid, u.getString("id"));
			return ok(o("id", u.get("id"), "avatar", u.get("avatar"), "name", nick(u), "phone", u.get("phone"),
					"registerPhone", u.get("tel"), "huanxinID", "p" + u.get("id")));
		}
		if (name.equals("user/logOut")) {
			sessions.put(sid, "");
			return done("已退出登录");
		}
		if (name.equals("register/getCodeforRegister")) return sendCode(false);
		if (name.equals("register/getCodeforBackPWD")) return sendCode(true);
		if (name.equals("register/checkCaptcha")) {
			if (p("code").isEmpty() || !p("code").equals(codes.get(p("tel")))) return fail("验证码错误");
			verified.add(p("tel"));
			return done("验证成功");
		}
		if (name.equals("register/register") || name.equals("register/reSet")) {
			boolean reg = op.equals("register");
			JSONObject u = find(users, "tel", p("tel"));
			if (!verified.contains(p("tel"))) return fail("请先验证手机号");
			if ((u == null) != reg) return fail(reg ? "该手机号已注册" : "该手机号未注册");
			if (p("pwd").length() < 6 || p("pwd").length() > 16) return fail("密码长度为6-16位");
			verified.remove(p("tel"));
			if (reg) users.put(u = o("id", id(), "tel", p("tel"), "name", "", "sex", "", "phone", p("tel"), "avatar", "", "address", ""));
			u.put("pwd", p("pwd"));
			return done(reg ? "注册成功" : "密码重置成功");
		}
		if (name.equals("app/public/provinceList")) return ok(names(d.getJSONArray("areas"), "name", "id"));
		if (name.equals("app/public/cityList")) return ok(names(sub(p("provinceID")), "name", "id"));
		if (name.equals("app/public/areaList")) return ok(names(sub(p("cityID")), "name", "id"));
		if (name.equals("public/areaList")) return ok(names(sub(p("cityID")), "area", "areaid"));
		if (name.equals("public/getIDByCityName")) {
			List<JSONObject> c = chain(d.getJSONArray("areas"), "name", p("cityName"));
			return c == null ? fail("暂未开通该城市") : ok(o("cityid", c.get(c.size() - 1).get("id")));
		}
		if (name.equals("public/commentList")) {
			List<JSONObject> l = comments(p("objectType"), p("objectID"));
			int n = Math.max(1, Math.min(i("pageNo", 1), l.size()));
			JSONObject r = o("pageNo", n, "allCount", l.size());
			if (!l.isEmpty()) r.put("comment", pick(l.get(n - 1), "avatar,name,content,level,scoreAll,createTime"));
			return ok(r);
		}
		if (name.equals("organization/couponsdetail")) {
			JSONObject v = byId(vouchers, p("id"));
			return v == null ? fail("代金券不存在") : ok(voucher(v, me));
		}
		if (name.equals("organization/coupons")) {
			JSONArray a = new JSONArray();
			for (JSONObject v : all(vouchers)) if (v.optString("orgId").equals(p("id")) && !expired(v)) a.put(voucher(v, me));
			return ok(a);
		}
		if (name.equals("parent/couponsdetail")) {
			JSONObject c = byId(claims, p("id"));
			return c == null ? fail("代金券不存在") : ok(claim(c));
		}
		if (name.equals("public/feedback")) {
			if (p("content").trim().isEmpty()) return fail("请填写反馈内容");
			System.out.println("[gateway] feedback from " + (me == null ? "guest" : me.get("tel")) + ": " + p("content"));
			return done("感谢您的反馈");
		}
		if (name.equals("course/addStudent") && me == null) return reply("-2", "请先登录", null);
		if (LOGIN.contains(" " + name + " ") && me == null) return reply("-999", "登录已过期，请重新登录", null);
		if (name.equals("register/updatePWD")) {
			if (!me.optString("pwd").equals(p("pwd"))) return fail("原密码错误");
			if (p("newpwd").length() < 6 || p("newpwd").length() > 16) return fail("密码长度为6-16位");
			me.put("pwd", p("newpwd"));
			return done("密码修改成功");
		}
		if (name.equals("parent/detail"))
			return ok(o("avatar", me.get("avatar"), "sex", me.get("sex"), "phone", me.get("phone"), "name", nick(me), "address", me.get("address")));
		if (name.equals("parent/update")) {
			String k = p("key"), v = p("value").trim();
			if (!(k.equals("sex") && v.matches("[01]") || k.equals("name") && v.length() > 0 && v.length() <= 20 || k.equals("phone") && v.matches("1\\d{10}")))
				return fail("修改的内容不正确");
			me.put(k, v);
			return done("修改成功");
		}
		if (name.equals("parent/uploadPic")) {
			byte[] f = files.get("image");
			if (f == null || f.length == 0) return fail("请选择图片");
			String fn = p("image"), path = "/upload/avatar/" + uid + "-" + id() + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".jpg");
			uploads.put(path, f);
			me.put("avatar", path);
			return reply("0", "头像上传成功", o("avatar", path));
		}
		if (name.equals("app/parent/updateAddress")) {
			List<JSONObject> c = chain(d.getJSONArray("areas"), "id", p("district"));
			if (c == null || p("address").trim().isEmpty() || !c.get(0).optString("id").equals(p("province"))
					|| !c.get(c.size() > 2 ? 1 : 0).optString("id").equals(p("city")))
				return fail("地址不正确");
			me.put("address", p("address").trim()); // the detail the profile shows and hands back to the picker
			return done("地址修改成功");
		}
		if (name.equals("parent/mycoupons")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			String t = p("type");
			for (int k = claims.length() - 1; k >= 0; k--) {
				JSONObject c = claims.getJSONObject(k), r = claim(c);
				boolean used = c.optString("is_use").equals("1"), old = r.optString("is_timeout").equals("1");
				if (c.optString("uid").equals(uid) && (t.equals("1") ? !used && !old : t.equals("2") ? used : t.equals("3") ? old && !used : true)) l.add(r);
			}
			return ok(page(l));
		}
		if (name.equals("parent/receiveCou")) {
			JSONObject v = byId(vouchers, p("id"));
			if (v == null) return fail("代金券不存在");
			if (expired(v)) return fail("该代金券已过期");
			if (claimOf(v, uid) != null) return fail("您已领取过该代金券");
			claims.put(o("id", id(), "uid", uid, "oid", v.get("id"), "code", "Q" + (10000000 + random.nextInt(90000000)), "is_use", "0"));
			return done("领取成功");
		}
		if (name.equals("public/attention")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			String k = type();
			for (int j = follows.length() - 1; j >= 0; j--) {
				JSONObject f = follows.getJSONObject(j), e = byId(of(k), f.optString("oid"));
				if (e == null || !f.optString("uid").equals(uid) || !f.optString("kind").equals(k)) continue;
				JSONObject r = k.equals("course") ? merge(course(e), o("subject_id", e.opt("subject"))) : merge(pick(e, "id,avatar,name,introduction,subject,testifyCount"),
						o("teaching_year", e.opt("teachingYear"), "commentCount", comments(k, e.getString("id")).size(), "city", place(e).opt("cityStr")));
				if (k.equals("organization")) r.put("teacherCount", count(d.getJSONArray("teacher"), "orgId", e.getString("id")));
				l.add(r.put("attentionID", f.get("id")));
			}
			return ok(page(l));
		}
		if (name.equals("public/addAttention")) {
			String k = type();
			if (byId(of(k), p("contentID")) == null) return fail("关注的对象不存在");
			if (followOf(k, p("contentID")) != null) return fail("已关注");
			follows.put(o("id", id(), "uid", uid, "kind", k, "oid", p("contentID")));
			return done("关注成功");
		}
		if (name.equals("public/deleteAttention")) {
			String k = type();
			int n = 0;
			for (String c : p("contentIDJSON").split(",")) {
				JSONObject f = followOf(k, c.trim());
				if (f != null && remove(follows, f)) n++;
			}
			return n == 0 ? fail("未关注") : done("删除成功");
		}
		if (name.equals("public/addComment")) {
			String k = p("objectType"), c = p("content").trim(), s = p("allscore");
			if (byId(of(k), p("objectID")) == null) return fail("评价的对象不存在");
			if (c.isEmpty()) return fail("请填写评价内容");
			if (!p("level").matches("[1-5]")) return fail("请选择评价等级");
			if (!s.matches("[0-5]")) {
				double sum = 0;
				for (String a : new String[] { "interaction", "attitude", "environment" }) sum += i(a, i("level", 5));
				s = String.valueOf((int) Math.ceil(sum / 3));
			}
			comments.put(o("id", id(), "uid", uid, "kind", k, "oid", p("objectID"), "name", nick(me), "avatar", me.get("avatar"), "content", c,
					"level", p("level"), "scoreAll", s, "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			return done("评价成功");
		}
		if (name.equals("course/addStudent")) {
			JSONObject c = byId(d.getJSONArray("course"), p("contentID"));
			if (c == null) return fail("课程不存在");
			if (p("name").trim().isEmpty() || !p("tel").matches("1\\d{10}")) return fail("请填写姓名和正确的手机号");
			if (nums(c) >= c.optInt("total")) return fail("该课程名额已满");
			for (JSONObject b : all(bookings))
				if (b.optString("uid").equals(uid) && b.optString("oid").equals(p("contentID")) && b.optString("tel").equals(p("tel"))) return fail("您已预约过该课程");
			bookings.put(o("id", id(), "uid", uid, "kind", "course", "oid", c.get("id"), "name", p("name").trim(), "tel", p("tel")));
			return done("预约成功");
		}
		if (name.equals("course/mystudent")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (int j = bookings.length() - 1; j >= 0; j--) {
				JSONObject b = bookings.getJSONObject(j), c = byId(d.getJSONArray("course"), b.optString("oid"));
				if (c == null || !b.optString("uid").equals(uid)) continue;
				JSONObject r = course(c);
				r.put("id", b.get("id"));
				r.put("course_id", c.get("id"));
				r.put("times", c.opt("courseTimes"));
				r.put("duration", c.opt("duration"));
				r.put("address", c.opt("address"));
				r.put("total", c.opt("total"));
				r.put("nums", nums(c));
				r.put("deleteState", "0");
				l.add(r);
			}
			return ok(page(l));
		}
		if (name.equals("course/deleteStudent")) {
			JSONObject b = byId(bookings, p("id"));
			if (b == null || !b.optString("uid").equals(uid)) return fail("预约不存在");
			remove(bookings, b);
			return done("取消预约成功");
		}
		return null;
	}

	/** The name shown for a user: the one set, else the masked phone. */
	static String nick(JSONObject u) {
		return u.optString("name").isEmpty() ? u.optString("tel").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : u.optString("name");
	}

	JSONObject sendCode(boolean registered) throws Exception {
		String t = p("tel");
		if (!t.matches("1\\d{10}")) return fail("手机号格式不正确");
		if ((find(users, "tel", t) != null) != registered) return fail(registered ? "该手机号未注册" : "该手机号已注册");
		String c = String.valueOf(100000 + random.nextInt(900000));
		codes.put(t, c);
		verified.remove(t);
		System.out.println("[gateway] SMS to " + t + ": 验证码 " + c);
		return done("验证码已发送");
	}

	/** organization/teacher/course hot (count, city) and BySubject (all filters, sort, paging). */
	JSONArray list(String kind, boolean hot) throws Exception {
		final double x = num(p("x")), y = num(p("y"));
		String city = p("city"), kw = p("keyword"), sub = p("subjectID"), scope = p("scope");
		int sec = i("section", 0), t = i("time", 0);
		double lo = num(p("downprice")), hi = num(p("upprice"));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject e : all(of(kind))) {
			JSONObject at = at(e), org = byId(d.getJSONArray("organization"), e.optString("orgId"));
			List<JSONObject> c = chain(d.getJSONArray("areas"), "id", e.optString("district"));
			String subject = e.optString("subject");
			if (!city.isEmpty() && !names(c).contains("," + city + ",")) continue;
			if (hot) {
				l.add(e);
				continue;
			}
			if (!kw.isEmpty() && !(e.optString("name") + subject + e.optString("introduction") + (org == null ? "" : org.optString("name"))).contains(kw)) continue;
			if (kind.equals("course") && sub.matches("[1-9]")) sub = SUBJECTS[Integer.parseInt(sub) - 1];
			if (sub.equals("-1") || sub.equals("其他")) {
				boolean other = false;
				for (String s : subject.split(",")) other |= !Arrays.asList(SUBJECTS).contains(s);
				if (!other) continue;
			} else if (!sub.isEmpty() && !subject.contains(sub)) continue;
			if (sec > 0 && !(kind.equals("course") ? e.optInt("section") == sec : e.optJSONArray("sections").toString().matches(".*[\\[,]" + sec + "[,\\]].*"))) continue;
			if (!scope.isEmpty() && !(scope.equals(e.optString("district")) || names(c).contains("," + scope + ","))) continue;
			if (!Double.isNaN(lo) && e.optDouble("price") < lo || !Double.isNaN(hi) && e.optDouble("price") > hi) continue;
			JSONObject who = kind.equals("course") ? byId(d.getJSONArray("teacher"), e.optString("teacherId")) : e;
			int yr = (who == null ? org : who).optInt("teachingYear");
			if (t >= 1 && t <= 5 && (yr < YEARS[t - 1][0] || yr >= YEARS[t - 1][1])) continue;
			if (p("isnear").equals("1") && !Double.isNaN(x + y) && km(x, y, at) > 5) continue;
			l.add(e);
		}
		final String k = kind, sort = hot ? "2" : p("sort");
		Collections.sort(l, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return sort.equals("1") ? Double.compare(km(x, y, at(a)), km(x, y, at(b)))
						: sort.equals("2") ? hot(k, b) - hot(k, a) : sort.equals("3") ? comments(k, b.optString("id")).size() - comments(k, a.optString("id")).size() : 0;
			}
		});
		if (hot) l = l.subList(0, Math.min(l.size(), i("count", 3)));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject e : l) {
			if (kind.equals("course")) {
				rows.add(course(e));
				continue;
			}
			String id = e.getString("id");
			JSONObject r = o(kind, pick(e, "id,name,avatar,address,introduction,teachingCharacter,schoolTime,x,y,teachingYear,subject,teachingAddress"),
					"commentCount", comments(kind, id).size(), "testifyCount", e.opt("testifyCount"));
			if (kind.equals("organization")) r.put("teacherCount", count(d.getJSONArray("teacher"), "orgId", id));
			if (!Double.isNaN(x + y)) r.put("distance", Math.round(km(x, y, e) * 10) / 10.0);
			rows.add(r);
		}
		return hot ? new JSONArray(rows) : page(rows);
	}

	Object detail(String kind, JSONObject me) throws Exception {
		JSONObject e = byId(of(kind), p("id"));
		if (e == null) return fail("内容不存在");
		String id = e.getString("id");
		JSONArray photos = new JSONArray(), courses = new JSONArray(), open = new JSONArray(), teachers = new JSONArray(), cm = new JSONArray();
		for (int j = 0; e.has("photos") && j < e.getJSONArray("photos").length(); j++) photos.put(o("photoUrl", e.getJSONArray("photos").get(j)));
		for (JSONObject c : all(d.getJSONArray("course")))
			if (!kind.equals("course") && c.optString(kind.equals("teacher") ? "teacherId" : "orgId").equals(id)) {
				courses.put(pick(c, "id,name,cover_url,price,section,end_time"));
				if (nums(c) < c.optInt("total")) open.put(pick(c, "id,name"));
			}
		int good = 0;
		for (JSONObject c : comments(kind, id)) {
			cm.put(pick(c, "avatar,name,content,level,scoreAll,createTime"));
			if (c.optInt("level") >= 4) good++;
		}
		JSONObject r = o("isAttention", me != null && followOf(kind, id) != null ? "1" : "0", "comment", cm,
				"praise", cm.length() == 0 ? 100 : Math.round(good * 1000.0 / cm.length()) / 10.0);
		if (kind.equals("organization")) {
			boolean coupons = false;
			for (JSONObject v : all(vouchers)) coupons |= v.optString("orgId").equals(id) && !expired(v);
			for (JSONObject t : all(d.getJSONArray("teacher"))) if (t.optString("orgId").equals(id)) teachers.put(pick(t, "id,name,avatar,subject"));
			JSONObject org = pick(e, "avatar,name,schoolTime,address,subject,phone,teachingConcept,teachingCharacter,introduction");
			return ok(merge(r, o("organization", merge(org, place(e)), "teaList", teachers, "teacherCount", teachers.length(), "orgPhotoList", photos,
					"courselist", courses, "baoMingCourseList", open, "courseCount", courses.length(), "ruankuID", "o" + id,
					"hasCoupons", coupons ? "1" : "0", "state", e.opt("state"))));
		}
		if (kind.equals("teacher")) {
			JSONObject t = pick(e, "avatar,name,education,graduateSchool,major,teachingYear,teachingAddress,x,y,phone,subject,introduction,teachingConcept,teachingCharacter,classTime");
			return ok(merge(r, o("teacher", merge(t, place(e)), "teacherPhoto", photos, "experience", e.opt("experience"), "teacherHonor", e.opt("teacherHonor"),
					"hasHonor", e.getJSONArray("teacherHonor").length() > 0 ? "1" : "0", "teacherstate", e.opt("state"), "time", e.opt("teachingYear"),
					"courselist", courses, "baoMingCourseList", open, "courseCount", courses.length(), "ruankuID", "t" + id)));
		}
		JSONObject org = byId(d.getJSONArray("organization"), e.optString("orgId"));
		merge(r, pick(e, "id,name,price,total,description,courseTimes,duration,address"));
		merge(r, place(e));
		return ok(merge(r, o("organization", pick(org, "name,phone,avatar,address"), "ruankuID", "o" + org.get("id"), "coverUrl", e.opt("cover_url"),
				"subjectNames", e.opt("subject"), "section", SECTIONS[e.optInt("section") - 1], "nums", nums(e), "startTime", e.opt("start_time"),
				"endTime", e.opt("end_time"))));
	}

	/** The share pages (detailHTML5, couponsShareH5) that the app hands to other people. */
	String page(String kind, JSONObject me) throws Exception {
		JSONObject e = kind.equals("parent") ? byId(vouchers, p("id")) : byId(of(kind), p("id"));
		if (kind.equals("parent") && e == null) {
			JSONObject c = find(claims, "code", p("id"));
			e = c == null ? null : byId(vouchers, c.optString("oid"));
		}
		if (e == null) return "<html><body><p>内容不存在</p></body></html>";
		String title = kind.equals("parent") ? e.optString("theme_name") + " ¥" + e.opt("money") : e.optString("name");
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
				+ e.optString("introduction", e.optString("description", e.optString("use_explain"))) + "</p></body></html>";
	}

	JSONObject course(JSONObject c) throws Exception {
		return merge(pick(c, "id,cover_url,name,price,start_time,end_time"), o("section", SECTIONS[c.optInt("section") - 1], "subjectName", c.opt("subject")));
	}

	JSONObject voucher(JSONObject v, JSONObject me) throws Exception {
		JSONObject c = me == null ? null : claimOf(v, me.getString("id"));
		JSONObject r = pick(v, "id,theme_name,use_explain,money,starttime,endtime,vouchers_image");
		return merge(r, o("vouchers_id", v.get("id"), "orgName", byId(d.getJSONArray("organization"), v.optString("orgId")).opt("name"),
				"state", c == null ? "0" : "1", "vouchers_code", c == null ? "" : c.opt("code")));
	}

	JSONObject claim(JSONObject c) throws Exception {
		JSONObject v = byId(vouchers, c.optString("oid")), r = voucher(v, null);
		return merge(r, o("id", c.get("id"), "vouchers_code", c.opt("code"), "is_use", c.opt("is_use"), "state", "1", "is_timeout", expired(v) ? "1" : "0"));
	}

	JSONObject claimOf(JSONObject v, String user) {
		for (JSONObject c : all(claims)) if (c.optString("uid").equals(user) && c.optString("oid").equals(v.optString("id"))) return c;
		return null;
	}

	JSONObject followOf(String kind, String oid) {
		for (JSONObject f : all(follows)) if (f.optString("uid").equals(uid) && f.optString("kind").equals(kind) && f.optString("oid").equals(oid)) return f;
		return null;
	}

	/** Comments on one object, newest first. */
	List<JSONObject> comments(String kind, String oid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : all(comments)) if (c.optString("kind").equals(kind) && c.optString("oid").equals(oid)) l.add(0, c);
		return l;
	}

	int hot(String kind, JSONObject e) {
		String id = e.optString("id");
		return e.optInt("hot") + count(follows, "kind", kind, "oid", id) + count(bookings, "kind", kind, "oid", id);
	}

	int nums(JSONObject c) {
		return c.optInt("booked") + count(bookings, "oid", c.optString("id"));
	}

	boolean expired(JSONObject v) {
		return v.optString("endtime").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
	}

	/** Where something is: courses sit at their organization. */
	JSONObject at(JSONObject e) {
		return e.has("x") ? e : byId(d.optJSONArray("organization"), e.optString("orgId"));
	}

	static double km(double x, double y, JSONObject e) {
		if (e == null || !e.has("x") || Double.isNaN(x + y)) return 1e9;
		double r = Math.PI / 180, a = Math.sin((e.optDouble("y") - y) * r / 2), b = Math.sin((e.optDouble("x") - x) * r / 2);
		return 12742 * Math.asin(Math.sqrt(a * a + Math.cos(y * r) * Math.cos(e.optDouble("y") * r) * b * b));
	}

	JSONObject place(JSONObject e) throws Exception {
		List<JSONObject> c = chain(d.getJSONArray("areas"), "id", e.optString("district"));
		if (c == null) return new JSONObject();
		return o("provinceStr", c.get(0).get("name"), "cityStr", c.get(c.size() > 2 ? 1 : 0).get("name"), "districtStr", c.get(c.size() - 1).get("name"));
	}

	/** Path from a top-level area down to the one whose key has this value. */
	static List<JSONObject> chain(JSONArray areas, String key, String value) {
		if (areas == null) return null;
		for (JSONObject a : all(areas)) {
			List<JSONObject> l = a.optString(key).equals(value) ? new ArrayList<JSONObject>() : chain(a.optJSONArray("sub"), key, value);
			if (l != null) {
				l.add(0, a);
				return l;
			}
		}
		return null;
	}

	JSONArray of(String kind) {
		return Arrays.asList(KINDS).indexOf(kind) > 0 ? d.optJSONArray(kind) : null;
	}

	JSONArray sub(String id) {
		List<JSONObject> c = chain(d.optJSONArray("areas"), "id", id);
		return c == null ? new JSONArray() : c.get(c.size() - 1).optJSONArray("sub");
	}

	static JSONArray names(JSONArray a, String nameKey, String idKey) throws Exception {
		JSONArray r = new JSONArray();
		if (a != null) for (JSONObject e : all(a)) r.put(o(nameKey, e.get("name"), idKey, e.get("id")));
		return r;
	}

	static String names(List<JSONObject> chain) {
		String s = ",";
		if (chain != null) for (JSONObject a : chain) s += a.optString("id") + "," + a.optString("name") + ",";
		return s;
	}

	JSONArray page(List<JSONObject> l) {
		int n = Math.max(1, i("pageNo", 1)), size = Math.max(1, i("pageSize", 10));
		JSONArray a = new JSONArray();
		for (int j = (n - 1) * size; j < Math.min(l.size(), n * size); j++) a.put(l.get(j));
		return a;
	}

	byte[] png(String path) throws Exception {
		BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		int c = path.hashCode() & 0x7f7f7f | 0x404040;
		for (int j = 0; j < 96 * 96; j++) im.setRGB(j % 96, j / 96, c);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(im, "png", o);
		return o.toByteArray();
	}

	/** The kind named by the attention "type" parameter: 1 organization, 2 teacher, 3 course. */
	String type() {
		return KINDS[Math.max(0, Math.min(3, i("type", 0)))];
	}

	String p(String k) {
		return q.containsKey(k) ? q.get(k) : "";
	}

	int i(String k, int def) {
		try {
			return Integer.parseInt(p(k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	String id() {
		return String.valueOf(++seq);
	}

	static List<JSONObject> all(JSONArray a) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int j = 0; a != null && j < a.length(); j++) l.add(a.optJSONObject(j));
		return l;
	}

	static JSONObject find(JSONArray a, String key, String value) {
		for (JSONObject e : all(a)) if (e.optString(key).equals(value)) return e;
		return null;
	}

	static JSONObject byId(JSONArray a, String id) {
		return find(a, "id", id);
	}

	static int count(JSONArray a, String... kv) {
		int n = 0;
		for (JSONObject e : all(a)) {
			boolean m = true;
			for (int j = 0; j < kv.length; j += 2) m &= e.optString(kv[j]).equals(kv[j + 1]);
			if (m) n++;
		}
		return n;
	}

	static boolean remove(JSONArray a, JSONObject e) {
		for (int j = 0; j < a.length(); j++) if (a.opt(j) == e) return a.remove(j) != null;
		return false;
	}

	static JSONObject o(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int j = 0; j < kv.length; j += 2) o.put((String) kv[j], kv[j + 1]);
		return o;
	}

	static JSONObject pick(JSONObject src, String keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : keys.split(",")) if (src.has(k)) o.put(k, src.get(k));
		return o;
	}

	static JSONObject merge(JSONObject into, JSONObject from) throws Exception {
		for (Iterator<String> it = from.keys(); it.hasNext();) {
			String k = it.next();
			into.put(k, from.get(k));
		}
		return into;
	}

	static JSONObject reply(String code, String msg, Object data) throws Exception {
		JSONObject o = o("code", code, "msg", msg);
		if (data != null) o.put("data", data);
		return o;
	}

	static JSONObject ok(Object data) throws Exception {
		return reply("0", "成功", data);
	}

	static JSONObject done(String msg) throws Exception {
		return reply("0", msg, null);
	}

	static JSONObject fail(String msg) throws Exception {
		return reply("1", msg, null);
	}
}
