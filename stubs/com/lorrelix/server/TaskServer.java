/*
 * Each request rereads tasks.json, so edits to it apply at once, while accounts live only in
 * memory; an account exists only after an etoken call for its id, and any action other than etoken
 * and config fails with code 1 until then.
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
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the coin/task account server (host config, token, task config and list, finishing tasks,
 * coin exchange and its history, active/invite report, subscription orders). Tasks, prices, products and
 * starting coins come from data/task/tasks.json; each account's coins, finished tasks, exchanges and order are
 * kept for as long as this server runs. The signed X-CLI headers are not checked; the account is the
 * form field d's account_id.
 */
final class TaskServer {
    private final Map<String, JsonObject> accounts = new HashMap<>();

    /** /ime_user_sa_cfg.json: where the task endpoints live. */
    static LocalServer.Answer host(LocalServer.Request request) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("host", data(request).get("host"));
        return LocalServer.Answer.json(answer.toString());
    }

    synchronized LocalServer.Answer handle(LocalServer.Request request) throws IOException {
        JsonObject data = data(request);
        JsonObject d = JsonParser.parseString(request.param("d", "{}")).getAsJsonObject();
        JsonObject answer = new JsonObject();
        String action = request.path.substring(request.path.lastIndexOf('/') + 1);
        if (action.equals("etoken")) {
            // Without device_id a random id is made, so the new account can be reached only
            // through the returned account_id.
            String id = d.has("device_id") ? d.get("device_id").getAsString() : UUID.randomUUID().toString();
            account(data, id);
            answer.addProperty("etoken", UUID.randomUUID().toString());
            answer.addProperty("account_id", id);
            return ok(answer);
        }
        if (action.equals("config")) {
            answer.add("data", data.get("config"));
            return ok(answer);
        }
        JsonObject account = d.has("account_id") ? accounts.get(d.get("account_id").getAsString()) : null;
        if (account == null) {
            return fail(answer);
        }
        switch (action) {
            case "account": {
                JsonObject info = new JsonObject();
                info.add("account_id", d.get("account_id"));
                info.add("coins", account.get("coins"));
                answer.add("data", info);
                return ok(answer);
            }
            case "list": {
                JsonArray tasks = new JsonArray();
                for (JsonElement task : data.getAsJsonArray("tasks")) {
                    tasks.add(task(account, task.getAsJsonObject()));
                }
                JsonObject list = new JsonObject();
                list.add("tasks", tasks);
                answer.add("data", list);
                return ok(answer);
            }
            case "finish": {
                JsonObject task = find(data.getAsJsonArray("tasks"), d.has("task") ? d.get("task").getAsString() : "");
                if (task == null || !done(account, task)) {
                    return fail(answer);
                }
                answer.add("data", task(account, task));
                answer.add("coins", account.get("coins"));
                return ok(answer);
            }
            case "exchange": {
                String skin = d.has("skin") ? d.get("skin").getAsString() : "";
                JsonElement price = data.getAsJsonObject("prices").get(skin);
                int coins = account.get("coins").getAsInt();
                if (price == null || coins < price.getAsInt()) {
                    return fail(answer);
                }
                account.addProperty("coins", coins - price.getAsInt());
                JsonObject item = new JsonObject();
                item.addProperty("skin", skin);
                item.add("coins", price);
                item.addProperty("time", System.currentTimeMillis());
                account.getAsJsonArray("history").add(item);
                answer.add("coins", account.get("coins"));
                return ok(answer);
            }
            case "history":
                answer.add("data", account.get("history"));
                return ok(answer);
            case "active": {
                // The first report of an account credits its inviter's invite task.
                if (account.has("active")) {
                    return fail(answer);
                }
                account.addProperty("active", true);
                JsonObject inviter = d.has("inviter") ? accounts.get(d.get("inviter").getAsString()) : null;
                JsonObject invite = find(data.getAsJsonArray("tasks"), "invite");
                if (inviter != null && invite != null) {
                    // The inviter's credit obeys the invite task's times limit like any finish; a
                    // report with no matching inviter still marks the account active.
                    done(inviter, invite);
                }
                return ok(answer);
            }
            case "purchase": {
                String product = d.has("product") ? d.get("product").getAsString() : "";
                if (!data.getAsJsonArray("products").contains(d.get("product")) || !d.has("token")) {
                    return fail(answer);
                }
                JsonObject order = new JsonObject();
                order.addProperty("order_id", "GPA." + d.get("token").getAsString());
                order.addProperty("product", product);
                // Orders always last 30 days from the purchase time, 30 × 24 × 3600 × 1000 =
                // 2,592,000,000 ms; a new purchase replaces the account's order.
                order.addProperty("expire_time", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
                account.add("order", order);
                return ok(answer);
            }
            case "order":
                answer.add("data", account.get("order"));
                return ok(answer);
            default:
                return LocalServer.Answer.notFound();
        }
    }

    private static JsonObject data(LocalServer.Request request) throws IOException {
        return JsonParser.parseString(Files.readString(new File(request.data, "task/tasks.json").toPath(),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void account(JsonObject data, String id) {
        if (!accounts.containsKey(id)) {
            JsonObject account = new JsonObject();
            JsonElement start = data.getAsJsonObject("accounts").get(id);
            account.addProperty("coins", start == null ? 0 : start.getAsInt());
            account.add("done", new JsonObject());
            account.add("history", new JsonArray());
            accounts.put(id, account);
        }
    }

    private static JsonObject find(JsonArray tasks, String name) {
        for (JsonElement task : tasks) {
            if (task.getAsJsonObject().get("name").getAsString().equals(name)) {
                return task.getAsJsonObject();
            }
        }
        return null;
    }

    /** Counts one more doing of the task and pays its coin; false once done as many times as it allows. */
    private static boolean done(JsonObject account, JsonObject task) {
        String name = task.get("name").getAsString();
        JsonObject done = account.getAsJsonObject("done");
        int count = done.has(name) ? done.get(name).getAsInt() : 0;
        if (count >= task.get("times").getAsInt()) {
            return false;
        }
        done.addProperty(name, count + 1);
        account.addProperty("coins", account.get("coins").getAsInt() + task.get("coin").getAsInt());
        return true;
    }

    private static JsonObject task(JsonObject account, JsonObject task) {
        JsonObject copy = task.deepCopy();
        JsonElement count = account.getAsJsonObject("done").get(task.get("name").getAsString());
        copy.addProperty("done", count == null ? 0 : count.getAsInt());
        return copy;
    }

    private static LocalServer.Answer ok(JsonObject answer) {
        answer.addProperty("code", 0);
        return LocalServer.Answer.json(answer.toString());
    }

    private static LocalServer.Answer fail(JsonObject answer) {
        answer.addProperty("code", 1);
        return LocalServer.Answer.json(answer.toString());
    }
}
