/*
 * Sends an app event to the log service on the IO dispatcher, with its properties encoded as JSON.
 * Only String, Int, Double and Boolean values are kept, and any exception is logged and swallowed,
 * so callers never see a failure.
 */
package com.lanvedex.base.usecase

import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.Event
import com.lanvedex.base.network.LogService
import com.lanvedex.base.utils.AppUtils
import com.lanvedex.log.Logger
import com.google.gson.Gson

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SendAppEventLogUseCase @Inject constructor(
  private val logService: LogService,
  private val logger: Logger,
  private val gson: Gson,
  private val appUtils: AppUtils,
  @IoDispatcher private val ioDispatcher: CoroutineDispatcher) {
  suspend operator fun invoke(event: Event) {
    withContext(ioDispatcher) {
      try {
        // Emptiness is checked before filtering, so an empty map sends null, but a map whose
        // values are all dropped still encodes as {}.
        val propertiesFilteredMap: Map<String, Any>? = event.properties.ifEmpty { null }
          ?.filterValues { it is String || it is Int || it is Double || it is Boolean }
        // If encoding fails, the event is still sent with null properties.
        val propertiesJson: String? = propertiesFilteredMap?.let {
          try {
            gson.toJson(propertiesFilteredMap)
          }
          catch (ex: Exception) {
            logger.e(ex)
            null
          }
        }
        // A missing version name is sent as an empty string.
        logService.logAppEvent(event.name, propertiesJson, appUtils.getVersionName() ?: "")
      }
      catch (ex: Exception) {
        logger.e(ex)
      }
    }
  }
}
