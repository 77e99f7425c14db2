/*
 * Declares an empty public class with no fields or methods.
 */
package com.velnonex.subway.misc;

public class MiscMarker {
}
