/*
 * Draws the background photo, or a dark fill when there is none, stretched over the whole view.
 * Three letter rows and a space bar are laid out from the view size, the optional effect bitmap
 * sits in the centre, and snapshot renders the same drawing into a bitmap.
 */
package com.lorrelix.customskin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/** The editor's keyboard preview: the background photo, the keys in the chosen colours and font, and the effect. */
public class SkinPreviewView extends View {
    /**
     * The single space in the last row is drawn as a space bar five keys wide.
     */
    private static final String[] ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm", " "};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Bitmap background, effect;
    /**
     * -1 is opaque white text. keyColor starts at 0, fully transparent, until setColors is called.
     */
    private int keyColor, textColor = -1;
    private boolean colorful;

    public SkinPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        background = bitmap;
        invalidate();
    }

    public void setEffect(Bitmap bitmap) {
        effect = bitmap;
        invalidate();
    }

    /** The key and text colours; colourful keys run round the colour wheel with the key colour's transparency. */
    public void setColors(int keyColor, int textColor, boolean colorful) {
        this.keyColor = keyColor;
        this.textColor = textColor;
        this.colorful = colorful;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    /** The preview as the saved skin's thumbnail. */
    public Bitmap snapshot() {
        // Each side is kept at least 1 because a bitmap cannot have a zero size, as in a view that
        // has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        rect.set(0, 0, w, h);
        if (background != null) {
            canvas.drawBitmap(background, null, rect, null);
        } else {
            canvas.drawColor(0xFF3A3F45);
        }
        // Key width is a tenth of the view width, and each row is a quarter of the height. For
        // 1000×400 that gives keyW 100, keyH 100 and pad about 8.3.
        float keyW = w / 10f, keyH = h / (float) ROWS.length, pad = keyW / 12;
        paint.setTextSize(keyH * 0.45f);
        for (int r = 0; r < ROWS.length; r++) {
            String row = ROWS[r];
            float width = row.equals(" ") ? keyW * 5 : keyW;
            // Centres the row. The space bar is 500 wide in a 1000-wide view, so it starts at 250.
            float left = (w - width * row.length()) / 2;
            for (int i = 0; i < row.length(); i++) {
                rect.set(left + i * width + pad, r * keyH + pad, left + (i + 1) * width - pad, (r + 1) * keyH - pad);
                paint.setColor(!colorful ? keyColor
                        : android.graphics.Color.HSVToColor(android.graphics.Color.alpha(keyColor), new float[]{(r * 10 + i) * 36 % 360, 0.6f, 1f}));
                canvas.drawRoundRect(rect, pad * 2, pad * 2, paint);
                paint.setColor(textColor);
                // A third of the text size below the centre roughly centres the glyphs on the key
                // vertically.
                canvas.drawText(String.valueOf(row.charAt(i)), rect.centerX(), rect.centerY() + paint.getTextSize() / 3, paint);
            }
        }
        if (effect != null) {
            // The effect is drawn at alpha 160 of 255 in a square 2·keyH wide at the centre. Alpha
            // is then restored for the next drawing.
            paint.setAlpha(160);
            rect.set(w / 2f - keyH, h / 2f - keyH, w / 2f + keyH, h / 2f + keyH);
            canvas.drawBitmap(effect, null, rect, paint);
            paint.setAlpha(255);
        }
    }
}
