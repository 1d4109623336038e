package pellanex;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/**
 * ゲーム共通の常数群
 */
public interface Const {

	/** じゃまぷよの色 */
	public static final PuyoType COLOR_JAMA = PuyoType.OJAMA_PUYO;
	/** じゃまぷよ変換レート */
	public static final int JAMA_RATE = 70;

	//==基本定数====================================
	/** 横 */
	public static final int FIELD_X = 6;
	/** 縦 */
	public static final int FIELD_Y = 13;

	/** インターバルの最短時間 */
	public static final int KEY_REPEATING_WAIT_CHIGIRI = 100;

	//==得点============================================
	/**
	 * 得点規定
	 */
	public interface Point {

		/**
		 * 得点規定テーブル 連鎖 A
		 * A019はRENSA[18]=512となる
		 */
		public static final int[] RENSA = {
				  0,  8,  16,  32,  64,  96,  128,  160,  192,  224,  256,  288,  320,  352,  384,  416,  448,  480,  512,  544
				//1    2   3    4    5    6    7     8    9    10   11   12   13   14   15   16   17   18   19   20です
		};

		/**
		 * 得点規定テーブル 連鎖数 B
		 */
		public static final int[] TYOREN = {
				2, 3, 4, 5, 6, 7, 10
		};

		/**
		 * 得点規定テーブル 同時消し数 C
		 * C004はDOUJI[4]=12となる
		 */
		public static final int[] DOUJI = {
				0, 0, 3, 6, 12, 24
		};

		/** 大ジャマぷよ消しの定義点数 */
		public static final int DEL_TOKUTEN_JAMA = 30;
		/** 大ジャマぷよ(太ジャマ)を潰すときの得点 */
		public static final int DEL_KATA_JAMA = 50;
		/** 通常のジャマを消すときの得点 */
		public static final int DEL_NORMAL_JAMA = 10;
		/** 基本得点 */
		public static final int DEL_KIHON = 10;
	}
}
