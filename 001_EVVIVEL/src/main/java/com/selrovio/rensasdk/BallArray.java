/*
 * Stores balls as parallel x, y and color arrays with a capacity fixed at construction, where size
 * counts the valid leading entries. dup, copyTo and append move only those entries, using
 * System.arraycopy.
 */
package com.selrovio.rensasdk;

public class BallArray {
    public int[] x;
    public int[] y;
    public byte[] c;
    public int size;

    public BallArray(int max) {
        this.x = new int[max];
        this.y = new int[max];
        this.c = new byte[max];
        this.size = 0;
    }

    public BallArray dup() {
        BallArray nf = new BallArray(this.x.length);
        this.copyTo(nf);
        return nf;
    }

    /**
     * The target needs a capacity of at least this.size, or arraycopy throws
     * IndexOutOfBoundsException.
     */
    public void copyTo(BallArray ba) {
        System.arraycopy(this.x, 0, ba.x, 0, this.size);
        System.arraycopy(this.y, 0, ba.y, 0, this.size);
        System.arraycopy(this.c, 0, ba.c, 0, this.size);
        ba.size = this.size;
    }

    /**
     * Writes after the current entries, so the combined size must fit the capacity. Returns this
     * so calls can be chained.
     */
    public BallArray append(BallArray ba) {
        System.arraycopy(ba.x, 0, this.x, this.size, ba.size);
        System.arraycopy(ba.y, 0, this.y, this.size, ba.size);
        System.arraycopy(ba.c, 0, this.c, this.size, ba.size);
        this.size += ba.size;
        return this;
    }

    /**
     * Leaves size unchanged, so an element set here counts only when idx < size.
     */
    public void setElement(int idx, int x, int y, byte c) {
        this.x[idx] = x;
        this.y[idx] = y;
        this.c[idx] = c;
    }

    public boolean contains(int xex, int yex) {
        boolean ret = false;
        for (int i = 0; i < this.size; ++i) {
            if (this.x[i] == xex && this.y[i] == yex) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Prints the full capacity, including slots past size.
        for (int i = 0; i < this.x.length; ++i) {
            sb.append("(x,y,col)[" + i + "]=(");
            sb.append(this.x[i] + ",");
            sb.append(this.y[i] + ",");
            sb.append(this.c[i] + "), ");
        }
        return sb.toString();
    }
}
