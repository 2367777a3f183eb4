package com.lorrelix.ime.statistics;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.EventBuilder;

public class SuggestionStats {

    /** One "SuggestionDelete" event per word swiped away, with its language and reason (1 offensive, 2 wrong). */
    public static void reportDelete(String word, String langCode, String type) {
        new EventBuilder(BaseApp.instance).setEventName("SuggestionDelete").put("word", word).put("lang", langCode)
                .put("type", type).submit();
    }
}
