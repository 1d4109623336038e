// 代役: 他の人のプレイヤー moc.liamtoh900ognek.KajiGodGod（入手できない）。player.SamplePlayer01 の代役と同じく、自分の盤面から置き方を選ぶ。
package moc.liamtoh900ognek;

import player.SamplePlayer01;

public class KajiGodGod extends SamplePlayer01 {

	public KajiGodGod(String playerName) {
		super(playerName);
	}
}
