package com.lorrelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the feedback service: /api/feedback takes a user's text (device_id, content),
 * /api/feedback/reply is the support desk answering one of them (id, reply), and /api/get_reply gives a
 * device the replies it has not seen (those at or after t), with t the newest one's time.
 */
final class Feedback {
    private final List<JsonObject> items = new ArrayList<>();

    synchronized LocalServer.Answer feedback(LocalServer.Request request) {
        JsonObject answer = new JsonObject();
        if (request.path.endsWith("/reply")) {
            int id = Integer.parseInt(request.param("id", "-1"));
            boolean known = id >= 0 && id < items.size();
            if (known) {
                items.get(id).addProperty("reply", request.param("reply", ""));
                items.get(id).addProperty("t", System.currentTimeMillis());
            }
            answer.addProperty("success", known);
            return LocalServer.Answer.json(answer.toString());
        }
        JsonObject item = new JsonObject();
        item.addProperty("device_id", request.param("device_id", ""));
        item.addProperty("content", request.param("content", ""));
        items.add(item);
        answer.addProperty("success", true);
        answer.addProperty("id", items.size() - 1);
        return LocalServer.Answer.json(answer.toString());
    }

    synchronized LocalServer.Answer replies(LocalServer.Request request) {
        long since = Long.parseLong(request.param("t", "0"));
        long newest = since - 1;
        JsonArray data = new JsonArray();
        for (JsonObject item : items) {
            if (item.has("t") && item.get("t").getAsLong() >= since
                    && item.get("device_id").getAsString().equals(request.param("device_id", ""))) {
                data.add(item);
                newest = Math.max(newest, item.get("t").getAsLong());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("t", newest);
        answer.add("data", data);
        return LocalServer.Answer.json(answer.toString());
    }
}
