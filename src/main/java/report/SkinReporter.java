/*
 * Sends one analytics event per skin-store action through EventBuilder, each with a fixed event
 * name and one key holding the given name.
 */
package report;

import android.content.Context;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.EventBuilder;

/** Skin store events: clicks on the home's links, categories, list items and selected skins. */
public class SkinReporter {
    /**
     * Unlike the other three, takes no context and builds the event from the application instance,
     * so callers need none at hand.
     */
    public static void reportClick(String name) {
        new EventBuilder(BaseApp.instance).setEventName("SkinHome").put("click", name).submit();
    }

    public static void reportCategory(Context context, String name) {
        new EventBuilder(context).setEventName("SkinCategory").put("category", name).submit();
    }

    public static void reportItemClick(Context context, String name) {
        new EventBuilder(context).setEventName("SkinItemClick").put("from", name).submit();
    }

    public static void reportSelect(Context context, String name) {
        new EventBuilder(context).setEventName("SkinSelect").put("skin", name).submit();
    }
}
