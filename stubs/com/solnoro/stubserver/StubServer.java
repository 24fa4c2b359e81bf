// Stands in for the app's server (URLs._HOST + "/mobile/?act=X&op=Y"), which cannot be had here.
// A small working replacement: records live in memory, one table per kind, seeded from data.json beside
// this file; most operations are one line in routes() that maps act&op onto a general step (list / find /
// add / change / delete). Replies are JSON in the shapes the app's parsers read: Flag "1"/"0", Msg, List, ...
// Run alone: java com.solnoro.stubserver.StubServer [port]; point the app at it with -Dmicrocity.host=http://127.0.0.1:PORT
package com.solnoro.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.android.tpush.XGPushManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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

import javax.imageio.ImageIO;

public class StubServer {

    /** One operation: takes the request, answers the reply object (Flag, Msg, List ...). */
    interface Op {
        Map<String, Object> run(Req r);
    }

    /** One request: its form (query string + body), the session cookie, the member it names. */
    static class Req {
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();   // file parts of a multipart form, by name
        String session;
        boolean cookieSent;

        String get(String k) {
            String v = form.get(k);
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
        on("goods&op=goods_detail", this::goodsDetail);
        on("goods&op=goods_comment", r -> ok(page(r, comments(where(rows("comments"), "goods_id", r.get("goods_id"))))));
        on("store&op=store_comment", this::storeComments);
        on("favorites&op=add_favorites", this::addFavorite);

        // 限时抢购, 活动, 摇一摇, 社区
        on("xianshi&op=purchase_goods_list", this::flashSales);
        on("xianshi&op=get_xianshi_list", this::promotions);
        on("adv&op=get_xianshi_adv_list", r -> ok(where(filter(rows("ads"), r, "city_id"), "position", "xianshi")));
        on("huodong&op=list", r -> ok(page(r, actions(where(where(filter(rows("huodong"), r, "city_id"), "status", "1"), "is_over", "0")))));
        on("huodong&op=detail", r -> {
            Map<String, Object> a = first("huodong", "id", r.get("id"));
            return a == null ? fail("活动不存在") : ok(actions(List.of(a)));
        });
        on("huodong&op=join", this::joinAction);
        on("huodong&op=comment_list", r -> ok(page(r, sort(where(rows("huodong_joins"), "huodong_id", r.get("info_id")), "id", true))));
        on("login&op=shark", this::shake);
        on("bonus&op=shack_bonus", this::shakeBonus);
        on("bonus&op=get_bonus", this::takeBonus);
        on("voucher&op=get_voucher_list_random", this::shakeVouchers);
        on("voucher&op=take_voucher", this::takeVoucher);
        on("information&op=get_community_list", r -> ok(posts(page(r, sort(filter(rows("infos"), r, "city_id"), "information_id", true)))));
        on("information&op=get_info_detail", r -> {
            Map<String, Object> post = first("infos", "information_id", r.get("information_id"));
            return post == null ? fail("帖子不存在") : ok(posts(List.of(post)));
        });
        on("information&op=addComment", this::addComment);
        on("information&op=addInfo", this::addInfo);
        on("information&op=info_list", r -> somePosts(r, where(rows("infos"), "member_id", r.get("member_id"))));
        on("information&op=my_participation", this::participation);
        on("information&op=info_delete", delete("infos", "information_id"));
        on("information&op=reward_list", r -> {   // no record is no Flag 1: IntegralActivity reads List[0]
            List<Map<String, Object>> lines = where(rows("rewards"), "member_id", r.get("member_id"));
            return me(r) == null ? fail("请先登录") : lines.isEmpty() ? fail("暂无微币记录") : ok(sort(lines, "id", true));
        });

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
        on("information&op=addPraise", this::praise);
        on("information&op=addBoo", this::boo);
        on("information&op=reward", this::reward);
        on("information&op=add_info_base64", this::publish);
        on("login&op=update_theme_image", this::themeImage);

        // 好友, 聊天
        on("push&op=getFriendList", this::friends);
        on("push&op=request_list", this::requests);
        on("push&op=getMemberList", this::members);
        on("push&op=requestFriend", this::requestFriend);
        on("push&op=updateFriendStatus", this::answerRequest);
        on("push&op=check_friend", r -> friendRow(r.get("member_id"), r.get("friend_id")) != null ? msg("1", "对方已是您的好友") : fail("还不是好友"));
        on("push&op=delete_friend", this::deleteFriend);
        on("push&op=set_remark_name", this::remark);
        on("XgPush/demo.php", this::sendMsg);

        // 赚钱: 任务, 签到, 公告, 收入, 排行, 提现
        on("login&op=sign_in", this::signIn);
        on("task&op=member_total", this::memberTotal);
        on("task&op=get_task_list", r -> ok(page(r, sort(cityOrAll(rows("tasks"), r), "id", true))));
        on("task&op=get_task_detail", this::taskDetail);
        on("task&op=receive_task", this::receiveTask);
        on("task&op=get_my_task_list", r -> me(r) == null ? fail("请先登录") : ok(page(r, myTasks(r))));
        on("task&op=get_click_list", this::clickList);
        on("task&op=get_system_notice_list", r -> ok(page(r, sort(cityOrAll(rows("notices"), r), "article_id", true))));
        on("task&op=get_system_notice_detail", find("notices", "article_id", "公告不存在"));
        on("task&op=get_income_list", this::incomeList);
        on("task&op=amount_total", this::amountTotal);
        on("task&op=income_ranking", this::ranking);
        on("task&op=get_cash_list", this::cashList);
        on("task&op=apply_for_cash", this::applyCash);

        // 个人中心, 收货地址, 订单, 支付
        on("member_address&op=address_list", mine("addresses"));
        on("member_address&op=address_add", add("addresses", "address_id", "true_name", "mob_phone", "area_id", "address"));
        on("member_address&op=address_edit", change("addresses", "address_id", "true_name", "mob_phone", "area_id", "address", "tel_phone"));
        on("member_address&op=address_del", delete("addresses", "address_id"));
        on("member_address&op=address_info", r -> {
            Map<String, Object> a = owned("addresses", "address_id", r);
            return a == null ? fail("记录不存在") : ok(List.of(a));
        });
        on("member_address&op=address_set_default", this::setDefaultAddress);
        on("member_address&op=address_list_default", r -> me(r) == null ? fail("请先登录")
                : ok(where(where(rows("addresses"), "member_id", r.get("member_id")), "is_default", "1")));
        on("login&op=updateMember", this::updateMember);
        on("member_buy&op=create_order", this::createOrder);
        on("member_buy&op=change_order_state", this::consumeOrder);
        on("member_order&op=get_order_list", this::orderList);
        on("member_order&op=get_order_detail", this::orderDetail);
        on("member_order&op=order_delete", delete("orders", "order_id"));
        on("member_order&op=get_refund_cause", r -> ok(rows("refund_causes")));
        on("member_order&op=apply_refund", this::applyRefund);
        on("member_order&op=get_refund_schedule", this::refundSchedule);
        on("goods&op=points_grade", this::gradeGoods);
        on("payment&op=alipay_notify", this::payNotify);   // the payment provider's notice (see stubs/com/alipay)

        // 收藏, 优惠券, 积分礼品, 建议, 关于, 分享
        on("favorites&op=get_favorites_list", this::favorites);
        on("favorites&op=delete_favorites_goods", this::deleteFavorites);
        on("voucher&op=get_my_voucher_list", this::myVouchers);
        on("voucher&op=voucher_two_dimension_code", r -> {   // the store and a QR image of the voucher's password
            Map<String, Object> v = owned("vouchers", "voucher_password", r);
            if (v == null) return fail("代金券不存在");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("store_name", str(v, "store_name"));
            row.put("voucher_two_dimension_code", "{host}/qr/" + str(v, "voucher_password") + ".png");
            return ok(List.of(row));
        });
        on("goods&op=points_goods_list", r -> ok(page(r, filter(rows("points_goods"), r, "city_id"))));
        on("goods&op=get_points_goods_deatil", r -> {   // goods_id here is a pgoods_id
            Map<String, Object> row = first("points_goods", "pgoods_id", r.get("goods_id"));
            return row == null ? fail("礼品不存在") : ok(List.of(row));
        });
        on("goods&op=points_exchange", this::exchange);
        on("idea&op=submit_idea", add("ideas", "idea_id", "idea_content"));
        on("common&op=common_points", this::sharePoints);
        on("common&op=get_app_description", r -> ok(where(rows("documents"), "doc_code", "app_description")));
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
        if (o.equals("store_credit desc")) {   // 商家星级: the shop's, then the goods' own stars
            rows.sort(Comparator.<Map<String, Object>>comparingDouble(row -> num(row, "store_credit"))
                    .thenComparingDouble(row -> num(row, "evaluation_good_star")).reversed());
            return rows;
        }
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

    /** One goods in the "datas" shape BaseParser.getGoodsInfo reads: its shop's fields, pictures, specs and distance. */
    Map<String, Object> goodsDetail(Req r) {
        Map<String, Object> g = first("goods", "goods_id", r.get("goods_id"));
        Map<String, Object> s = g == null ? null : first("stores", "store_id", str(g, "store_id"));
        if (s == null) return fail("商品不存在");
        Map<String, Object> info = new LinkedHashMap<>(g);
        for (String k : new String[] {"store_name", "store_label", "share_txt"}) info.put(k, str(s, k));
        info.put("areaid_1", str(s, "city_id"));
        info.put("areaid_2", str(s, "area_id"));
        info.put("goods_commonid", str(g, "goods_id"));
        info.put("front_image", str(g, "goods_image"));
        for (String k : new String[] {"goods_serial", "transport_id", "goods_freight", "goods_vat", "color_id", "store_zy", "attrs"}) {
            info.putIfAbsent(k, k.equals("goods_serial") || k.equals("attrs") ? "" : "0");
        }
        List<Map<String, Object>> images = new ArrayList<>(List.of(Map.of("goods_image", str(g, "goods_image"))));
        for (Map<String, Object> i : where(rows("goods_images"), "goods_id", str(g, "goods_id"))) images.add(Map.of("goods_image", str(i, "goods_image")));
        info.put("front_image_list", images);
        // specs: spec id -> name, spec id -> {value id -> value}, the goods' own value of each spec, value id -> goods
        Map<String, Object> names = new LinkedHashMap<>(), values = new LinkedHashMap<>(), own = new LinkedHashMap<>(), list = new LinkedHashMap<>();
        for (Map<String, Object> sp : where(rows("goods_specs"), "goods_id", str(g, "goods_id"))) {
            String id = str(sp, "sp_id"), vid = str(sp, "sp_value_id");
            names.put(id, str(sp, "sp_name"));
            if (!values.containsKey(id)) own.put(vid, str(sp, "sp_value_name"));
            @SuppressWarnings("unchecked")
            Map<String, Object> v = (Map<String, Object>) values.computeIfAbsent(id, k -> new LinkedHashMap<String, Object>());
            v.put(vid, str(sp, "sp_value_name"));
            list.put(vid, str(g, "goods_id"));
        }
        if (!names.isEmpty()) {
            info.put("spec_name", names);
            info.put("spec_value", values);
            info.put("goods_spec", own);
        }
        Map<String, Object> row = new LinkedHashMap<>(s);
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put("distance", distance(row, r));
        datas.put("goods_info", info);
        datas.put("spec_image", new LinkedHashMap<>());
        if (!list.isEmpty()) datas.put("spec_list", list);
        Map<String, Object> re = msg("1", "");
        re.put("datas", datas);
        return re;
    }

    /** Comments newest first, with the writer's name and avatar; the stored message is read as comment_message. */
    List<Map<String, Object>> comments(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : sort(rows, "comment_id", true)) {
            Map<String, Object> row = author(c);
            row.putIfAbsent("comment_message", str(c, "message"));
            out.add(row);
        }
        return out;
    }

    /** A shop's comments are those on its goods. */
    Map<String, Object> storeComments(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : rows("comments")) {
            Map<String, Object> g = first("goods", "goods_id", str(c, "goods_id"));
            if (g != null && !r.get("store_id").isEmpty() && r.get("store_id").equals(g.get("store_id"))) rows.add(c);
        }
        return ok(page(r, comments(rows)));
    }

    /** fav_type 1 = a shop, 2 = goods; once per member. */
    Map<String, Object> addFavorite(Req r) {
        if (me(r) == null) return fail("请先登录");
        String type = r.get("fav_type"), id = r.get("fav_id");
        if (first(type.equals("1") ? "stores" : "goods", type.equals("1") ? "store_id" : "goods_id", type.equals("1") || type.equals("2") ? id : "") == null) {
            return fail("收藏的对象不存在");
        }
        for (Map<String, Object> f : where(where(rows("favorites"), "member_id", r.get("member_id")), "fav_type", type)) {
            if (id.equals(f.get("fav_id"))) return fail("已经收藏过了");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("favorites_id", nextId("favorites", "favorites_id"));
        f.put("member_id", r.get("member_id"));
        f.put("fav_id", id);
        f.put("fav_type", type);
        f.put("fav_time", now());
        rows("favorites").add(f);
        return msg("1", "收藏成功");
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
        return ok(posts(page(r, out)));
    }

    /** Praise toggles: SpecialFlag "1" added, "0" taken back. */
    Map<String, Object> praise(Req r) {
        Map<String, Object> post = first("infos", "information_id", r.get("information_id"));
        if (me(r) == null) return fail("请先登录");
        if (post == null) return fail("动态不存在");
        List<Map<String, Object>> praises = items(post.get("PraiseList"));
        post.put("PraiseList", praises);
        boolean had = praises.removeIf(p -> r.get("member_id").equals(p.get("member_id")));
        if (!had) praises.add(new LinkedHashMap<>(Map.of("info_id", str(post, "information_id"), "member_id", r.get("member_id"))));
        Map<String, Object> re = msg("1", had ? "取消点赞成功" : "点赞成功");
        re.put("SpecialFlag", had ? "0" : "1");
        return re;
    }

    /** Boo (not interested) toggles like a praise; BooCount counts them. */
    Map<String, Object> boo(Req r) {
        Map<String, Object> post = first("infos", "information_id", r.get("information_id"));
        if (me(r) == null) return fail("请先登录");
        if (post == null) return fail("动态不存在");
        List<Map<String, Object>> mine = where(where(rows("boos"), "information_id", str(post, "information_id")), "member_id", r.get("member_id"));
        if (mine.isEmpty()) rows("boos").add(new LinkedHashMap<>(Map.of("information_id", str(post, "information_id"), "member_id", r.get("member_id"))));
        else rows("boos").removeAll(mine);
        post.put("BooCount", String.valueOf(where(rows("boos"), "information_id", str(post, "information_id")).size()));
        Map<String, Object> re = msg("1", mine.isEmpty() ? "已踩" : "已取消");
        re.put("SpecialFlag", mine.isEmpty() ? "1" : "0");
        return re;
    }

    /** Moves points from the member to the post's author, and books it. */
    Map<String, Object> reward(Req r) {
        Map<String, Object> m = me(r), post = first("infos", "information_id", r.get("information_id"));
        if (m == null) return fail("请先登录");
        if (post == null) return fail("动态不存在");
        int points = toInt(r.get("points"), 0);
        if (points <= 0) return fail("请输入正确的打赏积分");
        if (str(m, "member_id").equals(str(post, "member_id"))) return fail("不能打赏自己");
        if (num(m, "member_points") < points) return fail("积分不足");
        Map<String, Object> to = first("members", "member_id", str(post, "member_id"));
        if (to == null) return fail("会员不存在");
        points(m, -points, "打赏" + or(str(to, "member_shortname"), str(to, "member_name")) + "的动态 -" + points + "微币");
        points(to, points, "收到" + or(str(m, "member_shortname"), str(m, "member_name")) + "的打赏 +" + points + "微币");
        return msg("1", "打赏成功");
    }

    /** A new post: the text and the pictures img1, img2 ... (URL-encoded Base64). */
    Map<String, Object> publish(Req r) {
        if (me(r) == null) return fail("请先登录");
        if (r.get("information_content").isEmpty()) return fail("请输入内容");
        Map<String, Object> post = newPost(r, r.get("information_content"));
        List<Map<String, Object>> images = new ArrayList<>();
        for (int i = 1; !r.get("img" + i).isEmpty(); i++) {
            String url = saveImage("info_" + post.get("information_id") + "_" + i, r.get("img" + i));
            if (url.isEmpty()) return fail("图片格式错误");
            images.add(new LinkedHashMap<>(Map.of("ap_cover", url)));
        }
        post.put("ImageList", images);
        return msg("1", "发表成功");
    }

    /** The member's space cover picture; get_member_info then gives its URL as theme_image. */
    Map<String, Object> themeImage(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        String url = saveImage("theme_" + str(m, "member_id") + "_" + random.nextInt(1000000), r.get("theme_image_base64"));
        if (url.isEmpty()) return fail("图片上传失败");
        m.put("theme_image", url);
        return msg("1", "修改成功");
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

    /** The accepted friendship row from id to friend, or null. */
    Map<String, Object> friendRow(String id, String friend) {
        for (Map<String, Object> f : friendRows(id)) {
            if (friend.equals(f.get("friend_id"))) return f;
        }
        return null;
    }

    /** Row of the friends table from id to friend, whatever its status, or null. */
    Map<String, Object> link(String id, String friend) {
        for (Map<String, Object> f : where(rows("friends"), "member_id", id)) {
            if (friend.equals(f.get("friend_id"))) return f;
        }
        return null;
    }

    Map<String, Object> newLink(String id, String friend) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", nextId("friends", "id"));
        f.put("member_id", id);
        f.put("friend_id", friend);
        f.put("remark_name", "");
        rows("friends").add(f);
        return f;
    }

    /** Members by name, nickname or phone; with no keyword, members of the city who are not yet friends. */
    Map<String, Object> members(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        String id = str(m, "member_id"), kw = r.get("Keyword");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : rows("members")) {
            String oid = str(o, "member_id");
            if (oid.equals(id)) continue;
            if (kw.isEmpty() ? friendRow(id, oid) == null && r.get("city_id").equals(parentOf("areas", "area_id", str(o, "area_id")))
                    : str(o, "member_name").contains(kw) || str(o, "member_shortname").contains(kw) || str(o, "member_phone").contains(kw)) {
                out.add(profile(o));
            }
        }
        return ok(page(r, out));
    }

    /** A pending request (status 0) from the member to friend_id; a declined one may be asked again. */
    Map<String, Object> requestFriend(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        String id = str(m, "member_id"), fid = r.get("friend_id");
        if (first("members", "member_id", fid) == null) return fail("会员不存在");
        if (fid.equals(id)) return fail("不能添加自己为好友");
        Map<String, Object> f = link(id, fid);
        if (f != null && "1".equals(f.get("status"))) return fail("对方已是您的好友");
        if (f != null && "0".equals(f.get("status"))) return fail("已发送过请求，请等待对方同意");
        if (f == null) f = newLink(id, fid);
        f.put("status", "0");
        return msg("1", "请求已发送");
    }

    /** The member answers friend_id's pending request: status 1 makes both friends, 2 declines. */
    Map<String, Object> answerRequest(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        String id = str(m, "member_id"), fid = r.get("friend_id"), status = r.get("status");
        if (!status.equals("1") && !status.equals("2")) return fail("状态错误");
        Map<String, Object> f = link(fid, id);
        if (f == null || !"0".equals(f.get("status"))) return fail("没有该好友请求");
        f.put("status", status);
        if (status.equals("2")) return msg("1", "已拒绝");
        Map<String, Object> back = link(id, fid);
        if (back == null) back = newLink(id, fid);
        back.put("status", "1");
        return msg("1", "添加成功");
    }

    /** Ends the friendship both ways. */
    Map<String, Object> deleteFriend(Req r) {
        if (me(r) == null) return fail("请先登录");
        String id = r.get("member_id"), fid = r.get("friend_id");
        if (friendRow(id, fid) == null) return fail("对方不是您的好友");
        rows("friends").remove(link(id, fid));
        rows("friends").remove(link(fid, id));
        return msg("1", "删除成功");
    }

    /** The member's remark for a friend; the friend sees it as my_remark_name. */
    Map<String, Object> remark(Req r) {
        if (me(r) == null) return fail("请先登录");
        Map<String, Object> f = friendRow(r.get("member_id"), r.get("friend_id"));
        if (f == null) return fail("对方不是您的好友");
        if (r.get("remark_name").isEmpty()) return fail("备注名称不能为空");
        f.put("remark_name", r.get("remark_name"));
        return msg("1", "设置成功");
    }

    /**
     * A chat message (form, or multipart with the picture in the file part "filename") from user_id to
     * to_user_id: kept in "messages", and handed to the push service for the account to_user_id as a
     * pass-through message whose custom content holds the keys the app reads.
     */
    Map<String, Object> sendMsg(Req r) {
        Map<String, Object> from = first("members", "member_id", r.get("user_id"));
        if (from == null) return fail("请先登录");
        if (first("members", "member_id", r.get("to_user_id")) == null) return fail("对方不存在");
        String type = r.get("filetype"), url = "";
        if (type.equals("2") || type.equals("3")) {
            byte[] file = r.files.get("filename");
            if (file == null) return fail("文件不能为空");
            String name = "chat_" + nextId("messages", "id") + (type.equals("2") ? ".jpg" : ".amr");
            files.put(name, file);
            url = url() + "/upload/" + name;
        } else if (!type.equals("1")) {
            return fail("消息类型错误");
        }
        Map<String, Object> push = new LinkedHashMap<>();
        for (String k : new String[] {"user_id", "to_user_id", "nick", "my_remark_name", "head_id", "message", "filetype"}) {
            push.put(k, r.get(k));
        }
        push.put("fileurl", url);
        String custom = GSON.toJson(push);
        Map<String, Object> row = new LinkedHashMap<>(push);
        row.put("id", nextId("messages", "id"));
        row.put("insert_time", now());
        rows("messages").add(row);
        XGPushManager.pushToAccount(r.get("to_user_id"), r.get("message"), custom);
        return msg("1", "发送成功");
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

    /** One task with who has received it (task_record). */
    Map<String, Object> taskDetail(Req r) {
        Map<String, Object> t = first("tasks", "id", r.get("task_id"));
        if (t == null) return fail("任务不存在");
        Map<String, Object> row = new LinkedHashMap<>(t);
        List<Map<String, Object>> record = new ArrayList<>();
        for (Map<String, Object> got : sort(where(rows("task_receives"), "task_id", str(t, "id")), "receive_id", true)) {
            Map<String, Object> m = first("members", "member_id", str(got, "member_id"));
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("member_shortname", m == null ? "" : or(str(m, "member_shortname"), str(m, "member_name")));
            o.put("receive_time", got.get("receive_time"));
            record.add(o);
        }
        row.put("task_record", record);
        return ok(List.of(row));
    }

    /** Once a member; not when ended or none left; takes one from remaining_num. */
    Map<String, Object> receiveTask(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        Map<String, Object> t = first("tasks", "id", r.get("task_id"));
        if (t == null) return fail("任务不存在");
        if (received(str(t, "id"), str(m, "member_id")) != null) return fail("您已领取过该任务");
        int left = toInt(str(t, "remaining_num"), 0);
        if ("3".equals(t.get("status")) || left <= 0) return fail("任务已结束");
        Map<String, Object> got = new LinkedHashMap<>();
        got.put("receive_id", nextId("task_receives", "receive_id"));
        got.put("task_id", str(t, "id"));
        got.put("member_id", str(m, "member_id"));
        got.put("receive_time", now());
        rows("task_receives").add(got);
        t.put("remaining_num", String.valueOf(left - 1));
        if (left == 1) t.put("status", "3");
        return msg("1", "领取成功");
    }

    Map<String, Object> received(String task, String member) {
        List<Map<String, Object>> got = where(where(rows("task_receives"), "task_id", task), "member_id", member);
        return got.isEmpty() ? null : got.get(0);
    }

    /** The tasks the member has received, newest first, with the valid clicks on the member's link and their money. */
    List<Map<String, Object>> myTasks(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> got : sort(where(rows("task_receives"), "member_id", r.get("member_id")), "receive_id", true)) {
            Map<String, Object> t = first("tasks", "id", str(got, "task_id"));
            if (t != null) out.add(earning(t, r.get("member_id")));
        }
        return out;
    }

    Map<String, Object> earning(Map<String, Object> t, String member) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : new String[] {"id", "the_title", "img", "task_type", "price"}) row.put(k, t.get(k));
        double total = 0;
        List<Map<String, Object>> clicks = new ArrayList<>();
        for (Map<String, Object> c : where(where(rows("task_clicks"), "task_id", str(t, "id")), "member_id", member)) {
            total += num(c, "price");
            clicks.add(Map.of("click_time", str(c, "click_time"), "price", str(c, "price")));
        }
        row.put("valid_num", String.valueOf(clicks.size()));
        row.put("total_money", String.format("%.2f", total));
        row.put("is_over", "3".equals(t.get("status")) ? "1" : "0");
        row.put("click_list", clicks);
        return row;
    }

    /** A friend opened the member's link of a task the member received: a click at the task's price, booked as task income. */
    void click(Map<String, Object> t, String member) {
        if (received(str(t, "id"), member) == null) return;
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("click_id", nextId("task_clicks", "click_id"));
        c.put("task_id", str(t, "id"));
        c.put("member_id", member);
        c.put("click_time", now());
        c.put("price", str(t, "price"));
        rows("task_clicks").add(c);
        Map<String, Object> in = new LinkedHashMap<>();
        in.put("income_id", nextId("incomes", "income_id"));
        in.put("member_id", member);
        in.put("money", str(t, "price"));
        in.put("pl_desc", str(t, "task_type") + "收益");
        in.put("pl_addtime", c.get("click_time"));
        in.put("pl_type", "task");
        rows("incomes").add(in);
    }

    static byte[] page(String title, String body) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** One received task of the member with the clicks on its link. */
    Map<String, Object> clickList(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        Map<String, Object> t = first("tasks", "id", r.get("task_id"));
        if (t == null || received(str(t, "id"), str(m, "member_id")) == null) return fail("您未领取该任务");
        return ok(List.of(earning(t, str(m, "member_id"))));
    }

    /** The member's income log, newest first; a start_time / end_time that is a date (yyyy-MM-dd) bounds it. */
    Map<String, Object> incomeList(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        String from = r.get("start_time"), to = r.get("end_time");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> in : sort(where(rows("incomes"), "member_id", str(m, "member_id")), "income_id", true)) {
            String day = str(in, "pl_addtime").substring(0, 10);
            if (from.matches("\\d{4}-\\d{2}-\\d{2}") && day.compareTo(from) < 0) continue;
            if (to.matches("\\d{4}-\\d{2}-\\d{2}") && day.compareTo(to) > 0) continue;
            out.add(in);
        }
        return ok(page(r, out));
    }

    static double sum(List<Map<String, Object>> rows, String key) {
        double all = 0;
        for (Map<String, Object> row : rows) all += num(row, key);
        return all;
    }

    /** Platform totals: all income earned, all cash applied for, the number of members. */
    Map<String, Object> amountTotal(Req r) {
        Map<String, Object> re = msg("1", "");
        re.put("all_money", String.format("%.2f", sum(rows("incomes"), "money")));
        re.put("all_cash", String.format("%.2f", sum(rows("cashes"), "money")));
        re.put("mumber_count", String.valueOf(rows("members").size()));
        return re;
    }

    /** Members by income since the start of this week (Monday) or month, highest first, top 10. */
    Map<String, Object> ranking(Req r) {
        String type = r.get("order_type");
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate since;
        if (type.equals("week")) since = today.with(java.time.DayOfWeek.MONDAY);
        else if (type.equals("month")) since = today.withDayOfMonth(1);
        else return fail("排行类型错误");
        Map<String, Double> income = new LinkedHashMap<>();
        for (Map<String, Object> in : rows("incomes")) {
            if (str(in, "pl_addtime").substring(0, 10).compareTo(since.toString()) >= 0) income.merge(str(in, "member_id"), num(in, "money"), Double::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Double> e : income.entrySet()) {
            Map<String, Object> m = first("members", "member_id", e.getKey());
            if (m == null) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("member_id", e.getKey());
            row.put("member_shortname", or(str(m, "member_shortname"), str(m, "member_name")));
            row.put("income", String.format("%.2f", e.getValue()));
            row.put("order_type", type);
            out.add(row);
        }
        out = sort(out, "income", true);
        return ok(out.subList(0, Math.min(10, out.size())));
    }

    /** What the member may still take out: all income less all cash applied for. */
    double balance(String member) {
        return sum(where(rows("incomes"), "member_id", member), "money") - sum(where(rows("cashes"), "member_id", member), "money");
    }

    /** The balance (member_cash), the minimum and its explanation, and the member's applications, newest first. */
    Map<String, Object> cashList(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        Map<String, Object> rule = rows("cash_rules").get(0);
        Map<String, Object> re = msg("1", "");
        re.put("member_cash", String.format("%.2f", balance(str(m, "member_id"))));
        re.put("min_cash", str(rule, "min_cash"));
        re.put("description", str(rule, "description"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : sort(where(rows("cashes"), "member_id", str(m, "member_id")), "id", true)) list.add(out(c));
        re.put("list_cash", list);
        return re;
    }

    /** An application under review, at least min_cash and at most the balance, which it lowers at once. */
    Map<String, Object> applyCash(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        double money;
        try {
            money = Double.parseDouble(r.get("money"));
        } catch (NumberFormatException e) {
            return fail("请输入正确的提现金额");
        }
        String min = str(rows("cash_rules").get(0), "min_cash");
        if (money < Double.parseDouble(min)) return fail("提现金额不能少于" + min + "元");
        if (money > balance(str(m, "member_id")) + 1e-9) return fail("您的可提现金额不足");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextId("cashes", "id"));
        c.put("member_id", str(m, "member_id"));
        c.put("money", String.format("%.2f", money));
        for (String f : new String[] {"phone", "true_name", "alipay_account"}) {
            if (r.get(f).isEmpty()) return fail("请填写完整信息");
            c.put(f, r.get(f));
        }
        c.put("insert_time", now());
        c.put("the_status", "正在审核");
        rows("cashes").add(c);
        return msg("1", "申请成功，请等待审核");
    }

    // ---------- promotions, shake, community ----------

    /** The goods of the city's hourly flash sales not yet over, soonest first; is_start once the hour has come. */
    Map<String, Object> flashSales(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        String now = now();
        for (Map<String, Object> f : sort(rows("flash_sales"), "id", false)) {
            Map<String, Object> g = first("goods", "goods_id", str(f, "goods_id"));
            Map<String, Object> s = g == null ? null : first("stores", "store_id", str(g, "store_id"));
            if (s == null || !r.get("city_id").equals(s.get("city_id")) || str(f, "end_time").compareTo(now) < 0) continue;
            Map<String, Object> row = new LinkedHashMap<>(f);
            for (String k : new String[] {"goods_id", "goods_name", "goods_image", "goods_price"}) row.put(k, g.get(k));
            row.put("store_name", s.get("store_name"));
            row.put("is_start", str(f, "start_time").compareTo(now) <= 0 ? "1" : "0");
            out.add(row);
        }
        out.sort(Comparator.comparing(row -> str(row, "start_time")));
        return ok(page(r, out));
    }

    /** The city's shop promotions running or to come, newest first, with the shop's address. */
    Map<String, Object> promotions(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : sort(rows("xianshi"), "xianshi_id", true)) {
            Map<String, Object> s = first("stores", "store_id", str(x, "store_id"));
            if (s == null || !r.get("city_id").equals(s.get("city_id")) || str(x, "end_time").compareTo(now()) < 0) continue;
            Map<String, Object> row = new LinkedHashMap<>(x);
            row.put("store_name", s.get("store_name"));
            row.put("store_address", s.get("store_address"));
            out.add(row);
        }
        return ok(page(r, out));
    }

    /** Activities newest first, with the organiser's name. */
    List<Map<String, Object>> actions(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : sort(rows, "id", true)) {
            Map<String, Object> row = author(a);
            row.put("ImageList", items(a.get("ImageList")));
            out.add(row);
        }
        return out;
    }

    /** Signs the member up once for an open activity; the sign-up counts and shows in comment_list. */
    Map<String, Object> joinAction(Req r) {
        if (me(r) == null) return fail("请先登录");
        Map<String, Object> a = first("huodong", "id", r.get("id"));
        if (a == null) return fail("活动不存在");
        if ("1".equals(a.get("is_over")) || str(a, "end_time").compareTo(now()) < 0) return fail("活动已结束");
        if (r.get("real_name").isEmpty() || r.get("phone").isEmpty()) return fail("请填写姓名和联系方式");
        if (!where(where(rows("huodong_joins"), "huodong_id", str(a, "id")), "member_id", r.get("member_id")).isEmpty()) return fail("您已报名该活动");
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", nextId("huodong_joins", "id"));
        j.put("huodong_id", str(a, "id"));
        j.put("member_id", r.get("member_id"));
        j.put("real_name", r.get("real_name"));
        j.put("phone", r.get("phone"));
        j.put("insert_time", now());
        rows("huodong_joins").add(j);
        a.put("join_people_num", String.valueOf(toInt(str(a, "join_people_num"), 0) + 1));
        return msg("1", "报名成功");
    }

    /** Keeps the member's shake; answers the others who shook in the last 30 seconds, nearest first. */
    Map<String, Object> shake(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        long now = System.currentTimeMillis();
        rows("shakes").removeIf(s -> str(m, "member_id").equals(s.get("member_id")));
        Map<String, Object> mine = new LinkedHashMap<>();
        mine.put("member_id", str(m, "member_id"));
        mine.put("longitude", r.get("longitude"));
        mine.put("latitude", r.get("latitude"));
        mine.put("time", String.valueOf(now));
        rows("shakes").add(mine);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : rows("shakes")) {
            Map<String, Object> other = first("members", "member_id", str(s, "member_id"));
            if (s == mine || other == null || now - (long) num(s, "time") > 30000) continue;
            Map<String, Object> row = profile(other);
            row.put("latitude", s.get("latitude"));
            row.put("longitude", s.get("longitude"));
            row.put("distance", distance(row, r));
            out.add(row);
        }
        if (out.isEmpty()) return fail("暂未搜索到同时摇的用户");
        out.sort(Comparator.comparingDouble(row -> meters(row, r)));
        return ok(out);
    }

    /** Red envelopes of the city's shops that are left and not yet taken by the member, in random order. */
    Map<String, Object> shakeBonus(Req r) {
        if (me(r) == null) return fail("请先登录");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : rows("bonus")) {
            Map<String, Object> s = first("stores", "store_id", str(b, "store_id"));
            if (s == null || !r.get("city_id").equals(s.get("city_id")) || num(b, "taken") >= num(b, "total")) continue;
            if (!where(where(rows("bonus_taken"), "bonus_id", str(b, "id")), "member_id", r.get("member_id")).isEmpty()) continue;
            Map<String, Object> row = new LinkedHashMap<>(b);
            row.put("store_name", s.get("store_name"));
            out.add(row);
        }
        if (out.isEmpty()) return fail("暂未搜索到红包信息");
        java.util.Collections.shuffle(out, random);
        return ok(out);
    }

    /** Takes red envelope id once: its money (in fen) goes to the member's 微币 and into the coin record. */
    Map<String, Object> takeBonus(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        Map<String, Object> b = first("bonus", "id", r.get("id"));
        if (b == null) return fail("红包不存在");
        if (!where(where(rows("bonus_taken"), "bonus_id", str(b, "id")), "member_id", str(m, "member_id")).isEmpty()) return fail("您已领取过该红包");
        if (num(b, "taken") >= num(b, "total")) return fail("红包已被领完");
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", nextId("bonus_taken", "id"));
        t.put("bonus_id", str(b, "id"));
        t.put("member_id", str(m, "member_id"));
        t.put("insert_time", now());
        rows("bonus_taken").add(t);
        b.put("taken", String.valueOf(toInt(str(b, "taken"), 0) + 1));
        double yuan = num(b, "money") / 100;
        Map<String, Object> s = first("stores", "store_id", str(b, "store_id"));
        points(m, yuan, "领取" + (s == null ? "" : str(s, "store_name")) + "的红包 +" + String.format("%.2f", yuan) + "微币");
        return msg("1", "领取成功");
    }

    /** One line of the member's coin record (information&op=reward_list). */
    void reward(String memberId, String text) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("id", nextId("rewards", "id"));
        w.put("member_id", memberId);
        w.put("reward_list", text);
        w.put("insert_time", now());
        rows("rewards").add(w);
    }

    /** Voucher kinds of the city's shops still valid, in stock and under the member's limit, in random order. */
    Map<String, Object> shakeVouchers(Req r) {
        if (me(r) == null) return fail("请先登录");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : rows("voucher_templates")) {
            Map<String, Object> s = first("stores", "store_id", str(t, "store_id"));
            if (s == null || !r.get("city_id").equals(s.get("city_id")) || voucherRefusal(t, r) != null) continue;
            Map<String, Object> row = new LinkedHashMap<>(t);
            row.put("store_name", s.get("store_name"));
            row.put("remaining_days", String.valueOf(daysLeft(str(t, "voucher_t_end_date"))));
            out.add(row);
        }
        if (out.isEmpty()) return fail("暂未搜索到优惠券信息");
        java.util.Collections.shuffle(out, random);
        return ok(out);
    }

    /** Why the member may not take a voucher of this kind, or null. */
    String voucherRefusal(Map<String, Object> t, Req r) {
        if (daysLeft(str(t, "voucher_t_end_date")) < 0) return "代金券已过期";
        if (num(t, "voucher_t_giveout") >= num(t, "voucher_t_total")) return "代金券已领完";
        int mine = where(where(rows("vouchers"), "voucher_t_id", str(t, "voucher_t_id")), "member_id", r.get("member_id")).size();
        return mine >= num(t, "voucher_t_eachlimit") ? "您已领取过该代金券" : null;
    }

    /** Gives the member one voucher of kind voucher_t_id; it is then among the member's vouchers. */
    Map<String, Object> takeVoucher(Req r) {
        if (me(r) == null) return fail("请先登录");
        Map<String, Object> t = first("voucher_templates", "voucher_t_id", r.get("voucher_t_id"));
        if (t == null) return fail("代金券不存在");
        String refusal = voucherRefusal(t, r);
        if (refusal != null) return fail(refusal);
        Map<String, Object> s = first("stores", "store_id", str(t, "store_id"));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("voucher_id", nextId("vouchers", "voucher_id"));
        v.put("voucher_t_id", str(t, "voucher_t_id"));
        v.put("member_id", r.get("member_id"));
        v.put("store_id", str(t, "store_id"));
        v.put("store_name", s == null ? "" : str(s, "store_name"));
        v.put("voucher_title", str(t, "voucher_t_title"));
        v.put("voucher_price", str(t, "voucher_t_price"));
        v.put("voucher_desc", str(t, "voucher_t_desc"));
        v.put("voucher_end_date", str(t, "voucher_t_end_date"));
        v.put("voucher_password", String.format("%010d", (long) (random.nextDouble() * 1e10)));
        v.put("insert_time", now());
        rows("vouchers").add(v);
        t.put("voucher_t_giveout", String.valueOf(toInt(str(t, "voucher_t_giveout"), 0) + 1));
        return msg("1", "领取成功");
    }

    /** Whole days from today to a "yyyy-MM-dd…" date, negative once past. */
    static long daysLeft(String date) {
        try {
            java.time.LocalDate end = java.time.LocalDate.parse(date.substring(0, 10));
            return java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), end);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Posts as the lists and details show them: author, and images, praises and comments always as arrays. */
    List<Map<String, Object>> posts(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : rows) {
            Map<String, Object> post = author(p);
            for (String k : new String[] {"ImageList", "PraiseList", "CommentList"}) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> it : items(p.get(k))) list.add(author(it));
                post.put(k, list);
            }
            post.putIfAbsent("BooCount", "0");
            out.add(post);
        }
        return out;
    }

    /** A page of these posts, newest first; Flag 0 when the page is empty. */
    Map<String, Object> somePosts(Req r, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = page(r, sort(rows, "information_id", true));
        return out.isEmpty() ? fail("暂无动态") : ok(posts(out));
    }

    /** Others' posts the member commented on, praised or forwarded. */
    Map<String, Object> participation(Req r) {
        if (me(r) == null) return fail("请先登录");
        String id = r.get("member_id");
        List<String> forwarded = new ArrayList<>();
        for (Map<String, Object> p : where(where(rows("infos"), "member_id", id), "is_zhuanfa", "1")) forwarded.add(str(p, "original_information_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : rows("infos")) {
            if (id.equals(p.get("member_id"))) continue;
            if (forwarded.contains(str(p, "information_id")) || !where(items(p.get("CommentList")), "member_id", id).isEmpty()
                    || !where(items(p.get("PraiseList")), "member_id", id).isEmpty()) out.add(p);
        }
        return somePosts(r, out);
    }

    /** IsCopy "0": a comment by the member on the post; "1": the member forwards the post as a post of their own. */
    Map<String, Object> addComment(Req r) {
        if (me(r) == null) return fail("请先登录");
        Map<String, Object> post = first("infos", "information_id", r.get("information_id"));
        if (post == null) return fail("帖子不存在");
        if (r.get("IsCopy").equals("1")) {
            Map<String, Object> copy = newPost(r, str(post, "information_content"));
            copy.put("is_zhuanfa", "1");
            copy.put("original_member_id", str(post, "member_id"));
            copy.put("original_information_id", str(post, "information_id"));
            copy.put("ImageList", new ArrayList<>(items(post.get("ImageList"))));
            return msg("1", "转发成功");
        }
        if (r.get("comment").isEmpty()) return fail("请填写评论内容");
        int max = 0;
        for (Map<String, Object> p : rows("infos")) for (Map<String, Object> c : items(p.get("CommentList"))) max = Math.max(max, toInt(str(c, "comment_id"), 0));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("comment_id", String.valueOf(max + 1));
        c.put("information_id", str(post, "information_id"));
        c.put("member_id", r.get("member_id"));
        c.put("comment", r.get("comment"));
        c.put("comment_status", "1");
        c.put("main_table_name", "information");
        c.put("insert_time", now());
        List<Map<String, Object>> comments = new ArrayList<>(items(post.get("CommentList")));
        comments.add(c);
        post.put("CommentList", comments);
        return msg("1", "评论成功");
    }

    /** A new post of the member (multipart: text, and the picture img1 when one was sent). */
    Map<String, Object> addInfo(Req r) {
        if (me(r) == null) return fail("请先登录");
        if (r.get("information_content").isEmpty()) return fail("请输入内容");
        Map<String, Object> post = newPost(r, r.get("information_content"));
        byte[] img = r.files.get("img1");
        if (img != null) {
            String name = "info_" + post.get("information_id") + ".jpg";
            files.put(name, img);
            post.put("ImageList", new ArrayList<>(List.of(new LinkedHashMap<>(Map.of("ap_cover", "{host}/upload/" + name)))));
        }
        return msg("1", "发布成功");
    }

    Map<String, Object> newPost(Req r, String content) {
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("information_id", nextId("infos", "information_id"));
        post.put("member_id", r.get("member_id"));
        post.put("city_id", r.get("city_id"));
        post.put("information_content", content);
        post.put("insert_time", now());
        post.put("is_zhuanfa", "0");
        post.put("original_member_id", "");
        post.put("information_status", "1");
        post.put("view_times", "0");
        post.put("BooCount", "0");
        post.put("ImageList", new ArrayList<>());
        post.put("PraiseList", new ArrayList<>());
        post.put("CommentList", new ArrayList<>());
        rows("infos").add(post);
        return post;
    }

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
        byte[] bytes = r.files.get("img");
        if (bytes == null || row == null) return;
        String name = kind + "_" + System.nanoTime() + ".jpg";
        files.put(name, bytes);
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

    /** Profile change: the fields sent non-empty (sign as sent); area_id also names area_name; a picture is kept. */
    Map<String, Object> updateMember(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        Map<String, Object> area = first("areas", "area_id", r.get("area_id"));
        if (!r.get("area_id").isEmpty() && area == null) return fail("地区不存在");
        for (String f : new String[] {"member_shortname", "member_sex", "friend_type"}) {
            if (!r.get(f).isEmpty()) m.put(f, r.get(f));
        }
        if (r.form.containsKey("member_sign")) m.put("member_sign", r.get("member_sign"));
        if (area != null) {
            m.put("area_id", str(area, "area_id"));
            m.put("area_name", str(area, "area_name"));
        }
        if (!r.get("member_avatar").isEmpty()) {
            String url = saveImage("avatar_" + m.get("member_id") + "_" + now().replaceAll("\\D", ""), r.get("member_avatar"));
            if (url.isEmpty()) return fail("头像格式错误");
            m.put("member_avatar", url);
        }
        return msg("1", "修改成功");
    }

    /** The member's only default address. */
    Map<String, Object> setDefaultAddress(Req r) {
        Map<String, Object> a = owned("addresses", "address_id", r);
        if (a == null) return fail("记录不存在");
        for (Map<String, Object> row : where(rows("addresses"), "member_id", r.get("member_id"))) row.put("is_default", "0");
        a.put("is_default", "1");
        return msg("1", "设置成功");
    }

    /** An unpaid order (state 10) of goods_list "goods_id|num[,...]" from one shop, with a pay_sn and a consumption code. */
    Map<String, Object> createOrder(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        Map<String, Object> addr = r.get("address_id").isEmpty() ? null : owned("addresses", "address_id", r);
        if (!r.get("address_id").isEmpty() && addr == null) return fail("收货地址不存在");
        String id = nextId("orders", "order_id");
        List<Map<String, Object>> lines = new ArrayList<>();
        double amount = 0;
        for (String item : r.get("goods_list").split(",")) {
            String[] gn = item.split("\\|");
            Map<String, Object> g = first("goods", "goods_id", gn[0].trim());
            int num = gn.length > 1 ? toInt(gn[1].trim(), 0) : 0;
            if (g == null) return fail("商品不存在");
            if (num < 1) return fail("购买数量错误");
            if (num > num(g, "goods_storage")) return fail("库存不足");
            if (!r.get("store_id").isEmpty() && !r.get("store_id").equals(g.get("store_id"))) return fail("商品不属于该店铺");
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("order_id", id);
            line.put("goods_id", str(g, "goods_id"));
            line.put("store_id", str(g, "store_id"));
            line.put("goods_name", str(g, "goods_name"));
            line.put("goods_image_url", str(g, "goods_image"));
            line.put("goods_num", String.valueOf(num));
            line.put("goods_price", str(g, "goods_price"));
            line.put("goods_pay_price", String.format("%.2f", num * num(g, "goods_price")));
            amount += num * num(g, "goods_price");
            lines.add(line);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("order_id", id);
        o.put("member_id", str(m, "member_id"));
        o.put("store_id", str(lines.get(0), "store_id"));
        o.put("order_state", "10");
        o.put("order_amount", String.format("%.2f", amount));
        o.put("pay_sn", now().replaceAll("\\D", "") + String.format("%04d", toInt(id, 0)));
        String code;
        do code = String.format("%08d", random.nextInt(100000000)); while (first("orders", "order_sn", code) != null);
        o.put("order_sn", code);
        o.put("address_id", addr == null ? "" : str(addr, "address_id"));
        o.put("phone", r.get("phone"));
        o.put("add_time", now());
        o.put("goods_score", "0");
        o.put("goods_list", lines);
        rows("orders").add(o);
        Map<String, Object> re = msg("1", "下单成功");
        re.put("pay_sn", o.get("pay_sn"));
        return re;
    }

    /** The member's orders, newest first; order_state picks one state. */
    Map<String, Object> orderList(Req r) {
        if (me(r) == null) return fail("请先登录");
        return ok(sort(filter(where(rows("orders"), "member_id", r.get("member_id")), r, "order_state"), "order_id", true));
    }

    /** One order with its shop, goods lines and delivery address. */
    Map<String, Object> orderDetail(Req r) {
        Map<String, Object> o = owned("orders", "order_id", r);
        if (o == null) return fail("订单不存在");
        Map<String, Object> row = new LinkedHashMap<>(o);
        Map<String, Object> s = first("stores", "store_id", str(o, "store_id"));
        for (String k : new String[] {"store_name", "store_tel", "store_address"}) row.put(k, s == null ? "" : str(s, k));
        Map<String, Object> a = first("addresses", "address_id", str(o, "address_id"));
        row.put("address_list", a == null ? List.of() : List.of(a));
        return ok(List.of(row));
    }

    /** The payment provider's notice: a paid order (its pay_sn, the amount it asked) becomes unconsumed (20). */
    Map<String, Object> payNotify(Req r) {
        Map<String, Object> o = first("orders", "pay_sn", r.get("out_trade_no"));
        if (o == null) return fail("订单不存在");
        if (!r.get("trade_status").equals("TRADE_SUCCESS")) return fail("未付款");
        if (Math.abs(toDouble(r.get("total_fee")) - num(o, "order_amount")) > 0.005) return fail("金额不符");
        if (o.get("order_state").equals("10")) {
            o.put("order_state", "20");
            o.put("payment_time", now());
        }
        return msg("1", "success");
    }

    /** 商家核销: the shop owner's paid, unconsumed order with that consumption code becomes consumed (40). */
    Map<String, Object> consumeOrder(Req r) {
        Map<String, Object> m = me(r), s = first("stores", "store_id", r.get("store_id"));
        if (m == null) return fail("请先登录");
        if (s == null || !str(m, "member_id").equals(s.get("member_id"))) return fail("您不是该店铺的店主");
        Map<String, Object> o = first("orders", "order_sn", r.get("order_sn"));
        if (o == null || !r.get("store_id").equals(o.get("store_id"))) return fail("消费密码错误");
        if (!o.get("order_state").equals("20")) return fail("该订单不能消费");
        o.put("order_state", "40");
        return msg("1", "消费成功");
    }

    /** A paid, unconsumed order with a reason and a name becomes a refund request (50). */
    Map<String, Object> applyRefund(Req r) {
        Map<String, Object> o = owned("orders", "order_id", r);
        if (o == null) return fail("订单不存在");
        if (!o.get("order_state").equals("20")) return fail("该订单不能退款");
        if (r.get("refund_cause").isEmpty() || r.get("buyer_true_name").isEmpty()) return fail("请填写退款原因和姓名");
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("refund_id", nextId("refunds", "refund_id"));
        f.put("order_id", str(o, "order_id"));
        f.put("member_id", str(o, "member_id"));
        f.put("refund_cause", r.get("refund_cause"));
        f.put("buyer_true_name", r.get("buyer_true_name"));
        f.put("refund_amount", str(o, "order_amount"));
        f.put("add_time", now());
        rows("refunds").add(f);
        o.put("order_state", "50");
        return msg("1", "退款申请已提交");
    }

    /** The steps of an order's refund so far. */
    Map<String, Object> refundSchedule(Req r) {
        Map<String, Object> o = owned("orders", "order_id", r);
        Map<String, Object> f = o == null ? null : first("refunds", "order_id", str(o, "order_id"));
        if (f == null) return fail("暂无退款记录");
        List<Map<String, Object>> steps = new ArrayList<>();
        steps.add(Map.of("schedule_title", "退款申请已提交", "schedule_desc", str(f, "add_time") + " " + str(f, "refund_cause"), "refund_amount", str(f, "refund_amount")));
        steps.add(Map.of("schedule_title", "等待商家处理", "schedule_desc", "退款金额" + str(f, "refund_amount") + "元将退回原支付账户", "refund_amount", str(f, "refund_amount")));
        return ok(steps);
    }

    /** The member's score and words for one goods of a consumed order; the order becomes commented (70). */
    Map<String, Object> gradeGoods(Req r) {
        Map<String, Object> o = owned("orders", "order_id", r);
        if (o == null) return fail("订单不存在");
        if (!o.get("order_state").equals("40") && !o.get("order_state").equals("60")) return fail("该订单不能评价");
        if (where(items(o.get("goods_list")), "goods_id", r.get("goods_id")).isEmpty()) return fail("订单中没有该商品");
        double score = toDouble(r.get("score"));
        if (score < 0 || score > 5) return fail("评分错误");
        if (r.get("message").isEmpty()) return fail("请填写评价内容");
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("evaluation_id", nextId("evaluations", "evaluation_id"));
        e.put("order_id", str(o, "order_id"));
        e.put("goods_id", r.get("goods_id"));
        e.put("member_id", str(o, "member_id"));
        e.put("score", r.get("score"));
        e.put("message", r.get("message"));
        e.put("insert_time", now());
        rows("evaluations").add(e);
        o.put("goods_score", r.get("score"));
        o.put("order_state", "70");
        return msg("1", "评价成功");
    }

    /** A number sent as text; -1 when it is none. */
    static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---------- collections, vouchers, points, suggestions, sharing ----------

    /** fav_type "1" is a shop (fav_id = store_id), "2" goods (fav_id = goods_id). */
    static String[] favTarget(String type) {
        return type.equals("1") ? new String[] {"stores", "store_id"} : new String[] {"goods", "goods_id"};
    }

    /** The member's favourites of one type, newest first, as the goods / shops they name (goods with their shop's name). */
    Map<String, Object> favorites(Req r) {
        if (me(r) == null) return fail("请先登录");
        String[] target = favTarget(r.get("fav_type"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : where(where(rows("favorites"), "member_id", r.get("member_id")), "fav_type", r.get("fav_type"))) {
            Map<String, Object> t = first(target[0], target[1], str(f, "fav_id"));
            if (t == null) continue;
            Map<String, Object> row = new LinkedHashMap<>(t);
            Map<String, Object> shop = first("stores", "store_id", str(t, "store_id"));
            if (shop != null) row.putIfAbsent("store_name", shop.get("store_name"));
            out.add(0, row);
        }
        return ok(page(r, out));
    }

    /** fav_id is a comma list of goods / store ids. */
    Map<String, Object> deleteFavorites(Req r) {
        if (me(r) == null) return fail("请先登录");
        List<String> ids = List.of(r.get("fav_id").split(","));
        boolean removed = rows("favorites").removeIf(f -> r.get("member_id").equals(f.get("member_id"))
                && r.get("fav_type").equals(f.get("fav_type")) && ids.contains(str(f, "fav_id")));
        return removed ? msg("1", "删除成功") : fail("请选择要删除的收藏");
    }

    /** The vouchers the member took, newest first, with the days left (negative once expired). */
    Map<String, Object> myVouchers(Req r) {
        if (me(r) == null) return fail("请先登录");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : sort(where(rows("vouchers"), "member_id", r.get("member_id")), "voucher_id", true)) {
            Map<String, Object> row = new LinkedHashMap<>(v);
            row.put("remaining_days", String.valueOf(daysLeft(str(v, "voucher_end_date"))));
            out.add(row);
        }
        return ok(page(r, out));
    }

    /** A PNG of the text's QR code. */
    static byte[] qr(String text) throws IOException {
        try {
            BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            for (int x = 0; x < bits.getWidth(); x++) {
                for (int y = 0; y < bits.getHeight(); y++) image.setRGB(x, y, bits.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    /** A gift for points: the member must have them and the gift must be in stock. */
    Map<String, Object> exchange(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        Map<String, Object> g = first("points_goods", "pgoods_id", r.get("pgoods_id"));
        if (g == null) return fail("礼品不存在");
        int need = toInt(str(g, "pgoods_points"), 0), left = toInt(str(g, "pgoods_storage"), 0);
        double have = num(m, "member_points");
        if (left < 1) return fail("礼品已兑完");
        if (have < need) return fail("微币不足，还差" + plain(need - have) + "微币");
        g.put("pgoods_storage", String.valueOf(left - 1));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("exchange_id", nextId("exchanges", "exchange_id"));
        row.put("member_id", str(m, "member_id"));
        row.put("pgoods_id", str(g, "pgoods_id"));
        row.put("phone", r.get("phone"));
        row.put("insert_time", now());
        rows("exchanges").add(row);
        points(m, -need, "兑换" + str(g, "pgoods_name") + " -" + need + "微币");
        return msg("1", "兑换成功，消耗" + need + "微币");
    }

    static final int SHARE_POINTS = 2;
    static final Map<String, String> SHARED = Map.of("goods", "商品", "store", "店铺", "p_xianshi_goods", "活动");

    /** A share of goods, a shop or an activity (type, id) earns points once a day each. */
    Map<String, Object> sharePoints(Req r) {
        Map<String, Object> m = me(r);
        if (m == null) return fail("请先登录");
        String what = SHARED.get(r.get("type"));
        if (what == null || r.get("id").isEmpty()) return fail("分享内容不存在");
        String why = "分享" + what + "#" + r.get("id") + " +" + SHARE_POINTS + "微币", today = now().substring(0, 10);
        for (Map<String, Object> l : where(rows("rewards"), "member_id", str(m, "member_id"))) {
            if (why.equals(l.get("reward_list")) && str(l, "insert_time").startsWith(today)) return fail("今天已分享过");
        }
        points(m, SHARE_POINTS, why);
        return msg("1", "分享成功，获得" + SHARE_POINTS + "微币");
    }

    /** Books points to a member and keeps the line in the coin record. */
    void points(Map<String, Object> m, double delta, String line) {
        m.put("member_points", plain(num(m, "member_points") + delta));
        reward(str(m, "member_id"), line);
    }

    /** 125.5, 20, 0.05: two places at most, no trailing zeros. */
    static String plain(double v) {
        return new java.math.BigDecimal(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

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

    /** One more than the highest id of kind; the four kinds of convenience post share one sequence (我的发布 tells its rows apart by id). */
    String nextId(String kind, String id) {
        boolean post = false;
        for (String[] k : POSTS) post |= k[0].equals(kind);
        int max = 0;
        for (String[] k : post ? POSTS : new String[][] {{kind, id}}) {
            for (Map<String, Object> row : rows(k[0])) max = Math.max(max, toInt(str(row, k[1]), 0));
        }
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
            } else if (path.startsWith("/qr/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", qr(path.substring(4, path.length() - 4)));
            } else if (path.startsWith("/apk/promotion/") && path.endsWith(".html")) {   // URLs' web pages, from the documents table
                Map<String, Object> doc = first("documents", "doc_code", path.substring(15, path.length() - 5));
                send(ex, doc == null ? 404 : 200, "text/html; charset=utf-8", doc == null ? new byte[0] : page(str(doc, "doc_title"), str(doc, "doc_content")));
            } else if (path.equals("/task/link.html")) {
                Req q = new Req();
                parseForm(ex.getRequestURI().getRawQuery(), q.form);
                Map<String, Object> t = first("tasks", "id", q.get("task_id"));
                if (t != null) click(t, q.get("member_id"));
                send(ex, t == null ? 404 : 200, "text/html; charset=utf-8", t == null ? new byte[0] : page(str(t, "the_title"), str(t, "share_txt")));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "image/png",
                        path.endsWith(".html") ? "<html><body>微城</body></html>".getBytes(StandardCharsets.UTF_8) : PNG);
            } else if (path.startsWith("/mobile") || path.equals("/XgPush/demo.php")) {   // the push relay is outside /mobile
                Req r = new Req();
                parseForm(ex.getRequestURI().getRawQuery(), r.form);
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/")) parseMultipart(body, type, r.form, r.files);
                else parseForm(new String(body, StandardCharsets.ISO_8859_1), r.form);
                session(ex, r);
                String op = r.get("op");
                Op step = ops.get(!path.startsWith("/mobile") ? path.substring(1) : op.isEmpty() ? r.get("act") : r.get("act") + "&op=" + op);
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
    static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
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
            if (head.contains("filename=\"")) files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            p.put(name.group(1), file.find() ? file.group(1)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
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
