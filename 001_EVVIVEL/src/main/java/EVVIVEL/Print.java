/*
 * Declares an empty class Print with no fields or methods.
 */
package EVVIVEL;

public class Print {
}
