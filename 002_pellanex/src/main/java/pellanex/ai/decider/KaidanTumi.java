/*
 * Scores a two-piece placement in tiers and returns the tier's base plus a count. If the pieces
 * connect in afterField the score is 1000 plus the connection count; otherwise same-colour entries
 * in the pieces' columns of beforeField give 100 plus their count; otherwise a step against a
 * neighbouring column gives 10 plus the height difference; otherwise lower rows score higher. Any
 * drop in puyo count between the two fields resets the score to 0 unless the board was already in
 * an emergency.
 */
package pellanex.ai.decider;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import pellanex.AiUtil2;
import pellanex.LinkedPuyo;
import pellanex.Tumi;

public class KaidanTumi implements TumiDecider {
	/* (非 Javadoc)
	 * @see pellanex.ai.decider.TumiDecider#evaluateTumi(jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field, jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field, pellanex.Tumi[], jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo[], jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field[], boolean)
	 */
	@Override
	public long evaluateTumi(Field beforeField, Field afterField, Tumi[] fallenTumi, Puyo[] nextTumos, Field[] enemyFields, boolean isAnyEnemyDoingRensa) {
		int result = 0;
		boolean emergency = false;

		// 今の状態で、既にデッドライン付近まで積み上がっていれば緊急とする
		int th = beforeField.getDeadLine() - 4 ; // 聖域　＝　４＋１段
		// Only columns 1 to 4 are checked; with a dead line of 12 the threshold is 8.
		for (int i = 1; i <= 4; i++){
			if (beforeField.getTop(i) >= th){
				emergency = true;
			}

		}

		// B connectivity  (検出基準、４個以上、特に重要) (上位１０００ケタ)
		int cc1 = AiUtil2.countConnected(afterField, fallenTumi[0].getI(), fallenTumi[0].getJ(), fallenTumi[0].getCol());
		int cc2 = AiUtil2.countConnected(afterField, fallenTumi[1].getI(), fallenTumi[1].getJ(), fallenTumi[1].getCol());

		int cc = cc1 + cc2;
		// Both pieces connecting adds 10, so cc1=3 and cc2=2 give 15 and a result of 1015.
		if (cc1 > 0 && cc2 > 0){
			cc += 10;
		}

		if (cc > 0){
			result = cc + 1000;
		}

		// B3 前後に同じ色があれば俺んち (上位１００ケタ)
		int yc = 0;
		// Evaluated only when the connection tier left the result at 0.
		if (result == 0){
			LinkedPuyo lp = AiUtil2.queryByI(beforeField, fallenTumi[0].getI(), fallenTumi[0].getCol());
			int yc1 = lp.num;
			lp = AiUtil2.queryByI(beforeField, fallenTumi[1].getI(), fallenTumi[1].getCol());
			int yc2 = lp.num;

			yc = yc1 + yc2;
			if (yc1 > 0 && yc2 > 0){
				yc += 10;
			}
		}

		if (yc > 0){
			result = yc + 100;
		}

		// １枚でも階段を作れば俺んち
		int dan = 0;
		for (int k = 0; k < 2; k++){
			if (fallenTumi[k].getI() > 0){
				LinkedPuyo lp = AiUtil2.queryByI(beforeField, fallenTumi[k].getI() - 1, fallenTumi[k].getCol());
				// A later match overwrites dan, so the last matching neighbour wins; j=5 with
				// p_j[0]=2 gives dan 3 and a result of 13.
				if (lp.num > 0 && lp.p_j[lp.num - 1] < fallenTumi[k].getJ()){
					dan = fallenTumi[k].getJ() - lp.p_j[0];
				}
			}

			if (fallenTumi[k].getI() < 5){
				LinkedPuyo lp = AiUtil2.queryByI(beforeField, fallenTumi[k].getI() + 1, fallenTumi[k].getCol());
				if (lp.num > 0 && lp.p_j[lp.num - 1] < fallenTumi[k].getJ()){
					dan = fallenTumi[k].getJ() - lp.p_j[0];
				}
			}
		}

		if (dan > 0 && result == 0){
			result = dan + 10;
		}


		// どうせやることないんだったらとりあえず下に置いとこっか
		if (result == 0){
			// Rows 0 and 1 give 13 + 12 = 25.
			result = (13 - fallenTumi[0].getJ()) + (13 - fallenTumi[1].getJ());
		}


		// ぷよの数が減っていれば連鎖が起きたとみなす
		boolean isRensaFound = false;
		int beforeNum = AiUtil2.getPuyoNum(beforeField);
		int afterNum = AiUtil2.getPuyoNum(afterField);
		if (afterNum < beforeNum){
			isRensaFound = true;
		}

		// レンサが見つかった場合は（聖域にひっかかっている＝emergencyの場合以外）０してしまう
		if (isRensaFound && emergency != true){
			result = 0;
		}

		return result; }



}
