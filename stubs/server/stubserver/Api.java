/*
 * Answers the app's calls from in-memory State and Catalog, where a real backend would use its own
 * stored data. serve counts and records each call, applies any failure queued for that path, finds
 * the caller by token and device id, and wraps the route handler's result in the Code/ErrMsg/Data
 * envelope. Paths with no route go to get, which builds pages, chapter text and images on the
 * spot. Every handler runs while serve holds the State lock.
 */
package stubserver;

import stubserver.Catalog.Book;
import stubserver.Catalog.Section;
import stubserver.Catalog.Task;
import stubserver.State.Device;
import stubserver.State.Order;
import stubserver.State.User;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** Every endpoint of the stub server: path -> (Data sent on failure, handler). Handlers run under the State lock. */
final class Api {
    interface H { Object run(Req r); }
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }
    /** Data plus extra top-level keys (NextId, NextIndex). */
    static final class Top extends LinkedHashMap<String, Object> {}

    static final List<Object> L = Collections.emptyList();
    static final Map<String, Object> O = Collections.emptyMap();
    static final String HOST = "https://img.bookapp.example/";
    private static final int[][] SIGN_MILESTONES = {{15, 588}, {30, 888}, {60, 1088}, {90, 1888}, {120, 2888}, {150, 3888}, {180, 18888}};

    private final State s;
    private final Catalog c;
    private final Map<String, Object[]> routes = new HashMap<>();
    private User me;
    private Device dev;

    Api(State s) { this.s = s; c = s.cat; routes(); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static String img(String path) { return path.startsWith("http") ? path : HOST + path; }
    /** The invite page's link: what every invite share carries. */
    static String invite(String uid) { return HOST + "html/invite.html?uid=" + uid; }
    private void on(String path, Object emptyData, H h) { routes.put(path, new Object[]{emptyData, h}); }

    Resp serve(Req r) {
        synchronized (s) {
            s.calls.merge(r.path, 1, Integer::sum);
            s.lastParams.put(r.path, new LinkedHashMap<>(r.p));
            // A test hook a real server lacks. A queued entry whose first element is negative
            // gives a bare HTTP error, with the status taken from its second element. Otherwise
            // its first element becomes the Code of a failed envelope, with the message queued in
            // failMsg. Either way the entry is removed here, so it affects only the next call to
            // that path.
            int[] f = s.failNext.remove(r.path);
            if (f != null && f[0] < 0) return new Resp(f[1], "text/plain", ("forced HTTP " + f[1]).getBytes(StandardCharsets.UTF_8));
            me = userOf(r);
            dev = deviceOf(r);
            Object[] route = routes.get(r.path);
            if (route == null) return get(r);
            Map<String, Object> env = m("Code", 0, "ErrMsg", "");
            try {
                if (f != null) throw new Fail(f[0], s.failMsg.remove(r.path));
                Object d = ((H) route[1]).run(r);
                if (d instanceof Top) env.putAll((Top) d); else env.put("Data", d);
            } catch (Fail x) {
                env = m("Code", x.code, "ErrMsg", x.getMessage() == null ? "" : x.getMessage(), "Data", route[0]);
            }
            return new Resp(200, "application/json; charset=utf-8", StubServer.GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Caller: the user whose issued token appears in any header or form field (ApiHeader sends it as apiKey). */
    private User userOf(Req r) {
        for (Map<String, String> mp : Arrays.asList(r.h, r.p))
            for (String v : mp.values()) if (s.tokens.containsKey(v)) return s.users.get(s.tokens.get(v));
        return null;
    }
    private Device deviceOf(Req r) {
        for (Map<String, String> mp : Arrays.asList(r.h, r.p))
            for (String v : mp.values()) if (!v.isEmpty() && s.devices.containsKey(v)) return s.devices.get(v);
        return null;
    }
    /** The calling device, or the shared record of callers that sent no known Uuid. */
    private Device device() {
        return dev != null ? dev : s.devices.computeIfAbsent("", k -> { Device d = new Device(); d.uuid = ""; d.created = s.now(); return d; });
    }
    private User need() {
        if (me == null) throw new Fail(1, "请先登录");
        return me;
    }
    private static Fail fail(String msg) { return new Fail(1, msg); }

    private void routes() {
        // bootstrap, config, ads
        on("GetUuidByDevice", O, r -> {
            Device d = dev;
            if (d == null) {
                d = new Device();
                d.uuid = "dv" + s.hex(10); d.created = s.now();
                s.devices.put(d.uuid, d);
            }
            Map<String, String> classMap = new LinkedHashMap<>();
            for (Catalog.Cls x : c.Classes) classMap.put(String.valueOf(x.Id), x.Name);
            return m("ServerTime", s.now(), "Uuid", d.uuid, "ClassMap", classMap, "VerConfig", c.VerConfig);
        });
        on("ReportRetainDevice", O, r -> {
            String a = r.s("action");
            if (!Arrays.asList("open", "useApp1", "useApp10", "useApp30", "clickAd").contains(a)) throw fail("unknown action");
            device().retain.computeIfAbsent(s.today(), k -> new java.util.TreeSet<>()).add(a);
            return m("Action", a, "Day", s.today());
        });
        on("ReportOpenApp", O, r -> m("Opens", ++device().opens));
        on("GetReaderDuraMap", O, r -> c.DuraMap);
        on("GetAdListByPlace", L, r -> ads(r.i("place", 0), r.i("TId", 0)));
        on("GetSysOpenAdSourceData", O, r -> m("List", s.adSource));
        on("CheckUpdateInfo", O, r -> m("MinVersion", s.minVersion, "Version", s.version,
                "DownUrl", img(c.Version.get("Apk").replace(".apk", "-" + s.version + ".apk")), "UpdateDesc", s.updateDesc));
        on("GetServiceInfo", O, r -> c.Service);
        on("GetPushList", O, r -> c.Push);
        on("GetPushMission", O, r -> c.Push);

        // accounts
        on("registerVerifyCode", O, r -> {
            String phone = phone(r.s("Phone")), type = r.s("Type", "1");
            if (!type.equals("1") && !type.equals("2")) throw fail("类型错误");
            User owner = s.userByPhone(phone);
            if (type.equals("2") && owner != null && owner != me) throw fail("该手机号已绑定其他账号");
            Object[] old = s.codes.get(phone + ":" + type);
            if (old != null && s.now() - (long) old[1] < 60) throw fail("发送太频繁，请稍后再试");
            String code = String.format("%06d", s.rnd.nextInt(1000000));
            s.codes.put(phone + ":" + type, new Object[]{code, s.now()});
            // The code is only printed to standard output, where a real verification service would
            // send it by SMS. It is also kept in s.codes, where checkCode looks for it.
            System.out.println("[stub-sms] " + phone + " 验证码 " + code + " (type " + type + ")");
            return O;
        });
        on("loginReader", O, r -> {
            String pf = r.s("pf", "1");
            User u;
            if (pf.equals("1")) {
                String phone = phone(r.s("account"));
                checkCode(phone, "1", r.s("code"));
                u = s.userByPhone(phone);
                if (u == null) { u = s.newUser(); u.phone = u.bindPhone = phone; }
            } else if (pf.equals("2") || pf.equals("3")) {
                if (r.s("openId").isEmpty() || r.s("accessToken").isEmpty()) throw fail("授权失败");
                String key = pf + ":" + r.s("openId");
                u = s.users.values().stream().filter(x -> key.equals(x.openId)).findFirst().orElse(null);
                if (u == null) { u = s.newUser(); u.openId = key; }
            } else throw fail("不支持的登录方式");
            s.issueToken(u);
            return m("Uid", u.uid, "Token", u.token, "ShowBind", u.bindPhone.isEmpty() ? 1 : 0);
        });
        on("GetUserInfo", O, r -> {
            User u = need();
            int voucher = 0;
            for (Map<String, Object> v : u.vouchers) if ((long) v.get("EndTime") > s.now()) voucher += (int) v.get("Value");
            return m("name", u.name, "headUrl", u.headUrl, "goldValue", u.gold, "sex", u.sex, "modifyNameTime", "0", "voucher", voucher,
                    "scoreValue", u.score, "readDuration", String.valueOf(u.readTotal), "todayReadDuration", String.valueOf(u.readToday(s)),
                    "bindPhone", u.bindPhone, "registerTime", u.registerTime, "RedEnvelope", u.redEnvelope, "FromInviteId", u.fromInviteId,
                    "uid", u.uid);
        });
        on("BindPhone", O, r -> {
            User u = need();
            String phone = phone(r.s("Phone"));
            User owner = s.userByPhone(phone);
            if (owner != null && owner != u) throw fail("该手机号已绑定其他账号");
            checkCode(phone, "2", r.s("VCode"));
            u.phone = u.bindPhone = phone;
            return O;
        });
        on("GetUserNewWithDrawStatus", "", r -> need().newWithdrawUsed ? "1" : "0");
        on("GetUserNewRedEnvelopeStatus", "", r -> need().fromInviteId.isEmpty() && isNew(me) ? "0" : "1");
        on("ReceiveNewRedEnvelope", 0, r -> {
            User u = need();
            if (u.redEnvelopeGot) return 0;
            u.redEnvelopeGot = true;
            u.redEnvelope = String.valueOf(c.NewUser.RedEnvelope);
            credit(u, 0, c.NewUser.RedEnvelope, "新人红包");
            return c.NewUser.RedEnvelope;
        });
        on("InputInviteCode", 0, r -> {
            User u = need();
            String code = r.s("FromInviteId");
            if (code.equals(u.uid)) throw fail("不能填写自己的邀请码");
            if (!u.fromInviteId.isEmpty()) throw fail("已填写过邀请码");
            if (!isNew(u)) throw fail("仅限新用户填写");
            User inviter = s.users.get(code);
            if (inviter == null) throw fail("邀请码不存在");
            u.fromInviteId = code;
            credit(u, 0, c.NewUser.InviteeAward, "填写邀请码奖励");
            credit(inviter, 0, c.NewUser.InviterAward, "邀请好友奖励");
            inviter.inviteLog.add(0, m("Uid", u.uid, "Name", u.name, "HeadUrl", u.headUrl, "Value", (long) c.NewUser.InviterAward,
                    "ReceiveTime", s.now(), "TipText", "邀请好友" + u.name));
            return c.NewUser.InviteeAward;
        });
        on("GetUserInviteHtml", O, r -> m("ShareInvite", invite(need().uid), "UserInvite", invite(me.uid)));

        // catalogue
        on("GetTChannelInfo", m("TdList", L, "SectionList", L), r -> {
            int id = r.i("Id", 12);
            List<Object> secs = new ArrayList<>();
            for (Section x : c.Sections) {
                if (x.Channel != id) continue;
                List<Map<String, Object>> bl = sectionBooks(x, 0);
                if (!bl.isEmpty()) secs.add(m("Id", x.Id, "Name", x.Name, "Icon", "", "Img", "", "Type", x.Type, "ShowMore", x.ShowMore,
                        "EndTime", x.Type == 7 || x.Type == 8 ? s.startOfDay(-1) : 0L, "Index", 0, "BookList", bl));
            }
            return m("TdList", ads(100 + id, 0), "SectionList", secs);
        });
        on("RrefreshSection", L, r -> sectionBooks(section(r), r.i("nowIndex", 0)));
        on("GetSectionList", L, r -> {
            Section x = section(r);
            int count = Math.max(1, r.i("count", 20)), start = Math.max(0, r.i("start", 0));
            return page(books(c.query(x.Tc, x.Filter, x.Sort)), start + 1, count);
        });
        on("GetTopFiveBookList", m("Fix", "", "NextIndex", 1, "List", L), r -> {
            int type = r.i("type", 1), tc = r.i("tcId", 0), pg = Math.max(1, r.i("NextIndex", 1));
            String filter = null, sort = "pop";
            if (type == 9 || type == 14) tc = type == 9 ? 1 : 2;
            if (type >= 10 && type <= 13 || type >= 15 && type <= 18) { tc = type < 15 ? 1 : 2; type = 1 + (type - (tc == 1 ? 10 : 15)); }
            if (type == 2) filter = "finished";
            if (type == 3) sort = "new";
            if (type == 4) filter = "free";
            List<Book> list = c.query(tc < 0 ? 0 : tc, filter, sort);
            String fix = r.s("Fix");
            return m("Fix", fix.isEmpty() ? "1" : fix, "NextIndex", pg + 1, "List", page(books(list), pg, 10));
        });
        on("GetQualityRankList", m("TopList", L, "List", L), r -> m("TopList", books(c.query(0, null, "pop").subList(0, 5)), "List", Arrays.asList(
                rank("人气榜", "全站最热", c.query(0, null, "pop")), rank("男榜", "男生都在看", c.query(1, null, "pop")),
                rank("女榜", "女生都在看", c.query(2, null, "pop")), rank("完本榜", "一口气读完", c.query(0, "finished", "pop")),
                rank("新书榜", "新鲜上架", c.query(0, null, "new")))));
        on("GetStackRoomList", L, r -> {
            int tc = r.i("tcId", 1);
            List<Object> out = new ArrayList<>();
            for (Catalog.Cls x : c.Classes) {
                if (x.Tc != tc) continue;
                List<Book> bs = c.Books.stream().filter(b -> b.Class == x.Id).sorted(Catalog.comparator("pop")).collect(Collectors.toList());
                String cover = bs.isEmpty() ? "" : img("cover/" + bs.get(0).Id + ".png");
                out.add(m("Tc", tc, "Name", x.Name, "Cnt", bs.size(), "TypeList", Collections.singletonList(x.Id), "Img", cover, "Icon", cover, "BookCover", cover));
            }
            return out;
        });
        on("LoadStackRoomList", m("List", L), r -> {
            List<Integer> types = new ArrayList<>();
            for (String t : r.s("type").split(",")) if (t.trim().matches("\\d+")) types.add(Integer.parseInt(t.trim()));
            String status = r.s("status");
            List<Book> bs = c.query(r.i("tcId", 0), null, r.s("orderby", "popular")).stream()
                    .filter(b -> types.isEmpty() || types.contains(b.Class))
                    .filter(b -> status.isEmpty() || String.valueOf(b.Status).equals(status)).collect(Collectors.toList());
            return m("List", page(books(bs), r.i("start", 1), r.i("count", 10)));
        });
        on("GetBookInfo", O, r -> {
            Book b = book(r);
            List<Book> same = sameType(b);
            List<Book> rec = same.stream().sorted(Catalog.comparator("up")).limit(6).collect(Collectors.toList());
            return m("Info", book(b), "AdList", ads(12, 0), "ComTypeList", window(same, 4, 0), "RecommendList", books(rec));
        });
        on("GetBookComTypeList", L, r -> { Book b = book(r); return window(sameType(b), 4, 1 + s.next("com:" + b.Id)); });
        on("GetAuthDetail", m("AuthAvatar", "", "AuthDesc", "", "AuthName", "", "AuthBookList", L), r -> {
            Catalog.Author a = c.author(r.i("authId", 0));
            if (a == null) throw fail("作者不存在");
            return m("AuthAvatar", img("author/" + a.Id + ".png"), "AuthDesc", a.Desc, "AuthName", a.Name, "AuthId", a.Id,
                    "AuthBookList", books(c.Books.stream().filter(b -> b.AuthId == a.Id).sorted(Catalog.comparator("pop")).collect(Collectors.toList())));
        });
        on("GetSearchKeyWord", L, r -> {
            List<String> words = s.searches.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue())
                    .map(Map.Entry::getKey).collect(Collectors.toList());
            for (Book b : c.query(0, null, "pop")) if (!words.contains(b.Name)) words.add(b.Name);
            return words.subList(0, Math.min(8, words.size()));
        });
        on("GetSearchBook", m("List", L), r -> {
            String w = r.s("searchWord");
            List<Object> out = new ArrayList<>();
            if (!w.isEmpty()) {
                for (Book b : search(w)) out.add(m("Name", b.Name, "BookId", b.Id, "BookName", b.Name, "BookAuthor", c.author(b.AuthId).Name, "Type", 1));
                for (Catalog.Author a : c.Authors) if (a.Name.contains(w)) out.add(m("Name", a.Name, "AuthId", a.Id, "Type", 2));
            }
            return m("List", out.subList(0, Math.min(10, out.size())));
        });
        on("GetSearchList", m("List", L), r -> {
            String w = r.s("searchWord");
            int start = r.i("start", 1);
            if (!w.isEmpty() && start <= 1) s.searches.merge(w, 1, Integer::sum);
            return m("List", w.isEmpty() ? L : page(books(search(w)), start, r.i("count", 10)));
        });
        on("GetChapterList", L, r -> {
            Book b = book(r);
            List<Object> out = new ArrayList<>();
            for (int i = 1; i <= b.Ch.size(); i++) {
                long id = b.Id * 1000 + i;
                out.add(m("ChapterId", id, "ChapterIndex", i, "ChapterName", chapterTitle(b, i), "ChapterWord", chapterText(b, i).length(),
                        "NeedBuy", i == b.Paid ? 1 : 0, "IsBuy", me != null && me.bought.contains(id) ? 1 : 0,
                        "ChapterUrl", HOST + "chapter/" + b.Id + "/" + i + ".txt"));
            }
            return out;
        });
        on("BatchGetBooksUpdate", O, r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String id : r.s("bookIds").split(",")) {
                id = id.trim();
                if (id.isEmpty()) continue;
                Book b = id.matches("\\d+") ? c.book(Long.parseLong(id)) : null;
                if (b == null) continue; // a book no longer listed has no entry
                Map<String, Object> bm = book(b);
                bm.put("Status", b.Status == 1 ? 1 : b.Up <= 1 ? 0 : 2);
                out.put(id, bm);
            }
            return out;
        });
        on("JoinBookShelf", O, r -> shelf(r, true));
        on("LeftBookShelf", O, r -> shelf(r, false));
        on("GetShelfHeartTip", O, r -> {
            Catalog.Quote q = c.Quotes.get(s.date().getDayOfYear() % c.Quotes.size());
            return m("Desc", q.Desc, "Auth", q.Auth, "Target", "book/" + q.Book, "Time", s.now());
        });
        on("ReportReadBook", O, r -> { read(r.l("bookId", 0)); return O; });
        on("ReportBookData", O, r -> O);

        // welfare
        on("GetWelfareCenterData", O, r -> {
            List<Object> signData = new ArrayList<>();
            for (int d = 1; d <= 11; d++) signData.add(m("Day", d, "Amount", signAmount(d)));
            for (int[] ms : SIGN_MILESTONES) signData.add(m("Day", ms[0], "Amount", ms[1]));
            Map<String, Object> sys = new LinkedHashMap<>(), daily = new LinkedHashMap<>(), userSys = new LinkedHashMap<>(), userDaily = new LinkedHashMap<>();
            for (Task t : c.Tasks) {
                boolean isSys = t.Kind.equals("SysTask");
                (isSys ? sys : daily).put(String.valueOf(t.Id), m("Id", t.Id, "Name", t.Name, "Img", img("task/" + t.Id + ".png"), "Desc", t.Desc,
                        "BtnName", t.BtnName, "Path", t.Path, "Sort", t.Sort, "Gold", t.Gold, "Score", t.Score));
                (isSys ? userSys : userDaily).put(String.valueOf(t.Id), taskStatus(me, t));
            }
            return m("SignData", signData, "SysTaskData", sys, "UserTask", userSys, "SysDailyTaskData", daily, "UserDailyTask", userDaily,
                    "UserSign", m("SignDay", me == null ? 0 : signStreak(me), "SignTime", me == null ? 0L : me.signTime));
        });
        on("SignDataNow", O, r -> {
            User u = need();
            if (signedToday(u)) throw fail("今日已签到");
            u.signDay = signStreak(u) + 1;
            u.signTime = s.now();
            credit(u, 0, signAmount(u.signDay), "签到第" + u.signDay + "天");
            return m("SignDay", u.signDay, "SignTime", u.signTime, "Amount", signAmount(u.signDay));
        });
        on("ReceiveTaskAward", O, r -> {
            User u = need();
            Task t = c.Tasks.stream().filter(x -> x.Kind.equals(r.s("TaskType")) && x.Id == r.i("TaskId", -1)).findFirst().orElse(null);
            if (t == null) throw fail("任务不存在");
            int st = taskStatus(u, t);
            if (st == 2) throw fail("奖励已领取");
            if (st == 0) throw fail("任务未完成");
            u.claimed.add(claimKey(t));
            credit(u, t.Gold, t.Score, "任务奖励：" + t.Name);
            return m("GoldValue", u.gold, "ScoreValue", u.score);
        });
        on("ReportAdVideo", O, r -> m("Count", countToday(need().videosByDay)));
        on("LogReaderDuraStatic", O, r -> {
            User u = need();
            int d = r.i("duration", -1);
            if (d < 0 || d > 86400) throw fail("参数错误");
            u.readTotal += d;
            u.readByDay.merge(s.today(), d, Integer::sum);
            read(r.l("bookId", 0));
            return m("TodayReadDuration", u.readToday(s), "todayReadDuration", u.readToday(s), "ReadDuration", u.readTotal);
        });

        // money
        on("GetPayOrderDetailList", m("List", L), r -> m("List", c.PayPackages));
        on("GetPayOrder", "", r -> {
            User u = need();
            String pf = r.s("pf");
            if (!pf.equals("weixin") && !pf.equals("alipay")) throw fail("不支持的支付方式");
            int gold = r.i("gold", 0); // 元: the chosen package's PayCnt / 100
            if (gold <= 0) throw fail("金额错误");
            Order o = new Order();
            o.orderNo = "P" + s.today().replace("-", "") + String.format("%05d", s.seq++);
            o.uid = u.uid; o.pf = pf; o.amountCents = gold * 100; o.createTime = s.now();
            o.gold = c.PayPackages.stream().filter(k -> k.PayCnt == o.amountCents).mapToInt(k -> k.Gold).findFirst().orElse(o.amountCents);
            s.orders.add(o);
            // The Alipay order string and the WeChat fields carry a placeholder app id and a
            // random hex sign instead of a provider-issued signature, so a real payment SDK cannot
            // complete these orders.
            if (pf.equals("alipay"))
                return "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + o.orderNo + "&total_amount=" + gold + "&sign=" + s.hex(16);
            return m("appid", "wxstubappid", "partnerid", "1900000000", "prepayid", "wx" + o.orderNo, "package", "Sign=WXPay",
                    "noncestr", s.hex(8), "timestamp", String.valueOf(s.now()), "sign", s.hex(16), "OrderNo", o.orderNo);
        });
        on("ScoreExchangeGold", O, r -> {
            User u = need();
            int value = r.i("value", 0);
            if (value <= 0 || value % 100 != 0) throw fail("兑换金额错误");
            int cost = value * 100;
            if (u.score < cost) throw fail("零钱不足");
            u.score -= cost;
            u.gold += value;
            u.exchanges.add(0, m("Gold", value, "Score", cost, "Time", s.now()));
            return m("ScoreValue", u.score, "GoldValue", u.gold, "scoreValue", u.score, "goldValue", u.gold);
        });
        on("GetWithdrawMoneyList", "", r -> c.WithdrawAmounts.stream().map(String::valueOf).collect(Collectors.joining(",")));
        on("ApplyWithdraw", O, r -> {
            User u = need();
            int value = r.i("value", 0), yuan = value / 10000;
            if (!r.s("pf", "alipay").equals("alipay")) throw fail("仅支持支付宝提现");
            if (r.s("account").isEmpty() || r.s("name").isEmpty()) throw fail("请填写支付宝账号和姓名");
            if (u.bindPhone.isEmpty()) throw fail("请先绑定手机号");
            if (value <= 0 || value % 10000 != 0 || yuan != 1 && !c.WithdrawAmounts.contains(yuan)) throw fail("提现金额错误");
            if (yuan == 1 && u.newWithdrawUsed) throw fail("新手提现仅限一次");
            if (yuan == 1 && u.readToday(s) < 60) throw fail("今日阅读满1分钟才可提现");
            if (u.score < value) throw fail("零钱不足");
            u.score -= value;
            if (yuan == 1) u.newWithdrawUsed = true;
            u.withdrawals.add(0, m("Status", 0, "Pf", "alipay", "Code", "W" + String.format("%06d", s.seq++), "Value", (long) value,
                    "Time", s.now(), "Account", r.s("account"), "Name", r.s("name"), "SpeedWithdrawStutas", r.s("SpeedWithdrawStutas", "0")));
            return m("ScoreValue", u.score);
        });

        // sharing
        on("GetShareReceGold", m("Gold", 0), r -> m("Gold", need().shareGoldCents));
        on("ReceiveShareReceGold", O, r -> {
            User u = need();
            if (u.shareGoldCents <= 0) throw fail("暂无可领取的奖励");
            credit(u, 0, u.shareGoldCents * 100, "分享奖励");
            u.shareGoldCents = 0;
            return m("Gold", 0, "ScoreValue", u.score);
        });
        on("GetShareBookRecommendList", L, r -> window(c.query(0, null, "pop"), 4, s.next("sharerec")).stream()
                .map(b -> m("BookId", b.get("BookId"), "BookName", b.get("BookName"), "BookCover", b.get("BookCover"), "BookDesc", b.get("BookDesc")))
                .collect(Collectors.toList()));
        on("GetShareBookCode", "", r -> {
            User u = need();
            Book b = book(r);
            String code = s.hex(4);
            s.shares.add(m("Code", code, "Uid", u.uid, "BookId", b.Id, "BookName", b.Name, "ClickCnt", 0, "ShareTime", s.now()));
            u.shares++;
            return HOST + "share/" + code; // ShareBookCodeResponse.Data: the link ShareDialog shares
        });
        on("GetQRCode", O, r -> m("QRCodeImg", img("qr/" + need().uid + ".png"), "CreateQR", img("qr/" + me.uid + "-share.png"),
                "QRCode", me.uid, "QRShareHtml", invite(me.uid)));
        on("ShareQRCode", O, r -> m("Count", countToday(need().qrByDay)));

        // notices, feedback
        on("GetSysNoticeList", L, r -> {
            long after = r.l("NextId", 0);
            List<Map<String, Object>> out = s.notices.stream().filter(n -> (int) n.get("Id") > after).collect(Collectors.toList());
            Top t = new Top();
            t.put("Data", out);
            t.put("NextId", out.isEmpty() ? after : (long) (int) out.get(out.size() - 1).get("Id"));
            return t;
        });
        on("GetLastSysNoticeId", "0", r -> String.valueOf(s.notices.size()));
        // Uploads are held only in memory, as s.uploads under upload/N.ext, with N one more than
        // the count of earlier uploads. For example, the third upload of photo.JPG is stored as
        // upload/3.jpg, and get serves it back from the same map.
        on("Upload_file", "", r -> {
            if (r.file == null || r.file.length == 0) throw fail("没有上传文件");
            String name = r.fileName == null ? "" : r.fileName, ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "bin";
            String key = "upload/" + (s.uploads.size() + 1) + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : "bin");
            s.uploads.put(key, r.file);
            return HOST + key;
        });
        on("FeedBack", O, r -> {
            if (r.s("Content").isEmpty()) throw fail("请填写反馈内容");
            s.feedback.add(m("Uid", me == null ? "" : me.uid, "Content", r.s("Content"), "FileImg", r.s("FileImg"), "Time", s.now()));
            return O;
        });

        // account lists (start = 1-based page)
        on("GetVoucherList", L, r -> {
            boolean usable = r.i("status", 1) == 1;
            return page(need().vouchers.stream().filter(v -> ((long) v.get("EndTime") > s.now()) == usable)
                    .map(v -> { Map<String, Object> x = new LinkedHashMap<>(v); x.put("Status", usable ? 1 : 2); return x; })
                    .collect(Collectors.toList()), r.i("start", 1), r.i("count", 20));
        });
        on("GetRechargeList", m("NextIndex", 0, "Data", L), r -> {
            User u = need();
            int from = Math.max(0, r.i("nextIndex", 0));
            List<Object> paid = new ArrayList<>();
            for (int i = s.orders.size() - 1; i >= 0; i--) {
                Order o = s.orders.get(i);
                if (o.paid && o.uid.equals(u.uid)) paid.add(m("Amount", o.amountCents, "Bonus", 0, "Gold", o.gold, "Icon", img("pay/" + o.pf + ".png"),
                        "PayTime", o.payTime, "Pf", o.pf, "TipName", "充值" + o.gold + "书币", "OrderNo", o.orderNo));
            }
            List<Object> pg = paid.subList(Math.min(from, paid.size()), Math.min(from + 10, paid.size()));
            return m("NextIndex", from + pg.size(), "Data", new ArrayList<>(pg));
        });
        on("GetApplyWithdrawList", L, r -> page(need().withdrawals, r.i("start", 1), r.i("count", 10)));
        on("GetConsumeLogList", L, r -> page(need().consumeLog, r.i("start", 1), r.i("count", 10)));
        on("GetReceiveShareGoldList", L, r -> page(need().bonusLog, r.i("start", 1), r.i("count", 10)));
        on("GetConsumeLogInfo", L, r -> {
            long bookId = r.l("bookId", 0);
            int from = Math.max(0, r.i("nextIndex", 0));
            List<Map<String, Object>> all = need().consumeLog.stream().filter(x -> x.get("BookId").equals(bookId)).collect(Collectors.toList());
            Top t = new Top();
            List<Map<String, Object>> pg = all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size()));
            t.put("Data", new ArrayList<>(pg));
            t.put("NextIndex", from + pg.size());
            return t;
        });
        on("GetShareBookList", L, r -> {
            String uid = need().uid;
            return page(s.shares.stream().filter(x -> x.get("Uid").equals(uid)).collect(Collectors.toList()), r.i("start", 1), r.i("count", 10));
        });
        on("GetActInviteGoldLog", L, r -> page(need().inviteLog, r.i("start", 1), r.i("count", 10)));
    }

    // ---- plain GETs: pages, chapter text, images, apk, uploads, share links ----
    private Resp get(Req r) {
        String p = r.path;
        Matcher mt;
        if ((mt = Pattern.compile("html/(\\w+)\\.html").matcher(p)).matches() && c.Pages.containsKey(mt.group(1)))
            return html(200, html(mt.group(1), Collections.singletonMap("{code}", r.s("uid"))));
        if ((mt = Pattern.compile("share/(\\w+)").matcher(p)).matches()) {
            String code = mt.group(1);
            Map<String, Object> sh = s.shares.stream().filter(x -> x.get("Code").equals(code)).findFirst().orElse(null);
            if (sh == null) return text(404, "no such share");
            sh.put("ClickCnt", (int) sh.get("ClickCnt") + 1);
            User owner = s.users.get(sh.get("Uid"));
            owner.shareGoldCents += c.NewUser.ShareClickCents;
            Book b = c.book((long) sh.get("BookId"));
            Map<String, String> v = new HashMap<>();
            v.put("{user}", owner.name); v.put("{book}", b.Name); v.put("{desc}", b.Desc);
            return html(200, html("share", v));
        }
        if ((mt = Pattern.compile("chapter/(\\d+)/(\\d+)\\.txt").matcher(p)).matches()) {
            Book b = c.book(Long.parseLong(mt.group(1)));
            int i = Integer.parseInt(mt.group(2));
            if (b == null || i < 1 || i > b.Ch.size()) return text(404, "no such chapter");
            if (i == b.Paid && (me == null || !me.bought.contains(b.Id * 1000 + i))) return text(403, "该章节需要购买");
            read(b.Id);
            return text(200, chapterText(b, i));
        }
        // Any apk path gets the bytes StubServer.apk builds for the current s.version, whatever
        // version the path itself names.
        if (p.startsWith("apk/") && p.endsWith(".apk")) return new Resp(200, "application/vnd.android.package-archive", StubServer.apk(s.version));
        if (s.uploads.containsKey(p)) return new Resp(200, p.endsWith(".png") ? "image/png" : p.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream", s.uploads.get(p));
        if (p.matches(".*\\.(png|jpe?g|webp|gif)")) {
            // Images are generated rather than stored. The colour comes from the path's hash, and
            // the OR with 0x404040 keeps each channel at 0x40 or above. For example, a hash byte
            // of 0x05 becomes 0x45. The size is chosen by path prefix: cover, ad banner, or small
            // icon.
            int rgb = 0x404040 | (p.hashCode() & 0xbfbfbf);
            return new Resp(200, "image/png", p.startsWith("cover/") ? StubServer.png(90, 120, rgb) : p.startsWith("ad/") ? StubServer.png(375, 104, rgb) : StubServer.png(64, 64, rgb));
        }
        return new Resp(404, "application/json; charset=utf-8", "{\"Code\":1,\"ErrMsg\":\"unknown path\",\"Data\":{}}".getBytes(StandardCharsets.UTF_8));
    }
    private static Resp text(int status, String t) { return new Resp(status, "text/plain; charset=utf-8", t.getBytes(StandardCharsets.UTF_8)); }
    private static Resp html(int status, String h) { return new Resp(status, "text/html; charset=utf-8", h.getBytes(StandardCharsets.UTF_8)); }
    private String html(String page, Map<String, String> vars) {
        Catalog.Page pg = c.Pages.get(page);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(pg.Title)
                .append("</title></head><body><h3>").append(pg.Title).append("</h3>");
        for (String para : pg.Body) {
            for (Map.Entry<String, String> e : vars.entrySet()) para = para.replace(e.getKey(), e.getValue());
            b.append("<p>").append(para).append("</p>");
        }
        return b.append("</body></html>").toString();
    }

    // ---- catalogue helpers ----
    private Map<String, Object> book(Book b) {
        Catalog.Author a = c.author(b.AuthId);
        int n = b.Ch.size();
        Catalog.Cls cl = c.cls(b.Class);
        return m("BookId", b.Id, "BookName", b.Name, "BookAuthor", a.Name, "BookCover", img("cover/" + b.Id + ".png"), "BookType", b.Type,
                "BookDesc", b.Desc, "OrigPrice", b.Price, "Discount", b.Discount, "Popular", b.Popular, "PicUrl", "", "TargetType", 0, "Target", "",
                "BookCpa", 0, "Status", b.Status, "TotalWord", (double) b.Words, "LastChapter", String.valueOf(n), "LastChapterName", b.Ch.get(n - 1),
                "DiscEndTime", b.Discount > 0 && b.Discount < 1 ? s.startOfDay(-1) : 0L, "AuthId", a.Id, "AuthName", a.Name,
                "AuthAvatar", img("author/" + a.Id + ".png"), "AuthDesc", a.Desc, "LastUpTime", s.startOfDay(b.Up) + 8 * 3600 + (b.Id % 60) * 60,
                "ReadCnt", b.Popular / 10 + s.bookReads.getOrDefault(b.Id, 0), "ShelfCnt", b.New, "Desc", b.Desc, "Auth", a.Name,
                "ClassId", b.Class, "ClassName", cl == null ? "" : cl.Name);
    }
    private List<Map<String, Object>> books(List<Book> bs) { return bs.stream().map(this::book).collect(Collectors.toList()); }
    private Book book(Req r) {
        Book b = c.book(r.l("bookId", r.l("BookId", 0)));
        if (b == null) throw fail("书籍不存在");
        return b;
    }
    private Section section(Req r) {
        Section x = c.section(r.i("Id", 0));
        if (x == null) throw fail("栏目不存在");
        return x;
    }
    private List<Book> sameType(Book b) {
        return c.query(b.Type, null, "pop").stream().filter(x -> x.Id != b.Id).collect(Collectors.toList());
    }
    private List<Book> search(String w) {
        String q = w.toLowerCase();
        return c.query(0, null, "pop").stream().filter(b -> b.Name.toLowerCase().contains(q) || c.author(b.AuthId).Name.contains(w)
                || c.cls(b.Class) != null && c.cls(b.Class).Name.equals(w)).collect(Collectors.toList());
    }
    private static String chapterTitle(Book b, int i) { return "第" + i + "章 " + b.Ch.get(i - 1); }
    /**
     * Chapter text is assembled rather than stored: the title, the book's description, then every
     * catalogue paragraph in an order rotated by chapter index and book id. For example, with 5
     * paragraphs, chapter 2 of book 10 starts at paragraph (0+2+10)%5 = 2, so chapters differ
     * while all have the same number of paragraphs.
     */
    private String chapterText(Book b, int i) {
        StringBuilder t = new StringBuilder(chapterTitle(b, i)).append("\n\n\u3000\u3000").append(b.Desc).append('\n');
        int n = c.Paragraphs.size();
        for (int k = 0; k < n; k++) t.append("\u3000\u3000").append(c.Paragraphs.get((int) ((k + i + b.Id) % n))).append('\n');
        return t.toString();
    }
    private List<Map<String, Object>> sectionBooks(Section x, int page) {
        if (x.Ad > 0) return ads(x.Ad, 0);
        if (x.Type == 9) {
            Map<Integer, Book> top = new LinkedHashMap<>();
            for (Book b : c.query(x.Tc, null, "pop")) top.putIfAbsent(b.AuthId, b);
            return books(new ArrayList<>(top.values()));
        }
        return window(c.query(x.Tc, x.Filter, x.Sort), x.Size, page);
    }
    /** Page `page` of `size` books, wrapping around so every page is full; an empty pool has none. */
    private List<Map<String, Object>> window(List<Book> pool, int size, int page) {
        if (pool.isEmpty()) return new ArrayList<>();
        int n = Math.min(size > 0 ? size : 3, pool.size()), pages = (pool.size() + n - 1) / n, start = Math.floorMod(page, pages) * n;
        List<Book> out = new ArrayList<>();
        for (int k = 0; k < n; k++) out.add(pool.get((start + k) % pool.size()));
        return books(out);
    }
    private Map<String, Object> rank(String name, String sub, List<Book> bs) {
        return m("Name", name, "SubTitle", sub, "ChildList", books(bs.subList(0, Math.min(10, bs.size()))));
    }
    private List<Map<String, Object>> ads(int place, int tid) {
        return s.ads.getOrDefault(place, Collections.emptyList()).stream().filter(a -> a.TId == 0 || tid == 0 || a.TId == tid)
                .map(a -> m("PicUrl", img(a.Pic), "TargetType", a.TargetType, "Target", a.Target == null ? "" : a.Target, "Place", place))
                .collect(Collectors.toList());
    }
    private static <T> List<T> page(List<T> all, int start1, int count) {
        int from = Math.max(0, (start1 - 1) * count);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }
    private Object shelf(Req r, boolean join) {
        java.util.Set<Long> shelf = me != null ? me.shelf : device().shelf;
        for (String id : r.s("bookIds").split(",")) {
            if (!id.trim().matches("\\d+")) continue;
            long bid = Long.parseLong(id.trim());
            if (c.book(bid) == null) throw fail("书籍不存在");
            if (join) shelf.add(bid); else shelf.remove(bid);
        }
        return m("BookIds", new ArrayList<>(shelf));
    }
    private void read(long bookId) { if (c.book(bookId) != null) s.bookReads.merge(bookId, 1, Integer::sum); }

    // ---- user helpers ----
    private static String phone(String p) {
        if (!p.matches("1\\d{10}")) throw fail("手机号格式不正确");
        return p;
    }
    private void checkCode(String phone, String type, String code) {
        Object[] sent = s.codes.get(phone + ":" + type);
        if (sent == null || code.isEmpty() || !sent[0].equals(code)) throw fail("验证码错误");
        if (s.now() - (long) sent[1] > 600) throw fail("验证码已过期");
        s.codes.remove(phone + ":" + type);
    }
    private boolean isNew(User u) { return u.registerTime + 3 * 86400 > s.now(); }
    private int countToday(Map<String, Integer> perDay) { return perDay.merge(s.today(), 1, Integer::sum); }
    private void credit(User u, int gold, int score, String tip) {
        u.gold += gold;
        u.score += score;
        u.bonusLog.add(0, m("Value", (long) (score > 0 ? score : gold), "TipText", tip + (score > 0 ? " +" + score + "零钱" : " +" + gold + "书币"),
                "ReceiveTime", s.now(), "Gold", gold, "Score", score));
    }
    private static int signAmount(int day) {
        for (int[] ms : SIGN_MILESTONES) if (ms[0] == day) return ms[1];
        return day <= 11 ? 88 + 20 * (day - 1) : 288;
    }
    private boolean signedToday(User u) { return u.signTime >= s.startOfDay(0); }
    /** Consecutive sign-in days still alive (signed today or yesterday), else 0. */
    private int signStreak(User u) { return u.signTime >= s.startOfDay(1) ? u.signDay : 0; }
    private String claimKey(Task t) { return t.Kind + ":" + t.Id + (t.Kind.equals("DailyTask") ? "@" + s.today() : ""); }
    /** 0 = to do, 1 = done and claimable, 2 = claimed. */
    private int taskStatus(User u, Task t) {
        if (u == null) return 0;
        if (u.claimed.contains(claimKey(t))) return 2;
        String[] cond = t.Cond.split(":");
        int n = cond.length > 1 ? Integer.parseInt(cond[1]) : 1;
        String today = s.today();
        boolean done;
        switch (cond[0]) {
            case "bind": done = !u.bindPhone.isEmpty(); break;
            case "readTotal": done = u.readTotal >= n; break;
            case "read": done = u.readToday(s) >= n; break;
            case "share": done = u.shares >= n; break;
            case "paid": done = s.orders.stream().filter(o -> o.paid && o.uid.equals(u.uid)).count() >= n; break;
            case "video": done = u.videosByDay.getOrDefault(today, 0) >= n; break;
            case "qr": done = u.qrByDay.getOrDefault(today, 0) >= n; break;
            case "sign": done = signedToday(u); break;
            default: done = false;
        }
        return done ? 1 : 0;
    }
}
