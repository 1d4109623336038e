/*
 * Scores how well each puyo on a 6-wide, 12-row grid connects to puyos of the same type, and
 * returns per-cell grids indexed [y][x]. Two cached grids are built in two passes. In the first
 * pass each occupied cell gets a local score, either a same-type neighbour count or a weighted
 * score that adds diagonal and two-away cells, and enclosed cells lose a point. In the second pass
 * each cell takes the largest score among itself and its same-type orthogonal neighbours. The
 * isOnField flags are shared scratch state: each pass sets them for the current cell before
 * calling getCoScore or maxNeghbor, which read them instead of checking bounds. A separate,
 * uncached scorer works on a Field passed in rather than the held one.
 */
package tool;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class Counter {
	/**
	 * Built in the constructor; every method except getTomokiNeighborPuyoNum and TomokiConnect
	 * reads this Field.
	 */
	Field field;
	/**
	 * Cached results of getConnectedPuyoNum and getConnectedPuyoNum2, null until the first call;
	 * after that the same array is returned without recomputation.
	 */
	int[][] connectField;
	int[][] connectField2;
	
	/**
	 * Every grid here is sized [deadHeight][width] and indexed [y][x], so cells outside x 0..5 and
	 * y 0..11 are never scored.
	 */
	private final int width = 6;
	private final int deadHeight = 12;

	/**
	 * Flags for whether each offset from the current (x,y) is on the field, e.g. xm1yp1 is
	 * (x-1,y+1). They hold only the values set for the most recent cell, so getCoScore and
	 * maxNeghbor give correct results for (x,y) only right after these are set for that cell.
	 */
	boolean isOnFieldxm1y;
	boolean isOnFieldxm1yp1;
	boolean isOnFieldxm1ym1;
	boolean isOnFieldxym1;// (x,y-1)
	boolean isOnFieldxyp2;
	boolean isOnFieldxyp1;
	boolean isOnFieldxp1y;
	boolean isOnFieldxp1yp1;
	boolean isOnFieldxp1ym1;

	public Counter(Field nextField) {
		field = new Field(nextField);
	}

	public int[][] getConnectedPuyoNum() {
		if (connectField == null) {
			int[][] neighborField = new int[deadHeight][width];
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < deadHeight; y++) {
					if (field.getPuyoType(x, y) != null) {
						isOnFieldxm1y = field.isOnField(x - 1, y);
						isOnFieldxm1yp1 = field.isOnField(x - 1, y + 1);
						isOnFieldxym1 = field.isOnField(x, y - 1);
						isOnFieldxyp1 = field.isOnField(x, y + 1);
						isOnFieldxp1y = field.isOnField(x + 1, y);
						isOnFieldxp1yp1 = field.isOnField(x + 1, y + 1);
						isOnFieldxyp2 = field.isOnField(x, y + 2);
						isOnFieldxm1ym1 = field.isOnField(x - 1, y - 1);
						isOnFieldxp1ym1 = field.isOnField(x + 1, y - 1);

						// Same-type orthogonal neighbour count plus one, so a lone puyo scores 1
						// and ojama scores 2.
						neighborField[y][x] = getNeighborPuyoNum(x, y);

						// A cell with no empty on-field orthogonal neighbour and a score below 3
						// loses a point, e.g. an enclosed lone puyo drops from 1 to 0; ojama is
						// never reduced because isDead returns false for it.
						if (isDead(x, y)&&neighborField[y][x]<3){
							neighborField[y][x]--;
						}
					}
				}
			}

			// The second pass needs all of neighborField filled, since each cell compares with
			// neighbours the first pass may have visited after it.
			connectField = new int[deadHeight][width];

			for (int x = 0; x < width; x++) {
				for (int y = 0; y < deadHeight; y++) {
					if (field.getPuyoType(x, y) != null) {
						// Only the four orthogonal flags are reset because maxNeghbor reads no
						// others.
						isOnFieldxm1y = field.isOnField(x - 1, y);
						isOnFieldxym1 = field.isOnField(x, y - 1);
						isOnFieldxyp1 = field.isOnField(x, y + 1);
						isOnFieldxp1y = field.isOnField(x + 1, y);

						connectField[y][x] = maxNeghbor(x, y, neighborField);
					}
				}
			}
		}
		return connectField;
	}

	

	/**
	 * Same two passes as getConnectedPuyoNum, but the first pass uses getCoScore and the result is
	 * cached separately.
	 */
	public int[][] getConnectedPuyoNum2() {
		if (connectField2 == null) {
			int[][] neighborField = new int[deadHeight][width];
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < deadHeight; y++) {
					if (field.getPuyoType(x, y) != null) {
						isOnFieldxm1y = field.isOnField(x - 1, y);
						isOnFieldxm1yp1 = field.isOnField(x - 1, y + 1);
						isOnFieldxym1 = field.isOnField(x, y - 1);
						isOnFieldxyp1 = field.isOnField(x, y + 1);
						isOnFieldxp1y = field.isOnField(x + 1, y);
						isOnFieldxp1yp1 = field.isOnField(x + 1, y + 1);
						isOnFieldxyp2 = field.isOnField(x, y + 2);
						isOnFieldxm1ym1 = field.isOnField(x - 1, y - 1);
						isOnFieldxp1ym1 = field.isOnField(x + 1, y - 1);

						 // An enclosed lone puyo gets 0 + 2 = 2, reduced to 1 below; ojama gets -1
						 // + 2 = 1.
						 neighborField[y][x] = getCoScore(x,y);

						if (isDead(x, y)&&neighborField[y][x]<3){
							neighborField[y][x]--;
						}
					}
				}
			}

			connectField2 = new int[deadHeight][width];

			for (int x = 0; x < width; x++) {
				for (int y = 0; y < deadHeight; y++) {
					if (field.getPuyoType(x, y) != null) {
						isOnFieldxm1y = field.isOnField(x - 1, y);
						isOnFieldxym1 = field.isOnField(x, y - 1);
						isOnFieldxyp1 = field.isOnField(x, y + 1);
						isOnFieldxp1y = field.isOnField(x + 1, y);

						connectField2[y][x] = maxNeghbor(x, y, neighborField);
					}
				}
			}
		}
		return connectField2;
	}
	
	public int getCoScore(int x,int y){
		PuyoType puyoType = field.getPuyoType(x, y);
		return getCoScore(x, y, puyoType) + 2;
	}
	
	/**
	 * Each same-type orthogonal neighbour adds 3. Example: a cell with a same-type cell at (x+1,y)
	 * and another at (x+1,y+1), nothing else matching, gets 3 for the right neighbour plus 3 for
	 * the diagonal, since (x+1,y) itself has two same-type neighbours and scores 2 + 1 = 3, giving
	 * 6, then 8 from the public overload.
	 */
	public int getCoScore(int x,int y,PuyoType puyoType){
		if(puyoType==PuyoType.OJAMA_PUYO){
			return -1;
		}
		int k;
		int count = 0;
		if (isOnFieldxp1y && field.getPuyoType(x + 1, y) == puyoType){
			count += 3;
		}
		if (isOnFieldxm1y && field.getPuyoType(x - 1, y) == puyoType){
			count += 3;
		}
		if (isOnFieldxyp1 && field.getPuyoType(x, y + 1) == puyoType){
			count += 3;
		}
		if (isOnFieldxym1 && field.getPuyoType(x, y - 1) == puyoType){
			count += 3;
		}
		// A same-type diagonal or two-away cell adds the getNeighborPuyoNum score of the cell
		// between them, with a score of 1 counted as 0; both upper diagonals use (x,y-1) as that
		// between cell.
		if (isOnFieldxm1yp1 && field.getPuyoType(x - 1, y + 1) == puyoType){
			if((k = getNeighborPuyoNum(x - 1, y))==1){
				k = 0;
			}
			count += k;
		}
		if (isOnFieldxp1yp1 && field.getPuyoType(x + 1, y + 1) == puyoType){
			if((k = getNeighborPuyoNum(x + 1, y))==1){
				k = 0;
			}
			count += k;
		}
		if (isOnFieldxm1ym1 && field.getPuyoType(x - 1, y - 1) == puyoType){
			if ((k = getNeighborPuyoNum(x, y - 1))==1){
				k = 0;
			}
			count += k;
		}
		if (isOnFieldxp1ym1 && field.getPuyoType(x + 1, y - 1) == puyoType){
			if((k = getNeighborPuyoNum(x, y - 1))==1){
				k = 0;
			}
			count += k;
		}
		if (isOnFieldxyp2 && field.getPuyoType(x, y + 2) == puyoType){
			if((k = getNeighborPuyoNum(x, y + 1))==1){
				k = 0;
			}
			count += k;
		}
		return count;
	}

	/**
	 * Takes the largest of the cell's own score and those of same-type orthogonal neighbours;
	 * values spread only one step per call, not across a whole group.
	 */
	int maxNeghbor(int x, int y, int[][] neighborField) {
		int max = neighborField[y][x];

		if (isOnFieldxp1y && field.getPuyoType(x + 1, y) == field.getPuyoType(x, y)
				&& neighborField[y][x + 1] > max) {
			max = neighborField[y][x + 1];
		}
		if (isOnFieldxm1y && field.getPuyoType(x - 1, y) == field.getPuyoType(x, y)
				&& neighborField[y][x - 1] > max) {
			max = neighborField[y][x - 1];
		}
		// The y + 1 < deadHeight check keeps the row index inside neighborField, which has only
		// deadHeight rows.
		if (isOnFieldxyp1 && y + 1 < deadHeight && field.getPuyoType(x, y + 1) == field.getPuyoType(x, y)
				&& neighborField[y + 1][x] > max) {
			max = neighborField[y + 1][x];
		}
		if (isOnFieldxym1 && field.getPuyoType(x, y - 1) == field.getPuyoType(x, y)
				&& neighborField[y - 1][x] > max) {
			max = neighborField[y - 1][x];
		}
		return max;
	}

	public int getNeighborPuyoNum(int x, int y) {
		PuyoType puyoType = field.getPuyoType(x, y);
		return getNeighborPuyoNum(x, y, puyoType) + 1;
	}

	/**
	 * Ojama returns 1 at once, so the public overload gives it 2.
	 */
	public int getNeighborPuyoNum(int x, int y, PuyoType puyoType) {
		int count = 0;
		if(puyoType==PuyoType.OJAMA_PUYO){
			return 1;
		}
			if (field.isOnField(x + 1, y) && field.getPuyoType(x + 1, y) == puyoType) {
				count++;
			}
			if (field.isOnField(x - 1, y) && field.getPuyoType(x - 1, y) == puyoType) {
				count++;
			}
			if (field.isOnField(x, y + 1) && field.getPuyoType(x, y + 1) == puyoType) {
				count++;
			}
			if (field.isOnField(x, y - 1) && field.getPuyoType(x, y - 1) == puyoType) {
				count++;
			}
		
		return count;
	}

	/**
	 * An ojama, or a cell with any empty on-field orthogonal neighbour, is not dead; a cell whose
	 * on-field neighbours are all occupied, even at a corner, is.
	 */
	public boolean isDead(int x, int y){
		if(field.getPuyoType(x, y)==PuyoType.OJAMA_PUYO){
			return false;
		}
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
	
	/**
	 * Counts same-type cells reachable from (x,y) through a matching orthogonal neighbour: that
	 * neighbour, its two side cells, the cell two steps out with its side cells, and the cell
	 * three steps out. Empty cells score 0.
	 */
	public int getTomokiNeighborPuyoNum(int x, int y,Field nextField) {
		int count = 0;
		// Corner flags make a diagonal cell reached from both a horizontal and a vertical match
		// count once; e.g. same-type cells left, above and at (x-1,y-1) give 1 + 1 from the left
		// branch and only 1 more from the upward branch, 3 in all.
		int tl=0, tr=0,bl=0,br=0;
		if(nextField.getPuyoType(x, y)==null) return 0;
		if (x > 0 && nextField.getPuyoType(x - 1, y) == nextField.getPuyoType(x, y)) {
			// Prints both types to standard output on every left match.
			System.out.println(nextField.getPuyoType(x - 1, y)+" "+nextField.getPuyoType(x, y));
			count++;
			if(y>0&&tl==0&&nextField.getPuyoType(x-1, y-1)==nextField.getPuyoType(x,y)){
				count++;
				tl++;
			}
			if(bl==0&&nextField.getPuyoType(x-1, y+1)==nextField.getPuyoType(x,y)){
				count++;
				bl++;
			}
			// The cells two and three steps out and their side cells are not guarded by the corner
			// flags.
			if(x>1&&nextField.getPuyoType(x-2, y)==nextField.getPuyoType(x,y)){
				count++;
				if(y>0&&nextField.getPuyoType(x-2, y-1)==nextField.getPuyoType(x,y)){
					count++;
				}
				if(nextField.getPuyoType(x-2, y+1)==nextField.getPuyoType(x,y)){
					count++;
				}
				if(x>2&&nextField.getPuyoType(x-3, y)==nextField.getPuyoType(x,y)){
					count++;
				}
			}
		}
		if (x < nextField.getWidth() && nextField.getPuyoType(x + 1, y) == nextField.getPuyoType(x, y)) {
			count++;
			if(y>0&&tr==0&&nextField.getPuyoType(x+1, y-1)==nextField.getPuyoType(x,y)){
				count++;
				tr++;
			}
			if(br==0&&nextField.getPuyoType(x+1, y+1)==nextField.getPuyoType(x,y)){
				count++;
				br++;
			}
			if(x<nextField.getWidth()-1&&nextField.getPuyoType(x+2, y)==nextField.getPuyoType(x,y)){
				count++;
				if(y>0&&nextField.getPuyoType(x+2, y-1)==nextField.getPuyoType(x,y)){
					count++;
				}
				if(nextField.getPuyoType(x+2, y+1)==nextField.getPuyoType(x,y)){
					count++;
				}
				if(x<nextField.getWidth()-2&&nextField.getPuyoType(x+3, y)==nextField.getPuyoType(x,y)){
					count++;
				}
			}
		}
		// The side cells here share bl and br with the horizontal branches, so a diagonal already
		// counted from the left or right match is skipped.
		if (nextField.getPuyoType(x, y + 1) == nextField.getPuyoType(x, y)) {
			count++;
			if(x>0&&bl==0&&nextField.getPuyoType(x-1, y+1)==nextField.getPuyoType(x,y)){
				count++;
				bl++;
			}
			if(x<nextField.getWidth()&&br==0&&nextField.getPuyoType(x+1, y+1)==nextField.getPuyoType(x,y)){
				count++;
				br++;
			}
			if(y<nextField.getHeight()-1&&nextField.getPuyoType(x, y+2)==nextField.getPuyoType(x,y)){
				count++;
				if(x>0&&nextField.getPuyoType(x-1, y+2)==nextField.getPuyoType(x,y)){
					count++;
				}
				if(x<nextField.getWidth()&&nextField.getPuyoType(x+1, y+2)==nextField.getPuyoType(x,y)){
					count++;
				}
				if(y<nextField.getHeight()-2&&nextField.getPuyoType(x, y+3)==nextField.getPuyoType(x,y)){
					count++;
				}
			}
		}
		if (y > 0 && nextField.getPuyoType(x, y - 1) == nextField.getPuyoType(x, y)) {
			count++;
			if(x>0&& tl==0&&nextField.getPuyoType(x-1, y-1)==nextField.getPuyoType(x,y)){
				count++;
				tl++;
			}
			if(x< nextField.getWidth()&&tr==0&&nextField.getPuyoType(x+1, y-1)==nextField.getPuyoType(x,y)){
				count++;
				tr++;
			}
			if(y>1&&nextField.getPuyoType(x, y-2)==nextField.getPuyoType(x,y)){
				count++;
				if(x>0&&nextField.getPuyoType(x-1, y-2)==nextField.getPuyoType(x,y)){
					count++;
				}
				if(x<nextField.getWidth()&&nextField.getPuyoType(x+1, y-2)==nextField.getPuyoType(x,y)){
					count++;
				}
				if(y>2&&nextField.getPuyoType(x, y-3)==nextField.getPuyoType(x,y)){
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Builds a new grid on each call by scoring every position of nextField; neither cache nor
	 * field is used.
	 */
	public int[][] TomokiConnect(Field nextField){
		int[][] coneField = new int[deadHeight][width];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < deadHeight; y++) {
				coneField[y][x] = getTomokiNeighborPuyoNum(x, y,nextField);
			}
		}
		return coneField;
	}

}
