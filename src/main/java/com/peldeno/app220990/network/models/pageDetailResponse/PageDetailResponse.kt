/*
 * A plain ArrayList of PageDetailResponseItem with no members of its own.
 */
package com.peldeno.app220990.network.models.pageDetailResponse

class PageDetailResponse : ArrayList<PageDetailResponseItem>()
