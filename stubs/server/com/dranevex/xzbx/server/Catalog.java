package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The stand-in's catalogue data: catalog.json beside this class, read once from the work tree
 * (the tests and the start command run in the project's root). Each key holds one list.
 */
public class Catalog {
    static final String PATH = "stubs/server/com/dranevex/xzbx/server/catalog.json";
    private static JSONObject data;

    /** The list under the name, empty when the file has none. */
    public static synchronized JSONArray list(String name) {
        if (data == null) {
            try {
                data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(PATH)), StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                throw new IllegalStateException("catalog not readable: " + PATH, e);
            }
        }
        JSONArray list = data.getJSONArray(name);
        return list == null ? new JSONArray() : list;
    }
}
