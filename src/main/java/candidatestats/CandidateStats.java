package candidatestats;

import android.content.Context;

public class CandidateStats {
    private static CandidateStats instance;

    public static synchronized CandidateStats getInstance(Context context) {
        if (instance == null) {
            instance = new CandidateStats();
        }
        return instance;
    }

    public void reportSwipe(String sessionId, String rawInput, String text, String source, float score, String from) {
        throw new UnsupportedOperationException("GAP");
    }

    public void reportTap(String sessionId, String rawInput, String text, String source, float score, String from) {
        throw new UnsupportedOperationException("GAP");
    }

    public void reportWord(String sessionId, String text, String source) {
        throw new UnsupportedOperationException("GAP");
    }

    public void reportEmoji(String sessionId, String emoji, boolean autoCorrected, String packageName) {
        throw new UnsupportedOperationException("GAP");
    }
}
