/*
 * Shared no-op lambda returning Unit, for places that require an empty action.
 */
package app.ui

val UNIT_LAMBDA = { }
