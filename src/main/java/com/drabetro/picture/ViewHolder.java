package com.drabetro.picture;

/**
 * ContentAdapter的视图缓存
 */
public class ViewHolder {
}
