/*
 * Holds, in final fields, two RensaInfo results for one board: the largest fired chain and the
 * largest ready chain, as built by EnemyBasicScoringTree.
 */
package hira.lib5.core;

/**
 * プレイヤー盤面について，発火済連鎖と潜在的連鎖の情報を格納するクラス．
 *
 */
public class PlayerFieldInfo {
	// その盤面で最大の発火済連鎖
	private final RensaInfo max_rensa;
	// その盤面で最大の潜在的連鎖
	private final RensaInfo max_rensa_ready;
	
	public PlayerFieldInfo(RensaInfo max_rensa, RensaInfo max_rensa_ready) {
		this.max_rensa = max_rensa;
		this.max_rensa_ready = max_rensa_ready;
	}
	
	public RensaInfo get_max_rensa() {
		return max_rensa;
	}
	
	public RensaInfo get_max_rensa_ready() {
		return max_rensa_ready;
	}
}
