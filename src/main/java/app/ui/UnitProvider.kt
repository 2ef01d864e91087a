/*
 * No-argument function that does nothing, usable as an empty callback.
 */
package app.ui

private val UnitProvider: () -> Unit = {}
