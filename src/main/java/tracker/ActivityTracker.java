package tracker;

import android.app.Activity;

import com.lorrelix.baselibrary.utils.EventBuilder;

/** Counts screen views: each resumed activity is reported under its class name. */
public class ActivityTracker {

    public static void onResume(Activity activity) {
        new EventBuilder(activity).setEventName("PageView").put("page", activity.getClass().getSimpleName()).submit();
    }
}
