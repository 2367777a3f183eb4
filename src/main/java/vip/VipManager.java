package vip;

import com.lorrelix.api.model.OrderInfoBean;
import com.lorrelix.baselibrary.utils.PrefsUtil;

/** VIP (subscription) state. */
public class VipManager {
    private static final VipManager INSTANCE = new VipManager();

    public static VipManager getInstance() {
        return INSTANCE;
    }

    /** Whether VIP skins and coins are offered at all: the task config's switch, off unless set. */
    public boolean isVip() {
        return PrefsUtil.getBoolean("vip_open", false);
    }

    /** Whether the user holds a paid subscription: an unexpired order recorded by the order refresh. */
    public boolean isVipUser() {
        OrderInfoBean.DataBean order = PrefsUtil.getObject("subsc_order_info", OrderInfoBean.DataBean.class);
        return order != null && order.getExpire_time() > System.currentTimeMillis();
    }
}
