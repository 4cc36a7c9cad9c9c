/*
 * A plain stand-in of the Zendesk messaging SDK's DefaultMessagingFactory (not served by any registry) that
 * lets the project's code run: passed to zendesk.android.Zendesk.initialize, it turns messaging on.
 */
package zendesk.messaging.android

class DefaultMessagingFactory
