package com.drabetro.picture.inner;

/**
 * PLA_AdapterView的列表项长按回调
 */
public interface OnItemLongClickListener {
}
