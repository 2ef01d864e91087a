/*
 * Names an ArrayList of BlogCategoriesItem as its own concrete class.
 */
package com.peldeno.app220990.network.models.blogCategories

class BlogCategories : ArrayList<BlogCategoriesItem>()
