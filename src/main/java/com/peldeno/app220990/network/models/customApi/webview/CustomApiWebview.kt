/*
 * An ArrayList of Any, so its elements carry no fixed type.
 */
package com.peldeno.app220990.network.models.customApi.webview

class CustomApiWebview : ArrayList<Any>()
