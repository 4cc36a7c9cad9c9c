/*
 * Maps tag and follow-item response lists to domain models, treating a null follow-item list as
 * empty.
 */
@file:JvmName("BookResponseUtil")

package com.lanvedex.base.model

fun tagResponseListToTagList(list: List<TagResponse>): List<Tag> = list.map { it.toDomainModel() }

fun followItemResponseToDomainModel(
  list: List<FollowItemResponse>?,
  followType: FollowType,
): List<FollowItem> {
  return list?.map {
    it.toDomainModel(followType)
  } ?: emptyList()
}
