// 代役: ゲームシステムの本体 game.PuyoPuyo（プレイヤーを読み込み、組ぷよを配り、対戦を進める）。
// 本物は入手できないので、文字だけで1ゲームを進める簡単なもの。設定はシステムプロパティ:
// puyo.seed（組ぷよの乱数の種、既定 1）、puyo.turns（ターン数の上限、既定 100）、puyo.timeLimit（1手のミリ秒、既定 1000）。
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.GameInfo.PlayerNumber;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoNumber;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class PuyoPuyo {

	private static final int COLORS = 4;

	private final AbstractPlayer[] players;
	private final GameInfo gameInfo = new GameInfo(Long.getLong("puyo.timeLimit", 1000));
	private final PlayerInfo[] infos = { new PlayerInfo(PlayerNumber.PLAYER1), new PlayerInfo(PlayerNumber.PLAYER2) };
	private final Field[] fields = { new Field(), new Field() };
	private final List<List<Integer>> ojamas = new ArrayList<List<Integer>>();
	private final List<Puyo> puyos = new ArrayList<Puyo>();
	private final Random random = new Random(Long.getLong("puyo.seed", 1));

	public PuyoPuyo(AbstractPlayer player) {
		this(player, null);
	}

	public PuyoPuyo(AbstractPlayer player1, AbstractPlayer player2) {
		players = new AbstractPlayer[] { player1, player2 };
		for (int i = 0; i < 2; i++) {
			ojamas.add(new ArrayList<Integer>(Arrays.asList(0, 0)));
		}
	}

	public void puyoPuyo() {
		gameInfo.gameCount++;
		for (int i = 0; i < 2; i++) {
			if (players[i] != null) {
				players[i].join(gameInfo, infos[i], infos[1 - i]);
				players[i].initialize();
			}
		}
		int turnLimit = Integer.getInteger("puyo.turns", 100);
		int winner = -1;
		int turn = 0;
		while (winner < 0 && turn < turnLimit) {
			turn++;
			Board[] boards = new Board[2];
			for (int i = 0; i < 2; i++) {
				boards[i] = new Board(fields[i], pair(turn - 1), pair(turn), pair(turn + 1), ojamas.get(i));
			}
			for (int i = 0; i < 2; i++) {
				if (players[i] != null) {
					// どちらの盤面もターン始めのものの写しを渡す（読んだ側の変更が相手に届かないように）
					for (int j = 0; j < 2; j++) {
						gameInfo.boards.put(infos[j].getPlayerNumber(), new Board(boards[j]));
					}
					play(i, turn);
				}
			}
			for (int i = 0; i < 2; i++) {
				fields[i].dropOjama(ojamas.get(i).remove(0));
				ojamas.get(i).add(0);
			}
			boolean dead1 = fields[0].isDead(), dead2 = fields[1].isDead();
			if (dead1 && dead2) {
				break;
			}
			winner = dead1 ? 1 : dead2 ? 0 : -1;
		}
		if (winner >= 0 && players[winner] != null) {
			gameInfo.numberOfWinning.merge(infos[winner].getPlayerNumber(), 1, Integer::sum);
		}
		for (AbstractPlayer player : players) {
			if (player != null) {
				player.inputResult();
			}
		}
		if (players[1] == null) {
			System.out.println("result: " + (fields[0].isDead() ? "dead" : "alive") + " after turn " + turn);
		} else if (winner < 0) {
			System.out.println("result: draw after turn " + turn);
		} else {
			System.out.println("result: " + infos[winner].getPlayerNumber() + " " + players[winner].getPlayerName() + " wins at turn " + turn);
		}
	}

	private void play(int i, int turn) {
		Puyo puyo = new Puyo(pair(turn - 1));
		Action action = players[i].doMyTurn();
		String note = "";
		if (action == null || !fields[i].isEnable(action)) {
			note = " (fallback for " + action + ")";
			action = new Action(PuyoDirection.UP, lowestColumn(fields[i]));
		}
		puyo.setDirection(action.getDirection());
		List<Integer> chain = fields[i].put(puyo, action.getColmNumber());
		int ojama = 0;
		for (int step = 0; step < chain.size(); step++) {
			ojama += chain.get(step) * (step + 1) / 2;
		}
		infos[i].ojamaScore = ojama;
		// 自分に降るおじゃまを先に相殺し、残りを相手の次のターンに送る
		List<Integer> mine = ojamas.get(i);
		for (int k = 0; k < mine.size() && ojama > 0; k++) {
			int offset = Math.min(ojama, mine.get(k));
			mine.set(k, mine.get(k) - offset);
			ojama -= offset;
		}
		if (players[1 - i] != null) {
			List<Integer> enemy = ojamas.get(1 - i);
			enemy.set(1, enemy.get(1) + ojama);
		}
		System.out.println("turn " + turn + " " + infos[i].getPlayerNumber() + " " + players[i].getPlayerName() + ": " + puyo
				+ " column " + action.getColmNumber() + note + ", chain " + chain.size() + ", ojama sent " + ojama);
		System.out.print(fields[i]);
	}

	private static int lowestColumn(Field field) {
		int lowest = 0;
		for (int x = 1; x < field.getWidth(); x++) {
			if (field.getTop(x) < field.getTop(lowest)) {
				lowest = x;
			}
		}
		return lowest;
	}

	private Puyo pair(int index) {
		while (puyos.size() <= index) {
			Map<PuyoNumber, PuyoType> map = new EnumMap<PuyoNumber, PuyoType>(PuyoNumber.class);
			map.put(PuyoNumber.FIRST, PuyoType.values()[random.nextInt(COLORS)]);
			map.put(PuyoNumber.SECOND, PuyoType.values()[random.nextInt(COLORS)]);
			puyos.add(new Puyo(map));
		}
		return puyos.get(index);
	}

	/** 1人か2人のプレイヤーをクラス名で読み込んで1ゲーム行う */
	public static void main(String[] args) throws Exception {
		AbstractPlayer[] loaded = new AbstractPlayer[2];
		for (int i = 0; i < args.length && i < 2; i++) {
			Class<?> type = Class.forName(args[i]);
			try {
				loaded[i] = (AbstractPlayer) type.getConstructor(String.class).newInstance(type.getSimpleName());
			} catch (NoSuchMethodException e) {
				loaded[i] = (AbstractPlayer) type.getConstructor().newInstance();
			}
		}
		new PuyoPuyo(loaded[0], loaded[1]).puyoPuyo();
	}
}
