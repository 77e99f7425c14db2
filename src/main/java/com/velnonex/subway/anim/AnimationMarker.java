/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velnonex.subway.anim;

class AnimationMarker {
}
