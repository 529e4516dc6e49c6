/*
 * Stand-in for the Tencent Map web service that the place pickers call (ws/place/v1/search and
 * ws/geocoder/v1; in test mode the app sends them to this server). The places are the
 * restaurants and the merchants' shops of the seeds, with their coordinates; nothing is canned.
 *
 * Answers follow the app's beans: POIBean {status 0, data: [POI]} for a search, TcentPoiBean
 * {status 0, result: {address, pois: [POI]}} for the places around a point; POI is {title,
 * address, location {lat, lng}, ad_info {province, city, district, adcode}}.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.server.Reply.obj;
import static standin.server.Store.str;

final class MapRoutes implements StandInServer.Routes {
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        // keyword, boundary "region(CITY,0)", page_size, page_index, location "lat,lng" (the nearest first)
        r.get("ws/place/v1/search", req -> {
            String keyword = req.param("keyword").trim();
            String city = req.param("boundary").replaceAll("^region\\(([^,]*),.*$", "$1").replace("市", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : places()) {
                boolean inCity = city.isEmpty() || city.equals(str(p.getAsJsonObject("ad_info"), "city").replace("市", ""));
                if (inCity && (str(p, "title").contains(keyword) || str(p, "address").contains(keyword))) {
                    found.add(p);
                }
            }
            double[] at = point(req.param("location"));
            if (at != null) {
                found.sort(Comparator.comparingDouble(p -> distance(at, p)));
            }
            return obj("status", 0, "message", "query ok", "count", found.size(),
                    "data", Reply.array(Reply.page(found, req.intParam("page_index", 1), req.intParam("page_size", 10))));
        });
        // location "lat,lng", get_poi 1: the places within 1 km, nearest first, 20 a page
        // (the page is the last poi_options, "page_index=N")
        r.get("ws/geocoder/v1", req -> {
            double[] at = point(req.param("location"));
            if (at == null) {
                return obj("status", 310, "message", "请求参数信息有误");
            }
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject p : places()) {
                if (distance(at, p) <= 1000) {
                    near.add(p);
                }
            }
            near.sort(Comparator.comparingDouble(p -> distance(at, p)));
            String option = req.param("poi_options");
            int page = option.startsWith("page_index=") ? Math.max(1, Integer.parseInt(option.substring(11))) : 1;
            JsonArray pois = Reply.array(Reply.page(near, page, 20));
            return obj("status", 0, "message", "query ok", "result",
                    obj("address", near.isEmpty() ? "" : str(near.get(0), "address"), "pois", pois));
        });
    }

    /** The restaurants and the shops as POIs. */
    private List<JsonObject> places() {
        List<JsonObject> places = new ArrayList<>();
        for (JsonObject r : store.table("restaurants")) {
            places.add(poi(str(r, "name"), str(r, "address"), r.get("latitude").getAsDouble(), r.get("longitude").getAsDouble(),
                    str(r, "cityName"), str(r, "areaName")));
        }
        for (JsonObject s : store.table("shops")) {
            places.add(poi(str(s, "name"), str(s, "address"), s.get("lat").getAsDouble(), s.get("lng").getAsDouble(),
                    str(s, "city"), str(s, "district")));
        }
        return places;
    }

    private JsonObject poi(String title, String address, double lat, double lng, String city, String district) {
        JsonObject c = store.find("cities", "name", city);
        return obj("title", title, "address", address, "location", obj("lat", lat, "lng", lng),
                "ad_info", obj("province", str(c, "province"), "city", city, "district", district, "adcode", str(c, "adcode")));
    }

    private static double[] point(String latLng) {
        String[] parts = latLng.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Metres between a point and a place (equirectangular; the places are near each other). */
    static double distance(double[] at, JsonObject place) {
        JsonObject loc = place.getAsJsonObject("location");
        double lat = loc.get("lat").getAsDouble(), lng = loc.get("lng").getAsDouble();
        double x = Math.toRadians(lng - at[1]) * Math.cos(Math.toRadians((lat + at[0]) / 2));
        double y = Math.toRadians(lat - at[0]);
        return Math.sqrt(x * x + y * y) * 6371000;
    }
}
