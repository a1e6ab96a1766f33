/*
 * Gives each ARCore light estimation mode a case number for switch statements: DISABLED maps to 1
 * and every other mode stays 0. The array is sized from values(), so each mode has a slot.
 */
package app.rendering;

import com.google.ar.core.Config;

// Switch table indexed by Config.LightEstimationMode ordinals.
public abstract class LightEstimationModeMap {

    public static final int[] $SwitchMap$com$google$ar$core$Config$LightEstimationMode;

    static {
        int[] mapping = new int[Config.LightEstimationMode.values().length];
        mapping[Config.LightEstimationMode.DISABLED.ordinal()] = 1;
        $SwitchMap$com$google$ar$core$Config$LightEstimationMode = mapping;
    }
}
