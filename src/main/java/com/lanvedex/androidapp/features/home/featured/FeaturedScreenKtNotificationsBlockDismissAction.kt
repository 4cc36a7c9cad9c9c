/*
 * Binds one notification so that a dismiss reports only its id to onDismiss.
 */
package com.lanvedex.androidapp.features.home.featured

internal class FeaturedScreenKtNotificationsBlockDismissAction(
    private val onDismiss: Function1<Int, Unit>,
    private val notification: TestNotificationModel
) : Function0<Unit> {

    override fun invoke() {
        onDismiss(notification.id)
    }
}
