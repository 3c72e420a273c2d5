/*
 * Declares an empty final class with no members or behavior.
 */
package kr.co.galnetra.camera;

public final class PlaceholderHolder {

}
