/*
 * Integer status codes for fish, numbered 51 to 55.
 */
package com.lanrolin.fish.afishtail

object fish_ {
    var ON_SCREEN = 51
    var EXPLODING = 52
    var DEAD = 53
    var OFF_SCREEN = 54
    var FINISHED = 55
}
