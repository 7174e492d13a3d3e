/*
 * Shows one of two GameMedia toggle images at a fixed spot and exposes the rectangle it covers.
 * The public state flag decides which image draw uses each time it is called.
 */
package com.lanrolin.fish.afishtail

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

class ToggleButton(activity: Activity, x_loc: Int, y_loc: Int, buttonType:String, private val gameMedia: GameMedia) {

    private val x:Int
    private val y:Int
    private val imgIndex1:Int
    private val imgIndex2:Int
    private var drawBoundingBox:Boolean = false

    val rect:Rect

    var state = false

    init {
        x = x_loc
        y = y_loc

        // A pause type maps to images 0 and 1 and fastforward to 2 and 3; any other string falls
        // back to 0 and 1.
        if (buttonType == "pause"){
            imgIndex1 = 0
            imgIndex2 = 1
        }else if (buttonType == "fastforward"){
            imgIndex1 = 2
            imgIndex2 = 3
        }else{
            imgIndex1 = 0
            imgIndex2 = 1
        }
        // Computed once from the first image, so rect keeps its size when state flips.
        rect = gameMedia.getToggleRect(x,y,imgIndex1)
    }

    fun draw(canvas:Canvas, paint: Paint) {
        if (!state){
            gameMedia.drawToggle(canvas,imgIndex1,x,y)
        }else{
            gameMedia.drawToggle(canvas,imgIndex2, x,y)
        }
        if (drawBoundingBox){
            paint.style = Paint.Style.STROKE
            canvas.drawRect(rect,paint)
        }
    }
}
