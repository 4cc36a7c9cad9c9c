/*
 * Command that performs one action on the AppseeListener passed to dispatch.
 */
package com.appsee;

interface AppseeListenerAction {
    void dispatch(final AppseeListener listener);
}
