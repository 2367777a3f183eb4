/*
 * Builds the whole input view in code as a ConstraintLayout. The candidate frame and keyboard
 * frame form a vertical chain pinned to the bottom, the skin animation view sits behind the
 * keyboard frame, and two side columns fill any space left or right of it. The keyboard frame is
 * added last, so it draws over the animation view and the side columns. The getters hand these
 * parts to the input method, and applySkin sets the candidate background and the skin animation
 * frames.
 */
package com.lorrelix.ime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrelix.baseapp.KeyboardEffectController;
import com.lorrelix.keyboard.KeyboardView;
import com.lorrelix.softkeyboard.LatinKeyboardLayout;
import com.lorrelix.softkeyboard.LatinKeyboardView;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.view.candidate.CustomCandidateView;
import com.opensource.svgaplayer.SVGAImageView;

/** Root of the input view: candidate area, toolbar panels, keyboard frame and overlay panels. */
public class KeyboardViewContainerView extends ConstraintLayout {
    private final FrameLayout candidateFrame;
    /**
     * Holds the CustomCandidateView as its only child, which getCandidateView reads back as child
     * 0.
     */
    private final FrameLayout candidateArea;
    private final LatinKeyboardLayout keyboardFrame;
    private final LatinKeyboardView keyboardView;
    private final SVGAImageView skinAnimView;

    /** Children: candidate frame, skin animation, one-hand side buttons, keyboard frame; panels are added above them. */
    public KeyboardViewContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        candidateFrame = new FrameLayout(context);
        // The keyboard frame's top constraint refers to this id.
        candidateFrame.setId(R.id.candidate_frame);
        candidateArea = new FrameLayout(context);
        candidateArea.addView(new CustomCandidateView(context, null), new FrameLayout.LayoutParams(-1, -1));
        candidateFrame.addView(candidateArea, new FrameLayout.LayoutParams(-1,
                getResources().getDimensionPixelSize(R.dimen.candidate_height)));
        keyboardFrame = new LatinKeyboardLayout(context);
        // Every other child is constrained to this id.
        keyboardFrame.setId(R.id.latin_keyboard_layout);
        keyboardView = new LatinKeyboardView(context, null);
        keyboardFrame.addView(keyboardView, new FrameLayout.LayoutParams(-1, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 means match constraints, so the frame spans the parent from start to end.
        LayoutParams top = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        top.startToStart = top.endToEnd = top.topToTop = LayoutParams.PARENT_ID;
        // The keyboard frame's top is bound to this frame's bottom, so the two form a chain;
        // packed with bias 1, they sit together at the bottom and any spare height stays above
        // them.
        top.bottomToTop = R.id.latin_keyboard_layout;
        top.verticalChainStyle = LayoutParams.CHAIN_PACKED;
        top.verticalBias = 1f;
        addView(candidateFrame, top);
        skinAnimView = new SVGAImageView(context);
        skinAnimView.setVisibility(GONE);
        // A size of 0 by 0 under these constraints makes the animation view span the full width
        // and exactly the keyboard frame's height. It is added before the keyboard frame, so it is
        // drawn beneath it.
        LayoutParams behind = new LayoutParams(0, 0);
        behind.startToStart = behind.endToEnd = LayoutParams.PARENT_ID;
        behind.topToTop = behind.bottomToBottom = R.id.latin_keyboard_layout;
        addView(skinAnimView, behind);
        addSideButtons(R.id.leftNav, "\u25e7", R.id.leftFull, true);
        addSideButtons(R.id.rightNav, "\u25e8", R.id.rightFull, false);
        LayoutParams bottom = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        bottom.startToStart = bottom.endToEnd = bottom.bottomToBottom = LayoutParams.PARENT_ID;
        bottom.topToBottom = R.id.candidate_frame;
        addView(keyboardFrame, bottom);
    }

    /** One-hand buttons in the room beside the narrowed keyboard (none at full width): to this side, or full width. */
    private void addSideButtons(int navId, String navLabel, int fullId, boolean left) {
        LinearLayout side = new LinearLayout(getContext());
        side.setOrientation(LinearLayout.VERTICAL);
        KeyboardSkinManager.applyPanelBackground(side, false);
        // Each column holds the nav button over the full-width button, each taking half the height
        // through weight 1.
        for (int id : new int[]{navId, fullId}) {
            TextView button = new TextView(getContext());
            button.setId(id);
            button.setText(id == navId ? navLabel : "\u25a1");
            button.setTextSize(22);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(KeyboardSkinManager.getColor("color_mini_setting_text", 0xFF55677D));
            side.addView(button, new LinearLayout.LayoutParams(-1, 0, 1));
        }
        // Width 0 spans the gap between the parent edge and the keyboard frame's edge; the height
        // follows the keyboard frame's top and bottom.
        LayoutParams lp = new LayoutParams(0, 0);
        lp.topToTop = lp.bottomToBottom = R.id.latin_keyboard_layout;
        if (left) {
            lp.startToStart = LayoutParams.PARENT_ID;
            lp.endToStart = R.id.latin_keyboard_layout;
        } else {
            lp.startToEnd = R.id.latin_keyboard_layout;
            lp.endToEnd = LayoutParams.PARENT_ID;
        }
        addView(side, lp);
    }

    public KeyboardView getKeyboardView() {
        return keyboardView;
    }

    public CustomCandidateView getCandidateView() {
        return (CustomCandidateView) candidateArea.getChildAt(0);
    }

    public SVGAImageView getSkinAnimView() {
        return skinAnimView;
    }

    public View getCandidateArea() {
        return candidateArea;
    }

    public View getCandidateFrame() {
        return candidateFrame;
    }

    public View getKeyboardArea() {
        return keyboardFrame;
    }

    public LatinKeyboardLayout getKeyboardFrame() {
        return keyboardFrame;
    }

    /** Called once as the expanded candidate list opens and once as it closes: the bar's expand button follows. */
    public void updateExpandState() {
        View expand = getCandidateView().findViewById(R.id.pinyin_expand);
        // Toggles rather than sets, so the button stays correct only while calls alternate between
        // opening and closing.
        expand.setSelected(!expand.isSelected());
    }

    /** The controller draws into this container itself (LorrelixSoftKeyboard.applySkin). */
    public void setEffectController(KeyboardEffectController controller) {
    }

    public void applySkin() {
        candidateArea.setBackground(KeyboardSkinManager.getDrawable(getContext(), "bkg_candidates.png",
                R.drawable.sg_candidate_view_bkg));
        java.io.File frames = KeyboardSkinManager.getAnimFrames(getContext());
        // A skin without animation frames clears the background.
        skinAnimView.setBackground(frames == null ? null : new com.lorrelix.softkeyboard.skin.SkinAnimDrawable(getContext(), frames));
    }
}
