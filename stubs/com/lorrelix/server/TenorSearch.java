package com.lorrelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Stands in for the Tenor GIF search API (/v1/search?q=&limit=&pos=): the GIFs listed in data/tenor.json
 * ({id, tags, file}) whose tags start with every typed word, paged by pos and limit, each with its file's
 * URL and size as "tinygif".
 */
final class TenorSearch {

    static LocalServer.Answer search(LocalServer.Request request) throws IOException {
        JsonArray all = JsonParser.parseString(Files.readString(new File(request.data, "tenor.json").toPath(),
                StandardCharsets.UTF_8)).getAsJsonArray();
        String[] words = request.param("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        int pos = Integer.parseInt(request.param("pos", "0"));
        int limit = Integer.parseInt(request.param("limit", "20"));
        JsonArray results = new JsonArray();
        int matched = 0;
        for (JsonElement e : all) {
            JsonObject item = e.getAsJsonObject();
            // Results keep the order of tenor.json, not the relevance order the Tenor search API
            // returns.
            if (matches(item.getAsJsonArray("tags"), words) && matched++ >= pos && results.size() < limit) {
                results.add(result(request, item));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("next", pos + results.size() < matched ? String.valueOf(pos + results.size()) : "");
        return LocalServer.Answer.json(answer.toString());
    }

    private static boolean matches(JsonArray tags, String[] words) {
        for (String word : words) {
            boolean found = false;
            for (JsonElement tag : tags) {
                found |= tag.getAsString().startsWith(word);
            }
            if (!found || word.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject result(LocalServer.Request request, JsonObject item) throws IOException {
        String file = item.get("file").getAsString();
        JsonArray dims = new JsonArray();
        // A GIF's logical screen width and height: little-endian shorts at bytes 6 and 8.
        try (RandomAccessFile gif = new RandomAccessFile(new File(request.data, "files/" + file), "r")) {
            byte[] head = new byte[10];
            gif.readFully(head);
            dims.add((head[6] & 0xff) | (head[7] & 0xff) << 8);
            dims.add((head[8] & 0xff) | (head[9] & 0xff) << 8);
        }
        // Tenor's own media formats also carry preview and size fields; this tinygif object has
        // only url and dims.
        JsonObject tiny = new JsonObject();
        tiny.addProperty("url", "https://media.tenor.example/files/" + file);
        tiny.add("dims", dims);
        JsonObject media = new JsonObject();
        media.add("tinygif", tiny);
        JsonArray mediaList = new JsonArray();
        mediaList.add(media);
        JsonObject result = new JsonObject();
        result.addProperty("id", item.get("id").getAsString());
        result.add("media", mediaList);
        return result;
    }
}
