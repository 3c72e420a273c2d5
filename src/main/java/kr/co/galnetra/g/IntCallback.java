package kr.co.galnetra.g;

/**
 * Callback taking one primitive int value, so no boxing and no null.
 */
public interface IntCallback {
    // An int callback operation
    public void accept(int value);
}
