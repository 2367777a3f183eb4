/*
 * Shows a five-column grid of fonts below a color seek bar and records the chosen font on a shared
 * ColorSkin. The host activity supplies the selection callback in onAttach, and applySkin must
 * supply the skin before onCreateView runs. onViewCreated wires up the adapter and asks the
 * presenter for fonts, which come back through showFontList. A click marks one item, stores its
 * name on the skin, builds a Typeface and passes it to the listener.
 */
package com.lorrelix.customskin.font

import android.app.Activity
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.RtlGridLayoutManager
import com.lorrelix.baselibrary.utils.EventBuilder
import com.lorrelix.baselibrary.utils.ResourceUtils
import com.lorrelix.baselibrary.widgets.ColorSeekBar
import com.lorrelix.customskin.CustomSkinActivity
import com.lorrelix.softkeyboard.skin.ColorSkin
import com.lorrelix.softkeyboard.turkey.R
import model.FontBean

class FontFragment : Fragment(), FontListContract.FontListView {


    interface FontSelectListener {
        fun onTypefaceSelected(typeface: Typeface)
    }

    lateinit var listener: FontSelectListener
    /**
     * This is read in onCreateView and in click handling, so applySkin must run before the view is
     * created, or the lateinit access throws.
     */
    lateinit var colorSkin: ColorSkin
    lateinit var headView: ColorSeekBar
    private var footView: View? = null
    private val presenter = FontListPresenter(this)

    private val adapter = FontAdapter(R.layout.font_item)

    companion object {

        @JvmStatic
        fun newInstance(): FontFragment {
            return FontFragment()
        }
    }

    /**
     * Maps a file name under assets/fonts to a Typeface. The name "default" gives the system
     * default, and on API 27 and up two named files get an italic style. Any exception while
     * loading falls back to Typeface.DEFAULT instead of propagating.
     */
    fun loadTypeface(typefaceName: String): Typeface {
        try {
            return if ("default" == typefaceName) {
                Typeface.DEFAULT
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && ("SH_Roqa.ttf" == typefaceName || "Thulth.ttf" == typefaceName)) {
                Typeface.create(Typeface.createFromAsset(BaseApp.instance.assets, "fonts/$typefaceName"), Typeface.ITALIC)
            } else {
                Typeface.createFromAsset(BaseApp.instance.assets, "fonts/$typefaceName")
            }
        } catch (e: Exception) {
            return Typeface.DEFAULT
        }

    }

    /**
     * Works like loadTypeface for the other font type, with "defaultEn" as the default key and no
     * italic case.
     */
    fun loadEnglishTypeface(typefaceName: String): Typeface {
        try {
            return if ("defaultEn" == typefaceName) {
                Typeface.DEFAULT
            } else {
                Typeface.createFromAsset(BaseApp.instance.assets, "fonts/$typefaceName")
            }
        } catch (e: Exception) {
            return Typeface.DEFAULT
        }

    }

    fun applySkin(skin: ColorSkin) {
        this.colorSkin = skin
    }

    /**
     * Does nothing until onViewCreated has inflated the footer. After that it switches the
     * footer's height between the d_80 dimension and zero, which hides the footer without removing
     * it from the adapter.
     */
    fun setFootViewShown(show: Boolean) {
        val footView = footView ?: return
        val lp = footView.layoutParams
        if (show) {
            lp.height = ResourceUtils.getDimension(R.dimen.d_80).toInt()
        } else {
            lp.height = 0
        }
        footView.layoutParams = lp
    }

    /**
     * A host that does not implement FontSelectListener fails here with a ClassCastException that
     * names the host.
     */
    override fun onAttach(context: Activity) {
        super.onAttach(context)
        try {
            listener = context as FontSelectListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement FontSelectListener")
        }

    }

    /**
     * The seek bar is created here, so it exists when onViewCreated adds it as the adapter header.
     * Moving it updates the skin's position, clears the colorful flag and applies the right-hand
     * color through the host, which must be a CustomSkinActivity.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        headView = inflater.inflate(R.layout.view_keyboard_head, container, false) as ColorSeekBar
        headView.setCurrentPosition(colorSkin.currentPosition)
        headView.setOnColorChangeListener { currentPos, leftPos, rightPos ->
            colorSkin.currentPosition = currentPos
            colorSkin.isColorFul = false
            (activity as CustomSkinActivity).applyColor(rightPos, true)
        }
        return inflater.inflate(R.layout.font_fragment, container, false)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val gridLayoutManager = RtlGridLayoutManager(context, 5)
        gridLayoutManager.setRtl(false)
        view.findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(gridLayoutManager)
        view.findViewById<RecyclerView>(R.id.recycler_view).setAdapter(adapter)
        footView = LayoutInflater.from(context).inflate(R.layout.foot_custom_skin, view.findViewById(R.id.recycler_view), false)
        adapter.addHeaderView(headView)
        adapter.addFooterView(footView)
        adapter.setOnItemClickListener { _, _, position ->
            if (position < 0 || position >= adapter.data.size) {
                return@setOnItemClickListener
            }
            val item = adapter.data[position]
            // item type 0 is not a selectable font
            if (item.itemType == 0) {
                return@setOnItemClickListener
            }
            // Clicking the font already stored on the skin does nothing, so no repeated callback
            // or event is sent.
            val fontName = colorSkin.fontName
            if (fontName != null && fontName == item.name) {
                return@setOnItemClickListener
            }

            // Every item is cleared first, so the clicked item ends up as the only selected one.
            for (i in adapter.data.indices) {
                adapter.data[i].isSelected = false
            }
            item.isSelected = true

            colorSkin.fontName = item.name
            // the font type decides which loader builds the typeface
            when (item.type) {
                1126 -> listener.onTypefaceSelected(loadTypeface(item.name))
                1128 -> listener.onTypefaceSelected(loadEnglishTypeface(item.name))
            }
            adapter.notifyDataSetChanged()
            EventBuilder(context).setEventName("customSkin").put("font_click", colorSkin.fontName).submit()
        }
        adapter.setNewData(mutableListOf())
        presenter.loadFonts()

    }

    /**
     * The skin's stored font takes priority. If fontName is set, each item's selection is
     * recomputed from it; for example, "Thulth.ttf" leaves only that item selected. If fontName is
     * empty, the skin takes the name of a preselected item, and the last one wins when several are
     * marked.
     */
    override fun showFontList(data: List<FontBean>) {
        adapter.data.clear()
        adapter.addData(data)
        val hasFontName = !TextUtils.isEmpty(colorSkin.fontName)
        data.forEach {
            if (hasFontName) {
                it.isSelected = colorSkin.fontName == it.name
            } else {
                if (it.isSelected) {
                    colorSkin.fontName = it.name
                }
            }

        }

    }

    /**
     * Errors from the presenter are ignored, so the grid stays as it was.
     */
    override fun showError(msg: String) {
    }


}
