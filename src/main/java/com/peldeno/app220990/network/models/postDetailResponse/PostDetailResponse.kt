/*
 * The post-detail response: a list of PostDetailResponseItem entries with its own class name.
 */
package com.peldeno.app220990.network.models.postDetailResponse

class PostDetailResponse : ArrayList<PostDetailResponseItem>()
