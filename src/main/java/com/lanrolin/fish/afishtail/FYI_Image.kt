/*
 * Draws one of two fixed images at the left edge, chosen once from fyiType.
 */
package com.lanrolin.fish.afishtail

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint

class FYI_Image(a: Activity, private val cw: Int, private val ch: Int, fyiType: String, private val gameMedia: GameMedia) {

    private var x: Int = 0
    private var y: Int = 0
    private var imgIndex: Int = 0

    init {

        // Any fyiType other than "title" selects image 1.
        imgIndex = if (fyiType == "title") {
            0
        } else {
            1
        }
        x = 0

        // The top offset is derived from the canvas width, not its height.
        y = cw / 30

    }

    fun draw(g: Canvas, p: Paint) {
        gameMedia.drawFYIimage(g, imgIndex, x, y)
    }


}
