/*
 * A plain stand-in of Bosch's mySPIN server SDK (not served by any registry) that lets the project's code
 * run: the error its registration calls throw.
 */
package com.bosch.myspin.serversdk;

public class MySpinException extends Exception {
    public MySpinException(String message) {
        super(message);
    }
}
