package com.sytarix.printapp.printlogic;

import com.starmicronics.starioextension.StarIoExt;

import java.util.Locale;

/**
 * The Star printer models the app knows: for each model constant, the StarIO port settings and the
 * command emulation its receipts are built with. The constants are the ones
 * CommonModelSelectDialogFragment lists and a searched model name maps to.
 */
class ModelCapability {

    static final int MPOP              = 0;
    static final int FVP10             = 1;
    static final int TSP100            = 2;
    static final int TSP650II          = 3;
    static final int TSP700II          = 4;
    static final int TSP800II          = 5;
    static final int SP700             = 6;
    static final int SM_S210I          = 7;
    static final int SM_S220I          = 8;
    static final int SM_S230I          = 9;
    static final int SM_T300I          = 10;
    static final int SM_T400I          = 11;
    static final int SM_L200           = 12;
    static final int SM_L300           = 13;
    static final int SM_S210I_STARPRNT = 14;
    static final int SM_S220I_STARPRNT = 15;
    static final int SM_S230I_STARPRNT = 16;
    static final int SM_T300I_STARPRNT = 17;
    static final int SM_T400I_STARPRNT = 18;
    static final int BSC10             = 19;
    static final int MC_PRINT2         = 20;
    static final int MC_PRINT3         = 21;

    /**
     * Name prefixes as the printers report their model, e.g. "TSP143IIIW" or "TSP654II (STR_T-001)",
     * each with its model. They are matched in this order, ignoring case.
     */
    private static final Object[][] NAME_PREFIXES = {
            {"MCP2", MC_PRINT2},
            {"MCP3", MC_PRINT3},
            {"POP10", MPOP},
            {"MPOP", MPOP},
            {"FVP10", FVP10},
            {"TSP1", TSP100},
            {"TSP65", TSP650II},
            {"TSP7", TSP700II},
            {"TSP8", TSP800II},
            {"SP7", SP700},
            {"SM-S210I", SM_S210I},
            {"SM-S220I", SM_S220I},
            {"SM-S230I", SM_S230I},
            {"SM-T300I", SM_T300I},
            {"SM-T400I", SM_T400I},
            {"SM-L200", SM_L200},
            {"SM-L300", SM_L300},
            {"BSC10", BSC10},
    };

    /**
     * Returns the model for a reported model name, or -1 when the name is not recognised (also for
     * null).
     */
    static int getModel(String modelName) {
        if (modelName == null) {
            return -1;
        }
        String name = modelName.trim().toUpperCase(Locale.US);
        for (Object[] prefix : NAME_PREFIXES) {
            if (name.startsWith((String) prefix[0])) {
                return (Integer) prefix[1];
            }
        }
        return -1;
    }

    /**
     * "mini" for the ESC/POS mobile models, "Portable" for the other mobile models, and "" for
     * the desktop models and any unknown model.
     */
    static String getPortSettings(int model) {
        switch (getEmulation(model)) {
            case EscPosMobile:
                return "mini";
            case StarPRNT:
            case StarPRNTL:
                if (model == MPOP || model == MC_PRINT2 || model == MC_PRINT3) {
                    return "";
                }
                return "Portable";
            default:
                return "";
        }
    }

    /**
     * StarIoExt.Emulation.None for an unknown model.
     */
    static StarIoExt.Emulation getEmulation(int model) {
        switch (model) {
            case MPOP:
            case SM_L200:
            case SM_S210I_STARPRNT:
            case SM_S220I_STARPRNT:
            case SM_S230I_STARPRNT:
            case SM_T300I_STARPRNT:
            case SM_T400I_STARPRNT:
            case MC_PRINT2:
            case MC_PRINT3:
                return StarIoExt.Emulation.StarPRNT;
            case SM_L300:
                return StarIoExt.Emulation.StarPRNTL;
            case FVP10:
            case TSP650II:
            case TSP700II:
            case TSP800II:
                return StarIoExt.Emulation.StarLine;
            case TSP100:
                return StarIoExt.Emulation.StarGraphic;
            case SP700:
                return StarIoExt.Emulation.StarDotImpact;
            case SM_S210I:
            case SM_S220I:
            case SM_S230I:
            case SM_T300I:
            case SM_T400I:
                return StarIoExt.Emulation.EscPosMobile;
            case BSC10:
                return StarIoExt.Emulation.EscPos;
            default:
                return StarIoExt.Emulation.None;
        }
    }
}
