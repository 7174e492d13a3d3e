/*
 * Holds one shared mutable integer, scaling, which starts at 2.
 */
package com.lanrolin.fish.afishtail

object math_ {
    var scaling = 2
}
