/*
 * Popup that expands the candidate bar into a grid of all current candidates covering the
 * keyboard. The height given to the constructor is the bar height: init reads it for the collapse
 * row and for each cell's minimum height, then grows the popup to the keyboard height, so init
 * must follow construction. Picking a cell dismisses the popup and forwards the cell's position
 * and text to the input method.
 */
package com.lorrelix.ime.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrelix.ime.CandidateItem;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.turkey.R;

import java.util.List;

/** Popup with the expanded candidate list. */
public class CandidateViewContainer extends PopupWindow {
    private final LorrelixSoftKeyboard ime;

    public CandidateViewContainer(Context context, int width, int height) {
        super(context);
        // The context must be the input method itself; any other context fails this cast.
        ime = (LorrelixSoftKeyboard) context;
        setWidth(width);
        setHeight(height);
    }

    /** Every candidate of the bar in rows over the whole keyboard, under a bar-high collapse button; a tap picks one. */
    public void init(Context context) {
        List<CandidateItem> items = ime.getCandidateView().getCandidates();
        int color = KeyboardSkinManager.getColor("color_candidates_text", 0xFF333333);
        // Read here because setHeight at the end replaces the height with the keyboard's.
        int barHeight = getHeight();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(KeyboardSkinManager.getDrawable(context, "bkg_candidates.png", R.drawable.sg_candidate_view_bkg));
        TextView collapse = new TextView(context);
        collapse.setText("\u25b2");
        collapse.setTextColor(color);
        collapse.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        collapse.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.d_12), 0);
        collapse.setOnClickListener(v -> dismiss());
        root.addView(collapse, new LinearLayout.LayoutParams(-1, barHeight));
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        // Layout resource 0 is never inflated, since getView builds its own views.
        grid.setAdapter(new android.widget.ArrayAdapter<CandidateItem>(context, 0, items) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                view.setText(items.get(position).getText());
                view.setTextColor(color);
                view.setTextSize(com.lorrelix.ime.font.FontManager.getInstance().getCandidateTextSize());
                view.setGravity(Gravity.CENTER);
                view.setMinHeight(barHeight);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            ime.onCandidateSelected(position, items.get(position).getText());
        });
        // Height 0 with weight 1 lets the grid take all the height below the collapse row.
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        setHeight(ime.getKeyboardHeight());
    }
}
