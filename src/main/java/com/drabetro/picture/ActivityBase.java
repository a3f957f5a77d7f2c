package com.drabetro.picture;

import android.app.Activity;

/**
 * 图片浏览界面的基类
 */
public class ActivityBase extends Activity {
}
