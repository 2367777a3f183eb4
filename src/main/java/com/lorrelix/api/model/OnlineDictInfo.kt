package com.lorrelix.api.model

/** An entry of the online-dictionary list: dictionary name, version and the zip's address. */
class OnlineDictInfo(val name: String?, val ver: Int, val url: String?)
