/*
 * versions.json is reread per request; an unknown appkey gives result 1 with no data.
 */
package com.lorrelix.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the version server (/api/app/get_version/): data/versions.json maps each appkey to
 * its newest release; has_new tells whether that release is newer than cur_vercode.
 */
final class Versions {

    static LocalServer.Answer version(LocalServer.Request request) throws IOException {
        JsonObject releases = JsonParser.parseString(Files.readString(new File(request.data, "versions.json").toPath(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        JsonObject release = releases.getAsJsonObject(request.param("appkey", ""));
        if (release == null) {
            answer.addProperty("result", 1);
            return LocalServer.Answer.json(answer.toString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("has_new", release.get("vercode").getAsInt() > Integer.parseInt(request.param("cur_vercode", "0")));
        release.addProperty("new_vercode", release.get("vercode").getAsInt());
        data.add("ver_info", release);
        answer.addProperty("result", 0);
        answer.add("data", data);
        return LocalServer.Answer.json(answer.toString());
    }
}
