/*
 * Holds twenty per-level constants, LEVEL_0 to LEVEL_19, each half the one before, so LEVEL_n is
 * LEVEL_0 / 2^n. For example, 5.91657527591555E8 / 2 ≈ 2.95828763795777E8, which is LEVEL_1, and
 * 5.91657527591555E8 / 1024 ≈ 577790.554, which is LEVEL_10.
 */
package com.priratia.android.map;

public class GoogleMapsScale
{
    public static final double LEVEL_0 = 5.91657527591555E8;
    public static final double LEVEL_1 = 2.95828763795777E8;
    public static final double LEVEL_2 = 1.47914381897889E8;
    public static final double LEVEL_3 = 73957190.948944;
    public static final double LEVEL_4 = 36978595.474472;
    public static final double LEVEL_5 = 18489297.737236;
    public static final double LEVEL_6 = 9244648.868618;
    public static final double LEVEL_7 = 4622324.434309;
    public static final double LEVEL_8 = 2311162.217155;
    public static final double LEVEL_9 = 1155581.108577;
    public static final double LEVEL_10 = 577790.554289;
    public static final double LEVEL_11 = 288895.277144;
    public static final double LEVEL_12 = 144447.638572;
    public static final double LEVEL_13 = 72223.819286;
    public static final double LEVEL_14 = 36111.909643;
    public static final double LEVEL_15 = 18055.954822;
    public static final double LEVEL_16 = 9027.977411;
    public static final double LEVEL_17 = 4513.988705;
    public static final double LEVEL_18 = 2256.994353;
    public static final double LEVEL_19 = 1128.497176;
}
