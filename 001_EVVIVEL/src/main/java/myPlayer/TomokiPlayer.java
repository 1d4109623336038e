/*
 * Picks a move for this player's turn in a falling-pair puzzle game. doMyTurn first searches three
 * pieces ahead for placements that lower the summed column heights, and returns the first-piece
 * move of the best line it finds. If no line lowers them enough, sample7kai ranks each placement
 * of the current pair by nearby same-type puyos, using getNeighborPuyoNum and getShitanoPuyoNum.
 * If sample7kai produces nothing, getDefaultAction drops the pair upright on the lowest column.
 * Both searches call setDirection on the board's own Puyo objects, so those pieces keep the last
 * direction tried.
 */
package myPlayer;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoNumber;

import sp.AbstractSamplePlayer;

public class TomokiPlayer extends AbstractSamplePlayer {
	public TomokiPlayer(String playerName) {
		super(playerName);
	}
	
	/**
	 * Only the first placement is ever returned; the next two pieces are searched just to judge
	 * it, so a current move is kept if some follow-up makes the field shrink.
	 */
	@Override
	   public Action doMyTurn() {
	     
	      Field field = getMyBoard().getField();
	      Field nextfield;
	      Field nextnextfield;
	      Puyo puyo = getMyBoard().getCurrentPuyo();
	      Puyo puyo2 = getMyBoard().getNextPuyo();
	      Puyo puyo3 = getMyBoard().getNextNextPuyo();
	      Action action = null;
	     
	      int puyoNum =0;
	      // Placing one pair with nothing vanishing lowers the height difference by 2, so starting
	      // at -2 means a plain single drop (difference -2) never beats it; an action is only set
	      // when some placement or line scores above -2.
	      int max = -2;
	      for(int i = 0;i < field.getWidth();i++){
	         // try every column and direction for the current puyo, then for the next two
	         for(PuyoDirection direction : PuyoDirection.values()){
	            if(!isEnable(direction, i) || !field.isEnable(direction, i))continue;
	            puyo.setDirection(direction);
	            // setDirection must come before getNextField, which places the pair in whichever
	            // direction it currently holds.
	            nextfield = field.getNextField(puyo, i);
	           
	            if(nextfield != null){
	               // Height before minus height after, using getPuyoNum on the untouched starting
	               // field each time.
	               puyoNum = getPuyoNum(field) - getPuyoNum(nextfield);
	               if(puyoNum > max){
	                  max = puyoNum;
	                  action = new Action(direction, i);
	              
	               }
	               
	               // Follow-up placements are filtered with field.isEnable on the starting field,
	               // not on nextfield, and skip the deadline margin check in the private isEnable.
	               for(int j = 0;j < field.getWidth();j++){
	                  for (PuyoDirection direction2 : PuyoDirection.values()) {
	      
	                     if(!field.isEnable(direction2, j)) continue;
	                     puyo2.setDirection(direction2);
	                     nextnextfield = nextfield.getNextField(puyo2, j);
	                     
	                     if(nextnextfield != null){
	                        puyoNum = getPuyoNum(field) - getPuyoNum(nextnextfield);
	                        if(puyoNum > max){
	                           max = puyoNum;
	                           // A two-piece line that beats max still records the first piece's
	                           // (direction, i), since only that move is played now.
	                           action = new Action(direction, i);
	                       
	                        }
	                        
	                        // Third level: the same scoring on the field after all three pieces;
	                        // any gain over max again credits the current move.
	                        for(int k = 0;k < field.getWidth();k++){
	                           for (PuyoDirection direction3 : PuyoDirection.values()) {
	                           
	                              if(!field.isEnable(direction3, k)) continue;
	                              puyo3.setDirection(direction3);
	                              
	                              Field nextnextnextfield = nextnextfield.getNextField(puyo3, k);
	                             
	                              if(nextnextnextfield != null){
	                                 puyoNum = getPuyoNum(field) - getPuyoNum(nextnextnextfield);
	                                 if(puyoNum > max){
	                                    max = puyoNum;
	                                    action = new Action(direction, i);
	                                    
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
	     
	      // A non-null action means some line in the search scored above -2.
	      if(action != null){
	         System.out.println("Delete Action!");
	         System.out.printf("%d\t%s\n", action.getColmNumber(), action.getDirection());
	         return action;
	      }
	      // No placement was found, fall back to pattern matching
	   
	      else return sample7kai();
	   }
	   
	   /**
	    * Adds getTop(i)+1 over every column, treating it as that column's height; doMyTurn only
	    * compares differences of these sums.
	    */
	   int getPuyoNum(Field field){
	      int i, sum = 0;
	      for(i=0;i<field.getWidth();i++){
	         sum += field.getTop(i) +1;
	      }
	     
	      return sum;
	   }
	   
	   
	   /**
	    * Works in score bands: 1000 plus neighbors when either puyo touches same-type puyos, else
	    * 100 plus same-column matches, else 10 plus matches in the columns beside the pair, else a
	    * row-based fallback.
	    */
	   Action sample7kai()
	   {
	      // Scores each placement of the current puyo and picks the highest score
	      Field field = getMyBoard().getField();
	      Puyo puyo = getMyBoard().getCurrentPuyo();
	      
	     int i;
	    
	     boolean flag = false;
	     
	     if(field.getTop(1) > field.getHeight()-4 || 
	           field.getTop(2) > field.getHeight() -5||
	           field.getTop(3) > field.getHeight() -5 ||
	           field.getTop(4) > field.getHeight() -4
	           ) flag = true;
	     
	     int hyouka = 0 /*評価値*/;
	     
	     int hyouka_max = -Integer.MAX_VALUE;
	     Action action = null;
	      
	      for(i = 0;i < field.getWidth();i++){
	         for(PuyoDirection direction : PuyoDirection.values()){
	  
	        // The same two-level filter as doMyTurn, so only placements clear of the deadline
	        // margin are scored.
	        if(!isEnable(direction, i) || !field.isEnable(direction, i))continue;
	        puyo.setDirection(direction);
	        System.out.println(i + " : " + direction);
	        // nextfield is the field after placement; the neighbor checks read the placed puyos'
	        // types from it at the rows worked out below.
	        Field nextfield = getMyBoard().getField().getNextField(puyo, i);
	       
	      int tonari = 0;
	      hyouka = 0;
	       
	        //*************** 自分の隣 0~ ********************
	       puyo.getPuyoType(PuyoNumber.FIRST);
	       puyo.getPuyoType(PuyoNumber.SECOND);
	      
	       int tate = 0;
	       int yoko = 0;
	       
	       int susomaru = 0;
	     
	        // row of the first puyo after placement
	        if(direction == PuyoDirection.DOWN){
	           // With DOWN the first puyo sits one row above the second, so it lands at
	           // getTop(i)+2 while the second takes getTop(i)+1.
	           susomaru  = field.getTop(i)+2;
	           tate = getNeighborPuyoNum(i, susomaru, nextfield);
	        }
	        else{
	           susomaru  = field.getTop(i)+1;
	           tate = getNeighborPuyoNum(i, susomaru, nextfield);
	        }
	        
	     
	        // row of the second puyo after placement
	        int susomaru2 = 0;
	        // RIGHT and LEFT put the second puyo in column i+1 or i-1, so its row comes from that
	        // column's own top.
	        if(direction == PuyoDirection.DOWN){ 
	           susomaru2  = field.getTop(i)+1;
	           yoko = getNeighborPuyoNum(i, susomaru2, nextfield);
	        }
	        else if(direction == PuyoDirection.UP){ 
	           susomaru2  = field.getTop(i)+2;
	           yoko = getNeighborPuyoNum(i, susomaru2, nextfield);
	        }
	        else if(direction == PuyoDirection.RIGHT){ 
	           susomaru2  = field.getTop(i+1)+1;
	           yoko = getNeighborPuyoNum(i+1, susomaru2, nextfield);
	        }
	        else if(direction == PuyoDirection.LEFT){ 
	           susomaru2  = field.getTop(i-1)+1;
	           yoko = getNeighborPuyoNum(i-1, susomaru2, nextfield);
	        }
	        
	        // Touching same-type puyos with both halves earns a bonus of 10: tate 2 and yoko 1
	        // give 2+1+10 = 13, so hyouka is 1013.
	        tonari = tate + yoko;
	        if(tate > 0 && yoko > 0)
	           tonari = 10 + tonari;
	        
	        if(tonari > 0){
	           hyouka = tonari + 1000;
	        }
	      //* 自分の飛び地 *// 
	        int tobi=0;
	        int tobi2=0;
	        // Same-column matches are only scored when neither puyo touched a same-type neighbor.
	        if(hyouka == 0)
	        { 
	           if(direction == PuyoDirection.DOWN){
	            tobi = getShitanoPuyoNum(i,susomaru,nextfield);
	            tobi2 = getShitanoPuyoNum(i,susomaru2,nextfield);
	         }
	         
	         if(direction == PuyoDirection.UP){
	            tobi = getShitanoPuyoNum(i,susomaru,nextfield);
	            tobi2 = getShitanoPuyoNum(i,susomaru2,nextfield);
	         }
	      
	         if(direction == PuyoDirection.RIGHT){
	            tobi = getShitanoPuyoNum(i,susomaru,nextfield);
	            tobi2 = getShitanoPuyoNum(i + 1,susomaru2,nextfield);
	         }
	         
	         if(direction == PuyoDirection.LEFT){
	            tobi = getShitanoPuyoNum(i,susomaru,nextfield);
	            tobi2 = getShitanoPuyoNum(i-1,susomaru2,nextfield);
	         }
	      
	         int tobiSum = tobi + tobi2;
	         // The bonus needs the second puyo to find a match and at least two matches in all:
	         // tobi 1 and tobi2 1 give 2+10 = 12, so hyouka becomes 112.
	         if(tobiSum > 1 && tobi2 > 0)
	            tobiSum = 10 + tobiSum;
	       
	         if(tobiSum > 0)
	               hyouka = 100 + tobiSum;
	      
	     }
	      
	      
	     // **********1マス間引きで考える **********//
	        int nanamenari = 0;
	       
	        // Vertical pairs check the columns on both sides of i at both puyo rows; horizontal
	        // pairs check the columns on each outer side of each puyo.
	        if(direction == PuyoDirection.DOWN){
	           nanamenari = getShitanoPuyoNum(i-1,susomaru,nextfield);
	           nanamenari += getShitanoPuyoNum(i+1,susomaru, nextfield);
	           nanamenari += getShitanoPuyoNum(i-1,susomaru2, nextfield);
	           nanamenari += getShitanoPuyoNum(i+1,susomaru2, nextfield);
	        }
	        
	        if(direction == PuyoDirection.UP){
	           nanamenari = getShitanoPuyoNum(i-1,susomaru,nextfield);
	           nanamenari += getShitanoPuyoNum(i+1,susomaru, nextfield);
	           nanamenari += getShitanoPuyoNum(i-1,susomaru2, nextfield);
	           nanamenari += getShitanoPuyoNum(i+1,susomaru2, nextfield);
	        }
	     
	        if(direction == PuyoDirection.RIGHT){
	           nanamenari = getShitanoPuyoNum(i-1,susomaru,nextfield);
	           nanamenari += getShitanoPuyoNum(i+1,susomaru, nextfield);
	           nanamenari += getShitanoPuyoNum(i,susomaru2, nextfield);
	           nanamenari += getShitanoPuyoNum(i+2,susomaru2, nextfield);
	        }
	      
	        if(direction == PuyoDirection.LEFT){
	           nanamenari = getShitanoPuyoNum(i-1,susomaru,nextfield);
	           nanamenari += getShitanoPuyoNum(i+1,susomaru, nextfield);
	           nanamenari += getShitanoPuyoNum(i-2,susomaru2, nextfield);
	           nanamenari += getShitanoPuyoNum(i,susomaru2, nextfield);
	        }
	        
	      // nanamenari is always computed but only used when no higher band applied; two matches
	      // give 10+2 = 12.
	      if(nanamenari > 0 && hyouka == 0){
	         hyouka = 10 + nanamenari;
	      }
	  // Fallback score grows with placement height: rows 3 and 4 give 3+4+2 = 9.
	  if(hyouka == 0){
	      //ここでてきとうに置く 
	      int i2 = susomaru,i3 = susomaru2, maxi = 0;
	      maxi = i2 + i3 + 2;
	      hyouka = maxi;
	  }
	   
	   System.out.println(tate + " " + yoko);
	   System.out.println(hyouka + " = " + tonari + " - " + "takasa" + " * 2");
	   
	  // Strict comparison keeps the first placement found among ties, in column order, then
	  // PuyoDirection.values() order.
	  if(hyouka_max < hyouka){
	   hyouka_max = hyouka;
	   action = new Action(direction, i);
	  
	   }
	   }
	      }
	      if(action != null){
	         System.out.println("Sample7kai");
	         System.out.printf("%d\t%s\n", action.getColmNumber(), action.getDirection(),"ああああ");
	  
	        return action;
	      }
	     
	     // Reached only when every placement failed the isEnable checks.
	     return getDefaultAction();
	   }
	
	   /**
	    * Besides the field's own check, rejects a placement when any column the pair uses has
	    * getTop at or above getDeadLine()-2; with a deadline of 12, a top of 10 is refused.
	    */
	   private boolean isEnable(final PuyoDirection direction, final int colmNumber)
	   {
	      Field field = getMyBoard().getField();
	      
	      if(!field.isEnable(direction, colmNumber)) return false;
	     
	      if(direction == PuyoDirection.DOWN || direction == PuyoDirection.UP){
	         if(field.getTop(colmNumber) >= field.getDeadLine()-2) return false;
	      }
	      else if(direction == PuyoDirection.RIGHT){
	         if(field.getTop(colmNumber) >= field.getDeadLine()-2 || field.getTop(colmNumber+1) >= field.getDeadLine()-2){
	            return false;
	         }
	      }
	      else if(direction == PuyoDirection.LEFT){
	         if(field.getTop(colmNumber) >= field.getDeadLine()-2 || field.getTop(colmNumber-1) >= field.getDeadLine()-2){
	            return false;
	         }
	      }
	      return true;
	   }
	   
	   //自分の隣の状態チェック
	   private int getNeighborPuyoNum(int x, int y, Field field) {
	      // Counts same-type cells around (x, y) along four straight arms: columns x-1 and x+1,
	      // and rows y+1 and y-1. Each arm reaches up to three cells and also checks the two cells
	      // beside its first and second steps.
	      int count = 0;
	      // These four flags mark diagonal cells shared by two arms, so a cell such as (x-1, y-1)
	      // seen from both the left arm and the y-1 arm adds only once.
	      int tl_bl = 0;
	      int tr_br = 0;
	      int bl = 0;
	      int br = 0;
	      
	      // Everything is compared with whatever type sits at (x, y); an arm is only followed
	      // further when its first cell matches.
	      if(x > 0 && field.getPuyoType(x-1, y) == field.getPuyoType(x, y))
	      {
	         System.out.println(field.getPuyoType(x-1, y) + " " + field.getPuyoType(x, y));
	         count += 1;
	         if(y>0&&tl_bl==0&&field.getPuyoType(x-1, y-1)==field.getPuyoType(x,y)){count += 1;tl_bl += 1;}
	         if(bl==0&&field.getPuyoType(x-1, y+1)==field.getPuyoType(x,y)){count += 1;bl += 1;}
	         if(x>1&&field.getPuyoType(x-2, y)==field.getPuyoType(x,y)){
	            count += 1;
	            if(y>0&&field.getPuyoType(x-2,y-1)==field.getPuyoType(x,y))count += 1;
	            if(field.getPuyoType(x-2,y+1)==field.getPuyoType(x,y))count += 1;
	            if(x>2&&field.getPuyoType(x-3,y)==field.getPuyoType(x,y))count += 1;
	         }
	        
	      }
	      if(x < field.getWidth()  && field.getPuyoType(x+1, y) == field.getPuyoType(x, y)) {
	         count += 1;
	         if(y>0&&tr_br==0&&field.getPuyoType(x+1,y-1)==field.getPuyoType(x,y)){
	            count += 1;
	            tr_br += 1;
	         }
	         if(br==0&&field.getPuyoType(x+1,y+1)==field.getPuyoType(x,y)){
	            count += 1;
	            br += 1;
	         }
	         if(x< field.getWidth()-1&&field.getPuyoType(x+2,y)==field.getPuyoType(x,y)){
	            count += 1;
	            if(y> 0&& field.getPuyoType(x+2,y-1)==field.getPuyoType(x,y))count += 1;
	            if(field.getPuyoType(x+2,y+1)==field.getPuyoType(x,y))count += 1;
	            if(x< field.getWidth()-2&&field.getPuyoType(x+3,y)==field.getPuyoType(x,y))count+=1;
	         }
	        }
	      // The y+1 arm may also reach (x-1, y+1) or (x+1, y+1); bl and br stop them counting
	      // again if the side arms already took them.
	      if(field.getPuyoType(x, y+1) == field.getPuyoType(x, y)){
	         count += 1;
	         if(x > 0&&bl==0&&field.getPuyoType(x-1, y+1)==field.getPuyoType(x,y)){
	            count += 1;
	            bl += 1;
	         }
	         if(x< field.getWidth()&&br==0&&field.getPuyoType(x+1, y+1)==field.getPuyoType(x,y)){
	            count += 1;
	            br += 1;
	         }
	         if(y< field.getHeight()-1&&field.getPuyoType(x, y+2)==field.getPuyoType(x,y)){
	            count += 1;
	            if(x>0&&field.getPuyoType(x-1, y+2)==field.getPuyoType(x,y))count += 1;
	            if(x< field.getWidth()&&field.getPuyoType(x+1, y+2)==field.getPuyoType(x,y))count += 1;
	            if(y< field.getHeight()-2&&field.getPuyoType(x, y+3)==field.getPuyoType(x,y))count += 1;
	         }
	        }
	      if(y > 0&& field.getPuyoType(x, y-1) == field.getPuyoType(x, y)){
	         count += 1;
	         if(x>0&&tl_bl==0&&field.getPuyoType(x-1, y-1)==field.getPuyoType(x,y)){
	            count += 1;
	            tl_bl += 1;
	         }
	         if(x< field.getWidth()&&tr_br==0&&field.getPuyoType(x+1, y-1)==field.getPuyoType(x,y)){
	            count += 1;
	            tr_br += 1;
	         }
	         if(y>1&&field.getPuyoType(x, y-2)==field.getPuyoType(x,y)){
	            count += 1;
	            if(x>0&&field.getPuyoType(x-1, y-2)==field.getPuyoType(x,y))count += 1;
	            if(x< field.getWidth()&&field.getPuyoType(x+1, y-2)==field.getPuyoType(x,y))count += 1;
	            if(y>2&&field.getPuyoType(x, y-3)==field.getPuyoType(x,y))count += 1;
	         }
	        }
	      // For example, a match at (x-1, y) and (x-2, y) with nothing else adds 2.
	      return count;
	    }
	    
	    // counts puyos in column x below row y that match the puyo at (x, y)
	    private int getShitanoPuyoNum(int x, int y, Field field) {
	        // Only the type at (x, y) matters; each row of column x from -1 up to y-1 holding that
	        // type adds one.
	        int count = 0;
	       
	    for(int n = -1;n< y;n++){
	      if(field.getPuyoType(x, n) == field.getPuyoType(x, y))count+=1;
	    }
	      return count;
	   }
   
   /**
    * Used when sample7kai sets no action; the board is fetched through getGameInfo for this
    * player's info.
    */
   Action getDefaultAction() {

       Board board = getGameInfo().getBoard(getMyPlayerInfo());
       Field field = board.getField();
       int minColumn = 0;
       // Strict comparison keeps the leftmost column among equal lowest tops.
       for (int i = 0; i < field.getWidth(); i++) {
           if (field.getTop(i) < field.getTop(minColumn))
               minColumn = i;
       }

       // UP keeps the whole pair in the chosen column.
       Action action = new Action(PuyoDirection.UP, minColumn);
      System.out.println("Default Action");
       return action;
   }

}
