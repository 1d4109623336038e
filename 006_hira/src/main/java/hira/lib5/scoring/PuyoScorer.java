package hira.lib5.scoring;

import hira.lib5.core.PlayerFieldInfo;
import hira.lib5.core.PuyoDirection;
import hira.lib5.core.PuyoField;
import hira.lib5.core.PuyoTsumo;

import java.util.List;

/**
 * 盤面からぷよを置く箇所をスコアリングする共通インタフェース
 * */
public interface PuyoScorer {

    /**
     * 行動木を再構築する処理を行う
     * @param puyo_field 現在のフィールド
     * @param tsumo 次のツモ
     * @param num_ojamas 自分に降ってくるおじゃまの予想数
     * @param enemy_info 相手の見た目連鎖の情報
     * @param time_limit_ns 制限時間
     * @return PlayerFieldInfo
     */
    PlayerFieldInfo update_tree(PuyoField puyo_field,
            PuyoTsumo tsumo, List<Integer> num_ojamas, PlayerFieldInfo enemy_info,
            long time_limit_ns);


    /**
     * 直前のupdate_treeの結果に基づき、最適な手を返す (向き)
     * @return 思考中の手の1手目の向き
     */
    public PuyoDirection get_best_placement_dir();

    /**
     * 直前のupdate_treeの結果に基づき、最適な手を返す (置き位置)
     * @return 思考中の手の1手目の置き位置
     */
    public int get_best_placement_col();

    /**
     * どのくらいの連鎖がどこまで伸ばせるかの情報を取得する
     * @return PlayerFieldInfo型
     */
    public PlayerFieldInfo get_player_field_info();


}
