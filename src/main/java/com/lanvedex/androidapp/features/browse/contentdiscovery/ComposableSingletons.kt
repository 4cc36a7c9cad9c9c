/*
 * Holds three composable lambdas, each created once when the object is first used, so callers
 * share the same instances; the first two take a LazyItemScope receiver plus Composer and Int, the
 * third only Composer and Int.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Needed because a cast to a parameterized function type cannot check its type arguments at
 * runtime.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$ContentDiscoveryScreenKt` {

    internal val `lambda_1`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(490368273, false, ContentDiscoveryScreen1) as Function3<LazyItemScope, Composer, Int, Unit>
    internal val `lambda_2`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(666696530, false, ContentDiscoveryScreen2) as Function3<LazyItemScope, Composer, Int, Unit>
    /**
     * This lambda has no receiver, so it is cast to Function2 rather than Function3.
     */
    internal val `lambda_3`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1671446257, false, ContentDiscoveryScreen3) as Function2<Composer, Int, Unit>
}
