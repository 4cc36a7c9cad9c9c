/*
 * Holds one reusable composable lambda that draws a SnackbarData through SnackbarABC unless the
 * composer lets it skip.
 */
package com.lanvedex.androidapp.features.browse.books

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.lanvedex.androidapp.compose.components.SnackbarABC

object `ComposableSingletons$BrowseBooksScreenKt` {
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1 =
        composableLambdaInstance(-1712244144, false) { snackbarData: SnackbarData, composer: Composer, changed: Int ->
            var dirty = changed
            // Mark the snackbar argument as changed or unchanged when the caller left it undetermined
            if (dirty and 0xe == 0) {
                dirty = dirty or if (composer.changed(snackbarData)) 4 else 2
            }
            // Example: changed 16 with an unchanged snackbar gives dirty 18, which skips when the
            // composer is skipping; changed 0 becomes 2 or 4 and always draws.
            if (dirty and 0x5b == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Only the snackbar's bits of dirty are passed on to SnackbarABC.
                SnackbarABC(snackbarData, null, composer, dirty and 0xe, 2)
            }
        } as Function3<SnackbarData, Composer, Int, Unit>
}
