/*
 * Builds and submits "CandidateSelect" analytics events through EventBuilder, one per chosen
 * candidate, from a lazily made singleton. Each report method starts from the shared session,
 * input, text and source fields and adds its own extras before submit.
 */
package candidatestats;

import android.content.Context;

import com.lorrelix.baselibrary.utils.EventBuilder;

public class CandidateStats {
    private static CandidateStats instance;
    private final Context context;

    private CandidateStats(Context context) {
        this.context = context;
    }

    public static synchronized CandidateStats getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the kind of context the first caller passes does
            // not matter.
            instance = new CandidateStats(context.getApplicationContext());
        }
        return instance;
    }

    /** One "CandidateSelect" event per pick, with how the word was entered and where it came from. */
    private EventBuilder event(String sessionId, String input, String text, String source) {
        return new EventBuilder(context).setEventName("CandidateSelect").put("session", sessionId).put("input", input)
                .put("text", text).put("source", source);
    }

    public void reportSwipe(String sessionId, String rawInput, String text, String source, float score, String from) {
        // The score goes out as its float string, for example 0.75f as "0.75".
        event(sessionId, "swipe", text, source).put("raw", rawInput).put("score", String.valueOf(score)).put("from", from)
                .submit();
    }

    public void reportTap(String sessionId, String rawInput, String text, String source, float score, String from) {
        event(sessionId, "tap", text, source).put("raw", rawInput).put("score", String.valueOf(score)).put("from", from)
                .submit();
    }

    public void reportWord(String sessionId, String text, String source) {
        event(sessionId, "word", text, source).submit();
    }

    public void reportEmoji(String sessionId, String emoji, boolean autoCorrected, String packageName) {
        // Emoji picks use "emoji" as both input and source; the flag goes out as "true" or
        // "false".
        event(sessionId, "emoji", emoji, "emoji").put("autoCorrected", String.valueOf(autoCorrected))
                .put("package", packageName).submit();
    }
}
