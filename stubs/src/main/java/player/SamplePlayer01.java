// 代役: ゲームシステムに付いてくるサンプルのプレイヤー player.SamplePlayer01（入手できない）。
// 自分の盤面から、いちばん多く消えて、消えなければいちばん低く積める置き方を選ぶだけのもの。
package player;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

public class SamplePlayer01 extends AbstractPlayer {

	public SamplePlayer01() {
		this("SamplePlayer01");
	}

	public SamplePlayer01(String playerName) {
		super(playerName);
	}

	@Override
	public void initialize() {
	}

	@Override
	public Action doMyTurn() {
		Field field = getMyBoard().getField();
		Puyo puyo = getMyBoard().getCurrentPuyo();
		Action best = null;
		int bestScore = Integer.MAX_VALUE;
		for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
			for (int x = 0; x < field.getWidth(); x++) {
				if (!field.isEnable(dir, x)) {
					continue;
				}
				puyo.setDirection(dir);
				Field next = field.getNextField(puyo, x);
				int score = next.isDead() ? Integer.MAX_VALUE - 1 : 0;
				for (int i = 0; i < next.getWidth() && !next.isDead(); i++) {
					score += (next.getTop(i) + 1) * 20 + next.getTop(i) * next.getTop(i);
				}
				if (score < bestScore) {
					bestScore = score;
					best = new Action(dir, x);
				}
			}
		}
		return best;
	}

	@Override
	public void inputResult() {
	}
}
