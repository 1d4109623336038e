/*
 * Searches for a column where dropping a single coloured puyo lowers the field's Tool.SumField.
 * Both methods try every column with each of five colours, using a pair whose FIRST puyo has that
 * colour and whose SECOND is an OJAMA puyo. Each trial is scored as Tool.SumField of the current
 * field minus Tool.SumField of the result. Hakka collects every positive score and returns the
 * column of the largest, while maxHakkaPoint keeps a running best and prints it after the colours.
 * Both return 100 when no trial scores above zero.
 */
package EVVIVEL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoNumber;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

import tool.Tool;

public class Simulation {
	public static int Hakka(Field field) {
		// Starts below any possible score; since only positive scores are listed, the first listed
		// score always replaces it.
		int max = -Integer.MAX_VALUE;	//int型の初期の最大値
		int hakkaX = 0;			//発火点のx座標
		int hakkaY = 0;			//発火点のy座標
		int minnnum = 0;
	    // These are parallel lists: puyoType holds the column and kousin the score at the same
	    // index. There is one entry per colour and column with a positive score, so the same
	    // column can appear up to five times.
	    ArrayList<Integer> puyoType = new ArrayList<>();
	    ArrayList<Integer> kousin = new ArrayList<>();
		//赤ぷよを上に置いた時
		Map<PuyoNumber, PuyoType> map = new HashMap<PuyoNumber, PuyoType>();
		map.put(PuyoNumber.FIRST, PuyoType.RED_PUYO);
		map.put(PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		Puyo puyo = new Puyo(map);
		// Every trial uses the UP direction, so only the FIRST colour changes between the five
		// loops.
		puyo.setDirection(PuyoDirection.UP);
		for(int i=0;i<field.getWidth();i++){
			Field nextfield = field.getNextField(puyo, i);

			// A score above zero means the resulting field sums lower than the current one; zero
			// or negative scores are dropped.
			int sum = Tool.SumField(field) - Tool.SumField(nextfield);
			if(sum>0){
			puyoType.add(i);
			kousin.add(sum);

			}


		}

		//緑ぷよの時
				map.put(PuyoNumber.FIRST, PuyoType.GREEN_PUYO);
				map.put(PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
				puyo = new Puyo(map);
				puyo.setDirection(PuyoDirection.UP);
				for(int i=0;i<field.getWidth();i++){
					Field nextfield = field.getNextField(puyo, i);

					int sum = Tool.SumField(field) - Tool.SumField(nextfield);
					if(sum>0){
					puyoType.add(i);
					kousin.add(sum);


					}


				}

				//青ぷよの時
				map.put(PuyoNumber.FIRST, PuyoType.BLUE_PUYO);
				map.put(PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
				puyo = new Puyo(map);
				puyo.setDirection(PuyoDirection.UP);
				for(int i=0;i<field.getWidth();i++){
					Field nextfield = field.getNextField(puyo, i);

					int sum = Tool.SumField(field) - Tool.SumField(nextfield);
					if(sum>0){
					puyoType.add(i);
					kousin.add(sum);

					}

				}

				//紫ぷよの時
				map.put(PuyoNumber.FIRST, PuyoType.PURPLE_PUYO);
				map.put(PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
				puyo = new Puyo(map);
				puyo.setDirection(PuyoDirection.UP);
				for(int i=0;i<field.getWidth();i++){
					Field nextfield = field.getNextField(puyo, i);

					int sum = Tool.SumField(field) - Tool.SumField(nextfield);
					if(sum>0){
					puyoType.add(i);
					kousin.add(sum);



					}


				}

				//黄色ぷよの時
				map.put(PuyoNumber.FIRST, PuyoType.YELLOW_PUYO);
				map.put(PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
				puyo = new Puyo(map);
				puyo.setDirection(PuyoDirection.UP);
				for(int i=0;i<field.getWidth();i++){
					Field nextfield = field.getNextField(puyo, i);

					int sum = Tool.SumField(field) - Tool.SumField(nextfield);
					if(sum>0){
					puyoType.add(i);
					kousin.add(sum);

					}


				}
				// With no positive score both lists get 100, so the search below picks index 0 and
				// the method returns 100.
				if(puyoType.isEmpty()){
					puyoType.add(100);

				}
				if(kousin.isEmpty()){
					kousin.add(100);

				}

				// Strict > keeps the first of equal scores: the earlier colour in red, green,
				// blue, purple, yellow order, then the lower column. Example: red in column 2
				// scoring 3 and blue in column 4 scoring 3 gives column 2, but green in column 1
				// scoring 5 would win.
				for(int i=0;i<kousin.size();i++){
					int kousintaisyou=kousin.get(i);
					if(kousintaisyou > max){
						max = kousintaisyou;
						minnnum=i;
					}
				}
				int ans = puyoType.get(minnnum);

				return ans;
	}


	public static int maxHakkaPoint(Field field){
		// max starts at 0 and hakkaX at 100, so only positive scores replace them.
		int max = 0;
		int hakkaX = 100;



		Map<PuyoNumber, PuyoType> map = new HashMap<PuyoNumber, PuyoType>();
		map.put(PuyoNumber.FIRST, PuyoType.RED_PUYO);
		map.put(PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		Puyo puyo = new Puyo(map);
		puyo.setDirection(PuyoDirection.UP);
		for(int i=0;i<field.getWidth();i++){
			Field nextfield = field.getNextField(puyo, i);

			int sum = Tool.SumField(field) - Tool.SumField(nextfield);
			if(sum>max){
			max=sum;
			hakkaX = i;

			}


		}

		// Logs the running best score and column; these prints do not change the result.
		System.out.println(max);
		System.out.println(hakkaX);



		map.put(PuyoNumber.FIRST, PuyoType.GREEN_PUYO);
		map.put(PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		puyo = new Puyo(map);
		puyo.setDirection(PuyoDirection.UP);
		System.out.println(max);
		System.out.println(hakkaX);
		for(int i=0;i<field.getWidth();i++){
			Field nextfield = field.getNextField(puyo, i);

			int sum = Tool.SumField(field) - Tool.SumField(nextfield);
			// Compares against the best over all colours tried so far, so a later colour wins only
			// with a strictly higher score, and ties keep the earlier colour and column.
			if(sum>max){
			max=sum;
			hakkaX = i;

			}


		}
		System.out.println(max);
		System.out.println(hakkaX);


		map.put(PuyoNumber.FIRST, PuyoType.BLUE_PUYO);
		map.put(PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		puyo = new Puyo(map);
		puyo.setDirection(PuyoDirection.UP);
		for(int i=0;i<field.getWidth();i++){
			Field nextfield = field.getNextField(puyo, i);

			int sum = Tool.SumField(field) - Tool.SumField(nextfield);
			if(sum>max){
			max=sum;
			hakkaX = i;

			}


		}
		System.out.println(max);
		System.out.println(hakkaX);

		map.put(PuyoNumber.FIRST, PuyoType.PURPLE_PUYO);
		map.put(PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		puyo = new Puyo(map);
		puyo.setDirection(PuyoDirection.UP);
		for(int i=0;i<field.getWidth();i++){
			Field nextfield = field.getNextField(puyo, i);

			int sum = Tool.SumField(field) - Tool.SumField(nextfield);
			if(sum>max){
			max=sum;
			hakkaX = i;



			}


		}

		System.out.println(max);
		System.out.println(hakkaX);

		//黄色ぷよの時
		map.put(PuyoNumber.FIRST, PuyoType.YELLOW_PUYO);
		map.put(PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		puyo = new Puyo(map);
		puyo.setDirection(PuyoDirection.UP);
		for(int i=0;i<field.getWidth();i++){
			Field nextfield = field.getNextField(puyo, i);

			int sum = Tool.SumField(field) - Tool.SumField(nextfield);
			if(sum>max){
			max=sum;
			hakkaX = i;


			}


		}

		System.out.println(max);
		System.out.println(hakkaX);
		// A max still at 0 means no trial scored above zero, which is when 100 is returned.
		if(max==0){
			return 100;
		}


		return hakkaX;



	}

}
