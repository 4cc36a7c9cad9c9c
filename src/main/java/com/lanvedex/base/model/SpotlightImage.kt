/*
 * Holds one spotlight slide as Gson-mapped data: its text, image links in three sizes, status
 * fields and an optional nested book.
 */
package com.lanvedex.base.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, and the JSON key bookData fills the book property.
 */
data class SpotlightImage(val title:String?,val description:String?,
                          val apiSpotlightSlideId:String?,
                          val type:String?,val bookId:String?,
                          val heading:String?,val subheading:String?,val url:String?,
                          val imageUrlSmall:String?, val imageUrlMedium:String?, val imageUrlLarge:String?,
                          val status:String?, val dateAdded:String?, val available:String?,
                          @SerializedName("bookData")
                          val book:Book?)
