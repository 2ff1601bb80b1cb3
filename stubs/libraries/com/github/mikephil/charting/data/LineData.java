/*
 * Stand-in for MPAndroidChart (a chart renderer published on JitPack only, not on the registries
 * the build uses). Not the library's code: a plain chart written from the app's calls; LineChart
 * draws each data set as a polyline with a dot per entry.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets = new ArrayList<>();

    public void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
