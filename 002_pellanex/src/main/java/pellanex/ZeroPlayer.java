/*
 * On each turn, packs the own field, the enemy field and the three known pieces into a fresh Env,
 * and returns the move chosen by the BasicAI that initialize created.
 */
package pellanex;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import pellanex.ai.AbstractAI;
import pellanex.ai.BasicAI;

/**
 * BasicAIに盤面を渡して置き方を決めるプレイヤー
 */
public class ZeroPlayer extends AbstractPlayer {

	private AbstractAI ai;

	public ZeroPlayer(String playerName) {
		super(playerName);
	}

	@Override
	public void initialize() {
		// doMyTurn relies on this having run, because ai stays null until then.
		ai = new BasicAI(this);
	}

	@Override
	public Action doMyTurn() {
		Board board = getMyBoard();
		AbstractAI.Env env = ai.new Env();
		env.myField = board.getField();
		env.enemyField = getEnemyBoard().getField();
		// The order is current, next, then next-next piece.
		env.futureTumos = new Puyo[] { board.getCurrentPuyo(), board.getNextPuyo(), board.getNextNextPuyo() };
		ai.setEnvParam(env);
		return ai.decide(env);
	}

	@Override
	public void inputResult() {
	}
}
