package stubserver;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stub server's whole state; StubServer.reset() replaces it. The public members are the test hooks:
 * read users/orders/devices, set up cases (version, ads, failures, clock), or log a user in directly.
 * Every handler runs under this object's lock; tests may lock it too.
 */
public class State {
    public static class Device {
        public String uuid; public long created; public int opens;
        public final Map<String, Set<String>> retain = new HashMap<>(); // day -> reported actions
        public final Set<Long> shelf = new LinkedHashSet<>();
    }
    public static class User {
        public String uid, token = "", phone = "", bindPhone = "", openId = "", name, headUrl, sex = "0", fromInviteId = "", redEnvelope = "0";
        public int gold, score, readTotal, signDay, shares;
        public int shareGoldCents; // pending share reward (cents), claimed by ReceiveShareReceGold
        public long registerTime, signTime;
        public boolean newWithdrawUsed, redEnvelopeGot;
        public final Set<Long> shelf = new LinkedHashSet<>(), bought = new LinkedHashSet<>();
        public final Set<String> claimed = new LinkedHashSet<>(); // "SysTask:1", "DailyTask:101@2024-01-02"
        public final Map<String, Integer> readByDay = new HashMap<>(), videosByDay = new HashMap<>(), qrByDay = new HashMap<>();
        public final List<Map<String, Object>> withdrawals = new ArrayList<>(), bonusLog = new ArrayList<>(), consumeLog = new ArrayList<>(),
                inviteLog = new ArrayList<>(), vouchers = new ArrayList<>(), exchanges = new ArrayList<>();
        public int readToday(State s) { return readByDay.getOrDefault(s.today(), 0); }
    }
    public static class Order {
        public String orderNo, uid, pf; public int gold, amountCents; public long createTime, payTime; public boolean paid;
    }

    public final Catalog cat;
    long clockOffset;
    int seq = 1;
    final SecureRandom rnd = new SecureRandom();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();           // token -> uid
    final Map<String, Object[]> codes = new HashMap<>();          // phone:type -> {code, issued}
    public final List<Order> orders = new ArrayList<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>(), notices = new ArrayList<>(), shares = new ArrayList<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final Map<String, Integer> searches = new LinkedHashMap<>(), counters = new HashMap<>();
    public final Map<Long, Integer> bookReads = new HashMap<>();
    public final Map<Integer, List<Catalog.Ad>> ads = new HashMap<>();
    public String version, minVersion, updateDesc;
    public List<Catalog.AdSrc> adSource;
    final Map<String, int[]> failNext = new HashMap<>();           // path -> {code or -1, http status}
    final Map<String, String> failMsg = new HashMap<>();
    final Map<String, Integer> calls = new HashMap<>();
    final Map<String, Map<String, String>> lastParams = new HashMap<>();
    final Api api;

    State(Catalog c) {
        cat = c;
        for (Catalog.Ad a : c.Ads) ads.computeIfAbsent(a.Place, k -> new ArrayList<>()).add(a);
        adSource = c.AdSource;
        version = c.Version.get("Version"); minVersion = c.Version.get("MinVersion"); updateDesc = c.Version.get("UpdateDesc");
        for (Catalog.Notice n : c.Notices) addNotice(n.Title, n.SubTitle, n.Target, n.Content, now() - n.Days * 86400L);
        api = new Api(this);
    }

    // ---- clock ----
    public synchronized long now() { return System.currentTimeMillis() / 1000 + clockOffset; }
    public synchronized void advanceSeconds(long s) { clockOffset += s; }
    public void advanceDays(int d) { advanceSeconds(d * 86400L); }
    LocalDate date() { return Instant.ofEpochSecond(now()).atZone(ZoneId.systemDefault()).toLocalDate(); }
    String today() { return date().toString(); }
    long startOfDay(int daysAgo) { return date().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toEpochSecond(); }

    // ---- hooks ----
    public synchronized User user(String uid) { return users.get(uid); }
    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone) || phone.equals(u.bindPhone)) return u;
        return null;
    }
    /** The last SMS code sent to this phone (any type), or null. */
    public synchronized String lastCode(String phone) {
        Object[] best = null;
        for (Map.Entry<String, Object[]> e : codes.entrySet())
            if (e.getKey().startsWith(phone + ":") && (best == null || (long) e.getValue()[1] >= (long) best[1])) best = e.getValue();
        return best == null ? null : (String) best[0];
    }
    /** Logs a phone user in as loginReader would (creating it on first use); returns it with a fresh token. */
    public synchronized User login(String phone) {
        User u = userByPhone(phone);
        if (u == null) { u = newUser(); u.phone = u.bindPhone = phone; }
        issueToken(u);
        return u;
    }
    /** A test's own call marking a recharge order paid: credits its gold. Nothing else ever marks orders paid. */
    public synchronized Order markPaid(String orderNo) {
        for (Order o : orders) if (o.orderNo.equals(orderNo) && !o.paid) {
            o.paid = true; o.payTime = now(); users.get(o.uid).gold += o.gold; return o;
        }
        return null;
    }
    public synchronized void setVersion(String version, String minVersion, String desc) {
        this.version = version; this.minVersion = minVersion; updateDesc = desc;
    }
    /** Puts an ad first at a place (4 splash, 3 home popup, 11 floating, 10 shelf, 9 mine, 12 detail, 30-34 sections, 100+channel banners). */
    public synchronized void setAd(int place, String picUrl, int targetType, String target) {
        Catalog.Ad a = new Catalog.Ad();
        a.Place = place; a.Pic = picUrl; a.TargetType = targetType; a.Target = target;
        ads.computeIfAbsent(place, k -> new ArrayList<>()).add(0, a);
    }
    public synchronized void clearAds(int place) { ads.remove(place); }
    /** GetSysOpenAdSourceData: own ads (Id 1) at ownPercent, the SDKs (Id 2) at sdkPercent with these platforms, each
     *  {Name 穿山甲|广点通, AppId, AdId "splash,native,banner,readBanner[,video]", AdPercent per slot "splash,native,banner,readBanner,video"}. */
    public synchronized void setAdSource(int ownPercent, int sdkPercent, String[]... platforms) {
        Catalog.AdSrc own = new Catalog.AdSrc(), sdk = new Catalog.AdSrc();
        own.Id = 1; own.Percent = ownPercent; own.Platforms = new ArrayList<>();
        sdk.Id = 2; sdk.Percent = sdkPercent; sdk.Platforms = new ArrayList<>();
        for (String[] p : platforms) {
            Catalog.Platform x = new Catalog.Platform();
            x.Name = p[0]; x.AppId = p[1]; x.AdId = p[2]; x.AdPercent = p[3]; x.Percent = sdkPercent;
            sdk.Platforms.add(x);
        }
        adSource = List.of(own, sdk);
    }
    /** The next call of this path (e.g. "GetUserInfo") answers HTTP 200 with this Code and ErrMsg and an empty Data. */
    public synchronized void failNext(String path, int code, String msg) { failNext.put(path, new int[]{code, 200}); failMsg.put(path, msg); }
    /** The next call of this path answers with this HTTP status (a transport error for the client). */
    public synchronized void httpErrorNext(String path, int status) { failNext.put(path, new int[]{-1, status}); }
    public synchronized int calls(String path) { return calls.getOrDefault(path, 0); }
    public synchronized Map<String, String> lastParams(String path) { return lastParams.get(path); }
    public synchronized Map<String, Object> addNotice(String title, String subTitle, int target, String content, long time) {
        Map<String, Object> n = Api.m("Id", notices.size() + 1, "Title", title, "SubTitle", subTitle, "CreateTime", time,
                "Target", target, "Content", content, "New", true);
        notices.add(n);
        return n;
    }

    // ---- internals ----
    User newUser() {
        User u = new User();
        u.uid = String.valueOf(800000 + users.size() + 1);
        u.name = "书友" + u.uid.substring(2);
        u.headUrl = Api.img("head/" + u.uid + ".png");
        u.registerTime = now();
        u.gold = cat.NewUser.Gold; u.score = cat.NewUser.Score;
        for (Catalog.Voucher v : cat.NewUser.Vouchers)
            u.vouchers.add(Api.m("Id", seq++, "Name", v.Name, "Title", v.Name, "Value", v.Value, "Amount", v.Value,
                    "Desc", "阅读付费章节时抵扣书币", "CreateTime", now(), "EndTime", now() + v.Days * 86400L));
        users.put(u.uid, u);
        return u;
    }
    void issueToken(User u) {
        tokens.remove(u.token);
        u.token = "tk" + hex(12);
        tokens.put(u.token, u.uid);
    }
    String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", rnd.nextInt(256)));
        return b.toString();
    }
    int next(String counter) { return counters.merge(counter, 1, Integer::sum) - 1; }
}
