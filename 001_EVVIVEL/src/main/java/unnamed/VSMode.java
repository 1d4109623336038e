/*
 * Runs a two-player match between an EVVIVEL2 named "はると2" and a KajiGodGod named "Kitsune",
 * started through PuyoPuyo.puyoPuyo().
 */
package unnamed;

import SamplePlayer.Nohoho;

import EVVIVEL.EVVIVEL2;

import ZalleTor.ZalleTor_2;

import ValreVex.ValreVex_2;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.PuyoPuyo;

import maou2014.Maou;

import moc.liamtoh900ognek.KajiGodGod;

import myPlayer.TomokiPlayerLast;

public class VSMode {
	public static void main(String[] args) {

	    new Maou("Maou");
		// This KajiGodGod is kept as the second player of the match.
		AbstractPlayer player2 = new KajiGodGod("Kitsune");
		new ZalleTor_2("Hoshi");
		new Nohoho("Nohoho");
		new TomokiPlayerLast("haruto");
		new TomokiPlayerLast("haruto");
		new TomokiPlayerLast("haruto5");
		new TomokiPlayerLast("harutolast");
		new ValreVex_2("hoshi2");
		// Kept as the first player, separate from the instance built next.
		AbstractPlayer player1 = new EVVIVEL2("はると2");
		new EVVIVEL2("はると");

		System.out.println("check");

		// The players are passed in order: player1, then player2.
		PuyoPuyo puyopuyo = new PuyoPuyo(player1,player2);
		puyopuyo.puyoPuyo();

	}
}
