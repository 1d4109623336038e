/*
 * Supplies search helpers that read a Field through getBall and searchLinkedBall: a count of
 * same-colored balls near one cell, the list of fields left after firing exposed groups, a value
 * derived from how full one column is, and the landing rows of a falling pair. imagineFiredField
 * hands off to doImagineFiredField, which scans the grid group by group and calls search4Kinbou on
 * each empty side of each group ball. The methods keep no static state. Only falldown writes to
 * the Field it is given, and it writes just one ball.
 */
package com.selrovio.rensasdk;

import java.util.ArrayList;
import java.util.List;

public class AiUtil {
    /**
     * Counts balls of color col within a fixed reach of (x, y), and never reads that cell itself.
     * Each matching orthogonal neighbour adds 1 and opens the two diagonals beside it and the next
     * cell outward. That outer cell, if it matches, opens its own two sides and one more cell
     * beyond.
     */
    public static int countConnected(Field field, int x, int y, byte col) {
        int connected = 0;
        // The four corner counters stop a diagonal from being counted twice when two neighbours
        // reach it. For example, if left, up and upper-left all match, the left branch counts
        // upper-left and sets upperLeftCount to 1, so the up branch skips it and the total is 3.
        int upperLeftCount = 0;
        int upperRightCount = 0;
        int lowerLeftCount = 0;
        int lowerRightCount = 0;
        if (field.getBall(x - 1, y) == col) {
            ++connected;
            if (upperLeftCount == 0 && field.getBall(x - 1, y - 1) == col) {
                ++connected;
                ++upperLeftCount;
            }
            if (lowerLeftCount == 0 && field.getBall(x - 1, y + 1) == col) {
                ++connected;
                ++lowerLeftCount;
            }
            // Cells two steps out are reached by only one branch, so they need no guard.
            if (field.getBall(x - 2, y) == col) {
                ++connected;
                if (field.getBall(x - 2, y - 1) == col) {
                    ++connected;
                }
                if (field.getBall(x - 2, y + 1) == col) {
                    ++connected;
                }
                if (field.getBall(x - 3, y) == col) {
                    ++connected;
                }
            }
        }
        if (field.getBall(x + 1, y) == col) {
            ++connected;
            if (upperRightCount == 0 && field.getBall(x + 1, y - 1) == col) {
                ++connected;
                ++upperRightCount;
            }
            if (lowerRightCount == 0 && field.getBall(x + 1, y + 1) == col) {
                ++connected;
                ++lowerRightCount;
            }
            if (field.getBall(x + 2, y) == col) {
                ++connected;
                if (field.getBall(x + 2, y - 1) == col) {
                    ++connected;
                }
                if (field.getBall(x + 2, y + 1) == col) {
                    ++connected;
                }
                if (field.getBall(x + 3, y) == col) {
                    ++connected;
                }
            }
        }
        if (field.getBall(x, y - 1) == col) {
            ++connected;
            if (upperLeftCount == 0 && field.getBall(x - 1, y - 1) == col) {
                ++connected;
                ++upperLeftCount;
            }
            if (upperRightCount == 0 && field.getBall(x + 1, y - 1) == col) {
                ++connected;
                ++upperRightCount;
            }
            if (field.getBall(x, y - 2) == col) {
                ++connected;
                if (field.getBall(x - 1, y - 2) == col) {
                    ++connected;
                }
                if (field.getBall(x + 1, y - 2) == col) {
                    ++connected;
                }
                if (field.getBall(x, y - 3) == col) {
                    ++connected;
                }
            }
        }
        if (field.getBall(x, y + 1) == col) {
            ++connected;
            if (lowerLeftCount == 0 && field.getBall(x - 1, y + 1) == col) {
                ++connected;
                ++lowerLeftCount;
            }
            if (lowerRightCount == 0 && field.getBall(x + 1, y + 1) == col) {
                ++connected;
                ++lowerRightCount;
            }
            if (field.getBall(x, y + 2) == col) {
                ++connected;
                if (field.getBall(x - 1, y + 2) == col) {
                    ++connected;
                }
                if (field.getBall(x + 1, y + 2) == col) {
                    ++connected;
                }
                if (field.getBall(x, y + 3) == col) {
                    ++connected;
                }
            }
        }
        return connected;
    }

    /**
     * Passes true for makikomi, so a group that has same-colored groups beyond an empty side
     * produces combined clears instead of a plain one.
     */
    public static List<Field> imagineFiredField(Field f, int minCon) {
        return doImagineFiredField(f, minCon, true);
    }

    // Builds the fields that result from firing each exposed group of at least minCon linked balls.
    private static List<Field> doImagineFiredField(Field f, int minCon, boolean makikomi) {
        List<Field> fieldList = new ArrayList<Field>();
        // cons marks every ball of a group once it has been searched, so each group is evaluated
        // only once, from its first exposed ball in column-then-row order.
        boolean[][] cons = new boolean[Const.FIELD_X][Const.FIELD_Y];
        for (int i = 0; i < Const.FIELD_X; i++) {
            // Row 0 is never scanned. Because the upward check needs j > 1, a ball in row 1 counts
            // as exposed only through its left or right side.
            for (int j = 1; j < Const.FIELD_Y; j++) {
                if (f.getBall(i, j) > 0) {
                    if (j > 1 && f.getBall(i, j - 1) == 0
                            || i > 0 && f.getBall(i - 1, j) == 0
                            || i < Const.FIELD_X - 1 && f.getBall(i + 1, j) == 0) {
                            if (!cons[i][j]) {
                            // dup gives torete its own arrays holding the first size entries of
                            // the search result.
                            BallArray torete = f.searchLinkedBall(i, j).dup();
                            for (int k = 0; k < torete.size; ++k) {
                                cons[torete.x[k]][torete.y[k]] = true;
                            }
                            // A group smaller than minCon is still marked in cons but adds no
                            // field.
                            if (torete.size >= minCon) {
                                // Slots k2*3, k2*3+1 and k2*3+2 hold the left, right and up
                                // findings for ball k2. Null means that side is the edge or holds
                                // a ball.
                                BallArray[] makikomiElem = new BallArray[torete.size * 3 + 2];
                                boolean noMakikomi = false;
                                for (int k2 = 0; k2 < torete.size; ++k2) {
                                    // Each side (left, right, up) counts if it is blocked or borders a same-colored group
                                    int kabeSize = 0;
                                    if (torete.x[k2] <= 0 || f.getBall(torete.x[k2] - 1, torete.y[k2]) != 0) {
                                        ++kabeSize;
                                        makikomiElem[k2 * 3] = null;
                                    }
                                    else {
                                        makikomiElem[k2 * 3] = search4Kinbou(f, torete.x[k2] - 1, torete.y[k2], torete.c[k2], torete.x[k2], torete.y[k2]);
                                        if (makikomiElem[k2 * 3].size > 0) {
                                            ++kabeSize;
                                        }
                                    }
                                    if (torete.x[k2] >= Const.FIELD_X - 1 || f.getBall(torete.x[k2] + 1, torete.y[k2]) != 0) {
                                        ++kabeSize;
                                        makikomiElem[k2 * 3 + 1] = null;
                                    }
                                    else {
                                        makikomiElem[k2 * 3 + 1] = search4Kinbou(f, torete.x[k2] + 1, torete.y[k2], torete.c[k2], torete.x[k2], torete.y[k2]);
                                        if (makikomiElem[k2 * 3 + 1].size > 0) {
                                            ++kabeSize;
                                        }
                                    }
                                    if (torete.y[k2] <= 1 || f.getBall(torete.x[k2], torete.y[k2] - 1) != 0) {
                                        ++kabeSize;
                                        makikomiElem[k2 * 3 + 2] = null;
                                    }
                                    else {
                                        makikomiElem[k2 * 3 + 2] = search4Kinbou(f, torete.x[k2], torete.y[k2] - 1, torete.c[k2], torete.x[k2], torete.y[k2]);
                                        if (makikomiElem[k2 * 3 + 2].size > 0) {
                                            ++kabeSize;
                                        }
                                    }
                                    // A ball counts as enclosed when all three sides count. Any
                                    // ball with an empty side that touches no other group of its
                                    // color sets noMakikomi, for example a four-ball group where
                                    // one ball has an empty left cell with no same-colored
                                    // neighbour.
                                    if (kabeSize >= 3) {
                                        continue;
                                    }
                                    noMakikomi = true;
                                }
                                // In that case exactly one field is added: the group cleared on
                                // the result of f.dup(), then gravitate.
                                if (!makikomi || noMakikomi) {
                                    Field f2 = f.dup();
                                    for (int k2 = 0; k2 < torete.size; ++k2) {
                                        f2.putBall(torete.x[k2], torete.y[k2], (byte) 0);
                                    }
                                    f2.gravitate();
                                    fieldList.add(f2);
                                }
                                // Otherwise one field is added for each non-empty side finding,
                                // clearing that finding's balls and then the group. A group with
                                // two such sides yields two fields and no plain one.
                                for (int k = 0; k < torete.size * 3 && makikomi && !noMakikomi; ++k) {
                                    if (makikomiElem[k] != null && makikomiElem[k].size > 0) {
                                        Field f3 = f.dup();
                                        for (int k3 = 0; k3 < makikomiElem[k].size; ++k3) {
                                            f3.putBall(makikomiElem[k].x[k3], makikomiElem[k].y[k3], (byte) 0);
                                        }
                                        for (int k3 = 0; k3 < torete.size; ++k3) {
                                            f3.putBall(torete.x[k3], torete.y[k3], (byte) 0);
                                        }
                                        f3.gravitate();
                                        fieldList.add(f3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return fieldList;
    }

    // Collects the groups of color c adjacent to (x, y) that do not contain the excluded ball (xex, yex).
    private static BallArray search4Kinbou(Field f, int x, int y, byte c, int xex, int yex) {
        // ex gathers the results and can hold the whole field.
        BallArray ex = new BallArray(Const.FIELD_X * Const.FIELD_Y);
        BallArray torete = new BallArray(Const.FIELD_X * Const.FIELD_Y);
        if (x > 0 && f.getBall(x - 1, y) == c) {
            torete = f.searchLinkedBall(x - 1, y);
            // A group containing the excluded ball is the fired group itself and is skipped. Other
            // groups are appended in left, right, up, down order, and a group touching (x, y) from
            // two sides is appended once per side.
            if (!torete.contains(xex, yex)) {
                ex.append(torete);
            }
        }
        if (x < Const.FIELD_X - 1 && f.getBall(x + 1, y) == c) {
            torete = f.searchLinkedBall(x + 1, y);
            if (!torete.contains(xex, yex)) {
                ex.append(torete);
            }
        }
        // y > 1 keeps row 0 out, matching the scan in doImagineFiredField.
        if (y > 1 && f.getBall(x, y - 1) == c) {
            torete = f.searchLinkedBall(x, y - 1);
            if (!torete.contains(xex, yex)) {
                ex.append(torete);
            }
        }
        if (y < Const.FIELD_Y - 1 && f.getBall(x, y + 1) == c) {
            torete = f.searchLinkedBall(x, y + 1);
            if (!torete.contains(xex, yex)) {
                ex.append(torete);
            }
        }
        return ex;
    }

    /**
     * Walks column 2 from the bottom row upward, and the first empty row j gives
     * (j-1)*FIELD_X*JAMA_RATE. For example, j = 12 gives 11*6*70 = 4620. If rows 1 to 12 all hold
     * balls the result is 0, because row 0 is never checked.
     */
    public static int calcMinimumPointToKill(Field field) {
        for (int j = Const.FIELD_Y - 1; j > 0; --j) {
            if (field.getBall(2, j) == 0) {
                return (j - 1) * Const.FIELD_X * Const.JAMA_RATE;
            }
        }
        return 0;
    }

    // Drops the lower ball first and places it on the field, then computes where the other one lands.
    public static Tumi falldown(Field field, Tumi t) {
        Tumi retTumi = new Tumi();
        int h;
        int l;
        // h becomes the index with the larger y, the lower ball. On equal y, h is 0.
        if (t.y[0] < t.y[1]) {
            h = 1;
            l = 0;
        }
        else {
            h = 0;
            l = 1;
        }
        int j = t.y[h];
        int i = t.x[h];
        int maxj = j;
        byte col = t.c[h];
        // maxj ends on the last empty cell before an occupied one or before the bottom edge. If
        // the start cell is occupied, maxj stays at the start row.
        for (int tmpj = j; tmpj < Const.FIELD_Y; ++tmpj) {
            if (field.getBall(i, tmpj) != 0) {
                break;
            }
            maxj = tmpj;
        }
        retTumi.setElement(h, i, maxj, col);
        // Writing h into the caller's field lets the second scan stop on it. In an empty column
        // with y values 1 and 2, h lands at row 12 and l at row 11.
        field.putBall(i, maxj, col);
        j = t.y[l];
        i = t.x[l];
        maxj = j;
        col = t.c[l];
        for (int tmpj = j; tmpj < Const.FIELD_Y; ++tmpj) {
            if (field.getBall(i, tmpj) != 0) {
                break;
            }
            maxj = tmpj;
        }
        // The second ball is only returned and is not put on the field.
        retTumi.setElement(l, i, maxj, col);
        return retTumi;
    }
}
