/*
 * The posts-list response: a list of PostsDataItem entries with its own class name.
 */
package com.peldeno.app220990.network.models.postsData

class PostsData : ArrayList<PostsDataItem>()
