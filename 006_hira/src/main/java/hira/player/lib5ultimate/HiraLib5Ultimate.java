/*
 * Builds a player by giving DecisionMakerPlayer its name and a new HiraLib5UltimateDecisionMaker.
 */
package hira.player.lib5ultimate;

import hira.lib5.bridge.DecisionMakerPlayer;

public class HiraLib5Ultimate extends DecisionMakerPlayer {
    public HiraLib5Ultimate(String playerName) {
        // Each constructor call creates its own decision maker, so two players never share one
        // instance.
        super(playerName, new HiraLib5UltimateDecisionMaker());
    }
}
