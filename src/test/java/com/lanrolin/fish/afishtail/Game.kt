package com.lanrolin.fish.afishtail

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Runs the game as a device would. MainActivity starts SurfaceViewActivity; Robolectric's
 * SurfaceView has no surface, so each frame does run()'s part: level.logic(), then the activity's
 * own draw on a 1200 px wide canvas, 720 px high unless given.
 */
class Game(val height: Int = 720) {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup()
    val controller = Robolectric.buildActivity(SurfaceViewActivity::class.java,
        shadowOf(main.get()).nextStartedActivity).setup()
    val activity: SurfaceViewActivity get() = controller.get()
    val level: Level get() = field(activity, "level")
    val prefs get() = activity.getPreferences(Context.MODE_PRIVATE)
    var lastShot = 0L
    var onFrame = {}
    private val draw = SurfaceViewActivity::class.java.getDeclaredMethod("draw", Canvas::class.java)
        .apply { isAccessible = true }

    fun frame(): Canvas {
        val canvas = object : Canvas() {
            override fun getWidth() = 1200
            override fun getHeight() = this@Game.height
        }
        if (!field<Boolean>(activity, "firstDraw")) level.logic()
        draw.invoke(activity, canvas)
        shadowOf(Looper.getMainLooper()).idle()
        onFrame()
        return canvas
    }

    fun frames(n: Int) = repeat(n) { frame() }

    fun drawn(canvas: Canvas = frame()): String = shadowOf(canvas).description

    fun touch(action: Int, x: Int, y: Int) {
        val t = SystemClock.uptimeMillis()
        activity.onTouchEvent(MotionEvent.obtain(t, t, action, x.toFloat(), y.toFloat(), 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun tap(x: Int, y: Int) {
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_UP, x, y)
    }

    fun tap(name: String) = field<Any>(level, name).let {
        (if (it is NavButton) it.rect else (it as ToggleButton).rect).let { r -> tap(r.centerX(), r.centerY()) }
    }

    val fish: Array<Fish> get() = field(level, "fish")

    fun int(name: String): Int = field(level, name)

    val media: GameMedia get() = field(level, "gameMedia")
    val lasers: List<Laser> get() = field<Array<Laser>>(level, "laser").filter { it.state == laser_.EXISTS }

    /** Drags the cannon right of the rail so that its laser flies at laserY, then fires colour. */
    fun shoot(laserY: Int, color: Int) {
        touch(MotionEvent.ACTION_MOVE, 600, laserY + media.cannonHeight - media.laserOffsetY)
        Thread.sleep(maxOf(0, lastShot + 130 - System.currentTimeMillis()))
        fire(color)
        lastShot = System.currentTimeMillis()
    }

    /** Shoots through the middle of the fish's hit box, where it is now. */
    fun shootAt(f: Fish, color: Int) = shoot(f.y + media.fishHeight * 2 / 5, color)

    fun fire(color: Int) =
        field<Array<Button>>(level, "button").first { it.color == color }.rect.let { tap(it.centerX(), it.centerY()) }

    /** The steps that every fish took in one frame. */
    fun steps(): Set<Int> {
        val xs = fish.map { it.x }
        frame()
        return fish.mapIndexed { i, f -> xs[i] - f.x }.toSet()
    }

    fun resume(progress: SharedPreferences.Editor.() -> Unit) {
        prefs.edit().apply(progress).commit()
        frame()
        tap("navResume")
    }

    fun newGame() {
        frame()
        tap("navNewgame")
        tap("navNext")
        tap("navStart")
    }

    /** Flies the lasers out: runs frames until none is left. */
    fun settle() {
        while (lasers.isNotEmpty() && level.state == game_.PLAYING) frame()
    }

    /** Plays like a player, shooting the nearest fish whose colour shows, until the level ends. */
    fun playLevel(until: () -> Boolean = { false }) {
        while (level.state == game_.PLAYING && !until()) {
            val target = fish.filter { it.state == fish_.ON_SCREEN && it.getColor() in color_.RED..color_.GREEN && it.x < 840 }
                .minByOrNull { it.x }
            if (target == null) frame() else {
                shootAt(target, target.getColor())
                settle()
            }
        }
    }

    /** The text drawn on a frame, line by line. */
    fun texts(canvas: Canvas = frame()) =
        shadowOf(canvas).let { s -> (0 until s.textHistoryCount).map { s.getDrawnTextEvent(it).text } }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <T> field(o: Any, name: String): T =
            o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o) as T
    }
}
