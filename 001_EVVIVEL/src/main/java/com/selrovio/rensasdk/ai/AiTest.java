/*
 * Chooses a placement for the next piece: for each drop that the callback reports, it sums the
 * connection counts of the two landed cells and keeps the highest-scoring pre-drop position.
 */
package com.selrovio.rensasdk.ai;

import com.selrovio.rensasdk.AiUtil;
import com.selrovio.rensasdk.Field;
import com.selrovio.rensasdk.Tumi;

public class AiTest extends AbstractAi {

	@Override
	public Tumi decide(Env env) {
		this.bestTumi = new Tumi();
		// Starting below zero lets the first callback whose count is zero or more replace the
		// empty Tumi.
		this.bestEval = -1;

		byte[] nextTumo = env.futureTumos[0];
		env.myField.each(nextTumo,
			new Field.CallByTumi(){
				public void func(int index, Field before, Field after, Tumi beforeDrop, Tumi droped){
					//評価 各ツモごとの結果に対して、２つのツモの接続数がどれだけか
					int cc1 = AiUtil.countConnected(after, droped.x[0], droped.y[0], droped.c[0]);
					int cc2 = AiUtil.countConnected(after, droped.x[1], droped.y[1], droped.c[1]);
					int cc = cc1+cc2;
					if (cc>=bestEval){ //等しい場合も後の候補で更新する
						beforeDrop.copyTo(bestTumi); //置いた直後、まだ落ちてないツモの位置をコピー
						bestEval = cc;
					}
				}
			}
		);

		return this.bestTumi  ;
	}

    /**
     * Reset on each decide call so the anonymous callback can update them.
     */
    private Tumi bestTumi;
    private int bestEval;

}
