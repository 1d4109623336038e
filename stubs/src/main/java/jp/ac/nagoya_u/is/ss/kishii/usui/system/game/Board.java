// 代役: ゲームシステムの game.Board（あるプレイヤーの盤面、組ぷよ3つ、降るおじゃま）。本物は入手できない。
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.ArrayList;
import java.util.List;

public class Board {

	private final Field field;
	private final Puyo currentPuyo;
	private final Puyo nextPuyo;
	private final Puyo nextNextPuyo;
	private final List<Integer> numbersOfOjamaList;

	Board(Field field, Puyo currentPuyo, Puyo nextPuyo, Puyo nextNextPuyo, List<Integer> numbersOfOjamaList) {
		this.field = new Field(field);
		this.currentPuyo = new Puyo(currentPuyo);
		this.nextPuyo = new Puyo(nextPuyo);
		this.nextNextPuyo = new Puyo(nextNextPuyo);
		this.numbersOfOjamaList = new ArrayList<Integer>(numbersOfOjamaList);
	}

	Board(Board board) {
		this(board.field, board.currentPuyo, board.nextPuyo, board.nextNextPuyo, board.numbersOfOjamaList);
	}

	public Field getField() {
		return field;
	}

	public Puyo getCurrentPuyo() {
		return currentPuyo;
	}

	public Puyo getNextPuyo() {
		return nextPuyo;
	}

	public Puyo getNextNextPuyo() {
		return nextNextPuyo;
	}

	/** 0番目はこのターンの後に降る数 */
	public List<Integer> getNumbersOfOjamaList() {
		return numbersOfOjamaList;
	}

	public int getTotalNumberOfOjama() {
		int total = 0;
		for (int number : numbersOfOjamaList) {
			total += number;
		}
		return total;
	}

	public int getCurrentTurnNumberOfOjama() {
		return numbersOfOjamaList.get(0);
	}
}
