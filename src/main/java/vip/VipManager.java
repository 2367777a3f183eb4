package vip;

import android.text.TextUtils;

import com.lorrelix.baselibrary.utils.PrefsUtil;

/** VIP (subscription) state. */
public class VipManager {
    private static final VipManager INSTANCE = new VipManager();

    public static VipManager getInstance() {
        return INSTANCE;
    }

    /** Whether VIP skins and coins are offered at all: a switch, off unless set. */
    public boolean isVip() {
        return PrefsUtil.getBoolean("vip_open", false);
    }

    /** Whether the user holds a paid subscription: an order recorded by the order refresh. */
    public boolean isVipUser() {
        return !TextUtils.isEmpty(PrefsUtil.getString("subsc_order_info", ""));
    }
}
