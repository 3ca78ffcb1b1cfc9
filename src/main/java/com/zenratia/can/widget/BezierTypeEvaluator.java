package com.zenratia.can.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Moves along the quadratic Bezier curve from the start point to the end point, bent towards the
 * control point: B(t) = (1-t)²·P0 + 2t(1-t)·C + t²·P2.
 */
public class BezierTypeEvaluator implements TypeEvaluator<PointF> {
    private final PointF mControl;

    public BezierTypeEvaluator(PointF control) {
        mControl = control;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        return new PointF(u * u * start.x + 2 * t * u * mControl.x + t * t * end.x,
                u * u * start.y + 2 * t * u * mControl.y + t * t * end.y);
    }
}
