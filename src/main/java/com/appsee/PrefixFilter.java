/*
 * Accepts file names made of the prefix followed directly by a dot. For example, prefix "log"
 * accepts "log.txt", but rejects "log" and "logs.txt".
 */
package com.appsee;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Generic prefix filter.
 */
final class PrefixFilter implements FilenameFilter {
    final String prefix;

    PrefixFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith(prefix) && filename.length() > prefix.length()
                && filename.charAt(prefix.length()) == '.';
    }
}
