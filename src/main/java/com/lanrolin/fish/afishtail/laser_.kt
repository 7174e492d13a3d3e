/*
 * Two integer codes that mark whether a laser exists.
 */
package com.lanrolin.fish.afishtail

object laser_ {
    var EXISTS = 71
    var NONEXISTANT = 72
}
