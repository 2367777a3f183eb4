/*
 * Keeps a saved display order for image files of two kinds, type 2 and any other type, keyed by
 * file name. saveSortOrder turns a list position into a rank, writes the map as JSON to
 * preferences under a key chosen by type, and replaces that type's in-memory map. load serves the
 * in-memory map and reads preferences only while that map is empty. compareByOrder looks up both
 * names through load and sorts higher ranks first.
 */
package com.lorrelix.pic.util

import com.google.gson.reflect.TypeToken
import com.lorrelix.baselibrary.utils.GsonProvider
import com.lorrelix.baselibrary.utils.PrefsUtil
import com.lorrelix.pic.model.GridImageItem

private var expressMkrMap = mapOf<String,Long>()
private var imageEditMap = mapOf<String,Long>()

/**
 * A non-empty map is returned as is; when preferences hold nothing, emptyMap() is returned without
 * caching, so later calls read preferences again.
 */
private fun load(type:Int): Map<String, Long> {
    var map = if(type == 2) expressMkrMap else imageEditMap
    if(map.isEmpty()){
        val key = if(type == 2) "MAKER_TYPE" else "IMAGE_EDITOR_TYPE"
        val json = PrefsUtil.getString(key,"")
        if(json.isEmpty()){
            return emptyMap()
        }
        map = GsonProvider.getGson().fromJson(json,object :TypeToken<Map<String,Long>>(){}.type)
        if(type == 2){
            expressMkrMap = map
        }else{
            imageEditMap = map
        }
    }
    return map
}
/**
 * Rank is count minus index, so three items get 3, 2 and 1 and the first shown sorts first; a
 * repeated file name keeps the later, smaller rank.
 */
fun saveSortOrder(list:List<GridImageItem>,type: Int){
    val result = mutableMapOf<String,Long>()
    val count = list.size
    list.forEachIndexed { index, gridImageItem ->
        result[gridImageItem.getmFile().name] = (count - index).toLong()
    }
    val json = GsonProvider.getGson().toJson(result)
    val key = if(type == 2){
        expressMkrMap = result
        "MAKER_TYPE"
    }else{
        imageEditMap = result
        "IMAGE_EDITOR_TYPE"
    }
    PrefsUtil.putString(key,json)
}
// Without a saved order the number in the file name is used; below 100 it counts as 0 once an order exists
fun compareByOrder(lhs:String,rhs:String,type: Int):Int{
    val pre = if(type == 2){
        "emoji_maker_"
    }else{
        "gif_imageEditor_"
    }
    val sortMap = load(type)
    // An unranked name has its prefix and extensions removed and the rest parsed, e.g.
    // "emoji_maker_150.png" gives 150; a remainder that is not a whole number makes toLong throw
    // NumberFormatException.
    val lhsNum = sortMap.getOrElse(lhs){
        val lhsFrom = lhs.replace(pre,"").replace(".png","").replace(".webp","")
        val l = lhsFrom.toLong()
        if(sortMap.isEmpty() || l >= 100){
            l
        }else{
            0L
        }
    }
    val rhsNum = sortMap.getOrElse(rhs){
        val rhsFrom = rhs.replace(pre,"").replace(".png","").replace(".webp","")
        val r = rhsFrom.toLong()
        if(sortMap.isEmpty() || r >= 100){
            r
        }else{
            0L
        }
    }
    // The larger number sorts first; equal numbers compare as 0.
    return rhsNum.compareTo(lhsNum)
}
