// 代役: ゲームシステムの game.GameInfo。本物は入手できない。
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.EnumMap;
import java.util.Map;

public class GameInfo {

	public enum PlayerNumber {
		PLAYER1, PLAYER2
	}

	/** 設定（1手にかけてよいミリ秒） */
	public static class SettingData {
		private final long timeLimit;

		SettingData(long timeLimit) {
			this.timeLimit = timeLimit;
		}

		public long getTimeLimit() {
			return timeLimit;
		}
	}

	int gameCount;
	final Map<PlayerNumber, Board> boards = new EnumMap<PlayerNumber, Board>(PlayerNumber.class);
	final Map<PlayerNumber, Integer> numberOfWinning = new EnumMap<PlayerNumber, Integer>(PlayerNumber.class);
	private final SettingData settingData;

	GameInfo(long timeLimit) {
		settingData = new SettingData(timeLimit);
		for (PlayerNumber number : PlayerNumber.values()) {
			numberOfWinning.put(number, 0);
		}
	}

	/** 1から数える */
	public int getGameCount() {
		return gameCount;
	}

	public Board getBoard(PlayerInfo playerInfo) {
		return boards.get(playerInfo.getPlayerNumber());
	}

	public int getNumberOfWinning(PlayerNumber playerNumber) {
		return numberOfWinning.get(playerNumber);
	}

	public SettingData getSettingData() {
		return settingData;
	}
}
