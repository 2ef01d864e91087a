package app.layout

/** Where a login-style screen places its logo, and the logo's shape. */
class ViewAlignment {
    enum class Alignment { TOP, CENTER, BOTTOM }

    enum class ShapeType { CIRCLE, SQUARE, RECTANGLE, OVAL }
}
