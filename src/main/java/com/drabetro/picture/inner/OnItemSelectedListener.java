package com.drabetro.picture.inner;

/**
 * PLA_AdapterView的列表项选中回调
 */
public interface OnItemSelectedListener {
}
