/*
 * A plain ArrayList of PagesDataItem with no members of its own.
 */
package com.peldeno.app220990.network.models.pagesData

class PagesData : ArrayList<PagesDataItem>()
