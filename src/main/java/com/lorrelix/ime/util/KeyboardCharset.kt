/*
 * Picks one fixed character string, first from the keyboard id and then overridden by the input
 * method code, and reports whether the given text occurs in it. An input method code from 30 to 36
 * always wins over the keyboard id, and any other code keeps the set chosen from the id.
 */
@file:JvmName("KeyboardCharsetKt")

package com.lorrelix.ime.util

/** Whether [text] occurs in the character set of the given keyboard and input method. */
fun isTextInCharset(text: String, keyboardId: String?, imeCode: Int): Boolean {
    // A null or empty id returns false before the code is looked at, so even a known code cannot
    // match.
    if (keyboardId.isNullOrEmpty()) return false
    val requiresLatinFallback = keyboardId == "latin"
    var charset = if (requiresLatinFallback) {
        "qwertyuıopğüasdfghjklşizxcvbnmöçQWERTYUIOPĞÜASDFGHJKLŞİZXCVBNMÖÇ-"
    } else {
        ""
    }
    // Ids are compared for equality, so at most one of the "latin" and "english" choices applies.
    if (keyboardId == "english") {
        charset = "'-abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
    }
    // For example, keyboard id "english" with code 34 uses the set below, so "a" returns false.
    when (imeCode) {
        30 -> {
            charset = "qwertyuıopğüasdfghjklşizxcvbnmöçQWERTYUIOPĞÜASDFGHJKLŞİZXCVBNMÖÇ-"
        }
        31 -> {
            charset = "\u0636\u0635\u062b\u0642\u0641\u063a\u0639\u0647\u062e\u062d\u062c\u0634\u0633\u064a\u0628\u0644\u0627\u062a\u0646\u0645\u0643\u0637\u0630\u0621\u0624\u0631\u0649\u0629\u0648\u0632\u0638\u062f\u0626\u0698\u06af\u06a9\u0622\u0623\u0625\u0671\u067e\u069c\u06a8\u06a5\u06a4\u06a2\u0686\u0656\u0670\u0653\u0650\u0655\u064e\u0654\u0652\u064d\u064c\u0651\u064b\u064f\u0640"
        }
        33 -> {
            charset =
                "\u076d\u076b\u076a\u0769\u0767\u0766\u0765\u0764\u0763\u0762\u0761\u0760\u075f\u075e\u075d\u075c\u0758\u0757\u0755\u0754\u0753\u0752\u0751\u0750\u06fc\u06fb\u06fa\u06d2\u06cf\u06cd\u06cc\u06cb\u06ca\u06c5\u06c1\u06bf\u06bd\u06ba\u06b9\u06b8\u06b7\u06b6\u06b4\u06b3\u06b2\u06b1\u06af\u06ad\u06ac\u06aa\u06a9\u06a8\u06a7\u06a6\u06a5\u06a4\u06a3\u06a2\u06a0\u069f\u069e\u069d\u069b\u069a\u0699\u0698\u0697\u0696\u0694\u0690\u068e\u068d\u068c\u068b\u068a\u0687\u0686\u0685\u0684\u0683\u0682\u0681\u0680\u067f\u067e\u067d\u067c\u067b\u067a\u0679\u0675\u066e\u0652\u064a\u0648\u0647\u0646\u0645\u0644\u0643\u0642\u0641\u063a\u0639\u0638\u0637\u0636\u0635\u0634\u0633\u0632\u0631\u0630\u062f\u062e\u062d\u062c\u062b\u062a\u0629\u0628\u0627\u0626\u0625\u0624\u0623\u0622\u0621"
        }
        34 -> {
            charset = "йцукенгшщзхфывапролджэячсмитьбюъёЙЦУКЕНГШЩЗХФЫВАПРОЛДЖЭЯЧСМИТЬБЮЪЁ-"
        }
        // This set has no uppercase ASCII letters, so "A" returns false under code 32.
        32 -> {
            charset = "'-abcdefghijklmnopqrstuvwxyzªºàáâãäåæçèéêëìíîïñòóôõöøùúûüÿāćčēėęīįōœū"
        }
        35 -> {
            charset = "'-abcdefghijklmnopqrstuvwxyzáéíñóúüABCDEFGHIJKLMNOPQRSTUVWXYZÁÉÍÑÓÚÜ"
        }
        36 -> {
            charset = "'-abcdefghijklmnopqrstuvwxyzàáèéìíîòóùúABCDEFGHIJKLMNOPQRSTUVWXYZÀÁÈÉÌÍÎÒÓÙÚ"
        }
    }
    // This is a substring test, so text of several characters matches only if it appears in the
    // set in the same order. For example, under code 32 "ab" is true but "ba" is false.
    return charset.contains(text)
}
