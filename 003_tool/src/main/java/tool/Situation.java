/*
 * Checks whether a puyo pair can be placed on a game field with a safety margin, and declares
 * enums naming game modes and the current or upcoming pieces. isEnable first applies the field's
 * own legality test, then refuses any column the pair would land in if its height is already
 * within two rows of the dead line.
 */
package tool;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import myPlayer.TomokiPlayerLast;

public class Situation{

	public static enum Mode{
		mid,
		danger,
		emergency,
		last,
		offset,
		chance,
		early,
		unknown,
		fire;
	}

	public static enum puyoMode{
		current,
		next1,
		next2;
	}

	
	public boolean isEnable(Field field,Puyo.PuyoDirection dir,int x){

		/*
		 * 置く列の高さがデッドラインの2段下以上なら置けないとみなす
		 */
		if(!field.isEnable(dir, x)){
			return false;
		}

		// A vertical pair occupies only column x, while a horizontal pair also occupies the
		// neighbouring column on the side it points to.
		if(dir==Puyo.PuyoDirection.DOWN||dir==Puyo.PuyoDirection.UP){
			// With a dead line of 12, a column whose top is 10 or higher is refused.
			if(field.getTop(x)>=field.getDeadLine()-2){
				return false;
			}
		}
		else{
			if(dir==Puyo.PuyoDirection.RIGHT){
				if(field.getTop(x)>=field.getDeadLine()-2||field.getTop(x+1)>=field.getDeadLine()-2){
					return false;
				}
			}
			else
				if(dir==Puyo.PuyoDirection.LEFT){
					if(field.getTop(x)>=field.getDeadLine()-2||field.getTop(x-1)>=field.getDeadLine()-2){
						return false;
					}
				}
		}

		return true;
	}


	/**
	 * 未実装のため常に Error を投げる
	 */
	public boolean danger(TomokiPlayerLast player){
		throw new Error("Unresolved compilation problems: \n\tTomokiPlayer5 \u3092\u578b\u306b\u89e3\u6c7a\u3067\u304d\u307e\u305b\u3093\n\tPuyoNumCaluculator \u3092\u578b\u306b\u89e3\u6c7a\u3067\u304d\u307e\u305b\u3093\n\tPuyoNumCaluculator \u3092\u578b\u306b\u89e3\u6c7a\u3067\u304d\u307e\u305b\u3093\n");
	}

}
