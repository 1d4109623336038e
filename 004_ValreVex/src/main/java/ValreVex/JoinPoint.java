/*
 * Scores each candidate placement of a falling pair by the sizes of the same-type groups it would
 * touch. The constructor fills conectionNumberField once, giving each occupied cell the size of
 * its group, by scanning the field and merging groups with makeConectionField and isNextEqPuyo.
 * addJoinPoint then works out where both puyo of the pair land for each Action and sums the group
 * sizes beside them, either directly or past a blocking group below. numberToPoint turns those
 * counts into points from tables chosen by the alive flag and the next flag.
 */
package ValreVex;

import java.util.ArrayList;
import java.util.HashMap;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class JoinPoint {
	Board board;
	Field field;
	boolean alive;
	/**
	 * Indexed [height][width], the reverse of the (x, y) order used by field.getPuyoType; empty
	 * cells stay 0, so a nonzero entry also marks a cell that has already been scanned.
	 */
	public int conectionNumberField[][];
	Puyo puyo;
	
	final int POINT = 10;
	private final int DIRECT = 0;
	private final int INDIRECT = 1;
	
	/**
	 * The grid is built only here, so addJoinPoint always scores against the field as it was at
	 * construction.
	 */
	public JoinPoint(Board board, Field field, boolean alive, Puyo puyo) {
		this.board = board;
		this.field = field;
		this.alive = alive;
		this.puyo = puyo;
		resetConectionNumber();
		getConectionNumber();
	}
	
	//配列初期化
	private void resetConectionNumber() {
		conectionNumberField = new int[field.getHeight()][field.getWidth()];
		for(int height = 0; height < field.getHeight(); height++) {
			for(int width = 0; width < field.getWidth(); width++) {
				conectionNumberField[height][width] = 0;
			}
		}		
	}
	
	//繋がっているぷよがいくつあるか探す
	private void getConectionNumber() {
		// Rows are visited from height 0 upward and left to right, so the cells at height-1 and
		// width-1 already hold group sizes while later cells are still 0.
		for(int height = 0; height<field.getHeight(); height++) {
			for(int width = 0; width<field.getWidth(); width++) {
				if(field.getPuyoType(width, height) == null) {
					continue;
				}
				
				//その位置の連結数を上と左を見て＋1する
				conectionNumberField[height][width]++;
				
				makeConectionField(height,width);
			}
		}
	}
	
	/**
	 * Example: two same-type cells at (height 0, width 0) and (1, 0); the lower one ends as 1,
	 * then scanning the upper one sets the lower to -1-1 = -2, copies that up, takes the magnitude
	 * and spreads it, so both hold 2.
	 */
	private void makeConectionField(int height, int width) {
		// Painting the height-1 group with the negative value -(size+1) makes any width-1 cell of
		// that same group non-positive, so the test below cannot add the group to itself.
		if(height-1>=0 && field.getPuyoType(width,height) == field.getPuyoType(width,height-1)) {
			//上と繋がっているとき 上の塊を負の値で塗って、左が同じ塊か見分ける
			conectionNumberField[height-1][width] = -conectionNumberField[height-1][width] - 1;
			conectionNumberField[height][width]=conectionNumberField[height-1][width];
			isNextEqPuyo(height-1,width);
			
		}
		// Example: a value of 3 after the height-1 merge next to a left group of 2 gives -3 - 2 =
		// -5, which the next line turns into 5.
		if(width-1>=0 && field.getPuyoType(width,height) == field.getPuyoType(width-1,height) && conectionNumberField[height][width-1] > 0) {
			//左と繋がっているとき
			conectionNumberField[height][width] = -Math.abs(conectionNumberField[height][width]) - conectionNumberField[height][width-1];
		}
		conectionNumberField[height][width] = Math.abs(conectionNumberField[height][width]);
		isNextEqPuyo(height,width);
	}
	
	/**
	 * Copies this cell's value into each same-type, already scanned neighbour that holds a
	 * different value, then recurses from it; once every neighbour matches, the recursion stops.
	 */
	private boolean isNextEqPuyo(int height, int width) {
		if(height-1>=0 && field.getPuyoType(width,height) == field.getPuyoType(width,height-1) && conectionNumberField[height-1][width] != 0 && conectionNumberField[height][width] != conectionNumberField[height-1][width]) {
			conectionNumberField[height-1][width]=conectionNumberField[height][width];
			isNextEqPuyo(height-1,width);
		}
		if(height+1<field.getHeight() && field.getPuyoType(width,height) == field.getPuyoType(width,height+1) && conectionNumberField[height+1][width] != 0 && conectionNumberField[height][width] != conectionNumberField[height+1][width]) {
			conectionNumberField[height+1][width]=conectionNumberField[height][width];
			isNextEqPuyo(height+1,width);
		}
		if(width-1>=0 && field.getPuyoType(width,height) == field.getPuyoType(width-1,height) && conectionNumberField[height][width-1] != 0 && conectionNumberField[height][width] != conectionNumberField[height][width-1]) {
			conectionNumberField[height][width-1]=conectionNumberField[height][width];
			isNextEqPuyo(height,width-1);
		}
		if(width+1<field.getWidth() && field.getPuyoType(width,height) == field.getPuyoType(width+1,height) && conectionNumberField[height][width+1] != 0 && conectionNumberField[height][width] != conectionNumberField[height][width+1]) {
			conectionNumberField[height][width+1]=conectionNumberField[height][width];
			isNextEqPuyo(height,width+1);
		}
		return false;
	}
	
	
	/**
	 * Adds the points to each Action's existing score and returns the same map, changed in place;
	 * every Action in allLocationList needs an entry, because the stored Integer is unboxed. With
	 * next set, only direct connections are scored.
	 */
	public HashMap<Action,Integer> addJoinPoint(HashMap<Action,Integer> allPointMap, ArrayList<Action> allLocationList, boolean next) {
		for(Action action : allLocationList) {
			int joinPoint = allPointMap.get(action);
			int directConnectNum = numberToPoint(getConnectionNumber(action,DIRECT),DIRECT,next);
			joinPoint += directConnectNum;
			
			
			//nextのときは間接的なつながりを確認しない
			if(next) {
				allPointMap.put(action, joinPoint);
				continue;
			}
			
			int inDirectConnectNum = numberToPoint(getConnectionNumber(action,INDIRECT),INDIRECT,next);
			
			joinPoint += inDirectConnectNum;
			allPointMap.put(action, joinPoint);
		}
		return allPointMap;
	}
	
	
	/**
	 * Example: with alive false and DIRECT, a count of 2 gives 100 but a count of 3 gives -500;
	 * with next set, the first table is used whatever alive and direct are.
	 */
	private int numberToPoint(int joinNumber, int direct, boolean next) {
		if(next == true) {
			//次の点数の時
			switch (joinNumber) {
			case 0:
				//つながってるのがない
				return 0;
			case 1:
				//1つつなげる
				return 0;
			case 2:
				//2つつなげる
				return 0;
			case 3:
				return 50;
			case 4:
				return 50;
			case 5:
				return 50;
			default:
				return 10;
			}
		}
		
		
		if(alive == true) {
			//生きてる時
			if(direct == DIRECT) {
				switch(joinNumber) {
					case 0:
						//つながってるのがない
						return 0;
					case 1:
						//1つつなげる
						return 5;
					case 2:
						//2つつなげる
						return 20;
					case 3:
						return 50;
					case 4:
						return 70;
					case 5:
						return 80;
					default:
						return 100;
				}
			}else if(direct == INDIRECT) {
				switch(joinNumber) {
					case 0:
						//つながってるのがない
						return 0;
					case 1:
						//1つつなげる
						return 10;
					case 2:
						//2つつなげる
						return 10;
					case 3:
						return 30;
					case 4:
						return 30;
					case 5:
						return 30;
					default:
						return 30;
				}
			}
		}else {
			//死んでる時
			if(direct == DIRECT) {
				switch(joinNumber) {
					case 0:
						//つながってるのがない
						return 0;
					case 1:
						//1つつなげる
						return 50;
					case 2:
						//2つつなげる
						return 100;
					case 3:
						return -500;
					case 4:
						return -300;
					case 5:
						return -50;
					default:
						return -30;
				}
			}else if(direct == INDIRECT) {
				switch(joinNumber) {
					case 0:
						//つながってるのがない
						return 0;
					case 1:
						//1つつなげる
						return 5;
					case 2:
						//2つつなげる
						return 50;
					case 3:
						return 100;
					case 4:
						return 100;
					case 5:
						return 100;
					default:
						return 100;
				}
			}
		}
		
		
		
		// Reached only when next is false and direct is neither DIRECT nor INDIRECT.
		return joinNumber;
	}
	
	
	
	//どこになにが落ちるか検知してそこで何個つながるか
	private int getConnectionNumber(Action action, int direct) {
		// Sums, for both landing cells, the neighbouring group sizes from connectionNumber or
		// addIndirectJoin, plus 1 when the pair shares a type and touches.
		int connectionNumber = 0;
		
		//置くぷよ2つが同じ色だったら連結数+1
		PuyoType firstPuyoType = puyo.getPuyoType(Puyo.PuyoNumber.FIRST);
		PuyoType secondPuyoType = puyo.getPuyoType(Puyo.PuyoNumber.SECOND);
		boolean isOneType = false;
		if(firstPuyoType == secondPuyoType) {
			isOneType = true;
		}
		
		
		//このaction(置く場所と方向)で置いたときのぷよの座標
		int firstX = action.getColmNumber();
		// Both puyo start one row above what field.getTop gives for the Action's column; the
		// direction then moves one of them.
		int firstY = field.getTop(firstX)+1;
		
		int secondX = action.getColmNumber();
		int secondY = field.getTop(secondX)+1;
		
		
		// Stacked in one column, the pair always touches, so a same-type pair always gets the +1.
		if(action.getDirection() == Puyo.PuyoDirection.DOWN) {
			//1つ目のPuyoと2つ目のPuyoの座標を特定する
			firstY++;
			
			
			if(direct == DIRECT) {
				connectionNumber += connectionNumber(firstX,firstY,firstPuyoType);
				connectionNumber += connectionNumber(secondX,secondY,secondPuyoType);
			}else if(direct == INDIRECT) {
				connectionNumber += addIndirectJoin(firstX,firstY,firstPuyoType);
				connectionNumber += addIndirectJoin(secondX,secondY,secondPuyoType);
			}
			
			if(isOneType)connectionNumber++;
		}else if(action.getDirection() == Puyo.PuyoDirection.UP){
			//1つ目のPuyoと2つ目のPuyoの座標を特定する
			secondY++;
			
			if(direct == DIRECT) {
				connectionNumber += connectionNumber(firstX,firstY,firstPuyoType);
				connectionNumber += connectionNumber(secondX,secondY,secondPuyoType);
			}else if(direct == INDIRECT) {
				connectionNumber += addIndirectJoin(firstX,firstY,firstPuyoType);
				connectionNumber += addIndirectJoin(secondX,secondY,secondPuyoType);
			}
		
			if(isOneType)connectionNumber++;
		}else if(action.getDirection() == Puyo.PuyoDirection.LEFT){
			//1つ目のPuyoと2つ目のPuyoの座標を特定する
			secondX--;
			// A sideways pair lands in two columns independently, so the second row comes from its
			// own column.
			secondY = field.getTop(secondX)+1;
			
			
			if(direct == DIRECT) {
				connectionNumber += connectionNumber(firstX,firstY,firstPuyoType);
				connectionNumber += connectionNumber(secondX,secondY,secondPuyoType);
			}else if(direct == INDIRECT) {
				connectionNumber += addIndirectJoin(firstX,firstY,firstPuyoType);
				connectionNumber += addIndirectJoin(secondX,secondY,secondPuyoType);
			}
		
			// Example: landing rows 4 and 6 leave the pair apart, so no +1 is added.
			if(isOneType && firstY == secondY) {
				connectionNumber++;
			}
		}else if(action.getDirection() == Puyo.PuyoDirection.RIGHT){
			//1つ目のPuyoと2つ目のPuyoの座標を特定する
			secondX++;
			secondY = field.getTop(secondX)+1;

			if(direct == DIRECT) {
				connectionNumber += connectionNumber(firstX,firstY,firstPuyoType);
				connectionNumber += connectionNumber(secondX,secondY,secondPuyoType);
			}else if(direct == INDIRECT) {
				connectionNumber += addIndirectJoin(firstX,firstY,firstPuyoType);
				connectionNumber += addIndirectJoin(secondX,secondY,secondPuyoType);
			}
		
			if(isOneType && firstY == secondY) {
				connectionNumber++;
			}
		}
		
		
		return connectionNumber;
	}
	
	

	//その位置の左右と下にある同じ種類のぷよの連結数を合計する
	private int connectionNumber(int x, int y, PuyoType currentType) {
		// Adds the sizes of same-type groups at x-1, x+1 and y-1, once per side, so a group
		// touching two sides counts twice; the right edge is fixed at 6 columns.
		int point = 0;
		
		//左方向を調べる
		if(x-1>=0 && isConnection(x-1,y,currentType)) {
			point += conectionNumberField[y][x-1];
		}

		//右方向を調べる
		if(x+1<6 && isConnection(x+1,y,currentType)) {
			point += conectionNumberField[y][x+1];
		}

		//下方向を調べる
		if(y-1>=0 && isConnection(x,y-1,currentType)) {
			point += conectionNumberField[y-1][x];
		}
		
		return point;
	}
	
	//繋がっているかチェックする関数
	private boolean isConnection(int x,int y,PuyoType currentType) {
		if(currentType == field.getPuyoType(x, y)) {
			return true;
		}else {
			return false;
		}
	}
	
	
	//間接的なつながり
	public int addIndirectJoin(int x, int y, PuyoType currentType) {
		PuyoType downType1 = field.getPuyoType(x, y-1);
		PuyoType downType2 = field.getPuyoType(x, y-2);
		PuyoType downType3 = y-3 >= 0 ? field.getPuyoType(x, y-3) : null;
		
		int point = 0;
		
		if(y-1 >= 0 && downType1 != currentType && conectionNumberField[y-1][x] > 1) {
			//y-1にあるぷよの連結数が2つ以上
			if(y-2 >= 0 && downType1 == downType2) {
				//y-2のぷよとy-1のぷよが同じ種類のとき
				//y-3を見て考える
				if(y-3>=0 && downType1 == downType3) {
					point = connectionNumber(x,y-3,currentType);
				}else {
					// Example: matching cells at y-1 and y-2 over a different type at y-3 lead to
					// counting around y-2.
					point = connectionNumber(x,y-2,currentType);
				}
			}else {
				//y-2のぷよとy-1のぷよが違うのでy-1のつながりを調べる
				point = connectionNumber(x,y-1,currentType);
			}
		}
		return point;
	}

}
