/*
 * Stand-in for MPAndroidChart (a chart renderer published on JitPack only, not on the registries
 * the build uses). Not the library's code: a plain chart written from the app's calls; LineChart
 * draws each data set as a polyline with a dot per entry.
 */
package com.github.mikephil.charting.components;

public class Description {

    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
