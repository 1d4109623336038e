/*
 * Chooses where to drop the current piece. It tries every column and direction on its own field,
 * skips placements blocked by walls or stacked near the dead line, and scores each remaining one
 * with a RensaYomi1 evaluation of the resulting board. decide stores the field and the first two
 * upcoming pieces in fields that getScore and isEnable read, so those helpers work only after
 * decide has set them. Ties keep the earliest column and direction tried.
 */
package pellanex.ai;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.PlayerInfo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoNumber;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

import pellanex.Tumi;
import pellanex.ai.decider.RensaYomi1;
import pellanex.ai.decider.TumiDecider;

public class BasicAI extends AbstractAI {

	private Field field = null;

	private Puyo puyo = null;

	private Puyo nextPuyo = null;

	// コンストラクタ
	public BasicAI(AbstractPlayer player) {
		super(player);
		setDisplayName("Basic AI");		// AIの表示名称を設定
	}

	@Override
	public Action decide(AbstractAI.Env param) {
		// Starting at 0 with a strict comparison means a placement scoring 0 is never chosen, so
		// decide returns null when every candidate is disabled or scores 0.
		long maxScore = 0;
		Action action = null;

		field = param.myField;
		puyo = param.futureTumos[0];
		nextPuyo = param.futureTumos[1];

		for (int i = 0; i < field.getWidth(); ++i) {
			for (PuyoDirection dir : PuyoDirection.values()) {
				if (!isEnable(dir, i)) continue;

				long score = getScore(i, dir);
				if (score > maxScore) {
					action = new Action(dir, i);
					maxScore = score;
				}
			}
		}
		//debug output
		System.out.println("(" + maxScore + ")");
		return action;
	}

	private long getScore(int i, PuyoDirection dir) {
		// Sets the direction on the shared current piece before simulating, so the piece is left
		// with the last direction tried.
		puyo.setDirection(dir);
		Field nextField = field.getNextField(puyo, i);

		if (nextField == null){
			return 0;
		}

		long score = 0;
		Tumi tumi1 = null;
		Tumi tumi2 = null;
		PuyoType puyoType1 = puyo.getPuyoType(PuyoNumber.FIRST);
		PuyoType puyoType2 = puyo.getPuyoType(PuyoNumber.SECOND);

		// 置いた後の各ぷよの位置からTumiを生成
		int j;
		// Landing rows come from column tops before the drop: with top 3, DOWN puts the first part
		// at 5 and the second at 4, while other directions put the first part at 4.
		if(dir == PuyoDirection.DOWN){
			j = field.getTop(i) + 2;
			tumi1 = new Tumi(i, j, puyoType1);
		} else {
			j = field.getTop(i) + 1;
			tumi1 = new Tumi(i, j, puyoType1);
		}

		if(dir == PuyoDirection.DOWN){
			j = field.getTop(i) + 1;
			tumi2 = new Tumi(i, j, puyoType2);
		} else if(dir == PuyoDirection.UP){
			j = field.getTop(i) + 2;
			tumi2 = new Tumi(i, j, puyoType2);
		} else if(dir == PuyoDirection.RIGHT){
			j = field.getTop(i + 1) + 1;
			tumi2 = new Tumi(i + 1, j, puyoType2);
		} else if(dir == PuyoDirection.LEFT){
			j = field.getTop(i - 1) + 1;
			tumi2 = new Tumi(i - 1, j, puyoType2);
		}

		Tumi[] fallenTumi = {tumi1, tumi2};
		Puyo[] nextTumos = new Puyo[]{puyo, nextPuyo};
		TumiDecider decider = new RensaYomi1();
		boolean isAnyEnemyDoingRensa = false;
		// A positive ojama score on the enemy side counts as the enemy chaining, which stops the
		// evaluator from marking an early fire as bad; with no enemy info the flag stays false.
		PlayerInfo enemyInfo = player.getEnemyPlayerInfo();
		if (enemyInfo != null){
			int ojamaScore = player.getEnemyPlayerInfo().getOjamaScore();
			if (ojamaScore > 0){
				isAnyEnemyDoingRensa = true;
			}
		}
		score = decider.evaluateTumi(field, nextField, fallenTumi, nextTumos, null, isAnyEnemyDoingRensa);

		//debug output
		System.out.printf("[%d-%s]\t%d\n", i, dir.toString(), score);

		return score;
	}

	// フィールド上で置くことが可能かどうか判定
	private boolean isEnable(PuyoDirection dir, int i) {
		if (field == null) System.exit(-1);

		// 壁にめり込まないか判定
		if (!field.isEnable(dir, i)) return false;

		// デッドライン付近まで積み上がっていないか判定
		if (dir == PuyoDirection.DOWN || dir == PuyoDirection.UP) {
			// Horizontal placements also check the neighbouring column, because the second part
			// lands there.
			if (field.getTop(i) >= field.getDeadLine() - 2) return false;
		} else if (dir == PuyoDirection.RIGHT) {
			if (field.getTop(i) >= field.getDeadLine() - 2
					|| field.getTop(i+1) >= field.getDeadLine() - 2) return false;
		} else if (dir == PuyoDirection.LEFT) {
			if (field.getTop(i) >= field.getDeadLine() - 2
					|| field.getTop(i-1) >= field.getDeadLine() - 2) return false;
		}

		return true;
	}
}
