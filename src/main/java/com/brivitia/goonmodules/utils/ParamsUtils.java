/*
 * Builds signed request parameters. requestTravel stamps the current time, signs apiKey, timestamp
 * and the data map with getMd5Signs, and returns a map holding apiKey, sign, timestamp and data.
 * Signing flattens the data into key=value pairs, sorts them, and ends each pair with &. It then
 * wraps the result as secret&pairs followed by secret and takes the upper-case MD5 hex digest.
 * getMd5Sign is a separate signer built on sortMapByKey, and it flattens lists of maps into keys
 * with > suffixes.
 */
package com.brivitia.goonmodules.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;

import com.google.gson.Gson;
import com.brivitia.goonmodules.model.ApiDataDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ParamsUtils {

    /**
     * 生成md5加密密码
     *
     * @param apiDataDTO
     * @param secret
     * @return
     */
    @SuppressWarnings("unchecked")
    private static String getMd5Sign(ApiDataDTO apiDataDTO, String secret) {
        // params always receives apiKey and timestamp, so it is never empty and sortMapByKey never
        // returns null for it.
        Map<String, Object> params = new HashMap<>();
        String md5SignStr = "";
        // The size of list later decides between the unsorted join and the key-sorted join.
        List<Object> list = new ArrayList<Object>();
        params.put("apiKey", apiDataDTO.getApiKey());
        params.put("timestamp", apiDataDTO.getTimestamp());
        if (CollectionUtil.isNotEmpty(apiDataDTO.getData())) {
            Map<String, Object> jsonObject = apiDataDTO.getData();
            Map<String, Object> newJson = new HashMap<>();
            if (jsonObject != null && jsonObject.size() > 0) {
                for (String key : jsonObject.keySet()) {
                    Object o = jsonObject.get(key);
                    if (o instanceof Map<?, ?>) {//是个对象
                        o = new HashMap<>();
                        newJson.putAll((Map<? extends String, ?>) o);
                    } else if (o instanceof List<?>) {//是个数组
                        //直接拿出来加密
                        List<?> jsonArray = (List<?>) o;
                        if (jsonArray != null && jsonArray.size() > 0) {
                            // Lists of maps are merged into one map, with the second element's
                            // keys suffixed > and the third's >>, so [{a:1},{a:2},{a:3}] gives
                            // a=1, a>=2 and a>>=3; the list's own key is dropped.
                            if (jsonArray.get(0) instanceof Map<?, ?>) {//选中为对象的数组，则循环下标加密
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    Map<String, Object> mMap = new HashMap<>();
                                    String mSymbol = ">";
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        if (i == 0) {
                                            mMap.putAll((Map<? extends String, ?>) jsonArray.get(i));
                                        } else {
                                            Map<String, Object> mMap2 = (Map<String, Object>) jsonArray.get(i);
                                            Set<Map.Entry<String, Object>> entrySet = mMap2.entrySet();
                                            for (Map.Entry<String, Object> entry : entrySet) {
                                                mMap.put(entry.getKey() + mSymbol, entry.getValue());
                                            }
                                            mSymbol += ">";
                                        }
                                    }
                                    newJson.putAll(mMap);
                                }
                                list = (List<Object>) o;
                            } else if (jsonArray.get(0) instanceof String) {//选中为字符的数组，则直接加密
                                // String lists are stored whole under their key and expanded later
                                // into one key=item pair per element.
                                newJson.put(key, o);
                            }
                        }
                    } else {
                        newJson.put(key, o);
                    }
                }
            }
            params.putAll(newJson);//填充
        }
        // With a list of more than one map, params are joined in HashMap iteration order; in every
        // other case keys are sorted first.
        if (list != null && list.size() > 1) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                md5SignStr = md5SignStr.concat(StrUtil.join("=", entry.getKey(), entry.getValue())).concat("&");
            }
            md5SignStr.replaceAll(">", md5SignStr);
        } else {
            Map<String, Object> sortMap = sortMapByKey(params);
            List<Map.Entry<String, Object>> infoIds = new ArrayList<Map.Entry<String, Object>>(sortMap.entrySet());
            for (Map.Entry<String, Object> entry : infoIds) {
                if (entry.getValue() instanceof List<?>) {
                    // A list is expanded only when its first item is a String, each item becoming
                    // key=item; any other list adds nothing.
                    if (((List<?>) entry.getValue()).get(0) instanceof String) {
                        List<String> mStringList = (List<String>) entry.getValue();
                        for (String mString : mStringList) {
                            md5SignStr = md5SignStr.concat(StrUtil.join("=", entry.getKey(), mString)).concat("&");
                        }
                    }
                } else {
                    md5SignStr = md5SignStr.concat(StrUtil.join("=", entry.getKey(), entry.getValue())).concat("&");
                }
            }
        }
        // StrUtil.join puts & between secret and the pairs, which already end in &, so secret s
        // with pairs a=1&b=2& becomes s&a=1&b=2&s.
        md5SignStr = StrUtil.join("&", secret, md5SignStr).concat(secret);
        // Hutool's md5 returns lowercase hex, which is upper-cased here.
        md5SignStr = SecureUtil.md5(md5SignStr).toUpperCase();
        return md5SignStr;
    }

    /**
     * 生成md5加密方式
     *
     * @param apiDataDTO
     * @param secret
     * @return
     */
    @SuppressWarnings("unchecked")
    private static String getMd5Signs(ApiDataDTO apiDataDTO, String secret) {
        StringBuilder md5SignStr = new StringBuilder();
        // Pairs are kept as whole key=value strings so that the final sort orders them by their
        // full text.
        List<String> list = new ArrayList<>();
        list.add("apiKey=" + apiDataDTO.getApiKey());
        list.add("timestamp=" + apiDataDTO.getTimestamp());
        if (CollectionUtil.isNotEmpty(apiDataDTO.getData())) {
            Map<String, Object> jsonObject = apiDataDTO.getData();
            if (jsonObject != null && jsonObject.size() > 0) {
                for (String key : jsonObject.keySet()) {
                    Object o = jsonObject.get(key);
                    // Nested map entries go in under their own keys without the parent key, and a
                    // value that is null or prints as empty text is skipped.
                    if (o instanceof Map<?, ?>) {
                        Map<String, Object> map = (Map<String, Object>) o;
                        for (String key1 : map.keySet()) {
                            if (map.get(key1) != null && !TextUtils.isEmpty(map.get(key1).toString()))
                                list.add(key1 + "=" + map.get(key1));
                        }
                    } else if (o instanceof List<?>) {
                        List<Object> jsonArray = (List<Object>) o;
                        // A list of strings or numbers repeats its key once per element, so
                        // ids=[1,2] gives ids=1 and ids=2; an empty list falls to the other branch
                        // and adds nothing.
                        if (!jsonArray.isEmpty() && (jsonArray.get(0) instanceof String || jsonArray.get(0) instanceof Number)) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                list.add(key + "=" + jsonArray.get(i));
                            }
                        } else {
                            if (jsonArray != null && jsonArray.size() > 0) {
                                // Here every element is treated as a map and its non-null entries
                                // are added under their own keys; unlike nested maps, empty-text
                                // values are kept.
                                for (Map<?, ?> map1 : (List<Map<?, ?>>) (List<?>) jsonArray) {
                                    for (Object key1 : map1.keySet()) {
                                        if (map1.get(key1) != null)
                                            list.add(key1 + "=" + map1.get(key1));
                                    }
                                }
                            }
                        }

                    } else {
                        // String concatenation turns a null top-level value into the text
                        // key=null.
                        list.add(key + "=" + jsonObject.get(key));
                    }
                }
            }
        }
        // The sort compares whole pairs by UTF-16 code unit, so a=1 comes before ab=2 because =
        // precedes b, while a1=x comes before a=y because 1 precedes =.
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                // StrUtil.join with a single element returns that element unchanged, and the &
                // appended after each pair means the last pair runs straight into the trailing
                // secret.
                md5SignStr.append(StrUtil.join("=", list.get(i))).append("&");
            }
        }
        // The digest input takes the form secret&pairs&secret, so secret s with pairs
        // apiKey=k&timestamp=t& gives s&apiKey=k&timestamp=t&s.
        String datas = StrUtil.join("&", secret, md5SignStr).concat(secret);
        Log.e("goon", "datas:" + md5SignStr);
        return SecureUtil.md5(datas).toUpperCase();
    }

    /**
     * map sort
     *
     * @param map
     * @return
     */
    private static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        // Returns null, not an empty map, for null or empty input, and the TreeMap orders keys
        // case-sensitively with uppercase before lowercase.
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, Object> sortMap = new TreeMap<String, Object>(new Comparator<String>() {
            @Override
            public int compare(String str1, String str2) {
                return str1.compareTo(str2);
            }
        });
        sortMap.putAll(map);
        return sortMap;
    }


    // 加密请求参数
    public static Map<String, Object> requestTravel(String _apiKey, String _secret, Map<String, Object> _data) {
        // If _data is null or empty, the signature covers only apiKey and timestamp.
        ApiDataDTO restPutDTO = new ApiDataDTO();
        // 生成timestamp
        restPutDTO.setApiKey(_apiKey);
        Date data = DateUtil.date();
        // The timestamp is text to the second, and this same string is both signed and sent, so
        // the two stay identical.
        String dateData = DateUtil.format(data, "yyyy-MM-dd HH:mm:ss");
        Date time = DateUtil.parse(dateData, "yyyy-MM-dd HH:mm:ss");
        String dataTime = time.getTime() + "";
        restPutDTO.setTimestamp(dateData);
        restPutDTO.setData(_data);
        // Signing has to run after apiKey, timestamp and data are set on the DTO, because
        // getMd5Signs reads all three from it.
        String sign = getMd5Signs(restPutDTO, _secret);
        restPutDTO.setSign(sign);
        Map<String, Object> params = new HashMap<>();
        params.put("apiKey", restPutDTO.getApiKey());
        params.put("sign", restPutDTO.getSign());
        params.put("timestamp", restPutDTO.getTimestamp());
        params.put("data", restPutDTO.getData());
        // The JSON built here is only logged; callers receive the map itself.
        Gson gson = new Gson();
        String json = gson.toJson(params);
        Log.e("goon", json);
        return params;
    }
}
