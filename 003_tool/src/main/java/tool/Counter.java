/*
 * Scores how well each puyo on a field is connected to same-colored puyos and returns a 12-row by
 * 6-column grid indexed [y][x]. Each getConnectedPuyo method makes two passes. The first pass sets
 * the shared isOnField flags for a cell and computes a per-cell value, either a plain neighbor
 * count or the weighted getCoScore, and lowers small values for puyos boxed in on every side. The
 * second pass replaces each value with the largest among the cell and its same-colored orthogonal
 * neighbors. The grid is cached in connectField, and getCoScore and maxNeghbor must run only after
 * the flags are set for the same cell.
 */
package tool;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/**
 * 次のフィールドにおける各ぷよに対する繋がり数を調べるクラス
 * 
 * */
public class Counter {
	/**
	 * Built with new Field(field) in the constructor rather than holding the caller's reference.
	 */
	Field field; 
	/**
	 * Cached result, null until the first call to either getConnectedPuyo method; both methods
	 * fill and return this same array.
	 */
	int[][]connectField;
	private final int width = 6;
	private final int deadHeight = 12;
	
	/**
	 * Bounds flags for the neighbors of the cell currently being processed; the loops overwrite
	 * them for each cell, and getCoScore and maxNeghbor read them instead of checking bounds
	 * themselves.
	 */
	boolean isOnFieldxm1y;
	boolean isOnFieldxm1yp1;
	boolean isOnFieldxm1ym1;
	boolean isOnFieldxym1	;
	boolean isOnFieldxyp2	;
	boolean isOnFieldxyp1	;
	boolean isOnFieldxp1y	;
	boolean isOnFieldxp1yp1;
	boolean isOnFieldxp1ym1;

	
	public Counter(Field field)
	{
		this.field = new Field(field);
	}
	public int[][] getConnectedPuyoNum(){
		
		if(connectField == null)
		{
			// Empty cells are skipped and keep 0, both here and in the result.
			int[][] neighborField = new int[deadHeight][width];
			
			
			//num of neighbor
			for(int x=0; x < width ; x++)
			{
				for(int y=0; y< deadHeight; y++)
				{
					if(field.getPuyoType(x,y) == null)
					{
						continue;
					}
					isOnFieldxm1y   	= field.isOnField(x-1, y  );
					isOnFieldxm1yp1 	= field.isOnField(x-1, y+1);
					isOnFieldxym1			= field.isOnField(x  , y-1);
					isOnFieldxyp1			= field.isOnField(x  , y+1);
					isOnFieldxp1y		= field.isOnField(x+1, y  );
					isOnFieldxp1yp1	= field.isOnField(x+1, y+1);
					isOnFieldxyp2			= field.isOnField(x  , y+2);
					isOnFieldxm1ym1	= field.isOnField(x-1, y-1);
					isOnFieldxp1ym1	= field.isOnField(x+1, y-1);
					neighborField[y][x] = getNeighborPuyoNum(x,y);
					
					// A puyo with no empty orthogonal neighbor and a count below 3 loses one, so
					// an enclosed lone puyo goes from 1 to 0 and an enclosed pair from 2 to 1.
					if(isDead(x, y))
					{
						if(neighborField[y][x] < 3)
						{
							neighborField[y][x]--;
						}
					}
				}
			}
			connectField = new int[deadHeight][width];
			//maxconnect
			for(int x=0; x < width ; x++)
			{
				for(int y=0; y< deadHeight; y++)
				{
					if(field.getPuyoType(x,y) == null)
					{
						continue;
					}
					// Only the four orthogonal flags are refreshed here because maxNeghbor reads
					// no others.
					isOnFieldxm1y   	= field.isOnField(x-1, y  );

					isOnFieldxym1			= field.isOnField(x  , y-1);
					isOnFieldxyp1			= field.isOnField(x  , y+1);
					isOnFieldxp1y		= field.isOnField(x+1, y  );			
					connectField[y][x] = maxNeghbor(x,y,neighborField);
					
				}
			}
		}
		return connectField;
	}

	public int[][] getConnectedPuyoNum2(){
		
		// Shares the connectField cache with getConnectedPuyoNum, so whichever method runs first
		// decides what both return.
		if(connectField == null)
		{
			int[][] neighborField = new int[deadHeight][width];
			
			
			//num of neighbor
			for(int x=0; x < width ; x++)
			{
				for(int y=0; y< deadHeight; y++)
				{
					if(field.getPuyoType(x,y) == null)
					{
						continue;
					}
					isOnFieldxm1y   	= field.isOnField(x-1, y  );
					isOnFieldxm1yp1 	= field.isOnField(x-1, y+1);
					isOnFieldxym1			= field.isOnField(x  , y-1);
					isOnFieldxyp1			= field.isOnField(x  , y+1);
					isOnFieldxp1y		= field.isOnField(x+1, y  );
					isOnFieldxp1yp1	= field.isOnField(x+1, y+1);
					isOnFieldxyp2			= field.isOnField(x  , y+2);
					isOnFieldxm1ym1	= field.isOnField(x-1, y-1);
					isOnFieldxp1ym1	= field.isOnField(x+1, y-1);
					// With getCoScore's added 2, a value below 3 arises for an enclosed puyo with
					// no same-colored neighbor or diagonal bonus (2 becomes 1) or for garbage (1,
					// but isDead is false for garbage, so it stays 1).
					neighborField[y][x] = getCoScore(x,y);
					
					if(isDead(x, y))
					{
						if(neighborField[y][x] < 3)
						{
							neighborField[y][x]--;
						}
					}
				}
			}
			connectField = new int[deadHeight][width];
			//maxconnect
			for(int x=0; x < width ; x++)
			{
				for(int y=0; y< deadHeight; y++)
				{
					if(field.getPuyoType(x,y) == null)
					{
						continue;
					}
					isOnFieldxm1y   	= field.isOnField(x-1, y  );

					isOnFieldxym1			= field.isOnField(x  , y-1);
					isOnFieldxyp1			= field.isOnField(x  , y+1);
					isOnFieldxp1y		= field.isOnField(x+1, y  );			
					connectField[y][x] = maxNeghbor(x,y,neighborField);
					
				}
			}
		}
		return connectField;
	}

	
	
	public int getCoScore(int x, int y){
		PuyoType type = field.getPuyoType(x, y);
		// Adds 2 to the raw score, so garbage ends at 1 and an isolated colored puyo at 2.
		return getCoScore(x,y,type)+2; // 基本点2を加えて返す
	}
	
	/**
	 * Relies on the isOnField flags already set for (x, y); called directly from outside, it reads
	 * whatever flags the last processed cell left behind.
	 */
	public int getCoScore(int x, int y, PuyoType type){
		int score = 0;
		
		if(type ==PuyoType.OJAMA_PUYO)
		{
			return -1;
		}
		
		int base = 3; //くっつくたびに加算する数 　2以上

		/////////////////////////////////////////////
		// 上下左右に同じ色のぷよがあれば加点
		int neighbor;
		// 左右の確認
		if(isOnFieldxp1y){//x+1
			if(field.getPuyoType(x + 1, y) == type){
				// Each same-colored orthogonal neighbor adds 3, so two of them give 6, or 8 after
				// getCoScore(x, y) adds 2.
				score += base;
			}
		}
		if(isOnFieldxm1y){//x-1
			if(field.getPuyoType(x - 1, y) == type){
				score += base;
			}			
		}

		// 上下の確認
			if(isOnFieldxyp1){
				if (field.getPuyoType(x, y + 1) == type) {
					score += base;
				}
			}
			if(isOnFieldxym1){
				if (field.getPuyoType(x, y - 1) == type) {
					score +=base;
				}
			}
		
		
		/////////////////////////////////////////////
		
		
		
	//////////////////////////////////////////////////////////////
		// 斜めと2つ上に同じ色のぷよがあれば、間の位置の繋がり数で加点
			if(isOnFieldxm1yp1){//x-1,y+1
				if(field.getPuyoType(x-1, y+1) == type)
				{
					// The bonus is the count of the cell lying between this puyo and the diagonal
					// match, counted with that cell's own type; a count of 1 means it has no
					// matching neighbor and adds nothing.
					neighbor = getNeighborPuyoNum(x-1, y);
					score += neighbor == 1? 0 : neighbor;
				}
			}
			
			if(isOnFieldxp1yp1){//x+1,y+1
				if(field.getPuyoType(x+1, y+1) == type)
				{
					neighbor = getNeighborPuyoNum(x+1, y);
					score += neighbor == 1? 0 : neighbor;
				}
			}
			
			if(isOnFieldxm1ym1){//x-1,y-1
				if(field.getPuyoType(x-1, y-1) == type)
				{
					neighbor = getNeighborPuyoNum(x, y-1);
					score += neighbor == 1? 0 : neighbor;
				}
			}

			if( isOnFieldxp1ym1){//x+1,y-1
				if(field.getPuyoType(x+1, y-1) == type)
				{
					// Both y-1 diagonals measure the cell at (x, y-1), whereas the y+1 diagonals
					// measure the cell beside the puyo at (x-1, y) or (x+1, y).
					neighbor = getNeighborPuyoNum(x, y-1);
					score += neighbor == 1? 0 : neighbor;
				}
			}
			
			
			if( isOnFieldxyp2){// x,y+2
				if(field.getPuyoType(x, y+2) == type)
				{
					// The match two cells away is judged through the cell between them at (x,
					// y+1).
					neighbor = getNeighborPuyoNum(x, y+1);
					score += neighbor == 1? 0 : neighbor;
				}
			}

		return score;
	}

	/**
	 * Keeps the largest first-pass value among the cell and its same-colored orthogonal neighbors,
	 * so each end of an L-shaped triple, with its own count of 2, takes the corner's 3.
	 */
	int maxNeghbor(int x, int y, int[][] neighborField){
		int max = neighborField[y][x];
		
		if(isOnFieldxp1y){
			if(field.getPuyoType(x+1, y) == field.getPuyoType(x, y)){
				if(neighborField[y][x+1] > max) max = neighborField[y][x+1];
			}
		}
		
		if(isOnFieldxm1y){
			if(field.getPuyoType(x-1, y) == field.getPuyoType(x, y)){
				if(neighborField[y][x-1] > max) max = neighborField[y][x-1];
			}
		}
		
		if(isOnFieldxyp1){
			if(field.getPuyoType(x, y+1) == field.getPuyoType(x, y)){
				if(neighborField[y+1][x] > max) max = neighborField[y+1][x];
			}
		}
		
		if(isOnFieldxym1){
			if(field.getPuyoType(x, y-1) == field.getPuyoType(x, y)){
				if(neighborField[y-1][x] > max) max =neighborField[y-1][x];
			}
		}
		
		
		
		return max;
	}

	/**
	 * xyのぷよに対して隣接する同じ色のぷよの総和を返す
	 * 
	 * @param x
	 * @param y
	 * @return 隣接する同じ色のぷよの総和
	 */
	public int getNeighborPuyoNum(int x, int y) {
		PuyoType type = field.getPuyoType(x, y);
		// Counts the puyo itself, so a lone colored puyo gives 1; garbage always gives 2, since
		// the inner overload returns 1 for it.
		return getNeighborPuyoNum(x, y, type)+1; // 自身の分を加える
	}
	
	public int getNeighborPuyoNum(int x, int y, PuyoType type){
		int neighborPuyoNum = 0;
	
		if(type == PuyoType.OJAMA_PUYO){ 
			return 1;		//お邪魔ぷよは自身のみ
		}
		
		// x y が field 内のときのみ隣を確認
		if (field.isOnField(x + 1, y) && field.getPuyoType(x + 1, y) == type) {
			++neighborPuyoNum;
		}
		if (field.isOnField(x - 1, y) && field.getPuyoType(x - 1, y) == type) {
			++neighborPuyoNum;
		}

		if (field.isOnField(x, y + 1) && field.getPuyoType(x, y + 1) == type) {
			++neighborPuyoNum;
		}
		
		if (field.isOnField(x, y - 1) && field.getPuyoType(x, y - 1) == type) {
			++neighborPuyoNum;
		}
		return neighborPuyoNum;
	}
	/**
	 * xyのぷよが死にぷよ(上下左右に空きがない)か調べる
	 * 
	 * @param x
	 * @param y
	 * @return true isDead
	 */
	public boolean isDead(int x, int y) // おじゃまぷよは死にぷよとして扱わない
	{
		if(field.getPuyoType(x, y) == PuyoType.OJAMA_PUYO)
		{
			return false;
		}
		
		// Any on-field orthogonal empty cell means the puyo is not dead; a side past the field
		// edge counts as blocked, so a corner puyo needs only its two on-field neighbors filled.
		if (field.isOnField(x + 1, y) && field.getPuyoType(x + 1, y) == null) {
			return false;
		}
		if (field.isOnField(x - 1, y) && field.getPuyoType(x - 1, y) == null) {
			return false;
		}

		if (field.isOnField(x, y + 1) && field.getPuyoType(x, y + 1) == null) {
			return false;
		}
		
		
		if (field.isOnField(x, y - 1) && field.getPuyoType(x, y - 1) == null) {
			return false;
		}

		return true;
	}

}
