/*
 * Four orientations reported through DecisionMaker.get_placement_dir.
 */
package hira.lib5.core;

public enum PuyoDirection {
	UP,
	RIGHT,
	DOWN,
	LEFT;
}
