/*
 * Holds three composable lambdas as shared singletons, each built once from the INSTANCE object of
 * its matching numbered class and typed as a function of a Composer and an Int, so every reference
 * gets the same lambda object instead of a new one.
 */
package io.intercom.android.sdk.survey.ui.questiontype

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The casts to Function2 below are unchecked, which this suppression covers.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$DatePickerQuestionKt` {
    /**
     * The integer goes in as the lambda's key and false as its tracked flag; all fields are set
     * when the object is first used.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        2094871902,
        false,
        `ComposableSingletons$DatePickerQuestionKt$1`.INSTANCE,
    ) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1523648800,
        false,
        `ComposableSingletons$DatePickerQuestionKt$2`.INSTANCE,
    ) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        450290332,
        false,
        `ComposableSingletons$DatePickerQuestionKt$3`.INSTANCE,
    ) as Function2<Composer, Int, Unit>
}
