/*
 * Maps a double through a piecewise power-and-linear curve built from a CurveParameters instance,
 * or through its inverse; variant 0 picks the inverse and any other value the forward curve.
 */
package app.sentry.curve;

import kotlin.jvm.internal.Intrinsics;

public final class ParametricCurve implements DoubleTransform {
    public final int variant;
    public final CurveParameters function;

    public ParametricCurve(CurveParameters parameters, int i) {
        this.variant = i;
        this.function = parameters;
    }

    @Override
    public final double evaluate(double d) {
        int i = this.variant;
        CurveParameters function = this.function;
        switch (i) {
            case 0:
                // inverse of the parametric transfer function
                Intrinsics.checkNotNullParameter(function, "$function");
                // The power branch is used from the threshold e times d upward; below it the input
                // is only divided by d.
                if (d >= function.e * function.d) {
                    return (Math.pow(d, 1.0d / function.a) - function.c) / function.b;
                }
                return d / function.d;
            default:
                // parametric transfer function
                Intrinsics.checkNotNullParameter(function, "$function");
                // Worked example with a=2, b=1, c=0, f=0 and e=0.5: input 0.8 is at least e, so
                // the result is (0.8)^2 = 0.64; variant 0 with the same values maps 0.64 back to
                // 0.8.
                return d >= function.e ? Math.pow((function.b * d) + function.c, function.a) + function.f : (function.d * d) + function.g;
        }
    }
}
