/*
 * Draws line data sets on a canvas and builds touch areas around their points. For each set whose
 * h() is true, L styles one shared line paint and draws a straight polyline or a smoothed cubic
 * curve over indices o() (inclusive) to s() (exclusive). It can then fill the area below that line
 * and draws point markers on top. All drawing reuses the paints held in ChartPaints, which are
 * built on attach. Each set overwrites the paint settings it uses, but a setting a set leaves
 * alone stays as the previous set left it.
 */
package com.db.chart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;

import java.util.ArrayList;

public class LineChartView extends b {

    private final ChartPaints paints;

    /**
     * Half the side, in pixels, of the square touch area that A builds around each point.
     */
    private float touchRadius;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(b.d.VERTICAL);

        paints = new ChartPaints(context.getTheme().obtainStyledAttributes(attrs, h.a.b.b.a, 0, 0));

        touchRadius = getResources().getDimension(h.a.b.a.c);


    }


    /**
     * Paint alpha becomes 255 * data.b() truncated. The shadow takes radius z() and offset x(),
     * y(), and its colour alpha is the smaller of that value and w()[0], with red, green and blue
     * from w()[1..3]. Example: b() = 0.5 gives 127, so w()[0] = 200 yields shadow alpha 127 and
     * w()[0] = 90 yields 90.
     */
    private void applyShadow(Paint paint, h.a.a.c.c data) {
        paint.setAlpha((int) (255 * data.b()));
        paint.setShadowLayer(
                data.z(), data.x(),
                data.y(),
                Color.argb((int) (255 * data.b()) < data.w()[0] ? (int) (255 * data.b()) : data.w()[0], data.w()[1], data.w()[2], data.w()[3]));
    }

    /**
     * Returns one list per data set, in input order, with one square Region for every point from
     * c(), not only the o() to s() range that L draws. The int casts truncate, so x = 100.6 with
     * touchRadius 20 gives left 80 and right 120. An empty input gives an empty result.
     */
    @Override
    public ArrayList<ArrayList<Region>> A(ArrayList<h.a.a.c.b> mData) {
        ArrayList<ArrayList<Region>> regionsDatas = new ArrayList<>(mData.size());
        ArrayList<Region> regionsData;
        for (h.a.a.c.b dataSet : mData) {
            regionsData = new ArrayList<>(dataSet.k());
            for (h.a.a.c.a chartPoint : dataSet.c()) {
                float x = chartPoint.h();
                float y = chartPoint.i();
                regionsData.add(new Region((int) (x - touchRadius), (int) (y - touchRadius), (int) (x + touchRadius),
                        (int) (y + touchRadius)));
            }
            regionsDatas.add(regionsData);
        }
        return regionsDatas;
    }

    /**
     * Sets with h() false are skipped, and every element must be castable to h.a.a.c.c.
     */
    @Override
    public void L(Canvas canvas, ArrayList<h.a.a.c.b> list) {
        for (h.a.a.c.b set : list) {
            h.a.a.c.c data = (h.a.a.c.c) set;
            if (data.h()) {
                paints.linePaint.setColor(data.p());
                paints.linePaint.setStrokeWidth(data.A());
                applyShadow(paints.linePaint, data);

                // Set or cleared for every set, so one set's dash never reaches the next.
                paints.linePaint.setPathEffect(data.E() ? new DashPathEffect(data.q(), data.r()) : null);

                if (data.F())
                    drawCurve(canvas, data);
                else
                    drawStraightLine(canvas, data);

                drawPoints(canvas, data);
            }
        }
    }

    /**
     * A second path mirrors the stroke so the fill can be closed along the bottom without stroking
     * those closing edges. minimumY ends at the smallest y drawn, the highest on screen, and
     * becomes the top of the fill gradient.
     */
    private void drawStraightLine(Canvas canvas, h.a.a.c.c data) {
        Path drawPath = new Path();
        Path filledPath = new Path();
        boolean first = true;
        float minimumY = getInnerChartBottom();
        for (int i = data.o(); i < data.s(); i++) {
            float x = data.d(i).h();
            float y = data.d(i).i();
            if (y < minimumY)
                minimumY = y;
            if (first) {
                first = false;
                drawPath.moveTo(x, y);
                filledPath.moveTo(x, y);
            } else {
                drawPath.lineTo(x, y);
                filledPath.lineTo(x, y);
            }
        }

        if (data.B() || data.C()) {
            drawFill(canvas, filledPath, data, minimumY);
        }

        canvas.drawPath(drawPath, paints.linePaint);
    }

    /**
     * Each loop step adds one cubic segment from point i to point i + 1, for i up to s() - 2,
     * after both paths move to point o().
     */
    private void drawCurve(Canvas canvas, h.a.a.c.c data) {
        float minimumY = getInnerChartBottom();

        Path drawPath = new Path();
        drawPath.moveTo(data.d(data.o()).h(), data.d(data.o()).i());
        Path filledPath = new Path();
        filledPath.moveTo(data.d(data.o()).h(), data.d(data.o()).i());

        for (int i = data.o(); i < data.s() - 1; i++) {
            float x = data.d(i).h();
            float y = data.d(i).i();
            if (y < minimumY)
                minimumY = y;
            float fourthX = data.d(i + 1).h();
            float fourthY = data.d(i + 1).i();
            // Control points follow the slope between the neighbouring points
            float previousX = data.d(clamp(data.k(), i - 1)).h() - fourthX;
            float previousY = data.d(clamp(data.k(), i - 1)).i() - fourthY;
            float nextX = x - data.d(clamp(data.k(), i + 2)).h();
            float nextY = y - data.d(clamp(data.k(), i + 2)).i();
            // Worked out, the first control point is P[i] + 0.15 * (P[i+1] - P[i-1]) and the
            // second is P[i+1] - 0.15 * (P[i+2] - P[i]). With x values 0, 10, 20, 30 and i = 0,
            // index -1 clamps to 0. That gives a first control x of 0 + 0.15 * 10 = 1.5 and a
            // second of 10 - 0.15 * 20 = 7.
            float firstSecondX = x + (-previousX) * 0.15f;
            float firstSecondY = y + (-previousY) * 0.15f;
            float thirdFourthX = fourthX + nextX * 0.15f;
            float thirdFourthY = fourthY + nextY * 0.15f;
            drawPath.cubicTo(firstSecondX, firstSecondY, thirdFourthX, thirdFourthY, fourthX, fourthY);
            filledPath.cubicTo(firstSecondX, firstSecondY, thirdFourthX, thirdFourthY, fourthX, fourthY);
        }

        if (data.B() || data.C()) {
            drawFill(canvas, filledPath, data, minimumY);
        }

        canvas.drawPath(drawPath, paints.linePaint);
    }

    /**
     * The shader is cleared first so an earlier set's gradient does not linger. Alpha is applied
     * after setColor because setColor replaces alpha too. The gradient runs vertically from
     * minimumY down to the inner bottom.
     */
    private void drawFill(Canvas canvas, Path filledPath, h.a.a.c.c data, float minimumY) {
        float bottom = getInnerChartBottom();

        paints.fillPaint.setShader(null);

        if (data.B())
            paints.fillPaint.setColor(data.t());

        paints.fillPaint.setAlpha((int) (255 * data.b()));

        if (data.C())
            paints.fillPaint.setShader(new LinearGradient(getInnerChartLeft(), minimumY, getInnerChartLeft(), bottom,
                    data.u(), data.v(), Shader.TileMode.MIRROR));

        // Drops from the last drawn point to the bottom and runs back to the first point's x, and
        // close() returns to the start, enclosing the area under the line.
        filledPath.lineTo(data.d(data.s() - 1).h(), bottom);
        filledPath.lineTo(data.d(data.o()).h(), bottom);
        filledPath.close();
        canvas.drawPath(filledPath, paints.fillPaint);
    }

    /**
     * Keeps an index within 0 to endIndex - 1, so neighbours past either end reuse an end point:
     * clamp(5, -1) is 0 and clamp(5, 5) is 4.
     */
    private static int clamp(int endIndex, int index) {
        if (index > endIndex - 1)
            return endIndex - 1;
        else if (index < 0)
            return 0;
        else
            return index;
    }

    /**
     * For each drawn point with j() true, draws a filled circle of radius n(), then an outline of
     * the same radius when q() is set, then the bitmap from m(). The bitmap offsets use integer
     * halves, so a width of 25 shifts it left by 12.
     */
    private void drawPoints(Canvas canvas, h.a.a.c.c data) {
        for (int i = data.o(); i < data.s(); i++) {
            h.a.a.c.d entry = (h.a.a.c.d) data.d(i);
            if (entry.j()) {
                paints.pointPaint.setColor(entry.a());
                paints.pointPaint.setAlpha((int) (255 * data.b()));
                z(paints.pointPaint, data.b(), entry);

                canvas.drawCircle(entry.h(), entry.i(), entry.n(), paints.pointPaint);

                if (entry.q()) {
                    paints.pointStrokePaint.setStrokeWidth(entry.p());
                    paints.pointStrokePaint.setColor(entry.o());
                    paints.pointStrokePaint.setAlpha((int) (255 * data.b()));
                    z(paints.pointStrokePaint, data.b(), entry);

                    canvas.drawCircle(entry.h(), entry.i(), entry.n(), paints.pointStrokePaint);
                }

                if (entry.m() != null) {
                    Bitmap bitmap = h.a.a.a.b(entry.m());
                    canvas.drawBitmap(bitmap, entry.h() - bitmap.getWidth() / 2, entry.i() - bitmap.getHeight() / 2,
                            paints.pointPaint);
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Fresh paints are built on every attach; release drops them again on detach.
        paints.createPaints();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        paints.release();
    }

    class ChartPaints {

        private Paint pointPaint;
        private Paint pointStrokePaint;
        private Paint linePaint;
        private Paint fillPaint;

        ChartPaints(TypedArray array) {
            array.recycle();
        }

        private void release() {
            linePaint = null;
            fillPaint = null;
            pointPaint = null;
        }

        private void createPaints() {
            pointPaint = new Paint();
            pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            pointPaint.setAntiAlias(true);

            pointStrokePaint = new Paint();
            pointStrokePaint.setStyle(Paint.Style.STROKE);
            pointStrokePaint.setAntiAlias(true);

            linePaint = new Paint();
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setAntiAlias(true);

            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
        }
    }
}
