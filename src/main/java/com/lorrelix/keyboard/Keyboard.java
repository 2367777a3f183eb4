/*
 * Reads the keyboard XML named by the config into Key objects at construction, keeping key widths
 * and gaps as percentages of the width and each row's height in dp. layout(width, height) later
 * turns these into pixel rectangles, scaling row heights to fill the given height. Key positions
 * stay zero until layout runs. findKey and getKeyAt look keys up by primary code or by point,
 * scanning the keys in document order.
 */
package com.lorrelix.keyboard;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import com.lorrelix.keyboard.config.KeyboardConfig;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/** Keys of a keyboard XML (Keyboard/Row/Key with the android: key attributes), laid out in pixels. */
public class Keyboard {
    /**
     * The android namespace, so attributes are read as android:keyWidth and so on.
     */
    private static final String NS = "http://schemas.android.com/apk/res/android";

    protected final Context context;
    protected final KeyboardConfig config;
    /**
     * Keys are in document order; layout depends on each row's keys being next to each other.
     */
    protected final List<Key> keys = new ArrayList<>();
    /**
     * One height in dp per Row tag; a row's index is its position in this list.
     */
    private final List<Float> rowHeights = new ArrayList<>();
    protected int width;
    protected int height;

    public Keyboard(Context context, KeyboardConfig config) {
        this.context = context;
        this.config = config;
        parse();
    }

    private void parse() {
        // Defaults used when the Keyboard tag sets nothing: 10% key width, 50 dp key height and no
        // gap. A Row inherits from the Keyboard tag, and a Key inherits from its Row.
        float defWidth = 10, defHeight = 50, defGap = 0;
        Row row = null;
        // The parser is closed on exit, and any failure is rethrown as an IllegalStateException
        // naming the keyboard.
        try (XmlResourceParser p = context.getResources().getXml(config.getLayoutXml())) {
            int event;
            while ((event = p.next()) != XmlPullParser.END_DOCUMENT) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (p.getName()) {
                    case "Keyboard":
                        defWidth = percent(p.getAttributeValue(NS, "keyWidth"), 10);
                        defHeight = dp(p.getAttributeValue(NS, "keyHeight"), 50);
                        defGap = percent(p.getAttributeValue(NS, "horizontalGap"), 0);
                        break;
                    case "Row":
                        row = new Row();
                        row.index = rowHeights.size();
                        row.width = percent(p.getAttributeValue(NS, "keyWidth"), defWidth);
                        row.gap = percent(p.getAttributeValue(NS, "horizontalGap"), defGap);
                        rowHeights.add(dp(p.getAttributeValue(NS, "keyHeight"), defHeight));
                        break;
                    case "Key":
                        Key key = new Key(this);
                        key.row = row.index;
                        key.gapPercent = percent(p.getAttributeValue(NS, "horizontalGap"), row.gap);
                        key.widthPercent = percent(p.getAttributeValue(NS, "keyWidth"), row.width);
                        String codes = p.getAttributeValue(NS, "codes");
                        key.label = p.getAttributeValue(NS, "keyLabel");
                        if (codes != null) {
                            // A comma list such as "97, 65" becomes {97, 65}; each part is trimmed
                            // before it is parsed.
                            String[] parts = codes.split(",");
                            key.codes = new int[parts.length];
                            for (int i = 0; i < parts.length; i++) {
                                key.codes[i] = Integer.parseInt(parts[i].trim());
                            }
                        } else {
                            // Without codes, the primary code is the label's first char, or 0 when
                            // the key has no label.
                            key.codes = new int[]{key.label == null ? 0 : key.label.charAt(0)};
                        }
                        key.outputText = p.getAttributeValue(NS, "keyOutputText");
                        key.popupCharacters = p.getAttributeValue(NS, "popupCharacters");
                        key.modifier = p.getAttributeBooleanValue(NS, "isModifier", false);
                        key.sticky = p.getAttributeBooleanValue(NS, "isSticky", false);
                        key.repeatable = p.getAttributeBooleanValue(NS, "isRepeatable", false);
                        // A function key is a modifier or has code -7; every other negative
                        // primary code marks a special key; -101 marks the language key.
                        key.isFunctionKey = key.modifier || key.codes[0] == -7;
                        key.isSpecialKey = key.codes[0] < 0 && !key.isFunctionKey;
                        key.isLanguageKey = key.codes[0] == -101;
                        // Read with a null namespace, so this is an unprefixed handwriteSwitch
                        // attribute.
                        key.isHandwriteSwitch = p.getAttributeBooleanValue(null, "handwriteSwitch", false);
                        keys.add(key);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad keyboard xml " + config.getName(), e);
        }
    }

    /**
     * A "%p" value is taken as a percentage as it stands, e.g. "12.5%p" gives 12.5. Any other
     * value becomes a percentage of the screen width at parse time, e.g. "36dp" at density 2 on a
     * 1080 px wide screen gives 72 / 1080 * 100 ≈ 6.67.
     */
    private float percent(String value, float def) {
        if (value == null) {
            return def;
        }
        if (value.endsWith("%p")) {
            return Float.parseFloat(value.substring(0, value.length() - 2));
        }
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dp(value, 0) * dm.density / dm.widthPixels * 100;
    }

    /**
     * Strips the trailing unit letters. A "px" value is divided by the density, e.g. "100px" at
     * density 2.5 gives 40; every other unit is taken as dp.
     */
    private float dp(String value, float def) {
        if (value == null) {
            return def;
        }
        String number = value.replaceAll("[a-z%]+$", "");
        float v = Float.parseFloat(number);
        return value.endsWith("px") ? v / context.getResources().getDisplayMetrics().density : v;
    }

    /** Places the keys in a width x height area; row heights keep the XML's proportions. */
    public void layout(int width, int height) {
        this.width = width;
        this.height = height;
        float total = 0;
        for (float h : rowHeights) {
            total += h;
        }
        // Row tops are rounded from a running total instead of rounding each height, so the rows
        // leave no gaps and the last one ends exactly at the given height; heights 50, 50 and 60
        // in 480 px give tops 0, 150, 300 and 480.
        int[] top = new int[rowHeights.size() + 1];
        float y = 0;
        for (int i = 0; i < rowHeights.size(); i++) {
            y += rowHeights.get(i) * height / total;
            top[i + 1] = Math.round(y);
        }
        float x = 0;
        int row = -1;
        for (Key key : keys) {
            // x goes back to the left edge at the first key of each new row.
            if (key.row != row) {
                row = key.row;
                x = 0;
            }
            x += key.gapPercent * width / 100f;
            key.x = Math.round(x);
            // The width comes from the rounded right edge minus the rounded left edge, so
            // neighbouring keys meet without 1 px gaps; at a width of 1080, 10% gives 108 px.
            key.width = Math.round(x + key.widthPercent * width / 100f) - key.x;
            key.y = top[row];
            key.height = top[row + 1] - top[row];
            x += key.widthPercent * width / 100f;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public KeyboardConfig getConfig() {
        return config;
    }

    public List<Key> getKeys() {
        return keys;
    }

    public Key findKey(int code) {
        for (Key key : keys) {
            // Returns the first key whose primary code matches, or null if none does.
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    public Key getKeyAt(int x, int y) {
        for (Key key : keys) {
            // Bounds are half-open, so a point on an edge two keys share belongs to the right or
            // lower key; a point in a gap gives null.
            if (x >= key.x && x < key.x + key.width && y >= key.y && y < key.y + key.height) {
                return key;
            }
        }
        return null;
    }

    public void setHintVisible(boolean visible) {
        for (Key key : keys) {
            key.hintVisible = visible;
        }
    }

    /**
     * Defaults for one row at parse time, inherited by keys that don't set their own.
     */
    private static class Row {
        int index;
        float width, gap;
    }

    /**
     * The pixel geometry is filled in by layout, or directly for popup keys; row and the two
     * percentages come only from parsing.
     */
    public static class Key {
        public int[] codes;
        public CharSequence label;
        public CharSequence outputText;
        public String popupCharacters;
        public Drawable icon;
        public int x, y, width, height;
        public boolean pressed, isFunctionKey, isSpecialKey, isLanguageKey, isHandwriteSwitch;
        public boolean modifier, sticky, repeatable, hintVisible = true;
        int row;
        float widthPercent, gapPercent;
        private final Keyboard keyboard;

        public Key(Keyboard keyboard) {
            this.keyboard = keyboard;
        }

        public Keyboard getKeyboard() {
            return keyboard;
        }

        public int centerX() {
            return x + width / 2;
        }

        public int centerY() {
            return y + height / 2;
        }
    }
}
