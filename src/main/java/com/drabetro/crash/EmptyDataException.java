/*
 * Checked exception with no message; callers must catch or declare it.
 */
package com.drabetro.crash;

/**
 * 返回的数据为空
 */
public class EmptyDataException extends Exception {

	public EmptyDataException() {
		super();
	}
}
