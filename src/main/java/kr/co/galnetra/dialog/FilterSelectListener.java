/*
 * A marker interface with no methods; FilterDialog takes an instance of it in its constructor.
 */
package kr.co.galnetra.dialog;

public interface FilterSelectListener {
}
