/*
 * Assigns each of eight EventKind constants a fixed case number from 1 to 8, indexed by ordinal,
 * so code can branch on stable numbers rather than raw ordinals.
 */
package com.appsee;

class EventKindSwitchMap {

   /**
    * Sized to the number of constants. Any constant without an assignment below keeps 0.
    */
   static final int[] values = new int[EventKind.values().length];

   static {
      // Each assignment has its own try, so a constant missing at runtime (NoSuchFieldError) skips
      // only its own entry.
      try {
         values[EventKind.ALPHA.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         values[EventKind.BETA.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         values[EventKind.GAMMA.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         values[EventKind.DELTA.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         values[EventKind.EPSILON.ordinal()] = 5;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         values[EventKind.ZETA.ordinal()] = 6;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         values[EventKind.ETA.ordinal()] = 7;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         values[EventKind.THETA.ordinal()] = 8;
      } catch (NoSuchFieldError ignored) {
         ;
      }

   }
}
