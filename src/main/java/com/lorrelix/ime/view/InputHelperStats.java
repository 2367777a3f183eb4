/*
 * Sends analytics events named InputHelper, one each for showing, clicking or closing the helper
 * row. Each event carries the helper type as a string under that action's key, and a click also
 * carries the picked text.
 */
package com.lorrelix.ime.view;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.EventBuilder;

/** Analytics of the input helper row. */
public class InputHelperStats {
    public static void reportShow(int type) {
        new EventBuilder(BaseApp.instance).setEventName("InputHelper").put("show", "" + type).submit();
    }

    public static void reportClick(String text, int type) {
        new EventBuilder(BaseApp.instance).setEventName("InputHelper").put("click", "" + type).put("text", text).submit();
    }

    public static void reportClose(int type) {
        new EventBuilder(BaseApp.instance).setEventName("InputHelper").put("close", "" + type).submit();
    }
}
