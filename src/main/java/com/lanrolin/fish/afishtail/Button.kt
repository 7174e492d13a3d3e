/*
 * A two-state button pinned to the left edge at a given y. The constructor asks gameMedia once for
 * its rectangle, press and release flip the state, and draw picks the image frame from that state.
 */
package com.lanrolin.fish.afishtail

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

class Button(activity: Activity, yLocation: Int, color: Int, gameMedia: GameMedia) {

    private val x: Int
    private val y: Int
    val color: Int
    val rect: Rect
    var drawBoundingBox: Boolean

    private val activity: Activity
    private var state: Int
    private val gameMedia: GameMedia


    init {

        // x is fixed at 0, so only yLocation places the button.
        x = 0
        this.y = yLocation
        state = button_.RELEASED

        this.activity = activity
        this.color = color
        this.gameMedia = gameMedia
        rect = this.gameMedia.getButtonRect(x, yLocation)

        drawBoundingBox = false

    }

    fun draw(canvas: Canvas, paint: Paint) {
        // Frame 0 shows the released image, and any other state shows frame 1.
        if ( state == button_.RELEASED) {
            gameMedia.drawButton(canvas, paint, color, 0, x, y)
        } else {
            gameMedia.drawButton(canvas, paint, color, 1, x, y)
        }

        if( drawBoundingBox ) {
            canvas.drawRect(rect, paint);
        }
    }

    fun press() {
        state = button_.PRESSED
    }

    fun release() {
        state = button_.RELEASED
    }


}
