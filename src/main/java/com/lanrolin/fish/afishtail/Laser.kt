/*
 * A horizontal laser shot. It starts NONEXISTANT. setY launches it just right of the cannon's
 * starting x at the given height, logic moves it rightward by a fiftieth of the canvas width per
 * call, and draw shows it only while it EXISTS.
 */
package com.lanrolin.fish.afishtail

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

class Laser internal constructor(a: Activity, private val canvasWidth: Int, private val canvasHeight: Int, private val gameMedia: GameMedia) {

    var x: Int = 0
        private set
    private var y: Int = 0
    private val w: Int
    private val h: Int
    var color: Int
    var state: Int
    private val incLaser: Int

    var rect: Rect
        private set
    private var drawBoundingBox: Boolean


    init {
        x = 100
        y = 100
        w = 53
        h = 2

        state = laser_.NONEXISTANT

        color = color_.RED

        // On a 1200-wide canvas the shot advances 24 px per logic call.
        incLaser = canvasWidth / 50

        rect = this.gameMedia.getLaserRect(x, y)

        drawBoundingBox = false
    }

    fun draw(canvas: Canvas, paint: Paint) {

        if (state == laser_.EXISTS) {
            gameMedia.drawLaser(canvas, paint, color, x, y)

            if (drawBoundingBox) {
                canvas.drawRect(rect, paint)
            }
        }
    }

    fun logic() {
        if (state == laser_.EXISTS) {

            x += incLaser
        }

        // The rect shifts on every call whatever the state, while x moves only in EXISTS. setY
        // rebuilds rect from x and y at each launch.
        rect.offset(incLaser, 0)
    }


    fun setY(newY: Int) {
        // For cw = 1200, x = 100 + 66 = 166, just right of the cannon's x of cw/12.
        x = canvasWidth / 12 + canvasWidth / 18
        y = newY
        state = laser_.EXISTS

        rect = gameMedia.getLaserRect(x, y)

        gameMedia.playLaser()
    }


    companion object {

        private val TAG = "Laser"
    }
}
