/*
 * Builds the board in code. Each tab is a label paired by index with a list of items, and the grid
 * shows whichever list select picks, through one shared adapter. reload rebuilds both lists from
 * recent emoji, emoji data, combos and, when GIFs are on, GIF files on disk. Clicks on grid items
 * go to the PicListener according to item type.
 */
package com.lorrelix.pic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.emojicon.EmojiData;
import android.view.emojicon.EmojiconHelper;
import android.view.emojicon.EmojiconRecentsManager;
import android.view.emojicon.ComboLoader;
import android.view.emojicon.bean.ComboInfo;
import android.view.emojicon.bean.EmojiSearchEvent;
import android.view.emojicon.emoji.Emojicon;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelix.expressmaker.ExpressMaker;
import com.lorrelix.imagelibrary.ImageLoader;
import com.lorrelix.pic.download.GifDownloadActivity;
import com.lorrelix.pic.expression.ExpressionManager;
import com.lorrelix.pic.expression.RecentGifStore;
import com.lorrelix.pic.model.Gif;
import com.lorrelix.pic.model.GifAlbum;
import com.lorrelix.pic.util.GifPathUtil;
import com.lorrelix.pic.util.ImageSortKt;
import com.lorrelix.softkeyboard.turkey.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The emoji board, and with GIFs the expression board: a tab row, a grid of the tab's items, ABC, the sticker packs (+) and delete. */
public class ExpressionBoardView extends LinearLayout {
    private final PicListener listener;
    private final LinearLayout tabs;
    private final GridView grid;
    /**
     * labels and pages are parallel: label i names the tab whose items are pages.get(i), and add
     * keeps the two in step.
     */
    private final List<String> labels = new ArrayList<>();
    private final List<List<Object>> pages = new ArrayList<>();
    private final boolean withGifs;
    /**
     * The page on show, and the same list object as pages.get(selected), so the combo callback can
     * fill it in place.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Survives reload, so the same tab stays open if it still exists.
     */
    private int selected;

    public ExpressionBoardView(Context context, PicListener listener, boolean withGifs) {
        super(context);
        this.listener = listener;
        this.withGifs = withGifs;
        setId(R.id.expression_board);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(40, 44, 52));
        setClickable(true);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        tabs = new LinearLayout(context);
        scroll.addView(tabs);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        grid = new GridView(context);
        // The adapter field's initializer runs before the constructor body, so adapter is already
        // set here.
        grid.setAdapter(adapter);
        // Height 0 with weight 1 gives the grid all the space left between the tab row and the
        // bottom bar.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bottom = new LinearLayout(context);
        bottom.addView(button("ABC", listener::onPicPanelClose), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (!withGifs) {
            // Without GIFs this is the search button: it closes the panel first, then posts an
            // EmojiSearchEvent on the default EventBus.
            bottom.addView(button("\ud83d\udd0d", v -> {
                listener.onPicPanelClose(v);
                EventBus.getDefault().post(new EmojiSearchEvent(true));
            }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        } else {
            bottom.addView(button("+", v -> GifDownloadActivity.start(getContext())), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        bottom.addView(button("\u232b", listener::onDeleteClick), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        reload();
    }

    /** Fills the tabs again: recent emoji, the emoji categories, combos, and with GIFs recent GIFs, made stickers and albums. */
    public void reload() {
        labels.clear();
        pages.clear();
        // The recents tab is always added first, so tab 0 is recents even when that list is empty.
        add("\ud83d\udd58", new ArrayList<>(EmojiconRecentsManager.getInstance(getContext()).getRecents()));
        for (Map.Entry<String, List<String>> e : EmojiData.categories(getContext()).entrySet()) {
            add(e.getValue().get(0), new ArrayList<>(e.getValue()));
        }
        add("Combo", new ArrayList<>());
        if (withGifs) {
            add("GIF", new ArrayList<>(RecentGifStore.INSTANCE.getRecentGifs()));
            // A null maker directory, or one listFiles cannot read, leaves made null, and no Made
            // tab is added.
            File[] made = ExpressMaker.getMakerDir() == null ? null : ExpressMaker.getMakerDir().listFiles();
            if (made != null && made.length > 0) {
                Arrays.sort(made, (l, r) -> ImageSortKt.compareByOrder(l.getName(), r.getName(), 2));
                add("Made", gifs(made));
            }
            for (GifAlbum album : ExpressionManager.getInstance(getContext()).getAlbums(getContext(), true)) {
                // Each album's files come from a folder named after the album inside the GIF
                // directory and are sorted by path. An album whose folder cannot be listed gets no
                // tab.
                File[] files = new File(GifPathUtil.getGifDir(getContext()), album.getName()).listFiles();
                if (files != null) {
                    Arrays.sort(files);
                    add(album.getName(), gifs(files));
                }
            }
        }
        tabs.removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            int index = i;
            tabs.addView(button(labels.get(i), v -> select(index)));
        }
        // Keeps the previous tab if it still exists, else opens tab 0; e.g. selected 7 with only 5
        // pages opens tab 0.
        select(selected < pages.size() ? selected : 0);
    }

    /** Opens the tab of that name, else the tab at index; the recent emoji when empty, else the first category. */
    public void open(int index, String name) {
        // A matching name wins over the index, e.g. open(3, "GIF") opens the GIF tab if there is
        // one. With neither a name match nor a valid index, an empty recents tab sends it to tab
        // 1.
        int byName = name == null ? -1 : labels.indexOf(name);
        select(byName >= 0 ? byName : index >= 0 && index < pages.size() ? index
                : pages.get(0).isEmpty() ? 1 : 0);
    }

    public String getSelectedLabel() {
        return labels.get(selected);
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setBackgroundColor(i == index ? Color.rgb(80, 120, 200) : Color.TRANSPARENT);
        }
        items = pages.get(index);
        // The column count is judged by the first item only: GIF pages get 4 columns, and all
        // other pages, empty ones included, get 8.
        grid.setNumColumns(!items.isEmpty() && items.get(0) instanceof Gif ? 4 : 8);
        adapter.notifyDataSetChanged();
        // Combos load only while the Combo tab's list is empty. A failed load leaves it empty, so
        // the next opening tries again.
        if ("Combo".equals(labels.get(index)) && items.isEmpty()) {
            // page holds this tab's list rather than the field, so combos land in the Combo tab
            // even if the user switches tabs before the callback.
            List<Object> page = items;
            EmojiconHelper.loadCombos(new ComboLoader.Callback() {
                @Override
                public void onSuccess(List<ComboInfo> comboInfos) {
                    page.addAll(comboInfos);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String message) {
                }
            });
        }
    }

    private void add(String label, List<Object> page) {
        labels.add(label);
        pages.add(page);
    }

    private static List<Object> gifs(File[] files) {
        List<Object> list = new ArrayList<>();
        for (File file : files) {
            list.add(new Gif(file));
        }
        return list;
    }

    /**
     * One look for tab buttons, bottom buttons and emoji cells: white 20 sp text, centred, with
     * padding given in pixels.
     */
    private TextView button(String text, OnClickListener click) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 16, 24, 16);
        view.setOnClickListener(click);
        return view;
    }

    /**
     * Gif and ComboInfo items go to their own listener calls; any other item is treated as an
     * emoji string.
     */
    private void onItemClick(int position) {
        Object item = items.get(position);
        if (item instanceof Gif) {
            listener.onGifClick((Gif) item);
        } else if (item instanceof ComboInfo) {
            listener.onComboClick((ComboInfo) item, position);
        } else {
            Emojicon emojicon = new Emojicon((String) item);
            listener.onEmojiconClicked(emojicon);
            // Only plain emoji are pushed to recents, and the recents tab shows them only after
            // the next reload copies the list.
            EmojiconRecentsManager.getInstance(getContext()).push(emojicon);
        }
    }

    /**
     * The adapter reads the field items on each call, so select only has to swap items and notify
     * for the grid to show another tab.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so every call builds a new view; GIF cells are 200 px
            // high and load their file again each time.
            Object item = items.get(position);
            View view;
            if (item instanceof Gif) {
                ImageView image = new ImageView(getContext());
                image.setLayoutParams(new GridView.LayoutParams(LayoutParams.MATCH_PARENT, 200));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadFile(getContext(), ((Gif) item).getFile(), 0, image);
                view = image;
            } else {
                // Combo cells show the combo's emoji with commas removed. button is given no click
                // here, and the listener set just below handles taps on every cell.
                view = button(item instanceof ComboInfo ? ((ComboInfo) item).emoji.replace(",", "") : (String) item, null);
            }
            view.setOnClickListener(v -> onItemClick(position));
            return view;
        }
    };
}
