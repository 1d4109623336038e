/*
 * Chooses where to drop the current pair each turn. doMyTurn tries every column and rotation that
 * isEnable allows, scores each of the two puyos with getSamePuyoNum, and keeps the move whose two
 * scores have the highest sum. getSamePuyoNum builds on getNeighborPuyoNum's count of same-colored
 * orthogonal neighbors and also reads the board's ojama total. When no candidate beats the
 * starting threshold, getDefaultAction places the pair horizontally over the lowest pair of
 * adjacent columns. Every method reads the board again from the game, and the class keeps no
 * fields between turns.
 */
package callebex;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.PuyoPuyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class callebex_2 extends AbstractPlayer {

    /**
     * コンストラクタ
     *
     * @param playerName プレイヤー名
     */
    public callebex_2(String playerName) {
        super(playerName);
    }

    @Override
    public Action doMyTurn() {

        Field field = getMyBoard().getField();
        Puyo puyo = getMyBoard().getCurrentPuyo(); // ぷよ情報
        Action action = null;
        double maxNeighborPuyo = 0;
        // The threshold starts at 1, and a puyo's score is at least 1 unless it is -999. So the
        // first enabled move is normally taken at once, and later moves replace it only with a
        // strictly higher sum; ties keep the earlier column and direction.
        double maxSamePuyo = 1;
        double MaxFirstNeighborPuyo = 0;
        double MaxSecondNeighborPuyo = 0;
        double MaxFirstSamePuyo = 1;
        double MaxSecondSamePuyo = 1;
        int same_puyo = 0;
        double firstNeighbor;
        double secondNeighbor;
        double firstSame;
        double secondSame;

        // 落とすぷよの場所を固定し，カラム数を変えながら，パターン試す
        for (int i = 0; i < field.getWidth(); i++) {
            // コマの向きを変えながら試す
            for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
                // 配置出来なければ何もしない
                if (isEnable(dir, i) == false) {
                    continue;
                }

                PuyoType firstPuyo = puyo.getPuyoType(Puyo.PuyoNumber.FIRST); //落とそうとしている軸ぷよ
                PuyoType secondPuyo = puyo.getPuyoType(Puyo.PuyoNumber.SECOND);//落とそうとしている子ぷよ
                if (firstPuyo == secondPuyo) {
                    // same_puyo becomes the extra starting count in getSamePuyoNum. Horizontal
                    // placements clear it when the two columns have different tops.
                    same_puyo = 1; //同じ色のぷよが縦に並んでいるとき
                }
                firstNeighbor = secondNeighbor = 0;
                firstSame = secondSame = 1;
                if (dir == Puyo.PuyoDirection.DOWN) {
                    //軸ぷよが上，落ちるほうのぷよが下 DOWN
                    int y = field.getTop(i) + 2;//落とすぷよの高さ
                    firstNeighbor = getNeighborPuyoNum(i, y, firstPuyo);//軸ぷよに平面的に隣接している同じ色のぷよの個数
                    firstSame = getSamePuyoNum(i, y, firstPuyo, same_puyo);//軸ぷよの連結数
                } else {
                    // For UP, RIGHT and LEFT the axis puyo lands directly on column i's top. For
                    // DOWN it sits one cell higher, at top+2, above the child.
                    int y = field.getTop(i) + 1;
                    //軸ぷよと子ぷよではいる縦の位置ずらす．
                    if ((dir == Puyo.PuyoDirection.RIGHT && field.getTop(i) != field.getTop(i + 1)) || //隣のカラムとぷよの高さが違ったら
                            (dir == Puyo.PuyoDirection.LEFT && field.getTop(i) != field.getTop(i - 1))) {//隣のカラムとぷよの高さが違ったら
                        same_puyo = 0; //同じ色のぷよが縦に並んでいないとき
                    }

                    firstNeighbor = getNeighborPuyoNum(i, y, firstPuyo);
                    firstSame = getSamePuyoNum(i, y, firstPuyo, same_puyo);
                }

                if (dir == Puyo.PuyoDirection.DOWN) {
                    //軸ぷよが上，落ちるほうのぷよが下　
                    int y = field.getTop(i) + 1;
                    secondNeighbor = getNeighborPuyoNum(i, y, secondPuyo);
                    secondSame = getSamePuyoNum(i, y, secondPuyo, same_puyo);
                } else if (dir == Puyo.PuyoDirection.UP) {
                    //軸ぷよが下，落ちるほうのぷよが上
                    int y = field.getTop(i) + 2;
                    secondNeighbor = getNeighborPuyoNum(i, y, secondPuyo);
                    secondSame = getSamePuyoNum(i, y, secondPuyo, same_puyo);
                } else if (dir == Puyo.PuyoDirection.RIGHT) {
                    //落ちるほうのぷよが右
                    int y = field.getTop(i + 1) + 1;
                    if (field.getTop(i) != field.getTop(i + 1)) {
                        same_puyo = 0;// 同じ色のぷよが縦に並んでいないとき
                    }
                    secondNeighbor = getNeighborPuyoNum(i + 1, y, secondPuyo);
                    secondSame = getSamePuyoNum(i + 1, y, secondPuyo, same_puyo);
                } else if (dir == Puyo.PuyoDirection.LEFT) {
                    //落ちるほうのぷよが左
                    int y = field.getTop(i - 1) + 1;
                    if (field.getTop(i) != field.getTop(i - 1)) {
                        same_puyo = 0;// 同じ色のぷよが縦に並んでいないとき
                    }
                    secondNeighbor = getNeighborPuyoNum(i - 1, y, secondPuyo);
                    secondSame = getSamePuyoNum(i - 1, y, secondPuyo, same_puyo);
                }

				// Only the combined connection score decides the choice. The neighbor counts are
				// kept only so they can be printed for the chosen move.
				if( maxSamePuyo < firstSame+secondSame ){
				action = new Action( dir, i);
				maxNeighborPuyo = firstNeighbor + secondNeighbor;   //最良の配置で接している数
				maxSamePuyo = firstSame + secondSame; //最良の配置の連結数
				MaxFirstNeighborPuyo = firstNeighbor; 
				MaxSecondNeighborPuyo = secondNeighbor; 
				MaxFirstSamePuyo = firstSame; 
				MaxSecondSamePuyo = secondSame; 
			    }
		}
	    }
	    if( action != null ) {
			// Logs the chosen column and direction, the total score, then each puyo's connection
			// score and neighbor count as first/second.
			System.out.printf("Lastpuyo: %s\t%s\t%s\t%s/%s\t%s/%s\n", 
				action.getColmNumber(), action.getDirection(), maxSamePuyo, MaxFirstSamePuyo, MaxSecondSamePuyo, MaxFirstNeighborPuyo, MaxSecondNeighborPuyo );
			return action;
	    }
	    
    	    System.out.println( "Default Action!" );
	    return getDefaultAction();
	}


	/**
	 * Rejects a vertical pair outside columns 0–5 or when the column's top exceeds 9. RIGHT is
	 * limited to columns 0–4 and LEFT to 1–5 so the partner column exists, and both columns' tops
	 * must be at most 10. Any other direction passes.
	 */
	private boolean isEnable( Puyo.PuyoDirection dir, int i ){
		Field field = getMyBoard().getField();

		if( dir == Puyo.PuyoDirection.DOWN || dir == Puyo.PuyoDirection.UP){
	    // 下，上の場合
        	if( i > 5 || i <0  ||field.getTop(i) > 9 )return false; 

		}else if( dir == Puyo.PuyoDirection.RIGHT){
		// 右の場合
        	if( i > 4 || i < 0 || field.getTop(i) > 10 || field.getTop(i+1) > 10) return false;
		}else if(dir == Puyo.PuyoDirection.LEFT){
		// 左の場合
        	if( 1 > i || i > 5 || field.getTop(i) > 10 || field.getTop(i-1)>10 ) return false;
		}
		return true;
	}

    /**
     * Counts how many of the four orthogonal cells around (x, y) hold puyoType. The down, right
     * and left checks stay within y ≥ 1 and columns 0–5. doMyTurn uses the result directly, and
     * getSamePuyoNum uses it both for (x, y) and for the neighbors it probes.
     */
    private int getNeighborPuyoNum(int x, int y, PuyoType puyoType){
        // 隣接する同じ色のぷよを数える
		// 値が大きいほど良い
		int count = 0;
		Field field = getMyBoard().getField();

		// 下
		if( y >= 1 && field.getPuyoType(x,y-1)==puyoType) count++; 

		// 上
		if ( field.getPuyoType(x,y+1)==puyoType)count++;

		// 右
		if ( x < 5 && field.getPuyoType(x+1,y)==puyoType)count++;

		// 左 
		if ( x >= 1 && field.getPuyoType(x-1,y)==puyoType)count++;

		return count;
    }

	/**
	 * Counts the orthogonal cells around (x, y) that are occupied by a different type, treating
	 * null as empty, using the same bounds as getNeighborPuyoNum.
	 */
	private int getNotNeighborPuyoNum(int x, int y, PuyoType puyoType){
		// 隣接する違う色のぷよを数える
		int count = 0;
		Field field = getMyBoard().getField();

		//下
		if( y >= 1 && field.getPuyoType(x,y-1)!=puyoType && field.getPuyoType(x,y-1)!=null) count++; 

		// 上
		if ( field.getPuyoType(x,y+1)!=puyoType && field.getPuyoType(x,y+1)!=null)count++;

		// 右
		if ( x < 5 && field.getPuyoType(x+1,y)!=puyoType && field.getPuyoType(x+1,y)!=null)count++;

		// 左 
		if ( x >= 1 && field.getPuyoType(x-1,y)!=puyoType && field.getPuyoType(x-1,y)!=null)count++;

		return count;
    }

	/**
	 * Estimates the size of the group a puyo of puyoType would join at (x, y). The estimate starts
	 * from 1 plus same_puyo and grows by fixed steps according to how many same-colored neighbors
	 * there are and how connected those neighbors are.
	 */
	private int getSamePuyoNum(int x, int y, PuyoType puyoType, int same_puyo){
		// 連結したぷよの数を数える
		int count = 1 + same_puyo;
		int neighbor = 0;
		Field field = getMyBoard().getField(); // ぷよ情報
		Board board = getGameInfo().getBoard(getMyPlayerInfo()); //おじゃまぷよ数

		neighbor = getNeighborPuyoNum(x,y,puyoType);//軸ぷよに平面的に隣接している同じ色のぷよの個数
		// With exactly one matching neighbor, only the first of down, right, left, up that matches
		// and has exactly two matching neighbors of its own adds 2. A further 3 is added if a cell
		// one step beyond it matches with at least two links.
		if( neighbor == 1 ){
			count++;

			if(field.getPuyoType(x,y-1)==puyoType && getNeighborPuyoNum(x,y-1,puyoType)==2){    //下側が同じ色
				count += 2; 
				if(field.getPuyoType(x,y-2)==puyoType && getNeighborPuyoNum(x,y-2,puyoType)>=2 ||  //さらに先がつながっている
					field.getPuyoType(x+1,y-1)==puyoType && getNeighborPuyoNum(x+1,y-1,puyoType)>=2 || //さらに先がつながっている
					field.getPuyoType(x-1,y-1)==puyoType && getNeighborPuyoNum(x-1,y-1,puyoType)>=2 ){ //さらに先がつながっている
					count += 3;
				}
			}else if(field.getPuyoType(x+1,y)==puyoType && getNeighborPuyoNum(x+1,y,puyoType)==2){
				count += 2; 
				if(field.getPuyoType(x+2,y)==puyoType && getNeighborPuyoNum(x+2,y,puyoType)>=2 ||    //3つの右が同じ 
					field.getPuyoType(x+1,y-1)==puyoType && getNeighborPuyoNum(x+1,y-1,puyoType)>=2 ||   //右の下が同じ 
					field.getPuyoType(x+1,y+1)==puyoType && getNeighborPuyoNum(x+1,y+1,puyoType)>=2 ){   //右の上が同じ 
					count += 3;
				}
			}else if(field.getPuyoType(x-1,y)==puyoType && getNeighborPuyoNum(x-1,y,puyoType)==2){
				count += 2; 
				if(field.getPuyoType(x-1,y-1)==puyoType && getNeighborPuyoNum(x-1,y-1,puyoType)>=2 ||  //左の下が同じ 
					field.getPuyoType(x-2,y)==puyoType && getNeighborPuyoNum(x-2,y,puyoType)>=2  ||    //3つの左が同じ 
					field.getPuyoType(x-1,y+1)==puyoType && getNeighborPuyoNum(x-1,y+1,puyoType)>=2  ){    //左の上が同じ 
					count += 3;
				}
			}else if(field.getPuyoType(x,y+1)==puyoType && getNeighborPuyoNum(x,y+1,puyoType)==2){     //上側が同じ色
				count += 2; 
				if(field.getPuyoType(x-1,y+1)==puyoType && getNeighborPuyoNum(x-1,y+1,puyoType)>=2 || //さらに先がつながっている
					field.getPuyoType(x+1,y+1)==puyoType && getNeighborPuyoNum(x+1,y+1,puyoType)>=2 || //さらに先がつながっている
					field.getPuyoType(x,y+2)==puyoType && getNeighborPuyoNum(x,y+2,puyoType)>=2 ){ //3つの上が同じ
					count += 3;
				}
			}
		
		}else if( neighbor == 2 ){
			// Example: two matching neighbors with same_puyo 0, one of which itself has two
			// matching neighbors, gives 1 + 2 + 1 = 4.
			count += 2; 
			//隣接する同じ色のぷよが，さらに別の同じ色のぷよとつながっているかどうかで加算
			if(field.getPuyoType(x,y+1)==puyoType && getNeighborPuyoNum(x,y+1,puyoType)>=2)  count++;
			if(field.getPuyoType(x,y-1)==puyoType && getNeighborPuyoNum(x,y-1,puyoType)>=2)  count++;
			if(field.getPuyoType(x+1,y)==puyoType && getNeighborPuyoNum(x+1,y,puyoType)>=2)  count++;
			if(field.getPuyoType(x-1,y)==puyoType && getNeighborPuyoNum(x-1,y,puyoType)>=2)  count++;
		}else if( neighbor >= 3 ){
			count += 3;
		}
		// An estimate of 4 or more with at most 10 ojama becomes -999. This keeps such a move from
		// beating the running best, so the player keeps building instead of firing; with more
		// ojama the estimate is returned unchanged.
		if(count >= 4 && board.getTotalNumberOfOjama() <= 10){
			System.out.printf("おじゃまぷよが少ないので仕込みを続けます。おじゃま=" + board.getTotalNumberOfOjama() + "\n");
			count = -999;
		}	
		else{
			System.out.printf("おじゃまぷよがあるので発火優先します。\n");
		}

		return count;
    }

    // 置ける場所が見つからないときの既定の行動
    Action getDefaultAction() {
	// Compares the sums of the tops of each adjacent column pair and keeps the earliest lowest
	// one. Example: tops 3,2,1,1,4,5 give sums 5,3,2,5,9, so the result is column 2, placed RIGHT
	// across columns 2 and 3.
	Board board = getGameInfo().getBoard(getMyPlayerInfo());
	Field field = board.getField();
	int minColumn = 0;
	for( int i = 0 ; i < field.getWidth()-1 ;i++ ){
	    if( (field.getTop(i) + field.getTop(i+1)) < (field.getTop(minColumn) + field.getTop(minColumn+1) ) ){
		minColumn = i;
	    }
	}
	return new Action(Puyo.PuyoDirection.RIGHT, minColumn);
    }



	public static void main(String[] args) {

		// Runs this player with an empty name through the PuyoPuyo game loop.
		AbstractPlayer player = new callebex_2("");
		PuyoPuyo puyopuyo = new PuyoPuyo(player);
		puyopuyo.puyoPuyo();

	}
	 /**
	  * Left empty because the player keeps no state to record after a game or to set up before
	  * one.
	  */
	 @Override
	public void inputResult() {
	}

	@Override
	public void initialize() {
	}
}
