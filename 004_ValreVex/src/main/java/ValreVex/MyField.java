/*
 * Simulates chains on a private copy of a 6-column, 14-row field, so clears can be tried without
 * changing the game's Field. The copy is indexed [x][y], while conectionNumberField is
 * [height][width] and holds group sizes built the same way as in JoinPoint. checkConectionNumber
 * removes each group of four or more with deletePuyo, which erases it with roop, drops cells with
 * down and rebuilds the sizes, and it repeats until nothing clears.
 */
package ValreVex;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class MyField {
	/**
	 * Fixed at 6 by 14; the constructor copies exactly that many cells from the field.
	 */
	PuyoType myField[][] = new PuyoType[6][14];
	public int conectionNumberField[][];
	
	public MyField(Field field) {
		for(int width = 0; width < 6; width++) {
			for(int height = 0; height < 14; height++) {
				myField[width][height] = field.getPuyoType(width, height);
			}
		}
		
		getConectionNumber();
	}
	
	//繋がっているぷよがいくつあるか探す
	public void getConectionNumber() {
		// Rebuilt from scratch each call, so it is valid after any change to myField.
		conectionNumberField = new int[14][6];
		for(int height = 0; height < 14; height++) {
			for(int width = 0; width < 6; width++) {
				conectionNumberField[height][width] = 0;
			}	
		}
		
		for(int height = 0; height < 14; height++) {
			for(int width = 0; width<6; width++) {
				if(myField[width][height] == null) {
					continue;
				}
				
				//その位置の連結数を上と左を見て＋1する
				conectionNumberField[height][width]++;
				
				makeConectionField(height,width);
			}
		}
	}

	private void makeConectionField(int height, int width) {
		if(height-1>=0 && myField[width][height] == myField[width][height-1]) {
			//上と繋がっているとき 上の塊を負の値で塗って、左が同じ塊か見分ける
			conectionNumberField[height-1][width] = -conectionNumberField[height-1][width] - 1;
			conectionNumberField[height][width]=conectionNumberField[height-1][width];
			isNextEqPuyo(height-1,width);
			
		}
		if(width-1>=0 && myField[width][height] == myField[width-1][height] && conectionNumberField[height][width-1] > 0) {
			//左と繋がっているとき
			conectionNumberField[height][width] = -Math.abs(conectionNumberField[height][width]) - conectionNumberField[height][width-1];
		}
		conectionNumberField[height][width] = Math.abs(conectionNumberField[height][width]);
		isNextEqPuyo(height,width);
	}
	
	//繋がってるぷよを引数にしたらそのぷよに繋がってるぷよ上書きする
	private boolean isNextEqPuyo(int height, int width) {
		if(height-1>=0 && myField[width][height] == myField[width][height-1] && conectionNumberField[height-1][width] != 0 && conectionNumberField[height][width] != conectionNumberField[height-1][width]) {
			conectionNumberField[height-1][width]=conectionNumberField[height][width];
			isNextEqPuyo(height-1,width);
		}
		if(height+1<14 && myField[width][height] == myField[width][height+1] && conectionNumberField[height+1][width] != 0 && conectionNumberField[height][width] != conectionNumberField[height+1][width]) {
			conectionNumberField[height+1][width]=conectionNumberField[height][width];
			isNextEqPuyo(height+1,width);
		}
		if(width-1>=0 && myField[width][height] == myField[width-1][height] && conectionNumberField[height][width-1] != 0 && conectionNumberField[height][width] != conectionNumberField[height][width-1]) {
			conectionNumberField[height][width-1]=conectionNumberField[height][width];
			isNextEqPuyo(height,width-1);
		}
		if(width+1<6 && myField[width][height] == myField[width+1][height] && conectionNumberField[height][width+1] != 0 && conectionNumberField[height][width] != conectionNumberField[height][width+1]) {
			conectionNumberField[height][width+1]=conectionNumberField[height][width];
			isNextEqPuyo(height,width+1);
		}
		return false;
	}
	
	
	//ぷよを消したときのMyFieldの更新と返り値のカウント
	public int deletePuyo(int x, int y) {
		// Returns how many cells of the same-type group were cleared, counting (x, y) itself,
		// after letting the rest fall and recomputing sizes.
		int deleteCount = 0;
		
		PuyoType targetType = myField[x][y];
		myField[x][y] = null;
		deleteCount++;
		deleteCount = roop(x,y,targetType,deleteCount);

		down();
		
		//最後に繋がりの数の再確認
		getConectionNumber();
		
		return deleteCount;
	}
	

	//コンボ数の調査 消えるぷよがあったら消して、繋がりの再調査をする
	public int checkConectionNumber(int deleteCount) {
		// Each cleared group adds twice its size; example: a group of 4 adds 8, and if the fall
		// forms a group of 5, the recursive pass adds 10, for 18 more.
		boolean check = false;
		for(int height = 0; height<14; height++) {
			for(int width = 0; width<6; width++) {
				// deletePuyo rebuilds the sizes during this scan, and the null check skips cells
				// it has already emptied.
				if(conectionNumberField[height][width] >= 4 && myField[width][height] != null) {
					deleteCount += deletePuyo(width,height)*2;
					check = true;
				}
			}
		}
		if(check == true) {
			//下に下ろす
			down();
			
			//繋がりの再調査
			getConectionNumber();
		
			//再帰処理
			deleteCount = checkConectionNumber(deleteCount);
		}
		return deleteCount;
	}
	

	//同じ種類で繋がっているぷよを再帰的に消す
	public int roop(int x, int y, PuyoType targetType, int deleteCount) {
		// Each matching neighbour is set to null before recursing, so no cell is visited twice and
		// the recursion ends; the count is threaded through and returned.
		if(x+1<6 && myField[x+1][y] == targetType) {
			myField[x+1][y] = null;
			deleteCount ++;
			
			deleteCount = roop(x+1,y,targetType,deleteCount);
		}
		
		if(x-1>=0 && myField[x-1][y] == targetType) {
			myField[x-1][y] = null;
			deleteCount ++;
			
			deleteCount = roop(x-1,y,targetType,deleteCount);
		}
		
		if(y+1<14 && myField[x][y+1] == targetType) {
			myField[x][y+1] = null;
			deleteCount ++;
			
			deleteCount = roop(x,y+1,targetType,deleteCount);
		}
		
		if(y-1>=0 && myField[x][y-1] == targetType) {
			myField[x][y-1] = null;
			deleteCount ++;
			
			deleteCount = roop(x,y-1,targetType,deleteCount);
		}
		return deleteCount;
	}
	
	
	//下に下ろす処理のまとめ
	public void down() {
		// Each occupied cell, taken from low to high, slides toward index 0 while the cell beneath
		// is empty; example: a column reading A, empty, B becomes A, B, empty.
		for(int width = 0; width < 6; width++) {
			for(int height = 1; height < 14; height++) {
				if(myField[width][height]!=null) {
					//下がnullの間、下をnullにして上をコピー
					for(int h = height; h-1>=0 && myField[width][h-1] == null; h--) {
						myField[width][h-1] = myField[width][h];
						myField[width][h] = null;
					}
				}
			}
		}
	}
}
