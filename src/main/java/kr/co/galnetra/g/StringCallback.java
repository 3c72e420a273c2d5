package kr.co.galnetra.g;

/**
 * Callback taking one String value; callers decide what a null value means.
 */
public interface StringCallback {
    // A String callback operation
    public void accept(String value);
}
