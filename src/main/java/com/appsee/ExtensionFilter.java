/*
 * Filename filter that accepts names ending in either of two decoded suffixes. The directory
 * argument is ignored.
 */
package com.appsee;

import java.io.File;
import java.io.FilenameFilter;

final class ExtensionFilter implements FilenameFilter {
   @Override
   public boolean accept(File dir, String filename) {
      return filename.endsWith(TwoFingerGestureDetector.xorDecode("")) || filename.endsWith(AppLog.unscramble(""));
   }
}
