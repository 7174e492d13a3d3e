/*
 * Loads every sprite, background and sound the game uses once, during construction, and resizes
 * each sprite by one factor taken from the canvas height and screen density. After that it serves
 * the images through draw methods that place a bitmap at given coordinates, and through rect
 * methods that build hit or tap boxes from the same resized sizes. Colour codes from color_ pick a
 * block of frames in a sprite array, and seq_no picks a frame inside that block. The two shield
 * offsets are shared mutable state: setShieldOffsetForSquid and setShieldOffsetForFish decide
 * where every later drawShield call places its image. Both sounds sit in one SoundPool and are
 * played by posting to the main looper.
 */
package com.lanrolin.fish.afishtail

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.os.Looper

/**
 * The constructor arguments are read only in init; the canvas size is kept afterwards as cw and
 * ch, and the activity is not stored.
 */
class GameMedia(activity:Activity, canvas_width:Int, canvas_height:Int)  {

    var builder : SoundPool.Builder? = null
    /**
     * Twenty slots in five blocks of four, ordered as drawFish indexes them: RED 0, BLUE 4, GREEN
     * 8, YELLOW 12, anything else 16. Each block holds two swim frames followed by two explosion
     * frames.
     */
    private var smallFishImg : Array<Bitmap?>
    /**
     * Six blocks of four: the five blocks that drawAlien maps to colour codes, then block 20,
     * which only an unmapped code reaches.
     */
    private var smallAlienImg : Array<Bitmap?>
    /**
     * Same block layout as the fish array. Block 16 is used for BLANK and for any unmapped colour
     * code.
     */
    private var smallSquidImg : Array<Bitmap?>
    /**
     * A single factor shared by every resized sprite except the backgrounds, the FYI images and
     * the rail height, which are sized from the canvas instead.
     */
    private var scale:Float
    private var scaleFishImg : Array<Bitmap?>
    private var scaleAlienImg : Array<Bitmap?>
    private var scaleSquidImg : Array<Bitmap?>
    private  var smallLaserImg : Array<Bitmap?>
    private  var scaleLaserImg : Array<Bitmap?>
    private  var smallShieldImg : Array<Bitmap?>
    private  var scaleShieldImg : Array<Bitmap?>
    /**
     * drawShield subtracts these from its x and y. The starting values match
     * setShieldOffsetForFish, and each setter's values stay in effect until the other setter is
     * called.
     */
    var shield_x_offset:Int
    var shield_y_offset:Int
    private  var smallButtonImg : Array<Bitmap?>
    private  var scaleButtonImg : Array<Bitmap?>
    private var smallArrows : Array<Bitmap?>
    private var scaleArrows : Array<Bitmap?>
    private var smallCthulhu : Array<Bitmap?>
    private var scaleCthulhu : Array<Bitmap?>
    private var smallLifeImg : Array<Bitmap?>
    private var scaleLifeImg : Array<Bitmap?>
    private var smallBgImg  : Array<Bitmap?>
    private var scaleBgImg  : Array<Bitmap?>
    private var smallFYIimage  : Array<Bitmap?>
    private var scaleFYIimage  : Array<Bitmap?>
    private var smallNavImg : Array<Bitmap?>
    private var scaleNavImg : Array<Bitmap?>
    private var smallToggle : Array<Bitmap?>
    private var scaleToggle : Array<Bitmap?>
    /**
     * Canvas size as passed to the constructor. It is used for the rail position and the centred
     * pause image.
     */
    var cw:Int
    var ch:Int
    private var smallPaused:Bitmap?
    private var smallCannon:Bitmap?
    private var smallRail:Bitmap?
    private var scalePaused:Bitmap
    private var scaleCannon:Bitmap
    private var scaleRail:Bitmap
    /**
     * Left edge of the rail. It is fixed in init, but because it is public var, other code can
     * move it and getRailX_ returns the current value.
     */
    var railX:Int
    val cannonHeight:Int
    val laserOffsetY:Int
    val fishHeight:Int
    val fishWidth:Int
    /**
     * One pool holds both sound effects; setMaxStreams(10) lets at most ten of them play at the
     * same time.
     */
    var pool : SoundPool
    /**
     * Sample IDs returned by SoundPool.load. Loading runs asynchronously, so a play call made
     * before it finishes may stay silent.
     */
    private var laser_sound : Int
    private var pop_sound : Int
    /**
     * Top-left position that centres scalePaused on the canvas. It is computed once at the end of
     * init.
     */
    var pause_x:Int
    var pause_y:Int


    init {
        // Canvases shorter than 700 px get a numerator of 5 instead of 4. Example with density 2:
        // height 600 gives 3000/3100 ≈ 0.97, height 699 gives ≈ 1.13, and height 700 gives
        // 2800/3100 ≈ 0.90, so the factor drops sharply at that threshold.
        if (canvas_height < 700) {
            scale = 5.0f * canvas_height.toFloat() / (1550f * activity.resources.displayMetrics.density)
        }
        else {
            scale = 4.0f * canvas_height.toFloat() / (1550f * activity.resources.displayMetrics.density)
        }
        // The array sizes here must match the hard-coded loop ranges below (0..19, 0..23). Adding
        // a frame means changing both, and the draw methods' block arithmetic as well.
        smallFishImg = arrayOfNulls(20)
        smallAlienImg = arrayOfNulls(24)
        smallSquidImg = arrayOfNulls(20)
        // decodeResource returns null when an image cannot be decoded, and the !! in the resize
        // loop would then throw during construction.
        smallFishImg[0] = BitmapFactory.decodeResource(activity.resources, R.drawable.fish_o1)
        smallFishImg[1] = BitmapFactory.decodeResource(activity.resources, R.drawable.fish_o2)
        smallFishImg[2] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_o1)
        smallFishImg[3] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_o2)
        smallFishImg[4] = BitmapFactory.decodeResource(activity.resources, R.drawable.fish_b1)
        smallFishImg[5] = BitmapFactory.decodeResource(activity.resources, R.drawable.fish_b2)
        smallFishImg[6] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_b1)
        smallFishImg[7] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_b2)
        smallFishImg[8] = BitmapFactory.decodeResource(activity.resources, R.drawable.fish_g1)
        smallFishImg[9] = BitmapFactory.decodeResource(activity.resources, R.drawable.fish_g2)
        smallFishImg[10] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_g1)
        smallFishImg[11] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_g2)
        smallFishImg[12] = BitmapFactory.decodeResource(activity.resources, R.drawable.fish_y1)
        smallFishImg[13] = BitmapFactory.decodeResource(activity.resources, R.drawable.fish_y2)
        smallFishImg[14] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_y1)
        smallFishImg[15] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_y2)
        smallFishImg[16] = BitmapFactory.decodeResource(activity.resources, R.drawable.fish_w1)
        smallFishImg[17] = BitmapFactory.decodeResource(activity.resources, R.drawable.fish_w2)
        // Slots 18 and 19 reuse the same explosion images as slots 14 and 15.
        smallFishImg[18] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_y1)
        smallFishImg[19] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_y2)
        smallAlienImg[0] = BitmapFactory.decodeResource(activity.resources, R.drawable.spawn_r1)
        smallAlienImg[1] = BitmapFactory.decodeResource(activity.resources, R.drawable.spawn_r2)
        smallAlienImg[2] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_o1)
        smallAlienImg[3] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_o2)
        smallAlienImg[4] = BitmapFactory.decodeResource(activity.resources, R.drawable.spawn_b1)
        smallAlienImg[5] = BitmapFactory.decodeResource(activity.resources, R.drawable.spawn_b2)
        smallAlienImg[6] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_b1)
        smallAlienImg[7] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_b2)
        smallAlienImg[8] = BitmapFactory.decodeResource(activity.resources, R.drawable.spawn_g1)
        smallAlienImg[9] = BitmapFactory.decodeResource(activity.resources, R.drawable.spawn_g2)
        smallAlienImg[10] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_g1)
        smallAlienImg[11] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_g2)
        smallAlienImg[12] = BitmapFactory.decodeResource(activity.resources, R.drawable.spawn_y1)
        smallAlienImg[13] = BitmapFactory.decodeResource(activity.resources, R.drawable.spawn_y2)
        smallAlienImg[14] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_y1)
        smallAlienImg[15] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_y2)
        smallAlienImg[16] = BitmapFactory.decodeResource(activity.resources, R.drawable.spawn_d1)
        smallAlienImg[17] = BitmapFactory.decodeResource(activity.resources, R.drawable.spawn_d2)
        smallAlienImg[18] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_y1)
        smallAlienImg[19] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_y2)
        smallAlienImg[20] = BitmapFactory.decodeResource(activity.resources, R.drawable.t_fire1)
        smallAlienImg[21] = BitmapFactory.decodeResource(activity.resources, R.drawable.t_fire2)
        smallAlienImg[22] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_y1)
        smallAlienImg[23] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_y2)
        smallSquidImg[0] = BitmapFactory.decodeResource(activity.resources, R.drawable.t_squid_o1)
        smallSquidImg[1] = BitmapFactory.decodeResource(activity.resources, R.drawable.t_squid_o2)
        smallSquidImg[2] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_o1)
        smallSquidImg[3] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_o2)
        smallSquidImg[4] = BitmapFactory.decodeResource(activity.resources, R.drawable.t_squid_b1)
        smallSquidImg[5] = BitmapFactory.decodeResource(activity.resources, R.drawable.t_squid_b2)
        smallSquidImg[6] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_b1)
        smallSquidImg[7] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_b2)
        smallSquidImg[8] = BitmapFactory.decodeResource(activity.resources, R.drawable.t_squid_g1)
        smallSquidImg[9] = BitmapFactory.decodeResource(activity.resources, R.drawable.t_squid_g2)
        smallSquidImg[10] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_g1)
        smallSquidImg[11] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_g2)
        smallSquidImg[12] = BitmapFactory.decodeResource(activity.resources, R.drawable.t_squid_y1)
        smallSquidImg[13] = BitmapFactory.decodeResource(activity.resources, R.drawable.t_squid_y2)
        smallSquidImg[14] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_y1)
        smallSquidImg[15] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_y2)
        // Both swim frames of block 16 are the same image, so that block does not animate while
        // swimming.
        smallSquidImg[16] = BitmapFactory.decodeResource(activity.resources, R.drawable.t_blank1)
        smallSquidImg[17] = BitmapFactory.decodeResource(activity.resources, R.drawable.t_blank1)
        smallSquidImg[18] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_y1)
        smallSquidImg[19] = BitmapFactory.decodeResource(activity.resources, R.drawable.exp_y2)
        scaleFishImg = arrayOfNulls(20)
        for (i in 0..19) {
            // Each side is multiplied by scale and truncated: a 120x100 sprite at 0.93 becomes
            // 111x93. If truncation gives 0 for a tiny sprite or a very small scale,
            // createScaledBitmap throws IllegalArgumentException. Passing false turns off bilinear
            // filtering.
            scaleFishImg[i] = Bitmap.createScaledBitmap(smallFishImg[i]!!, (smallFishImg[i]!!.width * scale).toInt(), (smallFishImg[i]!!.height * scale).toInt(), false)
            // The small* arrays only serve as staging. After each loop every slot is null, and the
            // draw and rect methods read only the scale* arrays. A size that does not change gives
            // back the source itself, which is therefore not recycled.
            if (scaleFishImg[i] !== smallFishImg[i]) smallFishImg[i]!!.recycle()
            smallFishImg[i] = null
        }
        scaleAlienImg = arrayOfNulls(24)
        for (i in 0..23) {
            scaleAlienImg[i] = Bitmap.createScaledBitmap(smallAlienImg[i]!!, (smallAlienImg[i]!!.width * scale).toInt(), (smallAlienImg[i]!!.height * scale).toInt(), false)
            if (scaleAlienImg[i] !== smallAlienImg[i]) smallAlienImg[i]!!.recycle()
            smallAlienImg[i] = null
        }
        scaleSquidImg = arrayOfNulls(20)
        for (i in 0..19) {
            scaleSquidImg[i] = Bitmap.createScaledBitmap(smallSquidImg[i]!!, (smallSquidImg[i]!!.width * scale).toInt(), (smallSquidImg[i]!!.height * scale).toInt(), false)
            if (scaleSquidImg[i] !== smallSquidImg[i]) smallSquidImg[i]!!.recycle()
            smallSquidImg[i] = null
        }
        smallLaserImg = arrayOfNulls(4)
        smallLaserImg[0] = BitmapFactory.decodeResource(activity.resources, R.drawable.laser_b)
        smallLaserImg[1] = BitmapFactory.decodeResource(activity.resources, R.drawable.laser_g)
        smallLaserImg[2] = BitmapFactory.decodeResource(activity.resources, R.drawable.laser_o)
        smallLaserImg[3] = BitmapFactory.decodeResource(activity.resources, R.drawable.laser_y)
        scaleLaserImg = arrayOfNulls(4)
        for (i in 0..3) {
            scaleLaserImg[i] = Bitmap.createScaledBitmap(smallLaserImg[i]!!, (smallLaserImg[i]!!.width * scale).toInt(), (smallLaserImg[i]!!.height * scale).toInt(), false)
            if (scaleLaserImg[i] !== smallLaserImg[i]) smallLaserImg[i]!!.recycle()
            smallLaserImg[i] = null
        }
        smallShieldImg = arrayOfNulls(4)
        smallShieldImg[0] = BitmapFactory.decodeResource(activity.resources, R.drawable.shield_r2)
        smallShieldImg[1] = BitmapFactory.decodeResource(activity.resources, R.drawable.shield_b2)
        smallShieldImg[2] = BitmapFactory.decodeResource(activity.resources, R.drawable.shield_g2)
        smallShieldImg[3] = BitmapFactory.decodeResource(activity.resources, R.drawable.shield_y2)
        scaleShieldImg = arrayOfNulls(4)
        for (i  in 0..3) {
            scaleShieldImg[i] = Bitmap.createScaledBitmap(smallShieldImg[i]!!, (smallShieldImg[i]!!.width * scale).toInt(), (smallShieldImg[i]!!.height * scale).toInt(), false)
            if (scaleShieldImg[i] !== smallShieldImg[i]) smallShieldImg[i]!!.recycle()
            smallShieldImg[i] = null
        }
        // Taken from the resized frame 0 of the fish array, so it must run after the fish loop.
        // For a 120x100 frame this gives 30 and 20.
        shield_x_offset = scaleFishImg[0]!!.width / 4
        shield_y_offset = scaleFishImg[0]!!.height / 5
        smallButtonImg = arrayOfNulls(8)
        smallButtonImg[0] = BitmapFactory.decodeResource(activity.resources, R.drawable.button_o1)
        smallButtonImg[1] = BitmapFactory.decodeResource(activity.resources, R.drawable.button_o2)
        smallButtonImg[2] = BitmapFactory.decodeResource(activity.resources, R.drawable.button_b1)
        smallButtonImg[3] = BitmapFactory.decodeResource(activity.resources, R.drawable.button_b2)
        smallButtonImg[4] = BitmapFactory.decodeResource(activity.resources, R.drawable.button_g1)
        smallButtonImg[5] = BitmapFactory.decodeResource(activity.resources, R.drawable.button_g2)
        smallButtonImg[6] = BitmapFactory.decodeResource(activity.resources, R.drawable.button_y1)
        smallButtonImg[7] = BitmapFactory.decodeResource(activity.resources, R.drawable.button_y2)
        scaleButtonImg = arrayOfNulls(8)
        for (i  in 0..7) {
            scaleButtonImg[i] = Bitmap.createScaledBitmap(smallButtonImg[i]!!, (smallButtonImg[i]!!.width * scale).toInt(), (smallButtonImg[i]!!.height * scale).toInt(), false)
            if (scaleButtonImg[i] !== smallButtonImg[i]) smallButtonImg[i]!!.recycle()
            smallButtonImg[i] = null
        }
        smallArrows = arrayOfNulls(2)
        smallArrows[0] = BitmapFactory.decodeResource(activity.resources, R.drawable.arrow1)
        smallArrows[1] = BitmapFactory.decodeResource(activity.resources, R.drawable.arrow2)
        scaleArrows = arrayOfNulls(2)
        for (i in 0..1) {
            scaleArrows[i] = Bitmap.createScaledBitmap(smallArrows[i]!!, (smallArrows[i]!!.width * scale).toInt(), (smallArrows[i]!!.height * scale).toInt(), false)
            if (scaleArrows[i] !== smallArrows[i]) smallArrows[i]!!.recycle()
            smallArrows[i] = null
        }
        smallCthulhu = arrayOfNulls(2)
        smallCthulhu[0] = BitmapFactory.decodeResource(activity.resources, R.drawable.cthulu_d2)
        smallCthulhu[1] = BitmapFactory.decodeResource(activity.resources, R.drawable.cthulu_d3)
        scaleCthulhu = arrayOfNulls(2)
        for (i in 0..1) {
            scaleCthulhu[i] = Bitmap.createScaledBitmap(smallCthulhu[i]!!, (smallCthulhu[i]!!.width * scale).toInt(), (smallCthulhu[i]!!.height * scale).toInt(), false)
            if (scaleCthulhu[i] !== smallCthulhu[i]) smallCthulhu[i]!!.recycle()
            smallCthulhu[i] = null
        }
        smallLifeImg = arrayOfNulls(7)
        smallLifeImg[0] = BitmapFactory.decodeResource(activity.resources, R.drawable.life0)
        smallLifeImg[1] = BitmapFactory.decodeResource(activity.resources, R.drawable.life1)
        smallLifeImg[2] = BitmapFactory.decodeResource(activity.resources, R.drawable.life2)
        smallLifeImg[3] = BitmapFactory.decodeResource(activity.resources, R.drawable.life3)
        smallLifeImg[4] = BitmapFactory.decodeResource(activity.resources, R.drawable.life4)
        smallLifeImg[5] = BitmapFactory.decodeResource(activity.resources, R.drawable.life5)
        smallLifeImg[6] = BitmapFactory.decodeResource(activity.resources, R.drawable.life6)
        scaleLifeImg = arrayOfNulls(7)
        for (i in 0..6) {
            scaleLifeImg[i] = Bitmap.createScaledBitmap(smallLifeImg[i]!!, (smallLifeImg[i]!!.width * scale).toInt(), (smallLifeImg[i]!!.height * scale).toInt(), false)
            if (scaleLifeImg[i] !== smallLifeImg[i]) smallLifeImg[i]!!.recycle()
            smallLifeImg[i] = null
        }
        smallBgImg = arrayOfNulls(4)
        smallBgImg[0] = BitmapFactory.decodeResource(activity.resources, R.drawable.bg1h)
        smallBgImg[1] = BitmapFactory.decodeResource(activity.resources, R.drawable.bg2cc)
        smallBgImg[2] = BitmapFactory.decodeResource(activity.resources, R.drawable.bg3g)
        smallBgImg[3] = BitmapFactory.decodeResource(activity.resources, R.drawable.bg4e)
        scaleBgImg = arrayOfNulls(4)
        for (i in 0..3) {
            // Backgrounds are stretched to exactly the canvas size, ignoring scale and the source
            // aspect ratio.
            scaleBgImg[i] = Bitmap.createScaledBitmap(smallBgImg[i]!!, canvas_width, canvas_height, false)
            if (scaleBgImg[i] !== smallBgImg[i]) smallBgImg[i]!!.recycle()
            smallBgImg[i] = null
        }
        smallFYIimage = arrayOfNulls(2)
        smallFYIimage[0] = BitmapFactory.decodeResource(activity.resources, R.drawable.scene_splash1)
        smallFYIimage[1] = BitmapFactory.decodeResource(activity.resources, R.drawable.scene_inst5)
        scaleFYIimage = arrayOfNulls(2)
        for (i in 0..1) {
            // Each FYI image fills 85% of the canvas width, whatever its source size.
            val newWidth = canvas_width * 0.85
            // toFloat keeps the division fractional so the aspect ratio survives. Example: a
            // 400x600 source on a 1000 px canvas gives width 850 and height 850 × 1.5 = 1275.
            val newHeight = newWidth * (smallFYIimage[i]!!.height / smallFYIimage[i]!!.width.toFloat())
            scaleFYIimage[i] = Bitmap.createScaledBitmap(smallFYIimage[i]!!, newWidth.toInt(), newHeight.toInt(), false)
            if (scaleFYIimage[i] !== smallFYIimage[i]) smallFYIimage[i]!!.recycle()
            smallFYIimage[i] = null
        }

        smallNavImg = arrayOfNulls(8)
        smallNavImg[0] = BitmapFactory.decodeResource(activity.resources, R.drawable.start)
        smallNavImg[1] = BitmapFactory.decodeResource(activity.resources, R.drawable.next)
        smallNavImg[2] = BitmapFactory.decodeResource(activity.resources, R.drawable.continue1)
        smallNavImg[3] = BitmapFactory.decodeResource(activity.resources, R.drawable.newgame1)
        smallNavImg[4] = BitmapFactory.decodeResource(activity.resources, R.drawable.resume1)
        smallNavImg[5] = BitmapFactory.decodeResource(activity.resources, R.drawable.privacy)
        smallNavImg[6] = BitmapFactory.decodeResource(activity.resources, R.drawable.back)
        smallNavImg[7] = BitmapFactory.decodeResource(activity.resources, R.drawable.finish)
        scaleNavImg = arrayOfNulls(8)
        for (i in 0..7) {
            scaleNavImg[i] = Bitmap.createScaledBitmap(smallNavImg[i]!!, (smallNavImg[i]!!.width * scale).toInt(), (smallNavImg[i]!!.height * scale).toInt(), false)
            if (scaleNavImg[i] !== smallNavImg[i]) smallNavImg[i]!!.recycle()
            smallNavImg[i] = null
        }

        smallToggle = arrayOfNulls(4)
        smallToggle[0] = BitmapFactory.decodeResource(activity.resources, R.drawable.pause)
        smallToggle[1] = BitmapFactory.decodeResource(activity.resources, R.drawable.play)
        smallToggle[2] = BitmapFactory.decodeResource(activity.resources, R.drawable.fastforward2)
        smallToggle[3] = BitmapFactory.decodeResource(activity.resources, R.drawable.normal2)
        scaleToggle = arrayOfNulls(4)
        for (i in 0..3) {
            scaleToggle[i] = Bitmap.createScaledBitmap(smallToggle[i]!!, (smallToggle[i]!!.width * scale).toInt(), (smallToggle[i]!!.height * scale).toInt(), false)
            if (scaleToggle[i] !== smallToggle[i]) smallToggle[i]!!.recycle()
            smallToggle[i] = null
        }

        cw = canvas_width
        ch = canvas_height

        smallPaused = BitmapFactory.decodeResource(activity.resources, R.drawable.ispaused)
        smallCannon = BitmapFactory.decodeResource(activity.resources, R.drawable.cannon)
        smallRail = BitmapFactory.decodeResource(activity.resources, R.drawable.rail)

        scalePaused = Bitmap.createScaledBitmap(smallPaused!!, (smallPaused!!.width * scale).toInt(), (smallPaused!!.height * scale).toInt(), false)
        scaleCannon = Bitmap.createScaledBitmap(smallCannon!!, (smallCannon!!.width * scale).toInt(), (smallCannon!!.height * scale).toInt(), false)
        // The rail's width follows scale, but its height is stretched to the full canvas height,
        // matching the drawCannon call that draws it from y = 0.
        scaleRail = Bitmap.createScaledBitmap(smallRail!!, (smallRail!!.width * scale).toInt(), canvas_height, false)

        if (scalePaused !== smallPaused) smallPaused!!.recycle()
        smallPaused = null
        if (scaleCannon !== smallCannon) smallCannon!!.recycle()
        smallCannon = null
        if (scaleRail !== smallRail) smallRail!!.recycle()
        smallRail = null

        // Example: with cw 1200 and a cannon 80 px wide, railX = 100 + 20 = 120.
        railX = (cw / 12 + scaleCannon.width / 4)
        cannonHeight = scaleCannon.height
        // Lasers leave the cannon 3/8 of the way down: 60 for a 160 px cannon.
        laserOffsetY = scaleCannon.height * 3 / 8
        fishHeight = scaleFishImg[0]!!.height
        fishWidth = scaleFishImg[0]!!.width

        // USAGE_GAME with CONTENT_TYPE_SONIFICATION marks these as short game sound effects for
        // the audio system.
        var attributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
        // The builder is created inline here, so the builder property stays null.
        pool = SoundPool.Builder().setMaxStreams(10).setAudioAttributes(attributes).build()
        laser_sound = pool.load(activity.applicationContext, R.raw.laser, 1)
        pop_sound  = pool.load(activity.applicationContext, R.raw.pop, 1)

        // Example: with cw 1200 and a pause image 300 px wide, pause_x = 600 − 150 = 450.
        pause_x = cw / 2 - scalePaused.width / 2
        pause_y = ch / 2 - scalePaused.height / 2
    }

    /**
     * Centres the shield on half the fish width and a tenth of its height. Example: a 120x100
     * frame gives offsets 60 and 10. Dividing by 2.0 and then truncating gives the same result as
     * integer division for the positive sizes used here.
     */
    fun setShieldOffsetForSquid() {
        shield_x_offset = (scaleFishImg[0]!!.width / 2.0).toInt()
        shield_y_offset = (scaleFishImg[0]!!.height / 10.0).toInt()
    }

    /**
     * Restores the values set in init, overriding any earlier setShieldOffsetForSquid call.
     */
    fun setShieldOffsetForFish() {
        shield_x_offset = scaleFishImg[0]!!.width / 4
        shield_y_offset = scaleFishImg[0]!!.height / 5
    }





    /**
     * index goes from 0 to 3 in the order pause, play, fastforward2, normal2. There is no bounds
     * check, so any other value throws ArrayIndexOutOfBoundsException.
     */
    fun drawToggle(canvas: Canvas, index: Int, x: Int, y: Int) {
        canvas.drawBitmap(scaleToggle[index]!!, x.toFloat(), y.toFloat(), null)
    }

    fun drawNavImage(canvas: Canvas, index: Int, x: Int, y: Int) {
        canvas.drawBitmap(scaleNavImg[index]!!, x.toFloat(), y.toFloat(), null)
    }

    /**
     * index 0 or 1. The caller places the image; with the width fixed at 85%, an x of 0.075 × cw
     * centres it horizontally.
     */
    fun drawFYIimage(canvas: Canvas, index: Int, x: Int, y: Int) {
        canvas.drawBitmap(scaleFYIimage[index]!!, x.toFloat(), y.toFloat(), null)
    }

    fun drawPause(canvas: Canvas) {
        canvas.drawBitmap(scalePaused, pause_x.toFloat(), pause_y.toFloat(), null)
    }

    /**
     * The rail is drawn first so that the cannon is painted over it. x and y position only the
     * cannon; the rail always uses railX and the top of the canvas.
     */
    fun drawCannon(canvas: Canvas, x: Int, y: Int) {
        canvas.drawBitmap(scaleRail, railX.toFloat(), 0f, null)
        canvas.drawBitmap(scaleCannon, x.toFloat(), y.toFloat(), null)
    }
    fun drawCthulhu(canvas: Canvas, seq_no: Int, x: Int, y: Int) {
        canvas.drawBitmap(scaleCthulhu[seq_no]!!, x.toFloat(), y.toFloat(), null)
    }


    /**
     * index selects one of seven images, 0 to 6. Any value outside that range throws.
     */
    fun drawLifeBar(canvas: Canvas, paint: Paint, index: Int, x: Int, y: Int) {
        canvas.drawBitmap(scaleLifeImg[index]!!, x.toFloat(), y.toFloat(), null)
    }

    fun drawArrow(canvas: Canvas, paint: Paint, index: Int, x: Int, y: Int) {
        canvas.drawBitmap(scaleArrows[index]!!, x.toFloat(), y.toFloat(), null)
    }

    /**
     * When last_level is true, index is ignored and slot 3 is always drawn. Otherwise index must
     * be 0 to 3.
     */
    fun drawBG(canvas: Canvas, paint: Paint, index: Int, last_level: Boolean) {
        if (last_level) {
            canvas.drawBitmap(scaleBgImg[3]!!, 0f, 0f, null)
        }
        else {
            canvas.drawBitmap(scaleBgImg[index]!!, 0f, 0f, null)
        }
    }

    // color codes select the first frame of the matching image group
    fun drawButton(canvas: Canvas, paint: Paint, color: Int, seq_no: Int, x: Int, y: Int) {
        // Any code other than RED, BLUE or GREEN falls back to slot 6. Each colour has two frames, so
        // seq_no must be 0 or 1.
        var button_index  = 6
        // YELLOW has no case here, so it takes the default slot 6 along with any unmapped code.
        when (color) {
            color_.RED -> button_index = 0
            color_.BLUE -> button_index = 2
            color_.GREEN -> button_index = 4
        }
        // Example: BLUE with seq_no 1 draws slot 2 + 1 = 3.
        canvas.drawBitmap(scaleButtonImg[button_index + seq_no]!!, x.toFloat(), y.toFloat(), null)
    }


    /**
     * seq_no 0 or 1 draws a swim frame and 2 or 3 an explosion frame. A value above 3 runs into
     * the next colour's block or past the array end.
     */
    fun drawFish(canvas: Canvas, paint: Paint, color: Int, seq_no: Int, x: Int, y: Int) {
        var fish_index  = 16
        when (color) {
            color_.RED -> fish_index = 0
            color_.BLUE -> fish_index = 4
            color_.YELLOW -> fish_index = 12
            color_.GREEN -> fish_index = 8
        }
        // Example: GREEN with seq_no 3 draws slot 8 + 3 = 11, the second green explosion frame.
        canvas.drawBitmap(scaleFishImg[fish_index + seq_no]!!, x.toFloat(), y.toFloat(), null)
    }

    /**
     * Same scheme as drawFish, with BLACK mapped to block 16 and unmapped codes to block 20.
     */
    fun drawAlien(canvas: Canvas, paint: Paint, color: Int, seq_no: Int, x: Int, y: Int) {
        var fish_index  = 20
        when (color) {
            color_.RED -> fish_index = 0
            color_.BLUE -> fish_index = 4
            color_.YELLOW -> fish_index = 12
            color_.GREEN -> fish_index = 8
            color_.BLACK -> fish_index = 16
        }
        // Example: BLACK with seq_no 2 draws slot 18. An unmapped code with seq_no 0 draws slot
        // 20.
        canvas.drawBitmap(scaleAlienImg[fish_index + seq_no]!!, x.toFloat(), y.toFloat(), null)
    }

    fun drawSquid(canvas: Canvas, paint: Paint, color: Int, seq_no: Int, x: Int, y: Int) {
        // BLANK and unknown codes share the same block, 16.
        var squid_index = 16
        when(color) {
            color_.RED -> squid_index = 0
            color_.BLUE -> squid_index = 4
            color_.YELLOW -> squid_index = 12
            color_.GREEN -> squid_index = 8
            color_.BLANK -> squid_index = 16
        }
        // Example: YELLOW with seq_no 2 draws slot 14, the first yellow explosion frame.
        canvas.drawBitmap(scaleSquidImg[squid_index+seq_no]!!, x.toFloat(), y.toFloat(), null)
    }

    fun drawLaser(canvas: Canvas, paint: Paint, color: Int, x: Int, y: Int) {
        // Laser slots are not ordered like the colour codes: RED selects slot 2 and BLUE selects
        // slot 0. Unknown codes use slot 3.
        var laser_index =3
        when (color) {
            color_.RED -> laser_index = 2
            color_.BLUE -> laser_index = 0
            color_.GREEN -> laser_index = 1
        }
        // getLaserRect always measures slot 0, so its box follows slot 0's size whichever colour
        // is drawn.
        canvas.drawBitmap(scaleLaserImg[laser_index]!!, x.toFloat(), y.toFloat(), null)
    }

    /**
     * Shield slots follow the colour order RED, BLUE, GREEN, then 3 for any other code, unlike the
     * laser slot order.
     */
    fun drawShield(canvas: Canvas, paint: Paint, color: Int, x: Int, y: Int) {
        var shield_index =3
        when (color) {
            color_.RED -> shield_index = 0
            color_.BLUE -> shield_index = 1
            color_.GREEN -> shield_index = 2
        }
        // Example: at (500, 300) with offsets 30 and 20, the shield is drawn at (470, 280), up and
        // to the left of the sprite position.
        canvas.drawBitmap(scaleShieldImg[shield_index]!!, (x - shield_x_offset).toFloat(), (y - shield_y_offset).toFloat(), null)
    }

    /**
     * Hit box spans 1/5 to 7/10 of the width and 1/8 to 7/10 of the height of fish frame 0,
     * whatever the colour. Example: a 120x100 frame at (10, 20) gives Rect(34, 32, 94, 90).
     * Multiplying before dividing avoids losing precision to integer division.
     */
    fun getFishRect(x:Int, y:Int) : Rect {
        var left = x + scaleFishImg[0]!!.width / 5
        var top = y + scaleFishImg[0]!!.height / 8
        var right = x + scaleFishImg[0]!!.width * 7 / 10
        var bottom = y + scaleFishImg[0]!!.height * 7 / 10
        return Rect(left, top, right, bottom)
    }

    /**
     * The box matches the full image of laser slot 0, starting at (x, y).
     */
    fun getLaserRect(x:Int, y:Int) : Rect {
        var right = x + scaleLaserImg[0]!!.width
        var bottom = y + scaleLaserImg[0]!!.height
        return Rect(x, y, right, bottom)
    }

    /**
     * The tap area is 1.25 times the button's width and height, growing right and down from (x,
     * y). Example: an 80x40 button gives a box 100 wide and 50 tall.
     */
    fun getButtonRect(x:Int, y:Int) : Rect {
        var right = x + scaleButtonImg[0]!!.width + scaleButtonImg[0]!!.width / 4
        var bottom = y + scaleButtonImg[0]!!.height + scaleButtonImg[0]!!.height / 4
        return Rect(x, y, right, bottom)
    }

    /**
     * Only the height grows, by a quarter, downward; the width is exactly the arrow's width.
     */
    fun getArrowRect(x:Int, y:Int): Rect {
        var right = x + scaleArrows[0]!!.width
        var bottom = y + scaleArrows[0]!!.height + scaleArrows[0]!!.height / 4
        return Rect(x, y, right, bottom)
    }

    /**
     * The height grows by half, downward. Example: a 200x60 image at (100, 500) gives Rect(100,
     * 500, 300, 590).
     */
    fun getNavRect(x:Int, y:Int, index:Int): Rect {
        val width = scaleNavImg[index]!!.width
        val height = scaleNavImg[index]!!.height
        return Rect(x, y, x + width, y + height + height / 2)
    }

    /**
     * Same sizing as getNavRect, using the toggle image at index.
     */
    fun getToggleRect(x:Int, y:Int, index:Int): Rect {
        val width = scaleToggle[index]!!.width
        val height = scaleToggle[index]!!.height
        return Rect(x, y, x + width, y + height + height / 2)
    }

    /**
     * The height, width and laser offset getters return values fixed at the end of init, so they
     * never change afterwards.
     */
    fun getCannonHeight_(): Int {
        return cannonHeight
    }

    fun getLaserOffsetY_(): Int {
        return laserOffsetY
    }

    fun getRailX_(): Int {
        return railX
    }

    fun getFishHeight_(): Int {
        return fishHeight
    }

    fun getFishWidth_(): Int {
        return fishWidth
    }

    /**
     * Together with getNavHeight, this lets callers lay out nav buttons from the resized size
     * before drawing them.
     */
    fun getNavWidth(index:Int): Int {
        return scaleNavImg[index]!!.width
    }

    fun getNavHeight(index:Int): Int {
        return scaleNavImg[index]!!.height
    }

    /**
     * Posting to the main looper lets this be called from any thread that has no looper; the sound
     * plays once the main thread runs the task. Each call builds a new Handler. The arguments are
     * left and right volume 0.4, priority 1, no loop and normal rate, and the stream ID returned
     * by play is discarded.
     */
    fun playPop() {
        Handler(Looper.getMainLooper()).post {
            pool.play(pop_sound, 0.4f, 0.4f, 1, 0, 1f)
        }
    }

    /**
     * Same as playPop, using the laser sample.
     */
    fun playLaser() {
        Handler(Looper.getMainLooper()).post {
            pool.play(laser_sound, 0.4f, 0.4f, 1, 0, 1f)
        }
    }


}
