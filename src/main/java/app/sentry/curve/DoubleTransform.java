package app.sentry.curve;

/**
 * A function of one double, such as a colour transfer curve.
 */
public interface DoubleTransform {
    double evaluate(double d);
}
