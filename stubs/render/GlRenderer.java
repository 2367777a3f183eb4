// Stand-in for the GL renderer library (not served): a renderer that draws nothing.
package render;

import android.content.Context;

public class GlRenderer implements Renderer {

    public GlRenderer(Context context) {
    }

    public static void prepare(Context context) {
    }
}
