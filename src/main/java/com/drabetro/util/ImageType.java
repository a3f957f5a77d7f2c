/*
 * Kinds of image that ImageLoadTask can load.
 */
package com.drabetro.util;

/**
 * ImageLoadTask加载的图片种类，决定默认图和结果的处理方式
 */
public enum ImageType {
    LOGO, FACE, COLUMN, SLIDE, GROUPSINGLE
}
