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

    public interface Point {
        public static final int DEL_TOKUTEN_JAMA = 30;
        public static final int DEL_KATA_JAMA = 50;
        public static final int DEL_NORMAL_JAMA = 10;
        public static final int DEL_KIHON = 10;
        public static final int[] RENSA = initRensa();
        public static final int[] TYOREN = new int[] { 2, 3, 4, 5, 6, 7, 10 };
        public static final int[] DOUJI = initDouji();

        static int[] initRensa() {
            int[] r = new int[20];
            r[1] = 8;
            r[2] = 16;
            r[3] = 32;
            r[4] = 64;
            r[5] = 96;
            r[6] = 128;
            r[7] = 160;
            r[8] = 192;
            r[9] = 224;
            r[10] = 256;
            r[11] = 288;
            r[12] = 320;
            r[13] = 352;
            r[14] = 384;
            r[15] = 416;
            r[16] = 448;
            r[17] = 480;
            r[18] = 512;
            r[19] = 544;
            return r;
        }

        static int[] initDouji() {
            int[] r = new int[6];
            r[2] = 3;
            r[3] = 6;
            r[4] = 12;
            r[5] = 24;
            return r;
        }
    }
}
