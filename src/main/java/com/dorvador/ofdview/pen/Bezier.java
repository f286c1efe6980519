/*
 * Smooths a stream of pen points into quadratic curve segments whose circles also carry a radius,
 * so a stroke can vary in width. init sets up the first segment from two points. Each addNode then
 * slides the window: the old end becomes the new start, the held-back point becomes the control,
 * and the new end is the midpoint between that point and the incoming one. getPoint samples the
 * current segment at t between 0 and 1, and getBeizerCircle maps such a sample through the view
 * into page coordinates.
 */
package com.dorvador.ofdview.pen;

import com.dorvador.ofdview.OFDView;

public class Bezier {
    private Circle mControl = new Circle();
    private Circle mEnd = new Circle();
    private Circle mNextControl = new Circle();
    private Circle mStart = new Circle();
    /**
     * The number of chords getLength sums, so 5 samples t = 0, 0.2, 0.4, 0.6, 0.8 and 1.
     */
    private int steps = 5;

    public void init(Circle start, Circle end) {
        this.mStart.setValue(start.x, start.y, start.r);
        // The first segment ends halfway between the two points, and its control is halfway again.
        // For x from 0 to 10, the end is 5 and the control is 2.5, so this piece is straight.
        this.mEnd.setValue(getMid(start.x, end.x), getMid(start.y, end.y), getMid(start.r, end.r));
        this.mControl.setValue(getMid(start.x, this.mEnd.x), getMid(start.y, this.mEnd.y), getMid(start.r, this.mEnd.r));
        // The raw end point is held back as the next control, which addNode consumes.
        this.mNextControl.setValue(end.x, end.y, end.r);
    }

    public Circle getBeizerCircle(OFDView view, float scale, float t) {
        Circle c = getPoint(t);
        float[] pos = view.getDocXYPage(c.x, c.y);
        if (pos == null) {
            return null;
        }
        // The radius is divided by scale, so a radius of 4 at scale 2 becomes 2.
        c.setValue(pos[0], pos[1], c.r / scale);
        return c;
    }

    public void addNode(Circle circle) {
        this.mStart.setValue(this.mEnd.x, this.mEnd.y, this.mEnd.r);
        this.mControl.setValue(this.mNextControl.x, this.mNextControl.y, this.mNextControl.r);
        this.mEnd.setValue(getMid(this.mNextControl.x, circle.x), getMid(this.mNextControl.y, circle.y), getMid(this.mNextControl.r, circle.r));
        this.mNextControl.setValue(circle.x, circle.y, circle.r);
    }

    public Circle getStart() {
        return this.mStart;
    }

    public Circle getControl() {
        return this.mControl;
    }

    public Circle getEnd() {
        return this.mEnd;
    }

    public float getLength() {
        float length = 0.0f;
        double tx = 0.0d;
        double ty = 0.0d;
        for (int i = 0; i <= this.steps; i++) {
            double t = (float) i / this.steps;
            double x = getX(t);
            double y = getY(t);
            if (i > 0) {
                double dx = x - tx;
                double dy = y - ty;
                length = (float) (length + Math.sqrt(dx * dx + dy * dy));
            }
            tx = x;
            ty = y;
        }
        return length;
    }

    private float getMid(float a, float b) {
        return (float) ((a + b) / 2.0d);
    }

    public Circle getPoint(double t) {
        float x = (float) getX(t);
        float y = (float) getY(t);
        float w = (float) getW(t);
        Circle circle = new Circle();
        circle.setValue(x, y, w);
        return circle;
    }

    private double getX(double t) {
        return getValue(this.mStart.x, this.mControl.x, this.mEnd.x, t);
    }

    private double getY(double t) {
        return getValue(this.mStart.y, this.mControl.y, this.mEnd.y, t);
    }

    private double getW(double t) {
        return getWidth(this.mStart.r, this.mEnd.r, t);
    }

    private double getValue(double start, double control, double end, double t) {
        // Expands (1-t)²·start + 2t(1-t)·control + t²·end into the form a·t² + b·t + start.
        double a = end - (control * 2.0d);
        return ((a + start) * t * t) + (((control - start) * 2.0d) * t) + start;
    }

    /**
     * The width is linear between the two end radii; the control's radius plays no part.
     */
    private double getWidth(double start, double end, double t) {
        return start + ((end - start) * t);
    }
}
