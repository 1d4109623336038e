/*
 * Five colours plus ojama, compared by identity in PuyoTsumo.
 */
package hira.lib5.core;

public enum PuyoType {
	BLUE_PUYO,
	RED_PUYO,
	GREEN_PUYO,
	YELLOW_PUYO,
	PURPLE_PUYO,
	OJAMA_PUYO;
}
