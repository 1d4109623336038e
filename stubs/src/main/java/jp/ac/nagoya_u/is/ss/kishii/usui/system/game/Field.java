// 代役: ゲームシステムの game.Field（6列14段の盤面、x は左から、y は下から）。本物は入手できない。
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.ArrayList;
import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoNumber;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class Field {

	private static final int WIDTH = 6;
	private static final int HEIGHT = 14;
	private static final int DEAD_LINE = 12;

	private final PuyoType[][] cells = new PuyoType[WIDTH][HEIGHT];

	public Field() {
	}

	public Field(Field field) {
		for (int x = 0; x < WIDTH; x++) {
			cells[x] = field.cells[x].clone();
		}
	}

	public int getWidth() {
		return WIDTH;
	}

	public int getHeight() {
		return HEIGHT;
	}

	public int getDeadLine() {
		return DEAD_LINE;
	}

	public boolean isOnField(int x, int y) {
		return 0 <= x && x < WIDTH && 0 <= y && y < HEIGHT;
	}

	/** 空きと盤面の外は null */
	public PuyoType getPuyoType(int x, int y) {
		return isOnField(x, y) ? cells[x][y] : null;
	}

	/** 一番上のぷよの段、空の列と盤面の外は -1 */
	public int getTop(int x) {
		for (int y = HEIGHT - 1; isOnField(x, y); y--) {
			if (cells[x][y] != null) {
				return y;
			}
		}
		return -1;
	}

	public boolean isEnable(PuyoDirection direction, int column) {
		return isOnField(column, 0) && isOnField(secondColumn(direction, column), 0);
	}

	public boolean isEnable(Action action) {
		return isEnable(action.getDirection(), action.getColmNumber());
	}

	public Field getNextField(Puyo puyo, int column) {
		if (!isEnable(puyo.getDirection(), column)) {
			return null;
		}
		Field next = new Field(this);
		next.put(puyo, column);
		return next;
	}

	public boolean isDead() {
		for (int x = 0; x < WIDTH; x++) {
			if (getTop(x) >= DEAD_LINE) {
				return true;
			}
		}
		return false;
	}

	public boolean isAllClear() {
		for (int x = 0; x < WIDTH; x++) {
			if (getTop(x) >= 0) {
				return false;
			}
		}
		return true;
	}

	private static int secondColumn(PuyoDirection direction, int column) {
		return direction == PuyoDirection.RIGHT ? column + 1 : direction == PuyoDirection.LEFT ? column - 1 : column;
	}

	/** 組ぷよを落として連鎖をすべて消し、連鎖ごとに消えた色ぷよの数を返す */
	List<Integer> put(Puyo puyo, int column) {
		PuyoDirection direction = puyo.getDirection();
		if (direction == PuyoDirection.DOWN) {
			stack(column, puyo.getPuyoType(PuyoNumber.SECOND));
			stack(column, puyo.getPuyoType(PuyoNumber.FIRST));
		} else {
			stack(column, puyo.getPuyoType(PuyoNumber.FIRST));
			stack(secondColumn(direction, column), puyo.getPuyoType(PuyoNumber.SECOND));
		}
		List<Integer> chains = new ArrayList<Integer>();
		for (int vanished; (vanished = vanish()) > 0;) {
			chains.add(vanished);
		}
		return chains;
	}

	/** おじゃまぷよを左の列から順に落とす */
	void dropOjama(int number) {
		for (int i = 0; i < number; i++) {
			stack(i % WIDTH, PuyoType.OJAMA_PUYO);
		}
	}

	void stack(int x, PuyoType type) {
		int y = getTop(x) + 1;
		if (y < HEIGHT) {
			cells[x][y] = type;
		}
	}

	/** 見えている12段の中で4つ以上つながった色ぷよと隣のおじゃまを消して落とし、消えた色ぷよの数を返す */
	private int vanish() {
		boolean[][] gone = new boolean[WIDTH][HEIGHT];
		boolean[][] seen = new boolean[WIDTH][HEIGHT];
		int vanished = 0;
		for (int x = 0; x < WIDTH; x++) {
			for (int y = 0; y < DEAD_LINE; y++) {
				if (cells[x][y] == null || cells[x][y] == PuyoType.OJAMA_PUYO || seen[x][y]) {
					continue;
				}
				List<int[]> group = new ArrayList<int[]>();
				collect(x, y, cells[x][y], seen, group);
				if (group.size() >= 4) {
					vanished += group.size();
					for (int[] p : group) {
						gone[p[0]][p[1]] = true;
					}
				}
			}
		}
		if (vanished == 0) {
			return 0;
		}
		int[][] around = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		for (int x = 0; x < WIDTH; x++) {
			for (int y = 0; y < DEAD_LINE; y++) {
				if (!gone[x][y] || cells[x][y] == PuyoType.OJAMA_PUYO) {
					continue;
				}
				for (int[] d : around) {
					int ax = x + d[0], ay = y + d[1];
					if (ay < DEAD_LINE && getPuyoType(ax, ay) == PuyoType.OJAMA_PUYO) {
						gone[ax][ay] = true;
					}
				}
			}
		}
		for (int x = 0; x < WIDTH; x++) {
			int to = 0;
			for (int y = 0; y < HEIGHT; y++) {
				PuyoType type = cells[x][y];
				cells[x][y] = null;
				if (type != null && !gone[x][y]) {
					cells[x][to++] = type;
				}
			}
		}
		return vanished;
	}

	private void collect(int x, int y, PuyoType type, boolean[][] seen, List<int[]> group) {
		if (!isOnField(x, y) || y >= DEAD_LINE || seen[x][y] || cells[x][y] != type) {
			return;
		}
		seen[x][y] = true;
		group.add(new int[] { x, y });
		collect(x + 1, y, type, seen, group);
		collect(x - 1, y, type, seen, group);
		collect(x, y + 1, type, seen, group);
		collect(x, y - 1, type, seen, group);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int y = HEIGHT - 1; y >= 0; y--) {
			text.append(y == DEAD_LINE - 1 ? "-" : "|");
			for (int x = 0; x < WIDTH; x++) {
				text.append(cells[x][y] == null ? '.' : cells[x][y].name().charAt(0));
			}
			text.append(y == DEAD_LINE - 1 ? "-\n" : "|\n");
		}
		return text.toString();
	}
}
