/*
 * Callback pair an implementer receives for start and stop.
 */
package com.appsee;

interface Lifecycle2 {
   void onStart();

   void onStop();
}
