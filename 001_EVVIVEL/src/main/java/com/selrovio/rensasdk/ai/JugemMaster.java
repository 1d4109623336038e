/*
 * Chooses a placement by trying every position of the next pair through Field.each and scoring
 * each resulting field as one packed mixed-radix number. Its digits, from most to least important,
 * are a reserved zero, whether the chain made may be set off, a chain-potential score, and how low
 * the pair landed. The potential digit takes the larger of a look-ahead on this field and the best
 * over all placements of the following pair. That following pair is read through getEnvParam, so
 * setEnvParam must be called before decide.
 */
package com.selrovio.rensasdk.ai;

import com.selrovio.rensasdk.AiUtil;
import com.selrovio.rensasdk.Field;
import com.selrovio.rensasdk.Tumi;

import java.util.List;

public class JugemMaster extends AbstractAi {

	public JugemMaster(){
		setDisplayName("Jugem Master");
		setComment("6\ufffdA\ufffd\ufffd\ufffd\u0310\ufffd\ufffd\ufffd");
	}

	@Override
	public Tumi decide(Env env) {
		this.bestTumi = new Tumi();
		// Starts below any nonnegative score so the first candidate is always kept. The best
		// values live in fields because the anonymous callback cannot assign the method's locals.
		this.bestEval = -1;

		env.myField.each(env.futureTumos[0],
			new Field.CallByTumi(){
				public void func(int index, Field before, Field after, Tumi beforeDrop, Tumi dropped){
					//評価パラメータ 各要素の取りうる範囲 先頭ほど上の位
					int[] fpRange = {3, 20, 30000, 27};
					int[] fp = new int[fpRange.length];

					int rensaCount = after.countRensa();
					boolean isRensaStart = (rensaCount > 0);
					fp[0] = 0; //要検討
					if (isFireEnabled(before, rensaCount)){
						fp[1] = rensaCount;
					} else {
						// A chain that is not allowed to fire scores 0, below a quiet placement's
						// 1.
						fp[1] = isRensaStart ? 0 : 1;
					}
					int ry1 = evaluateByRensaYomi(after, dropped, 2, false);
					int ry2 = evaluateNextTumoByRensaYomi(after, getEnvParam().futureTumos[1]);
					if (ry1 > ry2){
						fp[2] = ry1;
					} else {
						fp[2] = ry2;
					}
					fp[3] = dropped.y[0] + dropped.y[1];

					//保存されている評価点より良ければツモの位置を保存
					long result = 0;
					long eff = 1;
					// Builds fp[3] + 27·fp[2] + 810000·fp[1] + 16200000·fp[0]; for example, fp =
					// {0,1,10,20} gives 810000 + 270 + 20 = 810290.
					for (int i=fp.length-1; i>=0; i--){ //桁あふれ注意
						result += eff * fp[i];
						eff *= fpRange[i];
					}
					if (result >= bestEval){ //等しい場合も後の候補で更新する
						beforeDrop.copyTo(bestTumi); //置いた直後、まだ落ちてないツモの位置をコピー
						bestEval = result;
					}
				}
			}
		);

		return this.bestTumi  ;
	}

	/** 置いたツモの接続数と、発火を想定した盤面の最大連鎖数から評価点を算出する */
	private int evaluateByRensaYomi(Field afterField, Tumi droppedTumi, int minCon, boolean rensaOnly){
		int cc = 0;
		if (!rensaOnly){
			int cc1 = AiUtil.countConnected(afterField, droppedTumi.x[0], droppedTumi.y[0], droppedTumi.c[0]);
			int cc2 = AiUtil.countConnected(afterField, droppedTumi.x[1], droppedTumi.y[1], droppedTumi.c[1]);
			cc = cc1+cc2;
		}

		//minCon以上つながったものを消した盤面を作り、その中の最大連鎖数を求める
		int maxRensa = 0;
		List<Field> fired = AiUtil.imagineFiredField(afterField, minCon);
		for (Field target : fired){
			int rensaCount = target.countRensa();
			if (rensaCount > maxRensa){
				maxRensa = rensaCount;
			}
		}
		//7連鎖以上は評価しない
		if (maxRensa > 6) maxRensa = 0;
		// For example, connection counts 2 and 3 with a best imagined chain of 4 give 5 + 16 = 21.
		int evaluate = cc + (maxRensa*maxRensa);
		return evaluate;
	}

    private Tumi bestTumi;
    private long bestEval; //これまでの評価点の最高値
    private int maxPointNext;//ネクストツモでの評価点の最高値

	public int evaluateNextTumoByRensaYomi(final Field field, byte[] next2Tumo){
		//（各盤面の中での最大連鎖数）の中での最大連鎖数
		int minCon = 3;
		maxPointNext = 0;
		field.each(next2Tumo,
			new Field.CallByTumi(){
				public void func(int index, Field before, Field after, Tumi beforeDrop, Tumi dropped){
					//何連鎖の盤面が作れるかで評価 次の消えたときの連鎖数
					int point = evaluateByRensaYomi(after, dropped, 3, true);
					if (point > maxPointNext){
						maxPointNext = point;
					}
				}
			}
		);
		return maxPointNext;
	}

	//enemyField を考慮しない
	private boolean isFireEnabled(Field beforeField, int myRensa) {
		//上部にぷよがある緊急時は発火
		//緊急でない場合は6連鎖の場合のみ発火する
		boolean kinkyuu = false;
		if (beforeField.getBall(2, 3) > 0 || beforeField.getBall(3, 3) > 0 || beforeField.getBall(1, 1) > 0 || beforeField.getBall(4, 1) > 0){
			if(myRensa < 2)
				kinkyuu = true;
		}
	    if (kinkyuu || myRensa == 6){
	    	return true;
	    }
	    return false;
	}

}
