package com.renritor.renrenhudong.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The app's one Gson, for the server's answers and the cached screens' state.
 */
public class GsonUtil {
    private static GsonUtil instance;
    private Gson gson;

    public static synchronized GsonUtil getInstance() {
        if (instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    public synchronized Gson buildGson() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }
}
