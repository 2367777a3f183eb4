/*
 * Reports the outcome of a dictionary update as one DictUpdate analytics event carrying the
 * dictionary size, the device network type and a language_name_version identifier.
 */
package stats;

import android.content.Context;

import com.lantarex.ime.exotic.dict.model.MoreDict;
import com.lorrelix.baselibrary.utils.EventBuilder;

import network.DeviceInfo;

/**
 * 词库更新监控
 */
public class DictUpdateStats {

    private static final String dictUpdateTag = "DictUpdate";

    private static final String networkSucc = "network_succ";
    private static final String networkFail = "network_fail";

    private static final String sizeSucc = "size_succ";
    private static final String sizeFail = "size_fail";

    private static final String fileSucc = "file_succ";
    private static final String fileFail = "file_fail";

    private static final String sendSucc = "send_succ";
    private static final String sendFail = "send_fail";

    /**
     * The outcome picks the _succ or _fail name for each key, so successes and failures are
     * counted under separate keys, along with an action of send_succ or send_fail. The file value
     * joins language, name and version with underscores; for example, en, main and 3 give
     * en_main_3.
     */
    public static void reportDictUpdate(Context context, MoreDict moreDict, boolean success) {
        String network = success ? networkSucc : networkFail;
        String size = success ? sizeSucc : sizeFail;
        String file = success ? fileSucc : fileFail;
        String action = success ? sendSucc : sendFail;

        new EventBuilder(context).setEventName(dictUpdateTag)
                .put(size, moreDict.getSize())
                .put(network, DeviceInfo.getNetworkType(context))
                .put(file, moreDict.getLanguage() + "_" + moreDict.getName() + "_" + moreDict.getVersion())
                .put("action", action).submit();
    }
}
