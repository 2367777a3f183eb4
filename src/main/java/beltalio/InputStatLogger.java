/*
 * Records keyboard input statistics as analytics events: commits, candidate and prediction picks,
 * autocorrections, emoji matches and breaks. Most public log methods build EventBuilder events
 * named INPUT_STAT_ plus the language number. When Engine.lstmEnabled is true, they send a copy to
 * the same name with _BPE2 appended. A single shared instance, created through getInstance, holds
 * the Context that every event is built with, and its creation fills the static correction flag
 * bits. Correction details come either from a bit mask, decoded by parseCorrectFlags, or from a
 * marker string, decoded by parseCorrectString, and both feed the CORRECT and PICK_CANDIDATE
 * reports.
 */
package beltalio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.lantarex.ime.Engine;
import com.lantarex.ime.CandidateManager;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.AppVersionState;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is private, so getInstance is the only way to obtain a logger, and all callers
 * share one instance and its Context.
 */
public class InputStatLogger {

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static InputStatLogger instance;
    /**
     * Context used by every EventBuilder. It is the one passed to the first getInstance call;
     * contexts passed to later calls are ignored.
     */
    private Context context;

    private InputStatLogger(Context context) {
        this.context = context;
    }

    public static InputStatLogger getInstance(Context context) {
        if (instance == null) {
            instance = new InputStatLogger(context);
            // Runs right after the instance is created, so the flag bits are set before any
            // instance method such as parseCorrectFlags can read them. Until then they hold 0, and
            // no bit test would match.
            initFlags();
        }
        return instance;
    }

    /**
     * Parses each string in base 16, giving 1, 2, 4, 8, 16, 32 and 64. Each correction kind gets
     * its own bit, so one mask can carry several kinds; for example, 0x41 (65) holds both the type
     * and neighbor bits.
     */
    private static void initFlags() {
        typeFlag = Integer.valueOf("1", 16);
        missFlag = Integer.valueOf("2", 16);
        overFlag = Integer.valueOf("4", 16);
        mixOrderFlag = Integer.valueOf("8", 16);
        missPuncFlag = Integer.valueOf("10", 16);
        spaceFlag = Integer.valueOf("20", 16);
        neighborFlag = Integer.valueOf("40", 16);
    }

    /**
     * Action names and detail keys used inside INPUT_STAT_ events. COMMIT, CANDIDATE, CORRECT,
     * AUTO_CORRECT and PREDICT go out as labels through logInput; the others are used as put keys
     * whose values carry the detail.
     */
    private static final String commitKey = "COMMIT";
    private static final String candidateKey = "CANDIDATE";
    private static final String correctKey = "CORRECT";
    private static final String correctDetailKey = "CORRECT_DETAIL";
    private static final String autoCorrectKey = "AUTO_CORRECT";
    private static final String autoCorrectTypeKey = "AUTO_CORRECT_TYPE";
    private static final String predictKey = "PREDICT";
    private static final String pickCandidateKey = "PICK_CANDIDATE";
    private static final String pickCandidateSlideKey = "PICK_CANDIDATE_SLIDE";

    /**
     * Per-language event names are this prefix plus the language number, so language 3 reports
     * under INPUT_STAT_3.
     */
    private static final String inputStatPrefix = "INPUT_STAT_";
    private static final String inputMatchUmengKey = "InputMatchUmeng";
    private static final String predictTypeKey = "PREDICT";
    private static final String processKey = "PROCESS";
    private static final String languageKey = "LANGUAGE";
    private static final String emojiKey = "EMOJI";
    /**
     * Emoji matches use this fixed event name instead of a per-language one, and the language
     * travels as the LANGUAGE value.
     */
    private static final String inputMatchEmojiKey = "InputMatchEmoji";
    private static final String typeKey = "TYPE";
    private static final String candidateFromKey = "CANDIDATE_FROM";
    private static final String candidateNumKey = "CANDIDATE_NUM";
    private static final String predictNumKey = "PREDICT_NUM";
    private static final String candidateTypeKey = "CANDIDATE_TYPE";
    /**
     * Appended to the per-language name for the copy sent when Engine.lstmEnabled is true, for
     * example INPUT_STAT_3_BPE2.
     */
    private static final String bpe2Suffix = "_BPE2";


    /**
     * Sends the action as the label of the language event and, when lstmEnabled is true, of its
     * _BPE2 twin. On first launch it also sends a key new_INPUT_STAT_<lan>_old, plus a key ending
     * in _bpe when lstmEnabled is true. Both extras go to the base event name, not the _BPE2 one.
     */
    private void logInput(String action, int lan, int wordLengthOrigin, int wordLengthChoose, int candidatePosition) {
        boolean isFirstLaunch = AppVersionState.isFirstLaunch();
        new EventBuilder(context).setEventName(inputStatPrefix + lan)
                .setLabel(action)
                .submit();
        if (isFirstLaunch) {
            new EventBuilder(context).setEventName(inputStatPrefix + lan)
                    .put("new_" + inputStatPrefix + lan + "_old", action)
                    .submit();
        }
        if (Engine.lstmEnabled) {
            new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                    .setLabel(action)
                    .submit();
            if (isFirstLaunch) {
                new EventBuilder(context).setEventName(inputStatPrefix + lan)
                        .put("new_" + inputStatPrefix + lan + "_bpe", action)
                        .submit();
            }
        }
    }

    private void logCandidateLength(String input, String candidate, int lan) {
        // Input and candidate lengths joined by " - "; for example, input helo and candidate hello
        // give "4 - 5", alongside a candidateLength of 5.
        String inputToChoose = input.length() + " - " + candidate.length();
        new EventBuilder(context).setEventName(inputStatPrefix + lan)
                .put("candidateLength", candidate.length() + "")
                .put("origin-word", inputToChoose).submit();
        if (Engine.lstmEnabled) {
            new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                    .put("candidateLength", candidate.length() + "")
                    .put("origin-word", inputToChoose).submit();
        }
    }

    /**
     * Puts one key with the value converted to text. When lstmEnabled is true, the _BPE2 event is
     * sent before the base event.
     */
    private void logIntValue(String key, int lan, int value) {
        String eventName = inputStatPrefix + lan;
        if (Engine.lstmEnabled) {
            //bpe2
            new EventBuilder(context).setEventName(eventName + bpe2Suffix)
                    .put(key, value + "")
                    .submit();
        }
        new EventBuilder(context).setEventName(eventName)
                .put(key, value + "")
                .submit();
    }

    /**
     * Same pattern as logIntValue, but the value is already a string and the base event is sent
     * first.
     */
    private void logCandidateType(String key, int lan, String value) {
        new EventBuilder(context).setEventName(inputStatPrefix + lan)
                .put(key, value)
                .submit();
        if (Engine.lstmEnabled) {
            new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                    .put(key, value)
                    .submit();
        }
    }

    /**
     * Reports the prediction length under predictLength, first to _BPE2 when lstmEnabled is true
     * and then to the base event.
     */
    private void logPredictLength(int length, int lan) {
        if (Engine.lstmEnabled) {
            new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                    .put("predictLength", length + "")
                    .submit();
        }
        new EventBuilder(context).setEventName(inputStatPrefix + lan)
                .put("predictLength", length + "")
                .submit();
    }


    /**
     * Logs an AUTO_CORRECT action, then one AUTO_CORRECT_TYPE event per span reported by the
     * CandidateManager. A lan of -1 sends nothing at all.
     */
    public void logAutoCorrect(int lan) {
        if (lan == -1) {
            return;
        }
        // The action is logged before the spans are read, so it counts even when there are no
        // spans.
        logInput(autoCorrectKey, lan, 0, 0, 0);
        // Spans come from the CandidateManager obtained through BaseApp.instance, not through this
        // logger's context. Null or empty spans end the call after the action.
        int[] spans = CandidateManager.getInstance(BaseApp.instance).getCandidateSpans();
        if (spans == null || spans.length == 0) {
            return;
        }
        for (int i = 0; i < spans.length; i++) {
            // Each span must equal exactly one flag value. A combined value such as 3 matches no
            // case and logs nothing for that span, and two spans with the same value log that type
            // twice.
            switch (spans[i]) {
                case 1:
                    new EventBuilder(context).setEventName(inputStatPrefix + lan)
                            .put(autoCorrectTypeKey, "TYPO")
                            .submit();
                    if (Engine.lstmEnabled) {
                        new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                                .put(autoCorrectTypeKey, "TYPO")
                                .submit();
                    }
                    break;
                case 2:
                    new EventBuilder(context).setEventName(inputStatPrefix + lan)
                            .put(autoCorrectTypeKey, "MISS")
                            .submit();
                    if (Engine.lstmEnabled) {
                        new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                                .put(autoCorrectTypeKey, "MISS")
                                .submit();
                    }
                    break;
                case 4:
                    new EventBuilder(context).setEventName(inputStatPrefix + lan)
                            .put(autoCorrectTypeKey, "OVER")
                            .submit();
                    if (Engine.lstmEnabled) {
                        new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                                .put(autoCorrectTypeKey, "OVER")
                                .submit();
                    }
                    break;
                case 8:
                    new EventBuilder(context).setEventName(inputStatPrefix + lan)
                            .put(autoCorrectTypeKey, "ORDER")
                            .submit();
                    if (Engine.lstmEnabled) {
                        new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                                .put(autoCorrectTypeKey, "ORDER")
                                .submit();
                    }
                    break;
                case 16:
                    new EventBuilder(context).setEventName(inputStatPrefix + lan)
                            .put(autoCorrectTypeKey, "MISS_PUNC")
                            .submit();
                    if (Engine.lstmEnabled) {
                        new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                                .put(autoCorrectTypeKey, "MISS_PUNC")
                                .submit();
                    }
                    break;
                case 32:
                    new EventBuilder(context).setEventName(inputStatPrefix + lan)
                            .put(autoCorrectTypeKey, "SPACE")
                            .submit();
                    if (Engine.lstmEnabled) {
                        new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                                .put(autoCorrectTypeKey, "SPACE")
                                .submit();
                    }
                    break;
                // Reaches default, which only breaks, so NEIGHBOR is logged once, like the other
                // types.
                case 64:
                    new EventBuilder(context).setEventName(inputStatPrefix + lan)
                            .put(autoCorrectTypeKey, "NEIGHBOR")
                            .submit();
                    if (Engine.lstmEnabled) {
                        new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                                .put(autoCorrectTypeKey, "NEIGHBOR")
                                .submit();
                    }
                default:
                    break;
            }
        }

    }


    /**
     * Decodes a correction bit mask and reports each kind as a pick; for example, flags 0x41
     * report type and neighbor.
     */
    public void logCorrectFlags(int lan, int flags, boolean isSlide) {
        reportPickCandidates(lan, parseCorrectFlags(flags), isSlide);
    }


    /**
     * Same as logCorrectFlags, but the kinds come from marker characters in the string.
     */
    public void logCorrectString(int lan, String correct, boolean isSlide) {
        reportPickCandidates(lan, parseCorrectString(correct), isSlide);
    }

    /**
     * Logs one COMMIT action. Null input or lan -1 sends nothing.
     */
    public void logCommit(int lan, String input) {
        if (input == null || lan == -1) {
            return;
        }
        logInput(commitKey, lan, input.length(), 0, 0);
    }

    /**
     * Logs a chosen candidate: its input length, list position, type and lengths, then a CANDIDATE
     * action. If the mask decodes to any kind, it also sends a CORRECT action and one
     * CORRECT_DETAIL event per kind.
     */
    public void logCandidate(int lan, String input, String candidate, int position
            , int correctFlags, String candidateType) {
        if (input == null || candidate == null || lan == -1) {
            return;
        }

        logIntValue(candidateFromKey, lan, input.length());
        logIntValue(candidateNumKey, lan, position);
        logCandidateType(candidateTypeKey, lan, candidateType);
        logCandidateLength(input, candidate, lan);

        logInput(candidateKey, lan,
                input.length(), candidate.length(), position + 1);

        // A mask of 0 decodes to false with an empty list, so the CORRECT block below is skipped.
        Pair<Boolean, List<String>> correctFlagList = parseCorrectFlags(correctFlags);

        // first is true exactly when the list holds at least one kind, so CORRECT is sent only
        // when something was decoded.
        if (correctFlagList.first) {
            logInput(correctKey, lan, input.length(),
                    candidate.length(), position + 1);
            // One CORRECT_DETAIL event per kind; for example, mask 0x41 sends type and then
            // neighbor.
            for (int j = 0; j < correctFlagList.second.size(); j++) {
                String detail = correctFlagList.second.get(j);
                new EventBuilder(context).setEventName(inputStatPrefix + lan)
                        .put(correctDetailKey, detail)
                        .submit();
                if (Engine.lstmEnabled) {
                    new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                            .put(correctDetailKey, detail)
                            .submit();
                }
            }
        }
    }

    /**
     * Twin of logCandidate that takes the correction as a marker string. A null or empty correct
     * sends no CORRECT events.
     */
    public void logCandidateText(int lan, String input, String candidate, int position
            , String correct, String candidateType) {
        if (input == null || candidate == null || lan == -1) {
            return;
        }

        logIntValue(candidateFromKey, lan, input.length());
        logIntValue(candidateNumKey, lan, position);
        logCandidateType(candidateTypeKey, lan, candidateType);
        logCandidateLength(input, candidate, lan);

        logInput(candidateKey, lan,
                input.length(), candidate.length(), position + 1);

        // Marker characters decide the kinds; for example, "a+b*" yields type and miss.
        Pair<Boolean, List<String>> correctFlagList = parseCorrectString(correct);

        if (correctFlagList.first) {
            logInput(correctKey, lan, input.length(),
                    candidate.length(), position + 1);
            for (int j = 0; j < correctFlagList.second.size(); j++) {
                String detail = correctFlagList.second.get(j);
                new EventBuilder(context).setEventName(inputStatPrefix + lan)
                        .put(correctDetailKey, detail)
                        .submit();
                if (Engine.lstmEnabled) {
                    new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                            .put(correctDetailKey, detail)
                            .submit();
                }
            }
        }
    }

    /**
     * Sends one InputMatchEmoji event with the language as text, the emoji, the package and a TYPE
     * of PREDICT or PROCESS. No _BPE2 copy is made.
     */
    public void logEmojiMatch(int lan, String emoji, boolean isPredict, String packageName) {
        new EventBuilder(context).setEventName(inputMatchEmojiKey)
                .put(languageKey, String.valueOf(lan))
                .put(emojiKey, emoji)
                .put("package", packageName)
                .put("TYPE", isPredict ? predictTypeKey : processKey)
                .submit();
    }

    /**
     * Logs a chosen prediction's length and position, then a PREDICT action. Null predict or lan
     * -1 sends nothing.
     */
    public void logPredict(int lan, String predict, int position) {
        if (predict == null || lan == -1) {
            return;
        }

        logPredictLength(predict.length(), lan);

        logIntValue(predictNumKey, lan, position);

        logInput(predictKey, lan,
                0, predict.length(), position + 1);
    }

    /**
     * Sends a break marker with its length to the language event and, when lstmEnabled is true, to
     * the _BPE2 event.
     */
    public void logBreak(int lan, int breakLength) {
        new EventBuilder(context).setEventName(inputStatPrefix + lan)
                .put("breakCount", "break")
                .put("break_length", breakLength + "")
                .submit();
        if (Engine.lstmEnabled) {
            new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                    .put("breakCount", "break")
                    .put("break_length", breakLength + "")
                    .submit();
        }

    }

    /**
     * Correction kind bits filled by initFlags. They are public and static, so every reader sees
     * the same values.
     */
    public static int typeFlag;
    public static int missFlag;
    public static int overFlag;
    public static int mixOrderFlag;
    public static int missPuncFlag;
    public static int spaceFlag;
    public static int neighborFlag;

    /**
     * Tests each flag bit against the mask and collects its label in a fixed order. For example,
     * 0x41 gives [type, neighbor] with true, and 0 gives an empty list with false.
     */
    private Pair<Boolean, List<String>> parseCorrectFlags(int correctFlag) {
        List<String> correctList = new ArrayList<>();
        boolean hasCorrect = false;
        if ((typeFlag & correctFlag) != 0) {
            hasCorrect = true;
            correctList.add("type");
        }
        if ((missFlag & correctFlag) != 0) {
            hasCorrect = true;
            correctList.add("miss");
        }
        if ((overFlag & correctFlag) != 0) {
            hasCorrect = true;
            correctList.add("over");
        }
        if ((mixOrderFlag & correctFlag) != 0) {
            hasCorrect = true;
            correctList.add("mix_order");
        }
        if ((missPuncFlag & correctFlag) != 0) {
            hasCorrect = true;
            correctList.add("miss_punc");
        }
        if ((spaceFlag & correctFlag) != 0) {
            hasCorrect = true;
            correctList.add("space");
        }
        // The neighbor bit is 0x40; any mask holding it adds neighbor last in the list.
        if ((correctFlag & neighborFlag) != 0) {
            hasCorrect = true;
            correctList.add("neighbor");
        }
        return new Pair<>(hasCorrect, correctList);
    }

    /**
     * Looks for each marker character anywhere in the string and maps it to one label, in the
     * fixed order of the checks rather than string order. A repeated marker adds its label once.
     * For example, "a+b*" gives [type, miss] with true.
     */
    private Pair<Boolean, List<String>> parseCorrectString(String correct) {
        List<String> correctList = new ArrayList<>();
        boolean hasCorrect = false;
        // TextUtils.isEmpty covers both null and "", which yield false and an empty list.
        if (!TextUtils.isEmpty(correct)) {
            if (correct.contains("|")) {
                hasCorrect = true;
                correctList.add("neighbor");
            }
            if (correct.contains("*")) {
                hasCorrect = true;
                correctList.add("type");
            }
            if (correct.contains("-")) {
                hasCorrect = true;
                correctList.add("over");
            }
            if (correct.contains("+")) {
                hasCorrect = true;
                correctList.add("miss");
            }
            if (correct.contains("_")) {
                hasCorrect = true;
                correctList.add("space");
            }
            if (correct.contains("<")) {
                hasCorrect = true;
                correctList.add("swap_a");
            }
            if (correct.contains(">")) {
                hasCorrect = true;
                correctList.add("swap_b");
            }
            if (correct.contains("!")) {
                hasCorrect = true;
                correctList.add("miss_punc");
            }
            if (correct.contains("~")) {
                hasCorrect = true;
                correctList.add("same_letter");
            }
        }
        return new Pair<>(hasCorrect, correctList);
    }

    /**
     * Sends one PICK_CANDIDATE_SLIDE or PICK_CANDIDATE event per decoded kind, chosen by isSlide.
     */
    private void reportPickCandidates(int lan, Pair<Boolean, List<String>> pair, boolean isSlide) {
        // With nothing decoded, a slide pick still reports noCorrect, while a non-slide pick sends
        // nothing.
        if (pair.second.size() == 0 && isSlide) {
            new EventBuilder(context).setEventName(inputStatPrefix + lan)
                    .put(pickCandidateSlideKey, "noCorrect")
                    .submit();
            if (Engine.lstmEnabled) {
                new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                        .put(pickCandidateSlideKey, "noCorrect")
                        .submit();
            }
        }
        for (int i = 0; i < pair.second.size(); i++) {
            String detail = pair.second.get(i);
            if (isSlide) {
                new EventBuilder(context).setEventName(inputStatPrefix + lan)
                        .put(pickCandidateSlideKey, detail)
                        .submit();
                if (Engine.lstmEnabled) {
                    new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                            .put(pickCandidateSlideKey, detail)
                            .submit();
                }
            } else {
                new EventBuilder(context).setEventName(inputStatPrefix + lan)
                        .put(pickCandidateKey, detail)
                        .submit();
                if (Engine.lstmEnabled) {
                    new EventBuilder(context).setEventName(inputStatPrefix + lan + bpe2Suffix)
                            .put(pickCandidateKey, detail)
                            .submit();
                }
            }
        }
    }
}
