/*
 * Builds a player by giving DecisionMakerPlayer its name and a new HiraLib5BasicDecisionMaker.
 */
package hira.player.hiralib5basic;

import hira.lib5.bridge.DecisionMakerPlayer;

public class HiraLib5Basic extends DecisionMakerPlayer {
    public HiraLib5Basic(String playerName) {
        super(playerName, new HiraLib5BasicDecisionMaker());
    }
}
