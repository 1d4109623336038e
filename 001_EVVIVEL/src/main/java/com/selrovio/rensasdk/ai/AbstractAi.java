/*
 * Base class for placement AIs. A caller fills an Env with both fields and the coming tumo pairs,
 * and decide returns the Tumi where the next pair goes. By default it takes the first candidate
 * that allTumi lists for futureTumos[0]. Subclasses set their name and comment, and log prints
 * only after logEnable.
 */
package com.selrovio.rensasdk.ai;

import com.selrovio.rensasdk.Field;
import com.selrovio.rensasdk.Tumi;

import java.util.List;

public abstract class AbstractAi {
	public AbstractAi(){
		displayName = "";
		this.comment = "";
		logEnabled = false;
	}

	private String displayName;
	private String comment;

	/**
	 * Env is a non-static inner class, so it is created through an AI instance, as in ai.new
	 * Env().
	 */
	public class Env {
        /**自フィールド*/
		public Field myField;
		/**敵フィールド*/
		public Field enemyField;
		/**ネクストツモ */
		public byte[][] futureTumos;
	}

	private Env envParam;
	public void setEnvParam(Env envParam){ this.envParam = envParam; }
	public Env getEnvParam(){ return this.envParam; }

	/** エントリポイント<br> ツモを置く位置を返すメソッド
	 * @param env 盤面とネクストツモ
	 * @return 置く位置のツモ
	 */
	public Tumi decide(Env env){
		List<Tumi> tr = env.myField.allTumi(env.futureTumos[0]);
		return tr.get(0);
	}

	private boolean logEnabled;
	protected void log(Object mes){
		if (logEnabled) System.out.println(mes);
	}
	public void logEnable(){ logEnabled = true; }
	public void logDisable(){ logEnabled = false; }
	public String getDisplayName(){ return displayName; }
	public String getComment(){ return comment; }
	protected void setDisplayName(String displayName){ this.displayName = displayName; }
	protected void setComment(String comment){ this.comment = comment; }

}
