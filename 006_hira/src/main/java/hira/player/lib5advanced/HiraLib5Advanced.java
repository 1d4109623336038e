/*
 * Builds a player by giving DecisionMakerPlayer its name and a new HiraLib5AdvancedDecisionMaker.
 */
package hira.player.lib5advanced;

import hira.lib5.bridge.DecisionMakerPlayer;

public class HiraLib5Advanced extends DecisionMakerPlayer {
    public HiraLib5Advanced(String playerName) {
        super(playerName, new HiraLib5AdvancedDecisionMaker());
    }
}
