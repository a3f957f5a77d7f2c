/*
 * Sets the shared cell width of the drag grids to one fifth of the screen width.
 */
package com.drabetro.view.drag;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 频道拖动排序表格的公用设置
 */
public class DragGridUtils {

    /** 每行显示的频道数 */
    private static final int COLUMNS = 5;

    /**
     * 按屏幕宽度计算每个频道格子的宽度
     */
    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer division drops the remainder, so 1080 px gives 216 and 720 gives 144. itemWidth
        // stays 0 until this runs.
        DragGridView.itemWidth = metrics.widthPixels / COLUMNS;
    }
}
