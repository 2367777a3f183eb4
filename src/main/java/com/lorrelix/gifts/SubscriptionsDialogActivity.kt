/*
 * Offers monthly and yearly subscriptions. A tap starts a PlayBilling purchase, and a returned
 * token goes to TaskAccountUtil.verifyPurchase. On success, the product is saved under
 * LAST_BUY_SUBS and the screen closes. A null token or a failed check shows the unpaid state with
 * a toast.
 */
package com.lorrelix.gifts

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import billing.PlayBilling
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.PrefsUtil
import com.lorrelix.baselibrary.utils.toast.ToastUtils
import com.lorrelix.softkeyboard.turkey.R
import expressevents.OrderChangeEvent
import org.greenrobot.eventbus.EventBus
import vip.VipManager

/** The subscription offer screen: a paid purchase is checked by the task server, then OrderChangeEvent is posted. */
class SubscriptionsDialogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscriptions_dialog)
        // For an existing VIP, only the state label changes; both purchase buttons stay active.
        if (VipManager.getInstance().isVipUser) findViewById<TextView>(R.id.subs_state).setText(R.string.subs_active)
        findViewById<TextView>(R.id.subs_month).setOnClickListener { subscribe("vip_month") }
        findViewById<TextView>(R.id.subs_year).setOnClickListener { subscribe("vip_year") }
    }

    private fun subscribe(product: String) {
        PlayBilling.purchase(this, product) { token ->
            if (token == null) {
                unpaid()
                return@purchase
            }
            TaskAccountUtil.getInstance().verifyPurchase(product, token, object : TaskAccountUtil.TaskCallBack {
                override fun onSuccess(data: Any?) {
                    // Saved before the event is posted, so a subscriber to OrderChangeEvent can
                    // read the latest product.
                    PrefsUtil.putString(BaseApp.instance, "LAST_BUY_SUBS", product)
                    EventBus.getDefault().post(OrderChangeEvent())
                    finish()
                }

                override fun onFailure() = unpaid()
            })
        }
    }

    private fun unpaid() {
        findViewById<TextView>(R.id.subs_state).setText(R.string.subs_unpaid)
        ToastUtils.show(BaseApp.instance, getString(R.string.subs_unpaid))
    }
}
