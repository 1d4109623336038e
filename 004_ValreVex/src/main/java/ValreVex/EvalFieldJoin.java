/*
 * Scores a field's connectedness by summing MyField's per-cell connection numbers over a fixed
 * 14-row by 6-column grid.
 */
package ValreVex;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;

public class EvalFieldJoin {

	public EvalFieldJoin(){
		
	}
	public int evalFieldJoin(Field field){
		MyField myField = new MyField(field);
		int conect = directConect(myField);
		return conect;
	}
	
	/**
	 * フィールドの繋がり評価関数を行う。
	 * @param myField
	 * @return　繋がり評価
	 */
	public int directConect(MyField myField){
		int conect = 0;
		for(int y=0; y<14; y++){
			for(int x=0; x<6; x++){
				conect += myField.conectionNumberField[y][x];
			}
		}	
		return conect;
	}
}
