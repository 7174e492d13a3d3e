/*
 * Integer codes for boost kinds, numbered 201 to 205.
 */
package com.lanrolin.fish.afishtail

object boost_ {
    var DEPTH_CHANGE = 201
    var COLOR_CHANGE = 202
    var SHIELD = 203
    var SPEED_CHANGE = 204
    var SINE_WAVE = 205
}
