package app.gradient

/** One colour of a fill: a "#rrggbb" text and its opacity. */
class ColorSpec {
    var color: String? = null
    var alpha: Float = 1.0f
}
