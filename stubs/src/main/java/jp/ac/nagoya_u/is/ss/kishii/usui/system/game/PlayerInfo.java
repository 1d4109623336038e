// 代役: ゲームシステムの game.PlayerInfo。本物は入手できない。
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

public class PlayerInfo {

	private final GameInfo.PlayerNumber playerNumber;
	int ojamaScore;

	PlayerInfo(GameInfo.PlayerNumber playerNumber) {
		this.playerNumber = playerNumber;
	}

	public GameInfo.PlayerNumber getPlayerNumber() {
		return playerNumber;
	}

	/** 前のターンの連鎖が生んだおじゃまの数（相殺の前） */
	public int getOjamaScore() {
		return ojamaScore;
	}
}
