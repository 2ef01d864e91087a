/*
 * Raises each input to a fixed exponent after clamping negatives to zero, so -4 with exponent 0.5
 * gives 0 rather than NaN.
 */
package app.sentry.curve;

public final class PowerCurve implements DoubleTransform {
    public final double exponent;

    public PowerCurve(double d) {
        this.exponent = d;
    }

    @Override
    public final double evaluate(double d) {
        if (d < 0.0d) {
            d = 0.0d;
        }
        return Math.pow(d, this.exponent);
    }
}
