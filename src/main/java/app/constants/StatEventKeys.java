/*
 * Holds the analytics event names and the parameter keys and values used when reporting
 * statistics. Names ending in Event are event names, but the suffixes are not strict. Several
 * constants share one string and so produce identical keys. Some values differ only by letter
 * case, which matters because string comparison is case-sensitive.
 */
package app.constants;

/**
 * 数据统计常量Key
 */
public class StatEventKeys {
    //Event
    public static final String transliterateEvent = "transliterate";
    public static final String transliterateAloneEvent = "transliterate_alone";
    /**
     * Same report string as reportKey, so both produce the same parameter key.
     */
    public static final String transliterateReportKey = "report";
    public static final String numKey = "num";

    public static final String searchCountKey = "search_count";
    public static final String searchEKey = "search_e";
    public static final String shortcutLengthEvent = "ShortcutLength";
    public static final String saveLengthKey = "saveLength";
    /**
     * Same language string as languageSourceKey.
     */
    public static final String languageKey = "language";
    public static final String editCountKey = "editCount";
    public static final String appLangEvent = "AppLang";
    public static final String newUserLangKey = "NewUserLang";
    /**
     * RU, EN and KZLatin are uppercase or mixed-case values, unlike most of the lowercase keys
     * here.
     */
    public static final String ruKey = "RU";
    public static final String enKey = "EN";
    public static final String kzLatinKey = "KZLatin";
    public static final String selectLangKey = "select_lang";
    public static final String fontClickKey = "font_click";
    /**
     * Event names mostly join capitalized words with no separator, as in CursorTimeout. Some, such
     * as transliterate and gif_search, are lowercase instead.
     */
    public static final String cursorTimeoutEvent = "CursorTimeout";
    public static final String errorKey = "error";
    public static final String changerKey = "changer";
    public static final String groupNameKey = "group_name";
    public static final String actionKey = "action";
    /**
     * Despite its name, it holds action, the same string as actionKey and diyToolsActionKey.
     */
    public static final String actionSearchKey = "action";
    public static final String stickerSendInAllEvent = "StickerSendInAll";
    public static final String timeKey = "time";
    public static final String countKey = "count";
    public static final String keyClickKey = "key_click";
    /**
     * The click string is shared by skinSearchClickKey, clickSourceKey, calculatorClickKey and
     * reportClickCategory. clickEvent holds Click with a capital letter, which is a different
     * string.
     */
    public static final String clickKey = "click";
    public static final String effectKey = "effect";
    public static final String effectClickKey = "effect_click";
    /**
     * The from string is shared with fromListKey and fromSourceKey.
     */
    public static final String fromKey = "from";
    public static final String whatsappSource = "whatsapp";
    /**
     * A short value: ins rather than the full app name.
     */
    public static final String instagramSource = "ins";
    public static final String messengerSource = "messenger";
    public static final String diyPageSource = "diy_page";
    public static final String skinPageSource = "skin_page";
    public static final String otherSource = "other";
    public static final String customSkinKey = "customSkin";
    public static final String setSkinKey = "setSkin";
    /**
     * on_off, on_package, off_package and inuse_package are four distinct keys.
     */
    public static final String onOffKey = "on_off";
    public static final String onPackageKey = "on_package";
    public static final String offPackageKey = "off_package";
    public static final String inusePackageKey = "inuse_package";
    public static final String shortcutContentClickEvent = "ShortcutContentClick";
    public static final String reeditKey = "reedit";
    public static final String failedKey = "failed";
    public static final String successKey = "success";
    /**
     * shortcutDeleteKey holds the same delete string.
     */
    public static final String deleteKey = "delete";
    public static final String saveKey = "save";
    /**
     * BadWords and BadWordsCount are different event strings.
     */
    public static final String badWordsEvent = "BadWords";
    /**
     * historyKeyAlias holds the same history string.
     */
    public static final String historyKey = "history";
    public static final String listFromKey = "list_from";
    public static final String editEvent = "EDIT";
    public static final String shortcutDeleteKey = "delete";
    public static final String historyKeyAlias = "history";
    /**
     * Backup and RestoreTimes are separate events.
     */
    public static final String backupEvent = "Backup";
    public static final String restoreTimesEvent = "RestoreTimes";
    public static final String sortKey = "sort";
    public static final String sendKey = "send";
    public static final String recentKey = "recent";
    public static final String tagKey = "tag";
    public static final String skinSearchEvent = "SkinSearch";
    public static final String skinSearchClickKey = "click";
    public static final String skinBannerClickEvent = "SkinBannerClick";
    public static final String stickerPackDownloadTimesEvent = "StickerPackDownloadTimes";
    public static final String downloadTimeKey = "download_time";
    public static final String downloadStateKey = "download_state";
    public static final String languageSourceKey = "language";
    public static final String fontKey = "font";
    public static final String suggestionKey = "suggestion";
    public static final String inputCandidateKey = "input_candidate";
    public static final String faceTextKey = "faceText";
    public static final String groupKey = "group";
    public static final String adPromotionKey = "ad_promotion";
    public static final String floatingKey = "floating";
    public static final String emojiBannerClickEvent = "EmojiBannerClick";
    public static final String emojiSearchEvent = "EmojiSearch";
    public static final String clickSourceKey = "click";
    public static final String classicKey = "classic";
    public static final String popularKey = "popular";
    public static final String loveKey = "love";
    public static final String inputPreviewAdEvent = "InputPreviewAd";
    /**
     * Same close string as closeAction.
     */
    public static final String closeKeyAlias = "close";
    public static final String pickKey = "pick";
    /**
     * Same search string as searchKey.
     */
    public static final String searchKeyAlias = "search";
    /**
     * Click is capitalized, so it does not equal the lowercase click used by clickKey.
     */
    public static final String clickEvent = "Click";
    public static final String openAction = "open";
    public static final String closeAction = "close";
    public static final String userDictKey = "user_dict";
    public static final String searchKey = "search";
    public static final String removeSuggestionsEvent = "RemoveSuggestions";
    public static final String quickInputNewEvent = "QuickInputNew";
    public static final String eventKey = "event";
    public static final String onlineDictEvent = "onlineDict";
    public static final String pasteBoardNewEvent = "PasteBoardNew";
    public static final String keyboardClickKey = "keyboard_click";
    public static final String keyboardBlurKey = "keyboard_blur";
    public static final String keyboardBkgKey = "keyboard_bkg";
    public static final String keyBkgColorKey = "key_bkg_color";
    public static final String keyBkgKey = "key_bkg";
    public static final String keyAlphaKey = "key_alpha";
    public static final String fontColorKey = "font_color";
    /**
     * Named as a key, but its value SkinShare is capitalized like the event names.
     */
    public static final String skinShareKey = "SkinShare";
    public static final String shareToKey = "shareto";
    public static final String vkKey = "vk";
    public static final String facebookKey = "facebook";
    public static final String telegramKey = "telegram";
    public static final String userKey = "user";
    /**
     * These event strings use an On_ prefix with underscores, unlike the other event names.
     */
    public static final String onHandWriteArbEvent = "On_HandWrite_Arb";
    public static final String calculatorKeyEvent = "On_Calculator_Key";
    /**
     * Another holder of the shared click string.
     */
    public static final String calculatorClickKey = "click";
    public static final String slideTypeEvent = "SlideType";
    public static final String ratePromptEvent = "RatePrompt";
    public static final String buttonClickEvent = "ButtonClick";
    public static final String rateUsEvent = "RateUs";
    public static final String dialogKey = "dialog";
    /**
     * Equals transliterateReportKey.
     */
    public static final String reportKey = "report";
    public static final String cacheKey = "cache";
    public static final String commitGroupKey = "commit_group";
    public static final String fromListKey = "from";
    public static final String managerFromKey = "manager_from";
    public static final String commitPositionKey = "commit_position";
    public static final String commitKey = "commit";
    /**
     * A third constant holding from.
     */
    public static final String fromSourceKey = "from";

    //Click Category
    public static final String reportClickCategory = "click";

    //Events Category
    public static final String splashEvent = "Splash";
    public static final String mixAdSplashEvent = "MixAdSplash";
    /**
     * DownloadFileResult and DownloadFileDetail are separate events, and the same pairing appears
     * with initEngine and initEngineDetail.
     */
    public static final String downloadFileResultEvent = "DownloadFileResult";
    public static final String downloadFileDetailEvent = "DownloadFileDetail";
    public static final String openTimesEvent = "OpenTimes";
    /**
     * Named as a key, but it sits among the events and uses a lowercase underscore value.
     */
    public static final String dictUpdateKey = "dict_update";
    public static final String gifSearchEvent = "gif_search";
    public static final String badWordsCountEvent = "BadWordsCount";
    public static final String incorrectWordsEvent = "IncorrectWords";
    public static final String incorrectWordsCountEvent = "IncorrectWordsCount";
    public static final String removedWordsVisitTimesEvent = "RemovedWordsVisitTimes";
    public static final String onClickActionInGifsEvent = "onClickActionInGifs";
    public static final String onClickActionInGifsOnlineEvent = "onClickActionInGifsOnline";
    public static final String personalDictionaryEvent = "PersonalDictionary";
    public static final String stickerPackEvent = "StickerPack";
    public static final String initEngineEvent = "initEngine";
    public static final String initEngineDetailEvent = "initEngineDetail";
    public static final String userDictLoadEvent = "UserDictLoad";
    /**
     * The value keeps BPE in capitals, so its exact casing must be matched.
     */
    public static final String bpeEngineLoadEvent = "BPEEngineLoad";
    public static final String diyToolsEvent = "DIY_tools";
    /**
     * Holds action, equal to actionKey.
     */
    public static final String diyToolsActionKey = "action";
    public static final String sendImageEvent = "SendImage";
    /**
     * Upload success and failure are two separate event strings rather than one event with a
     * result value.
     */
    public static final String uploadSucceedEvent = "UploadSucceed";
    public static final String uploadFailedEvent = "UploadFailed";

}
