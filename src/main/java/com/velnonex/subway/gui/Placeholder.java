/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velnonex.subway.gui;

class Placeholder {
}
