/*
 * Holds scale bounds and a limit; zoomIn and zoomOut scale the limit but never return more than
 * it.
 */
package com.drabetro.util;

import java.util.Observable;

public class ScaleRange extends Observable {
    private float limit;
    private float maxScale;
    private float minScale;

    public float getMinScale() {
        return this.minScale;
    }

    /**
     * For example, a limit of 2 and a factor of 1.5 give min(2, 3) = 2, while a factor of 0.5
     * gives 1.
     */
    public float zoomIn(float scaleHelper) {
        return Math.min(this.limit, this.limit * scaleHelper);
    }

    public float getMaxScale() {
        return this.maxScale;
    }

    public float zoomOut(float scaleHelper) {
        return Math.min(this.limit, this.limit / scaleHelper);
    }
}
