/*
 * A mutable list of page items, with all ArrayList behaviour inherited unchanged.
 */
package com.peldeno.app220990.network.models.customApi.pages

class CustomPageList : ArrayList<CustomPageListItem>()
