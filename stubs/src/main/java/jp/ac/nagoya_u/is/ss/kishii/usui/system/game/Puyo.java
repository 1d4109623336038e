// 代役: ゲームシステムの game.Puyo（組ぷよ）。本物は入手できない。
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.EnumMap;
import java.util.Map;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class Puyo {

	/** FIRST から見た SECOND の位置 */
	public enum PuyoDirection {
		UP, RIGHT, DOWN, LEFT
	}

	public enum PuyoNumber {
		FIRST, SECOND
	}

	private final Map<PuyoNumber, PuyoType> types;
	private PuyoDirection direction = PuyoDirection.UP;

	public Puyo(Map<PuyoNumber, PuyoType> types) {
		this.types = new EnumMap<PuyoNumber, PuyoType>(types);
	}

	Puyo(Puyo puyo) {
		this(puyo.types);
		direction = puyo.direction;
	}

	public PuyoType getPuyoType(PuyoNumber number) {
		return types.get(number);
	}

	public PuyoDirection getDirection() {
		return direction;
	}

	public void setDirection(PuyoDirection direction) {
		this.direction = direction;
	}

	/** 時計回りに90度回す */
	public void rotate() {
		direction = PuyoDirection.values()[(direction.ordinal() + 1) % 4];
	}

	@Override
	public String toString() {
		return types.get(PuyoNumber.FIRST) + "/" + types.get(PuyoNumber.SECOND) + " " + direction;
	}
}
