// 代役: 他の人のプレイヤー ZalleTor.ZalleTor_2（入手できない）。player.SamplePlayer01 の代役と同じく、自分の盤面から置き方を選ぶ。
package ZalleTor;

import player.SamplePlayer01;

public class ZalleTor_2 extends SamplePlayer01 {

	public ZalleTor_2(String playerName) {
		super(playerName);
	}
}
