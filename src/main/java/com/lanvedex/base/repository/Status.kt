package com.lanvedex.base.repository

/**
 * States an operation can report, including loading and paging progress.
 */
enum class Status { SUCCESS, ERROR, LOADING, IDLE, PAGINATING, PAGINATED }
