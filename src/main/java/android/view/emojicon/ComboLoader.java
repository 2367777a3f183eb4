/*
 * App-supplied combo source; load answers through Callback with the combo list or a failure
 * message.
 */
package android.view.emojicon;

import android.view.emojicon.bean.ComboInfo;

import java.util.List;

public interface ComboLoader {

    void load(Callback callback);

    interface Callback {
        void onSuccess(List<ComboInfo> comboInfos);

        void onFailure(String message);
    }
}
