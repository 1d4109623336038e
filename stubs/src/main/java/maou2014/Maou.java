// 代役: 他の人のプレイヤー maou2014.Maou（入手できない）。player.SamplePlayer01 の代役と同じく、自分の盤面から置き方を選ぶ。
package maou2014;

import player.SamplePlayer01;

public class Maou extends SamplePlayer01 {

	public Maou(String playerName) {
		super(playerName);
	}
}
