// Stand-in for the product's own server (CommService.htmls), which cannot be had: a small in-memory HTTP server on the JDK alone.
//
// Run from the repository root, in the environment prosody got (VENUS_ROOT, VENUS_DATA), since prosodyctl inherits it:
//       java stubs/backend/Backend.java [port] [prosody config] [prosody data dir]
//       (defaults 8089, stubs/prosody/prosody.cfg.lua, $VENUS_DATA or target/prosody; the XMPP host and port it hands out
//       come from the system properties xmpp.host and xmpp.port, defaults localhost and 5222).
// POST /CommService.htmls   form field venusinfo = the request JSON, URL-encoded twice (connection.FormPostClient);
//                           the JSON has "cmd" plus the arguments. The answer is JSON with "result" "1", or "result" "0"
//                           and "errorCode", an index of SystemConfig.errorCodes. A JSESSIONID cookie keeps the session.
// GET  /files/<name>        chat uploads, pictures and help pages stored by the calls above.
// GET  /admin/sms?phone=P   the last SMS code issued for P (each code is also printed as a line "SMS <phone> <type> <code>").
// GET  /admin/clock?days=N  moves the server's date N days on (interest, due dates, overdue fees, expiry follow it).
// POST /admin/release?version=V  the body is the app's package of version V: CheckVersion offers V (latest; minimum
//                           stays 1.01) and /files/venus-V.apk serves the body.
// GET  /admin/feedback      the feedback and crash logs received (Retroaction, uploadErrorLog), one after another.
// GET  /admin/integral?phone=P&value=N   sets P's integral (its level is 1 + N / 100, at most 5), answers the level.
// A user who registers also gets an XMPP account through prosodyctl with the prosody configuration above.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class Backend {
	static final String BANKS = "工商银行,建设银行,农业银行,中国银行,招商银行";
	static final double DAY_RATE = 0.0005, MANAGE = 0.01, RISK = 0.005, CERT = 0, FACTOR = 5, FUND_RATE = 0.06, ADD_RATE = 0.02;
	static final int MONTH_BUYS = 3;
	static final int ACC_DAYS = 28, HOLIDAY = 0;

	static class Pic { String id; byte[] data; }
	static class Card { int id; String num, bank; boolean def; }
	static class Loan { int id; String tranNum; double money, repaid, feePaid; int days; long start; Card card; Long finish; }
	static class Repay { int id; String tranNums; double money, coin; long date; Card card; }
	static class Fund { int id; double money; long start; Long accStart; Long sold; List<Long> accs = new ArrayList<>(); }
	static class Packet { int no; double money; String action; long time; boolean used; }
	static class News { int id; String owner, text; Pic image; long time; List<String> assists = new ArrayList<>(); List<String[]> reviews = new ArrayList<>(); }
	static class Room { String id, nick, type, owner; Set<String> left = ConcurrentHashMap.newKeySet(); }
	static class User {
		String phone, password, payPassword, referrer;
		Map<String, String> profile = new HashMap<>();
		int integral, payErrors, quota = 5;
		long payLock;
		double coin;
		List<Pic> pics = new ArrayList<>();
		String headId;
		List<Card> cards = new ArrayList<>();
		List<Loan> loans = new ArrayList<>();
		List<Repay> repays = new ArrayList<>();
		List<Fund> funds = new ArrayList<>();
		List<Object[]> flows = new ArrayList<>();
		List<Packet> packets = new ArrayList<>();
		Map<String, String> inviteCodes = new HashMap<>();
	}

	static final Map<String, User> users = new ConcurrentHashMap<>();
	static final Map<String, String> sessions = new ConcurrentHashMap<>();
	static final Map<String, String> sms = new ConcurrentHashMap<>();
	static final Map<String, byte[]> files = new ConcurrentHashMap<>();
	static final Map<String, Room> rooms = new ConcurrentHashMap<>();
	static final List<News> news = new ArrayList<>();
	static final List<String> feedback = new ArrayList<>();
	static int seq = 1000;
	static long offset;
	static String prosodyCfg, prosodyData, xmppHost, latest = "1.01", minimum = "1.01";

	public static void main(String[] a) throws Exception {
		int port = a.length > 0 ? Integer.parseInt(a[0]) : 8089;
		prosodyCfg = a.length > 1 ? a[1] : "stubs/prosody/prosody.cfg.lua";
		prosodyData = a.length > 2 ? a[2] : System.getenv().getOrDefault("VENUS_DATA", "target/prosody");
		xmppHost = System.getProperty("xmpp.host", "localhost");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/CommService.htmls", Backend::rpc);
		server.createContext("/files/", x -> { byte[] b = files.get(x.getRequestURI().getPath().substring(7)); send(x, b == null ? 404 : 200, b == null ? new byte[0] : b); });
		server.createContext("/admin/", Backend::admin);
		server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
		server.start();
		System.out.println("backend on " + port);
	}

	static void send(HttpExchange x, int code, byte[] body) throws java.io.IOException {
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream o = x.getResponseBody()) { o.write(body); }
	}

	static void admin(HttpExchange x) throws java.io.IOException {
		Map<String, String> q = form(x.getRequestURI().getRawQuery());
		String out;
		synchronized (Backend.class) {
			if (x.getRequestURI().getPath().endsWith("/sms")) out = sms.getOrDefault(q.get("phone"), "");
			else if (x.getRequestURI().getPath().endsWith("/clock")) { offset += Long.parseLong(q.get("days")) * 86400000L; out = day(now()); }
			else if (x.getRequestURI().getPath().endsWith("/release")) { latest = q.get("version"); files.put("venus-" + latest + ".apk", x.getRequestBody().readAllBytes()); out = latest; }
			else if (x.getRequestURI().getPath().endsWith("/feedback")) out = String.join("\n", feedback);
			else if (x.getRequestURI().getPath().endsWith("/integral")) { users.get(q.get("phone")).integral = Integer.parseInt(q.get("value")); out = "LV" + level(users.get(q.get("phone"))); }
			else out = "";
		}
		send(x, 200, out.getBytes(StandardCharsets.UTF_8));
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null) for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	static void rpc(HttpExchange x) throws java.io.IOException {
		String sid = null, cookie = x.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) { Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookie); if (m.find() && sessions.containsKey(m.group(1))) sid = m.group(1); }
		if (sid == null) { sid = UUID.randomUUID().toString().replace("-", ""); sessions.put(sid, ""); x.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/"); }
		Map<String, Object> out = new LinkedHashMap<>();
		try {
			String raw = form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("venusinfo");
			Map<String, Object> req = (Map<String, Object>) new Json(URLDecoder.decode(raw, StandardCharsets.UTF_8)).value();
			String host = x.getRequestHeaders().getFirst("Host");
			synchronized (Backend.class) { call((String) req.get("cmd"), req, sid, "http://" + host + "/files/", out); }
			out.put("result", "1");
		} catch (Fail f) {
			out.clear(); out.put("result", "0"); out.put("errorCode", String.valueOf(f.code));
		} catch (Exception e) {
			e.printStackTrace();
			out.clear(); out.put("result", "0"); out.put("errorCode", "0");
		}
		x.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
		send(x, 200, Json.write(out).getBytes(StandardCharsets.UTF_8));
	}

	static class Fail extends RuntimeException { final int code; Fail(int c) { super(null, null, false, false); code = c; } }
	static void check(boolean ok, int code) { if (!ok) throw new Fail(code); }
	static long now() { return System.currentTimeMillis() + offset; }
	static String day(long t) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)); }
	static String date(String d) { try { return d.isEmpty() ? d : day(new SimpleDateFormat("yyyy-M-d").parse(d).getTime()); } catch (java.text.ParseException e) { throw new Fail(34); } }
	static long days(long from, long to) { return Math.floorDiv(to + 28800000L, 86400000L) - Math.floorDiv(from + 28800000L, 86400000L); }
	static String money(double v) { return String.format(Locale.US, "%.2f", v); }
	static String s(Map<String, Object> r, String k) { Object v = r.get(k); return v == null ? "" : String.valueOf(v); }
	static double num(Map<String, Object> r, String k) { try { return Double.parseDouble(s(r, k).replace(",", "")); } catch (NumberFormatException e) { throw new Fail(34); } }
	static String b64(byte[] b) { return Base64.getEncoder().encodeToString(b); }
	static String store(String base, String ext, byte[] data) { String n = UUID.randomUUID() + ext; files.put(n, data); return base + n; }
	static String bare(String jid) { return jid.contains("@") ? jid.substring(0, jid.indexOf('@')) : jid; }

	static int level(User u) { return Math.min(5, 1 + u.integral / 100); }
	static double credit(User u) { return 1000.0 * level(u); }
	static int limitDays(User u) { return level(u) >= 3 ? 30 : 15; }
	static double fee(double money, int days) { return FACTOR + CERT + money * (MANAGE + RISK) + money * DAY_RATE * Math.max(0, days - HOLIDAY); }
	static double feeLeft(Loan l) { return l.finish != null ? 0 : fee(l.money, l.days) - l.feePaid; }
	static double lateFee(Loan l, long t) { long over = days(l.start, t) - l.days; return over > 0 ? (l.money - l.repaid) * DAY_RATE * 2 * over : 0; }
	static double owed(Loan l, long t) { return l.finish != null ? 0 : l.money - l.repaid + feeLeft(l) + lateFee(l, t); }
	static boolean overdue(User u) { for (Loan l : u.loans) if (l.finish == null && days(l.start, now()) > l.days) return true; return false; }
	static double outstanding(User u) { double d = 0; for (Loan l : u.loans) if (l.finish == null) d += l.money - l.repaid; return d; }
	static double income(Fund f, long t) {
		long end = f.sold != null ? f.sold : t;
		double rate = FUND_RATE, sum = 0;
		for (long d = 0; d < days(f.start, end); d++) {
			long at = f.start + d * 86400000L;
			boolean acc = false;
			for (long a : f.accs) acc |= at >= a && days(a, at) < ACC_DAYS;
			sum += f.money * (rate + (acc ? ADD_RATE : 0)) / 365;
		}
		return sum;
	}
	static double pending(Fund f, long t) { return income(f, t) - income(f, t - 86400000L); }
	static double r2(double v) { return Double.parseDouble(money(v)); }
	static void accelerate(Fund f, long t) { f.accStart = t; f.accs.add(t); }
	static double fundRate(Fund f, long t) { return FUND_RATE + (f.accStart != null && days(f.accStart, t) < ACC_DAYS ? ADD_RATE : 0); }

	static User user(String sid) { User u = users.get(sessions.getOrDefault(sid, "")); check(u != null, 5); return u; }
	static User other(String phone) { User u = users.get(bare(phone)); check(u != null, 5); return u; }
	static void sms(String phone, String type, String code) { check(code.equals(sms.get(phone + "/" + type)) && !code.isEmpty(), 6); }
	static void pay(User u, String pwd) {
		check(u.payPassword != null, 90);
		check(now() >= u.payLock, 88);
		if (!u.payPassword.equals(pwd)) { if (++u.payErrors >= 3) { u.payErrors = 0; u.payLock = now() + 7200000L; throw new Fail(88); } throw new Fail(23); }
		u.payErrors = 0;
	}
	static Card card(User u, String id) { for (Card c : u.cards) if (String.valueOf(c.id).equals(id)) return c; throw new Fail(83); }
	static Fund fund(User u, String id) { for (Fund f : u.funds) if (String.valueOf(f.id).equals(id)) return f; throw new Fail(45); }

	static void prosodyctl(String phone, String password) throws Exception {
		Process p = new ProcessBuilder("prosodyctl", "--config", prosodyCfg, "register", phone, xmppHost, password).redirectErrorStream(true).start();
		String o = new String(p.getInputStream().readAllBytes());
		check(p.waitFor() == 0, 22);
		if (!o.isBlank()) System.out.println("prosodyctl: " + o.trim());
	}

	/** Prosody's own storage (util.serialization text): roster entries and room affiliations are keyed by JID. */
	static String enc(String s) { return s.replace("%", "%25").replace(".", "%2e").replace("@", "%40"); }
	static String prosodyFile(String host, String store, String node) throws Exception {
		File f = new File(prosodyData + "/" + enc(host) + "/" + store + "/" + enc(node) + ".dat");
		return f.exists() ? Files.readString(f.toPath()) : "";
	}
	static List<String> friends(User u) throws Exception {
		List<String> l = new ArrayList<>();
		for (String entry : prosodyFile(xmppHost, "roster", u.phone).split("\\n\\t\\[")) {
			Matcher e = Pattern.compile("^\"([^\"]+@[^\"]+)\"\\] = \\{").matcher(entry);
			if (e.find() && entry.contains("[\"subscription\"] = \"both\"")) l.add(e.group(1));
		}
		return l;
	}
	static Map<String, String> affiliations(Room r) throws Exception {
		Map<String, String> m = new LinkedHashMap<>();
		Matcher e = Pattern.compile("\\[\"([^\"]+@[^\"]+)\"\\] = \"(owner|admin|member)\"").matcher(prosodyFile("conference." + xmppHost, "config", r.id));
		while (e.find()) m.put(e.group(1), e.group(2));
		r.left.retainAll(m.keySet());
		m.keySet().removeAll(r.left);
		if (m.isEmpty()) m.put(r.owner + "@" + xmppHost, "owner");
		return m;
	}

	static Map<String, Object> profile(User u) {
		Map<String, Object> m = new LinkedHashMap<>(u.profile);
		int lv = level(u);
		m.put("id", u.phone); m.put("phoneNum", u.phone); m.put("fbNum", u.phone);
		m.put("rank", "LV" + lv); m.put("integral", (u.integral % 100) + "%"); m.put("coin", money(u.coin));
		m.put("isDraw", lv >= 1 && !overdue(u) ? "1" : "0");
		m.put("hasCard", u.cards.isEmpty() ? "0" : "1"); m.put("hasPayPassword", u.payPassword == null ? "0" : "1");
		m.put("hasOverDue", overdue(u) ? "1" : "0"); m.put("hasReferrer", u.referrer == null ? "0" : "1");
		m.put("recommendquota", String.valueOf(lv >= 3 ? u.quota : 0)); m.put("recommendInstall", u.referrer == null ? "" : u.referrer);
		m.put("credit", money(credit(u))); m.put("availableCredit", money(Math.max(0, credit(u) - outstanding(u))));
		m.put("limitDays", String.valueOf(limitDays(u)));
		m.put("currentPrivilegeLevel", privileges(lv)); m.put("updatedPrivilegeLevel", lv < 5 ? privileges(lv + 1) : "");
		m.put("mainIntegralUpgradeType", lv == 1 ? "1" : lv == 2 ? "2" : "0");
		return m;
	}
	static String privileges(int lv) { return lv >= 3 ? "1,2,3," + (lv == 3 ? "1002" : lv == 4 ? "1502" : "3003") : lv == 2 ? "1,2" : "1"; }
	static List<Object> pictures(User u, String base) {
		List<Object> l = new ArrayList<>();
		for (Pic p : u.pics) l.add(map("pictureid", p.id, "picture", b64(p.data), "isImage", p.id.equals(u.headId) ? "1" : "0", "originalUrl", base + "pic-" + p.id));
		return l;
	}
	static Map<String, Object> map(Object... kv) { Map<String, Object> m = new LinkedHashMap<>(); for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]); return m; }
	static Map<String, Object> bill(Loan l) {
		long t = now();
		return map("tranId", String.valueOf(l.id), "type", "1", "tranNum", l.tranNum, "name", "借款", "money", money(l.money),
			"accrual", money(fee(l.money, l.days) - FACTOR - CERT), "factorAge", money(FACTOR), "lateFee", money(lateFee(l, t)),
			"borrowDate", day(l.start), "expiryDate", day(l.start + l.days * 86400000L), "state", l.finish != null ? "1" : "0",
			"finishTime", l.finish != null ? day(l.finish) : "", "cardNum", l.card.num, "bankName", l.card.bank, "loanDays", String.valueOf(l.days),
			"loanCost", money(fee(l.money, l.days)), "payupLoan", money(l.repaid + l.feePaid), "requiredPay", money(owed(l, t)),
			"dueFee", money(l.money + fee(l.money, l.days) + lateFee(l, t)), "surplusLoanCost", money(feeLeft(l)), "hasOverDue", l.finish == null && days(l.start, t) > l.days ? "1" : "0",
			"overDue", money(lateFee(l, t)), "status", "1");
	}
	static Map<String, Object> bill(Repay r) {
		return map("tranId", String.valueOf(r.id), "repayId", String.valueOf(r.id), "name", "还款", "money", money(r.money), "payments", money(r.money),
			"repayDate", day(r.date), "borrowDate", day(r.date), "tranNums", r.tranNums, "cardNum", r.card.num, "bankName", r.card.bank,
			"gold", money(r.coin), "status", "1", "handleResult", "还款成功");
	}
	static Map<String, Object> fundInfo(Fund f) {
		long t = now();
		String acc = f.accStart == null ? "" : day(f.accStart);
		return map("fundId", String.valueOf(f.id), "orderNo", "F" + f.id, "money", money(f.money), "loanDate", day(f.start), "fundDate", day(f.start), "date", day(f.start),
			"dengesIncome", money(pending(f, t)), "ayerIncome", money(pending(f, t)),
			"totalIncome", money(income(f, t) - pending(f, t)), "dengesRate", money(fundRate(f, t) * 100), "ayerRate", money(fundRate(f, t - 86400000L) * 100),
			"sevenAvgRate", money(FUND_RATE * 100), "predictRate", money((FUND_RATE + ADD_RATE) * 100), "accdPlanRate", money((FUND_RATE + ADD_RATE) * 100),
			"state", f.sold != null ? "1" : f.accStart != null && days(f.accStart, t) < ACC_DAYS ? "1" : "0",
			"accBeginDate", acc, "accEndDate", f.accStart == null ? "" : day(f.accStart + ACC_DAYS * 86400000L),
			"accDays", String.valueOf(f.accStart == null ? 0 : Math.min(ACC_DAYS, days(f.accStart, t))), "currentDate", day(t), "lookIncomeDate", day(f.start + 2 * 86400000L));
	}
	static String workDay(long t, String... names) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < names.length; i++) b.append(i == 0 ? "" : ",").append(names[i]).append('-').append(day(t + i * 86400000L));
		return b.toString();
	}
	static Map<String, Object> room(Room r) { return map("roomName", r.id, "roomNickName", r.nick, "roomType", r.type, "createdBy", r.owner); }
	static List<Object> page(List<?> all, Map<String, Object> req) {
		int size = (int) num(req, "pageSize"), no = Math.max(1, (int) num(req, "pageNo"));
		return new ArrayList<>(all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size)));
	}
	static Map<String, Object> newsItem(News n, String base) {
		User o = users.get(n.owner);
		Map<String, Object> m = map("id", String.valueOf(n.id), "userid", n.owner, "phoneNum", n.owner, "nickName", o.profile.getOrDefault("nickname", n.owner),
			"textContent", n.text, "publish", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(n.time)));
		if (n.image != null) { m.put("imageContent", b64(n.image.data)); m.put("originalUrl", base + "pic-" + n.image.id); }
		for (Pic p : o.pics) if (p.id.equals(o.headId)) m.put("image", b64(p.data));
		List<Object> as = new ArrayList<>(), rs = new ArrayList<>();
		for (String a : n.assists) as.add(map("userid", a, "phoneNum", a, "nick", users.get(a).profile.getOrDefault("nickname", a)));
		for (String[] r : n.reviews) rs.add(map("userid", r[0], "phoneNum", r[0], "nick", users.get(r[0]).profile.getOrDefault("nickname", r[0]), "content", r[1]));
		m.put("assist", as); m.put("review", rs);
		return m;
	}

	static void call(String cmd, Map<String, Object> r, String sid, String base, Map<String, Object> out) throws Exception {
		long t = now();
		switch (cmd) {
		case "GetVerifyShortMessage": {
			String phone = s(r, "phoneNum"), type = s(r, "verifyType");
			check(phone.matches("1\\d{10}"), 19);
			if (type.equals("register")) check(!users.containsKey(phone), 11);
			if (type.equals("findPassword")) check(users.containsKey(phone), 10);
			String code = String.format("%06d", new Random().nextInt(1000000));
			sms.put(phone + "/" + type, code); sms.put(phone, code);
			System.out.println("SMS " + phone + " " + type + " " + code);
			return;
		}
		case "checkVerify": sms(s(r, "phoneNum"), s(r, "verifyType"), s(r, "verifyCode")); return;
		case "Register": {
			String phone = s(r, "phoneNum"), pwd = s(r, "password");
			check(phone.matches("1\\d{10}"), 19);
			check(!users.containsKey(phone), 11);
			check(pwd.length() >= 6, 34);
			sms(phone, "register", s(r, "verifyCode"));
			prosodyctl(phone, pwd);
			User u = new User(); u.phone = phone; u.password = pwd; u.profile.put("nickname", phone);
			users.put(phone, u); sms.remove(phone + "/register");
			return;
		}
		case "FindPassword": {
			String phone = s(r, "phoneNum");
			User u = users.get(phone);
			check(u != null, 10);
			sms(phone, "findPassword", s(r, "verifyCode"));
			check(s(r, "password").length() >= 6, 34);
			prosodyctl(phone, s(r, "password"));
			u.password = s(r, "password"); sms.remove(phone + "/findPassword");
			return;
		}
		case "Login": {
			User u = users.get(s(r, "phoneNum"));
			check(u != null, 10);
			check(u.password.equals(s(r, "password")), 3);
			sessions.put(sid, u.phone);
			out.putAll(profile(u));
			out.putAll(map("accrualPayDay", DAY_RATE, "factorAge", FACTOR, "interestholiDay", HOLIDAY, "accountManagementCharge", MANAGE, "riskCostReimbursement", RISK,
				"certificationCost", CERT, "minQuota", 100, "moneyPool", "0", "isUpload", "0", "isP2P", u.loans.isEmpty() ? "0" : "1",
				"supportBanks", BANKS, "host", xmppHost, "serviceName", xmppHost, "port", Integer.getInteger("xmpp.port", 5222)));
			return;
		}
		case "CheckVersion": {
			String v = s(r, "version");
			out.put("updateType", v.compareTo(minimum) < 0 ? "1" : v.compareTo(latest) < 0 ? "2" : "0");
			out.put("updateContent", "最新版本 " + latest); out.put("updateUrl", base + "venus-" + latest + ".apk");
			return;
		}
		case "getCurrentDate": out.put("currentDate", String.valueOf(t)); return;
		case "uploadErrorLog": feedback.add(s(r, "version") + "\n" + s(r, "log")); return;
		case "Retroaction": check(!s(r, "content").isBlank(), 44); feedback.add(user(sid).phone + ": " + s(r, "content")); return;
		case "helpDocument": {
			String html = "<html><body><h1>帮助中心</h1><p>借款日利率 " + DAY_RATE * 100 + "%，账户管理费 " + MANAGE * 100 + "%，风险金 " + RISK * 100
				+ "%。</p><p>货币基金年化收益 " + FUND_RATE * 100 + "%，加速 " + ACC_DAYS + " 天另加 " + ADD_RATE * 100 + "%。</p></body></html>";
			files.put("help" + (int) num(r, "type") + ".html", html.getBytes(StandardCharsets.UTF_8));
			out.put("url", base + "help" + (int) num(r, "type") + ".html");
			return;
		}
		case "chatUploadData": out.put("url", store(base, s(r, "type").equals("2") ? ".amr" : ".jpg", Base64.getMimeDecoder().decode(s(r, "data")))); return;
		}
		User u = user(sid);
		switch (cmd) {
		case "accountInfo": case "getNormalInfo": case "crfRank": case "expenseInfo":
			out.putAll(profile(u));
			return;
		case "getAllUserInfo": out.putAll(profile(u)); out.put("pictures", pictures(u, base)); return;
		case "SetUserInfo": {
			String key = s(r, "key");
			check(Arrays.asList("nickname", "sex", "nowArea", "personalizedSignature", "hobby", "birthday", "affectiveState", "company", "hometown").contains(key), 34);
			u.profile.put(key, s(r, "value"));
			return;
		}
		case "uploadPicture": {
			Pic p = new Pic(); p.id = String.valueOf(++seq); p.data = Base64.getMimeDecoder().decode(s(r, "picture"));
			u.pics.add(p); files.put("pic-" + p.id, p.data);
			if (s(r, "isHead").equals("1") || u.headId == null) u.headId = p.id;
			out.put("pictures", pictures(u, base));
			return;
		}
		case "SetPicture": case "DeletePicture": {
			Pic p = null;
			for (Pic q : u.pics) if (q.id.equals(s(r, "pictureId"))) p = q;
			check(p != null, 16);
			if (cmd.equals("SetPicture")) u.headId = p.id;
			else { u.pics.remove(p); if (p.id.equals(u.headId)) u.headId = u.pics.isEmpty() ? null : u.pics.get(0).id; }
			out.put("pictures", pictures(u, base));
			return;
		}
		case "getHeadImage": {
			User o = other(s(r, "phoneNum"));
			check(o.headId != null, 16);
			for (Pic p : o.pics) if (p.id.equals(o.headId)) out.put("image", b64(p.data));
			return;
		}
		case "getNickname": { User o = other(s(r, "phoneNum")); check(o.profile.containsKey("nickname"), 5); out.put("nickname", o.profile.get("nickname")); return; }
		case "queryFriend": other(s(r, "phoneNum")); return;
		case "GetOtherUserInfo": { User o = other(s(r, "phoneNum")); out.putAll(profile(o)); out.put("pictures", pictures(o, base)); return; }
		case "contactList": {
			List<Object> l = new ArrayList<>();
			for (String jid : friends(u)) { User o = users.get(bare(jid)); l.add(map("name", jid, "nickname", o == null ? bare(jid) : o.profile.getOrDefault("nickname", bare(jid)))); }
			out.put("list", l);
			return;
		}
		case "contactsRegister": {
			List<Object> l = new ArrayList<>();
			for (String p : s(r, "phones").split(",")) if (!p.isEmpty()) l.add(map("phoneNum", p, "registered", users.containsKey(p) ? "1" : "0"));
			out.put("list", l);
			return;
		}
		case "recommendFriends": {
			List<String> fr = friends(u);
			List<Object> l = new ArrayList<>();
			for (User o : new TreeMap<>(users).values())
				if (o != u && !fr.contains(o.phone + "@" + xmppHost)) l.add(map("phoneNum", o.phone, "nickname", o.profile.getOrDefault("nickname", o.phone)));
			out.put("total", String.valueOf(l.size())); out.put("list", page(l, r));
			return;
		}
		case "setReferrer": {
			User o = other(s(r, "phoneNum"));
			check(o != u, 71);
			check(u.referrer == null, 64);
			u.referrer = o.phone; o.integral += 10;
			return;
		}
		case "sendInviteCode": {
			User o = other(s(r, "phoneNum"));
			check(o != u, 71);
			check(level(u) >= 3, 50);
			check(u.quota > 0, 52);
			check(!o.profile.containsKey("name") || o.profile.get("name").equals(s(r, "name")), 75);
			String code = String.format("%06d", new Random().nextInt(1000000));
			u.quota--; o.inviteCodes.put(code, u.phone);
			out.put("inviteCode", code);
			return;
		}
		case "useInviteCode": {
			String from = u.inviteCodes.remove(s(r, "inviteCode"));
			check(from != null, 60);
			int lv = level(u);
			u.integral = Math.max(u.integral, lv * 100);
			if (level(u) > lv) u.coin += 50 * level(u);
			out.putAll(profile(u));
			out.put("gold", money(u.coin)); out.put("privilege", "借款额度 " + money(credit(u)) + " 元");
			return;
		}
		case "createRoom": {
			Room m = new Room(); m.id = "r" + Long.toString(System.currentTimeMillis(), 36) + (++seq); m.nick = s(r, "roomNickName"); m.type = s(r, "type"); m.owner = u.phone;
			check(!m.nick.isBlank(), 44);
			rooms.put(m.id, m);
			out.putAll(room(m));
			return;
		}
		case "queryRoom": {
			List<Object> l = new ArrayList<>();
			for (Room m : new TreeMap<>(rooms).values())
				if ((s(r, "type").isEmpty() || s(r, "type").equals(m.type)) && affiliations(m).containsKey(u.phone + "@" + xmppHost)) l.add(room(m));
			out.put("list", l);
			return;
		}
		}
		Room room = rooms.get(s(r, "roomName"));
		switch (cmd) {
		case "getRoomName": check(room != null, 45); out.putAll(room(room)); return;
		case "updateRoomName": check(room != null && room.owner.equals(u.phone), 0); check(!s(r, "roomNickName").isBlank(), 44); room.nick = s(r, "roomNickName"); return;
		case "getRoomMembers": {
			check(room != null, 45);
			List<Object> l = new ArrayList<>();
			for (Map.Entry<String, String> e : affiliations(room).entrySet()) {
				User o = users.get(bare(e.getKey()));
				Map<String, Object> m = map("phoneNum", bare(e.getKey()), "nickname", o == null ? bare(e.getKey()) : o.profile.getOrDefault("nickname", o.phone));
				if (o != null) for (Pic p : o.pics) if (p.id.equals(o.headId)) m.put("image", b64(p.data));
				l.add(m);
			}
			out.put("owner", room.owner); out.put("list", l);
			return;
		}
		case "deleteRoom": check(room != null && room.owner.equals(u.phone), 0); rooms.remove(room.id); return;
		case "deleteChatRoom": {
			String who = bare(s(r, "phoneNum"));
			check(room != null && (room.owner.equals(u.phone) || who.equals(u.phone)), 0);
			check(affiliations(room).containsKey(who + "@" + xmppHost), 30);
			// The room no longer counts him; prosody keeps a leaving member's affiliation (only an owner may revoke it) until revoked.
			room.left.add(who + "@" + xmppHost);
			return;
		}
		}
		switch (cmd) {
		case "getCardList": {
			List<Object> l = new ArrayList<>();
			for (Card c : u.cards) l.add(map("cardID", String.valueOf(c.id), "cardNum", c.num, "bankName", c.bank, "status", "1", "isDefaulCard", c.def ? "1" : "0"));
			out.put("cards", l);
			return;
		}
		case "AddCard": {
			String name = s(r, "name"), id = s(r, "idNum"), num = s(r, "cardNum");
			sms(s(r, "phoneNum"), "addBankCard", s(r, "verifyCode"));
			check(id.matches("\\d{17}[\\dXx]"), 35);
			check(num.matches("\\d{12,19}"), 8);
			check(Arrays.asList(BANKS.split(",")).contains(s(r, "bankName")), 47);
			if (u.profile.containsKey("idNum")) check(u.profile.get("name").equals(name) && u.profile.get("idNum").equalsIgnoreCase(id), 12);
			for (User o : users.values()) check(o == u || !id.equalsIgnoreCase(o.profile.get("idNum")), 91);
			check(u.cards.size() < 3, 24);
			for (Card c : u.cards) check(!c.num.equals(num), 25);
			Card c = new Card(); c.id = ++seq; c.num = num; c.bank = s(r, "bankName"); c.def = u.cards.isEmpty();
			u.cards.add(c);
			if (!u.profile.containsKey("idNum")) { u.profile.put("name", name); u.profile.put("idNum", id.toUpperCase()); u.integral += 20; }
			return;
		}
		case "DelBankCard": { Card c = card(u, s(r, "cardId")); check(!c.def, 14); u.cards.remove(c); return; }
		case "SetDefaultBorrowCard": { Card c = card(u, s(r, "newCardId")); for (Card o : u.cards) o.def = o == c; return; }
		case "SetPayPassword": check(u.payPassword == null, 0); check(s(r, "payPassword").matches("\\d{6}"), 34); u.payPassword = s(r, "payPassword"); return;
		case "UpdatePayPassword":
			check(u.payPassword != null, 90);
			check(u.payPassword.equals(s(r, "oldPayPassword")), 27);
			check(s(r, "payPassword").matches("\\d{6}"), 34);
			u.payPassword = s(r, "payPassword"); u.payErrors = 0;
			return;
		case "FindPayPassword":
			check(u.profile.containsKey("idNum"), 49);
			check(u.profile.get("idNum").equalsIgnoreCase(s(r, "idNum")) && u.profile.get("name").equals(s(r, "name")), 12);
			check(s(r, "payPassword").matches("\\d{6}"), 34);
			u.payPassword = s(r, "payPassword"); u.payErrors = 0;
			return;
		case "getToken": out.put("token", UUID.randomUUID().toString()); return;
		case "checkPayPassword": pay(u, s(r, "payPassword")); return;
		case "drawMoney": {
			Card c = card(u, s(r, "cardId"));
			pay(u, s(r, "payPassword"));
			sms(u.phone, "drawMoney", s(r, "verifyCode"));
			check(!overdue(u), 15);
			double m = num(r, "money"); int d = (int) num(r, "days");
			check(m >= 100 && d >= 1 && d <= limitDays(u), 40);
			check(m <= credit(u) - outstanding(u), 7);
			Loan l = new Loan(); l.id = ++seq; l.tranNum = "J" + day(t).replace("-", "") + l.id; l.money = m; l.days = d; l.start = t; l.card = c;
			u.loans.add(l);
			out.putAll(bill(l));
			return;
		}
		case "AddConsumptionList": {
			String type = s(r, "type"), from = date(s(r, "startTime")), to = date(s(r, "endTime")), key = s(r, "keyword");
			List<Map<String, Object>> all = new ArrayList<>();
			for (Loan l : u.loans) if (!type.equals("0") || l.finish == null) all.add(bill(l));
			if (!type.equals("0")) for (Repay p : u.repays) all.add(bill(p));
			all.removeIf(b -> (!from.isEmpty() && s(b, "borrowDate").compareTo(from) < 0) || (!to.isEmpty() && s(b, "borrowDate").compareTo(to) > 0)
				|| (!key.isEmpty() && !(s(b, "name") + s(b, "tranNum") + s(b, "money")).contains(key)));
			all.sort((a, b) -> s(b, "borrowDate").compareTo(s(a, "borrowDate")));
			out.put("total", String.valueOf(all.size())); out.put("list", page(all, r));
			return;
		}
		case "billDetail": {
			String id = s(r, "repayId").isEmpty() ? s(r, "tranId") : s(r, "repayId");
			for (Loan l : u.loans) if (String.valueOf(l.id).equals(id)) { out.putAll(bill(l)); return; }
			for (Repay p : u.repays) if (String.valueOf(p.id).equals(id)) { out.putAll(bill(p)); return; }
			throw new Fail(45);
		}
		case "Repay": {
			Card c = card(u, s(r, "cardId"));
			pay(u, s(r, "payPassword"));
			List<Loan> ls = new ArrayList<>();
			double due = 0;
			for (String id : s(r, "tranIds").split(",")) for (Loan l : u.loans) if (String.valueOf(l.id).equals(id) && l.finish == null) { ls.add(l); due += owed(l, t); }
			check(!ls.isEmpty(), 45);
			double coin = num(r, "coin"), fees = 0;
			for (Loan l : ls) fees += feeLeft(l);
			check(coin <= u.coin + 0.005 && coin <= fees + 0.005, 74);
			double pay = num(r, "money") + coin;
			check(pay >= Math.min(100, due - 0.005), 41);
			check(pay <= due + 0.005, 42);
			double left = pay;
			for (Loan l : ls) {
				double o = owed(l, t), part = Math.min(left, o);
				if (part >= o - 0.005) { l.repaid = l.money; l.finish = t; if (days(l.start, t) <= l.days) u.integral += 10; }
				else { double f = Math.min(part, feeLeft(l)); l.feePaid += f; l.repaid += Math.max(0, part - f - lateFee(l, t)); }
				left -= part;
			}
			u.coin -= coin;
			Repay p = new Repay(); p.id = ++seq; p.money = pay; p.coin = coin; p.date = t; p.card = c;
			StringBuilder ids = new StringBuilder();
			for (Loan l : ls) ids.append(ids.length() == 0 ? "" : ",").append(l.tranNum);
			p.tranNums = ids.toString();
			u.repays.add(p);
			out.putAll(bill(p)); out.put("status", "0");
			return;
		}
		case "CoinDraw": {
			Card c = card(u, s(r, "cardId"));
			pay(u, s(r, "payPassword"));
			double n = num(r, "amount");
			check(n >= 50, 73);
			check(n <= u.coin, 70);
			u.coin -= n;
			return;
		}
		case "loanQuery": {
			check(!u.loans.isEmpty(), 45);
			double total = 0, left = 0, next = 0; int open = 0; long over = 0, due = Long.MAX_VALUE;
			for (Loan l : u.loans) {
				total += l.money;
				if (l.finish != null) continue;
				open++; left += l.money - l.repaid; next += owed(l, t);
				over = Math.max(over, days(l.start, t) - l.days); due = Math.min(due, l.start + l.days * 86400000L);
			}
			out.putAll(map("applyNo", "P" + u.phone, "borrowerName", u.profile.getOrDefault("name", u.phone), "approving", open == 0 ? "10" : over > 0 ? "9" : "8",
				"contractCorpus", money(total), "surplusCorpus", money(left), "contractIssue", String.valueOf(u.loans.size()), "surplusIssue", String.valueOf(open),
				"monthPay", money(next), "overdueDay", String.valueOf(Math.max(0, over)), "appointDay", open == 0 ? "" : day(due).substring(8),
				"remark", open == 0 ? "借款已全部还清" : "待还 " + money(next) + " 元"));
			return;
		}
		case "financing": {
			double held = 0, all = 0, ayer = 0;
			List<Object> l = new ArrayList<>();
			for (Fund f : u.funds) {
				all += income(f, t);
				if (f.sold != null) continue;
				held += f.money; ayer += income(f, t) - income(f, t - 86400000L);
				long accDays = f.accStart == null ? 0 : days(f.accStart, t);
				List<Object> pts = new ArrayList<>();
				pts.add(map("annualRate", money(fundRate(f, t) * 100), "expectedAnnualRate", money((FUND_RATE + ADD_RATE) * 100), "income", money(income(f, t))));
				l.add(map("fundId", f.id, "loanDate", day(f.start), "money", money(f.money), "state", f.accStart != null && accDays < ACC_DAYS ? 1 : 0,
					"rateType", accDays, "fundName", "钱生钱", "predictRate", money((FUND_RATE + ADD_RATE) * 100) + "%", "accRatesArray", pts, "actualRatesArray", pts));
			}
			if (l.isEmpty()) l.add(map("fundId", 0, "loanDate", day(t), "money", "0", "state", 3, "rateType", 0, "fundName", "钱生钱",
				"predictRate", money((FUND_RATE + ADD_RATE) * 100) + "%",
				"accRatesArray", List.of(map("annualRate", money((FUND_RATE + ADD_RATE) * 100), "expectedAnnualRate", money((FUND_RATE + ADD_RATE) * 100),
					"income", money(10000 * (FUND_RATE + ADD_RATE) * ACC_DAYS / 365))),
				"actualRatesArray", List.of(map("annualRate", money(FUND_RATE * 100), "expectedAnnualRate", money(FUND_RATE * 100),
					"income", money(10000 * FUND_RATE * ACC_DAYS / 365)))));
			out.putAll(map("myFund", money(held), "allIncome", money(all), "totalIncome", money(all), "ayerIncome", money(ayer), "sevenAvgRate", money(FUND_RATE * 100),
				"addRate", money(ADD_RATE * 100), "accLockDays", String.valueOf(ACC_DAYS), "hasLimitCount", String.valueOf(MONTH_BUYS), "list", l));
			return;
		}
		case "storeMoneyAndWallet": {
			card(u, s(r, "cardId"));
			pay(u, s(r, "payPassword"));
			double m = num(r, "money");
			check(m >= 100, 40);
			Packet used = null;
			for (Packet p : u.packets) if (String.valueOf(p.no).equals(s(r, "redPacketNo"))) used = p;
			if (!s(r, "redPacketNo").isEmpty()) check(used != null && !used.used && days(used.time, t) <= 30 && m >= used.money * 20, 34);
			Fund f = new Fund(); f.id = ++seq; f.money = m; f.start = t;
			if (s(r, "speedUp").equals("1")) accelerate(f, t);
			if (used != null) used.used = true;
			u.funds.add(f); u.flows.add(new Object[]{t, "1", f.money}); u.integral += 5;
			int gift = (int) Math.min(50, Math.floor(m / 1000) * 5);
			Packet g = null;
			if (gift > 0) { g = new Packet(); g.no = ++seq; g.money = gift; g.action = "买入赠送"; g.time = t; u.packets.add(g); }
			out.putAll(map("workDay", workDay(t, "applyDate", "bankDate", "earnDateTime", "earnNextDateTime"), "walletId", g == null ? "" : String.valueOf(g.no),
				"walletAmout", g == null ? "0" : String.valueOf(gift), "walletCount", String.valueOf(g == null ? 0 : 1), "sendUrl", base + "share-" + f.id + ".html"));
			files.put("share-" + f.id + ".html", ("<html><body>" + u.profile.getOrDefault("nickname", u.phone) + " 买入 " + money(f.money) + " 元</body></html>").getBytes(StandardCharsets.UTF_8));
			return;
		}
		case "acceleration": {
			Fund f = fund(u, s(r, "fundId"));
			pay(u, s(r, "payPassword"));
			check(f.sold == null && (f.accStart == null || days(f.accStart, t) >= ACC_DAYS - 3), 72);
			accelerate(f, t);
			return;
		}
		case "fetchList": case "myCapital": case "incomeList": {
			List<Object> l = new ArrayList<>();
			if (cmd.equals("myCapital")) for (Object[] o : u.flows) l.add(map("date", day((Long) o[0]), "state", o[1], "money", money((Double) o[2])));
			else for (Fund f : u.funds) if (cmd.equals("fetchList") ? f.sold == null : s(r, "type").equals(f.sold == null ? "1" : "0")) {
				Map<String, Object> m = fundInfo(f);
				if (cmd.equals("fetchList")) m.put("state", "0");
				l.add(m);
			}
			Collections.reverse(l);
			out.put("total", String.valueOf(l.size())); out.put("list", page(l, r));
			return;
		}
		case "financialManagementDetail": out.putAll(fundInfo(fund(u, s(r, "fundId")))); return;
		case "myCreditor": {
			Fund f = fund(u, s(r, "fundId"));
			List<Object> l = new ArrayList<>();
			double left = f.money;
			for (User o : new TreeMap<>(users).values()) for (Loan b : o.loans)
				if (o != u && b.finish == null && left > 0) {
					double part = Math.min(left, b.money - b.repaid); left -= part;
					String id = o.profile.getOrDefault("idNum", o.phone);
					l.add(map("name", o.profile.getOrDefault("name", o.phone).substring(0, 1) + "**", "idNo", id.substring(id.length() - 4), "money", money(part)));
				}
			out.put("currentDate", day(t)); out.put("list", l);
			return;
		}
		case "fetch": {
			Card c = card(u, s(r, "cardId"));
			pay(u, s(r, "payPassword"));
			Fund f = fund(u, s(r, "fundId"));
			check(f.sold == null, 45);
			double m = num(r, "money"), value = r2(f.money) + r2(income(f, t) - pending(f, t)) + r2(pending(f, t));
			check(m > 0 && m <= value + 0.005, 37);
			f.sold = t;
			if (value - m > 0.005) { Fund g = new Fund(); g.id = ++seq; g.money = value - m; g.start = t; g.accStart = f.accStart; g.accs.addAll(f.accs); u.funds.add(g); }
			u.flows.add(new Object[]{t, "2", m});
			out.put("workDay", "applyDate-" + day(t) + ",bankDate-" + day(t) + ",accountDate-" + day(t + (num(r, "type") == 1 ? 0 : 86400000L)));
			out.put("cardNum", c.num);
			return;
		}
		case "walletList": case "walletUse": {
			List<Object> l = new ArrayList<>();
			for (Packet p : u.packets) {
				int state = p.used ? 1 : days(p.time, t) > 30 ? 2 : 0;
				boolean want = cmd.equals("walletList") ? state == (int) num(r, "state") : state == 0 && num(r, "money") >= p.money * 20;
				int pic = (int) (p.money * 100);
				if (want) l.add(map("number", p.no, "money", String.valueOf((int) p.money), "action", p.action, "time", day(p.time + 30 * 86400000L),
					"pictureId", pic <= 500 ? 500 : pic <= 1000 ? 1000 : pic <= 2000 ? 2000 : pic <= 3000 ? 3000 : 5000, "state", state));
			}
			out.put("total", String.valueOf(l.size())); out.put("list", page(l, r));
			return;
		}
		case "walletDetail":
			for (Packet p : u.packets) if (p.no == (int) num(r, "number")) {
				out.put("description", "红包面值 " + money(p.money) + " 元，" + day(p.time) + " " + p.action + "获得，有效期至 " + day(p.time + 30 * 86400000L)
					+ "，买入满 " + money(p.money * 20) + " 元可用。" + (p.used ? "已使用。" : days(p.time, t) > 30 ? "已过期。" : ""));
				return;
			}
			throw new Fail(45);
		case "AddNews": {
			check(!s(r, "content").isBlank() || r.containsKey("image"), 44);
			News n = new News(); n.id = ++seq; n.owner = u.phone; n.text = s(r, "content"); n.time = t;
			if (r.containsKey("image")) { n.image = new Pic(); n.image.id = String.valueOf(++seq); n.image.data = Base64.getMimeDecoder().decode(s(r, "image")); files.put("pic-" + n.image.id, n.image.data); }
			news.add(0, n);
			out.putAll(newsItem(n, base));
			return;
		}
		case "ViewNews": case "ViewFriendsNews": {
			List<String> who = Arrays.asList((cmd.equals("ViewNews") ? s(r, "phoneNum") : s(r, "phones")).split(","));
			List<Object> l = new ArrayList<>();
			for (News n : news) if (who.contains(n.owner)) l.add(newsItem(n, base));
			out.put("total", String.valueOf(l.size())); out.put("noveltyList", page(l, r));
			if (cmd.equals("ViewNews")) {
				User o = other(s(r, "phoneNum"));
				out.put("nickname", o.profile.getOrDefault("nickname", o.phone));
				out.put("pictures", pictures(o, base));
			}
			return;
		}
		}
		News n = null;
		for (News m : news) if (String.valueOf(m.id).equals(s(r, "newsId"))) n = m;
		check(n != null, 45);
		switch (cmd) {
		case "DeleteNews": check(n.owner.equals(u.phone), 0); news.remove(n); return;
		case "AddAssist": check(!n.assists.contains(u.phone), 18); n.assists.add(u.phone); out.putAll(newsItem(n, base)); return;
		case "AddReview": check(!s(r, "content").isBlank(), 44); n.reviews.add(new String[]{u.phone, s(r, "content")}); out.putAll(newsItem(n, base)); return;
		}
		throw new Fail(0);
	}

	/** Just enough JSON: objects, arrays, strings, numbers, true, false, null. */
	static class Json {
		final String s; int i;
		Json(String s) { this.s = s; }
		Object value() {
			while (Character.isWhitespace(s.charAt(i))) i++;
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>(); i++;
				while (true) { skip(); if (s.charAt(i) == '}') { i++; return m; } String k = (String) value(); skip(); i++; m.put(k, value()); skip(); if (s.charAt(i) == ',') i++; }
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>(); i++;
				while (true) { skip(); if (s.charAt(i) == ']') { i++; return l; } l.add(value()); skip(); if (s.charAt(i) == ',') i++; }
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder(); i++;
				while (s.charAt(i) != '"') {
					char d = s.charAt(i++);
					if (d != '\\') { b.append(d); continue; }
					d = s.charAt(i++);
					b.append(d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == 'b' ? '\b' : d == 'f' ? '\f' : d == 'u' ? (char) Integer.parseInt(s.substring(i, i += 4), 16) : d);
				}
				i++;
				return b.toString();
			}
			int st = i;
			while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
			String w = s.substring(st, i);
			return w.equals("null") ? null : w.equals("true") ? Boolean.TRUE : w.equals("false") ? Boolean.FALSE : w;
		}
		void skip() { while (Character.isWhitespace(s.charAt(i))) i++; }
		static String write(Object o) {
			if (o == null) return "null";
			if (o instanceof Number || o instanceof Boolean) return String.valueOf(o);
			if (o instanceof Map) {
				StringBuilder b = new StringBuilder("{");
				for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) b.append(b.length() > 1 ? "," : "").append(write(e.getKey())).append(':').append(write(e.getValue()));
				return b.append('}').toString();
			}
			if (o instanceof List) {
				StringBuilder b = new StringBuilder("[");
				for (Object e : (List<?>) o) b.append(b.length() > 1 ? "," : "").append(write(e));
				return b.append(']').toString();
			}
			StringBuilder b = new StringBuilder("\"");
			for (char c : o.toString().toCharArray()) b.append(c == '"' ? "\\\"" : c == '\\' ? "\\\\" : c == '\n' ? "\\n" : c == '\r' ? "\\r" : c == '\t' ? "\\t" : c < 32 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			return b.append('"').toString();
		}
	}
}
