/*
 * Scores a placement of two pieces as one long built from six sub-scores, each used as a digit
 * whose base is its fpRange entry, so earlier items weigh far more. The items cover landing high
 * in column 2, firing too early, connectivity plus chains simulated on imagined fired boards,
 * same-colour pieces already in the landing columns, steps against neighbouring columns, and low
 * landing rows.
 */
package pellanex.ai.decider;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import pellanex.AiUtil;
import pellanex.LinkedPuyo;
import pellanex.PuField;
import pellanex.Tumi;

public class RensaYomi1 implements TumiDecider {

	@Override
	public long evaluateTumi(Field beforeField, Field afterField, Tumi[] fallenTumi, Puyo[] nextTumos, Field[] enemyFields, boolean isAnyEnemyDoingRensa) {

		long result = 0;

		// 各評価項目の値域（先頭ほど上位の桁として合成する）
		int fpRange[] = new int[]{ 3, 2, 30000, 53, 339, 27};
		int fp[] = new int[fpRange.length];

		PuField bf = new PuField(beforeField);

		PuField af = bf.duplicate();
		af.putTumi(fallenTumi);

		// 置いた直後に消えるぷよがあれば連鎖開始とみなす
		boolean isRensaStart = af.duplicate().vanish(0).isRensaFound;
		System.out.println(isRensaStart);


		// 連鎖が起きない限り、(2, 11) より上には置かない
		int df = 0;
		for (int k = 0; k < 2; k++){
			if (! isRensaStart && fallenTumi[k].getI() == 2 && fallenTumi[k].getJ() >= 11){
				continue;
			 }

			df++;
		}

		fp[0] = df;


		// 中央付近が空のうちに、相手が連鎖中でもないのに発火するのは悪手とする
		boolean badFire = false;

		if (isRensaStart){
			System.out.println("************");
			if (bf.getPuyo(1, 9) == null &&
				bf.getPuyo(2, 8) == null &&
				bf.getPuyo(3, 8) == null &&
				bf.getPuyo(4, 9) == null){
				if (! isAnyEnemyDoingRensa){
					badFire = true;
				}
			} else {
				System.out.println("&&&&&&&&&&&&&");
			}
		}

		fp[1] = badFire ? 0 : 1;




		// B connectivity  (検出基準、４個以上、特に重要)
		int cc1 = AiUtil.countConnected(af, fallenTumi[0].getI(), fallenTumi[0].getJ(), fallenTumi[0].getCol());
		int cc2 = AiUtil.countConnected(af, fallenTumi[1].getI(), fallenTumi[1].getJ(), fallenTumi[1].getCol());

		int cc = cc1 + cc2;
		if (cc1 > 0 && cc2 > 0){
			cc += 8*8;
		}


		// 発火を想定した盤面で連鎖をシミュレーションして評価する
		int ifr = 0;
		
		// 発火を想定した盤面群を生成
		PuField[] fired = AiUtil.imagineFiredField(af);


		// 各盤面で連鎖数を数える
		for (int i = 0; i < fired.length; i++){
			int currentRensa = 0;
			PuField target = fired[i];
			// Each pass clears groups and then collapses the board; a 3-step chain adds 2^3 = 8 to
			// ifr.
			while (target.vanish(currentRensa).isRensaFound){
				currentRensa += 1;
				target.replaceVanishedField();
				target.gravitate();
			}

			// 連鎖が起きれば 2 の連鎖数乗を加算
			if(currentRensa > 0){
				ifr += Math.pow(2, currentRensa);
			}
		}


		fp[2] = cc + ifr;



		// B3 前後に同じ色があれば俺んち
		int yc = 0;
		LinkedPuyo lp = AiUtil.queryByI(bf, fallenTumi[0].getI(), fallenTumi[0].getCol());
		int yc1 = lp.num;
		lp = AiUtil.queryByI(bf, fallenTumi[1].getI(), fallenTumi[1].getCol());
		int yc2 = lp.num;

		yc = yc1 + yc2;
		if (yc1 > 0 && yc2 > 0){
			// Both columns already holding the colour adds 26.
			yc += 26;
		}


		fp[3] = yc;




		// １枚でも階段を作れば俺んち
		int dan = 0;
		for (int k = 0; k < 2; k++){
			if (fallenTumi[k].getI() > 0){
				lp = AiUtil.queryByI(bf, fallenTumi[k].getI() - 1, fallenTumi[k].getCol());
				if (lp.num > 0 && lp.p_j[lp.num - 1] < fallenTumi[k].getJ()){
					// Integer arithmetic: landing row 5, p_j[0] of 2 and three matching pieces add
					// (5-2)*3/2 = 4.
					dan +=  (fallenTumi[k].getJ() - lp.p_j[0]) * lp.num / 2;
				}
			}

			if (fallenTumi[k].getI() < 5){
				lp = AiUtil.queryByI(bf, fallenTumi[k].getI() + 1, fallenTumi[k].getCol());
				if (lp.num > 0 && lp.p_j[lp.num - 1] < fallenTumi[k].getJ()){
					dan +=  (fallenTumi[k].getJ() - lp.p_j[0]) * lp.num / 2;
				}
			}
		}

		fp[4] = dan;




		// 低い位置に置くほど高評価
		fp[5] = (13 - fallenTumi[0].getJ()) + (13 - fallenTumi[1].getJ());


		// 各項目を値域に応じた桁として一つの評価値に合成
		long eff = 1;
		// Weights build from the last item up: fp[5] times 1, fp[4] times 27, fp[3] times 9153,
		// fp[2] times 485109, fp[1] times 14553270000 and fp[0] times 29106540000.
		for (int i = fp.length - 1; i >= 0; i--){
			result += eff * fp[i];
			eff *= fpRange[i];
		}

		return result;
	}
}
