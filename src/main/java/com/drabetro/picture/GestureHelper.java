package com.drabetro.picture;

/**
 * 手势辅助
 */
public class GestureHelper {
}
