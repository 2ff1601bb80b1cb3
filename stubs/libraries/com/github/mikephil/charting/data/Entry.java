/*
 * Stand-in for MPAndroidChart (a chart renderer published on JitPack only, not on the registries
 * the build uses). Not the library's code: a plain chart written from the app's calls; LineChart
 * draws each data set as a polyline with a dot per entry.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
