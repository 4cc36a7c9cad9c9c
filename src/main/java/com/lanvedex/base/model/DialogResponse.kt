/*
 * Nullable labels and texts for a claim, confirm and cancel dialog, exposing message through
 * Messageable.
 */
package com.lanvedex.base.model

import com.lanvedex.base.network.response.Messageable

data class DialogResponse(val claimLabel: String?, val claimMessage: String?, val confirmLabel: String?,
                          val cancelLabel: String?, override val message: String?) : Messageable
