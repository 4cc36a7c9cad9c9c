package com.lanvedex.androidapp.features.perks.memberdeals

/**
 * DADES
 */
sealed class MemberDealsUIState {
  object Loading : MemberDealsUIState()
  object Success : MemberDealsUIState()
  /**
   * Error with isToast true is shown as a toast; false replaces the stream with the message.
   */
  data class Error(val message: String = "", val isToast: Boolean = false) : MemberDealsUIState() // isToast: True si vas a lanzar un Toast, false el mensaje se pinta en vez del stream
}
