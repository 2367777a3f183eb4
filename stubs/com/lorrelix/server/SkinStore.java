/*
 * Each request reads and parses skins.json again, so edits to it take effect on the next call, and
 * handle dispatches on the exact path. Paging counts from 1: page p of size n gives indices
 * (p-1)*n up to p*n-1, so page 2 of 5 gives indices 5 to 9, and a page below 1 gives nothing. A
 * skin is looked up by name across all categories in catalogue order, and the first match wins. An
 * unknown name answers result 1 with null data.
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
import java.util.Locale;

/**
 * Stands in for the skin store server: data/skins.json holds the categories (each with its skins),
 * the banner skin names, the list/banner ads and the keyboard test screen's ads; the skin zips are files under data/files/skins/.
 */
final class SkinStore {

    static LocalServer.Answer handle(LocalServer.Request request) throws IOException {
        switch (request.path) {
            case "/api/skin/get_categories/": return categories(request);
            case "/api/skin/get_category_skins/": return categorySkins(request);
            case "/api/skin/search/": return search(request);
            case "/api/skin/get_skin_by_name/": return skinByName(request);
            case "/api/skin/preview_ad/": return previewAds(request);
            default: return LocalServer.Answer.notFound();
        }
    }

    private static JsonObject catalogue(LocalServer.Request request) throws IOException {
        return JsonParser.parseString(Files.readString(new File(request.data, "skins.json").toPath(),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static int num(LocalServer.Request request, String name, int def) {
        return Integer.parseInt(request.param(name, String.valueOf(def)));
    }

    private static JsonArray page(JsonArray all, int page, int number) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * number; i >= 0 && i < all.size() && i < page * number; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonArray allSkins(JsonObject catalogue) {
        JsonArray skins = new JsonArray();
        for (JsonElement category : catalogue.getAsJsonArray("categories")) {
            skins.addAll(category.getAsJsonObject().getAsJsonArray("skins"));
        }
        return skins;
    }

    private static JsonObject skin(JsonObject catalogue, String name) {
        for (JsonElement skin : allSkins(catalogue)) {
            if (skin.getAsJsonObject().get("name").getAsString().equals(name)) {
                return skin.getAsJsonObject();
            }
        }
        return null;
    }

    private static LocalServer.Answer answer(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", data == null ? 1 : 0);
        answer.add("data", data);
        return LocalServer.Answer.json(answer.toString());
    }

    /** A page of categories, each with its first top_n skins; page 1 also carries the banners and ads. */
    private static LocalServer.Answer categories(LocalServer.Request request) throws IOException {
        JsonObject catalogue = catalogue(request);
        int pageNum = num(request, "page", 1);
        int topN = num(request, "top_n", 4);
        JsonArray categories = new JsonArray();
        JsonArray all = catalogue.getAsJsonArray("categories");
        for (JsonElement c : page(all, pageNum, num(request, "number", 5))) {
            JsonObject category = c.getAsJsonObject().deepCopy();
            category.add("top_skins", page(category.remove("skins").getAsJsonArray(), 1, topN));
            categories.add(category);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.addProperty("name", catalogue.get("name").getAsString());
        data.add("special_categories", new JsonArray());
        data.add("categories", categories);
        JsonArray banners = new JsonArray();
        if (pageNum == 1) {
            for (JsonElement name : catalogue.getAsJsonArray("banners")) {
                banners.add(skin(catalogue, name.getAsString()));
            }
        }
        data.add("banners", banners);
        data.add("ads", pageNum == 1 ? catalogue.getAsJsonArray("ads") : new JsonArray());
        return answer(data);
    }

    /** A page of one category's skins (every skin for an id no category has). */
    private static LocalServer.Answer categorySkins(LocalServer.Request request) throws IOException {
        JsonObject catalogue = catalogue(request);
        JsonArray skins = allSkins(catalogue);
        for (JsonElement category : catalogue.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("id").getAsString().equals(request.param("category_id", ""))) {
                skins = category.getAsJsonObject().getAsJsonArray("skins");
            }
        }
        JsonObject data = new JsonObject();
        data.add("skins", page(skins, num(request, "page", 1), num(request, "number", 20)));
        return answer(data);
    }

    /** A page of the skins whose name or title holds the query, ignoring case. */
    private static LocalServer.Answer search(LocalServer.Request request) throws IOException {
        String query = request.param("query", "").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement skin : allSkins(catalogue(request))) {
            JsonObject s = skin.getAsJsonObject();
            if (s.get("name").getAsString().toLowerCase(Locale.ROOT).contains(query)
                    || s.get("title").getAsString().toLowerCase(Locale.ROOT).contains(query)) {
                found.add(s);
            }
        }
        JsonObject data = new JsonObject();
        data.add("skins", page(found, num(request, "page", 1), num(request, "number", 20)));
        return answer(data);
    }

    /** The keyboard test screen's ads. */
    private static LocalServer.Answer previewAds(LocalServer.Request request) throws IOException {
        JsonObject data = new JsonObject();
        data.add("items", catalogue(request).getAsJsonArray("preview_ads"));
        return answer(data);
    }

    /** The newest entry of one skin. */
    private static LocalServer.Answer skinByName(LocalServer.Request request) throws IOException {
        JsonObject skin = skin(catalogue(request), request.param("skin_name", ""));
        JsonObject data = null;
        if (skin != null) {
            data = new JsonObject();
            data.add("skin", skin);
        }
        return answer(data);
    }
}
