package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoNumber;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/** テスト用: 盤面を文字で作り、プレイヤーに渡し、出力を読む */
public class Games {

	/** 上の段から順に6文字ずつ（B R G Y P O と空きの .）、最後の文字列が0段目 */
	public static Field field(String... rows) {
		Field field = new Field();
		for (int x = 0; x < 6; x++) {
			for (int y = 0; y < rows.length; y++) {
				char c = rows[rows.length - 1 - y].charAt(x);
				if (c != '.') {
					field.stack(x, type(c));
				}
			}
		}
		return field;
	}

	public static PuyoType type(char c) {
		for (PuyoType type : PuyoType.values()) {
			if (type.name().charAt(0) == c) {
				return type;
			}
		}
		throw new IllegalArgumentException("" + c);
	}

	/** "RB" は FIRST が赤、SECOND が青 */
	public static Puyo puyo(String pair) {
		Map<PuyoNumber, PuyoType> map = new EnumMap<PuyoNumber, PuyoType>(PuyoNumber.class);
		map.put(PuyoNumber.FIRST, type(pair.charAt(0)));
		map.put(PuyoNumber.SECOND, type(pair.charAt(1)));
		return new Puyo(map);
	}

	/** player を PLAYER1 として、この盤面、組ぷよ3つ（"RB GG YB"）、おじゃまの列で1手目の前の状態にする */
	public static void join(AbstractPlayer player, Field field, String pairs, Integer... ojama) {
		GameInfo gameInfo = new GameInfo(200);
		gameInfo.gameCount = 1;
		PlayerInfo me = new PlayerInfo(GameInfo.PlayerNumber.PLAYER1);
		PlayerInfo enemy = new PlayerInfo(GameInfo.PlayerNumber.PLAYER2);
		String[] p = pairs.split(" ");
		List<Integer> list = new ArrayList<Integer>(List.of(ojama));
		while (list.size() < 2) {
			list.add(0);
		}
		gameInfo.boards.put(me.getPlayerNumber(), new Board(field, puyo(p[0]), puyo(p[1]), puyo(p[2]), list));
		gameInfo.boards.put(enemy.getPlayerNumber(), new Board(new Field(), puyo(p[0]), puyo(p[1]), puyo(p[2]), List.of(0, 0)));
		player.join(gameInfo, me, enemy);
	}

	/** join の後、player の相手の盤面を field にする */
	public static void enemy(AbstractPlayer player, Field field) {
		Board board = player.getEnemyBoard();
		player.getGameInfo().boards.put(player.getEnemyPlayerInfo().getPlayerNumber(),
				new Board(field, board.getCurrentPuyo(), board.getNextPuyo(), board.getNextNextPuyo(), board.getNumbersOfOjamaList()));
	}

	/** 盤面に置き方を当てた後、消えたぷよの数 */
	public static int vanished(Field field, Puyo puyo, Action action) {
		puyo.setDirection(action.getDirection());
		return count(field) + 2 - count(field.getNextField(puyo, action.getColmNumber()));
	}

	static int count(Field field) {
		int n = 0;
		for (int x = 0; x < 6; x++) {
			n += field.getTop(x) + 1;
		}
		return n;
	}

	/** 実行中に標準出力に出たものを返す */
	public static String output(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	/** PuyoPuyo.main にプレイヤーのクラス名を渡してゲームを行い、その出力を返す */
	public static String playMain(int turns, long seed, String... players) {
		return play(turns, seed, () -> {
			try {
				PuyoPuyo.main(players);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** 設定をしてゲームを行い、その出力を返す */
	public static String play(int turns, long seed, Runnable game) {
		System.setProperty("puyo.turns", "" + turns);
		System.setProperty("puyo.seed", "" + seed);
		System.setProperty("puyo.timeLimit", "100");
		try {
			return output(game);
		} finally {
			System.clearProperty("puyo.turns");
			System.clearProperty("puyo.seed");
			System.clearProperty("puyo.timeLimit");
		}
	}
}
