/*
 * Holds one preference key that records when the picture board was last opened.
 */
package app.constants;

public class PicsBoardPrefs {
    //标记表情输入面板最后一次打开的时间的key
    public static final String picsBoardLastUsedKey = "1.9.116com.lorrelix.pic.PicsBoardView.last_time_used";

}
