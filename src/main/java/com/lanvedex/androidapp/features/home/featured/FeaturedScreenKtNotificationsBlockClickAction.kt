/*
 * Binds one notification so that a click reports its id to onClick.
 */
package com.lanvedex.androidapp.features.home.featured

internal class FeaturedScreenKtNotificationsBlockClickAction(
    private val onClick: Function1<Int, Unit>,
    private val notification: TestNotificationModel
) : Function0<Unit> {

    override fun invoke() {
        onClick(notification.id)
    }
}
