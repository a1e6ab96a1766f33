/*
 * Three named divisors, each carrying its integer value of 1, 2 or 3.
 */
package ar.bravotix;

public enum ScaleDivisor {
    FULL(1),
    HALF(2),
    THIRD(3);

    public final int value;

    ScaleDivisor(int value) {
        this.value = value;
    }
}
