/*
 * Chain result holding chain count, score points and ojama left after offset, converting between
 * points and ojama at one shared rate.
 */
package hira.lib5.core;

public class RensaInfo {
	/**
	 * Mutable static shared by every instance, so changing it changes all conversions, for example
	 * 700 points to 10 ojama.
	 */
	public static int points_per_ojama = 70;
	private int num_rensa;
	private int points_rensa;
	private int num_ojama_after_sousai;
	
	// 相殺後のおじゃまぷよ数も指定するコンストラクタ
	public RensaInfo(int num_rensa, int points_rensa, int num_ojama_after_sousai) {
		this.num_rensa = num_rensa;
		this.points_rensa = points_rensa;
		this.num_ojama_after_sousai = num_ojama_after_sousai;
	}
	
	// 相殺後のおじゃまぷよ数を指定しないコンストラクタ
	public RensaInfo(int num_rensa, int points_rensa) {
		// num_ojama_after_sousai keeps the default 0 here.
		this.num_rensa = num_rensa;
		this.points_rensa = points_rensa;
	}
	
	public void copy(RensaInfo rensa_info) {
		this.num_rensa = rensa_info.num_rensa;
		this.points_rensa = rensa_info.points_rensa;
		this.num_ojama_after_sousai = rensa_info.num_ojama_after_sousai;
	}
	
	public int get_num_rensa() {
		return num_rensa;
	}
	
	public int get_points_rensa() {
		return points_rensa;
	}
	
	public int get_num_ojama() {
		// Integer division truncates: 139 points give 1 ojama, and 69 give 0.
		return points_rensa / points_per_ojama;
	}
	
	public int get_points_after_sousai() {
		return num_ojama_after_sousai * points_per_ojama;
	}
	
	public int get_num_ojama_after_sousai() {
		return num_ojama_after_sousai;
	}
	
	public void set_num_ojama_after_sousai(int num_ojama_after_sousai) {
		this.num_ojama_after_sousai = num_ojama_after_sousai;
	}
}
