/*
 * Runs a two-player match by passing a ZeroPlayer and a ZalleTor_2 to PuyoPuyo, then calling
 * puyoPuyo.
 */
import SamplePlayer.Nohoho;

import ZalleTor.ZalleTor_2;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.PuyoPuyo;

import maou2014.Maou;

import moc.liamtoh900ognek.KajiGodGod;

import pellanex.ZeroPlayer;

/**
 * VSモード(2プレイヤー)を実行する
 *
 */
public class VSMode {

	public static void main(String[] args) {
		new Maou("Maou");
		new KajiGodGod("KajiGod");
		AbstractPlayer TA1 = new ZalleTor_2("Usui");
		new Nohoho("Nohoho");
		AbstractPlayer zero = new ZeroPlayer("Zero");
		// zero is passed as the first argument and TA1 as the second.
		PuyoPuyo puyopuyo = new PuyoPuyo(zero, TA1);
		puyopuyo.puyoPuyo();
	}
}
