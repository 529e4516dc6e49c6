/*
 * Splits a Chinese postal address into province, city, county, town and village with one
 * named-group regex, and each method returns one part, or "" when nothing matches. Each call
 * compiles its pattern, stores the trimmed groups of every find() hit in a LinkedHashMap and reads
 * the first map. Optional groups that took no part are stored as "". The methods share no state,
 * so asking for several parts runs the regex once per call.
 */
package com.renritor.renrenhudong.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressUtil {
    /**
     * 获取 联系人地址 省
     */
    public static String getProvince(String address) {
        // For single-line input the trailing .* runs to the end, so the loop adds one map.
        // Matching starts at index 0, so a leading label such as "地址:" ends up inside the province
        // group.
        List<Map<String, String>> areaMapList = new ArrayList<>();
        Map<String, String> areaMap;
        // Province and city are required; county and town are optional. Trace "浙江省杭州市西湖区文三路":
        // [^省]+省 takes "浙江省", [^市]+市 takes "杭州市", county .+区 takes "西湖区", town matches nothing and
        // village gets "文三路". A class such as [^自治州] excludes each listed character on its own,
        // not the whole word.
        String regex = "(?<province>[^省]+省|.+自治区)(?<city>[^自治州]+自治州|[^市]+市|[^盟]+盟|[^地区]+地区|.+区划)(?<county>[^市]+市|[^县]+县|[^旗]+旗|.+区)?(?<town>[^区]+区|.+镇)?(?<village>.*)";
        Matcher m = Pattern.compile(regex).matcher(address);
        while (m.find()) {
            areaMap = new LinkedHashMap<>();
            areaMap.put("province", m.group("province") == null ? "" : m.group("province").trim());
            areaMap.put("city", m.group("city") == null ? "" : m.group("city").trim());
            areaMap.put("county", m.group("county") == null ? "" : m.group("county").trim());
            areaMap.put("town", m.group("town") == null ? "" : m.group("town").trim());
            areaMap.put("village", m.group("village") == null ? "" : m.group("village").trim());
            areaMapList.add(areaMap);
        }
        if (areaMapList.size() > 0) {
            Map<String, String> lastAreaMap = areaMapList.get(0);
            return lastAreaMap.get("province");
        } else {
            return "";
        }
    }

    /**
     * 获取 联系人地址 市
     */
    public static String getCity(String address) {
        List<Map<String, String>> areaMapList = new ArrayList<>();
        Map<String, String> maps;
        String regex = "(?<province>[^省]+省|.+自治区)(?<city>[^自治州]+自治州|[^市]+市|[^盟]+盟|[^地区]+地区|.+区划)(?<county>[^市]+市|[^县]+县|[^旗]+旗|.+区)?(?<town>[^区]+区|.+镇)?(?<village>.*)";
        Matcher m = Pattern.compile(regex).matcher(address);
        while (m.find()) {
            maps = new LinkedHashMap<>();
            maps.put("province", m.group("province") == null ? "" : m.group("province").trim());
            maps.put("city", m.group("city") == null ? "" : m.group("city").trim());
            maps.put("county", m.group("county") == null ? "" : m.group("county").trim());
            maps.put("town", m.group("town") == null ? "" : m.group("town").trim());
            maps.put("village", m.group("village") == null ? "" : m.group("village").trim());
            areaMapList.add(maps);
        }
        if (areaMapList.size() > 0) {
            Map<String, String> lastAreaMap = areaMapList.get(0);
            return lastAreaMap.get("city");
        } else {
            return "";
        }
    }

    /**
     * 获取 联系人地址 区
     */
    public static String getCounty(String address) {
        List<Map<String, String>> areaMapList = new ArrayList<>();
        Map<String, String> maps;
        // Differs from the other two patterns only in the lazy county branch .+?区, which stops at
        // the first 区. For the rest "西湖区文三园区", greedy .+区 would take all of it; here county is
        // "西湖区" and town [^区]+区 gets "文三园区".
        String regex = "(?<province>[^省]+省|.+自治区)(?<city>[^自治州]+自治州|[^市]+市|[^盟]+盟|[^地区]+地区|.+区划)(?<county>[^市]+市|[^县]+县|[^旗]+旗|.+?区)?(?<town>[^区]+区|.+镇)?(?<village>.*)";
        Matcher m = Pattern.compile(regex).matcher(address);
        while (m.find()) {
            maps = new LinkedHashMap<>();
            maps.put("province", m.group("province") == null ? "" : m.group("province").trim());
            maps.put("city", m.group("city") == null ? "" : m.group("city").trim());
            maps.put("county", m.group("county") == null ? "" : m.group("county").trim());
            maps.put("town", m.group("town") == null ? "" : m.group("town").trim());
            maps.put("village", m.group("village") == null ? "" : m.group("village").trim());
            areaMapList.add(maps);
        }
        if (areaMapList.size() > 0) {
            Map<String, String> lastAreaMap = areaMapList.get(0);
            return lastAreaMap.get("county");
        } else {
            return "";
        }
    }
}
