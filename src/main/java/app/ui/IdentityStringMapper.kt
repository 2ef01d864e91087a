/*
 * String mapper that returns its input unchanged.
 */
package app.ui

private val IdentityStringMapper: (String) -> String = { it }
