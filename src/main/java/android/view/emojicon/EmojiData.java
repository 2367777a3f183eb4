/*
 * Reads the emoji table from assets once and keeps two static maps: categories in file order, each
 * with its emoji list, and each emoji with its words. categories does the reading under a lock;
 * keywords triggers that read and then returns the second map.
 */
package android.view.emojicon;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The emoji table in assets/emoji/emoji.txt: "#category" lines, then "emoji keyword..." lines. */
public class EmojiData {
    private static Map<String, List<String>> categories;
    private static Map<String, String[]> keywords;

    public static synchronized Map<String, List<String>> categories(Context context) {
        // Loaded on the first call only; after that the same map is returned, even if the read
        // stopped part way, and the file is not read again.
        if (categories == null) {
            categories = new LinkedHashMap<>();
            keywords = new LinkedHashMap<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("emoji/emoji.txt"), StandardCharsets.UTF_8))) {
                List<String> current = null;
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.startsWith("#")) {
                        // For example, "#Faces" followed by "E grin smile" gives categories
                        // {Faces=[E]} and keywords {E=[E, grin, smile]}.
                        categories.put(line.substring(1), current = new ArrayList<>());
                    } else if (!line.isEmpty() && current != null) {
                        String[] parts = line.split(" ");
                        current.add(parts[0]);
                        // An emoji listed twice keeps only its last line's words here, while its
                        // category lists gain it each time.
                        keywords.put(parts[0], parts);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return categories;
    }

    /** Each emoji with its words (index 0 is the emoji itself). */
    public static Map<String, String[]> keywords(Context context) {
        categories(context);
        return keywords;
    }
}
