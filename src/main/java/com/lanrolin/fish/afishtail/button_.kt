/*
 * Integer codes for the pressed and released button states.
 */
package com.lanrolin.fish.afishtail

object button_ {
    var PRESSED = 151
    var RELEASED = 152
}
