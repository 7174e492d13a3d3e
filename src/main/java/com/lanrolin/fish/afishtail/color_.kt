/*
 * Compile-time integer codes for colors, 101 to 108, including BLANK and FIRE.
 */
package com.lanrolin.fish.afishtail

object color_ {
    const val RED = 101
    const val BLUE = 102
    const val YELLOW = 103
    const val GREEN = 104
    const val WHITE = 105
    const val BLACK = 106
    const val BLANK = 107
    const val FIRE = 108
}
