/*
 * A sprite that flips between two frames as draw is called and bobs up and down as logic is
 * called, both driven by counters that wrap.
 */
package com.lanrolin.fish.afishtail

import android.graphics.Canvas
import android.graphics.Paint

class Cthulhu(x: Int, y: Int, gameMedia: GameMedia) {

    private var x: Int = 0
    private var y: Int = 0
    private var animateCtr: Int = 0
    private var upDownCtr: Int = 0
    private val gameMedia: GameMedia

    init {

        animateCtr = 0

        this.x = x
        this.y = y

        upDownCtr = 0

        this.gameMedia = gameMedia

    }

    fun draw(canvas: Canvas, paint: Paint) {

        // Counter values 0–19 show frame 0 and 20–40 show frame 1, a 41-call cycle.
        if (animateCtr < 20) {
            gameMedia.drawCthulhu(canvas, 0, x, y)
        } else {
            gameMedia.drawCthulhu(canvas, 1, x, y)
        }

        animateCtr++
        if (animateCtr > 40)
            animateCtr = 0

    }

    fun logic() {

        // y rises by one pixel per call for fifty calls, then falls for fifty, so it is back at
        // its start every 100 calls.
        if (upDownCtr < 50) {
            y++
        } else {
            y--
        }


        upDownCtr++
        if (upDownCtr > 99) {
            upDownCtr = 0
        }

    }

}
