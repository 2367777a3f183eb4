/*
 * A RelativeLayout row for one reward task that reads its icon, texts, coin count and award
 * multiplier from XML attributes, inflates its child layout and wires two click listeners. Callers
 * refresh the content through bind, which stores the values and redraws every child, or through
 * narrower setters that touch only the button. showFinished swaps the button for a finished image
 * and hides the multiplier badge.
 */
package com.lorrelix.gifts

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.lorrelix.ime.font.FontManager
import com.lorrelix.softkeyboard.turkey.R
import kotlinx.android.synthetic.main.view_item_vip_detail.view.*

class VipDetailListItem : RelativeLayout {

    /* listeners*/
    var buttonClickListener: (() -> Unit)? = null
    var finishClickListener: (() -> Unit)? = null

    /* raw datas */
    private var iconRes: Int = 0
    private var title: String? = ""
    private var buttonText: String? = ""
    private var desc: String? = ""
    private var coin: Int = 0
    private var awardTime: Int = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    // All three constructors funnel here, so attribute parsing and inflation run once whichever
    // constructor is used.
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val array = context.obtainStyledAttributes(attrs, com.lorrelix.softkeyboard.kazakhstan.R.styleable.VipDetailListItem, 0, 0)
        // Only attributes actually set in XML are visited, so unset fields keep their declared
        // defaults; for example, coin stays 0.
        for (i in 0 until array.indexCount) {
            /* positions of the attributes within the VipDetailListItem styleable */
            when (val index = array.getIndex(i)) {
                // The drawable fallback applies only when taskIcon is present but holds no
                // resource; if the attribute is absent, iconRes stays 0.
                R.styleable.VipDetailListItem_taskIcon -> this.iconRes = array.getResourceId(index, R.drawable.vip_task_gift)
                R.styleable.VipDetailListItem_taskTitle -> title = array.getString(index)
                R.styleable.VipDetailListItem_buttonText -> buttonText = array.getString(index)
                R.styleable.VipDetailListItem_desc -> desc = array.getString(index)
                R.styleable.VipDetailListItem_coin -> coin = array.getInt(index, 0)
                R.styleable.VipDetailListItem_awardTime -> awardTime = array.getInt(index, 0)
            }
        }
        array.recycle()
        // Attribute values are stored but not shown here, because bindViews runs only from bind,
        // and bind overwrites every field except iconRes.
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Inflating with attachToRoot false and then calling addView makes the layout a single
        // child of this view; the task_* lookups below need it added first.
        addView(LayoutInflater.from(context).inflate(R.layout.view_item_vip_detail, this, false))

        /* setup typeface*/
        task_name.typeface = FontManager.getInstance().getTypeface()
        task_detail.typeface = FontManager.getInstance().getTypeface()
        task_button.typeface = FontManager.getInstance().getTypeface()
        task_coin.typeface = FontManager.getInstance().getNumberTypeface()

        task_button.setOnClickListener { invokeButtonClick(it) }
        task_finish_image.setOnClickListener { invokeFinishClick(it) }
    }

    /* listener invokes*/

    private fun invokeButtonClick(view: View) {
        buttonClickListener?.invoke()
    }

    private fun invokeFinishClick(view: View) {
        finishClickListener?.invoke()
    }

    @SuppressLint("SetTextI18n")
    private fun bindViews() {
        task_name.text = title
        task_detail.text = desc
        task_button.text = buttonText
        // A coin of 25 renders as "+25".
        task_coin.text = "+$coin"
        task_icon.setImageResource(iconRes)

        // Zero or negative values hide the badge but keep its space, because INVISIBLE is used
        // rather than GONE.
        if (awardTime <= 0) {
            task_time_image.visibility = View.INVISIBLE
        } else {
            task_time_image.visibility = View.VISIBLE
            // Values above 3 leave the badge visible with whatever image it last held.
            when (awardTime) {
                1 -> {
                    task_time_image.setImageResource(R.drawable.task_time_x1)
                }
                2 -> {
                    task_time_image.setImageResource(R.drawable.task_time_x2)
                }
                3 -> {
                    task_time_image.setImageResource(R.drawable.task_time_x3)
                }
            }
        }
    }

    /*Non-Adapter bind*/
    fun bind(title: String, desc: String, coin: Int, button: String,awardTime: Int) {
        this.title = title
        this.desc = desc
        this.coin = coin
        this.buttonText = button
        this.awardTime = awardTime
        bindViews()
    }

    /*Non-Adapter bind*/
    fun setButtonBackground(resId: Int) {
        task_button.setBackgroundResource(resId)
    }

    /*Non-Adapter bind*/
    fun setButtonText(button: String) {
        this.buttonText = button
        task_button.text = buttonText
    }

    // Nothing reverts this: a later bind leaves the button hidden and the finish image shown,
    // though bindViews can make the time badge visible again.
    fun showFinished() {
        /* can't show award time icon after finished*/
        task_time_image.visibility = View.INVISIBLE

        /* hide button, show image instead*/
        task_button.visibility = View.INVISIBLE
        task_finish_image.visibility = View.VISIBLE
    }


}
