/*
 * Holds composable lambdas for a counter control: two icon bodies draw the decrease and increase
 * drawables, and a sample counter is wrapped in a Surface by lambda_4. Because each lambda is a
 * val on an object, it is built once and every caller shares the same instance.
 */
package com.lanvedex.androidapp.features.instacredit

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.R

object `ComposableSingletons$ABCCounterKt` {
    /**
     * Color.Unspecified draws the drawable in its own colors rather than the content color, and
     * the null contentDescription leaves the icon without an accessibility label.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.button_decrease),
            contentDescription = null,
            tint = Color.Unspecified,
        )
    }

    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.button_increase),
            contentDescription = null,
            tint = Color.Unspecified,
        )
    }

    /**
     * The empty onValueChange drops every change, and the counter is held to 106 by 36 dp.
     */
    internal val lambda_3: @Composable () -> Unit = {
        ABCCounter(
            onValueChange = {},
            modifier = Modifier
                .width(106.dp)
                .height(36.dp),
        )
    }

    // Counter sample shown inside a surface
    internal val lambda_4: @Composable () -> Unit = {
        Surface(content = lambda_3)
    }
}
