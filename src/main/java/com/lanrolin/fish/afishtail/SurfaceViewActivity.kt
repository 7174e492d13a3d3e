/*
 * Hosts the game on a SurfaceView with a separate render thread that runs Level.logic and then
 * draws, aiming for one frame every 40 ms. The first frame only measures the canvas and the status
 * bar and then builds GameMedia and Level; until that frame has run, every hook that touches level
 * does nothing. Activity pause, resume and destroy drive the thread through mPaused, mFinished and
 * mPauseLock, and they also pause the level. Touch and back-button events arrive on the UI thread
 * and are forwarded to Level with y converted to canvas coordinates.
 */
package com.lanrolin.fish.afishtail

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

class SurfaceViewActivity : AppCompatActivity(), Runnable, SurfaceHolder.Callback {

    /**
     * mFinished, mPaused and firstDraw are volatile because the UI thread writes them and the
     * render thread reads them, or the other way round for firstDraw.
     */
    @Volatile
    private var mFinished = false
    @Volatile
    private var mPaused = false
    private val mPauseLock = java.lang.Object()
    private var thread: Thread? = null
    private lateinit var holder: SurfaceHolder
    private lateinit var surface: SurfaceView
    private var canvasWidth = 0
    private var canvasHeight = 0
    private var statusbarHeight = 0
    @Volatile
    private var firstDraw : Boolean = true

    private lateinit var level: Level

    private lateinit var gameMedia: GameMedia

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_surface_view)
        surface = findViewById<SurfaceView>(R.id.mysurface)
        holder = surface.holder
        holder.addCallback(this)

        // Override the back press
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // The thread starts before the surface exists; run keeps checking holder.surface until it
        // is valid.
        thread = Thread(this).apply { start() }
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPressed()
        }
    }

    /**
     * The first call only creates GameMedia and Level from the real canvas size and returns
     * without drawing, so the first frame posts an undrawn canvas. firstDraw is cleared last, so
     * other threads see level only after it is assigned.
     */
    private fun draw(canvas: Canvas) {
        if (firstDraw) {
            canvasWidth = canvas.width
            canvasHeight = canvas.height
            val stRect = Rect()
            // The top of the visible display frame is taken as the status bar height; onTouchEvent
            // subtracts it to turn screen y into canvas y.
            window.decorView.getWindowVisibleDisplayFrame(stRect); // get the height of statusbar
            statusbarHeight = stRect.top;

            gameMedia = GameMedia(this, canvasWidth, canvasHeight)
            level = Level(this, canvasWidth, canvasHeight,gameMedia)
            firstDraw = false
            return
        }
        val myPaint = Paint()
        canvas.drawRGB(200, 200, 255)
        // A width of 0 is the Android hairline stroke. With STROKE style, the text that Level and
        // Story draw with this paint comes out as outlines.
        myPaint.color = resources.getColor(android.R.color.black, theme)
        myPaint.strokeWidth = 0F

        myPaint.style = Paint.Style.STROKE
        level.draw(canvas,myPaint)

    }

    private var beginTime: Long = 0
    private var endTime: Long = 0
    private var waitTime: Long = 0
    private var dontDraw = false
    /**
     * The loop checks for pause only after a frame has been posted. While the surface is invalid,
     * or lockCanvas returns null, it retries without sleeping.
     */
    override fun run() {
        while(!mFinished){
            beginTime = System.currentTimeMillis()
            if(holder.surface!!.isValid){
                val canvas = holder.lockCanvas() ?: continue
                // Logic runs every frame, but drawing is skipped on the frame after one that
                // overran. With a 55 ms frame, waitTime is -15, so nothing sleeps and the next
                // frame only runs logic; dontDraw is then cleared, so drawing is never skipped on
                // two frames in a row.
                if(!firstDraw) level.logic()
                if(!dontDraw)
                    draw(canvas)
                dontDraw = false

                holder.unlockCanvasAndPost(canvas)
                endTime = System.currentTimeMillis()
                // 40 ms per frame is about 25 frames per second.
                waitTime = 40 - (endTime - beginTime)
                if (waitTime > 0L) try {
                    Thread.sleep(waitTime)
                } catch (e: InterruptedException) {
                }
                if (waitTime < 0 && !dontDraw) {
                    dontDraw = true
                }
                // << game loop end
                synchronized(mPauseLock) {
                    // The loop checks mPaused again after every wake, because wait can wake
                    // without notify; onResume and onDestroy both clear the flag and notify.
                    while (mPaused) {
                        try {
                            mPauseLock.wait()
                        } catch (e: InterruptedException) {
                        }
                    }
                }
            }

        }
    }
    override fun onPause() {
        // level exists only after the first frame; a level that is PLAYING is paused so it is
        // paused when the user comes back.
        if(!firstDraw){
            if(level.state == game_.PLAYING) level.pause()
        }
        super.onPause()

        synchronized(mPauseLock) {
            mPaused = true
        }
    }

    override fun onDestroy() {
        // Ends the render thread, waking it if it waits for the pause to end.
        synchronized(mPauseLock) {
            mFinished = true
            mPaused = false
            mPauseLock.notifyAll()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        synchronized(mPauseLock) {
            mPaused = false
            mPauseLock.notifyAll()
        }
        if(!firstDraw){
            if(level.state == game_.PAUSED) level.pause()
        }
    }

    /**
     * The back button toggles the level between PLAYING and PAUSED instead of leaving the
     * activity, because the callback stays enabled.
     */
    private fun handleBackPressed() {
        if(!firstDraw){
            if(level.state == game_.PLAYING){
                level.pause()  // pause the level
            }else if(level.state == game_.PAUSED){
                level.play()   //resumes the level from a pause state
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        holder.addCallback(this)
    }

    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int
    ) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder){
    }


    /**
     * Touches before the first frame are consumed and dropped, because level does not exist yet.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (firstDraw) return true // there is no level before the first frame
        val maskedAction = event.actionMasked
        val pointerCount = event.pointerCount
        val activePointerId = event.getPointerId(event.actionIndex)
        var x: Int
        var y: Int
        // Every pointer is delivered for each event, but a second finger going down or up reports
        // only that finger.
        for (i in 0 until pointerCount) {
            x = event.getX(i).toInt()
            y = event.getY(i).toInt() - statusbarHeight
            when (maskedAction) {
                MotionEvent.ACTION_DOWN -> {
                    level.touch_button_down(x, y)
                }
                MotionEvent.ACTION_POINTER_DOWN ->
                {
                    // Only the finger that caused ACTION_POINTER_DOWN or ACTION_POINTER_UP is
                    // forwarded; fingers that were already down are skipped.
                    if (event.getPointerId(i) == activePointerId) level.touch_button_down(x, y)
                }
                // On ACTION_MOVE the first pointer's position is sent to touch_cannon, once per
                // pointer in the event.
                MotionEvent.ACTION_MOVE -> level.touch_cannon(
                    event.x.toInt(),
                    event.y.toInt() - statusbarHeight
                )
                MotionEvent.ACTION_UP -> {
                    level.touch_button_up(x, y)
                }
                MotionEvent.ACTION_POINTER_UP ->
                    if (event.getPointerId(i) == activePointerId) level.touch_button_up(x, y)
            }
        }
        return true
    }

}
