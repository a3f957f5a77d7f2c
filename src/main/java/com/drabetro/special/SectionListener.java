/*
 * Called by BladeView with the touched letter, either "#" or "A" to "Z".
 */
package com.drabetro.special;

/**
 * 字母索引条选中某个字母
 */
public interface SectionListener {

	void scrollToSection(String section);
}
