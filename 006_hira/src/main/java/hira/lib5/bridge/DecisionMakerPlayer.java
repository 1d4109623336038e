/*
 * Adapts a DecisionMaker to the game framework's player. Each turn it resets the maker when the
 * game count has passed the stored round, and has BridgeUtil run the decision with both boards and
 * the setting's time limit. It times that call and prints the elapsed time and the running
 * over-limit ratio. It then builds the Action from the maker's chosen direction and column.
 */
package hira.lib5.bridge;

import hira.lib5.core.DecisionMaker;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;

/**
 * 入力データから目標のぷよ配置を出力するクラスを持つAIクラス．
 *
 */
public class DecisionMakerPlayer extends AbstractPlayer {
	
	// 現在のラウンド数
	private int round;
	private final DecisionMaker decision_maker; 
	
	public DecisionMakerPlayer(String playerName, DecisionMaker decision_maker) {
		super(playerName);
		this.decision_maker = decision_maker;
		round = 0;
	}

	@Override
	public void initialize() {
	}

	int count_in_time = 0;
	int count_over_time = 0;
	
	@Override
	public Action doMyTurn() {
		System.out.println("doMyTurn : " + getPlayerName());
		System.out.println();
		long s = System.nanoTime();
		// 次のラウンドに行ったら探索記録をリスタートする
		if (this.getGameInfo().getGameCount() > round) {
			// Round advances by one per turn, so the maker is reset before the first decision of
			// each new game.
			round++;
			decision_maker.reset();
		}
		
		BridgeUtil.make_decision(decision_maker, getMyBoard(), getEnemyBoard(), getGameInfo().getSettingData().getTimeLimit());
        // Nanoseconds divided by 1e6 give milliseconds, which are compared directly with the
        // setting's time limit.
        double time_taken = ((1.0 * System.nanoTime()) - s) / 1000000.0;
        if (time_taken <= getGameInfo().getSettingData().getTimeLimit()) {
        	count_in_time++;
        } else {
        	count_over_time++;
        }
        System.out.println("Time taken [ms] : " + time_taken);
        // Both counters cover every turn since construction, not per round; one was just
        // incremented, so the divisor is at least 1.
        System.out.println("Over time ratio : " + (1.0 * count_over_time) / (count_in_time + count_over_time));
        System.out.println();
    	return new Action(BridgeUtil.get_placement_dir(decision_maker), decision_maker.get_placement_col());
	}

	@Override
	public void inputResult() {
	}

}
