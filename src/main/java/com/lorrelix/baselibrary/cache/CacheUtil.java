package com.lorrelix.baselibrary.cache;

import retrofit2.Call;

public class CacheUtil {

    public static <T> T loadWithCache(Call<T> call, ResponseCache<T> cache) {
        throw new UnsupportedOperationException("GAP");
    }
}
