package vip;

/** VIP (subscription) state. */
public class VipManager {
    private static final VipManager INSTANCE = new VipManager();

    public static VipManager getInstance() {
        return INSTANCE;
    }

    /** Whether VIP skins and coins are offered at all. */
    public boolean isVip() {
        throw new UnsupportedOperationException("GAP");
    }

    /** Whether the user holds a paid subscription. */
    public boolean isVipUser() {
        throw new UnsupportedOperationException("GAP");
    }
}
