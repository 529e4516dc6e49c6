/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): the account
 * endpoints - SMS codes, log in by code or password, WeChat log in, register, forgotten and
 * changed password, phone binding, user info, log out, the update check with its package
 * download, and the new-user red packet.
 *
 * Answers follow the beans that read them: StatusBean/MessageBean {status, message};
 * UserInfoBean {status, code, message, token, qm_user}; UpdateUsersInfoBean {code, user_info};
 * LoginPwdBean {status, message, id}; UpdateBean {code, status, list}; HongBaoBean {code, money}.
 * A version's package (pict) is served as a file that is no package signed as the app, which the
 * app's check refuses: no build of a newer version can be had. User fields are strings
 * (the app reads most of them as strings and Gson reads "1" into an int field as well).
 * SMS codes have a purpose: "login", "findpwd" and "register" (app_code_ajax type 1/2/3) and
 * "bind" (mobile_code_ajax, for binding or changing the phone number).
 */
package standin.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import static standin.server.Reply.status;
import static standin.server.Store.str;

final class AccountRoutes implements StandInServer.Routes {
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.post("index.php/login/app_code_ajax.html", this::sendCode);
        r.post("index.php/login/mobile_code_ajax", req -> {
            String mobile = req.param("mobile").trim();
            return isMobile(mobile) ? sent(store.issueSms(mobile, "bind")) : status(203, "请输入正确的手机号");
        });
        r.post("index.php/login/verify_mobile_ajax.html", req -> {
            String mobile = req.param("mobile").trim();
            int code = mobile.isEmpty() ? 202 : !isMobile(mobile) ? 203 : byMobile(mobile) != null ? 201 : 200;
            String[] msg = {"可以注册", "手机号码已存在", "手机号码不能为空", "手机号码格式不正确"};
            return Reply.obj("code", code, "msg", msg[code - 200]);
        });
        r.post("index.php/login/app_login_ajax.html", this::login);
        r.post("index.php/login/app_wx_login.html", this::weChatLogin);
        r.post("index.php/login/ver_code.html", this::verifyCode);
        r.post("index.php/login/app_mobile_bind.html", this::bindPhone);
        r.post("index.php/login/app_findpwd_ajax.html", this::findPassword);
        r.post("index.php/login/app_findpwd_edit.html", this::resetPassword);
        r.post("index.php/login/app_changepwd_ajax.html", this::changePassword);
        r.post("index.php/login/up_user.html", req -> {
            JsonObject user = store.sessionUser(req);
            return user == null ? Reply.expired() : Reply.obj("code", 200, "msg", "ok", "user_info", profile(user));
        });
        r.post("index.php/Apppersonal/update_userinfo_ajax.html", this::updateUserInfo);
        r.post("index.php/login/app_logout", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) {
                return Reply.expired();
            }
            store.endSessions(str(user, "id"));
            return status(200, "退出成功");
        });
        r.post("index.php/Appcart/toUpdate", this::checkUpdate);
        r.get("apk/{name}", req -> {
            JsonObject version = store.find("versions", "pict", "apk/" + req.param("name"));
            return version == null ? Reply.json(404, Reply.obj("error", "not found"))
                    : new Reply(200, "application/vnd.android.package-archive",
                    ("stand-in: no package of version " + str(version, "title")).getBytes(StandardCharsets.UTF_8));
        });
        r.post("index.php/Appindex/is_first_into", this::newUserRedPacket);
    }

    /** type 1 log in, 2 forgotten password (needs an account), 3 register (needs none). */
    private Object sendCode(Req req) {
        String mobile = req.param("mobile").trim();
        if (!isMobile(mobile)) {
            return status(203, "请输入正确的手机号");
        }
        boolean exists = byMobile(mobile) != null;
        switch (req.param("type")) {
            case "1":
                return sent(store.issueSms(mobile, "login"));
            case "2":
                return exists ? sent(store.issueSms(mobile, "findpwd")) : status(204, "账号不存在");
            case "3":
                return exists ? status(205, "该用户已存在") : sent(store.issueSms(mobile, "register"));
            default:
                return status(201, "参数错误");
        }
    }

    private static JsonObject sent(String code) {
        return code == null ? status(202, "请稍等10分钟后再次获取") : status(200, "发送成功");
    }

    /** With a code: log in by SMS (a new number gets an account). Without: by password. */
    private Object login(Req req) {
        String mobile = req.param("mobile").trim();
        if (!isMobile(mobile)) {
            return status(203, "请输入正确的手机号");
        }
        JsonObject user = byMobile(mobile);
        if (req.has("code")) {
            if (!store.useSms(mobile, "login", req.param("code"))) {
                return status(201, "验证码错误");
            }
            if (user == null) {
                user = newUser(mobile, "");
            }
        } else if (user == null || !req.has("password") || !req.param("password").equals(str(user, "password"))) {
            return status(204, "账号或密码错误");
        }
        user.addProperty("mac", req.param("mac"));
        return loggedIn(user);
    }

    /**
     * After WeChat sign-in. The WeChat account (unionid, else openid) logs in its user; with a
     * "mobile" (the number just registered) it is bound to that account; an unknown WeChat
     * account without a mobile gets a new account without a phone number.
     */
    private Object weChatLogin(Req req) {
        String openid = req.param("openid");
        String unionid = req.param("unionid");
        String mobile = req.param("mobile").trim();
        if (openid.isEmpty()) {
            return status(201, "登录失败", "code", 201);
        }
        JsonObject bound = unionid.isEmpty() ? null : store.find("users", "unionid", unionid);
        if (bound == null) {
            bound = store.find("users", "openid", openid);
        }
        JsonObject user = bound;
        if (!mobile.isEmpty()) {
            user = byMobile(mobile);
            if (user == null) {
                return status(201, "登录失败", "code", 201);
            }
            if (bound != null ? bound != user : !str(user, "openid").isEmpty()) {
                return status(202, "微信号存在", "code", 202);
            }
        } else if (user == null) {
            user = newUser("", "");
        }
        user.addProperty("openid", openid);
        user.addProperty("unionid", unionid);
        fillIfEmpty(user, "user_name", req.param("nickname"));
        fillIfEmpty(user, "img_path", req.param("headimgurl"));
        if (str(user, "sex").equals("0") && (req.param("sex").equals("1") || req.param("sex").equals("2"))) {
            user.addProperty("sex", req.param("sex"));
        }
        user.addProperty("mac", req.param("mac"));
        return loggedIn(user);
    }

    /**
     * type 3: register (mobile, cypher = password, code). type 1: the code sent to the user's
     * current number, before changing it. type 2: the new number and its code; this changes the
     * number and ends the user's sessions.
     */
    private Object verifyCode(Req req) {
        String type = req.param("type");
        String mobile = req.param("mobile").trim();
        if (type.equals("3")) {
            if (!isMobile(mobile)) {
                return status(203, "请输入正确的手机号");
            }
            if (byMobile(mobile) != null) {
                return status(205, "该用户已存在");
            }
            if (!passwordFits(req.param("cypher"))) {
                return status(206, "请输入6-20包含字母与数字的组合");
            }
            if (!store.useSms(mobile, "register", req.param("code"))) {
                return status(201, "验证码错误");
            }
            JsonObject user = newUser(mobile, req.param("cypher"));
            return status(200, "注册成功", "user_id", str(user, "id"));
        }
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        String userId = str(user, "id");
        if (type.equals("1")) {
            if (!store.useSms(str(user, "mobile"), "bind", req.param("code"))) {
                return status(201, "验证码错误");
            }
            store.table("rebind_grants").add(Reply.obj("user_id", userId));
            return status(200, "验证成功");
        }
        if (!type.equals("2")) {
            return status(201, "参数错误");
        }
        if (store.find("rebind_grants", "user_id", userId) == null) {
            return status(201, "请先验证原手机号");
        }
        if (!isMobile(mobile)) {
            return status(203, "请输入正确的手机号");
        }
        if (byMobile(mobile) != null) {
            return status(205, "该手机号已被使用");
        }
        if (!store.useSms(mobile, "bind", req.param("code"))) {
            return status(201, "验证码错误");
        }
        store.table("rebind_grants").removeIf(g -> userId.equals(str(g, "user_id")));
        user.addProperty("mobile", mobile);
        store.endSessions(userId);
        return status(200, "绑定成功");
    }

    /** Gives an account without a number (WeChat) its number and a password. */
    private Object bindPhone(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        String mobile = req.param("mobile").trim();
        if (!isMobile(mobile)) {
            return status(203, "请输入正确的手机号");
        }
        JsonObject owner = byMobile(mobile);
        if (owner != null && owner != user) {
            return status(205, "该手机号已绑定其他账号");
        }
        if (!store.useSms(mobile, "bind", req.param("code"))) {
            return status(201, "验证码错误");
        }
        user.addProperty("mobile", mobile);
        if (req.has("password")) {
            user.addProperty("password", req.param("password"));
        }
        return status(200, "绑定成功");
    }

    /** Step 1 of a forgotten password: the code proves the number; the answer names the user. */
    private Object findPassword(Req req) {
        String mobile = req.param("mobile").trim();
        if (!isMobile(mobile)) {
            return status(203, "请输入正确的手机号");
        }
        JsonObject user = byMobile(mobile);
        if (user == null) {
            return status(204, "账号不存在");
        }
        if (!store.useSms(mobile, "findpwd", req.param("code"))) {
            return status(201, "验证码错误");
        }
        store.table("reset_grants").add(Reply.obj("user_id", str(user, "id"), "mobile", mobile));
        return status(200, "验证成功", "id", Integer.parseInt(str(user, "id")));
    }

    /** Step 2: the new password, for a user and number that passed step 1. */
    private Object resetPassword(Req req) {
        String userId = req.param("user_id");
        boolean granted = false;
        for (JsonObject g : store.where("reset_grants", "user_id", userId)) {
            granted |= str(g, "mobile").equals(req.param("mobile").trim());
        }
        if (!granted) {
            return status(201, "请先获取验证码");
        }
        if (!req.has("password")) {
            return status(206, "请输入新密码");
        }
        store.find("users", "id", userId).addProperty("password", req.param("password"));
        store.table("reset_grants").removeIf(g -> userId.equals(str(g, "user_id")));
        store.endSessions(userId);
        return status(200, "密码重置成功");
    }

    private Object changePassword(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        String old = req.param("old_password");
        String fresh = req.param("new_password");
        if (!old.equals(str(user, "password"))) {
            return status(201, "原密码错误");
        }
        if (fresh.isEmpty()) {
            return status(206, "请输入新密码");
        }
        if (fresh.equals(old)) {
            return status(207, "新密码不能和旧密码相同");
        }
        user.addProperty("password", fresh);
        store.endSessions(str(user, "id"));
        return status(200, "修改成功");
    }

    /** Changes the fields that are sent: sex (1 or 2), user_name, img_path. */
    private Object updateUserInfo(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        String sex = req.param("sex");
        if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) {
            return status(201, "性别错误");
        }
        if (req.has("user_name") && req.param("user_name").trim().isEmpty()) {
            return status(201, "请输入昵称");
        }
        for (String field : new String[]{"sex", "user_name", "img_path"}) {
            if (req.has(field)) {
                user.addProperty(field, req.param(field).trim());
            }
        }
        return status(200, "修改成功");
    }

    /**
     * Seed table "versions" (type, edition, title, content, size, pict, force). Status 1: the
     * sent edition is the newest; 2: a newer one exists; 3: a newer one is forced. pict, a path,
     * is answered as a URL on this server.
     */
    private Object checkUpdate(Req req) {
        int edition = req.intParam("edition", 0);
        String type = req.param("type", "1");
        JsonObject newest = null;
        boolean forced = false;
        for (JsonObject v : store.where("versions", "type", type)) {
            int e = Integer.parseInt(str(v, "edition"));
            if (e > edition) {
                forced |= str(v, "force").equals("1");
                if (newest == null || e > Integer.parseInt(str(newest, "edition"))) {
                    newest = v;
                }
            }
        }
        if (newest == null) {
            return Reply.obj("code", 200, "status", 1, "msg", "已是最新版本");
        }
        JsonObject list = Reply.copy(newest, "type", "force");
        list.addProperty("pict", req.baseUrl() + str(newest, "pict"));
        return Reply.obj("code", 200, "status", forced ? 3 : 2, "msg", "发现新版本", "list", list);
    }

    /**
     * An account made here (register, or the first log in of a new number or WeChat account) is a
     * new user: its first call gets the red packet of the setting "new_user_red_packet", added to
     * its balance; later calls and the seed users get code 201.
     */
    private Object newUserRedPacket(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        if (!str(user, "new_user").equals("1")) {
            return Reply.obj("code", 201, "msg", "不是新用户");
        }
        BigDecimal money = new BigDecimal(str(store.find("settings", "name", "new_user_red_packet"), "value"));
        user.addProperty("new_user", "0");
        user.addProperty("money", new BigDecimal(str(user, "money")).add(money).setScale(2).toPlainString());
        return Reply.obj("code", 200, "msg", "新人红包", "money", money.doubleValue());
    }

    // ---- helpers ----

    private JsonObject loggedIn(JsonObject user) {
        return status(200, "登录成功", "code", 200, "token", store.newToken(str(user, "id")),
                "qm_user", profile(user));
    }

    /** The user as qm_user / user_info: every stored field but the password. */
    private static JsonObject profile(JsonObject user) {
        return Reply.copy(user, "password");
    }

    private JsonObject byMobile(String mobile) {
        return mobile.isEmpty() ? null : store.find("users", "mobile", mobile);
    }

    private JsonObject newUser(String mobile, String password) {
        return store.insert("users", Reply.obj("mobile", mobile, "password", password, "user_name", "",
                "img_path", "", "sex", "0", "real_name", "", "openid", "", "unionid", "",
                "group_id", "1", "group_name", "普通会员", "is_pay", "0", "is_vip", "0", "end_time", "0",
                "exprie_status", "0", "renew_status", "0", "money", "0.00", "u_money", "0",
                "u_cash_money", "0.00", "save_money", "0.00", "coupon_count", "0", "is_debt", "0",
                "bank_id", "0", "mac", "", "new_user", "1"));
    }

    private static void fillIfEmpty(JsonObject user, String field, String value) {
        if (str(user, field).isEmpty() && !value.isEmpty()) {
            user.addProperty(field, value);
        }
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** As the register screen asks: 6 to 20 characters, letters and digits both. */
    private static boolean passwordFits(String password) {
        return password.matches("[A-Za-z0-9]{6,20}") && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
    }
}
