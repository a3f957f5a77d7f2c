package com.drabetro.crash;

/**
 * 图片读取异常
 */
public class ImageLoadException extends RuntimeException {
}
