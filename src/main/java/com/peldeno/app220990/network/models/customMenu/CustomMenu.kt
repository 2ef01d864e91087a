/*
 * Names an ArrayList of CustomMenuItem as its own concrete class.
 */
package com.peldeno.app220990.network.models.customMenu

class CustomMenu : ArrayList<CustomMenuItem>()
