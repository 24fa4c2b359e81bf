// Stands in for the app's server (URLs._HOST + "/mobile/?act=X&op=Y"), which cannot be had here.
// A small working replacement: records live in memory, one table per kind, seeded from data.json beside
// this file; most operations are one line in routes() that maps act&op onto a general step (list / find /
// add / change / delete). Replies are JSON in the shapes the app's parsers read: Flag "1"/"0", Msg, List, ...
// Run alone: java com.solnoro.stubserver.StubServer [port]; point the app at it with -Dmicrocity.host=http://127.0.0.1:PORT
package com.solnoro.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class StubServer {

    /** One operation: takes the request, answers the reply object (Flag, Msg, List ...). */
    interface Op {
        Map<String, Object> run(Req r);
    }

    /** One request: its form (query string + body), the session cookie, the member it names. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        String session;
        boolean cookieSent;

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }
    }

    static final String SESSION = "STUBSESS";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Set<String> PRIVATE = Set.of("member_passwd", "hash");
    // a small grey picture served for every seeded image URL ({host}/img/...)
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gwMwDC0JAMg9mQEkEhIxAAAAAElFTkSuQmCC");

    final Map<String, List<Map<String, Object>>> db;
    final Map<String, Op> ops = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();     // 验证码 -> session
    final Map<String, byte[]> files = new HashMap<>();     // /upload/name -> bytes
    final Random random = new Random();
    HttpServer http;

    public StubServer() throws IOException {
        db = load();
        routes();
    }

    // act&op -> step. An op missing here answers 404 with Flag 0.
    void routes() {
        // 城市和区域: one area table; open cities, and areas by parent
        on("city&op=get_city_list", r -> ok(where(rows("areas"), "is_open", "1")));
        on("city&op=get_area_list", r -> ok(where(rows("areas"), "parent_id", or(r.get("parent_id"), "0"))));
        on("tenement&op=area", r -> ok(where(rows("areas"), "parent_id", r.get("city_id"))));

        // 会员: log in, register, third-party sign-in, push
        on("login&op=index", this::login);
        on("login&op=register", this::loginOther);
        on("login&op=get_validate_code", this::validateCode);
        on("login&op=register_diy", this::register);
        on("login&op=get_member_info", find("members", "member_id", "会员不存在"));

        // 首页, 商家, 商品
        on("adv&op=get_ambassador_list", r -> ok(where(filter(rows("ads"), r, "city_id"), "position", "home")));
        on("adv&op=get_store_adv_list", r -> ok(where(filter(rows("ads"), r, "city_id"), "position", "store")));
        on("store&op=get_store_class_list", r -> ok(tree("store_classes", "sc_id")));
        on("store&op=get_store_list", this::storeList);
        on("store&op=get_store_detail", find("stores", "store_id", "店铺不存在"));
        on("store&op=get_store_goods_class_list", list("store_goods_classes", "store_id"));
        on("goods&op=goods_list", this::goodsList);
        on("goods_class", r -> ok(where(rows("goods_classes"), "parent_id", r.get("gc_id"))));

        // 限时抢购, 活动, 摇一摇, 社区

        // 便民服务: 招聘, 家政, 租房, 二手, 我的发布
        on("adv&op=get_service_list", r -> ok(where(filter(rows("ads"), r, "city_id"), "position", "service")));
        on("info_service&op=get_class_job", options("job_position"));
        on("info_service&op=get_class_housekeeping", options("hk_position"));
        on("info_service&op=get_class_tenement", options("tenement_position"));
        on("info_service&op=get_class_second_hand", options("second_hand_position"));
        on("city&op=get_local_area_list", r -> ok(where(rows("areas"), "parent_id", r.get("city_id"))));
        on("housekeeping&op=area", r -> ok(where(rows("areas"), "parent_id", r.get("city_id"))));
        on("second_hand&op=area", r -> ok(where(rows("areas"), "parent_id", r.get("city_id"))));
        for (String kind : new String[] {"job_position", "job_pay", "job_welfare"}) on("job&op=" + kind, options(kind));
        on("housekeeping&op=hk_position", options("hk_position"));
        for (String kind : new String[] {"tenement_pay", "tenement_housetype", "tenement_source", "tenement_position"}) on("tenement&op=" + kind, options(kind));
        for (String kind : new String[] {"second_hand_position", "second_hand_pay", "second_hand_person"}) on("second_hand&op=" + kind, options(kind));
        on("job&op=getJobList", posts("jobs", "job_id", null, "area", "type", "pay"));
        on("housekeeping&op=getHkList", posts("housekeeping", "hk_id", null, "area", "type"));
        on("tenement&op=getTenementList", posts("tenements", "t_id", "tenement_pay", "area", "type", "housetype", "source"));
        on("second_hand&op=getShList", posts("second_hands", "sh_id", "second_hand_pay", "area", "type"));
        on("job&op=getJobEntity", post("jobs", "job_id", "job_position"));
        on("housekeeping&op=getHkEntity", post("housekeeping", "hk_id", "hk_position"));
        on("tenement&op=getTenementEntity", post("tenements", "t_id", "tenement_position"));
        on("second_hand&op=getShEntity", post("second_hands", "sh_id", "second_hand_position"));
        on("job&op=add_job", publish("jobs", "job_id", "title", "pay", "welfare", "area", "detail_area", "type", "synopsis", "company", "person", "tel"));
        on("housekeeping&op=add_Hk", publish("housekeeping", "hk_id", "area", "detail_area", "type", "title", "linkman", "tel", "description", "company"));
        on("tenement&op=add_Tenement", publish("tenements", "t_id", "house_name", "title", "price", "area", "housetype", "tel", "message", "type", "member_name", "source"));
        on("second_hand&op=add_sh", publish("second_hands", "sh_id", "title", "area", "type", "price", "contact", "tel", "description"));
        on("job&op=update_job", change("jobs", "job_id", "title", "pay", "welfare", "area", "detail_area", "type", "synopsis", "company", "person", "tel"));
        on("housekeeping&op=update_Hk", r -> {
            upload(r, "housekeeping", owned("housekeeping", "hk_id", r));
            return change("housekeeping", "hk_id", "area", "detail_area", "type", "title", "linkman", "tel", "description", "company").run(r);
        });
        on("job&op=myPublish", this::myPublish);
        on("job&op=delete_job", delete("jobs", "job_id"));
        on("housekeeping&op=delete_Hk", delete("housekeeping", "hk_id"));
        on("tenement&op=delete_Tenement", delete("tenements", "t_id"));
        on("second_hand&op=delete_sh", delete("second_hands", "sh_id"));

        // 朋友圈
        on("information&op=new_info_list", this::feed);

        // 好友, 聊天
        on("push&op=getFriendList", this::friends);
        on("push&op=request_list", this::requests);

        // 赚钱: 任务, 签到, 公告, 收入, 排行, 提现
        on("login&op=sign_in", this::signIn);
        on("task&op=member_total", this::memberTotal);
        on("task&op=get_task_list", r -> ok(page(r, sort(cityOrAll(rows("tasks"), r), "id", true))));

        // 个人中心, 收货地址, 订单, 支付
        on("member_address&op=address_list", mine("addresses"));
        on("member_address&op=address_add", add("addresses", "address_id", "true_name", "mob_phone", "area_id", "address"));
        on("member_address&op=address_edit", change("addresses", "address_id", "true_name", "mob_phone", "area_id", "address", "tel_phone"));
        on("member_address&op=address_del", delete("addresses", "address_id"));

        // 收藏, 优惠券, 积分礼品, 建议, 关于, 分享
    }

    // ---------- general steps ----------

    /** Rows of kind whose fields equal the non-empty params named by keys, paged. */
    Op list(String kind, String... keys) {
        return r -> ok(page(r, filter(rows(kind), r, keys)));
    }

    /** The logged-in member's own rows of kind, paged. */
    Op mine(String kind) {
        return r -> me(r) == null ? fail("请先登录") : ok(page(r, where(rows(kind), "member_id", r.get("member_id"))));
    }

    /** One row by the id param, as a one-element List (the app reads List[0]). */
    Op find(String kind, String id, String missing) {
        return r -> {
            Map<String, Object> row = first(kind, id, r.get(id));
            return row == null ? fail(missing) : ok(List.of(out(row)));
        };
    }

    /** A new row owned by the member, with the given fields from the form. */
    Op add(String kind, String id, String... fields) {
        return r -> {
            if (me(r) == null) return fail("请先登录");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(id, nextId(kind, id));
            row.put("member_id", r.get("member_id"));
            for (String f : fields) {
                if (r.get(f).isEmpty()) return fail("请填写完整信息");
                row.put(f, r.get(f));
            }
            row.put("insert_time", now());
            derive(kind, row);
            rows(kind).add(row);
            return msg("1", "添加成功");
        };
    }

    /** Changes the member's own row: only fields sent non-empty (the app sends blanks for untouched ones). */
    Op change(String kind, String id, String... fields) {
        return r -> {
            Map<String, Object> row = owned(kind, id, r);
            if (row == null) return fail("记录不存在");
            for (String f : fields) {
                if (!r.get(f).isEmpty()) row.put(f, r.get(f));
            }
            derive(kind, row);
            return msg("1", "修改成功");
        };
    }

    Op delete(String kind, String id) {
        return r -> {
            Map<String, Object> row = owned(kind, id, r);
            if (row == null) return fail("记录不存在");
            rows(kind).remove(row);
            return msg("1", "删除成功");
        };
    }

    /** Fields a kind computes from others. */
    void derive(String kind, Map<String, Object> row) {
        if (kind.equals("addresses")) {
            row.put("area_info", areaPath(str(row, "area_id")));
            row.putIfAbsent("is_default", "0");
        }
    }

    // ---------- account ----------

    Map<String, Object> login(Req r) {
        String name = r.get("LoginId");
        if (name.isEmpty()) return fail("请输入用户名");
        Map<String, Object> m = null;
        for (Map<String, Object> row : rows("members")) {
            if (name.equals(row.get("member_name")) || name.equals(row.get("member_phone"))) m = row;
        }
        if (m == null) return fail("用户不存在");
        if (!r.get("Pwd").equals(m.get("member_passwd"))) return fail("密码错误");
        return loggedIn(m);
    }

    /** Third-party sign-in: the member bound to (login_from, login_key), made on first sign-in. */
    Map<String, Object> loginOther(Req r) {
        String from = r.get("login_from"), key = r.get("login_key");
        if (from.isEmpty() || key.isEmpty()) return fail("授权信息不完整");
        for (Map<String, Object> row : rows("members")) {
            if (from.equals(row.get("login_from")) && key.equals(row.get("login_key"))) return loggedIn(row);
        }
        Map<String, Object> m = newMember(from + "_" + key, "", r);
        m.put("member_avatar", r.get("member_avatar"));
        m.put("login_from", from);
        m.put("login_key", key);
        m.put("register_from", from);
        return loggedIn(m);
    }

    Map<String, Object> loggedIn(Map<String, Object> m) {
        String hash = UUID.randomUUID().toString().replace("-", "");
        m.put("hash", hash);
        m.put("member_login_num", String.valueOf(Integer.parseInt(or(str(m, "member_login_num"), "0")) + 1));
        Map<String, Object> re = ok(List.of(out(m)));
        re.put("Hash", hash);
        re.put("Msg", "登录成功");
        return re;
    }

    /** No phone is sent, so the code is tied to the client's session cookie. */
    Map<String, Object> validateCode(Req r) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(code, r.session);
        Map<String, Object> re = msg("1", "验证码已发送");
        re.put("ValidateCode", code);
        return re;
    }

    Map<String, Object> register(Req r) {
        String code = r.get("ValidateCode"), name = r.get("member_name");
        String s = codes.get(code);
        // a client that sent no cookie cannot be tied to its session: then any issued code counts
        if (s == null || (r.cookieSent && !s.equals(r.session))) return fail("验证码错误");
        if (name.isEmpty() || r.get("member_passwd").isEmpty()) return fail("请输入手机号和密码");
        for (Map<String, Object> row : rows("members")) {
            if (name.equals(row.get("member_name")) || name.equals(row.get("member_phone"))) return fail("该手机号已注册");
        }
        codes.remove(code);
        Map<String, Object> m = newMember(name, r.get("member_passwd"), r);
        m.put("member_phone", or(r.get("member_phone"), name));
        m.put("member_avatar", saveImage("avatar_" + m.get("member_id"), r.get("member_avatar")));
        return msg("1", "注册成功");
    }

    Map<String, Object> newMember(String name, String pwd, Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        String id = nextId("members", "member_id");
        m.put("member_id", id);
        m.put("member_name", name);
        m.put("member_passwd", pwd);
        m.put("member_phone", "");
        m.put("member_shortname", r.get("member_shortname"));
        m.put("member_sex", r.get("member_sex").equals("2") ? "2" : "1");
        m.put("member_sign", "");
        m.put("member_avatar", "");
        m.put("theme_image", "");
        m.put("area_id", "");
        m.put("area_name", "");
        m.put("member_points", "0");
        m.put("store_id", "0");
        m.put("login_key", "");
        m.put("login_from", "");
        m.put("experience_value", "0");
        m.put("register_from", "app");
        m.put("chat_user_id", id);
        m.put("member_truename", "");
        m.put("member_login_num", "0");
        rows("members").add(m);
        return m;
    }

    /** Daily check-in: once a day, a reward of 0.01-0.05 booked as income. */
    Map<String, Object> signIn(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        String today = now().substring(0, 10);
        for (Map<String, Object> in : where(rows("incomes"), "member_id", str(m, "member_id"))) {
            if ("sign".equals(in.get("pl_type")) && str(in, "pl_addtime").startsWith(today)) return fail("今天已经签到过了");
        }
        String money = "0.0" + (1 + random.nextInt(5));
        Map<String, Object> in = new LinkedHashMap<>();
        in.put("income_id", nextId("incomes", "income_id"));
        in.put("member_id", str(m, "member_id"));
        in.put("money", money);
        in.put("pl_desc", "签到奖励");
        in.put("pl_addtime", now());
        in.put("pl_type", "sign");
        rows("incomes").add(in);
        Map<String, Object> re = msg("1", "签到成功");
        re.put("income", money);
        return re;
    }

    /** 我的钱 (all income), today's income, and fans (accepted friends). */
    Map<String, Object> memberTotal(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        String id = str(m, "member_id"), today = now().substring(0, 10);
        double all = 0, day = 0;
        for (Map<String, Object> in : where(rows("incomes"), "member_id", id)) {
            double v = num(in, "money");
            all += v;
            if (str(in, "pl_addtime").startsWith(today)) day += v;
        }
        Map<String, Object> re = msg("1", "");
        re.put("my_money", String.format("%.2f", all));
        re.put("today_income", String.format("%.2f", day));
        re.put("fans_count", String.valueOf(where(where(rows("friends"), "member_id", id), "status", "1").size()));
        return re;
    }

    // ---------- shops and goods ----------

    Map<String, Object> storeList(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        String sc = r.get("sc_id"), kw = r.get("Keyword");
        for (Map<String, Object> s : filter(rows("stores"), r, "city_id", "area_id", "store_recommend")) {
            if (!sc.isEmpty() && !sc.equals(s.get("sc_id")) && !sc.equals(parentOf("store_classes", "sc_id", str(s, "sc_id")))) continue;
            if (!kw.isEmpty() && !str(s, "store_name").contains(kw)) continue;
            Map<String, Object> row = new LinkedHashMap<>(s);
            row.put("distance", distance(row, r));
            out.add(row);
        }
        out = order(out, r, "store_id");
        if (!r.get("top").isEmpty()) out = out.subList(0, Math.min(out.size(), Integer.parseInt(r.get("top"))));
        return ok(page(r, out));
    }

    /** Goods carry their shop's city, area, name, rating and place; gc_id covers sub-classes, or is a shop class with store_id. */
    Map<String, Object> goodsList(Req r) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> g : rows("goods")) {
            Map<String, Object> s = first("stores", "store_id", str(g, "store_id"));
            if (s == null) continue;
            Map<String, Object> row = new LinkedHashMap<>(g);
            for (String k : new String[] {"city_id", "area_id", "store_name", "store_credit", "longitude", "latitude"}) {
                row.putIfAbsent(k, s.get(k));
            }
            row.put("distance", distance(row, r));
            all.add(row);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        String gc = r.get("gc_id");
        boolean shop = !r.get("store_id").isEmpty();
        for (Map<String, Object> g : filter(all, r, "city_id", "store_id", "area_id", "is_special_price")) {
            if (!gc.isEmpty() && (shop ? !str(g, "goods_stcids").contains("," + gc + ",")
                    : !gc.equals(g.get("gc_id")) && !gc.equals(parentOf("goods_classes", "gc_id", str(g, "gc_id"))))) continue;
            out.add(g);
        }
        return ok(page(r, order(out, r, "goods_id")));
    }

    /** Sorts by the whitelisted order_type ("store_credit desc", "distance desc"), else by id. */
    List<Map<String, Object>> order(List<Map<String, Object>> rows, Req r, String id) {
        String o = r.get("order_type");
        if (o.equals("store_credit desc")) return sort(rows, "store_credit", true);
        if (o.equals("distance desc")) {   // 商家距离: nearest first
            rows.sort(Comparator.comparingDouble(row -> meters(row, r)));
            return rows;
        }
        return sort(rows, id, o.equals("id desc"));
    }

    String distance(Map<String, Object> row, Req r) {
        double m = meters(row, r);
        if (m == Double.MAX_VALUE) return "";
        return m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000);
    }

    double meters(Map<String, Object> row, Req r) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(r.get("latitude"))), lo1 = Math.toRadians(Double.parseDouble(r.get("longitude")));
            double la2 = Math.toRadians(num(row, "latitude")), lo2 = Math.toRadians(num(row, "longitude"));
            double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(a));
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    // ---------- friends' circle ----------

    /** The member's own and friends' posts, newest first, with authors, images, praises and comments. */
    Map<String, Object> feed(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        List<String> who = new ArrayList<>(List.of(str(m, "member_id")));
        for (Map<String, Object> f : friendRows(str(m, "member_id"))) who.add(str(f, "friend_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> post : sort(rows("infos"), "information_id", true)) {
            if (who.contains(str(post, "member_id"))) out.add(post);
        }
        out = page(r, out);
        for (int i = 0; i < out.size(); i++) {
            Map<String, Object> post = author(out.get(i));
            for (String k : new String[] {"ImageList", "PraiseList", "CommentList"}) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> it : items(post.get(k))) items.add(author(it));
                post.put(k, items);
            }
            out.set(i, post);
        }
        return ok(out);
    }

    // ---------- friends and chat ----------

    List<Map<String, Object>> friendRows(String id) {
        return where(where(rows("friends"), "member_id", id), "status", "1");
    }

    /** Accepted friends: remark_name = my name for them, my_remark_name = their name for me. */
    Map<String, Object> friends(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        String id = str(m, "member_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : friendRows(id)) {
            Map<String, Object> friend = first("members", "member_id", str(f, "friend_id"));
            if (friend == null) continue;
            Map<String, Object> row = profile(friend);
            row.put("friend_id", str(f, "friend_id"));
            row.put("remark_name", str(f, "remark_name"));
            String mine = "";
            for (Map<String, Object> back : friendRows(str(f, "friend_id"))) {
                if (id.equals(back.get("friend_id"))) mine = str(back, "remark_name");
            }
            row.put("my_remark_name", or(mine, or(str(m, "member_shortname"), str(m, "member_name"))));
            out.add(row);
        }
        return ok(out);
    }

    /** Pending requests to the member; member_id of each row is the requester. */
    Map<String, Object> requests(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : where(where(rows("friends"), "friend_id", str(m, "member_id")), "status", "0")) {
            Map<String, Object> from = first("members", "member_id", str(f, "member_id"));
            if (from != null) out.add(profile(from));
        }
        return ok(out);
    }

    // ---------- make money ----------

    /** Tasks of the city, and those of city "0" (everywhere). */
    List<Map<String, Object>> cityOrAll(List<Map<String, Object>> rows, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : rows) {
            if ("0".equals(t.get("city_id")) || r.get("city_id").equals(t.get("city_id"))) out.add(t);
        }
        return out;
    }

    // ---------- promotions, shake, community ----------

    // ---------- convenience services ----------

    /** Kinds of convenience post: table -> its id key and the table_name "我的发布" rows carry. */
    static final String[][] POSTS = {{"jobs", "job_id", "job"}, {"tenements", "t_id", "tenement"},
            {"housekeeping", "hk_id", "housekeeping"}, {"second_hands", "sh_id", "second_hand"}};

    /** One fixed option list (categories, pay, price brackets ...) as id / the_name. */
    Op options(String kind) {
        return r -> ok(where(rows("bm_options"), "kind", kind));
    }

    /** The city's posts of a kind, newest first (then highest id), by the sent ids, the price bracket (an option id) and a title keyword. */
    Op posts(String kind, String id, String prices, String... keys) {
        return r -> {
            Map<String, Object> bracket = prices == null ? null : first("bm_options", "id", r.get("price"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : filter(filter(rows(kind), r, "city_id"), r, keys)) {
                if (!str(row, "title").contains(r.get("title"))) continue;
                // a post for no group in particular suits every group
                if (!r.get("person").isEmpty() && !str(row, "person").isEmpty() && !r.get("person").equals(row.get("person"))) continue;
                if (bracket != null && prices.equals(bracket.get("kind"))
                        && (num(row, "price") < num(bracket, "min") || num(row, "price") > num(bracket, "max"))) continue;
                out.add(shown(row));
            }
            out = sort(out, id, true);
            out.sort(Comparator.comparing((Map<String, Object> o) -> str(o, "send_time")).reversed());
            return ok(page(r, out));
        };
    }

    /** One post, as a one-element List, with its names and pictures; each look counts a view. */
    Op post(String kind, String id, String types) {
        return r -> {
            Map<String, Object> row = first(kind, id, r.get(id));
            if (row == null) return fail("信息不存在");
            row.put("browse_times", String.valueOf(toInt(str(row, "browse_times"), 0) + 1));
            Map<String, Object> o = shown(row);
            Map<String, Object> type = first("bm_options", "id", str(row, "type"));
            o.put("type_name", type != null && types.equals(type.get("kind")) ? str(type, "the_name") : "");
            Map<String, Object> house = first("bm_options", "id", str(row, "housetype"));
            if (house != null) o.put("housetype", str(house, "the_name"));
            return ok(List.of(o));
        };
    }

    /** A copy for a reply: area name, the first picture as img, all as ImageList. */
    Map<String, Object> shown(Map<String, Object> row) {
        Map<String, Object> o = new LinkedHashMap<>(row);
        Map<String, Object> area = first("areas", "area_id", str(row, "area"));
        o.put("area_text", area == null ? "" : str(area, "area_name"));
        List<Map<String, Object>> images = new ArrayList<>();
        for (Object url : row.get("images") instanceof List ? (List<?>) row.get("images") : List.of()) images.add(Map.of("ap_cover", url));
        if (!images.isEmpty()) o.put("img", images.get(0).get("ap_cover"));
        o.put("ImageList", images);
        o.remove("images");
        o.putIfAbsent("img", "");
        return o;
    }

    /** A new post of the member in the sent city: the first fields are required, the rest may be blank; pictures kept. */
    Op publish(String kind, String id, String... fields) {
        return r -> {
            if (me(r) == null) return fail("请先登录");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(id, nextId(kind, id));
            row.put("member_id", r.get("member_id"));
            row.put("city_id", r.get("city_id"));
            for (String f : fields) row.put(f, r.get(f));
            if (str(row, "title").isEmpty() || str(row, "area").isEmpty() || str(row, "tel").isEmpty()) return fail("请填写完整信息");
            row.put("send_time", now());
            row.put("browse_times", "0");
            List<String> images = new ArrayList<>();
            for (int i = 1; !r.get("img" + i).isEmpty(); i++) images.add(saveImage(kind + "_" + row.get(id) + "_" + i, r.get("img" + i)));
            row.put("images", images);
            rows(kind).add(row);
            upload(r, kind, row);
            return msg("1", "发布成功");
        };
    }

    /** Keeps the uploaded file part "img" (if one was sent) as the post's picture. */
    void upload(Req r, String kind, Map<String, Object> row) {
        String bytes = r.p.get("img@file");
        if (bytes == null || row == null) return;
        String name = kind + "_" + System.nanoTime() + ".jpg";
        files.put(name, bytes.getBytes(StandardCharsets.ISO_8859_1));
        row.put("images", new ArrayList<>(List.of("{host}/upload/" + name)));
    }

    /** 我的发布: the member's posts of all four kinds; with a keyword and no member, any post of the city whose title has it. */
    Map<String, Object> myPublish(Req r) {
        String kw = r.get("keyword");
        if (kw.isEmpty() && me(r) == null) return fail("请先登录");
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] k : POSTS) {
            List<Map<String, Object>> rows = kw.isEmpty() ? where(rows(k[0]), "member_id", r.get("member_id")) : where(rows(k[0]), "city_id", r.get("city_id"));
            for (Map<String, Object> row : rows) {
                if (!str(row, "title").contains(kw)) continue;
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", str(row, k[1]));
                o.put("table_name", k[2]);
                o.put("title", str(row, "title"));
                o.put("area", str(shown(row), "area_text"));
                o.put("send_time", str(row, "send_time"));
                out.add(o);
            }
        }
        out.sort(Comparator.comparing((Map<String, Object> o) -> str(o, "send_time")).reversed());
        return ok(page(r, out));
    }

    // ---------- personal centre, addresses, orders ----------

    // ---------- collections, vouchers, points, suggestions, sharing ----------

    // ---------- table helpers ----------

    List<Map<String, Object>> rows(String kind) {
        return db.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The records of one kind, for tests to look at what the server holds. */
    public List<Map<String, Object>> table(String kind) {
        return rows(kind);
    }

    static List<Map<String, Object>> where(List<Map<String, Object>> rows, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (value.equals(row.get(key))) out.add(row);
        }
        return out;
    }

    static List<Map<String, Object>> filter(List<Map<String, Object>> rows, Req r, String... keys) {
        for (String k : keys) {
            if (!r.get(k).isEmpty()) rows = where(rows, k, r.get(k));
        }
        return rows;
    }

    Map<String, Object> first(String kind, String key, String value) {
        List<Map<String, Object>> found = value.isEmpty() ? List.of() : where(rows(kind), key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The member named by member_id (Task sends the logged-in one). */
    Map<String, Object> me(Req r) {
        return first("members", "member_id", r.get("member_id"));
    }

    Map<String, Object> owned(String kind, String id, Req r) {
        Map<String, Object> row = first(kind, id, r.get(id));
        return row != null && me(r) != null && r.get("member_id").equals(row.get("member_id")) ? row : null;
    }

    String parentOf(String kind, String id, String value) {
        Map<String, Object> row = first(kind, id, value);
        return row == null ? "" : str(row, "parent_id");
    }

    /** Two-level tree: parents (parent_id "0") each with son_list. */
    List<Map<String, Object>> tree(String kind, String id) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : where(rows(kind), "parent_id", "0")) {
            Map<String, Object> row = new LinkedHashMap<>(p);
            row.put("son_list", where(rows(kind), "parent_id", str(p, id)));
            out.add(row);
        }
        return out;
    }

    /** "广东省 广州市 天河区" from an area id. */
    String areaPath(String id) {
        String path = "";
        for (Map<String, Object> a = first("areas", "area_id", id); a != null; a = first("areas", "area_id", str(a, "parent_id"))) {
            path = (str(a, "area_name") + " " + path).trim();
        }
        return path;
    }

    static List<Map<String, Object>> sort(List<Map<String, Object>> rows, String key, boolean desc) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        Comparator<Map<String, Object>> c = Comparator.comparingDouble(row -> num(row, key));
        out.sort(desc ? c.reversed() : c);
        return out;
    }

    /** PageIndex (1-based) and PageSize (default 10). */
    static List<Map<String, Object>> page(Req r, List<Map<String, Object>> rows) {
        int index = Math.max(1, toInt(r.get("PageIndex"), 1)), size = Math.max(1, toInt(r.get("PageSize"), 10));
        int from = Math.min(rows.size(), (index - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    String nextId(String kind, String id) {
        int max = 0;
        for (Map<String, Object> row : rows(kind)) max = Math.max(max, toInt(str(row, id), 0));
        return String.valueOf(max + 1);
    }

    /** A copy for a reply, private fields dropped. */
    static Map<String, Object> out(Map<String, Object> row) {
        Map<String, Object> o = new LinkedHashMap<>(row);
        o.keySet().removeAll(PRIVATE);
        return o;
    }

    /** What other members may see of a member. */
    static Map<String, Object> profile(Map<String, Object> m) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[] {"member_id", "member_name", "member_shortname", "member_avatar", "member_sex", "member_sign", "area_name"}) {
            o.put(k, m.get(k));
        }
        return o;
    }

    /** A copy with the name and avatar of the member it names (posts, praises, comments). */
    Map<String, Object> author(Map<String, Object> row) {
        Map<String, Object> o = out(row);
        Map<String, Object> m = first("members", "member_id", str(row, "member_id"));
        if (m != null) {
            for (String k : new String[] {"member_name", "member_shortname", "member_avatar"}) o.put(k, m.get(k));
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> items(Object v) {
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    static String str(Map<String, Object> row, String k) {
        Object v = row.get(k);
        return v == null ? "" : v.toString();
    }

    static double num(Map<String, Object> row, String k) {
        try {
            return Double.parseDouble(str(row, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String or(String s, String def) {
        return s.isEmpty() ? def : s;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Keeps an uploaded image (URL-encoded Base64 inside the form value) and gives its URL, "" when none. */
    String saveImage(String name, String value) {
        if (value.isEmpty()) return "";
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(URLDecoder.decode(value, "UTF-8"));
            files.put(name + ".jpg", bytes);
            return "{host}/upload/" + name + ".jpg";
        } catch (Exception e) {
            return "";
        }
    }

    // ---------- replies ----------

    static Map<String, Object> msg(String flag, String msg) {
        Map<String, Object> re = new LinkedHashMap<>();
        re.put("Flag", flag);
        re.put("Msg", msg);
        return re;
    }

    static Map<String, Object> fail(String msg) {
        return msg("0", msg);
    }

    Map<String, Object> ok(List<Map<String, Object>> rows) {
        Map<String, Object> re = msg("1", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows) list.add(out(row));
        re.put("List", list);
        return re;
    }

    void on(String key, Op op) {
        ops.put(key, op);
    }

    // ---------- HTTP ----------

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String h = ex.getRequestHeaders().getFirst("Host"), host = h == null ? url() : "http://" + h;
            if (path.startsWith("/upload/") && files.containsKey(path.substring(8))) {
                send(ex, 200, "image/jpeg", files.get(path.substring(8)));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "image/png",
                        path.endsWith(".html") ? "<html><body>微城</body></html>".getBytes(StandardCharsets.UTF_8) : PNG);
            } else if (path.startsWith("/mobile")) {
                Req r = new Req();
                parseForm(ex.getRequestURI().getRawQuery(), r.p);
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/")) parseMultipart(body, type, r.p);
                else parseForm(new String(body, StandardCharsets.ISO_8859_1), r.p);
                session(ex, r);
                String op = r.get("op");
                Op step = ops.get(op.isEmpty() ? r.get("act") : r.get("act") + "&op=" + op);
                Map<String, Object> re = step == null ? fail("未实现的接口") : step.run(r);
                send(ex, step == null ? 404 : 200, "application/json; charset=utf-8", json(re, host).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(fail("服务器错误"), "").getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The reply text: "{host}" becomes this server's address, and the words null/true/false inside strings are
     * \\u-escaped, because SpaceBean.parseListSpace2 replaces them in the raw text (no JSON null/boolean is ever sent).
     */
    static String json(Map<String, Object> re, String host) {
        return GSON.toJson(re).replace("{host}", host)
                .replace("null", "n\\u0075ll").replace("true", "tr\\u0075e").replace("false", "f\\u0061lse");
    }

    void session(HttpExchange ex, Req r) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION)) r.session = kv[1];
            }
        }
        r.cookieSent = r.session != null;
        if (r.session == null) {
            r.session = UUID.randomUUID().toString();
            ex.getResponseHeaders().add("Set-Cookie", SESSION + "=" + r.session + "; Path=/");
        }
    }

    static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');   // a bare key (null value in the app's map) means ""
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Text parts become params; a file part's param is its file name only. */
    static void parseMultipart(byte[] body, String type, Map<String, String> p) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), value = part.substring(h + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            p.put(name.group(1), file.find() ? file.group(1)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            if (head.contains("filename=\"")) p.put(name.group(1) + "@file", value);   // the file's bytes, kept as ISO-8859-1 text
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** data.json from the class path, else from the source tree (stubs/ is not a resource root). */
    static Map<String, List<Map<String, Object>>> load() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        if (in == null) {
            File f = new File("stubs/com/solnoro/stubserver/data.json");
            in = Files.newInputStream(f.toPath());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {}.getType());
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.url() + "/mobile/?act=...&op=...  (run the app with -Dmicrocity.host=" + s.url() + ")");
    }
}
