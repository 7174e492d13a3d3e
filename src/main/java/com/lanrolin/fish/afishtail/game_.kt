/*
 * Integer codes 1 to 8, one for each screen or mode of the game.
 */
package com.lanrolin.fish.afishtail

object game_ {
    var START_SCREEN = 1
    var PROLOGUE = 2
    var INSTRUCTIONS = 3
    var BETWEEN_LEVELS = 4
    var PLAYING = 5
    var GAME_OVER = 6
    var PAUSED = 7
    var PRIVACY_POLICY = 8
}
