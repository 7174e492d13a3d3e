/*
 * Holds the cannon's position, which starts at one twelfth of the canvas width and at mid-height.
 * move shifts it vertically with the finger, and draw renders it at that point through gameMedia.
 */
package com.lanrolin.fish.afishtail

import android.app.Activity
import android.graphics.Canvas

class Cannon(activity: Activity, canvasWidth: Int, canvasHeight: Int, gameMedia: GameMedia) {

    var x: Int = 0
        private set
    var y: Int = 0
        private set

    private val activity: Activity
    private val canvasWidth: Int
    private val canvasHeight: Int
    private val gameMedia: GameMedia


    init {

        this.activity = activity
        this.canvasHeight = canvasHeight
        this.canvasWidth = canvasWidth

        this.gameMedia = gameMedia


        // On a 1200 by 720 canvas it starts at (100, 360), and x never changes afterward.
        x = this.canvasWidth / 12

        y = this.canvasHeight / 2


    }

    fun draw(canvas: Canvas) {
        gameMedia.drawCannon(canvas, x, y)
    }

    fun logic() {

    }

    fun move(fingerX: Int, fingerY: Int) {
        // Touches at or left of the rail x are ignored. Otherwise y becomes the finger y minus the
        // cannon height.
        if (fingerX > gameMedia.getRailX_()) {
            y = fingerY - gameMedia.getCannonHeight_()
        }
    }

    fun getLaserOffsetY(): Int {
        return gameMedia.getLaserOffsetY_()
    }

}
