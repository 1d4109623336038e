/*
 * Holds shared constants. Grid width 6 and height 13 bound the grid loops in AiUtil, and JAMA_RATE
 * is the per-cell factor in calcMinimumPointToKill. The interface also holds color codes and the
 * nested Point tables.
 */
package com.selrovio.rensasdk;

public interface Const {
    public static final byte COLOR_JAMA = 6;
    public static final int FIELD_X = 6;
    public static final int FIELD_Y = 13;
    public static final int KEY_REPEATING_WAIT_CHIGIRI = 100;
    public static final int JAMA_RATE = 70;
    public static final byte COLOR_JAMA_KATA = 8;
    public static final byte COLOR_JAMA_TOKUTEN = 9;
    public static final byte COLOR_ROCK = 10;

    /**
     * RENSA, TYOREN and DOUJI hold 20, 7 and 6 entries, so any index past those throws
     * ArrayIndexOutOfBoundsException.
     */
    public interface Point {
        public static final int DEL_TOKUTEN_JAMA = 30;
        public static final int DEL_KATA_JAMA = 50;
        public static final int DEL_NORMAL_JAMA = 10;
        public static final int DEL_KIHON = 10;
        public static final int[] RENSA = new int[] { 0, 8, 16, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448, 480, 512, 544 };
        public static final int[] TYOREN = new int[] { 2, 3, 4, 5, 6, 7, 10 };
        public static final int[] DOUJI = new int[] { 0, 0, 3, 6, 12, 24 };
    }
}
