package render;

import android.content.Context;

public class GlRenderer implements Renderer {

    public GlRenderer(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void prepare(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
