// 代役: ゲームシステムの game.AbstractPlayer（プレイヤーの基底クラス）。本物は入手できない。
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

public abstract class AbstractPlayer {

	private final String playerName;
	private GameInfo gameInfo;
	private PlayerInfo myPlayerInfo;
	private PlayerInfo enemyPlayerInfo;

	public AbstractPlayer(String playerName) {
		this.playerName = playerName;
	}

	public abstract void initialize();

	public abstract Action doMyTurn();

	public abstract void inputResult();

	void join(GameInfo gameInfo, PlayerInfo myPlayerInfo, PlayerInfo enemyPlayerInfo) {
		this.gameInfo = gameInfo;
		this.myPlayerInfo = myPlayerInfo;
		this.enemyPlayerInfo = enemyPlayerInfo;
	}

	public String getPlayerName() {
		return playerName;
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	public PlayerInfo getMyPlayerInfo() {
		return myPlayerInfo;
	}

	public PlayerInfo getEnemyPlayerInfo() {
		return enemyPlayerInfo;
	}

	public Board getMyBoard() {
		return gameInfo.getBoard(myPlayerInfo);
	}

	public Board getEnemyBoard() {
		return gameInfo.getBoard(enemyPlayerInfo);
	}
}
