/*
 * Singleton that sits between keyboard input and a pluggable CandidateEngine. Key presses, key
 * sequences, touch points and chosen candidates are passed to the engine, its returned candidate
 * count is cached in candidateCount, and a CandidateListener is notified of the results. In list
 * mode the manager can also hold its own candidate list, filled by addCandidates and served by
 * getCandidate ahead of the engine. A composing buffer collects text until the next key press
 * replays it as a key sequence, and an emoji search can be fed the same neighbor keys. setEngine
 * or switchEngine must run first, since most methods do nothing or return a default while no
 * engine is set.
 */
package com.lantarex.ime;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.AppVersionState;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.area.KeyboardLanguageHelper;
import com.lorrelix.ime.t9.T9KeyboardHelper;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.util.ImeCodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 键盘候选词管理核心类
 *
 * <p>该类负责管理键盘输入、候选词处理和Emoji相关处理。
 */
public class CandidateManager {

    // 全局预测标志
    public static boolean globalPredictOpen = true;

    // 应用全局上下文和候选词引擎
    private Context appContext;
    /**
     * Null until setEngine or switchEngine runs, and null again after releaseEngine. Most methods
     * then do nothing or return a default, but finishEngine and finishSession need it set.
     */
    private CandidateEngine engine;

    // 预测模式控制标志
    public static boolean enPredictOpen = true;
    public static boolean fuzzyEnabled = true;
    public static boolean correctionEnabled = true;
    public static boolean latinPredictOpen = true;
    public static boolean emojiEnabled = true;
    public static boolean nextWordEnabled = true;
    public static boolean slideInputEnabled = true;

    // 候选词状态追踪
    private CandidateListener listener;
    /**
     * The engine's last returned count, or the size of the manager's own list after addCandidates;
     * getCandidate and getCandidateWeight accept only indexes below it.
     */
    private int candidateCount;
    /**
     * The manager's own candidates, read only in list mode; engine-driven updates clear it, so
     * only addCandidates fills it.
     */
    private List<String> candidates = new ArrayList<>(32);
    private EmojiSearchEngine emojiEngine;
    /**
     * First key of each processInput call, collected until a type 3 or 4 call reports and clears
     * it.
     */
    private String typedPrefix = "";
    /**
     * Text gathered by onComposingInput; the next onKeyPress replays it, together with that key,
     * as one key sequence.
     */
    private StringBuilder composingBuffer = new StringBuilder();
    /**
     * Copied from KeyboardConfig by setEngine and applyKeyboardConfig; switchEngine leaves it
     * unchanged.
     */
    private boolean listMode;

    // 键盘状态常量
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SHIFT = 1;
    public static final int MODE_CAPS = 2;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    /**
     * Of these states only STATE_LOCKED is tested here: it makes isPredicting true and blocks
     * selectCandidate. STATE_IDLE is what getEngineState reports without an engine.
     */
    public static final int STATE_LOCKED = 2;

    // Emoji表情处理相关变量
    private boolean emojiReady = false;
    /**
     * Neighbor string recorded per pressed key, but only while emojiReady, so updateEmojiKeys can
     * give the emoji search the same neighbors; resetEmoji clears it.
     */
    private HashMap<String, String> neighborKeys = new HashMap<>();

    /**
     * 候选词引擎接口定义
     *
     * <p>定义了候选词管理的核心能力，包括输入处理、候选词获取、
     * 引擎配置等功能。
     */
    public interface CandidateEngine {
        boolean isPredicting();

        String getWord(int index);

        void setEnabled(boolean enabled);

        boolean processKeys(String[] keys, int[] codes, double[] weights);

        int getSize();

        boolean isEmoji(int index);

        int addCustomWord(int index, int imeCode);

        int appendInput(char[] chars, short[] counts, boolean flag);

        boolean isLoaded();

        void addHistory(String history);

        void open(Context context, KeyboardConfig config);

        int deleteUserWord(String text);

        boolean isActive();

        int getLimit();

        void saveUserDict();

        int input(char[] chars, short[] counts, boolean flag);

        void feedChars(char[] chars);

        void finishInput();

        void setMode(int mode);

        String getText();

        boolean selectCandidate(int index);

        void flush();

        int pressKey(String key, String[] neighbors, int[] weights);

        boolean handleKey(int keyCode, boolean isSlide);

        int getWeight(int index);

        boolean isBusy();

        boolean hasPending();

        List<String> getCandidates(int type);

        String getWordAt(int index);

        int processInput(String key, char[] chars, short[] counts, int mode);

        int getSelection();

        boolean isValidWord(String word);

        int getFreq(int index);

        boolean processTouches(char[] chars, short[] counts, double[] weights);

        void setKeys(short key, char[] codes);

        String getComposingWord();

        void clearAll();

        void start(Context context, KeyboardConfig config);

        void load(Context context);

        int getCursor();

        int getState();

        boolean isLoading();

        int[] getSpans();

        void clearInput();

        void saveMoreDict(String typeKey, int type);

        int addWord(String text);

        void commit();

        int chooseCandidate(int position);

        void updateKeys(short key, char[] codes);

        void close();

        void setCustomCode(int customCode);

        int chooseText(String text);

        int appendKey(String key, String[] neighbors, int[] weights);

        void setKeyCodes(short key, char[] codes);

        int getCount();

        String getPrediction(int count);

        void reset();

        String getComposing();

        char[] getChars();

        void setInputMode(int mode);

        void releaseResources();

        void clearState();

        void loadMoreDict(int imeCode, int type);

        String getSuggestion(int index);

        boolean isReady();
    }

    /**
     * 候选词监听器接口定义
     *
     * <p>定义了候选词变化的回调方法，用于接收候选词在不同阶段的状态通知。
     */
    public interface CandidateListener {
        void onCandidatesChanged(int count, boolean shouldUpdate);

        void onCountChanged(int candidateCount);

        void onTextChanged(int cursorPosition, String text);

        void onSelectionChanged(int selection);

        void onComposingChanged(String composingText);
    }

    /**
     * 私有构造函数，实现单例模式
     *
     * @param context 当前应用上下文
     */
    private CandidateManager(Context context) {
        this.appContext = context.getApplicationContext();
        loadSettings();
    }

    /**
     * 获取单例实例的静态方法
     *
     * @param context 当前应用上下文
     * @return CandidateManager的单例实例
     */
    public static CandidateManager getInstance(Context context) {
        // Created lazily without locking; the context only matters on the first call, and later
        // calls return the same instance whatever is passed.
        if (instance == null) {
            instance = new CandidateManager(context);
        }
        return instance;
    }

    /**
     * 初始化加载用户预测设置
     */
    private void loadSettings() {
        enPredictOpen = PrefsUtil.getBoolean(appContext, "IS_EN_PREDICT_OPEN", true);
        latinPredictOpen = PrefsUtil.getBoolean(appContext, "IS_LATIN_PREDICT_OPEN", true);
        // A stored IS_GLOBAL_PREDICT_OPEN wins. Otherwise the default is IS_EN_PREDICT_OPEN after
        // an app update and true if there was no update. For example, an updated app with English
        // prediction off and no global key gives false.
        globalPredictOpen = PrefsUtil.getDefaultBoolean("IS_GLOBAL_PREDICT_OPEN", AppVersionState.isUpdated() ?
                PrefsUtil.getBoolean(appContext,
                        "IS_EN_PREDICT_OPEN", true) : true);
        // The computed value is stored once, so later launches read it instead of deriving it
        // again.
        if (!PrefsUtil.containsKey("IS_GLOBAL_PREDICT_OPEN")) {
            PrefsUtil.putDefaultBoolean("IS_GLOBAL_PREDICT_OPEN", globalPredictOpen);
        }
    }

    /**
     * 判断当前是否有候选词列表模式
     *
     * @return 如果处于列表模式且候选词非空，返回true；否则为false
     */
    private boolean hasCandidates() {
        return listMode && !candidates.isEmpty();
    }

    // 单例实例
    private static CandidateManager instance;

    /**
     * 获取指定索引的候选词
     *
     * @param index 候选词索引
     * @return 对应索引的候选词，非有效索引返回null
     */
    public String getCandidate(int index) {
        // The bound is candidateCount, not the list size. In list mode, unless the engine is
        // locked, the manager's list answers first and any other index goes to the engine: with
        // candidateCount 3 and two list entries, index 2 comes from engine.getWordAt.
        if (index < 0 || index >= candidateCount || engine == null) {
            return null;
        }
        if (listMode && !isPredicting() && index < candidates.size()) {
            return candidates.get(index);
        }
        return engine.getWordAt(index);
    }

    /**
     * 设置键码
     *
     * @param code 键码
     * @param chars 字符数组
     */
    public void setKeyCodes(short code, char[] chars) {
        if (engine != null) {
            engine.setKeyCodes(code, chars);
        }
    }

    /**
     * 获取当前的候选词字符
     *
     * @return 候选词字符数组
     */
    public char[] getCurrentChars() {
        return engine != null ? engine.getChars() : null;
    }

    /**
     * 获取指定索引的候选词权重
     *
     * @param index 候选词索引
     * @return 候选词权重，-1表示无效索引
     */
    public int getCandidateWeight(int index) {
        if (index < 0 || index >= candidateCount || engine == null) {
            return -1;
        }
        return engine.getWeight(index);
    }

    /**
     * 设置当前输入模式
     *
     * @param mode 输入模式
     */
    public void setInputMode(int mode) {
        if (engine != null) {
            engine.setMode(mode);
        }
    }

    public boolean processKeys(String[] keys, int[] codes, double[] weights) {
        if (engine != null) {
            return engine.processKeys(keys, codes, weights);
        }
        return false;
    }

    @Nullable
    public String getSuggestion(int index) {
        if (engine != null) {
            return engine.getSuggestion(index);
        }
        return null;
    }

    public void setListener(CandidateListener listener) {
        this.listener = listener;
    }

    public int getCandidateCount() {
        return candidateCount;
    }

    /**
     * 设置候选词引擎
     *
     * @param engine 候选词引擎
     * @param config 键盘配置
     */
    public void setEngine(CandidateEngine engine, KeyboardConfig config) {
        // releaseEngine runs before the new engine is stored, so the old engine saves its user
        // dictionary and is reset while it is still referenced.
        releaseEngine();
        listMode = config.isCandidateListMode();
        this.engine = engine;
        engine.start(appContext, config);
    }

    public void clearEngineState() {
        if (engine != null) {
            engine.clearState();
        }
    }

    public int addCustomWord(int index, int imeCode) {
        if (engine != null) {
            return engine.addCustomWord(index, imeCode);
        }
        return 0;
    }

    public void setCompletionMode(int mode) {
        if (engine != null) {
            engine.setInputMode(mode);
        }
    }

    /**
     * 始终返回false
     */
    public boolean isSupported() {
        return false;
    }

    public boolean hasEngine() {
        return engine != null;
    }

    public void feedChars(char[] chars) {
        if (engine != null) {
            engine.feedChars(chars);
        }
    }

    /**
     * Saves dictionary types 0, 1 and 2 under keys built by ImeCodeUtil.getTypeKey; reloadLayout
     * loads the same three types by imeCode.
     */
    public void setKeyboardType(int imeCode) {
        if (engine != null) {
            engine.saveMoreDict(ImeCodeUtil.getTypeKey(imeCode, 0), 0);
            engine.saveMoreDict(ImeCodeUtil.getTypeKey(imeCode, 1), 1);
            engine.saveMoreDict(ImeCodeUtil.getTypeKey(imeCode, 2), 2);
        }
    }

    public void applyKeyboardConfig(KeyboardConfig config) {
        listMode = config.isCandidateListMode();
    }

    /**
     * 切换到新的输入法引擎
     *
     * @param imeCode 输入法代码
     */
    public void switchEngine(int imeCode) {
        // 释放当前引擎资源
        releaseEngine();

        ImeExecutor.getInstance().execute(CandidateManager::noopBeforeEngineLoad);

        // 获取新的核心引擎并加载
        engine = Engine.getInstance(KeyboardLanguageHelper.getLanguageKeyboardName(imeCode));
        // Opened with a null config, unlike setEngine, which passes one to start; listMode keeps
        // its previous value.
        engine.open(appContext, null);

        // 启动引擎
        engine.load(appContext);

        // 重载布局
        reloadLayout(imeCode);

        // 清除引擎状态
        clearEngineState();

        ImeExecutor.getInstance().execute(CandidateManager::noopAfterEngineLoad);

        setInputCode(2);
    }

    private static void noopBeforeEngineLoad() {
    }

    private static void noopAfterEngineLoad() {
    }

    public boolean handleKey(int key) {
        return handleKeyCode(key, false);
    }

    public boolean handleKeyCode(int keyCode, boolean sliding) {
        return engine != null && engine.handleKey(keyCode, sliding);
    }

    public boolean canUndo() {
        return engine != null && engine.hasPending();
    }

    public boolean isListMode() {
        return listMode;
    }

    public boolean isCorrecting() {
        // Asks the engine's own isPredicting, which is separate from this class's isPredicting
        // that tests for STATE_LOCKED.
        return engine != null && engine.isPredicting();
    }

    public void flushInput() {
        if (engine != null) {
            engine.clearInput();
        }
    }

    public void deleteUserWord(String text) {
        if (engine != null && !TextUtils.isEmpty(text)) {
            engine.deleteUserWord(text);
        }
    }

    public void setEnabled(boolean enabled) {
        if (engine != null) {
            engine.setEnabled(enabled);
        }
    }

    /**
     * Needs both an engine and a listener. A word from the manager's list is passed by text,
     * otherwise by index. The engine's return becomes candidateCount and is reported as
     * onTextChanged's first argument, together with the chosen word.
     */
    public void onCandidateChosen(String word, int index) {
        if (engine != null && listener != null) {
            if (hasCandidates()) {
                candidateCount = engine.chooseText(word);
            } else {
                candidateCount = engine.chooseCandidate(index);
            }
            candidates.clear();
            listener.onTextChanged(candidateCount, word);
        }
    }

    public void flushEngine() {
        if (engine != null) {
            engine.flush();
        }
    }

    public void releaseEmoji() {
        if (emojiEngine != null) {
            emojiEngine.reset();
        }
    }

    public void onKey(int code) {
        if (code == KeyEvent.KEYCODE_ENTER) {
            onEnterKey();
        }
    }

    public void onEnterKey() {
        if (engine != null) {
            engine.close();
        }
    }

    public void commit() {
        if (engine != null) {
            engine.commit();
        }
    }

    public boolean isValidWord(String word) {
        return engine != null && engine.isValidWord(word);
    }

    public boolean selectCandidate(int index) {
        // Refused while the engine is in STATE_LOCKED.
        if (engine != null && engine.getState() != CandidateManager.STATE_LOCKED) {
            return engine.selectCandidate(index);
        }
        return false;
    }

    public void onComposingInput(String text) {
        // A lone backspace removes the last buffered character and leaves an empty buffer empty;
        // any other text is appended. For example, "ab" followed by "\b" gives "a". The listener,
        // if set, receives the whole buffer.
        if ("\b".equals(text)) {
            if (composingBuffer.length() > 0) {
                composingBuffer.deleteCharAt(composingBuffer.length() - 1);
            } else {
                composingBuffer.setLength(0);
            }
        } else {
            composingBuffer.append(text);
        }
        if (listener != null) {
            listener.onComposingChanged(composingBuffer.toString());
        }
    }

    public String getCommittedText() {
        return engine != null ? engine.getText() : "";
    }

    public int getEmojiCount() {
        if (emojiEngine != null) {
            return emojiEngine.getResultCount();
        }
        return 0;
    }

    public void finishEngine() {
        // Needs an engine to be set; BlockingResult.awaitResultTimeout calls it when its wait
        // times out.
        engine.clearAll();
    }

    public String getEmoji(int index) {
        if (emojiEngine != null) {
            return emojiEngine.getResult(index);
        }
        return "";
    }

    public void updateKeyCodes(short code, char[] chars) {
        if (engine != null) {
            engine.updateKeys(code, chars);
        }
    }

    public void onKeySequence(List<String> sequence) {
        if (engine != null && listener != null && sequence != null) {
            // Starts from a clean state: the engine, the emoji search, the manager's list and the
            // composing buffer are all reset.
            resetComposition();
            int size = sequence.size();
            int count = 0;
            for (int i = 0; i < size; i++) {
                String keyStr = sequence.get(i);
                // On a T9 keyboard only the first character of each entry is sent, with a zero
                // count, and any further characters are ignored.
                if (T9KeyboardHelper.getInstance().isT9Keyboard()) {
                    char c = keyStr.charAt(0);
                    // Every key but the last is only appended; the last goes through input, and
                    // only that call's count is kept.
                    if (i == size - 1) {
                        count = engine.input(new char[]{c}, new short[1], false);
                    } else {
                        count = engine.appendInput(new char[]{c}, new short[1], false);
                    }
                } else {
                    String currentKey = String.valueOf(keyStr.charAt(0));
                    // Outside T9 the first character is the key and the rest are its neighbors:
                    // "abc" gives key "a" with neighbors "bc", which AccentKeyHelper splits into
                    // arrays.
                    String neighbors = keyStr.substring(1);
                    if (emojiReady) {
                        neighborKeys.put(currentKey, neighbors);
                    }
                    Pair<String[], int[]> neighborResult = AccentKeyHelper.splitNeighborKeys(currentKey, neighbors);
                    if (i == size - 1) {
                        count = engine.pressKey(currentKey, neighborResult.first, neighborResult.second);
                    } else {
                        count = engine.appendKey(currentKey, neighborResult.first, neighborResult.second);
                    }
                }
            }
            candidateCount = count;
            candidates.clear();
            // An empty sequence leaves the count at 0. The result is reported through
            // onSelectionChanged, not onCandidatesChanged.
            listener.onSelectionChanged(candidateCount);
        }
    }

    public void onKeyPress(String currentKey, @Nullable String neighbors) {
        if (engine != null && listener != null) {
            if (composingBuffer.length() != 0) {
                // The buffered text plus this key is replayed one character per entry, so no entry
                // has neighbors and the neighbors argument is dropped. For example, buffer "ab"
                // with key "c" gives ["a", "b", "c"].
                String keyStr = composingBuffer.toString() + currentKey;
                clearComposing();
                List<String> sequence = new ArrayList<>();
                for (int k = 0; k < keyStr.length(); k++) {
                    sequence.add(String.valueOf(keyStr.charAt(k)));
                }
                composingBuffer.setLength(0);
                onKeySequence(sequence);
            } else {
                if (neighbors == null) {
                    candidateCount = engine.pressKey(currentKey, new String[0], new int[0]);
                } else {
                    if (emojiReady) {
                        neighborKeys.put(currentKey, neighbors);
                    }
                    Pair<String[], int[]> neighborResult = AccentKeyHelper.splitNeighborKeys(currentKey, neighbors);
                    candidateCount = engine.pressKey(currentKey, neighborResult.first, neighborResult.second);
                }
                // Read before the clear below, since hasCandidates is false once the list is
                // empty.
                boolean isListMode = hasCandidates();
                candidates.clear();
                listener.onCandidatesChanged(candidateCount, isListMode);
            }
        }
    }

    public String getComposingText() {
        return composingBuffer.toString();
    }

    /**
     * Appends each sub key to the key string and a 0 code for it, keeping the existing codes:
     * ("ab", [1, 2]) plus ['x'] gives ("abx", [1, 2, 0]). An empty list returns the same pair.
     */
    public Pair<String, short[]> appendSubKeys(Pair<String, short[]> keysPair, List<Character> subKeys) {
        if (subKeys.isEmpty()) {
            return keysPair;
        }
        int extraCount = subKeys.size();
        String newKeys = keysPair.first;
        short[] newCodes = new short[keysPair.second.length + subKeys.size()];
        for (int k = 0; k < keysPair.second.length; k++) {
            newCodes[k] = keysPair.second[k];
        }
        for (int k = 0; k < extraCount; k++) {
            newKeys = newKeys + subKeys.get(k);
            newCodes[keysPair.second.length + k] = 0;
        }
        return new Pair<>(newKeys, newCodes);
    }

    public int getEngineState() {
        return engine != null ? engine.getState() : STATE_IDLE;
    }

    public void addHistory(String text) {
        if (engine != null) {
            engine.addHistory(text);
        }
    }

    /**
     * Unlike releaseEmoji, which only resets the search, this releases it and stops neighbor
     * recording until initEmojiSearch runs again; emojiEngine itself stays set.
     */
    public void resetEmoji() {
        if (emojiEngine != null) {
            emojiEngine.release();
        }
        emojiReady = false;
        neighborKeys.clear();
    }

    public void addCandidates(List<String> words) {
        if (engine != null && listener != null) {
            // Clears the manager's list first, so the words added below replace any earlier ones.
            resetComposition();
            // Filtering runs only for more than one word when the engine is not loading. Words
            // found in the engine's type 0 or type 1 suggestion lists are removed.
            if (words.size() > 1 && !engine.isLoading()) {
                List<String> prevLists = getSuggestions(0);
                List<String> nextLists = getSuggestions(1);
                List<String> blocked = new ArrayList<>();
                if (prevLists != null) {
                    blocked.addAll(prevLists);
                }
                if (nextLists != null) {
                    blocked.addAll(nextLists);
                }
                if (blocked.size() > 0) {
                    List<String> filtered = new ArrayList<>();
                    for (int k = 0; k < words.size(); k++) {
                        // Kept words are stored lowercased and trimmed, so " Hi " becomes "hi" and
                        // is dropped if "hi" is blocked; the caller's list is rewritten in place.
                        String word = words.get(k).toLowerCase().trim();
                        if (!blocked.contains(word)) {
                            filtered.add(word);
                        }
                    }
                    // When every word is blocked, the first original word is kept as given,
                    // without lowercasing.
                    if (filtered.isEmpty()) {
                        filtered.add(words.get(0));
                    }
                    words.clear();
                    words.addAll(filtered);
                }
            }
            candidates.addAll(words);
            candidateCount = candidates.size();
            listener.onCandidatesChanged(candidateCount, true);
        }
    }

    public int[] getCandidateSpans() {
        return engine != null ? engine.getSpans() : null;
    }

    public boolean processTouches(char[] chars, short[] codes, double[] weights) {
        if (engine != null) {
            return engine.processTouches(chars, codes, weights);
        }
        return false;
    }

    public void addWord(String word) {
        if (engine != null && !TextUtils.isEmpty(word)) {
            engine.addWord(word);
        }
    }

    public void finishSession() {
        engine.saveUserDict();
    }

    public void releaseEngine() {
        // Runs while the old engine is still set, so its reset is part of the release.
        resetComposition();
        if (engine != null) {
            // The words it learned are saved first, so switching back offers them again.
            engine.saveUserDict();
            engine.releaseResources();
        }
        // Cleared even when it is already null, which leaves the null-checked methods inert until
        // a new engine is set.
        engine = null;
    }

    public void setInputCode(int inputCode) {
        if (engine != null) {
            engine.setCustomCode(inputCode);
        }
    }

    public int getCursor() {
        return engine != null ? engine.getCursor() : -999;
    }

    public boolean isEditing() {
        return engine != null && engine.isBusy();
    }

    public void reloadLayout(int imeCode) {
        if (engine != null) {
            engine.loadMoreDict(imeCode, 0);
            engine.loadMoreDict(imeCode, 1);
            engine.loadMoreDict(imeCode, 2);
        }
    }

    public void onSingleKey(int key) {
        if (engine != null && listener != null) {
            char keyChar = (char) key;
            short zero = 0;
            // Sends one character with a zero count and a false flag; the listener is told with
            // shouldUpdate false.
            candidateCount = engine.input(new char[]{keyChar}, new short[]{zero}, false);
            candidates.clear();
            listener.onCandidatesChanged(candidateCount, false);
        }
    }

    public int processInput(int[] codes, char[] baseKeys, int type,
                             List<Character> accentChars) {
        if (engine != null && listener != null) {
            // Only the first code is used as the base key, or an empty string when codes is empty.
            String baseKey = codes.length > 0 ? String.valueOf((char) codes[0]) : "";
            String regularKeys = String.valueOf(baseKeys);
            Pair<String, short[]> keysPair = AccentKeyHelper.buildAccentedKeys(regularKeys);
            // Accent characters are appended after the accented regular keys, each with code 0.
            keysPair = appendSubKeys(keysPair, accentChars);
            candidateCount = engine.processInput(baseKey, keysPair.first.toCharArray(),
                    keysPair.second, type);
            candidates.clear();
            if (!TextUtils.isEmpty(keysPair.first) && keysPair.first.length() > 0) {
                // Builds the prefix from the first key of each call: calls with "a" and "b"
                // followed by a type 3 call with "c" leave "abc".
                typedPrefix = typedPrefix + keysPair.first.charAt(0);
            }
            // Types 3 and 4 end the run: the count goes to onCountChanged, a count of -2 logs a
            // vov_error event with the collected prefix, and the prefix restarts empty.
            if (type == 3 || type == 4) {
                listener.onCountChanged(candidateCount);
                if (candidateCount == -2) {
                    new EventBuilder(BaseApp.instance).setEventName("vov_error").put("lineProcessKey", typedPrefix).submit();
                }
                typedPrefix = "";
            }
        }
        // Without an engine or a listener, the previous candidateCount is returned unchanged.
        return candidateCount;
    }

    public void addKeyCodes(short code, char[] chars) {
        if (engine != null) {
            engine.setKeys(code, chars);
        }
    }

    /**
     * Called at the start of onKeySequence, addCandidates and releaseEngine; it also empties the
     * composing buffer, so any buffered text is lost.
     */
    public void resetComposition() {
        if (engine != null) {
            engine.reset();
        }
        if (emojiEngine != null) {
            emojiEngine.reset();
        }
        candidates.clear();
        candidateCount = 0;
        clearComposing();
    }

    public boolean isPredicting() {
        // The locked state makes getCandidate bypass the manager's list and makes selectCandidate
        // refuse.
        return engine != null && engine.getState() == STATE_LOCKED;
    }

    public int getSelectedIndex() {
        return engine != null ? engine.getSelection() : -1;
    }

    public String getCurrentWord() {
        return engine != null ? engine.getComposingWord() : "";
    }

    public List<String> getSuggestions(int type) {
        // Null without an engine; addCandidates treats null as contributing nothing to its blocked
        // list.
        return engine != null ? engine.getCandidates(type) : null;
    }

    public String getComposing() {
        return engine != null ? engine.getComposing() : "";
    }

    public void clearComposing() {
        composingBuffer.setLength(0);
    }

    public int getPageSize() {
        return engine != null ? engine.getSize() : 0;
    }

    public boolean isLoaded() {
        return engine != null && engine.isLoaded();
    }

    public String getPrediction(int limit) {
        return engine != null ? engine.getPrediction(limit) : "";
    }

    public void initEmojiSearch() {
        emojiEngine = EmojiSearchEngine.getInstance();
        emojiEngine.init();
        emojiEngine.start();
        // Marks the search ready, which turns on neighbor recording in onKeySequence and
        // onKeyPress.
        emojiReady = true;
    }

    public void updateEmojiKeys(String currentKey) {
        if (emojiEngine != null) {
            // Null when the key was never recorded; keyboard types 4 and 2 read from
            // CURRENT_KEYBOARD_TYPE force empty neighbors instead.
            String neighbors = neighborKeys.get(currentKey);
            int keyboardType = PrefsUtil.getDefaultInt("CURRENT_KEYBOARD_TYPE", 0);
            if (keyboardType == 4 || keyboardType == 2) {
                neighbors = "";
            }
            Pair<String[], int[]> neighborResult = AccentKeyHelper.splitNeighborKeys(currentKey, neighbors);
            // Each call adds one key to the emoji search and runs a search right after it.
            emojiEngine.addKey(currentKey, neighborResult.first, neighborResult.second);
            emojiEngine.search();
        }
    }

    public boolean isActive() {
        return engine != null && engine.isActive();
    }

    public boolean isEmoji(int index) {
        return engine != null && engine.isEmoji(index);
    }

    public int getCandidateFreq(int index) {
        return engine != null ? engine.getFreq(index) : -1;
    }

    public String getWord(int index) {
        return engine != null ? engine.getWord(index) : "";
    }

    public int getCandidateLimit() {
        return engine != null ? engine.getLimit() : 100;
    }

    public boolean isLoading() {
        return engine != null && engine.isLoading();
    }
}
