/*
 * Stream helper of the lazy list's ImageLoader.
 */
package com.lanvedex.androidapp.lazylist;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Copies everything from is to os in 1 KB chunks; a read or write error ends the copy.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (;;) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1) {
                    break;
                }
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
