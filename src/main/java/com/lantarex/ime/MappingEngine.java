/*
 * Turns key presses into Korean or Chinese candidates by handing them to a native mapping library,
 * and keeps one instance for the whole process. getInstance must be called before start, because
 * it sets the static language flag that loadDictionaries reads to pick which dictionary set to
 * load. A key press goes through pressKey or input to processKeys, then nativeProcess and
 * nativePrepareResults, and the result count comes back to the caller. The candidates themselves
 * are then read with getWordAt, getComposing and getText. clearAll queues releaseEngine, which
 * writes the user dictionaries to temp files, swaps them in and then resets the native state.
 */
package com.lantarex.ime;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;

import com.lorrelix.api.model.ResourceLoadEvent;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.DeviceUtil;
import com.lorrelix.baselibrary.utils.FileUtils;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.lang.KeyboardManager;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.util.FileUtil;
import com.lorrelix.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Candidate engine backed by the native mapping library, with one instance per process. Korean and
 * Chinese modes share the native engine. Loading and saving run on TaskExecutor, and the query
 * methods check isLoading before touching the engine.
 */
public class MappingEngine implements CandidateManager.CandidateEngine {

    private static final String TAG = "MapiingEngine";

    static {
        // Both libraries are loaded when the class is initialised, so they are in place before any
        // native method here can run. If either one is missing, class initialisation fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("fst");
        System.loadLibrary("ime_mapping");
    }

    private static final int STATUS_INVALID = -2;
    /**
     * These values are compared against nativeGetEngineStatus. getState maps IDLE and READY to 1,
     * ACTIVE to 2, and NONE or any other value to 0.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_READY = 2;

    /**
     * Each name is joined to USER_DICT_SUFFIX by getUserDictPath; for example korean_mapping
     * becomes <filesDir>/korean_mapping_user.bin, and its index sibling adds ".index" after that.
     */
    public static final String KOREAN_MAPPING_NAME = "korean_mapping";
    public static final String KOREAN_CUBE_NAME = "korean_cube";
    public static final String CHINESE_MAPPING_NAME = "chinese_mapping";
    public static final String CHINESE_CUBE_NAME = "chinese_cube";
    public static final String USER_DICT_SUFFIX = "_user.bin";

    /**
     * Created by the first getInstance call and reused after that; the constructor is private, so
     * getInstance is the only way to obtain it.
     */
    private static MappingEngine instance;
    /**
     * True only when the symbol table, mapping and cube base loads all returned true in the latest
     * load. isValidWord returns this flag whatever word it is given.
     */
    private volatile boolean dictsLoaded;
    /**
     * Raised by start and clearAll and lowered only by finishLoading. While it is true, the query
     * methods return their idle values without touching the native engine.
     */
    private volatile boolean loading;
    /**
     * Set at the end of a load that threw nothing, even when a base load returned false.
     * releaseEngine needs both this and userDictsLoaded before it saves anything.
     */
    private volatile boolean baseReady;
    private volatile boolean userDictsLoaded;
    /**
     * Static and overwritten by every getInstance call, so loading, key handling and the queries
     * follow the language code of the most recent caller.
     */
    private static boolean isKorean;
    /**
     * Records which dictionary set was loaded last, so releaseEngine saves to the matching files
     * even if isKorean has changed since.
     */
    private static boolean usingKoreanDict;
    /**
     * Counts failed user-dictionary loads and is reset only when the user files are deleted, not
     * after a successful load. Example: a first failure makes it 1 with no deletion; a second
     * failure while either file is empty makes it 2, which is above 1, so the files are deleted
     * and the count returns to 0.
     */
    private int koreanRetryCount = 0;
    private int chineseRetryCount = 0;
    private static final int MAX_RETRY_COUNT = 4;
    /**
     * 1048575 bytes. saveUserDicts sends a temp file longer than this through the native cut
     * before it replaces the live files.
     */
    private static final int MAX_USER_DICT_SIZE = 1024 * 1024 - 1;
    private static final String TEMP_SUFFIX = ".temp";
    /**
     * True while setTemporaryCorrectFlag(true) is in force. restoreCorrectFlag checks it so that a
     * key press which set no temporary flag makes no extra native call.
     */
    private boolean temporaryCorrect;

    /**
     * nativeInitEngine runs once, when getInstance first builds the instance; its return value is
     * not checked.
     */
    private MappingEngine() {
        nativeInitEngine();
    }

    /**
     * Posts a fresh ResourceLoadEvent on the default EventBus; finishInput queues this on
     * TaskExecutor.
     */
    private static void postResourceLoadEvent() {
        EventBus.getDefault().post(new ResourceLoadEvent());
    }

    /**
     * Runs on TaskExecutor from start. Korean loads the base dictionaries from asset descriptors
     * and Chinese from files in the dictionary directory. Both then load the user dictionaries,
     * but only when all base loads succeeded.
     */
    private void loadDictionaries(Context context, KeyboardConfig layoutConfig) {
        if (isKorean) {
            AssetFileDescriptor symbolFd = null;
            AssetFileDescriptor mappingFd = null;
            AssetFileDescriptor cubeFd = null;
            try {
                // The native mode is set before any index name or dictionary is given; the Chinese
                // branch passes 0.
                nativeSetMode(1);
                // openFd gives a descriptor into the APK itself, so the start offset and length
                // below are needed to find each dictionary inside it.
                mappingFd = context.getAssets().openFd("kore_mapping.png");
                cubeFd = context.getAssets().openFd("kore_cube.png");
                symbolFd = context.getAssets().openFd("kore_symbol.png");

                File mappingDir = new File(context.getFilesDir(), "mapping");
                boolean isConverted = false;
                int bufferVersion = 1;
                // When the stored BUFFER_VERSION differs from 1, the preference is updated and the
                // index directory is wiped. Example: a first run reads 0, writes 1 and deletes the
                // mapping directory if it is present; later runs read 1 and keep it.
                if (PrefsUtil.getInt(context, "BUFFER_VERSION", 0) != bufferVersion) {
                    PrefsUtil.putInt(context, "BUFFER_VERSION", bufferVersion);
                    isConverted = true;
                }
                if (isConverted && mappingDir.exists()) {
                    DeviceUtil.deleteDir(mappingDir);
                }

                if (!mappingDir.exists()) {
                    mappingDir.mkdirs();
                }

                // The index file names are handed to the native engine before the dictionaries
                // load, and the Chinese branch does the same with its own directory.
                String mappingPath = mappingDir.getAbsolutePath() + File.separator + "korea_map";
                String cubePath = mappingDir.getAbsolutePath() + File.separator + "korea_cube";
                nativeSetMappingIndexFileName(mappingPath);
                nativeSetCubeIndexFileName(cubePath);

                // The three loads are separate statements, so each runs even if an earlier one
                // returns false; only their combined result decides whether the user dictionaries
                // load.
                boolean res0 = nativeLoadCubeDictSymbolTableFd(symbolFd.getParcelFileDescriptor().getFd(), symbolFd.getStartOffset(), symbolFd.getLength());
                boolean res1 = nativeLoadMappingDictFd(mappingFd.getParcelFileDescriptor().getFd(), mappingFd.getStartOffset(), mappingFd.getLength());
                boolean res2 = nativeLoadCubeDictFd(cubeFd.getParcelFileDescriptor().getFd(), cubeFd.getStartOffset(), cubeFd.getLength());
                dictsLoaded = res0 && res1 && res2;
                if (dictsLoaded) {
                    String mappingFilePath = getUserDictPath(KOREAN_MAPPING_NAME);
                    String cubeFilePath = getUserDictPath(KOREAN_CUBE_NAME);
                    File mappingIndexFile = new File(mappingFilePath + ".index");
                    File cubeIndexFile = new File(cubeFilePath + ".index");
                    boolean res3, res4;
                    // The two-file loaders are used only when both ".index" files exist; otherwise
                    // both user dictionaries go through the single-file loaders. saveUserDicts
                    // deletes these index files after every save.
                    if (mappingIndexFile.exists() && cubeIndexFile.exists()) {
                        res3 = nativeLoadUserMappingDictTwoFiles(mappingFilePath);
                        res4 = nativeLoadUserCubeDictTwoFiles(cubeFilePath);
                    } else {
                        res3 = nativeLoadUserMappingDict(mappingFilePath);
                        res4 = nativeLoadUserCubeDict(cubeFilePath);
                    }
                    userDictsLoaded = res3 && res4;
                    if (!res3 || !res4) {
                        koreanRetryCount += 1;
                        // The user files are deleted on the fourth counted failure, or on any
                        // failure after the first when either file is missing or zero bytes long,
                        // as isDictEmpty treats both the same.
                        if (koreanRetryCount >= MAX_RETRY_COUNT || (koreanRetryCount > 1 && isDictEmpty(mappingFilePath, cubeFilePath))) {
                            deleteUserDicts(true);
                            koreanRetryCount = 0;
                        }
                    }
                }
                // Reached whenever nothing above threw, including when the base loads returned
                // false.
                baseReady = true;
                usingKoreanDict = true;
            } catch (Throwable e) {
            } finally {
                // Each descriptor is closed in its own try, so a failure to close one does not
                // stop the others from closing.
                if (mappingFd != null) {
                    try {
                        mappingFd.close();
                    } catch (Exception ignored) {

                    }
                }
                if (cubeFd != null) {
                    try {
                        cubeFd.close();
                    } catch (Exception ignored) {

                    }
                }
                if (symbolFd != null) {
                    try {
                        symbolFd.close();
                    } catch (Exception ignore) {

                    }
                }
            }
            // Runs after the finally block, so the correction flag is set even when loading threw.
            nativeSetCorrectFlag(83, 83);
        } else {
            try {
                nativeSetMode(0);

                File mappingDir = new File(context.getFilesDir(), "global_chinesemapping");
                if (!mappingDir.exists()) {
                    mappingDir.mkdirs();
                }
                // A pending downloaded Chinese dictionary is copied in, and the index files are
                // removed, before the index names are set and the base files are read below.
                cleanupOnlineChineseDict(true);
                String mappingPath = mappingDir.getAbsolutePath() + File.separator + "chinese_map";
                String cubePath = mappingDir.getAbsolutePath() + File.separator + "chinese_cube";
                nativeSetMappingIndexFileName(mappingPath);
                nativeSetCubeIndexFileName(cubePath);

                // The Chinese base dictionaries are plain files in the app's dictionary directory
                // rather than assets, so they load by path rather than by descriptor.
                File mappingInternalDir = FileUtil.getDictDir(BaseApp.instance);
                boolean res0 = nativeLoadCubeDictSymbolTable(mappingInternalDir.getAbsolutePath() + File.separator + "global_chinese_symbol.bin");
                boolean res1 = nativeLoadMappingDict(mappingInternalDir.getAbsolutePath() + File.separator + "global_chinese_mapping.bin");
                boolean res2 = nativeLoadCubeDict(mappingInternalDir.getAbsolutePath() + File.separator + "global_chinese_cube.bin");
                dictsLoaded = res0 && res1 && res2;
                if (dictsLoaded) {
                    String mappingFilePath = getUserDictPath(CHINESE_MAPPING_NAME);
                    String cubeFilePath = getUserDictPath(CHINESE_CUBE_NAME);
                    File mappingIndexFile = new File(mappingFilePath + ".index");
                    File cubeIndexFile = new File(cubeFilePath + ".index");
                    boolean res3, res4;
                    if (mappingIndexFile.exists() && cubeIndexFile.exists()) {
                        res3 = nativeLoadUserMappingDictTwoFiles(mappingFilePath);
                        res4 = nativeLoadUserCubeDictTwoFiles(cubeFilePath);
                    } else {
                        res3 = nativeLoadUserMappingDict(mappingFilePath);
                        res4 = nativeLoadUserCubeDict(cubeFilePath);
                    }
                    userDictsLoaded = res3 && res4;
                    if (!res3 || !res4) {
                        chineseRetryCount += 1;
                        if (chineseRetryCount >= MAX_RETRY_COUNT || (chineseRetryCount > 1 && isDictEmpty(mappingFilePath, cubeFilePath))) {
                            deleteUserDicts(false);
                            chineseRetryCount = 0;
                        }
                    }
                }
                baseReady = true;
            } catch (Exception e) {
            }
            // These three steps sit outside the try, so they run even when loading threw: the
            // temporary correction is switched off, the keyboard download state is refreshed, and
            // the Korean marker is cleared.
            setTemporaryCorrectFlag(false);
            KeyboardManager.INSTANCE.refreshDownloadState(layoutConfig);
            usingKoreanDict = false;
        }
    }

    /**
     * Saves the user dictionaries only when the base and user loads both succeeded, then resets
     * the native engine and clears the three load flags. loading is left raised here; only
     * clearState lowers it.
     */
    private void releaseEngine() {
        if (baseReady && userDictsLoaded) {
            if (usingKoreanDict) {
                saveUserDicts(true);
            } else {
                saveUserDicts(false);
            }
        }
        // The reset comes after the save, so the save still runs against the loaded engine.
        nativeReset();
        dictsLoaded = false;
        baseReady = false;
        userDictsLoaded = false;
    }

    /**
     * Turns each char into a one-character string and each short into an int, because the native
     * call takes String[] and int[]. processTouches queues this call on TaskExecutor.
     */
    private static void setKeyboardPoints(char[] keys, short[] rows, double[] cols) {
        String[] keyStrings = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            keyStrings[i] = String.valueOf(keys[i]);
        }
        int[] rowsInt = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            rowsInt[i] = (int)rows[i];
        }
        nativeSetKeyboardPoints(keyStrings, rowsInt, cols);
    }

    /**
     * keys[0] is the main key and the rest are neighbours; only neighbours that nativeIsKeyValid
     * accepts are passed on, each with weight 20. Example: "asq" with both neighbours valid sends
     * "a" with ["s","q"] and [20,20]. An empty array throws at the next line, because the array
     * size would be negative.
     */
    private boolean processKeys(char[] keys) {
        String[] keyStrings = new String[keys.length - 1];
        List<String> validKeys = new ArrayList<>();
        for (int i = 1; i < keys.length; i++) {
            String key = String.valueOf(keys[i]);
            if (nativeIsKeyValid(key)) {
                validKeys.add(key);
            }
        }
        if (isKorean) {
            int[] ints = new int[validKeys.size()];
            Arrays.fill(ints, 20);
            String[] strings = new String[ints.length];
            for (int i = 0; i < validKeys.size(); i++) {
                strings[i] = validKeys.get(i);
            }
            LogUtil.log(TAG, "nativeProcess");
            return nativeProcess(String.valueOf(keys[0]), strings, ints);
        } else {
            // In Chinese mode some main keys add one extra correction string after the valid
            // neighbours. Example: "z" with valid neighbour "x" sends ["x","zh"] with weights
            // [20,20].
            String correctKey = "";
            switch (String.valueOf(keys[0])) {
                case "s":
                    correctKey = "sh";
                    break;
                case "f":
                    correctKey = "h";
                    break;
                case "z":
                    correctKey = "zh";
                    break;
                case "c":
                    correctKey = "ch";
                    break;
                case "r":
                    correctKey = "l";
                    break;
                case "l":
                    correctKey = "n";
                    break;
                case "k":
                    correctKey = "g";
                    break;
                case "v":
                    //说ü
                    setTemporaryCorrectFlag(true);
                    correctKey = "u";
                    break;
                // "u" and "i" switch on the temporary correction without adding a correction
                // string.
                case "u":
                    setTemporaryCorrectFlag(true);
                    break;
                case "i":
                    int engineStatus = nativeGetEngineStatus();
                    if (engineStatus == STATUS_NONE || engineStatus == STATUS_ACTIVE) {
                        // List.remove(Object) removes only the first "o", and only while the
                        // engine status is NONE or ACTIVE.
                        validKeys.remove("o");
                    }
                    setTemporaryCorrectFlag(true);
                    break;
                case "n":
                    // Reads the current trace-back text. Example: composing "ta" ends in "a", so
                    // "ng" is added; an empty composing adds nothing.
                    String traceBack = getComposing();
                    if (!TextUtils.isEmpty(traceBack)) {
                        String lastPinyin = traceBack.substring(traceBack.length() - 1);
                        if ("a".equals(lastPinyin) || "e".equals(lastPinyin) || "i".equals(lastPinyin))
                            correctKey = "ng";
                    }
                    break;

            }
            // One slot is added only when a correction string was chosen, so the weights and
            // strings arrays always have the same length.
            int length = TextUtils.isEmpty(correctKey) ? validKeys.size() : (validKeys.size() + 1);
            int[] ints = new int[length];
            Arrays.fill(ints, 20);
            String[] strings = new String[ints.length];
            for (int i = 0; i < validKeys.size(); i++) {
                strings[i] = validKeys.get(i);
            }
            if (!TextUtils.isEmpty(correctKey)) {
                strings[validKeys.size()] = correctKey;
            }
            LogUtil.log(TAG, "nativeProcess");
            boolean process = nativeProcess(String.valueOf(keys[0]), strings, ints);
            // The flag is restored straight after nativeProcess, so a temporary correction lasts
            // for this one key press only.
            restoreCorrectFlag();
            return process;
        }
    }

    /**
     * Writes both user dictionaries to ".temp" paths and then swaps them into the live paths. If a
     * temp write fails, it writes straight to the live paths instead. Either way, it deletes the
     * live ".index" files at the end.
     */
    private void saveUserDicts(boolean isKorean) {
        String mappingPath = getUserDictPath(isKorean ? KOREAN_MAPPING_NAME : CHINESE_MAPPING_NAME);
        String mappingTempPath = mappingPath + TEMP_SUFFIX;
        String cubePath = getUserDictPath(isKorean ? KOREAN_CUBE_NAME : CHINESE_CUBE_NAME);
        String cubeTempPath = cubePath + TEMP_SUFFIX;
        // The && means the cube dictionary is not written to its temp path when the mapping write
        // fails; the fallback branch then writes both directly to the live paths.
        boolean result = nativeSaveUserMappingDict(mappingTempPath) && nativeSaveUserCubeDict(cubeTempPath);
        if (result) {
            try {
                File mappingTempFile = new File(mappingTempPath);
                File cubeTempFile = new File(cubeTempPath);
                // A temp file over MAX_USER_DICT_SIZE is trimmed by the native cut before it
                // replaces the live files. If the cut fails, the live files stay as they were and
                // the temp files are left behind.
                if (mappingTempFile.length() > MAX_USER_DICT_SIZE || cubeTempFile.length() > MAX_USER_DICT_SIZE) {
                    //删除老数据
                    boolean deleteResult = nativeSaveUserDictWithCut(mappingTempPath, cubeTempPath);
                    if (deleteResult) {
                        File cubeOriginFile = new File(cubePath);
                        File mappingOriginFile = new File(mappingPath);

                        File cubeIndexTemp = new File(cubeTempPath + ".index");
                        File cubeIndexOrigin = new File(cubePath + ".index");

                        File mappingIndexTemp = new File(mappingTempPath + ".index");
                        File mappingIndexOrigin = new File(mappingPath + ".index");

                        replaceDictFiles(isKorean, cubeTempFile, cubeOriginFile, mappingTempFile, mappingOriginFile,
                                cubeIndexTemp, cubeIndexOrigin, mappingIndexTemp, mappingIndexOrigin);
                    }
                } else {
                    // Within the size limit, the temp files and their index files replace the live
                    // ones without a cut.
                    File cubeOriginFile = new File(cubePath);
                    File mappingOriginFile = new File(mappingPath);

                    File cubeIndexTemp = new File(cubeTempPath + ".index");
                    File cubeIndexOrigin = new File(cubePath + ".index");

                    File mappingIndexTemp = new File(mappingTempPath + ".index");
                    File mappingIndexOrigin = new File(mappingPath + ".index");
                    replaceDictFiles(isKorean, cubeTempFile, cubeOriginFile, mappingTempFile, mappingOriginFile,
                            cubeIndexTemp, cubeIndexOrigin, mappingIndexTemp, mappingIndexOrigin);
                }
            } catch (Exception e) {
            }
        } else {
            //尝试写入一次
            if (isKorean) {
                nativeSaveUserMappingDict(getUserDictPath(KOREAN_MAPPING_NAME));
                nativeSaveUserCubeDict(getUserDictPath(KOREAN_CUBE_NAME));
            } else {
                nativeSaveUserMappingDict(getUserDictPath(CHINESE_MAPPING_NAME));
                nativeSaveUserCubeDict(getUserDictPath(CHINESE_CUBE_NAME));
            }
        }
        // This runs after every outcome, including right after replaceDictFiles moved the temp
        // index files into place. So the next loadDictionaries finds no index files and takes the
        // single-file loaders.
        try {
            File mappingIndexFile, cubeIndexFile;
            if (isKorean) {
                mappingIndexFile = new File(getUserDictPath(KOREAN_MAPPING_NAME) + ".index");
                cubeIndexFile = new File(getUserDictPath(KOREAN_CUBE_NAME) + ".index");
            } else {
                mappingIndexFile = new File(getUserDictPath(CHINESE_MAPPING_NAME) + ".index");
                cubeIndexFile = new File(getUserDictPath(CHINESE_CUBE_NAME) + ".index");
            }
            if (mappingIndexFile.exists()) {
                mappingIndexFile.delete();
            }
            if (cubeIndexFile.exists()) {
                cubeIndexFile.delete();
            }
        } catch (Exception e) {
        }
    }

    private native static int nativeConvert(String srcMappingDict, String srcCubeDict, String symbolTableFileName,
                                            String finalMappingFile, String finalCubeFile, String mergedCubeFileName,
                                            String mappingIndex, String cubeIndex);

    private native static int nativeGetEngineStatus();

    private native static String nativeGetResult(int index);

    private native static String nativeGetLastResult();

    private native static String nativeGetTraceBackResult();

    private native static int nativeGetWordPredict(String predict);

    private native static int nativeGetSentenceWordCount();

    private native static int nativeAdjustHwrResults(String[] candidates, float[] weights);

    private native static boolean nativeIsInputWord();

    private native static boolean nativeLoadMappingDict(String path);

    private native static boolean nativeLoadCubeDict(String path);

    private native static boolean nativeLoadCubeDictSymbolTable(String path);

    private native static boolean nativeLoadUserMappingDict(String path);

    private native static boolean nativeLoadUserCubeDict(String path);

    private native static boolean nativeLoadUserMappingDictTwoFiles(String path);

    private native static boolean nativeLoadUserCubeDictTwoFiles(String path);

    /**
     * The descriptor variants take a file descriptor, a start offset and a length, matching the
     * values read from AssetFileDescriptor in loadDictionaries.
     */
    private native static boolean nativeLoadMappingDictFd(int fd, long offset, long lenth);

    private native static boolean nativeLoadCubeDictFd(int fd, long offset, long length);

    private native static boolean nativeLoadCubeDictSymbolTableFd(int fd, long offset, long length);

    private native static boolean nativeReset();

    private native static boolean nativeClearHistory();

    private native static boolean nativeClear();

    public static native boolean nativeLoadEnglish1GramDict(String path);

    public static native boolean nativeLoadEnglish1GramDictFd(int fd, long start, long length);

    public static native boolean nativeLoadEnglishNGramDict(String path);

    public static native boolean nativeLoadEnglishNGramDictFd(int fd, long start, long length);

    public static native void nativeSetEnglishIndexFileName(String fileName);

    public native static boolean nativeLoadEmojiDict(String path);

    public native static boolean nativeLoadEmojiDictFd(int fd, long start, long length);

    private native static String nativeGetHwrResult(int index);

    //处理点击
    private native static boolean nativeProcess(String comKey, String[] suffixKeys, int[] concent);

    public native static boolean nativeIsResultEmoji(int index);

    private native static boolean nativeResultNotExact(int index);

    private native static String nativeGetResultCorrection(int index);

    private native static String nativeGetResultOriginPinyin(int index);

    private native static String nativeGetResultPhoneticSymbolPinyin(int index);

    //选择拼音
    private native static boolean nativeChoosePinyin(int index);

    private native static boolean nativeSetKeyboardPoints(String[] keys, int[] rows, double[] cols);

    private native static int nativeInitEngine();

    //从offset开始选择
    private native static boolean nativeChoose(int offset);

    private native static int nativeGetResultsCount();

    private native static boolean nativeBack();

    private native static boolean nativeIsKeyValid(String key);

    private native static int nativeGetTraceBackChoosenLength();

    private native static boolean nativeSaveUserMappingDict(String path);

    private native static boolean nativeSaveUserCubeDict(String path);

    private native static void nativeSetMappingIndexFileName(String path);

    private native static boolean nativeDeepClear();

    private native static void nativeSetCubeIndexFileName(String fileName);

    private native static boolean nativeLoadWeights(String fileName);

    private native static boolean nativeLoadWeightsFd(int fd, long addr, long length);

    private native static boolean nativeSetMode(int mode);

    private native static boolean nativeSlideProcess(String comkey, String[] others, int[] costDistances);

    private native static boolean nativePrepareResults();

    private native static boolean nativePrepareSlideResults();

    private native static int nativeConvertFd(int srcMappingDictFd, long offset0, long len0, String finalMappingFile,
                                              int srcCubeDictFd, long offset1, long len1, String tempCubeFile,
                                              int symbolTableFd, long offset2, long len2, String mergedCubeFileName,
                                              String mappingIndex, String cubeIndex);

    private native static boolean nativeSaveUserDictWithCut(String mappingFilePath, String cubeFilePath);

    private native static String nativeGetUnicodePinyins(char c);

    private native static String nativeGetAvailablePinyin(int index);

    private native static int nativeGetAvailablePinyinsCount();

    private native static int nativeSetCorrectFlag(int correct, int defaultTemp);

    private native static int nativeSetCorrectFlagTemporarily(int click, int slide);


    /**
     * Every call, not just the first, sets isKorean: code 39 selects the Korean path and any other
     * code selects Chinese.
     */
    public static MappingEngine getInstance(int curImeCode) {
        if (instance == null) {
            instance = new MappingEngine();
        }
        isKorean = (curImeCode == 39);
        return instance;
    }

    /**
     * Example: korean_cube gives <filesDir>/korean_cube_user.bin. deleteUserDicts builds the same
     * paths by hand.
     */
    private String getUserDictPath(String languagePrefix) {
        return BaseApp.instance.getFilesDir().getAbsolutePath() + "/" + languagePrefix + USER_DICT_SUFFIX;
    }

    /**
     * File.length returns 0 for a file that does not exist, so a missing mapping or cube file also
     * counts as empty here.
     */
    private boolean isDictEmpty(String mappingFilePath, String cubeFilePath){
        try{
            File mappingFile = new File(mappingFilePath);
            File cubeFile = new File(cubeFilePath);
            return mappingFile.length() == 0 || cubeFile.length() == 0;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Deletes the four live files first, then renames each temp file over its live name, stopping
     * at the first rename that fails. On any failure, it writes both dictionaries straight to the
     * live paths; index files are not rewritten in that case.
     */
    private void replaceDictFiles(boolean isKorean, File cubeTempFile, File cubeOriginFile, File mappingTempFile,
                                         File mappingOriginFile, File cubeTempIndex, File cubeOriginIndex,
                                         File mappingTempIndex, File mappingOriginIndex) {
        if (cubeOriginFile.exists()) {
            cubeOriginFile.delete();
        }
        if (mappingOriginFile.exists()) {
            mappingOriginFile.delete();
        }

        if (cubeOriginIndex.exists()) {
            cubeOriginIndex.delete();
        }
        if (mappingOriginIndex.exists()) {
            mappingOriginIndex.delete();
        }
        boolean moved = cubeTempFile.renameTo(cubeOriginFile) &&
                mappingTempFile.renameTo(mappingOriginFile) &&
                cubeTempIndex.renameTo(cubeOriginIndex) &&
                mappingTempIndex.renameTo(mappingOriginIndex);
        if (!moved) {
            if (isKorean) {
                nativeSaveUserMappingDict(getUserDictPath(KOREAN_MAPPING_NAME));
                nativeSaveUserCubeDict(getUserDictPath(KOREAN_CUBE_NAME));
            } else {
                nativeSaveUserMappingDict(getUserDictPath(CHINESE_MAPPING_NAME));
                nativeSaveUserCubeDict(getUserDictPath(CHINESE_CUBE_NAME));
            }
        }
    }

    private boolean isEngineReady() {
        return nativeGetEngineStatus() == STATUS_ACTIVE;
    }

    private void finishLoading() {
        loading = false;
    }

    /**
     * Passes 84 for both arguments when switching on and 80 when switching off, and records the
     * choice for restoreCorrectFlag.
     */
    private void setTemporaryCorrectFlag(boolean willCorrect) {
        nativeSetCorrectFlagTemporarily(willCorrect ? 84 : 80, willCorrect ? 84 : 80);
        temporaryCorrect = willCorrect;
    }

    private boolean goBack() {
        return nativeBack();
    }

    private void restoreCorrectFlag() {
        if (temporaryCorrect) {
            setTemporaryCorrectFlag(false);
        }
    }

    /**
     * Runs only when the update file under temp/onlineDict exists. The source is deleted only if
     * the copy succeeded, but the chinese_cube and chinese_map index files in
     * global_chinesemapping are deleted either way. These are the same paths that loadDictionaries
     * passes to the native index setters.
     */
    private void cleanupOnlineChineseDict(boolean forceCopy) {
        if (forceCopy) {
            try {
                String dictFilePath = BaseApp.instance.getFilesDir() + "/temp/onlineDict/update_global_chinese";
                File dictFile = new File(dictFilePath);
                if (dictFile.exists()) {
                    boolean result = FileUtils.copyFile(dictFile, FileUtil.getDictDir(BaseApp.instance));
                    if (result) {
                        dictFile.delete();
                    }
                    File engDictDir = new File(BaseApp.instance.getFilesDir().getAbsoluteFile(), "global_chinesemapping");
                    File englishCubeFile = new File(engDictDir.getAbsolutePath() + File.separator + "chinese_cube");
                    File englishMappingFile = new File(engDictDir.getAbsolutePath() + File.separator + "chinese_map");
                    if (englishCubeFile.exists()) {
                        englishCubeFile.delete();
                    }
                    if (englishMappingFile.exists()) {
                        englishMappingFile.delete();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void open(Context context, KeyboardConfig layoutConfig) {

    }

    @Override
    public void close() {
        // In Chinese mode, closing chooses from offset 0; in Korean mode nothing is sent to the
        // engine.
        if (!isKorean) {
            nativeChoose(0);
        }
    }

    @Override
    public void load(Context context) {

    }

    @Override
    public int addWord(String word) {
        return 0;
    }

    @Override
    public int deleteUserWord(String composing) {
        return 0;
    }

    @Override
    public boolean isBusy() {
        // Reports busy in Chinese mode and not busy in Korean mode, whatever the load state.
        return !isKorean;
    }

    @Override
    public int getLimit() {
        return 0;
    }

    @Override
    public void commit() {

    }

    /**
     * inputSequence goes to processKeys, so element 0 is the main key; counts and close are not
     * read. The result is 0 while loading, or when either native step returns false.
     */
    @Override
    public int input(char[] inputSequence, short[] counts, boolean close) {
        if (isLoading()) {
            return 0;
        }
        if (processKeys(inputSequence)) {
            LogUtil.log(TAG, "nativePrepareResults");
            if (nativePrepareResults()) {
                LogUtil.log(TAG, "nativeGetResultsCount");
                return nativeGetResultsCount();
            }
        }
        return 0;
    }

    @Override
    public void feedChars(char[] code) {

    }

    @Override
    public void saveUserDict() {

    }

    @Override
    public void saveMoreDict(String typeDir, int index) {

    }

    @Override
    public void loadMoreDict(int imeCode, int typeIndex) {

    }

    @Override
    public void setMode(int mode) {

    }

    @Override
    public int getState() {
        // Loading maps to -1, before any native status is read.
        if (isLoading()) {
            return -1;
        }
        int status = nativeGetEngineStatus();
        switch (status) {
            case STATUS_IDLE:
                return 1;
            case STATUS_ACTIVE:
                return 2;
            case STATUS_READY:
                return 1;
        }
        return 0;
    }

    @Override
    public String getText() {
        // The log line runs even while loading; only the native call is skipped.
        LogUtil.log(TAG, "nativeGetLastResult");
        return isLoading() ? "" : nativeGetLastResult();
    }

    @Override
    public int getCursor() {
        if (isLoading()) {
            return -1;
        }
        // Returns the raw engine status. Its loading value, -1, equals STATUS_NONE, so a caller
        // cannot tell the two apart from this value alone.
        return nativeGetEngineStatus();
    }

    @Override
    public String getPrediction(int mode) {
        return null;
    }

    @Override
    public int chooseCandidate(int count) {
        if (isLoading()) {
            return 0;
        }
        LogUtil.log(TAG, "nativeChoose" + count);
        // count is passed on as the native choose offset, and the new result count is returned
        // when the choice succeeds.
        if (nativeChoose(count)) {
            LogUtil.log(TAG, "nativeGetResultsCount");
            return nativeGetResultsCount();
        }
        return 0;
    }

    @Override
    public void reset() {
        LogUtil.log(TAG, "nativeClear");
        if (isLoading()) {
            return;
        }
        nativeClear();
    }

    @Override
    public int chooseText(String key) {
        if (isLoading()) {
            return 0;
        }
        // addHistory does nothing in this class, so this call prepares the results again and
        // returns the count, even when preparing returned false.
        addHistory(key);
        nativePrepareResults();
        return nativeGetResultsCount();
    }

    @Override
    public int processInput(String keyStr, char[] keys, short[] counts, int type) {
        if (isLoading()) {
            return 0;
        }
        // Clamps the neighbour count at 0, but an empty keys array still throws when keys[0] is
        // read below. Each valid neighbour gets weight 15, rather than the 20 used for tapped
        // keys.
        int length = keys.length - 1 < 0 ? 0 : keys.length - 1;
        String[] keyStrings = new String[length];
        List<String> validKeys = new ArrayList<>();
        for (int i = 1; i <= length; i++) {
            String key = String.valueOf(keys[i]);
            if (nativeIsKeyValid(key)) {
                validKeys.add(key);
            }
        }
        int[] ints = new int[validKeys.size()];
        Arrays.fill(ints, 15);
        String[] strings = new String[ints.length];
        for (int i = 0; i < validKeys.size(); i++) {
            strings[i] = validKeys.get(i);
        }
        boolean process = nativeSlideProcess(String.valueOf(keys[0]), strings, ints);
        // The slide is always sent to the native engine, but results are prepared and counted only
        // for types 3 and 4; any other type returns 0.
        if (process && (type == 3 || type == 4)) {
            if (nativePrepareSlideResults()) {
                return nativeGetResultsCount();
            }
        }
        return 0;
    }

    @Override
    public boolean processTouches(char[] chars, short[] rows, double[] cols) {
        // The lambda holds the caller's arrays themselves, so the points are read only when the
        // task runs on TaskExecutor.
        TaskExecutor.getInstance().execute(() -> {
            MappingEngine.setKeyboardPoints(chars, rows, cols);
        });
        return false;
    }

    @Override
    public boolean processKeys(String[] keys, int[] rows, double[] cols) {
        return false;
    }

    @Override
    public int pressKey(String keyStr, String[] neighbors, int[] weights) {
        if (isLoading()) {
            return 0;
        }
        boolean process;
        // A backspace returns -1 when nativeBack fails, and 0 when the engine reports NONE
        // afterwards. Otherwise it falls through to prepare results like any other key.
        if ("\b".equals(keyStr)) {
            process = goBack();

            int engineStatus = nativeGetEngineStatus();
            if (!process) {
                return -1; // ERROR code
            } else if (engineStatus == STATUS_NONE) {
                return 0;
            }
        } else {
            // Every character of every neighbour string is joined after keyStr; weights are not
            // read. Example: "d" with neighbours ["s","f"] becomes "dsf", and processKeys treats
            // 'd' as the main key.
            StringBuilder key = new StringBuilder(keyStr);
            if (neighbors != null) {
                for (String nearby : neighbors) {
                    key.append(nearby);
                }
            }
            process = processKeys(key.toString().toCharArray());
        }
        if (process) {
            LogUtil.log(TAG, "nativePrepareResults");
            if (nativePrepareResults()) {
                LogUtil.log(TAG, "nativeGetResultsCount");
                return nativeGetResultsCount();
            }
        }
        return 0;
    }

    @Override
    public int appendKey(String keyStr, String[] neighbors, int[] weights) {
        return 0;
    }

    @Override
    public void addHistory(String word) {

    }

    @Override
    public int appendInput(char[] keys, short[] weights, boolean neighbor) {
        return 0;
    }

    @Override
    public void setKeys(short key, char[] weights) {

    }

    @Override
    public void updateKeys(short key, char[] weights) {

    }

    @Override
    public void finishInput() {
        // The event is posted from TaskExecutor, not from the calling thread.
        TaskExecutor.getInstance().execute(MappingEngine::postResourceLoadEvent);
    }

    @Override
    public boolean isValidWord(String word) {
        return dictsLoaded;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getSelection() {
        // Korean gives 31 and Chinese gives 30, and these numbers are used exactly as they appear
        // here.
        return isKorean ? 31 : 30;
    }

    @Override
    public boolean isPredicting() {
        return true;
    }

    @Override
    public boolean isActive() {
        if (isLoading()) {
            return false;
        }
        // Once the base dictionaries are loaded, a NONE or ACTIVE status means inactive. Otherwise
        // only Korean asks the engine whether a word is being input; Chinese always reports false.
        if (baseReady) {
            int state = nativeGetEngineStatus();
            if (state == STATUS_NONE || state == STATUS_ACTIVE) {
                return false;
            }
        }
        return isKorean ? nativeIsInputWord() : false;
    }

    @Override
    public boolean selectCandidate(int pos) {
        return false;
    }

    @Override
    public List<String> getCandidates(int length) {
        return null;
    }

    @Override
    public String getSuggestion(int i) {
        return null;
    }

    @Override
    public String getWordAt(int position) {
        // Returns "" while loading; otherwise position is passed straight to the native result
        // lookup.
        return isLoading() ? "" : nativeGetResult(position);
    }

    @Override
    public String getWord(int position) {
        return null;
    }

    @Override
    public String getComposing() {
        LogUtil.log(TAG, "nativeGetTraceBackResult");
        // processKeys also calls this for the "n" correction, so the log line appears during
        // Chinese key presses too.
        return isLoading() ? "" : nativeGetTraceBackResult();
    }

    @Override
    public boolean handleKey(int code, boolean isFunc) {
        if (isLoading()) {
            return false;
        }
        // code is cast to a char, and that single character is checked with the same validity test
        // used to filter neighbours.
        return nativeIsKeyValid(String.valueOf((char)code));
    }

    @Override
    public boolean isEmoji(int position) {
        return false;
    }

    @Override
    public int addCustomWord(int position, int imeCode) {
        return 0;
    }

    @Override
    public void clearAll() {
        // loading is raised before the release is posted, so queries made while the dictionaries
        // are being saved and reset see isLoading true at once.
        loading = true;
        TaskExecutor.getInstance().post(this::releaseEngine);
    }

    @Override
    public void setCustomCode(int imeCode) {

    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean hasPending() {
        return true;
    }

    @Override
    public void setEnabled(boolean isDownload) {

    }

    @Override
    public char[] getChars() {
        return new char[0];
    }

    @Override
    public int getWeight(int position) {
        // Returns the position it is given as the weight.
        return position;
    }

    @Override
    public void flush() {

    }

    @Override
    public void start(Context context, KeyboardConfig layoutConfig) {
        // loading is raised on the caller's thread before the load is queued, so calls that arrive
        // while the dictionaries are being replaced see isLoading true at once.
        loading = true;
        TaskExecutor.getInstance().execute(() -> loadDictionaries(context, layoutConfig));
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void setInputMode(int imeCode) {

    }

    @Override
    public void setKeyCodes(short keyCode, char[] codes) {

    }

    @Override
    public int getFreq(int position) {
        if (isLoading()) {
            return -1;
        }
        // Korean gives 1 when the native engine marks the result at position as not exact, and 0
        // otherwise; Chinese always gives 0.
        return isKorean ? (nativeResultNotExact(position) ? 1 : 0) : 0;
    }

    /**
     * The loading flag is cleared only here. Until clearState has run, isLoading stays true after
     * start or clearAll. Every query method then returns its idle value without touching the
     * native engine, even if the load itself has long finished.
     */
    @Override
    public void clearState() {
        TaskExecutor.getInstance().execute(this::finishLoading);
    }

    @Override
    public int[] getSpans() {
        return null;
    }

    /**
     * Deletes the user dictionary and both of its index files for one language. File.delete on a
     * missing file returns false without throwing, so a partly missing set is handled the same as
     * a full one.
     */
    public void deleteUserDicts(boolean isKorean){
        String path = BaseApp.instance.getFilesDir().getAbsolutePath() + "/";
        try {
            if (isKorean) {
                File koreanMappingFile = new File(path + KOREAN_MAPPING_NAME + USER_DICT_SUFFIX);
                File koreanCubeFile = new File(path + KOREAN_CUBE_NAME + USER_DICT_SUFFIX);
                File koreanMappingIndexFile = new File(path + KOREAN_MAPPING_NAME + USER_DICT_SUFFIX + ".index");
                File koreanCubeIndexFile = new File(path + KOREAN_CUBE_NAME + USER_DICT_SUFFIX + ".index");
                koreanMappingFile.delete();
                koreanCubeFile.delete();
                koreanMappingIndexFile.delete();
                koreanCubeIndexFile.delete();
            } else {
                File chineseMappingFile = new File(path + CHINESE_MAPPING_NAME + USER_DICT_SUFFIX);
                File chineseCubeFile = new File(path + CHINESE_CUBE_NAME + USER_DICT_SUFFIX);
                File chineseMappingIndexFile = new File(path + CHINESE_MAPPING_NAME + USER_DICT_SUFFIX + ".index");
                File chineseCubeIndexFile = new File(path + CHINESE_CUBE_NAME + USER_DICT_SUFFIX + ".index");
                chineseMappingFile.delete();
                chineseCubeFile.delete();
                chineseMappingIndexFile.delete();
                chineseCubeIndexFile.delete();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void clearInput() {
        // Clearing the native history is skipped while loading.
        if (isLoading()) {
            return;
        }
        LogUtil.log(TAG, "nativeClearHistory");
        nativeClearHistory();
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getComposingWord() {
        return null;
    }
}
