/*
 * Saves crashes traced to the SDK and forwards them later through a reporter that each subclass
 * supplies. Construction installs an IntercomErrorHandler whose callback writes each matching
 * throwable, with app metadata, into its own file under cacheDir on an IO coroutine. The init
 * block reads every file left in that directory, passes each deserialized ErrorReport to
 * reportError and deletes the file. Subclasses implement only reportError.
 */
package io.intercom.android.sdk.m5.errorReporter

import android.content.Context
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.api.getPlatformIdentifier
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

abstract class ErrorReporter(private val context: Context) {

    /**
     * Created at construction, before the init block scans it; mkdirs leaves an existing directory
     * as it is.
     */
    protected val cacheDir: File = context.cacheDir.resolve("intercom_error_cache").also {
        it.mkdirs()
    }

    /**
     * SupervisorJob keeps one failed save or replay from cancelling the other jobs on this scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val errorHandler: IntercomErrorHandler = IntercomErrorHandler(
        onError = { throwable -> saveError(throwable) }
    ).apply { enable() }

    abstract fun reportError(errorReport: ErrorReport)

    init {
        readAndSendErrors()
    }

    private fun saveError(throwable: Throwable) {
        coroutineScope.launch {
            // A random UUID name gives each crash its own file, so reports do not overwrite one
            // another.
            val file = File(cacheDir.absolutePath, UUID.randomUUID().toString())
            if (!file.exists()) {
                file.createNewFile()
            }
            try {
                ObjectOutputStream(FileOutputStream(file)).use { oos ->
                    oos.writeObject(ErrorReport(throwable, buildMetadata()))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun buildMetadata(): Map<String, String> {
        val appIdentity = Injector.get().appIdentity
        val appConfig = Injector.get().appConfigProvider.get()
        return mutableMapOf(
            "appId" to appIdentity.appId(),
            "customerName" to appConfig.name,
            "packageName" to context.packageName,
            "sdkType" to getPlatformIdentifier(context)
        )
    }

    private fun readAndSendErrors() {
        coroutineScope.launch {
            cacheDir.listFiles()?.forEach { file ->
                try {
                    ObjectInputStream(FileInputStream(file)).use { ois ->
                        reportError(ois.readObject() as ErrorReport)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs even when reading fails, so an unreadable or partly written file is dropped
                // rather than retried on every start.
                file.delete()
            }
        }
    }
}
