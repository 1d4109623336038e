/*
 * Starts a single-player game by handing one SamplePlayer01 to PuyoPuyo and calling puyoPuyo.
 */
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.PuyoPuyo;

import player.SamplePlayer01;

/**
 * 1プレイヤーモードを実行する
 */
public class MainClass {
	public static void main(String[] args) {
		AbstractPlayer player1 = new SamplePlayer01();
		PuyoPuyo puyopuyo = new PuyoPuyo(player1);
		puyopuyo.puyoPuyo();
	}
}
