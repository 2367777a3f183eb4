/*
 * Gathers the string names of stored settings as public constants, plus one mutable debug flag, so
 * other classes can share one spelling of each name instead of repeating literals. Every member
 * except isDebugCacheTime is a static final String set from a literal, which makes it a
 * compile-time constant that javac copies into each class that reads it. Editing a value here
 * therefore takes effect in a caller only after that caller is recompiled. The class has no
 * methods, so how each name is used, and in what order, is decided entirely by the callers.
 */
package app.prefs;

/**
 * All members are static, so an instance would hold nothing. No constructor is declared, so Java
 * supplies an implicit public no-argument one. The class is not final either, so it can be
 * subclassed and its constants reached through the subclass name.
 */
public class PreferenceKeys {
    public static final String secret = "YOUR_16CHAR_KEY_";
    /**
     * The field names are camel case, while the values keep their own spelling: mostly upper case
     * with underscores, but some lower case, mixed or Pascal case further down. String equality is
     * case-sensitive, so the literal text, not the field name, is what a caller's string has to
     * match.
     */
    public static final String spLastVersionIsSlideInput = "SP_LAST_VERSION_IS_SLIDE_INPUT";
    public static final String spSlideInputOpen = "SP_SLIDE_INPUT_OPEN";
    public static final String spCurrentVersionIsSlideInput = "SP_CURRENT_VERSION_IS_SLIDE_INPUT";
    /**
     * This value is lower case while its neighbours are upper case. A caller that builds
     * "SP_COMBO_RED_POINT" would hold a different string that does not equal this one, so the
     * literal must be used exactly as written.
     */
    public static final String spComboRedPoint = "sp_combo_red_point";
    public static final String spSlideTrailOpen = "SP_SLIDE_TRAIL_OPEN";
    public static final String spSlideTrailDefault = "SP_SLIDE_TRAIL_DEFAULT";
    public static final String spSlideTrailColor = "SP_SLIDE_TRAIL_COLOR";
    public static final String spSlideTrailColorProgress = "SP_SLIDE_TRAIL_COLOR_PROGRESS";
    public static final String latin2arabicVer = "LATIN2ARABIC_VER";
    public static final String selectedIme = "SELECTED_IME";
    public static final String currentKeyboardType = "CURRENT_KEYBOARD_TYPE";
    public static final String currentSkinName = "current_skin_name";
    public static final String defaultKeyboardSize = "DEFAULT_KEYBOARD_SIZE";
    /**
     * These five height names share the prefix CURRENT_KEYBOARD_HEIGHT_V1 or
     * DEFAULT_KEYBOARD_HEIGHT_V1 and differ only by suffixes such as _CHANGED and _HOR. Because
     * matching is on the whole string, each is a separate name, and nothing here links a value to
     * its _CHANGED partner.
     */
    public static final String defaultKeyboardHeightV1 = "DEFAULT_KEYBOARD_HEIGHT_V1";
    public static final String currentKeyboardHeightV1 = "CURRENT_KEYBOARD_HEIGHT_V1";
    public static final String currentKeyboardHeightV1Changed = "CURRENT_KEYBOARD_HEIGHT_V1_CHANGED";
    public static final String currentKeyboardHeightV1Hor = "CURRENT_KEYBOARD_HEIGHT_V1_HOR";
    public static final String currentKeyboardHeightV1HorChanged = "CURRENT_KEYBOARD_HEIGHT_V1_HOR_CHANGED";
    public static final String defaultCandidateSize = "DEFAULT_CANDIDATE_SIZE";
    public static final String symbolGuideKey = "SYMBOL_GUIDE_KEY";
    public static final String miniSettingGuideKey = "MINI_SETTING_GUIDE_KEY";
    /**
     * customSaved is one of several lower-case snake-case values in a mostly upper-case list.
     * Examples are "custom_saved", "subsc_order_info" and "recent_emojis"; they must be copied
     * exactly rather than upper-cased.
     */
    public static final String customSaved = "custom_saved";
    public static final String currentKzKeyboardRow = "CURRENT_KZ_KEYBOARD_ROW";
    public static final String isKzAutoCaps = "IS_KZ_AUTO_CAPS";
    public static final String isKzHelp = "IS_KZ_HELP";
    public static final String isClick = "IS_CLICK";
    public static final String autoCorrectInstallTime = "AUTO_CORRECT_INSTALL_TIME";
    public static final String autoCorrectFirstOpen = "AUTO_CORRECT_FIRST_OPEN";
    public static final String bufferVersion = "BUFFER_VERSION";
    public static final String isAutoCheckMain = "IS_AUTO_CHECK_MAIN";
    public static final String isAutoCorrectUpdate = "IS_AUTO_CORRECT_UPDATE";
    public static final String latinDriveFile = "LATIN_DRIVE_FILE";
    public static final String arabicDriveFile = "ARABIC_DRIVE_FILE";
    public static final String imeConfigDriveFile = "IME_CONFIG_DRIVE_FILE";
    public static final String subscOrderInfo = "subsc_order_info";
    public static final String isCommitFeedback = "IS_COMMIT_FEEDBACK";
    public static final String isFirstLaunch = "IS_FIRST_LAUNCH";
    /**
     * Both this constant and encodedText2 are initialised from the same two-character literal.
     * They are therefore equal under equals, and because equal string literals are interned, they
     * are also the same object under ==; nothing in this class tells them apart.
     */
    public static final String encodedText = "\u00f4\u00ac";
    public static final String encodedText2 = "\u00f4\u00ac";
    public static final String inappPurchaseToken = "inapp_purchase_token";
    public static final String inappOrderInfo = "inapp_order_info";
    public static final String recentPage = "recent_page";
    public static final String pasteFile = "PASTE_FILE";
    public static final String lastDailyReport = "LAST_DAILY_REPORT";
    public static final String imeSplashOpen = "IME_SPLASH_OPEN";
    public static final String imeSplashCode = "IME_SPLASH_CODE";
    public static final String settingPredictable = "SETTING_PREDICTABLE";
    public static final String settingAutoSuggest = "SETTING_AUTO_SUGGEST";
    public static final String settingSymbolSpaceDelete = "SETTING_SYMBOL_SPACE_DELETE";
    public static final String settingAutoSpace = "SETTING_AUTO_SPACE";
    public static final String  settingRedPointV1= "SETTING_RED_POINT_V1";
    public static final String guideDoubleSpace = "GUIDE_DOUBLE_SPACE";
    public static final String guideEnterLongPress = "GUIDE_ENTER_LONG_PRESS";
    public static final String lastBuySubs = "LAST_BUY_SUBS";
    public static final String lastBackupTime = "LAST_BACKUP_TIME";
    public static final String transliterateNotCloseTime = "TRANSLITERATE_NOT_CLOSE_TIME";
    public static final String transliterateOpenTime = "TRANSLITERATE_OPEN_TIME";
    public static final String enterSkinHomeTimeGuideShow = "ENTER_SKIN_HOME_TIME_GUIDE_SHOW";
    /**
     * The value "version" is short and lower case. It still differs from "BUFFER_VERSION" and
     * "APPLICATION_VERSION_CODE", because equality compares whole strings, not a shared word.
     */
    public static final String version = "version";
    public static final String utilData = "util_data";
    public static final String isUserTabRecent = "IS_USER_TAB_RECENT";
    public static final String isFirstOnkey = "IS_FIRST_ONKEY";
    public static final String expressMkr = "expressMkr";
    public static final String lastSuccessReplyV1 = "LAST_SUCCESS_REPLY_V1";
    public static final String subsDialogText = "SUBS_DIALOG_TEXT";
    public static final String subsDialogImage = "SUBS_DIALOG_IMAGE";
    public static final String subsShareContent = "SUBS_SHARE_CONTENT";
    public static final String downloadVipSkinList = "DOWNLOAD_VIP_SKIN_LIST";
    public static final String onlineVipSkinList = "ONLINE_VIP_SKIN_LIST";
    public static final String isOnlineVipSkinListRequest = "IS_ONLINE_VIP_SKIN_LIST_REQUEST";
    public static final String fontSkinSet = "FONT_SKIN_SET";
    public static final String defaultFont = "DEFAULT_FONT";
    public static final String defaultFont2 = "DEFAULT_FONT_2";
    public static final String defaultEnFont = "DEFAULT_EN_FONT";
    public static final String currentGlobalFont = "CURRENT_GLOBAL_FONT";
    public static final String recentTenorSearch = "RECENT_TENOR_SEARCH";
    public static final String recentImage = "RECENT_IMAGE";
    public static final String showArabicLayoutGuide = "SHOW_ARABIC_LAYOUT_GUIDE";
    public static final String skinBackupUrl = "SKIN_BACKUP_URL";
    public static final String expressBackupUrl = "EXPRESS_BACKUP_URL";
    public static final String emojiBackupUrl = "EMOJI_BACKUP_URL";
    public static final String customEmojiFile = "CUSTOM_EMOJI_FILE";
    public static final String quickTextFile = "QUICK_TEXT_FILE";
    public static final String quickTextString = "QUICK_TEXT_STRING";
    public static final String extraKeyOpen = "EXTRA_KEY_OPEN";
    public static final String fontSettingShow = "FONT_SETTING_SHOW";
    public static final String boomTextRedPointV1 = "BOOM_TEXT_RED_POINT_V1";
    public static final String fontHelperOpenTime = "FONT_HELPER_OPEN_TIME";
    public static final String systemNightModeValue = "SYSTEM_NIGHT_MODE_VALUE";
    public static final String keyboardTextChange = "KEYBOARD_TEXT_CHANGE";
    // 是否已经显示过自动提交保护的提醒
    public static final String hasShowAutoCorrectCommit = "HAS_SHOW_AUTO_CORRECT_COMMIT";
    public static final String keyBackupSubsInfo = "KEY_BACKUP_SUBS_INFO";
    public static final String pasteString = "PASTE_STRING";
    public static final String pushInfo = "PUSH_INFO";
    public static final String windownShowTime = "WINDOWN_SHOW_TIME";
    public static final String enterSkinHomeTime = "ENTER_SKIN_HOME_TIME";
    public static final String isBpeOpen = "IS_BPE_OPEN";
    public static final String isArPredictOpen = "IS_AR_PREDICT_OPEN";
    public static final String isEnPredictOpen = "IS_EN_PREDICT_OPEN";
    public static final String isFrenchPredictOpen = "IS_FRENCH_PREDICT_OPEN";
    public static final String isLatinPredictOpen = "IS_LATIN_PREDICT_OPEN";
    public static final String isRussianPredictOpen = "IS_RUSSIAN_PREDICT_OPEN";
    public static final String isCyrillPredictOpen = "IS_CYRILL_PREDICT_OPEN";
    public static final String isPersianPredictOpen = "IS_PERSIAN_PREDICT_OPEN";
    public static final String isGlobalPredictOpen = "IS_GLOBAL_PREDICT_OPEN";
    public static final String isEmojiSearchOpen = "IS_EMOJI_SEARCH_OPEN";
    /**
     * The four auto-correct commit names differ only in their last segment: EN, FR, AR and FOUR.
     * Each is its own string, so nothing here ties the four together or gives one of them
     * priority.
     */
    public static final String isAutoCorrectCommitOpenEn = "IS_AUTO_CORRECT_COMMIT_OPEN_EN";
    public static final String isAutoCorrectCommitOpenFr = "IS_AUTO_CORRECT_COMMIT_OPEN_FR";
    public static final String isAutoCorrectCommitOpenAr = "IS_AUTO_CORRECT_COMMIT_OPEN_AR";
    public static final String isAutoCorrectCommitOpenFour = "IS_AUTO_CORRECT_COMMIT_OPEN_FOUR";
    public static final String isEnTransliterateEnable = "IS_EN_TRANSLITERATE_ENABLE";
    public static final String isTapTranslateEnable = "IS_TAP_TRANSLATE_ENABLE";
    /**
     * The eight forbiddenDriveFile names are separate fields rather than an array, with the digit
     * 0 to 7 inside each literal. A caller that picks one by number must choose the field itself,
     * and adding a ninth means adding another field here.
     */
    public static final String forbiddenDriveFile0 = "FORBIDDEN_DRIVE_FILE0";
    public static final String forbiddenDriveFile1 = "FORBIDDEN_DRIVE_FILE1";
    public static final String forbiddenDriveFile2 = "FORBIDDEN_DRIVE_FILE2";
    public static final String forbiddenDriveFile3 = "FORBIDDEN_DRIVE_FILE3";
    public static final String forbiddenDriveFile4 = "FORBIDDEN_DRIVE_FILE4";
    public static final String forbiddenDriveFile5 = "FORBIDDEN_DRIVE_FILE5";
    public static final String forbiddenDriveFile6 = "FORBIDDEN_DRIVE_FILE6";
    public static final String forbiddenDriveFile7 = "FORBIDDEN_DRIVE_FILE7";
    public static final String englishDriveFile = "ENGLISH_DRIVE_FILE";
    public static final String frenchDriveFile = "FRENCH_DRIVE_FILE";
    public static final String isEmojiSupportShow = "IS_EMOJI_SUPPORT_SHOW";
    public static final String isQuickToolGuide = "IS_QUICK_TOOL_GUIDE";
    /**
     * The number names come in two kinds: view types for EN and the combined AR_PERSIAN layout,
     * and number types for EN, AR and FR. Persian has only the combined view-type name and no
     * number-type name of its own here.
     */
    public static final String enNumberViewType = "EN_NUMBER_VIEW_TYPE";
    public static final String arPersianNumberViewType = "AR_PERSIAN_NUMBER_VIEW_TYPE";
    public static final String enNumberType = "EN_NUMBER_TYPE";
    public static final String arNumberType = "AR_NUMBER_TYPE";
    public static final String frNumberType = "FR_NUMBER_TYPE";
    public static final String isShowBoomTextGuide = "IS_SHOW_BOOM_TEXT_GUIDE";
    public static final String pasteLockUsed = "PASTE_LOCK_USED";
    public static final String pasteLockNeedLock = "PASTE_LOCK_NEED_LOCK";
    public static final String pasteLockPwd = "PASTE_LOCK_PWD";
    public static final String pasteLockStrategy = "PASTE_LOCK_STRATEGY";
    public static final String recentEmojis = "recent_emojis";
    public static final String applicationVersionCode = "APPLICATION_VERSION_CODE";
    public static final String fontHelperEnPos = "FONT_HELPER_EN_POS";
    public static final String fontHelperArPos = "FONT_HELPER_AR_POS";
    public static final String fontHelperEnSelectPos = "FONT_HELPER_EN_SELECT_POS";
    public static final String fontHelperArSelectPos = "FONT_HELPER_AR_SELECT_POS";
    public static final String fontHelperRedPoint = "FONT_HELPER_RED_POINT";
    public static final String isFontHelperOpen = "IS_FONT_HELPER_OPEN";
    public static final String isShowFontHelperScroll = "IS_SHOW_FONT_HELPER_SCROLL";
    public static final String quickTextUpdated = "QUICK_TEXT_UPDATED";
    /**
     * The values carry an underscore before the 2, as in "QUICK_TEXT_UPDATED_2" and
     * "DEFAULT_FONT_2", even though the field names do not. A caller that builds the string from
     * the field name by adding "2" alone would not match.
     */
    public static final String quickTextUpdated2 = "QUICK_TEXT_UPDATED_2";
    /**
     * These values are spelt in camel case ("imageEditor", "comboSort") or snake case
     * ("editor_typeface", "slide_setting"), unlike the upper-case style around them.
     */
    public static final String imageEditor = "imageEditor";
    public static final String editorTypeface = "editor_typeface";
    public static final String comboSort = "comboSort";
    public static final String slideSetting = "slide_setting";
    public static final String minisettingSortV2 = "MINISETTING_SORT_V2";
    public static final String feedSettingFragRed = "FEED_SETTING_FRAG_RED";
    public static final String feedMinisettingRed = "FEED_MINISETTING_RED";
    public static final String feedMoreRed = "FEED_MORE_RED";
    public static final String miniSettingGoogleTranslateRed = "MINI_SETTING_GOOGLE_TRANSLATE_RED";
    public static final String miniSettingGoogleTranslateOpen = "MINI_SETTING_GOOGLE_TRANSLATE_OPEN";
    public static final String miniSettingSlideInputRed = "MINI_SETTING_SLIDE_INPUT_RED";
    public static final String notificationPermissionTime = "NOTIFICATION_PERMISSION_TIME";
    public static final String comboTime = "COMBO_TIME";
    public static final String isT9Timeout = "IS_T9_TIMEOUT";
    public static final String cursorTimeout = "CURSOR_TIMEOUT";
    public static final String isShowShareWindowV1 = "IS_SHOW_SHARE_WINDOW_V1";
    public static final String translateHost = "TRANSLATE_HOST";
    public static final String translateRetryHost = "TRANSLATE_RETRY_HOST";
    public static final String translateRetrySuffix = "TRANSLATE_RETRY_SUFFIX";
    public static final String lastTranslateOpenReq = "LAST_TRANSLATE_OPEN_REQ";
    public static final String isTranslateOpenV1 = "IS_TRANSLATE_OPEN_V1";
    /**
     * "IS_TRANSLATE_OPEN_V1" is a prefix of "IS_TRANSLATE_OPEN_V10". Whole-string equality keeps
     * the two apart, but a check with startsWith on the V1 value would also accept the V10 one.
     */
    public static final String isTranslateOpenV10 = "IS_TRANSLATE_OPEN_V10";
    public static final String isShowScoreDialog = "IS_SHOW_SCORE_DIALOG";
    public static final String isExpressionUpdated = "IS_EXPRESSION_UPDATED";
    public static final String isReplaceTextNeeded = "IS_REPLACE_TEXT_NEEDED";
    public static final String floatTranslateOrder = "FLOAT_TRANSLATE_ORDER";
    public static final String candidateTranslateOrder = "CANDIDATE_TRANSLATE_ORDER";
    public static final String floatTranslateOutputV1 = "FLOAT_TRANSLATE_OUTPUT_V1";
    public static final String translateType = "TRANSLATE_TYPE";
    public static final String isNumberRow = "IS_NUMBER_ROW";
    public static final String isJoinKeyGuide = "IS_JOIN_KEY_GUIDE";
    public static final String symbolLockStatus = "SYMBOL_LOCK_STATUS";
    public static final String inputHelperEmail = "INPUT_HELPER_EMAIL";
    public static final String userDictCountLang = "USER_DICT_COUNT_LANG";
    /**
     * These two values are lower case ("key_download_id", "key_file_name"), and their field names
     * drop the word "key" that the values begin with.
     */
    public static final String keyDownloadId = "key_download_id";
    public static final String keyFileName = "key_file_name";
    //inapp上传
    public static final String inappUploadId = "inapp_upload_id";
    public static final String inappUploadStatus = "inapp_upload_status";
    //goole分析标识
    public static final String googleAnalytics = "GoogleAnalytics";
    public static final String persianLayout = "PersianLayout";
    public static final String splashTopPackage = "SPLASH_TOP_PACKAGE";
    public static final String splashTopUrl = "SPLASH_TOP_URL";
    public static final String splashTopApk = "SPLASH_TOP_APK";
    public static final String splashBottomPackage = "SPLASH_BOTTOM_PACKAGE";
    public static final String splashBottomUrl = "SPLASH_BOTTOM_URL";
    public static final String splashBottomApk = "SPLASH_BOTTOM_APK";

    public static final String isTransliterateOpen = "IS_TRANSLITERATE_OPEN";
    public static final String isTransliterateOpenGuide = "IS_TRANSLITERATE_OPEN_GUIDE";
    public static final String isTranslateGuide = "IS_TRANSLATE_GUIDE";
    public static final String isShowKzRowGuide = "IS_SHOW_KZ_ROW_GUIDE";
    public static final String isSuggestionGuide = "IS_SUGGESTION_GUIDE";
    public static final String isSlideGuide = "IS_SLIDE_GUIDE";
    public static final String isPredictGuide = "IS_PREDICT_GUIDE";
    public static final String isFirstOpenFontHelper = "IS_FIRST_OPEN_FONT_HELPER";
    public static final String isImportedSpf = "IS_IMPORTED_SPF";
    public static final String infoSuccessTime = "INFO_SUCCESS_TIME";
    public static final String infoSuccessDetail = "INFO_SUCCESS_DETAIL";
    /**
     * The four price names are independent strings, one per product label: yearly and monthly
     * subscription, and 300 and 100 coins. Nothing here stores or relates the amounts themselves.
     */
    public static final String buySubsYearPrice = "BUY_SUBS_YEAR_PRICE";
    public static final String buySubsMonthPrice = "BUY_SUBS_MONTH_PRICE";
    public static final String buy300CoinPrice = "BUY_300_COIN_PRICE";
    public static final String buy100CoinPrice = "BUY_100_COIN_PRICE";
    public static final String isFirstRecognized = "IS_FIRST_RECOGNIZED";
    public static final String isImeGuideShow = "IS_IME_GUIDE_SHOW";
    public static final String isShowEnfr = "IS_SHOW_ENFR";
    /**
     * "emoji" is a prefix of both "emojicon" and "emojiPath". An exact lookup keeps all three
     * distinct, but prefix matching on "emoji" would take in the other two.
     */
    public static final String emoji = "emoji";
    public static final String emojicon = "emojicon";
    public static final String emojiPath = "emojiPath";
    public static final String isEmojiTabClicked = "IS_EMOJI_TAB_CLICKED";
    public static final String imeVoiceGuide = "IME_VOICE_GUIDE";
    public static final String isAdjustInSystemNight = "IS_ADJUST_IN_SYSTEM_NIGHT";
    public static final String isCurrentNightModeV1 = "IS_CURRENT_NIGHT_MODE_V1";
    public static final String nightModeValue = "NIGHT_MODE_VALUE";

    public static final String isCursorRow = "IS_CURSOR_ROW";
    public static final String isFaceScroll = "IS_FACE_SCROLL";
    public static final String isAutoScroll = "IS_AUTO_SCROLL";
    public static final String isQuickToolOpenV1 = "IS_QUICK_TOOL_OPEN_V1";
    /**
     * These values mix snake case with camel case ("inviter_accountId", "isUpload_invite"), so
     * each must be reproduced character for character.
     */
    public static final String inviterAccountId = "inviter_accountId";
    public static final String isUploadInvite = "isUpload_invite";

    public static final String isShowFontHelperGuide = "IS_SHOW_FONT_HELPER_GUIDE";
    public static final String toastExpressionManagerTime = "TOAST_EXPRESSION_MANAGER_TIME";

    /**
     * The task names use lower-case snake case throughout. Each interval name sits next to a
     * last-request name (task_host_request_interval with task_host_last_request,
     * task_config_interval with task_config_last_request), but how those values are combined is
     * left to callers.
     */
    public static final String taskRequestHost = "task_request_host";
    public static final String taskHostRequestInterval = "task_host_request_interval";
    public static final String taskHostLastRequest = "task_host_last_request";

    //分享任务配置
    public static final String taskConfigShareLink = "task_config_share_link";
    public static final String taskConfigShareList = "task_config_share_list";
    public static final String taskConfigShareDetail = "task_config_share_detail";
    public static final String taskConfigShareInterval = "task_config_share_interval";
    public static final String taskConfigInterval = "task_config_interval";
    public static final String taskConfigLastRequest = "task_config_last_request";
    public static final String taskShareLastRequest = "task_share_last_request";
    public static final String taskShareLinkUrl = "task_share_link_url";

    /**
     * Unlike every other member, this is a mutable boolean rather than a name. Because it is not
     * final, it is not a compile-time constant: readers see whatever value was last assigned,
     * starting from false when the class is initialised. It is not volatile and no lock guards it,
     * so a write on one thread is not guaranteed to be seen by another without outside
     * synchronisation.
     */
    public static boolean isDebugCacheTime = false;
    /**
     * Although it comes after the mutable flag, this is still a final string constant like the
     * others, so it is inlined into callers in the same way.
     */
    public static final String gifTypeUpdateTime = "GIF_TYPE_UPDATE_TIME";
}
