package com.drabetro.crash;

/**
 * 图片读取异常
 */
public class exception extends RuntimeException {
}
