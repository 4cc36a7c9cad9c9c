/*
 * Maps each CaseType constant's ordinal to a fixed case number from 1 to 7, so a switch can branch
 * on those numbers instead of on raw ordinals.
 */
package com.appsee;

// Ordinal lookup table used by switches over CaseType
class CaseTypeOrdinalMap {
    /**
     * Sized by the enum's current constant count; any slot not set below stays 0, which matches no
     * case number.
     */
    static final int[] $SwitchMap$com$appsee$CaseType = new int[CaseType.values().length];

    static {
        // Each assignment has its own try, so a constant missing at runtime leaves only its own
        // slot at 0 and the rest are still filled.
        try {
            $SwitchMap$com$appsee$CaseType[CaseType.ALPHA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$appsee$CaseType[CaseType.BETA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$appsee$CaseType[CaseType.GAMMA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$appsee$CaseType[CaseType.DELTA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$appsee$CaseType[CaseType.EPSILON.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$appsee$CaseType[CaseType.ZETA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$appsee$CaseType[CaseType.ETA.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
