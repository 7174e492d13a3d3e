/*
 * An image button chosen by a type string. The constructor maps the type to an image index, takes
 * the size from gameMedia, pulls x left so the image fits the canvas width, and builds the rect
 * from that same corrected position. draw renders the image there, with an optional outline.
 */
package com.lanrolin.fish.afishtail

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

class NavButton(a: Activity, x_loc: Int, y_loc: Int, canvas_width: Int, buttonType: String, private val gameMedia: GameMedia) {

    private val x: Int
    private val y: Int
    private val imgIndex: Int
    private val cw: Int
    private val w: Int
    private val h: Int
    var rect: Rect
        private set
    private var drawBoundingBox: Boolean


    init {
        // The seven known names map to 0–6, and any other string falls back to 7.
        imgIndex = when (buttonType) {
            "start" -> 0
            "next" -> 1
            "continue" -> 2
            "newgame" -> 3
            "resume" -> 4
            "privacy" -> 5
            "back" -> 6
            else -> 7
        }

        cw = canvas_width
        w = gameMedia.getNavWidth(imgIndex)
        h = gameMedia.getNavHeight(imgIndex)

        // Ensure x doesn't go over the right margin
        var xLocation = x_loc
        // Only the right edge is corrected. For example, with cw = 1080 and w = 300, x_loc = 900
        // becomes 780.
        if (xLocation + w >= cw) {
            xLocation = cw - w
        }

        x = xLocation
        y = y_loc
        // The rect uses the corrected x, the same one draw uses.
        rect = gameMedia.getNavRect(xLocation, y_loc, imgIndex)
        drawBoundingBox = false
    }

    fun draw(g: Canvas, p: Paint) {
        gameMedia.drawNavImage(g, imgIndex, x,y)

        if (drawBoundingBox) {
            // This changes the caller's Paint, which stays in STROKE style afterwards.
            p.style = Paint.Style.STROKE
            g.drawRect(rect, p)
        }

    }

    /**
     * Exposes the image height for the chosen index.
     */
    val height: Int
        get() {
            return h
        }


}
