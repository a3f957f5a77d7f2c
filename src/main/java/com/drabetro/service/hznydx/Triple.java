/*
 * Mutable holder for three ints, set by the constructor through the setters or one at a time, and
 * read back through getters.
 */
package com.drabetro.service.hznydx;

public class Triple {
	private int first;
	private int second;
	private int third;

	public Triple(int first, int second, int third) {
		setFirst(first);
		setSecond(second);
		setThird(third);
	}

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public int getThird() {
		return third;
	}

	public void setThird(int third) {
		this.third = third;
	}
	
}
