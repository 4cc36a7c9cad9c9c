/*
 * Keeps four composable lambdas as shared singletons, so every reference gets the same object.
 * Each field wraps the INSTANCE of its numbered class and is cast to a function of a Composer and
 * an Int.
 */
package io.intercom.android.sdk.survey.ui.questiontype.dropdown

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$DropDownQuestionKt` {
    /**
     * Arguments are the key, the tracked flag set to false and the backing lambda, and the cast is
     * unchecked, hence the suppression.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1061860348,
        false,
        `ComposableSingletons$DropDownQuestionKt$1`.INSTANCE,
    ) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1121734371,
        false,
        `ComposableSingletons$DropDownQuestionKt$2`.INSTANCE,
    ) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1636834594,
        false,
        `ComposableSingletons$DropDownQuestionKt$3`.INSTANCE,
    ) as Function2<Composer, Int, Unit>

    /**
     * Same pattern as the fields above, differing only in key and backing class.
     */
    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -891509984,
        false,
        `ComposableSingletons$DropDownQuestionKt$4`.INSTANCE,
    ) as Function2<Composer, Int, Unit>
}
