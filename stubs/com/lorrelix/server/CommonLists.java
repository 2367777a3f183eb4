/*
 * Both handlers read the topic's array afresh on each request and keep the items whose fields
 * equal every entry of where. They count all matches as total and return at most limit of them,
 * starting at the offset-th match.
 */
package com.lorrelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stands in for the common-list server (/api/list/get/): each topic is a JSON array in
 * data/lists/&lt;topic&gt;.json, filtered by the "where" object's fields and paged by offset and limit.
 */
final class CommonLists {

    static LocalServer.Answer list(LocalServer.Request request) throws IOException {
        return page(request, request.param("topic", ""));
    }

    /** The emoji combo list, which the app asks for at the API's base URL. */
    static LocalServer.Answer combos(LocalServer.Request request) throws IOException {
        return page(request, "combo");
    }

    private static LocalServer.Answer page(LocalServer.Request request, String topic) throws IOException {
        File file = new File(request.data, "lists/" + topic + ".json");
        if (!file.isFile()) {
            return LocalServer.Answer.notFound();
        }
        JsonArray all = JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8)).getAsJsonArray();
        JsonObject where = JsonParser.parseString(request.param("where", "{}")).getAsJsonObject();
        int offset = Integer.parseInt(request.param("offset", "0"));
        int limit = Integer.parseInt(request.param("limit", "20"));
        JsonArray items = new JsonArray();
        int matched = 0;
        for (JsonElement item : all) {
            if (matches(item.getAsJsonObject(), where) && matched++ >= offset && items.size() < limit) {
                items.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("total", matched);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        answer.add("data", data);
        return LocalServer.Answer.json(answer.toString());
    }

    private static boolean matches(JsonObject item, JsonObject where) {
        for (Map.Entry<String, JsonElement> e : where.entrySet()) {
            if (!e.getValue().equals(item.get(e.getKey()))) {
                return false;
            }
        }
        return true;
    }
}
