/*
 * Freshness comes from the cache file's modification time; Gson converts between the body and JSON
 * text using cache.getType().
 */
package com.lorrelix.baselibrary.cache;

import com.lorrelix.baselibrary.utils.GsonProvider;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import retrofit2.Call;
import retrofit2.Response;

/** Answers a call from a saved copy of its last response while that is fresh, else from the server. */
public class CacheUtil {

    public static <T> T loadWithCache(Call<T> call, ResponseCache<T> cache) throws IOException {
        // One file per URL, named by the hex of the URL's hashCode, under cacheDir/responses.
        File file = new File(cache.getContext().getCacheDir(), "responses/" + Integer.toHexString(call.request().url().toString().hashCode()));
        // Fresh means written less than expiredTime seconds ago; an expiredTime of 300 accepts
        // files up to 300000 ms old.
        if (cache.getUseCached() && file.isFile() && System.currentTimeMillis() - file.lastModified() < cache.getExpiredTime() * 1000L) {
            T cached = GsonProvider.getGson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), cache.getType());
            // A file that parses to null falls through to the network.
            if (cached != null) {
                return cached;
            }
        }
        Response<T> response = call.execute();
        // A failed status or missing body returns null and leaves any older file in place.
        T body = response.isSuccessful() ? response.body() : null;
        if (body != null && cache.getSaveCache()) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), GsonProvider.getGson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        return body;
    }
}
