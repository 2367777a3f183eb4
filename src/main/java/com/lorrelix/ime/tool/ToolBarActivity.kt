/*
 * Lets the user choose which keyboard toolbar items are shown and in what order, with a live
 * preview drawn over the current skin's backgrounds. The list comes from ToolbarViewModel.
 * Toggling an item or dragging it to a new place marks the model as changed and pushes
 * model.toolbarList() to the candidate preview. Saving goes through the model, reports analytics
 * events and may hide the translate or font-helper panels on the running keyboard. Reset restores
 * the model's list, and leaving with unsaved changes asks whether to save or quit.
 */
package com.lorrelix.ime.tool

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.lorrelix.api.model.ToolbarInfo
import com.lorrelix.areatype.widget.ProgressDialogBuilder
import com.lorrelix.baselibrary.base.BaseActivity
import com.lorrelix.baselibrary.utils.EventBuilder
import com.lorrelix.baselibrary.utils.ResourceUtils
import com.lorrelix.baselibrary.utils.toast.ToastUtils
import com.lorrelix.common.util.applyBackground
import com.lorrelix.ime.SoftKeyboard
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager
import com.lorrelix.softkeyboard.turkey.R
import com.lorrelix.softkeyboard.view.SimpleItemDragListener
import com.lorrelix.sound.SoundManager
import com.lorrelix.util.ListItemDecoration
import kotlinx.android.synthetic.main.activity_tools_bar.*

class ToolBarActivity : BaseActivity() {
    // Starts empty; onCreate fills it with the model's list.
    private val adapter = Adapter()

    // Hands dragListener to the adapter in setupDragSort; the getter runs only when called, so it
    // is fine that dragListener is declared below it.
    val listener: SimpleItemDragListener
        get() = dragListener

    private val dragListener = object : SimpleItemDragListener() {
        override fun onItemDragEnd(holder: RecyclerView.ViewHolder, pos: Int) {
            // A drag that ends where it began leaves the changed flag and the preview as they
            // were.
            if (hasMoved()) {
                model.setChanged(true)
                candidate.setToolbarItems(model.toolbarList())
            }
            // drag_place is shown only while a row is being dragged, from onItemDragStart until
            // here.
            holder.itemView.findViewById<View>(R.id.drag_place).visibility = View.GONE
        }

        override fun onItemDragStart(holder: RecyclerView.ViewHolder, pos: Int) {
            SoundManager.getInstance().performFeedback(toolbar)
            holder.itemView.findViewById<View>(R.id.drag_place).visibility = View.VISIBLE
        }
    }

    // Created lazily on first access, so it is usable from onCreate onward, and it outlives
    // configuration changes.
    private val model by viewModels<ToolbarViewModel>()

    private fun setupDragSort() {
        val callback = LongPressDragCallback(adapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recycler_view)
        // Sets swipe flags on the callback; this adapter does not enable swipe itself.
        callback.setSwipeMoveFlags(ItemTouchHelper.START or ItemTouchHelper.END)
        // Rows are dragged by their sort_image handle; LongPressDragCallback also lets a long
        // press anywhere on the row start a drag.
        adapter.enableDragItem(touchHelper, R.id.sort_image, false)
        adapter.setOnItemDragListener(listener)
    }

    private fun setupBackgrounds() {
        // Each background is read from the skin by file name and falls back to the built-in
        // drawable.
        preview.applyBackground(
            KeyboardSkinManager.getSkinDrawable(
                applicationContext,
                "bkg_keyboard.png",
                R.drawable.sg_inputview_bkg
            )
        )
        candidate.applyBackground(
            KeyboardSkinManager.getSkinDrawable(
                applicationContext,
                "bkg_panel.png",
                R.drawable.sg_candidate_view_bkg
            )
        )
        candidate.applySkin()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tools_bar)
        toolbar.setTitle(R.string.custom_toolbar)
        toolbar.setBackClickListener {
            onBackPressed()
        }
        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(ListItemDecoration(this))

        // Puts the candidate view into preview mode before any items are pushed to it.
        candidate.setPreviewMode(true)
        adapter.setNewData(model.toolbarList())

        setupDragSort()
        setupBackgrounds()
        adapter.setOnItemClickListener { _, _, pos ->
            val bean = adapter.data[pos]
            // Turning an item off is always allowed, but turning one on needs
            // model.canEnableMore(). For example, with the limit reached, tapping a disabled item
            // only shows a tip naming ToolbarLimits.maxCount.
            if (bean.enable || model.canEnableMore()) {
                bean.enable = !bean.enable
                candidate.setToolbarItems(model.toolbarList())
                adapter.notifyItemChanged(pos)
                model.setChanged(true)
            } else {
                val msg = getString(R.string.custom_tip, ToolbarLimits.maxCount.toString())
                ToastUtils.showText(this, msg)
            }
        }

        reset_btn.setOnClickListener {
            // Clears the changed flag so that back right after a reset closes without the save
            // dialog.
            model.setChanged(false)
            model.reset()
            candidate.setToolbarItems(model.toolbarList())
            // Reset may change every row, so the whole list is redrawn; this is why onCreate
            // suppresses NotifyDataSetChanged.
            adapter.notifyDataSetChanged()
            EventBuilder(applicationContext)
                .setEventName("DIY_tools")
                .put("action", "reset")
                .submit()
        }
        save_btn.setOnClickListener {
            val saved = model.save()
            // Runs before setChanged(false) below, because reportEnabledCount skips the report
            // once the flag is cleared.
            reportEnabledCount()

            EventBuilder(applicationContext)
                .setEventName("DIY_tools")
                .put("action", "complete")
                .submit()

            // If saving fails, the activity stays open and the changed flag stays set.
            if (saved) {
                model.setChanged(false)
                if (model.shouldHideTranslate()) {
                    SoftKeyboard.getInstance()?.hideTranslateView(false, true)
                }
                if (model.shouldHideFontHelper()) {
                    SoftKeyboard.getInstance()?.hideFontHelper(false, true)
                }
                ToastUtils.showMessage(this, R.string.custom_save_success)
                finish()
            }
        }
        // Give both buttons the width of the wider one
        reset_btn.post {
            // post defers the check until after layout, when both widths have been measured.
            if (reset_btn.width < save_btn.width) {
                reset_btn.layoutParams = reset_btn.layoutParams.apply { width = save_btn.width }
            } else {
                save_btn.layoutParams = save_btn.layoutParams.apply { width = reset_btn.width }
            }
        }
        model.sortTipsEvent().observe(this) {
            // Only a true value shows the tip; false and null are ignored.
            if (it == true) {
                ToastUtils.showTip(this@ToolBarActivity, R.string.sort_tips_for_toolbar)
            }
        }
    }

    // Sends the count of enabled items, for example "3" when three rows are checked, and only if
    // something changed since the last save or reset.
    private fun reportEnabledCount() {
        if (!model.hasChanged()) {
            return
        }
        EventBuilder(applicationContext)
            .setEventName("DIY_tools")
            .put("num", model.toolbarList().count { it.enable }.toString())
            .submit()
    }

    override fun onBackPressed() {
        if (!model.hasChanged()) {
            super.onBackPressed()
        } else {
            // Only shown when there are unsaved changes; both buttons finish the activity.
            ProgressDialogBuilder(this).builder()
                .setMessage(getString(R.string.custom_save_msg))
                .setNegativeButton(getString(R.string.custom_quit)) { dialog, view ->

                    EventBuilder(applicationContext)
                        .setEventName("DIY_tools")
                        .put("action", "quit")
                        .submit()

                    this@ToolBarActivity.finish()
                    false
                }
                .setPositiveButton(getString(R.string.custom_save)) { dialog, view ->
                    model.save()
                    reportEnabledCount()

                    EventBuilder(applicationContext)
                        .setEventName("DIY_tools")
                        .put("action", "save")
                        .submit()

                    this@ToolBarActivity.finish()
                    false
                }
                .show()
        }
    }

    class Adapter : BaseItemDraggableAdapter<ToolbarInfo, BaseViewHolder>(
        R.layout.sort_expression_item,
        ArrayList()
    ) {
        /**
         * Read once per adapter and applied to every row in convert.
         */
        val itemHeight = ResourceUtils.getDimension(R.dimen.d_60).toInt()

        override fun convert(helper: BaseViewHolder, item: ToolbarInfo?) {
            // Null rows are left unbound.
            item ?: return
            val itemView = helper.getView<View>(R.id.item_container)
            itemView.run {
                layoutParams.height = itemHeight
            }

            helper.getView<View>(R.id.checkbox).apply {
                isSelected = item.enable
                // Fixed items cannot be toggled: both their checkbox and the row are disabled,
                // while the checkbox still shows their enable state.
                isEnabled = !item.fix
            }
            helper.itemView.run {
                isEnabled = !item.fix
            }
            val iconView = helper.getView<ImageView>(R.id.icon)
            val nameView = helper.getView<TextView>(R.id.name)
            iconView.setImageResource(item.icon)
            iconView.run {
                // Tints the icon with the name's default text color so that icon and label match
                // under any skin.
                KeyboardSkinManager.tintImage(this, nameView.textColors.defaultColor)
            }
            nameView.text = item.name
        }
    }

    // Returns true so the callback also starts a drag on a long press, in addition to the handle
    // set up in setupDragSort.
    class LongPressDragCallback(adapter: Adapter): ItemDragAndSwipeCallback(adapter) {
        override fun isLongPressDragEnabled(): Boolean {
            return true
        }
    }

    companion object Launcher {
        @JvmStatic
        fun start(ctx: Context) {
            val intent = Intent(ctx, ToolBarActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK lets start be called from a Context that is not an
                // Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            ctx.startActivity(intent)
        }
    }
}
