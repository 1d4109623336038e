// 代役: 名古屋大学のぷよぷよAIゲームシステムの storage.PuyoType（本物は入手できない）。
package jp.ac.nagoya_u.is.ss.kishii.usui.system.storage;

public enum PuyoType {
	BLUE_PUYO, RED_PUYO, GREEN_PUYO, YELLOW_PUYO, PURPLE_PUYO, OJAMA_PUYO
}
