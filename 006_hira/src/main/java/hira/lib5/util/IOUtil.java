/*
 * Converts puyo fields, falling pieces and other game data between in-memory form and text. Pairs
 * of parallel arrays give the character for each puyo type and each direction, and the lookup
 * methods scan them by position in both directions. The to_s methods print fields with column
 * index i from 0 to 5 across each line and row index j from the top row down. The read_ methods
 * parse files in those same layouts, so a field written by puyo_type_field_to_s can be read back
 * by read_puyo_type_field. Each reader catches its errors, prints the stack trace and returns
 * whatever it had built so far.
 */
package hira.lib5.util;

import hira.lib5.core.PuyoDirection;
import hira.lib5.core.PuyoField;
import hira.lib5.core.PuyoType;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 入出力のためのいろんな関数をまとめたクラス.
 */
public class IOUtil {
	// ぷよの種類とその種類のぷよをあらわす文字 (nullは空きマスで'.'に対応)
	private static final PuyoType[] puyo_types = {
	    PuyoType.BLUE_PUYO, PuyoType.RED_PUYO, PuyoType.GREEN_PUYO, PuyoType.YELLOW_PUYO,
	    PuyoType.PURPLE_PUYO, PuyoType.OJAMA_PUYO, null};
	/**
	 * Index k of puyo_chars is the character for puyo_types[k], so both arrays must keep the same
	 * length and order; the null entry makes an empty cell print and parse as '.'.
	 */
	private static final char[] puyo_chars   = {'B', 'R', 'G', 'Y', 'P', 'O', '.'};
	
	// ぷよの方向をあらわす文字
	private static final PuyoDirection[] puyo_dirs = {
	    PuyoDirection.DOWN, PuyoDirection.LEFT, PuyoDirection.RIGHT, PuyoDirection.UP};
	/**
	 * dir_chars[k] is the character for puyo_dirs[k]; the order matters only for this pairing.
	 */
	private static final char[] dir_chars = {'D', 'L', 'R', 'U'};
	
	///////////////////////////////////////////////////////////////////////////////
	// 変換系 (PuyoType, PuyoDirectionをchar, Stringの対応関係)
	///////////////////////////////////////////////////////////////////////////////
	public static char type_to_c(PuyoType type) {
		// Comparison is by reference, which works for enum constants and also matches the null
		// entry for an empty cell.
		for(int i=0; i<puyo_types.length; ++i) {
			if(type == puyo_types[i]) return puyo_chars[i];
		}
		// A type missing from the table is reported on stdout and written as 'e', which c_to_type
		// does not map back to any type.
		System.out.println("Error : in type_to_c");
		return 'e';
	}
	
	public static PuyoType c_to_type(char c) {
		for(int i=0; i<puyo_chars.length; ++i) {
			if(c == puyo_chars[i]) return puyo_types[i];
		}
		// An unknown character prints an error and yields null, the same value '.' gives, so a bad
		// character reads as an empty cell.
		System.out.println("Error : in c_to_type");
		return null;
	}
	
	public static PuyoType s_to_type(String s) {
		// Only the first character counts, so "B" and "Blue" both give BLUE_PUYO; an empty string
		// throws StringIndexOutOfBoundsException.
		return c_to_type(s.charAt(0));
	}
	
	public static char dir_to_c(PuyoDirection dir) {
		for(int i=0; i<puyo_dirs.length; ++i) {
			if(dir == puyo_dirs[i]) return dir_chars[i];
		}
		// Unlike the other lookups, an unknown direction returns a space without printing an
		// error.
		return ' ';
	}
	
	public static PuyoDirection c_to_dir(char c) {
		for(int i=0; i<dir_chars.length; ++i) {
			if(c == dir_chars[i]) return puyo_dirs[i];
		}
		System.out.println("Error : in c_to_dir");
		return null;
	}
	
	public static PuyoDirection s_to_dir(String s) {
		return c_to_dir(s.charAt(0));
	}

	// このクラスのconstructorは呼ばない
	private IOUtil() {
		
	}

	///////////////////////////////////////////////////////////////////////////////
	// 文字列出力
	///////////////////////////////////////////////////////////////////////////////
	
	/**
	 * ぷよタイプの2次元配列を1行1段の文字のStringにして返す
	 * @param puyo_type_field
	 * @return
	 */
	public static String puyo_type_field_to_s(PuyoType[][] puyo_type_field) {
		StringBuilder sb = new StringBuilder();
		// Output is 14 lines of 6 characters: j runs from 13 down to 0 so the highest row comes
		// first, and i is the column; the array must be at least [6][14].
		for(int j=13; j>=0; --j) {
			for (int i = 0; i < 6; ++i) {
				sb.append(IOUtil.type_to_c(puyo_type_field[i][j]));
			}
			sb.append("\n");
		}
		return sb.toString();
	}
	
	public static String puyo_type_field_to_s(PuyoField puyo_field) {
		return puyo_type_field_to_s(puyo_field.get_puyo_type_field());
	}
	
	/**
	 * 連結数の2次元配列を2次元のそのまんまの形式のStringにして返す.
	 * @param num_link_field
	 * @return
	 */
	public static String num_link_field_to_s(int[][] num_link_field) {
		StringBuilder sb = new StringBuilder();
		// Only rows 11 down to 0 are printed, giving 12 lines of 6 space-separated numbers, so
		// rows 12 and 13 of the array never appear.
		for(int j=11; j>=0; --j) {
			for (int i = 0; i < 6; ++i) {
				sb.append(num_link_field[i][j]);
				if(i!=5) sb.append(' ');
			}
			sb.append('\n');
		}
		return sb.toString();
	}
	
	public static String num_link_field_to_s(PuyoField puyo_field) {
		return num_link_field_to_s(puyo_field.get_num_link_field());
	}
	
	public static String num_puyo_col_to_s(PuyoField puyo_field) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; ++i) {
			// Each column count becomes lowercase hexadecimal, so a count of 13 prints as 'd';
			// counts up to 15 keep one character per column.
			sb.append(Integer.toHexString(puyo_field.get_num_puyo_col(i)));
		}
		sb.append('\n');

		return sb.toString();
	}

	
	/**
	 * will_deleteを文字列にする
	 * 
	 * 出力するやつは以下のような形式にする
	 * 
	 * 4
	 * 7 13 18 19
	 * 6 3
	 * 13 17 20
	 * 13 16
	 * といった、Stringを作る.
	 * 
	 * @throws Exception 
	 */
	private static String will_delete_to_s(List<List<Integer>> will_delete) throws Exception {
		StringBuilder sb = new StringBuilder();
		// The first line is the block count, then one line per block with its numbers separated by
		// single spaces; an empty list gives just "0" and a newline.
		sb.append(will_delete.size()); // num_block
		sb.append('\n');
		for(List<Integer> block:will_delete) {
			for(int j=0; j<block.size(); ++j) {
				sb.append(block.get(j));
				if(j<block.size()-1) sb.append(' ');
			}
			sb.append('\n');
		}
		return sb.toString();
	}
	
	public static String will_delete_x_to_s(PuyoField puyo_field) throws Exception {
		// Reads the PuyoField field named will_delete_x by reflection, with setAccessible lifting
		// Java access checks; if no such field exists, NoSuchFieldException leaves through the
		// throws clause.
		Field del_x = PuyoField.class.getDeclaredField("will_delete_x");
		del_x.setAccessible(true);
		List<List<Integer>> will_delete_x = (List<List<Integer>>)del_x.get(puyo_field);
		
		return will_delete_to_s(will_delete_x);
	}
	
	public static String will_delete_y_to_s(PuyoField puyo_field) throws Exception {
		// Same reflective read as will_delete_x_to_s, for the will_delete_y field.
		Field del_y = PuyoField.class.getDeclaredField("will_delete_y");
		del_y.setAccessible(true);
		List<List<Integer>> will_delete_y = (List<List<Integer>>)del_y.get(puyo_field);
		
		return will_delete_to_s(will_delete_y);
	}
	
	/**
	 * will_deleteをそれぞれのblockを集計していじりやすい形に変換する
	 * 
	 * 入力
	 * List<List<Integer>> will_delete
	 * たとえば
	 * 7 13 18 19
	 * 6 3
	 * 13 17 20
	 * 13 16
	 * 
	 * 出力ではこれが以下のようになる. blockは要素 => 出現回数 の多重集合として見る
	 * {7 => 1, 13 => 1, 18 => 1, 19 => 1} => 1,
	 * {6, 3} => 1,
	 * {13, 17, 20} => 1,
	 * {13, 16} => 1
	 * という感じにしていじりやすくする
	 * @param will_delete
	 * @return
	 */
	public static HashMap<HashMap<Integer, Integer>, Integer> will_delete_to_hash_map(List<List<Integer>> will_delete) {
		// Keys are the per-block tally maps themselves, and HashMap equality compares contents, so
		// blocks with the same numbers in any order share one key. Example: blocks [13 16], [16
		// 13] and [13 13] give {13=1,16=1} => 2 and {13=2} => 1.
		HashMap<HashMap<Integer, Integer>, Integer> ret =
			new HashMap<HashMap<Integer, Integer>, Integer>();

		for(List<Integer> block:will_delete) {
			HashMap<Integer, Integer> hash_map_block =
				new HashMap<Integer, Integer>();
			
			// block tally to hash_map_block
			for(int key:block) {
				// A number repeated within a block raises its count instead of adding a second
				// key.
				Integer val = hash_map_block.get(key);

				if(val == null){ // new
					hash_map_block.put(key, 1);
				}
				else {
					hash_map_block.put(key, val+1);
				}
			}
			
			// 同じblockの個数を数える
			Integer val = ret.get(hash_map_block);
			// Each tally map is created fresh per block and is not changed after it becomes a key,
			// so its hash stays valid.
			if(val == null){ // new
				ret.put(hash_map_block, 1);
			}
			else {
				ret.put(hash_map_block , val+1);
			}
		}

		return ret;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// ファイル読み込み関連
	///////////////////////////////////////////////////////////////////////////////
	
	/**
	 * ぷよタイプの2次元配列を1行1段の文字のファイルから読み込む
	 * @param filename
	 * @return
	 */
	public static PuyoType[][] read_puyo_type_field(String filename) {
		// The file needs at least 14 lines of at least 6 characters; a shorter file makes readLine
		// return null and charAt then throws, which the IOException handler does not catch.
		PuyoType[][] puyo_type_field = new PuyoType[6][14];
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(filename));
			String s_row;
			for(int j=13; j>=0; --j) {
				s_row = br.readLine();
				for (int i = 0; i < 6; ++i) {
					// A character outside the table prints an error and becomes null, the same as
					// '.'.
					puyo_type_field[i][j] = IOUtil.c_to_type(s_row.charAt(i));
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return puyo_type_field;
	}
	
	public static String read_puyo_type_field_s(String filename) {
		// Reading and then reprinting turns the file into exactly 14 six-character lines drawn
		// from the table's characters.
		return puyo_type_field_to_s(read_puyo_type_field(filename));
	}
	
	/**
	 * 連結数の2次元配列を2次元のそのまんまの形式のファイルから読み込みStringにして返す.
	 * @param filename
	 * @return
	 */
	public static String read_num_link_field_s(String filename) {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(filename));
			// Copies the first 12 lines verbatim without parsing, the same count
			// num_link_field_to_s prints; a missing line is appended as the text "null".
			for(int i=0; i<12; ++i) {
				sb.append(br.readLine());
				sb.append('\n');
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}
	
	/**
	 * 列ごとのぷよの数の1行をファイルから読み込みStringにして返す.
	 * @param filename
	 * @return
	 */
	public static String read_num_puyo_col_s(String filename) {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(filename));
				// Only the first line is kept, in the same one-line-plus-newline shape that
				// num_puyo_col_to_s produces.
				sb.append(br.readLine());
				sb.append('\n');
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}
	
	/**
	 * will_deleteをいい感じに読み込む
	 * 
	 * will_delete_***
	 * たとえば
	 * 4
	 * 7 13 18 19
	 * 6 3
	 * 13 17 20
	 * 13 16
	 * だったのを
	 * List<List<Integer>> will_deleteのかたちに直す
	 * 
	 */
	public static List<List<Integer>> read_will_delete(String filename) {
		List<List<Integer>> will_delete = new ArrayList<List<Integer>>();
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(filename));
			// A count line comes first, then that many lines, each split on single spaces; a
			// non-numeric token or an empty token from a doubled space throws
			// NumberFormatException, which the IOException handler does not catch.
			int num_block = Integer.parseInt(br.readLine());
			for(int i=0; i<num_block; ++i) {
				List<Integer> block = new ArrayList<Integer>();
				
				String coordinates[] = br.readLine().split(" ");
				for(String coordinate: coordinates) {
					// blockに追加
					block.add(Integer.parseInt(coordinate));
				}
				
				// will_deleteにblockを追加
				will_delete.add(block);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return will_delete;
	}
	
	/**
	 * will_deleteから HashMap<HashMap<Integer, Integer>, Integer>に変換
	 */
	public static HashMap<HashMap<Integer, Integer>, Integer> read_will_delete_hash_map(String filename) {
		List<List<Integer>> will_delete = read_will_delete(filename);
		// The result compares equal for files whose blocks list the same numbers, whatever the
		// order inside each block and of the blocks.
		return will_delete_to_hash_map(will_delete);
	}
	
	/**
	 * ファイルからtsumoを読み込んでPuyoType[][]にして返す
	 * @param filename 読み込むファイル名
	 * @return tsumo_type[手数][0=ピポットぷよ  or 1=子ぷよ]
	 */
	public static PuyoType[][] read_tsumo(String filename) {
		PuyoType[][] tsumo_types = null;
		try {
			// Format: a count line, then one line per move with two type strings separated by a
			// space, so "R B" gives {RED_PUYO, BLUE_PUYO}.
			BufferedReader br = new BufferedReader(new FileReader(filename));
			// 手数サイズで宣言
			int length = Integer.parseInt(br.readLine());
			tsumo_types = new PuyoType[length][];
			
			for(int i=0; i<length; ++i) {
				String types[] = br.readLine().split(" ");
				tsumo_types[i] = new PuyoType[2];
				for(int j=0; j<2; ++j) {
					tsumo_types[i][j] = IOUtil.s_to_type(types[j]);
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return tsumo_types;
	}
	
	/**
	 * ファイルからおじゃまを読み込んでList<Integer>にして返す
	 * @param filename 読み込むファイル名
	 * @return
	 */
	public static List<Integer> read_ojamas(String filename) {
		List<Integer> num_ojamas = new ArrayList<Integer>();
		
		try {
			BufferedReader br = new BufferedReader(new FileReader(filename));
			// 行数
			int length = Integer.parseInt(br.readLine());
			for(int i=0; i<length; ++i) {
				num_ojamas.add(Integer.parseInt(br.readLine()));
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num_ojamas;
	}
	
	/**
	 * ファイルからPuyoFieldを読み込んで返す
	 * @param filename 読み込むファイル名
	 * @return
	 */
	public static PuyoField read_puyo_field(String filename) {
		// If the read fails, the constructor still receives an array, all null or partly filled.
		return new PuyoField(IOUtil.read_puyo_type_field(filename));
	}
	
	/**
	 * ファイルからremaing_puyoを読み込んでStringにして返す
	 * @param filename 読み込むファイル名
	 * @return
	 */
	public static String read_remaining_puyo_s(String filename) {
		StringBuilder sb = new StringBuilder();
		
		boolean remaining_puyo[][] = new boolean[6][14];
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(filename));
			// Copies 14 raw lines, the same count remaining_puyo_to_s writes.
			for(int i=0; i<14; ++i) {
				sb.append(br.readLine());
				sb.append('\n');
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}

	/**
	 * remaing_puyoを0 or 1のの2次元配列のそのまんまの形式のStringにして返す.
	 * @param remaining_puyo
	 * @return
	 */
	public static String remaining_puyo_to_s(boolean[][] remaining_puyo) {
		StringBuilder sb = new StringBuilder();
		for(int j=13; j>=0; --j) {
			for (int i = 0; i < 6; ++i) {
				// True prints 1 and false prints 0, top row first, giving 14 lines of 6 digits
				// with no separators.
				sb.append((remaining_puyo[i][j])?1:0);
			}
			sb.append("\n");
		}
		return sb.toString();
	}
}
