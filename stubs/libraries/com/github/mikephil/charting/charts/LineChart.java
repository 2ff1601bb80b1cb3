/*
 * Stand-in for MPAndroidChart (a chart renderer published on JitPack only, not on the registries
 * the build uses). Not the library's code: a plain chart written from the app's calls; LineChart
 * draws each data set as a polyline with a dot per entry.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends ViewGroup {

    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStrokeWidth(4f);
        paint.setTextSize(28f);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = 40f;
        float w = getWidth() - 2 * pad;
        float h = getHeight() - 2 * pad;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawLine(pad, pad, pad, pad + h, paint);
        canvas.drawLine(pad, pad + h, pad + w, pad + h, paint);
        // With no data set, this stub still draws the bare axes and the description.
        // MPAndroidChart draws only its no-data text ("No chart data available." by default) in
        // that case.
        if (data != null) {
            float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0, maxY = -Float.MAX_VALUE;
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
            float spanX = maxX > minX ? maxX - minX : 1f;
            float spanY = maxY > minY ? maxY - minY : 1f;
            for (LineDataSet set : data.getDataSets()) {
                Path path = new Path();
                boolean first = true;
                for (Entry e : set.getEntries()) {
                    float x = pad + (e.getX() - minX) / spanX * w;
                    float y = pad + h - (e.getY() - minY) / spanY * h;
                    if (first) {
                        path.moveTo(x, y);
                        first = false;
                    } else {
                        path.lineTo(x, y);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, 6f, paint);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(set.getColor());
                canvas.drawPath(path, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - pad, getHeight() - 8f, paint);
    }
}
