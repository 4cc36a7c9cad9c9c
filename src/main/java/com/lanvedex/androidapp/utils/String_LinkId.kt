package com.lanvedex.androidapp.utils

/**
 * Extracts the last numeric component from a slash-separated link path.
 * Used for extracting category IDs or book IDs from deep link paths.
 *
 * Example: "category/345/123" -> 123
 *
 * @return The last numeric component, or 0 if not found
 */
fun String.extractCategoryOrBookId(): Int {
    val parts = split(Regex("/"))
    // Trailing empty segments are dropped, so "category/345/123/" gives 123; an empty or
    // non-numeric last part gives 0.
    val validParts = parts.take(parts.indexOfLast { it.isNotEmpty() } + 1)

    return validParts.lastOrNull()?.toIntOrNull() ?: 0
}
