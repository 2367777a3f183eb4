package com.lorrelix.api.model

/** A translate answer (dj=1 form): the source language found and the translated sentences. */
class GboardTranslate {
    var src: String? = null
    var sentences: List<Sentence>? = null

    class Sentence {
        var orig: String? = null
        var trans: String? = null
    }

    /** The whole translation: the sentences' translations joined. */
    fun text(): String = sentences.orEmpty().joinToString("") { it.trans.orEmpty() }
}
