/*
 * Takes the exponent-th root of each input after clamping negatives to zero; with exponent 2,
 * input 9 gives 3 and input -9 gives 0.
 */
package app.sentry.curve;

public final class RootCurve implements DoubleTransform {
    public final double exponent;

    public RootCurve(double d) {
        this.exponent = d;
    }

    @Override
    public final double evaluate(double d) {
        if (d < 0.0d) {
            d = 0.0d;
        }
        return Math.pow(d, 1.0d / this.exponent);
    }
}
