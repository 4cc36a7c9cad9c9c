/*
 * Plain data holder for app-wide settings; every field is nullable, so callers must handle missing
 * values.
 */
package com.lanvedex.base.model

data class ApplicationVariables(val unlimitedLogThresholdInSeconds: Int?,
                                val unlimitedLogIntervalInSeconds: Int?,
                                val titleCount: String?,
                                val freeTitleCount: String?,
                                val selectsBookGroupId: Int?)
