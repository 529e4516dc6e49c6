/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): a merchant shop's
 * pay-bill setting (门店买单), as its info page and its editor load it (ck.php/PushApi/check_order_item,
 * the shop's id as "id"), and as the editor saves it: check_order for a shop without one,
 * check_order_edit for a shop that has one (both with the shop's id), which send it (back) to the
 * platform's review (publish_wait 1; it is listed among the shop's items, MerchantRoutes).
 *
 * Answers follow PaysBean: {code 200, info: {advert_pic}, discount, imgs: [{img}], imgs_env:
 * [{img}], role: [{id, role, sort}]}, the pictures as URLs (seed pictures are paths on this
 * server); code 201 when the shop has none. The saves answer BaseBean: {code, data: the error text}.
 * Table pay_settings (id, shop_id, name, publish_wait, advert_pic, discount, imgs, imgs_env, role:
 * texts).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static standin.server.Reply.obj;
import static standin.server.Store.str;

final class MerchantPayRoutes implements StandInServer.Routes {

    @Override
    public void register(Router r, Store store) {
        r.get("ck.php/PushApi/check_order_item", req -> {
            JsonObject setting = store.find("pay_settings", "shop_id", req.param("id"));
            if (setting == null) {
                return obj("code", 201, "msg", "该门店还没有买单设置");
            }
            JsonArray imgs = new JsonArray();
            for (JsonElement i : setting.getAsJsonArray("imgs")) {
                imgs.add(obj("img", MerchantRoutes.url(i.getAsString(), req)));
            }
            JsonArray env = new JsonArray();
            for (JsonElement i : setting.getAsJsonArray("imgs_env")) {
                env.add(obj("img", MerchantRoutes.url(i.getAsString(), req)));
            }
            JsonArray roles = new JsonArray();
            for (JsonElement role : setting.getAsJsonArray("role")) {
                roles.add(obj("id", roles.size() + 1, "role", role.getAsString(), "sort", roles.size() + 1));
            }
            return obj("code", 200, "info", obj("advert_pic", MerchantRoutes.url(str(setting, "advert_pic"), req)),
                    "discount", str(setting, "discount"), "imgs", imgs, "imgs_env", env, "role", roles);
        });
        r.get("ck.php/PushApi/check_order", req -> {
            if (store.find("shops", "id", req.param("id")) == null || store.find("pay_settings", "shop_id", req.param("id")) != null) {
                return obj("code", 201, "data", "该门店已有买单设置");
            }
            return save(store, null, req);
        });
        r.get("ck.php/PushApi/check_order_edit", req -> {
            JsonObject setting = store.find("pay_settings", "shop_id", req.param("id"));
            return setting == null ? obj("code", 201, "data", "该门店还没有买单设置") : save(store, setting, req);
        });
    }

    /**
     * Saves the setting (a new one when null, stored only once the checks pass); without a discount
     * sent, it keeps its own or takes the shop's.
     */
    private static JsonObject save(Store store, JsonObject setting, Req req) {
        String discountText = req.param("discount").matches("[0-9.]+") ? req.param("discount")
                : setting != null && setting.has("discount") ? str(setting, "discount") : str(store.find("shops", "id", req.param("id")), "discount");
        double discount = MallRoutes.parse(discountText);
        if (req.param("first").isEmpty() || req.param("gallery").isEmpty() || req.param("env").isEmpty()) {
            return obj("code", 201, "data", "请上传主图、菜品图和环境图");
        }
        if (discount < 1 || discount > 9.5) {
            return obj("code", 201, "data", "门店买单折扣需大于1并且小于9.5折");
        }
        if (setting == null) {
            setting = store.insert("pay_settings", obj("shop_id", req.param("id")));
        }
        JsonArray roles = new JsonArray();
        for (JsonElement rule : JsonParser.parseString(req.param("role", "[]")).getAsJsonArray()) {
            roles.add(str(rule.getAsJsonObject(), "role"));
        }
        setting.addProperty("name", req.param("name"));
        setting.addProperty("advert_pic", req.param("first"));
        setting.addProperty("discount", discountText);
        setting.add("imgs", pictures(req.param("gallery")));
        setting.add("imgs_env", pictures(req.param("env")));
        setting.add("role", roles);
        setting.addProperty("publish_wait", 1);
        setting.addProperty("add_time", System.currentTimeMillis() / 1000);
        return obj("code", 200, "msg", "提交成功");
    }

    private static JsonArray pictures(String joined) {
        JsonArray list = new JsonArray();
        for (String url : joined.split(",")) {
            list.add(url.trim());
        }
        return list;
    }
}
