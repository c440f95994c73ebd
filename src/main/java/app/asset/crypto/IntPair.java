/*
 * Holds two mutable ints, exposed both as public fields and through getters, so either route reads
 * the same values.
 */
package app.asset.crypto;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }
}
