/*
 * Stand-in for WeChat's sign-in web API (api.weixin.qq.com), which the app calls after the WeChat
 * SDK hands it an auth code (wxapi/WXEntryActivity); in test mode the app sends these calls here.
 * The auth code names the WeChat account: the openid of a row of the seed table "wechat", or any
 * other text, which makes a new WeChat account. sns/oauth2/access_token trades the code for an
 * access token; sns/userinfo gives the account's profile for a live token.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static standin.server.Store.str;

final class WeChatRoutes implements StandInServer.Routes {
    @Override
    public void register(Router r, Store store) {
        r.get("sns/oauth2/access_token", req -> {
            String code = req.param("code").trim();
            if (code.isEmpty() || !req.param("grant_type").equals("authorization_code")) {
                return Reply.obj("errcode", 40029, "errmsg", "invalid code");
            }
            JsonObject account = store.find("wechat", "openid", code);
            if (account == null) {
                int n = store.table("wechat").size() + 1;
                account = Reply.obj("openid", "o_" + code, "unionid", "u_" + code, "nickname", "微信用户" + n,
                        "sex", 0, "province", "", "city", "", "country", "中国", "headimgurl", "");
                store.table("wechat").add(account);
            }
            String token = store.randomHex(16);
            store.table("wechat_tokens").add(Reply.obj("access_token", token, "openid", str(account, "openid")));
            return Reply.obj("access_token", token, "expires_in", 7200, "refresh_token", store.randomHex(16),
                    "openid", str(account, "openid"), "scope", "snsapi_userinfo", "unionid", str(account, "unionid"));
        });
        r.get("sns/userinfo", req -> {
            JsonObject token = store.find("wechat_tokens", "access_token", req.param("access_token"));
            if (token == null || !str(token, "openid").equals(req.param("openid"))) {
                return Reply.obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
            }
            JsonObject profile = Reply.copy(store.find("wechat", "openid", req.param("openid")));
            profile.add("privilege", new JsonArray());
            return profile;
        });
    }
}
