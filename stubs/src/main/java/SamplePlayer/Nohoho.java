// 代役: 他の人のプレイヤー SamplePlayer.Nohoho（入手できない）。player.SamplePlayer01 の代役と同じく、自分の盤面から置き方を選ぶ。
package SamplePlayer;

import player.SamplePlayer01;

public class Nohoho extends SamplePlayer01 {

	public Nohoho(String playerName) {
		super(playerName);
	}
}
