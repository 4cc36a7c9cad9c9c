/*
 * Runnable that disconnects the client's activeConnection, reading that field when it runs rather
 * than when it is built.
 */
package com.appsee;

class DisconnectTask implements Runnable {
    final CookieHttpClient client;
    
    @Override
    public void run() {
        this.client.activeConnection.disconnect();
    }
    
    DisconnectTask(final CookieHttpClient client) {
        this.client = client;
    }
}
