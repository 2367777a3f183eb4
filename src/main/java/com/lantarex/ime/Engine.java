/*
 * Connects the keyboard's candidate interface to the native input engine, whose libraries are
 * loaded when the class is first used. getInstance hands out one shared object and sets its
 * language, which decides every dictionary path and asset name. start queues loadEngineResources
 * on TaskRunner; that opens the main and n-gram dictionary (a local override, a downloaded online
 * one, or the bundled assets), then the emoji and user dictionaries. Input calls turn each key and
 * its neighbor chars from charMap into native process calls and return the native result count.
 * The volatile loading and dictLoaded flags gate nearly every call, and clearState must eventually
 * run finishLoading to let input through again.
 */
package com.lantarex.ime;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.device.yearclass.YearClass;
import com.getkeepsafe.relinker.ReLinker;
import com.lorrelix.LocalDictLoader;
import com.lorrelix.api.model.ResourceLoadEvent;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.AppVersionState;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.ZipUtil;
import com.lorrelix.baselibrary.utils.toast.ToastUtils;
import com.lorrelix.ime.lang.KeyboardManager;
import com.lorrelix.ime.t9.T9Manager;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.keyboard.slide.SlideConfig;
import com.lorrelix.keyboard.slide.SlideStatus;
import com.lorrelix.setting.EmojiRecSwitch;
import com.lorrelix.util.CustomDictUtil;
import com.lorrelix.util.DictPathUtil;
import com.lorrelix.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton bridge to the native IME engine. While loading is set, isLoading() is true and
 * most calls return early without touching native state. Dictionary work also needs dictLoaded.
 */
public class Engine implements CandidateManager.CandidateEngine {
    public static boolean bpeEnabledFlag;  //bpe是否开启

    private static Engine instance = null;

    private volatile boolean turkeyLoaded;
    // Whether the user dict was loaded successfully from local storage.
    private volatile boolean userDictLoaded;

    /**
     * Of these flags, only englishLoaded and latinLoaded are ever written here, by setLoadedFlag.
     * isValidWord reads those two, and reads otherLoaded for every other language.
     */
    private volatile boolean englishLoaded;
    private volatile boolean latinLoaded;
    private volatile boolean arabicLoaded;
    private volatile boolean persianLoaded;
    private volatile boolean otherLoaded;
    private volatile boolean russianLoaded;
    private volatile boolean spanishLoaded;

    /**
     * Set by load to "<filesDir>/<language>.2bin". saveUserDict and replaceUserDict write to this
     * path, so the user dictionary is only saved after load has run.
     */
    private volatile String userDictPath = null;
    /**
     * Overwritten by every getInstance call, so the shared instance always uses the prefix of the
     * most recent caller.
     */
    private volatile String language = null;

    /**
     * True only after open loaded both the main and the n-gram dictionary. It is cleared on any
     * failure and by resetEngine. load, addHistory, commit, loadCustomDict, saveUserDict and the
     * emoji load all return early while it is false.
     */
    private volatile boolean dictLoaded;

    /**
     * Set by start and by clearAll, and cleared only in finishLoading.
     */
    private volatile boolean loading;

    // The keyboard's case mode: one set while a dictionary loads is applied when input is let through again.
    private volatile int mode;


    /**
     * Decremented once per native init attempt in the constructor, so it ends at 5 minus the
     * number of attempts made.
     */
    private int initRetries = 5;
    static private final String TAG = "NewEngine";

    /**
     * Written by start (prediction off), by loadBpeModels and by chooseCandidate when a choice is
     * slow. Being public and static, any code can read it.
     */
    public static volatile boolean lstmEnabled; //是否开启lstm
    private static final String BPE_OPEN = "bpeOpen";
    private static final String BPE_CLOSE = "bpeClose";

    /**
     * Returned by getState while loading or when no dictionary is loaded. It is also compared
     * against raw nativeGetState values in input, pressKey and isActive.
     */
    public static final int INVALID_STATE = -1;

    /**
     * Suffixes build file names. For language "english": user dict "english.2bin", assets
     * "english.png" and "english_gram.png", and save temp file "english.2bin.temp".
     */
    static private final String BIN_SUFFIX = ".2bin";
    static private final String GRAM_SUFFIX = "_gram";
    static private final String PNG_SUFFIX = ".png";
    private static final String TEMP_SUFFIX = ".temp";

    /**
     * Keyed by a one-char string of the key code. Entries are written by setKeyCodes and
     * updateKeys; a later write for the same key replaces the earlier one.
     */
    public Map<String, char[]> charMap = new HashMap<>();

    /**
     * Holds the result of the last constructor init attempt. It is forced to 0 when initRetries
     * runs out.
     */
    public static int initResult = 0;

    public static int busyState;

    static {
        // Both libraries are loaded in the same order on both paths. If the system loader throws
        // UnsatisfiedLinkError, ReLinker is tried with the application context, so
        // BaseApp.instance must already be set when this class is first used.
        try {
            System.loadLibrary("fst");
            System.loadLibrary("ime_common");
        } catch (UnsatisfiedLinkError e) {
            ReLinker.loadLibrary(BaseApp.instance, "fst");
            ReLinker.loadLibrary(BaseApp.instance, "ime_common");
        }
    }

    /**
     * Calls nativeInitEngine up to five times, stopping at the first result other than -2. It then
     * submits an analytics event with the outcome.
     */
    private Engine() {
        for (int i = 0; i < 5; i++) {
            initResult = nativeInitEngine();
            initRetries--;
            if (initResult != -2) {
                break;
            }
        }
        // initRetries reaches 0 only after the fifth attempt, whatever that attempt returned. In
        // that case the result is reported as "exception" and initResult is reset to 0.
        if (initRetries <= 0) {
            initResult = 0;
            new EventBuilder(BaseApp.instance)
                    .setEventName("initEngine")
                    .put("init", "exception")
                    .submit();
        } else {
            new EventBuilder(BaseApp.instance)
                    .setEventName("initEngine")
                    .put("init", "" + initResult)
                    .submit();
            // A non-zero init result also sends a second, detail event.
            if (initResult != 0) {
                new EventBuilder(BaseApp.instance)
                        .setEventName("initEngineDetail")
                        .put("pkg", "com.example.softkeyboard.turkey")
                        .submit();
            }
        }

    }

    /**
     * Compares the stored per-language index marker with 153. A missing pref reads as 0 and so
     * counts as outdated.
     */
    private boolean isIndexOutdated(String label) {
        return PrefsUtil.getInt(label + "_Index",
                0) != 153L;
    }

    /**
     * Decides whether prediction loading applies to the current language. English and latin use
     * their own switches; a language matching the current locale uses the global switch. Any other
     * language returns true, so loading is never skipped for it.
     */
    private boolean isBpeLanguage() {
        if ("english".equals(language)) {
            return CandidateManager.enPredictOpen;
        }
        if ("latin".equals(language)) {
            return CandidateManager.latinPredictOpen;
        }
        if (KeyboardManager.INSTANCE.isCurrentLocale(language)) {
            return CandidateManager.globalPredictOpen;
        }
        return true;
    }

    /**
     * satisfyBPE is true only on API 24 (N) or later. On first launch a default is stored only if
     * nothing is stored yet, but the API result is returned either way. After an upgrade an empty
     * pref is stored as closed and false is returned; otherwise the stored value alone decides. On
     * an ordinary launch both the stored "bpeOpen" and API 24+ are needed. For example, API 23
     * with "bpeOpen" stored returns false.
     */
    private boolean isBpeOpen(Context context) {
        boolean satisfyBPE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            satisfyBPE = true;
        } else {
            satisfyBPE = false;
        }
        String storedBpe = PrefsUtil.getString(context,
                "IS_BPE_OPEN",
                "");
        if (AppVersionState.isFirstLaunch()) {
            if (TextUtils.isEmpty(storedBpe)) {
                PrefsUtil.putString(context, "IS_BPE_OPEN", satisfyBPE ? BPE_OPEN : BPE_CLOSE);
            }
            return satisfyBPE;
        } else if (AppVersionState.isUpgraded()) {
            if (TextUtils.isEmpty(storedBpe)) {
                PrefsUtil.putString(context, "IS_BPE_OPEN", BPE_CLOSE);
                return false;
            } else {
                return BPE_OPEN.equals(storedBpe);
            }
        } else {
            return BPE_OPEN.equals(storedBpe) && satisfyBPE;
        }
    }

    /**
     * Loads a custom dictionary file into the native engine under the label codeIndex as a string.
     * The candidate limit is 75 for codeIndex 2 and -1 for every other index. Runs on TaskRunner,
     * queued by loadMoreDict.
     */
    private void loadCustomDict(int codeIndex, int imeCode) {
        if (!dictLoaded)
            return;
        int nCandidate = codeIndex == 2 ? 75 : -1;

        String path = CustomDictUtil.getDictPath(imeCode, codeIndex);
        if (!TextUtils.isEmpty(path)) {
            // dictLoaded is volatile and can be cleared by resetEngine on another thread, so it is
            // checked again after the path lookup and just before the native load.
            if (!dictLoaded)
                return;
            LogUtil.debug(TAG, "custom dict = " + nativeLoadMoreDict(path, codeIndex + "", nCandidate)
                    + " ; " + imeCode + " ; " + codeIndex);
        }
    }

    /**
     * loading is cleared before the keyboard case is set, so the mode saved by setMode while
     * loading was true is applied now.
     */
    private void finishLoading() {
        loading = false;
        nativeSetKeyboardUpperCase(mode);
    }

    private static void postResourceLoadEvent() {
        EventBus.getDefault().post(new ResourceLoadEvent());
    }

    /**
     * Runs on TaskRunner. isBpeOpen runs first because it may write the stored preference. open
     * must come before the emoji and user dictionary loads, because both return early unless open
     * set dictLoaded. Only the time spent in open is measured. This path never clears loading;
     * that happens only through clearState.
     */
    private void loadEngineResources(final Context context, KeyboardConfig mConfig) {
        boolean isSatisfyBPE = isBpeOpen(context);

        long t1 = System.currentTimeMillis();
        open(context, mConfig);

        long main_elapse = elapsedSince(t1);
        if (EmojiRecSwitch.getInstance().isEnabled()) {
            loadEmojiDict(context);
        }

        load(context);

        onLoadFinished(context);
        reportLoadTime(context, isSatisfyBPE, main_elapse);

        setLoadedFlag(dictLoaded);
    }

    /**
     * Called through TaskRunner.call from input. If the key has neighbor chars in charMap, each
     * one becomes a one-char string with penalty 0; otherwise empty arrays are passed. Results are
     * then prepared and their count returned.
     */
    private Integer processKey(String key) {
        char[] chars = charMap.get(key);
        if (chars == null) {
            nativeProcess(key, new String[0], new int[0]);
            nativePrepareResults();
        } else {
            String[] keys = new String[chars.length];
            for (int i = 0; i < chars.length; i++)
                keys[i] = chars[i] + "";
            int penalty[] = new int[chars.length];
            Arrays.fill(penalty, 0);
            nativeProcess(key, keys, penalty);
            nativePrepareResults();
        }
        return getResultsCount();
    }

    /**
     * prepareResults is called while the log message is built. Java evaluates that string before
     * LogUtil.debug runs, so results are prepared at every log level, and the count read
     * afterwards reflects them.
     */
    private Integer processWithNeighbors(String key, String[] keys, int[] penalty) {
        boolean res = nativeProcess(key, keys, penalty);
        LogUtil.debug(TAG, "process, prepare Result = " + res + "; " + prepareResults());
        return getResultsCount();
    }

    /**
     * saveUserDict runs first, while dictLoaded is still true; it returns early once the flag is
     * false, so saving after clearing would lose user words. Then the per-language loaded flag is
     * cleared and the native state is reset.
     */
    private void resetEngine() {
        if (!dictLoaded)
            return;
        saveUserDict();
        setLoadedFlag(false);
        nativeReset();
        dictLoaded = false;
    }

    /**
     * Static so it can be queued on TaskRunner without the instance; processKeys uses it that way.
     */
    private static void setKeyboardPoints(String[] keys, int[] widths, double[] touches) {
        nativeSetKeyboardPoints(keys, widths, touches);
    }

    /**
     * Applies only to "arabic", "latin" and "persianios"; every other language just sets
     * lstmEnabled to false. For those three, model.bin in the files dir must exist, then the five
     * other files must exist before any native load is tried. lstmEnabled ends true only if all
     * three native loads succeed.
     */
    private void loadBpeModels(Context context) {
        if (language.equals("arabic") || language.equals("latin") || language.equals("persianios")) {
            String path = BaseApp.instance.getFilesDir().getAbsolutePath() + "/";
            String model_path = path + "model.bin";
            File modelFile = new File(model_path);
            if (!modelFile.exists()) {
                lstmEnabled = false;
                return;
            }
            String embed = path + "embed.bin";
            String softMax = path + "softMax.bin";
            String weights = path + "bpe_weights.bin";
            String table = path + "id_table.bin";
            String bpe = path + "bpe.model";

            File embFile = new File(embed);
            File softFile = new File(softMax);
            File weiFile = new File(weights);
            File tableFile = new File(table);
            File bpeFile = new File(bpe);

            if (embFile.exists() && softFile.exists() &&
                    weiFile.exists() && tableFile.exists() && bpeFile.exists()) {
                // nativeLoadLSTMModel returns an int code, and 0 means success. That raw code is
                // what gets reported as lstmFailUser.
                int modelOk = nativeLoadLSTMModel(embed, softMax);
                boolean success1 = modelOk == 0;
                LogUtil.debug("BPETEST", "nativeLoadLSTMModel = " + success1);
                boolean success0 = nativeLoadBPEModel(bpe);
                LogUtil.debug("BPETEST", "nativeLoadBPEModel = " + success0);
                boolean success2 = nativeLoadLSTMCandidateResources(table, weights);
                LogUtil.debug("BPETEST", "nativeLoadLSTMCandidateResources = " + success2);
                EventBuilder builder = new EventBuilder(BaseApp.instance)
                        .setEventName("BPEEngineLoad")
                        .put("lstmModel", success1 + "")
                        .put("bpemodel", success0 + "")
                        .put("lstmCandidate", success2 + "");
                //每一个失败原因，每个用户一生只上报一次
                if (!success1 && !PrefsUtil.getBoolean(BaseApp.instance, "LSTM_MODEL_RESULT", false)) {
                    builder.put("lstmFailUser", modelOk + "");
                    PrefsUtil.putBoolean(BaseApp.instance, "LSTM_MODEL_RESULT", true);
                }
                if (!success0 && !PrefsUtil.getBoolean(BaseApp.instance, "BPE_MODEL_RESULT", false)) {
                    builder.put("bpeFailUser", "fail");
                    PrefsUtil.putBoolean(BaseApp.instance, "BPE_MODEL_RESULT", true);
                }
                builder.submit();
                lstmEnabled = success1 && success0 && success2;
            } else {
                lstmEnabled = false;
            }
        } else {
            lstmEnabled = false;
            return;
        }
    }
    /**
     * Holds the asset name "<language>.w2e28.png". It is set before the dictLoaded check, so it
     * holds a name even when nothing is loaded.
     */
    private String emojiDictPath = null;

    /**
     * Loads only for "latin" and "english", by passing the asset's fd, start offset and length to
     * native code. The descriptor is closed in finally whether the load succeeds or throws. Errors
     * are logged and not rethrown, so the resource load continues.
     */
    private void loadEmojiDict(Context context) {
        emojiDictPath = language + ".w2e28.png";
        if (!dictLoaded)
            return;
        AssetFileDescriptor emojiBinFd =
                null;
        try {
            if ("latin".equals(language) || "english".equals(language)) {
                emojiBinFd = context.getAssets().openFd(emojiDictPath);
                boolean loadW2eFdRet = nativeLoadWord2EmojiFd(emojiBinFd.getParcelFileDescriptor().getFd(),
                        emojiBinFd.getStartOffset(), emojiBinFd.getLength());
                LogUtil.debug(TAG, "load Emoji Dict = " + emojiDictPath + loadW2eFdRet);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "Failed to load" + emojiDictPath, e);
        } finally {
            if (emojiBinFd != null) {
                try {
                    emojiBinFd.close();
                } catch (IOException e) {

                }
                emojiBinFd = null;
            }
        }
    }

    private void reportLoadTime(Context context, boolean isSatisfyBPE, long main_elapse) {
    }

    private void onLoadFinished(Context context) {

    }

    /**
     * Runs native init once more, with no retry and without storing the result in initResult.
     */
    public static void initNativeEngine() {
        nativeInitEngine();
    }

    /**
     * Static pass-through to native code, usable without an instance or loaded dictionary. The Fd
     * variant reads the old dictionary from an fd range rather than a path.
     */
    public static int convertUserDict(String newDictPath, String[] oldDictIn, String[] userDictPath, String prefix) {
        return nativeConvertUserDict(newDictPath, oldDictIn, userDictPath, prefix);
    }

    public static int convertUserDictFd(int fd,long start,long length, String newDictPath, String[] oldDictIn, String[] userDictPath, String prefix) {
        return nativeConvertUserDictFd(fd,start,length,newDictPath, oldDictIn, userDictPath, prefix);
    }

    /**
     * Lazily creates the instance, which runs the native init attempts once. Every call resets the
     * language, including calls after the first.
     */
    public static Engine getInstance(String prefix) {
        if (instance == null) {
            instance = new Engine();
        }
        instance.setLanguage(prefix);
        return instance;
    }

    private int getResultsCount() {
        return nativeGetResultsCount();
    }

    private boolean prepareResults() {
        return nativePrepareResults();
    }

    private boolean goBack() {
        return nativeBack();
    }

    private void setLanguage(String lang) {
        language = lang;
    }

    /**
     * Stores the bundled dictionary's byte length under the language name itself as the pref key.
     */
    private void recordDictSize(String name,long length) {
        PrefsUtil.putLong(name,length);
    }

    /**
     * Only English and latin have flags to write; calls for any other language change nothing.
     */
    private void setLoadedFlag(boolean ok) {
        if ("english".equals(language)) {
            englishLoaded = ok;
        } else if ("latin".equals(language)) {
            latinLoaded = ok;
        }
    }


    /**
     * Adds to the native dictionary under label "2", the same label used by deleteUserWord and
     * getCount. It returns 0 whatever the native result, and it runs even while loading.
     */
    @Override
    public int addWord(String word) {
        nativeAddUserWord(word, "2");
        return 0;
    }

    @Override
    public int deleteUserWord(String word) {
        nativeDeleteUserWord(word, "2");
        return 0;
    }

    /**
     * addHistory does nothing without a dictionary, but results are still prepared and counted.
     */
    @Override
    public int chooseText(String word) {
        if (isLoading())
            return 0;
        addHistory(word);
        prepareResults();
        return getResultsCount();
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    /**
     * Sends the keyboard geometry to native code asynchronously on TaskRunner and returns false at
     * once.
     */
    @Override
    public boolean processKeys(String[] keys, int[] widths, double[] touches) {
        TaskRunner.getInstance().execute(() -> setKeyboardPoints(keys, widths, touches));
        return false;
    }

    @Override
    public void setKeyCodes(short key, char[] array) {
        // Keys are single-char strings made from the key code. Values are that key's neighbor
        // chars, read by processKey, appendInput and processInput.
        charMap.put(((char) key) + "", array);
    }

    /**
     * Behaves exactly like setKeyCodes and overwrites any earlier neighbors for the key.
     */
    @Override
    public void updateKeys(short key, char[] array) {
        charMap.put(((char) key) + "", array);
    }

    @Override
    public void setKeys(short key, char[] array) {

    }

    @Override
    public boolean processTouches(char[] keys, short[] widths, double[] touches) {
        return false;
    }

    /**
     * Reads the correction string of suggestion 1 and maps each char to a bit flag, with unknown
     * chars giving 0. For example "*a+" gives [1, 0, 2], and ">" and "<" both give 8. Returns an
     * empty array while loading or when there is no suggestion.
     */
    @Override
    public int[] getSpans() {
        if (isLoading())
            return new int[0];
        String suggestion = getSuggestion(1);
        if (TextUtils.isEmpty(suggestion)) {
            return new int[0];
        }
        int length = suggestion.length();
        int[] flag = new int[length];
        for (int i = 0; i < length; i++) {
            String tag = String.valueOf(suggestion.charAt(i));
            switch (tag) {
                case "*":
                    flag[i] = 1;
                    break;
                case "+":
                    flag[i] = 2;
                    break;
                case "-":
                    flag[i] = 4;
                    break;
                case ">":
                case "<":
                    flag[i] = 8;
                    break;
                case "!":
                    flag[i] = 16;
                    break;
                case "_":
                    flag[i] = 32;
                    break;
                case "|":
                    flag[i] = 64;
                    break;
                default:
                    flag[i] = 0;
            }
        }
        return flag;
    }

    /**
     * Clears the native input; it is skipped while loading.
     */
    @Override
    public void reset() {
        if (isLoading())
            return;
        nativeClear();
    }

    @Override
    public void flush() {
        nativeInterruptSearching();
    }

    /**
     * The mode is stored before the loading check, so a mode set during a load is not lost;
     * finishLoading applies it later.
     */
    @Override
    public void setMode(int mode) {
        this.mode = mode;
        if (isLoading())
            return;
        nativeSetKeyboardUpperCase(mode);
    }


    /**
     * Loads if the language's prediction switch is on, sliding input is enabled, or the config
     * enables prediction.
     */
    @Override
    public void start(Context context, KeyboardConfig config) {
        if (isBpeLanguage() || SlideConfig.getInstance().isOpen() || config.isPredictEnabled()) {
            // Set before the load is queued, so isLoading() is true and input calls return early
            // while resources load on the runner. Nothing on the load path clears it. It stays set
            // until clearState queues finishLoading.
            loading = true;
            TaskRunner.getInstance().execute(() -> loadEngineResources(context, config));
        } else { //关闭lstm
            lstmEnabled = false;
            // Prediction off: a dictionary loaded earlier is dropped (its user words saved first).
            resetEngine();
            return;
        }
    }

    /**
     * Opens the user dictionary at "<filesDir>/<language>.2bin". userDictLoaded records the native
     * result, and saveUserDict uses it to choose between the temp-file save and a direct
     * overwrite.
     */
    @Override
    public void load(Context context) {
        if (!dictLoaded)
            return;
        try {
            userDictPath = context.getFilesDir().getAbsolutePath() + "/" + language + BIN_SUFFIX;
            userDictLoaded = nativeLoadUserDict(userDictPath);
        } catch (Exception e) {
            LogUtil.error(TAG, "Failed to load DynamicDict " + e.getMessage());
        }
    }

    @Override
    public void close() {

    }

    /**
     * Reflects only the loading flag, so it can be true even when no dictionary is loaded.
     */
    @Override
    public boolean isReady() {
        return !isLoading();
    }


    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * While sliding, ASCII digits and the two Arabic digit ranges listed are rejected before the
     * native validity check. Every other key is judged by native code.
     */
    @Override
    public boolean handleKey(int keyCode, boolean slideStatus) {
        if (isLoading())
            return false;
        String key = ((char) keyCode) + "";
        if (slideStatus) {
            if ("0123456789\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669\u0660\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9\u06f0".contains(key)) {
                return false;
            }
        }
        return nativeIsCodeValid(key);
    }

    /**
     * The word itself is never checked; the result is only whether the current language's
     * dictionary loaded.
     */
    @Override
    public boolean isValidWord(String word) {
        if ("english".equals(language)) {
            return englishLoaded;
        }
        if ("latin".equals(language)) {
            return latinLoaded;
        }
        return otherLoaded;
    }

    /**
     * Needs a loaded dictionary, but unlike most input calls it does not check loading.
     */
    @Override
    public void addHistory(String history) {
        if (!dictLoaded)
            return;
        nativeAddHistory(history);
    }

    /**
     * Only input[0] is used. Backspace returns -1 if native back fails, and 0 if the native state
     * afterwards is invalid or 1. Otherwise it prepares results and returns their count. Other
     * keys run processKey through TaskRunner.call and wait for its count.
     */
    @Override
    public int input(char[] input, short[] widths, boolean shouldAutoCaps) {
        if (isLoading())
            return 0;
        String key = input[0] + "";
        if ("\b".equals(key)) {
            if (goBack()) {
                int i = nativeGetState();
                if (i != INVALID_STATE && i != 1) {
                    prepareResults();
                    return getResultsCount();
                }
                return 0;
            } else {
                return -1;
            }
        }
        return (int) TaskRunner.getInstance().call(1,
                () -> processKey(key));
    }


    /**
     * Returns 0 when there is no dictionary or a load is running. A failed backspace leaves res at
     * -1. Other keys use the caller's neighbors and weights through processWithNeighbors, run via
     * TaskRunner.call.
     */
    @Override
    public int pressKey(String key, String[] neighbors, int[] weights) {
        int res = -1;
        if (dictLoaded && !isLoading()) {
            if ("\b".equals(key)) {
                if (goBack()) {
                    int i = nativeGetState();
                    if (i != INVALID_STATE && i != 1) {
                        prepareResults();
                        res = getResultsCount();
                    } else {
                        res = 0;
                    }
                }
            } else {
                res = (int) TaskRunner.getInstance().call(1,
                        () -> processWithNeighbors(key, neighbors, weights));
            }
        } else {
            res = 0;
        }

        return res;
    }

    /**
     * In T9 mode the key's neighbors come from charMap with penalty 0. Otherwise input[0] is the
     * key, and input[1..] chars that pass nativeIsCodeValid become neighbors with penalty 15 each.
     * For example, {'a','s','#'} with '#' invalid gives key "a", neighbors ["s"] and penalties
     * [15]. Slide results are prepared and counted only for keyCode 3 or 4; every other case
     * returns 0.
     */
    @Override
    public int processInput(String key, char[] input, short[] widths, int keyCode) {
        if (isLoading())
            return 0;
        boolean res = false;

        if (T9Manager.getInstance().isT9Mode()) {
            char[] chars = charMap.get(key);
            if (chars == null) {
                res = nativeSlideProcess(key, new String[0], new int[0]);
            } else {
                String[] keys = new String[chars.length];
                for (int i = 0; i < chars.length; i++) {
                    keys[i] = chars[i] + "";
                }
                int penalty[] = new int[chars.length];
                Arrays.fill(penalty, 0);
                res = nativeSlideProcess(key, keys, penalty);
            }
        } else {
            int length = input.length;
            length = length - 1;
            if (length < 0) length = 0;
            String[] keys = new String[length];
            List<String> validKeys = new ArrayList<>();
            for (int i = 1; i <= length; i++) {
                String ch = input[i] + "";
                if (nativeIsCodeValid(ch)) {
                    validKeys.add(ch);
                }
            }
            int penalty[] = new int[validKeys.size()];
            Arrays.fill(penalty, 15);
            String[] keys2 = new String[validKeys.size()];
            for (int i = 0; i < validKeys.size(); i++) {
                keys2[i] = validKeys.get(i);
            }
            res = nativeSlideProcess(input[0] + "", keys2, penalty);
        }
        if (res && (keyCode == 3 ||
                keyCode == 4)) {
            if (nativePrepareSlideResults()) {
                return nativeGetResultsCount();
            }
        }
        return 0;
    }

    @Override
    public void feedChars(char[] input) {

    }

    /**
     * Feeds one key without preparing results. It returns 0 when fed and -1 when there is no
     * dictionary or a load is running.
     */
    @Override
    public int appendKey(String key, String[] neighbors, int[] weights) {
        int res = -1;
        if (dictLoaded && !isLoading()) {
            nativeProcess(key, neighbors, weights);
            res = 0;
        }
        return res;
    }

    /**
     * The old file is deleted before the rename. If the rename fails, the native dictionary is
     * written straight to userDictPath, so the current words are still saved.
     */
    private void replaceUserDict(File temFile, File userDict) {
        if (userDict.exists()) userDict.delete();
        if (!temFile.renameTo(userDict)) {
            nativeSaveUserDict(userDictPath);
        }
    }

    /**
     * Returns early while a dictionary conversion is running. A user dictionary that loaded is
     * saved to "<path>.temp" first and then moved over the real file. If the file exists but
     * failed to load, or does not exist, native code overwrites it directly.
     */
    @Override
    public void saveUserDict() {
        if (!dictLoaded)
            return;
        if (ConvertDictUtils.getInstance().isConverting()) {
            return;
        }
        if (!TextUtils.isEmpty(userDictPath)) {
            File usDict = new File(userDictPath);
            if (usDict.exists()) {
                // Submitted on every save that finds the file, reporting whether the earlier load
                // succeeded.
                String result = userDictLoaded ? "success" : "fail";

                new EventBuilder(BaseApp.instance)
                        .setEventName("UserDictLoad")
                        .put(language + "result", result)
                        .put("result", result)
                        .submit();
                if (userDictLoaded) {
                    String userDictTempPath = userDictPath + TEMP_SUFFIX;
                    boolean save =
                            nativeSaveUserDict(userDictTempPath);
                    File tempFile = new File(userDictTempPath);
                    if (save) {
                        File userDict = new File(userDictPath);
                        try {
                            // 1024*1024-1 is 1048575, so temp files of 1048576 bytes (1 MiB) or
                            // more take the cut path. A 2,000,000-byte temp file is cut first and
                            // replaces the real file only if the cut succeeds.
                            if (tempFile.length() > 1024 * 1024 - 1) {

                                boolean cut = nativeSaveUserDictWithCut(userDictTempPath);
                                if (cut)
                                    replaceUserDict(tempFile, userDict);
                            } else {
                                replaceUserDict(tempFile, userDict);
                            }
                        } catch (Exception e) {

                        }
                    }
                } else {
                    nativeSaveUserDict(userDictPath);
                }
            } else {
                nativeSaveUserDict(userDictPath);
            }
        }
    }

    /**
     * Skipped during conversion. The type is passed to native code as its decimal string label.
     */
    @Override
    public void saveMoreDict(String fileName, int type) {
        if (ConvertDictUtils.getInstance().isConverting()) {
            return;
        }
        LogUtil.debug(TAG, "nativeSaveMoreDict" + nativeSaveMoreDict(fileName, type + ""));
    }

    @Override
    public char[] getChars() {
        return new char[0];
    }


    @Override
    public int getLimit() {
        return 0;
    }

    /**
     * Returns the index unchanged as the weight.
     */
    @Override
    public int getWeight(int i) {
        return i;
    }

    @Override
    public boolean isPredicting() {
        return dictLoaded && !isLoading();
    }

    /**
     * Reads from the native list filled by the last nativeGetMoreDictWords call, as getCandidates
     * does.
     */
    @Override
    public String getWord(int i) {
        return nativeGetMoreDictWord(i);
    }

    @Override
    public String getText() {
        return null;
    }

    /**
     * Maps native state 0 and 2 to 1, state 1 to 2, and anything else to 0. The loading and
     * no-dictionary checks come first and return INVALID_STATE.
     */
    @Override
    public int getState() {
        if (isLoading() || !dictLoaded) {
            return INVALID_STATE;
        }
        switch (nativeGetState()) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public int getSize() {
        return -1;
    }

    @Override
    public String getPrediction(int i) {
        return null;
    }

    /**
     * loading is set before the serial reset is queued, so input calls stop at once. It stays set
     * until clearState queues finishLoading. Without a dictionary nothing changes, and loading is
     * not set.
     */
    @Override
    public void clearAll() {
        if (!dictLoaded)
            return;
        loading = true;
        TaskRunner.getInstance().executeSerial(this::resetEngine);
    }

    /**
     * Queued on TaskRunner, so loading clears only after work queued before it has run.
     */
    @Override
    public void clearState() {
        TaskRunner.getInstance().execute(this::finishLoading);
    }

    /**
     * Skipped when the language's prediction switch is off or a conversion is running; otherwise
     * loadCustomDict runs on TaskRunner.
     */
    @Override
    public void loadMoreDict(int imeCode, int typeIndex) {
        if (!isBpeLanguage()) return;
        if (ConvertDictUtils.getInstance().isConverting()) {
            return;
        }
        TaskRunner.getInstance().execute(() -> loadCustomDict(typeIndex, imeCode));
    }

    /**
     * Clears the native history, the same history addHistory writes to; it is skipped while
     * loading.
     */
    @Override
    public void clearInput() {
        if (isLoading())
            return;
        nativeClearHistory();
    }

    @Override
    public int getCursor() {
        return 0;
    }

    @Override
    public void setCustomCode(int type) {

    }

    /**
     * Returns false while loading or sliding. With a dictionary loaded, native state -1 or 1 also
     * returns false. Without a dictionary the state check is skipped and native code alone
     * decides.
     */
    @Override
    public boolean isActive() {
        if (isLoading())
            return false;

        if (SlideStatus.isSliding) {
            LogUtil.debug(TAG, "isSlidingStatus true");
            return false;
        }
        if (dictLoaded) {
            int i = nativeGetState();
            if (i == INVALID_STATE || i == 1) {
                LogUtil.debug(TAG, "isInputInFST NoKey");
                return false;
            }
        }

        LogUtil.debug(TAG, "isSlidingStatus false");
        return nativeIsInputWord();
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    /**
     * Returns an empty string rather than null while loading.
     */
    @Override
    public String getWordAt(int index) {
        if (isLoading())
            return "";
        return nativeGetResult(index);
    }

    /**
     * A local override dictionary takes priority and returns right away, so commit, the event and
     * n-gram loading are skipped on that path. An online config needs both the main and n-gram
     * files downloaded. Otherwise both are read from the bundled assets by file descriptor.
     */
    @Override
    public void open(Context context, KeyboardConfig config) {
        if (LocalDictLoader.Companion.exists(language)) {
            dictLoaded = nativeLoadDict( LocalDictLoader.Companion.getPath(language));
            ToastUtils.show(BaseApp.instance,"加载本地词库"+language);
            LogUtil.debug(TAG, "Load local Dict " + dictLoaded);
            return;
        }

        // A null config counts as not online and uses the bundled assets.
        boolean isOnline = config != null && config.isOnlineDict();
        AssetFileDescriptor dictAfd = null;
        AssetFileDescriptor ngramDictAfd = null;
        try {
            if (isOnline) { //加载在线词库
                if (config.isOnlineDictReady()) {
                    // Any pending update archive is unpacked first, so the paths resolved next
                    // point to the newest files.
                    cleanOnlineDictUpdate(config.getOnlineDictName());
                    String onlineDict = DictPathUtil.getDictFilePath(context, config.getOnlineDictName() + PNG_SUFFIX);
                    String onlineNgram = DictPathUtil.getDictFilePath(context, config.getOnlineDictName() + GRAM_SUFFIX + PNG_SUFFIX);
                    if (new File(onlineNgram).exists()) {  //加载在线词库 与ngram词库要双重校验
                        boolean loadOnlineDictSuccess = nativeLoadDict(onlineDict);
                        boolean loadOnlineNgramSuccess = nativeLoadNgramDict(onlineNgram);
                        dictLoaded = loadOnlineDictSuccess && loadOnlineNgramSuccess;
                    } else { //删除遗留在本地空间的主词库
                        // Without the n-gram file the main file is deleted and the dict is marked
                        // not ready, which sends the config back to the download state below.
                        if (new File(onlineDict).exists()) {
                            new File(onlineDict).delete();
                        }
                        config.setOnlineDictReady(false);
                        dictLoaded = false;
                    }
                } else {
                    dictLoaded = false;
                }
                if (!dictLoaded) {
                    KeyboardManager.INSTANCE.refreshDownloadState(config);
                } else {
                    commit();
                }
            } else { //加载打包内置词库
                final String indexFilePath = BaseApp.instance.getFilesDir().getAbsolutePath()
                        + "/" + language + ".index";
                File indexFile = new File(indexFilePath);
                // isIndexOutdated is true while the stored "<language>_Index" value differs from
                // 153, including when unset (default 0). The index file is then deleted once and
                // 153 stored, so later loads keep it. If delete fails, the pref is unchanged and
                // deletion is tried again on the next load.
                if (isIndexOutdated(language) && indexFile.exists()) {
                    if (indexFile.delete()) {
                        PrefsUtil.putInt(language + "_Index", 153);
                    }
                }
                // The index file path is handed to native code before the dictionary load; this
                // happens even after the index file was just deleted.
                nativeSetDictIndexFileName(indexFilePath);

                // Both descriptors are kept open through the native loads and closed in finally. A
                // missing asset throws here and is handled by the catch below.
                dictAfd = context.getAssets().openFd(language + PNG_SUFFIX);
                boolean dictOk = nativeLoadDictFd(dictAfd.getParcelFileDescriptor().getFd(),
                        dictAfd.getStartOffset(), dictAfd.getLength());
                recordDictSize(language,dictAfd.getLength());
                ngramDictAfd = context.getAssets().openFd(language + GRAM_SUFFIX + PNG_SUFFIX);
                 boolean ngramOk = nativeLoadNgramDictFd(ngramDictAfd.getParcelFileDescriptor().getFd(),
                        ngramDictAfd.getStartOffset(), ngramDictAfd.getLength());
                 // Both the main and the n-gram load must succeed; either failing leaves
                 // dictLoaded false.
                 dictLoaded = dictOk && ngramOk;
            }
            if (dictLoaded) {
                commit();
                LogUtil.info(TAG, "Load resources successfully!");
            } else {
                LogUtil.error(TAG, "Failed to load resources");
            }
            // Submitted for both the online and the bundled path, but not for the local override.
            new EventBuilder(context)
                    .setEventName("MainDictLoad")
                    .put("result", dictLoaded + "")
                    .submit();

        } catch (Exception e) {
            // Any exception leaves the engine without a dictionary. The download state is
            // refreshed only for an online dict that was marked ready.
            dictLoaded = false;
            if (isOnline && config.isOnlineDictReady()) {
                KeyboardManager.INSTANCE.refreshDownloadState(config);
            }
            LogUtil.error(TAG, "Failed to load resources:", e);
        } finally {
            if (dictAfd != null) {
                try {
                    dictAfd.close();
                } catch (Exception e) {

                }
            }
            if (ngramDictAfd != null) {
                try {
                    ngramDictAfd.close();
                } catch (Exception e) {
                }
            }
        }
    }

    //  清理 与本地文件夹的重复词库
    private void cleanOnlineDictUpdate(String tag) {
        // Looks for "files/temp/onlineDict/update_<tag>". If it exists, it is unzipped into the
        // dictionary dir and deleted only when the unzip succeeds. "<tag>.png.index" is deleted in
        // either case. Exceptions are ignored, so open goes on with whatever files exist.
        try {
            String dictUpdatePath = BaseApp.instance.getFilesDir()+"/temp/onlineDict/"+"update_"+tag;
            File dictUpdateFile = new File(dictUpdatePath);
            if (dictUpdateFile.exists()) {
                String zipOutDir = DictPathUtil.getDictDir(BaseApp.instance).getAbsolutePath();
                if(ZipUtil.unzip(dictUpdateFile.getAbsolutePath(),zipOutDir)) {
                    dictUpdateFile.delete();
                }
                File indexFile = new File(zipOutDir + "/" + tag + ".png" + ".index");
                if (indexFile.exists()) {
                    indexFile.delete();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * All native entry points are static and take no Engine reference. The Java flags in this
     * class only record the results these calls return.
     */
    private static native boolean nativeAddHistory(String words);

    private static native boolean nativeAddUserWord(String word, String label);

    private static native boolean nativeBack();

    private static native boolean nativeChoose(int index);

    private static native boolean nativeClear();

    private static native boolean nativeClearHistory();

    private static native int nativeConvertUserDict(String newDictPath, String[] oldDictIn, String[] userDictPath, String prefix);

    private static native int nativeConvertUserDictFd(int  fd,long startOffset,long length, String newDictPath, String[] oldDictIn, String[] userDictPath, String prefix);

    private static native boolean nativeDeepClear();

    private static native boolean nativeDeleteUserWord(String word, String type);

    private static native String nativeGetMoreDictWord(int index);

    private static native int nativeGetMoreDictWords(String type);

    private static native String nativeGetResult(int index);

    private static native String nativeGetResultCorrection(int index);

    private static native int nativeGetResultsCount();

    private static native int nativeGetState();

    private static native String nativeGetValidCodes();

    private static native int nativeInitEngine();

    private static native void nativeInterruptSearching();

    private static native boolean nativeIsCodeValid(String code);

    private static native boolean nativeIsInputWord();

    private static native boolean nativeIsNthResultCorrected(int index);

    private static native boolean nativeLoadBPEModel(final String path);

    private static native boolean nativeLoadDict(final String path);

    private static native boolean nativeLoadDictFd(int  fd,long startOffset,long length);

    private static native boolean nativeLoadLSTMCandidateResources(final String dictPath, final String weightPath);

    private static native int nativeLoadLSTMModel(final String embedPath, final String modelPath);

    private static native boolean nativeLoadMoreDict(String filename, String label, int nCandidate);

    private static native boolean nativeLoadNgramDict(final String path);

    private static native boolean nativeLoadNgramDictFd(int  fd,long startOffset,long length);

    private static native boolean nativeLoadUserDict(final String path);

    private static native boolean nativePrepareResults();

    private static native boolean nativePrepareSlideResults();
    private static native boolean nativeProcess(String key, String[] keys, int[] weights);

    private static native boolean nativeReset();

    private static native boolean nativeSaveMoreDict(String fileName, String label);

    private static native boolean nativeSaveUserDict(String assetsPath);

    private static native boolean nativeSaveUserDictWithCut(String assetsPath);

    private static native int nativeSetCorrectFlag(int commit, int corrected);

    private static native void nativeSetDictIndexFileName(String path);

    private static native boolean nativeSetKeyboardPoints(String[] widths, int[] touches, double[] values);

    private static native void nativeSetKeyboardUpperCase(int caps);

    private static native boolean nativeSetLstmOn(boolean lstmOn);

    private static native boolean nativeSlideProcess(String key, String[] keys, int[] widths);

    /**
     * Returns the native string of valid codes typed so far.
     */
    @Override
    public String getComposingWord() {
        return nativeGetValidCodes();
    }

    @Override
    public String getComposing() {
        return null;
    }

    /**
     * Uses wall-clock milliseconds, so a clock change during the load would skew the value.
     */
    private long elapsedSince(long t1) {
        return System.currentTimeMillis() - t1;
    }

    /**
     * Values of 20 or less return the exact number; larger values fall into ranges that include
     * their upper bound. For example, 21 gives "20-30", 35 gives "30-40", 500 gives "400-500" and
     * 501 gives "500+".
     */
    private String durationBucket(long source) {
        if (source <= 20) {
            return source + "";
        }
        if (source <= 30)
            return "20-30";
        if (source <= 40) {
            return "30-40";
        }
        if (source <= 50) {
            return "40-50";
        }
        if (source <= 75) {
            return "50-75";
        }
        if (source <= 100) {
            return "75-100";
        }
        if (source <= 150) {
            return "100-150";
        }
        if (source <= 200) {
            return "150-200";
        }
        if (source <= 250) {
            return "200-250";
        }
        if (source <= 300) {
            return "250-300";
        }
        if (source <= 350) {
            return "300-350";
        }
        if (source <= 400) {
            return "350-400";
        }
        if (source <= 500) {
            return "400-500";
        }
        return "500+";
    }

    /**
     * Fixed integers per language name, with 0 for any name not listed. Some languages share a
     * value, such as latin and global_turkey, which both give 18.
     */
    @Override
    public int getSelection() {
        if ("english".equals(language)) {
            return 22;
        } else if ("latin".equals(language)) {
            return 18;
        }else if ("global_turkey".equals(language)) {
            return 18;
        } else if ("global_arabic".equals(language)) {
            return 16;
        } else if ("french".equals(language)) {
            return 24;
        } else if ("global_persian".equals(language)) {
            return 21;
        } else if ("global_russian".equals(language)) {
            return 6;
        } else if ("global_spanish".equals(language)) {
            return 25;
        } else if ("global_italy".equals(language)) {
            return 26;
        } else if ("global_german".equals(language)) {
            return 27;
        }else if ("global_azerbaijan".equals(language)) {
            return 12;
        }
        return 0;
    }

    /**
     * Unlike chooseCandidate, it neither prepares results nor checks loading.
     */
    @Override
    public boolean selectCandidate(int index) {
        if (!dictLoaded)
            return false;
        return nativeChoose(index);
    }

    /**
     * Returns 1 when native code marks result index as corrected, else 0, and 0 while loading.
     */
    @Override
    public int getFreq(int index) {
        if (isLoading())
            return 0;
        if (nativeIsNthResultCorrected(index)) {
            return 1;
        }
        return 0;
    }

    /**
     * Fills the native list for type i, then reads each word by index. Empty words are skipped,
     * and the rest are lowercased and trimmed.
     */
    @Override
    public List<String> getCandidates(int i) {
        List<String> result = new ArrayList<>();
        int sz = nativeGetMoreDictWords(i + "");
        for (int j = 0; j < sz; j++) {
            String word = getWord(j);
            if (!TextUtils.isEmpty(word)) {
                result.add(word.toLowerCase().trim());
            }
        }
        return result;
    }

    /**
     * Returns false while loading; otherwise native code decides for result i.
     */
    @Override
    public boolean isEmoji(int i) {
        if (isLoading())
            return false;
        return nativeIsNthResultEmoji(i);
    }

    private static native boolean nativeIsNthResultEmoji(int index);

    /**
     * The native result is only logged. Results are then prepared and counted, with no check of
     * loading or dictLoaded.
     */
    @Override
    public int addCustomWord(int id, int imeCode) {
        LogUtil.debug(TAG, "nativeAddCustomWordFromCandidate" +
                nativeAddCustomWordFromCandidate(id, imeCode + ""));
        prepareResults();
        return getResultsCount();
    }

    @Override
    public boolean hasPending() {
        return false;
    }

    private static native boolean nativeAddCustomWordFromCandidate(int id, String s);

    /**
     * Same neighbor lookup and zero penalties as processKey, but results are not prepared, so the
     * caller must prepare them later. It always returns 0.
     */
    @Override
    public int appendInput(char[] chars, short[] shorts, boolean shouldAutoCaps) {
        if (isLoading()) {
            return 0;
        }
        String key = (chars[0] + "");
        char[] neighborChars = charMap.get(key);
        if (neighborChars == null) {
            nativeProcess(key, new String[0], new int[0]);
        } else {
            String[] keys = new String[neighborChars.length];
            for (int i = 0; i < neighborChars.length; i++)
                keys[i] = neighborChars[i] + "";
            int penalty[] = new int[neighborChars.length];
            Arrays.fill(penalty, 0);
            nativeProcess(key, keys, penalty);
        }
        return 0;
    }

    /**
     * Returns the native correction string, the one getSpans parses char by char.
     */
    @Override
    public String getSuggestion(int index) {
        return nativeGetResultCorrection(index);
    }

    /**
     * Counts words under label "2", the label addWord and deleteUserWord use.
     */
    @Override
    public int getCount() {
        return nativeGetMoreDictWords("2");
    }

    /**
     * The event is posted from TaskRunner, so it arrives after earlier queued work such as a
     * pending load.
     */
    @Override
    public void finishInput() {
        TaskRunner.getInstance().execute(Engine::postResourceLoadEvent);
    }


    /**
     * If choosing and preparing results together take more than 220 ms, LSTM is switched off in
     * native code and in lstmEnabled. For example, 250 ms disables it, and it stays off until
     * something sets it again. Returns the new result count, or 0 if the choice failed.
     */
    @Override
    public int chooseCandidate(int i) {
        if (isLoading()) {
            return 0;
        }
        if (!dictLoaded)
            return 0;
        int res = 0;
        long start = System.currentTimeMillis();
        if (nativeChoose(i)) {
            nativePrepareResults();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 220) {
                nativeSetLstmOn(false);
                lstmEnabled = false;
            }
            res = nativeGetResultsCount();
        }
        return res;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void setInputMode(int mode) {

    }

    private static native boolean nativeLoadWord2EmojiFd(int  fd,long startOffset,long length);

    /**
     * Native deep clear; it is skipped while loading.
     */
    @Override
    public void releaseResources() {
        if (isLoading())
            return;
        nativeDeepClear();
    }

    /**
     * Needs a loaded dictionary. In T9 mode both flag values are 119 when the device year class is
     * above 2013 and IS_T9_TIMEOUT is unset, and 112 otherwise. Outside T9, 119 is always passed.
     */
    @Override
    public void commit() {
        if (!dictLoaded)
            return;
        if (T9Manager.getInstance().isT9Mode()) {
            boolean isTimeout = PrefsUtil.getBoolean("IS_T9_TIMEOUT", false);
            boolean defaultConfig = YearClass.get(BaseApp.instance) > 2013;

            if (defaultConfig && !isTimeout) {
                nativeSetCorrectFlag(119, 119);
            } else {
                nativeSetCorrectFlag(112, 112);
            }

        } else {
            nativeSetCorrectFlag(119, 119);
        }
    }

}
