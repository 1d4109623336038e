/*
 * Takes a one-turn snapshot of both boards for the decision code: fields, the current and two
 * upcoming pieces on each side, ojama counts and the longest chain tool.Rensa finds for each side.
 * The constructor does all the work, and the getters only return what it stored.
 */
package EVVIVEL;

import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import tool.Tool;

public final class Priset {
    private int[] eMaxRensa = null;
    private int[] myMaxRensa = null;
    private int[] preEmaxRensa = null;
    private int sum = 0;
    private Board board, eBoard;
    private Field field, eField;
    private Puyo puyo, nextpuyo, nextnextpuyo, ePuyo, eNextpuyo, eNextNextpuyo;
    private int totalOjama;
    private int firstOjama;
    private int getScorePoint = 0;
    private int ojama = 0;
    private int eojama = 0;
   
	/**
	 * setEnemyInfo must run first, because setMyInfo counts ojama on eField, which would still be
	 * null if the order were swapped.
	 */
	public Priset(EVVIVEL2 player ){
        tool.Rensa r = new tool.Rensa();

//敵の状況すべて分析
        setEnemyInfo(player, r);
//自分の状況すべて分析
        setMyInfo(player, r);
    }

	//自分の状況分析
	private void setMyInfo(EVVIVEL2 player, tool.Rensa r) {
		//現在の情報をゲット
        board = player.getMyBoard();
        field = board.getField();
        puyo = board.getCurrentPuyo();
        nextpuyo = board.getNextPuyo();
        nextnextpuyo = board.getNextNextPuyo();
        board.getCurrentTurnNumberOfOjama();

        sum = tool.Tool.SumField(field);
        List<Integer> ojamaList = board.getNumbersOfOjamaList();
        totalOjama = board.getTotalNumberOfOjama();

        // Turn index of the first pending ojama, where index 0 is the nearest entry in the board's
        // ojama list.
        firstOjama = getFirstOjamaTurn(ojamaList);
        ojama = tool.Tool.ojamaSum(field); //フィールドにあるおじゃまの数
        eojama =tool.Tool.ojamaSum(eField);
        //できる連鎖の数
        myMaxRensa = r.getMaxRensa(field,puyo,nextpuyo,nextnextpuyo);
	}

	//敵の状況分析
	private void setEnemyInfo(EVVIVEL2 player, tool.Rensa r) {
		eBoard = player.getEnemyBoard();
        eField = eBoard.getField();
        ePuyo = eBoard.getCurrentPuyo();
        eNextpuyo = eBoard.getNextPuyo();
        eNextNextpuyo = eBoard.getNextNextPuyo();
        
        int[] p = {0,0,0};
        // Each new Priset gets a fresh zeroed three-element array here, so it holds no enemy chain
        // from an earlier turn.
        preEmaxRensa = p;
        // The enemy chain search uses the enemy's current piece and its next two, just as the
        // player's own search does.
        eMaxRensa = r.getMaxRensa(eField,ePuyo, eNextpuyo, eNextNextpuyo);
      
        p = eMaxRensa;
	}
	
	//おじゃまが最初に降るターンを返す
  private int getFirstOjamaTurn(List<Integer> ojamaList) {

      // Scans in list order and returns the index of the first entry above zero; for example, [0,
      // 0, 3, 1] gives 2.
      for (int i = 0; i < ojamaList.size(); i++) {
          if (ojamaList.get(i) > 0 ) {
              return i;
          }
      }
      // An empty list, or one with no positive entry, gives Integer.MAX_VALUE, so a test such as
      // firstOjama < n is false for any int n.
      return Integer.MAX_VALUE;
  }

	public int[] geteMaxRensa() {
		return eMaxRensa;
	}

	public int[] getMyMaxRensa() {
		return myMaxRensa;
	}

	
	/**
	 * Always returns the zeroed array set in setEnemyInfo.
	 */
	public int[] getPreEmaxRensa() {
		return preEmaxRensa;
	}

	public int getSum() {
		return sum;
	}

	public Board getBoard() {
		return board;
	}

	public Board geteBoard() {
		return eBoard;
	}

	public Field getField() {
		return field;
	}

	public Field geteField() {
		return eField;
	}

	public Puyo getPuyo() {
		return puyo;
	}

	public Puyo getNextpuyo() {
		return nextpuyo;
	}

	public Puyo getNextnextpuyo() {
		return nextnextpuyo;
	}

	public Puyo getePuyo() {
		return ePuyo;
	}

	public Puyo geteNextpuyo() {
		return eNextpuyo;
	}

	public Puyo geteNextNextpuyo() {
		return eNextNextpuyo;
	}

	public int getTotalOjama() {
		return totalOjama;
	}

	public int getFirstOjama() {
		return firstOjama;
	}

	public int getGetScorePoint() {
		return getScorePoint;
	}

	public int getOjama() {
		return ojama;
	}

	public int getEojama() {
		return eojama;
	}
}
