// 代役: ゲームシステムの game.Action（置き方）。本物は入手できない。
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;

public class Action {

	private PuyoDirection direction = PuyoDirection.UP;
	private int colmNumber;

	public Action() {
	}

	public Action(PuyoDirection direction, int colmNumber) {
		this.direction = direction;
		this.colmNumber = colmNumber;
	}

	public PuyoDirection getDirection() {
		return direction;
	}

	public void setDirection(PuyoDirection direction) {
		this.direction = direction;
	}

	public int getColmNumber() {
		return colmNumber;
	}

	public void setColmNumber(int colmNumber) {
		this.colmNumber = colmNumber;
	}

	@Override
	public String toString() {
		return colmNumber + " " + direction;
	}
}
