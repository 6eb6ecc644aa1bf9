/*
 * Holds twenty per-level constants, LEVEL_0 to LEVEL_19, where each value is half the one before.
 * In general LEVEL_n is LEVEL_0 / 2^n. For example, 156543.033928 / 2 = 78271.516964, which is
 * LEVEL_1, and 156543.033928 / 1024 ≈ 152.874057, which is LEVEL_10.
 */
package com.priratia.android.map;

public class GoogleMapsResolution
{
    public static final double LEVEL_0 = 156543.033928;
    public static final double LEVEL_1 = 78271.5169639999;
    public static final double LEVEL_2 = 39135.7584820001;
    public static final double LEVEL_3 = 19567.8792409999;
    public static final double LEVEL_4 = 9783.93962049996;
    public static final double LEVEL_5 = 4891.96981024998;
    public static final double LEVEL_6 = 2445.98490512499;
    public static final double LEVEL_7 = 1222.99245256249;
    public static final double LEVEL_8 = 611.49622628138;
    public static final double LEVEL_9 = 305.748113140558;
    public static final double LEVEL_10 = 152.874056570411;
    public static final double LEVEL_11 = 76.4370282850732;
    public static final double LEVEL_12 = 38.2185141425366;
    public static final double LEVEL_13 = 19.1092570712683;
    public static final double LEVEL_14 = 9.55462853563415;
    public static final double LEVEL_15 = 4.77731426794937;
    public static final double LEVEL_16 = 2.38865713397468;
    public static final double LEVEL_17 = 1.19432856685505;
    public static final double LEVEL_18 = 0.597164283559817;
    public static final double LEVEL_19 = 0.298582141647617;
}
