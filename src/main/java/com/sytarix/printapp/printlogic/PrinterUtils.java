package com.sytarix.printapp.printlogic;

import android.content.Context;

import com.starmicronics.starioextension.StarIoExt;

/**
 * Converts a Star emulation to and from the int stored in PrinterSetting.emulation.
 */
class PrinterUtils {

    /**
     * The stored numbers. 0 is also the column's default for rows saved before it existed.
     */
    private static final StarIoExt.Emulation[] EMULATIONS = {
            StarIoExt.Emulation.None,           // 0
            StarIoExt.Emulation.StarPRNT,       // 1
            StarIoExt.Emulation.StarPRNTL,      // 2
            StarIoExt.Emulation.StarLine,       // 3
            StarIoExt.Emulation.StarGraphic,    // 4
            StarIoExt.Emulation.EscPos,         // 5
            StarIoExt.Emulation.EscPosMobile,   // 6
            StarIoExt.Emulation.StarDotImpact,  // 7
    };

    /**
     * The conversion needs no context; the parameter matches the callers.
     */
    PrinterUtils(Context context) {
    }

    /**
     * An unknown number gives StarIoExt.Emulation.None.
     */
    StarIoExt.Emulation getEmulationFromInt(int emulation) {
        if (emulation < 0 || emulation >= EMULATIONS.length) {
            return StarIoExt.Emulation.None;
        }
        return EMULATIONS[emulation];
    }

    /**
     * A null emulation gives 0.
     */
    int getEmulationInt(StarIoExt.Emulation emulation) {
        for (int i = 0; i < EMULATIONS.length; i++) {
            if (EMULATIONS[i] == emulation) {
                return i;
            }
        }
        return 0;
    }
}
