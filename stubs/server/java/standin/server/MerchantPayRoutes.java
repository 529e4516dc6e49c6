/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): a merchant shop's
 * pay-bill setting (门店买单), as its info page and its editor load it (ck.php/PushApi/check_order_item,
 * the shop's id as "id").
 *
 * Answers follow PaysBean: {code 200, info: {advert_pic}, discount, imgs: [{img}], imgs_env:
 * [{img}], role: [{id, role, sort}]}, the pictures as URLs on this server; code 201 when the shop
 * has none. Table pay_settings (shop_id, advert_pic, discount, imgs, imgs_env, role: texts).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
                imgs.add(obj("img", req.baseUrl() + i.getAsString()));
            }
            JsonArray env = new JsonArray();
            for (JsonElement i : setting.getAsJsonArray("imgs_env")) {
                env.add(obj("img", req.baseUrl() + i.getAsString()));
            }
            JsonArray roles = new JsonArray();
            for (JsonElement role : setting.getAsJsonArray("role")) {
                roles.add(obj("id", roles.size() + 1, "role", role.getAsString(), "sort", roles.size() + 1));
            }
            return obj("code", 200, "info", obj("advert_pic", req.baseUrl() + str(setting, "advert_pic")),
                    "discount", str(setting, "discount"), "imgs", imgs, "imgs_env", env, "role", roles);
        });
    }
}
