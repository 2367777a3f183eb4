/*
 * Holds one keyboard layout's settings, which are filled through Builder; build hands back the
 * same instance the Builder wrote into. Many getters are aliases: name backs getName, getId,
 * getKeyName, getLayoutName and getKeyboardId. dictionary backs getDictionary, getLanguageName and
 * getOnlineDictName. needDownload backs isDownloadable, isOnlineDict and isMultiFileDictionary.
 * Apart from the public hasSymbolA and hasSymbolB, only handwrite, downloaded and password have
 * setters.
 */
package com.lorrelix.keyboard.config;

public class KeyboardConfig {
    private String name;
    private String baseName;
    private int imeCode;
    private String language;
    private String dictionary;
    private boolean selectable;
    private String displayName;
    private int rowMode;
    private int layoutXml;
    private boolean symbolKeyboard;
    private boolean numberKeyboard;
    private float keyWidth;
    private TranslationInfo translationInfo;
    private boolean hasExtraLetters;
    private boolean needDownload;
    private boolean supportPrediction;
    private boolean rtl;
    /**
     * autoCapital is the only field that starts true, so a Builder that never calls autoCapital
     * leaves it on.
     */
    private boolean autoCapital = true;
    private boolean customCandidate;
    private int inputMode;
    private boolean composing;
    private boolean autoCorrect;
    private boolean handwrite;
    private boolean downloaded;
    private boolean password;
    public boolean hasSymbolA;
    public boolean hasSymbolB;

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getImeCode() {
        return imeCode;
    }

    public String getDictionary() {
        return dictionary;
    }

    /**
     * Returns the dictionary field, not language; the language value is read through getLocale.
     */
    public String getLanguageName() {
        return dictionary;
    }

    public String getKeyName() {
        return name;
    }

    public int getLayoutXml() {
        return layoutXml;
    }

    public boolean isSymbol() {
        return symbolKeyboard;
    }

    public boolean isAutoCapital() {
        return autoCapital;
    }

    public boolean isRtl() {
        return rtl;
    }

    public int getInputMode() {
        return inputMode;
    }

    public boolean isNumeric() {
        return numberKeyboard;
    }

    public boolean isPredictEnabled() {
        return supportPrediction;
    }

    /**
     * handwrite, like downloaded and password, has no Builder setter and is false until its setter
     * runs.
     */
    public boolean isHandwrite() {
        return handwrite;
    }

    public void setHandwrite(boolean handwrite) {
        this.handwrite = handwrite;
    }

    /** The downloaded flag under the engine's name for it. */
    public boolean isOnlineDictReady() {
        return downloaded;
    }

    /**
     * Writes the same downloaded flag as setDownloaded, so the two setters overwrite each other.
     */
    public void setOnlineDictReady(boolean onlineDictReady) {
        this.downloaded = onlineDictReady;
    }

    /**
     * getLocale is the only getter for language.
     */
    public String getLocale() {
        return language;
    }

    public boolean isDownloadable() {
        return needDownload;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /** The field it was last shown on is a password field. */
    public boolean isPassword() {
        return password;
    }

    public void setPassword(boolean password) {
        this.password = password;
    }

    public String getOnlineDictName() {
        return dictionary;
    }

    public boolean isCandidateListMode() {
        // Backed by the customCandidate Builder flag.
        return customCandidate;
    }

    public boolean isOnlineDict() {
        return needDownload;
    }

    public boolean isGlobal() {
        // Decided by name prefix: global_en is global, en_global is not, and a null name gives
        // false.
        return name != null && name.startsWith("global_");
    }

    public boolean isAlwaysEnabled() {
        // Symbol and number keyboards count as always enabled whatever selectable says.
        return symbolKeyboard || numberKeyboard;
    }

    public String getLayoutName() {
        return name;
    }

    public String getKeyboardId() {
        return name;
    }

    public boolean isEnabled() {
        // selectable backs both isEnabled and isHidden, so each is the negation of the other.
        return selectable;
    }

    /** Not offered in the language lists. */
    public boolean isHidden() {
        return !selectable;
    }

    public boolean isMultiFileDictionary() {
        return needDownload;
    }

    /**
     * One KeyboardConfig is shared by every setter. Calling build twice returns the same object,
     * and setter calls after build change a config already handed out.
     */
    public static class Builder {
        private final KeyboardConfig c = new KeyboardConfig();

        public Builder name(String v) { c.name = v; return this; }
        public Builder baseName(String v) { c.baseName = v; return this; }
        public Builder imeCode(int v) { c.imeCode = v; return this; }
        public Builder language(String v) { c.language = v; return this; }
        public Builder dictionary(String v) { c.dictionary = v; return this; }
        public Builder selectable(boolean v) { c.selectable = v; return this; }
        public Builder displayName(String v) { c.displayName = v; return this; }
        public Builder rowMode(int v) { c.rowMode = v; return this; }
        /**
         * xml and layoutXml set the same field, as do symbol and symbolKeyboard; whichever is
         * called last wins.
         */
        public Builder xml(int v) { c.layoutXml = v; return this; }
        public Builder layoutXml(int v) { c.layoutXml = v; return this; }
        public Builder symbol(boolean v) { c.symbolKeyboard = v; return this; }
        public Builder symbolKeyboard(boolean v) { c.symbolKeyboard = v; return this; }
        public Builder numberKeyboard(boolean v) { c.numberKeyboard = v; return this; }
        public Builder keyWidth(float v) { c.keyWidth = v; return this; }
        public Builder translationInfo(TranslationInfo v) { c.translationInfo = v; return this; }
        public Builder hasExtraLetters(boolean v) { c.hasExtraLetters = v; return this; }
        public Builder needDownload(boolean v) { c.needDownload = v; return this; }
        public Builder supportPrediction(boolean v) { c.supportPrediction = v; return this; }
        public Builder rtl(boolean v) { c.rtl = v; return this; }
        public Builder autoCapital(boolean v) { c.autoCapital = v; return this; }
        public Builder customCandidate(boolean v) { c.customCandidate = v; return this; }
        public Builder inputMode(int v) { c.inputMode = v; return this; }
        public Builder composing(boolean v) { c.composing = v; return this; }
        public Builder autoCorrect(boolean v) { c.autoCorrect = v; return this; }

        public KeyboardConfig build() {
            return c;
        }
    }
}
