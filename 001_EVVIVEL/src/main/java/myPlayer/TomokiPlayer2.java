/*
 * Picks the move for the current pair with a three-ply brute-force search: every column and
 * direction for the current pair, then for the next pair on the resulting field, then for the pair
 * after that. Each valid triple gets a score f1 built from helper counts (same-colour cells near
 * the landing cells and below them, landing heights, distance from the centre columns, and change
 * in puyo count). Which formula applies depends on how high the tallest column stands and on the
 * pending ojama. Only the first move of the best-scoring triple is returned, with a default move
 * when no triple passes isEnable.
 */
package myPlayer;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoNumber;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

import sp.AbstractSamplePlayer;

public class TomokiPlayer2 extends AbstractSamplePlayer{

	/**
	 * コンストラクタ
	 * @param playerName プレイヤーの名前
	 */
	public TomokiPlayer2(String playerName) {
		super(playerName);
	}
	
	/**
	 * Runs in width × directions cubed iterations (for a 6-wide field with four directions, 24³ =
	 * 13824 leaf evaluations) and returns the Action of the best leaf's first placement.
	 */
	public Action doMyTurn() {
		/**
		 * 現在のぷよを
		 * 今設置しているぷよとNextぷよを
		 * 現在置いてあるフィールド取得
		 * お邪魔ぷよ数の取得
		 */
		Puyo puyo = getMyBoard().getCurrentPuyo();
		Puyo puyo1 = getMyBoard().getNextPuyo();
		Puyo puyo2 = getMyBoard().getNextNextPuyo();
		Field field = getMyBoard().getField();
		int ojama = getMyBoard().getTotalNumberOfOjama();
		/**
		 *最終的にMCFに返す動作
		 */
		Action action = null;
		/**
		 * 自分の形のチェック変数
		 */
		int ifr = 0;
		int ifr1 = 0;
		int ifr2 = 0;
		/**
		* 同色ぷよ数変数
		*/
		int ifrr = 0;
		int ifrr1 = 0;
		int ifrr2 = 0;
		/**
		 * スコア用変数
		 */
		int f1 = 0;
		int f2 = 0;
		int doushoku = 0;
		int doushoku1 = 0;
		int doushoku2 = 0;
		/**
		 * はじっこ
		 */
		int haji = 0;
		int haji1 = 0;
		int haji2 = 0;
		/**
		 * 下と横下の個数
		 */
		int shita = 0;
		int yokoshita = 0;
		/**
		 * y座標用
		 */
		int takasa1 = -6;
		int takasa2 = -6;
		int takasa3 = 0;
		// Starts below any reachable score so the first valid triple always replaces it.
		int max =  -Integer.MAX_VALUE;
		/**
		 * ぷよを置く列
		 */
		for(int i = 0; i < field.getWidth(); i++){
			/**
			 * 上への回転回数
			 */
			for(Puyo.PuyoDirection dir: Puyo.PuyoDirection.values()) {
				// getNextField places the pair using the direction just set on it, so this call
				// must come before it.
				puyo.setDirection(dir);
				Field nextField = field.getNextField(puyo, i);
				// isEnable always checks against the board's current field, not nextField, so
				// deeper plies are filtered by today's column heights.
				if(isEnable(dir,i)){
					/**
					 * 置かれた時の自分を含める列のぷよ数ー置かれる前の列の合計
					 */
					ifr = getPuyoNum(field) - getPuyoNum(nextField);
					/**
					 * 置いた時の同色ぷよの数(置く+置く次)
					 */
					doushoku = getNeighborPuyoNum(i,dir,field,puyo);
					ifrr = ifr + doushoku;
					/**
					 * y1,y2に置かれる時の座標
					 */
					takasa1=y1(field,i,dir);
					takasa2=y2(field,i,dir);	
					/**
					 * 下と横下の同色ぷよ
					 */
					shita=getUnderPuyoNum(i,dir,field,puyo);
					yokoshita=getSideUnderPuyoNum(i,dir,field,puyo);
					/**
					 *ぷよがはじになるほど大きい値
					 */
					haji=haji(i,dir);		
					// The sum of both landing rows; a pair laid flat on two columns with tops 3
					// and 4 gives 4 + 5 = 9, and the score formulas subtract it to favour low
					// placements.
					f2=takasa1+takasa2;
					/**
					 * Nextぷよを置く列
					 */				
					for(int j = 0; j < field.getWidth(); j++){
						/**
						 * 上への回転回数
						 */
						for(Puyo.PuyoDirection dir1: Puyo.PuyoDirection.values()){
							puyo1.setDirection(dir1);
							Field nextnextField = nextField.getNextField(puyo1, j);
							if(isEnable(dir1,j)){
								/**
								 * 置かれた時の自分を含める列のぷよ数ー置かれる前の列の合計
								 */
								ifr1 = getPuyoNum(field) - getPuyoNum(nextnextField);
								/**
								 * 置いた時の同色ぷよの数(置く+置く次)
								 */
								doushoku1 = getNeighborPuyoNum(j,dir1,nextField,puyo1);
								/**
								 * 中央に近いほど0に
								 */
								haji1=haji(j,dir);	
								ifrr1 = ifr1 + doushoku1;
								/**
								 * Next２ぷよを置く列
								 */
								for(int k = 0; k < field.getWidth(); k++){
									/**
									 * 上への回転回数
									 */
									for (Puyo.PuyoDirection dir2: Puyo.PuyoDirection.values()){
										puyo2.setDirection(dir2);
										Field nextnextnextField = nextnextField.getNextField(puyo2, k);
										if(isEnable(dir2,k)){
											/**
											 * 置かれた時の自分を含める列のぷよ数ー置かれる前の列の合計
											 */
											ifr2 = getPuyoNum(field) - getPuyoNum(nextnextnextField);
											/**
											 * 置いた時の同色ぷよの数(置く+置く次)
											 */
											doushoku2 = getNeighborPuyoNum(k,dir2,nextnextField,puyo2);
											ifrr2=ifr2+doushoku2;
											haji2=haji(k,dir);
											/**
											 * ここからレベルごとに条件分け
											 */
											/**
											 * 使わないで溜める場合
											 * 自分が連結しやすい形を取る
											 */
											if(dangerLevel(field)==0){
												// dangerLevel is evaluated on the original field, so
												// the same branch is taken for every triple in this
												// turn; only one of the four level blocks sets f1
												// for a given field.
												if (ojama<=3 &&!(burnable(0,doushoku,doushoku1,doushoku2))){
													// At level 0 the height penalty is doubled (f2*2),
													// unlike levels 2 and 3, so low placements matter
													// most when the field is empty.
													f1 = doushoku*2- f2*2 +haji1-ifr+ shita +yokoshita;
												}else{
													// Reached when more than 3 ojama are pending or
													// burnable holds; it weighs only the first two
													// plies, halving the first.
													f1=ifrr/2+ifrr1;
												}
											}
											/**
											 *  デッドラインに到達した後
											 *　空いたマスに下と横下のぷよが近い所に置く
											 */
											if(dangerLevel(field)==3){
												if (ojama<=3 &&!(burnable(3,doushoku,doushoku1,doushoku2))){
													f1 = doushoku*2- f2+haji1-ifr+ shita +yokoshita;
												}else{
													// At level 3 only the first placement's count-change
													// plus neighbour count decides.
													f1=ifrr;
												}
											}
											/**
											 *Dengerlevel2
											 *低い場所に置く感じ
											 */
											if(dangerLevel(field)==2){
												if (ojama<=3 &&!(burnable(2,doushoku,doushoku1,doushoku2))){
													f1 = doushoku*2- f2+haji1-ifr+ shita +yokoshita;
												}else{
													f1=ifrr/2+ifrr1;
												}
											}
											/**
											 *  消す場合
											 *  低い所に自分の色を置く
											 */
											if(dangerLevel(field)==1){
												if(burnable(1,doushoku,doushoku1,doushoku2)){
													// At level 1 the logic is inverted: the chain-style
													// score, which weights the later plies more (1/4,
													// 1/2, 1), is used when burnable holds, regardless
													// of ojama. The divisions are integer, so ifrr = 3
													// contributes 0.
													f1 = ifrr/4+ifrr1/2+ifrr2;
												}else{
													f1 = doushoku*2- f2+haji1-ifr+ shita +yokoshita;
												}
											}
											// Strict comparison keeps the earliest enumerated (i,
											// dir) on ties.
											if( f1 > max) {
												max = f1;
												// Only the first pair's direction and column are
												// stored; j, dir1, k and dir2 just shape the score.
												action = new Action(dir,i);//actionに保存
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}	
		// Prints the danger level and the f1 and f2 left from the last evaluated triple, which
		// need not be the chosen one.
		System.out.println(dangerLevel(field)+" "+f1+" "+f2);
		// Null only when no triple passed isEnable at all three plies.
		if(action == null) action = getDefaultAction();
		return action;		
	}
	
	/**
	 * Adds getTop+1 per column; tops of -1, 2 and 0 in three columns give 0 + 3 + 1 = 4.
	 */
	int getPuyoNum(Field field){
		int num = 0;
		for(int i=0;i<field.getWidth();i++)
			num += field.getTop(i)+1;
		return num;
	}

	/**
	 * 
	 * @param dir どちらに回転するか
	 * @param i 列
	 * @return 回転が出来るかできないか
	 */
	private boolean isEnable(PuyoDirection dir, int i) {
		Field field = getMyBoard().getField();
		// After the field's own check, the move is also refused when any column the pair lands in
		// has its top at deadLine-2 or higher.
		if(!field.isEnable(dir, i))return false;
		else if(dir == PuyoDirection.DOWN || dir == PuyoDirection.UP){
			if(field.getTop(i)>= field.getDeadLine()-2) return false;
		}
		else if (dir == PuyoDirection.RIGHT){
			// A sideways pair occupies column i and its neighbour, so both tops are tested.
			if (field.getTop(i)>= field.getDeadLine()-2 || field.getTop(i+1) >= field.getDeadLine()-2)
				return false;
		}
		else if(dir == PuyoDirection.LEFT){
			if (field.getTop(i)>= field.getDeadLine()-2 || field.getTop(i-1) >= field.getDeadLine()-2)
				return false;
		}

		return true;
	}
		
	/**
	 * 
	 * @param i 列
	 * @param dir どちらに回転するか
	 * @param field
	 * @param puyo 
	 * @return 隣にある同色ぷよの個数
	 */
	private int getNeighborPuyoNum(int i, PuyoDirection dir, Field field, Puyo puyo){
		// Counts same-colour cells around the two landing cells. Each piece checks its four
		// adjacent cells, and only from a matching neighbour does it look further: that
		// neighbour's two flanking cells and the cell one step beyond. From that beyond cell it
		// looks at its two flanks and one more step, reaching up to three cells away along a line.
		PuyoType firstPuyo = puyo.getPuyoType(PuyoNumber.FIRST);
		PuyoType secondPuyo = puyo.getPuyoType(PuyoNumber.SECOND);
		int count = 0;
		int tl=0;
		int tr=0;
		int bl=0;
		int br=0;
		int tl2=0;
		int tr2=0;
		int bl2=0;
		int br2=0;
		int y1=0; int x1=0;
		// Landing rows use the same rule as y1 and y2: a piece goes at its column's top+1, and
		// DOWN stacks the first piece one row higher.
		if(dir == PuyoDirection.DOWN){
			y1 = field.getTop(i) + 2;
			x1 = i;
		}else{
			y1 = field.getTop(i) + 1;
			x1 = i;
		}
		int y2=0; int x2=0;
		if(dir == PuyoDirection.DOWN){
			//y=今置いてある所の一個上　って書いてある
			y2 = field.getTop(i) + 1;
			x2 = i;
		}else if(dir == PuyoDirection.UP){
			y2 = field.getTop(i) + 2;
			x2 = i;
		}else if(dir == PuyoDirection.RIGHT){
			y2 = field.getTop(i+1) + 1;
			x2 = i+1;
		}else if(dir == PuyoDirection.LEFT){
			y2 = field.getTop(i-1) + 1;
			x2 = i-1;
		}
		/*
		 * TL T  TR
		 * L  P  R 
		 * BL B  BR
		 */
		if(x1 > 0 && field.getPuyoType(x1-1, y1) == firstPuyo){
			count++;
			// The corner flags (tl, tr, bl, br) stop a diagonal cell reachable from two matching
			// sides from being counted twice for the same piece; cells beyond the corners carry no
			// such guard.
			if(y1>0 && tl==0 && field.getPuyoType(x1-1, y1-1) == firstPuyo){
				count++;
				tl++;
			}
			if(bl==0 && field.getPuyoType(x1-1, y1+1) == firstPuyo){
				count++;
				bl++;
			}
			if(x1>1 && field.getPuyoType(x1-2, y1) == firstPuyo){
				count++;
				if(y1>0 && field.getPuyoType(x1-2, y1-1) == firstPuyo){
					count++;
				}
				if(field.getPuyoType(x1-2, y1+1) == firstPuyo){
					count++;
				}
				if(x1>2 && field.getPuyoType(x1-3, y1) == firstPuyo){
					count++;
				}
			}
		}

		// Same pattern as the left scan, mirrored to x+1, x+2 and x+3.
		if(x1 < field.getWidth() && field.getPuyoType(x1+1, y1) == firstPuyo){
			count++;
			if(y1>0 && tr==0 && field.getPuyoType(x1+1, y1-1) == firstPuyo){
				count++;
				tr++;
			}
			if(br==0 && field.getPuyoType(x1+1, y1+1) == firstPuyo){
				count++;
				br++;
			}
			if(x1<field.getWidth()-1 && field.getPuyoType(x1+2, y1) == firstPuyo){
				count++;
				if(y1>0 && field.getPuyoType(x1+2, y1-1) == firstPuyo){
					count++;
				}
				if(field.getPuyoType(x1+2, y1+1) == firstPuyo){
					count++;
				}
				if(x1<field.getWidth()-2 && field.getPuyoType(x1+3, y1) == firstPuyo){
					count++;
				}
			}
		}
		// The vertical scans have no lower bound check on y1+1, only upper limits on the further
		// cells y1+2 and y1+3.
		if(field.getPuyoType(x1, y1+1) == firstPuyo){
			count++;
			if(x1>0 && bl==0 && field.getPuyoType(x1-1, y1+1) == firstPuyo){
				count++;
				bl++;
			}
			if(x1<field.getWidth() && br==0 && field.getPuyoType(x1+1, y1+1) == firstPuyo){
				count++;
				br++;
			}
			if(y1<field.getHeight()-1 && field.getPuyoType(x1, y1+2) == firstPuyo){
				count++;
				if(x1>0 && field.getPuyoType(x1-1, y1+2) == firstPuyo){
					count++;
				}
				if(x1<field.getWidth() && field.getPuyoType(x1+1, y1+2) == firstPuyo){
					count++;
				}
				if(y1<field.getHeight()-2 && field.getPuyoType(x1, y1+3) == firstPuyo){
					count++;
				}
			}
		}
		if(y1 > 0&& field.getPuyoType(x1, y1-1) == firstPuyo){
			count++;if(x1>0 && tl==0 && field.getPuyoType(x1-1, y1-1) == firstPuyo){
				count++;
				tl++;
			}
			if(x1<field.getWidth() && tr==0 && field.getPuyoType(x1+1, y1-1) == firstPuyo){
				count++;
				tr++;
			}
			if(y1>1 && field.getPuyoType(x1, y1-2) == firstPuyo){
				count++;
				if(x1>0 && field.getPuyoType(x1-1, y1-2) == firstPuyo){
					count++;
				}
				if(x1<field.getWidth() && field.getPuyoType(x1+1, y1-2) == firstPuyo){
					count++;
				}
				if(y1>2 && field.getPuyoType(x1, y1-3) == firstPuyo){
					count++;
				}
			}
		}
		// The second piece repeats the four scans with its own corner flags, so a cell next to
		// both pieces can be counted once for each.
		if(x2 > 0 && field.getPuyoType(x2-1, y2) == secondPuyo){
			count++;
			if(y2>0 && tl2==0 && field.getPuyoType(x2-1, y2-1) == secondPuyo){
				count++;
				tl2++;
			}
			if(bl2==0 && field.getPuyoType(x2-1, y2+1) == secondPuyo){
				count++;
				bl2++;
			}
			if(x2>1 && field.getPuyoType(x2-2, y2) == secondPuyo){
				count++;
				if(y2>0 && field.getPuyoType(x2-2, y2-1) == secondPuyo){
					count++;
				}
				if(field.getPuyoType(x2-2, y2+1) == secondPuyo){
					count++;
				}
				if(x2>2 && field.getPuyoType(x2-3, y2) == secondPuyo){
					count++;
				}
			}
		}

		if(x2 < field.getWidth() && field.getPuyoType(x2+1, y2) == secondPuyo){
			count++;
			if(y2>0 && tr2==0 && field.getPuyoType(x2+1, y2-1) == secondPuyo){
				count++;
				tr2++;
			}
			if(br2==0 && field.getPuyoType(x2+1, y2+1) == secondPuyo){
				count++;
				br2++;
			}
			if(x2<field.getWidth()-1 && field.getPuyoType(x2+2, y2) == secondPuyo){
				count++;
				if(y2>0 && field.getPuyoType(x2+2, y2-1) == secondPuyo){
					count++;
				}
				if(field.getPuyoType(x2+2, y2+1) == secondPuyo){
					count++;
				}
				if(x2<field.getWidth()-2 && field.getPuyoType(x2+3, y2) == secondPuyo){
					count++;
				}
			}
		}
		if(field.getPuyoType(x2, y2+1) == secondPuyo){
			count++;
			if(x2>0 && bl2==0 && field.getPuyoType(x2-1, y2+1) == secondPuyo){
				count++;
				bl2++;
			}
			if(x2<field.getWidth() && br2==0 && field.getPuyoType(x2+1, y2+1) == secondPuyo){
				count++;
				br2++;
			}
			if(y2<field.getHeight()-1 && field.getPuyoType(x2, y2+2) == secondPuyo){
				count++;
				if(x2>0 && field.getPuyoType(x2-1, y2+2) == secondPuyo){
					count++;
				}
				if(x2<field.getWidth() && field.getPuyoType(x2+1, y2+2) == secondPuyo){
					count++;
				}
				if(y2<field.getHeight()-2 && field.getPuyoType(x2, y2+3) == secondPuyo){
					count++;
				}
			}
		}
		if(y2 > 0 && field.getPuyoType(x2, y2-1) == secondPuyo){
			count++;
			if(x2>0 && tl2==0 && field.getPuyoType(x2-1, y2-1) == secondPuyo){
				count++;
				tl2++;
			}
			if(x2<field.getWidth() && tr2==0 && field.getPuyoType(x2+1, y2-1) == secondPuyo){
				count++;
				tr2++;
			}
			if(y2>1 && field.getPuyoType(x2, y2-2) == secondPuyo){
				count++;
				if(x2>0 && field.getPuyoType(x2-1, y2-2) == secondPuyo){
					count++;
				}
				if(x2<field.getWidth() && field.getPuyoType(x2+1, y2-2) == secondPuyo){
					count++;
				}
				if(y2>2 && field.getPuyoType(x2, y2-3) == secondPuyo){
					count++;
				}
			}
		}
		// The total of both pieces' counts, fed into the doushoku values and the burnable
		// thresholds.
		return count;
	}
	/**
	 * 
	 * @param field　もともとのなフィールド
	 * @return
	 * デッドラインに到達する直前にとる場合　そのあとは切り替わったところでの番号を返す　
	 */
	private int dangerLevel(Field field) {
		// Takes the highest level over all columns. A top above 9 gives 3, exactly 9 gives 2,
		// exactly 8 gives 1, and lower gives 0. For example, tops {3, 9, 5} yield 2.
		int j=0;
		int max =  -Integer.MAX_VALUE;
		
		for(int i = 0; i < field.getWidth(); i++){
			if(field.getTop(i)>9){
				j=3;if(j>max){
					max=j;
				}
			}else if  (field.getTop(i)>8){
				j=2;if(j>max){
					max=j;
				}
			}else if(field.getTop(i)>7){
				j=1;if(j>max){
					max=j;
				}
			}else{
				max=Math.max(max, 0);
			}
				
		}
		// With at least one column the result is in 0..3, matching the four branches in doMyTurn.
		return  max;
	}
	/**
	 * 
	 * @param dangerLevel デッドラインに何段目まで踏み込んだか
	 * @param doushoku 自分の組み合わせた色の同色
	 * @param doushoku1　
	 * @param doushoku2
	 * @return　消すか消さないかのboolean
	 * 各dangerlevelで自分とそのあとの組みわせた同色ぷよの個数から判定する
	 */
	private boolean burnable(int dangerLevel,int doushoku,int doushoku1,int doushoku2) {
		// Each level sets minimum neighbour counts per ply. Level 0 needs more than 2 for the
		// first two plies, level 1 needs more than 3, 2 and 2 for all three, and levels 2 and 3
		// need more than 3 for the first two; any other level returns false.
		if(dangerLevel==0 && doushoku>2 &&doushoku1>2){
			return true;
		}
		else if(dangerLevel==1 && doushoku>3 &&doushoku1>2 && doushoku2>2 ){
			return true;
		}else if(dangerLevel==2 &&(doushoku>3 && doushoku1>3)){
			return true;
		}else if(dangerLevel==3 &&(doushoku>3 && doushoku1>3)){
			return true;
		}
		return false;
	}
/**
 * 
 * @param i
 * @param dir
 * @return 中央(x=2,3)で0になり、端に近いほど大きくなる
 */
	private int haji(int i, PuyoDirection dir) {
		
		// Depends only on the column; dir is ignored. Columns 0 to 5 give 4, 2, 0, 0, 2, 4.
		if(i<3){
			return  (4-2*i);
		}else{
			return (2*i-6);
		}
	}
	 /**
	  * 
	  * @param field
	  * @param i
	  * @param dir
	  * @return　自分が置く　置く次のぷよのそれぞれの縦方向の座標
	  */
	private int  y1(Field field, int i, PuyoDirection dir) {
		// The -5 start is always overwritten, since both branches assign.
		int y1 = -5;
		if(dir == PuyoDirection.DOWN){
			y1 = field.getTop(i) + 2;
		}else{
			y1 = field.getTop(i) + 1;
		}
		return y1;
	}
	
	private int y2(Field field, int i, PuyoDirection dir) {
		// Returns -5 only if dir matches none of the four directions tested.
		int y2 = -5;
		if(dir == PuyoDirection.DOWN){
			y2 = field.getTop(i) + 1;
		}else if(dir == PuyoDirection.UP){
			y2 = field.getTop(i) + 2;
		}else if(dir == PuyoDirection.RIGHT){
			y2 = field.getTop(i+1) + 1;
		}else if(dir == PuyoDirection.LEFT){
			y2 = field.getTop(i-1) + 1;
		}	
		return y2;
		}
	
	/**
	 * 自分が置くぷよの下の同色ぷよの個数
	 */
	private int getUnderPuyoNum(int i, PuyoDirection dir, Field field,
			Puyo puyo) {
		int count=0;
		int yc1 = y1(field,i,dir);
		y2(field,i,dir);
		PuyoType firstPuyo = puyo.getPuyoType(PuyoNumber.FIRST);
		PuyoType secondPuyo = puyo.getPuyoType(PuyoNumber.SECOND);
		// Counts cells in column i below the landing row yc1 that match either piece's colour;
		// when both pieces share a colour, a matching cell is counted twice.
		for(int j=-1;j<yc1;j++){
			if(field.getPuyoType(i, j)==firstPuyo){
				count++;
			}
			if(field.getPuyoType(i, j)==secondPuyo){
				count++;
			}
		}
		return count;
	}
			
	/**
	 * 自分が置くぷよの下の隣の１列分の同色ぷよの個数
	 */
	private int getSideUnderPuyoNum(int i, PuyoDirection dir, Field field,
			Puyo puyo) {
		int danleft=0;
		int danright=0;
		int dan=0;
		/**
		 * 今おくぷよの左の列のもっとも高いところの下にある同色ぷよ　と　右の列のもっとも高いところの下にある同色ぷよ
		 */
		danleft = getUnderPuyoNum(i-1, dir, field, puyo);
		// The right column is skipped on the last column; the left call is made unconditionally.
		if(i < field.getWidth()-1){
			danright = getUnderPuyoNum(i+1, dir, field, puyo);
		}
		dan=danright+danleft;
		return dan;	
	}
	
	private boolean suffocation(Field nextField) {
		// Checks only column 2, returning false once its top exceeds height-1.
		if (nextField.getTop(2) > nextField.getHeight()-1)
			return false;
		return true;
	}
	/**
	 * サンプルクライアントに実装されているデフォルトの行動を取得する．
	 * ルールに従った行動をとれない場合には，このアクションを実行してください．
	 * @return デフォルトの行動
	 */
	Action getDefaultAction() {
		// Reads the field through the game info for this player rather than getMyBoard.
		Board board = getGameInfo().getBoard(getMyPlayerInfo());
		Field field = board.getField();
		int minColumn = 0;
		for(int i=0;i<field.getWidth();i++){
			// Strict comparison picks the leftmost of equally low columns.
			if(field.getTop(i)<field.getTop(minColumn)){
				minColumn = i;
			}
		}
		// Drops the pair upright into the lowest column; this path is not checked against the
		// deadline rule in isEnable.
		Action action = new Action(PuyoDirection.UP, minColumn);
		System.out.println("Default Action");
		return action;
	}

}
