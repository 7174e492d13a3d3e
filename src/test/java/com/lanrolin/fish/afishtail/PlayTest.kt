/*
 * Drives whole play sessions through the Game helper, using frames, touches and taps on named
 * Level buttons, and checks the results in Level fields, the drawn canvas and the preferences. The
 * four tests cover starting a new game from saved progress, lasers against fish and ghosts, the
 * three ways to pause, and the fast-forward toggle. Each test first runs a frame so the start
 * screen exists before anything is tapped.
 */
package com.lanrolin.fish.afishtail

import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayTest {
    @Test
    fun newGameWipesProgressAndLeadsToLevelOne() {
        val game = Game()
        // Seeds progress so there is something for New game to wipe; the later reads default to
        // -1, so a 0 shows the key was written as zero and is not just missing.
        game.prefs.edit().putInt("level_num", 3).putInt("total_hits", 9).commit()
        // A tap before the first frame is ignored, so the start screen must be built first.
        game.frame()
        game.tap("navNewgame")
        assertEquals(game_.PROLOGUE, game.level.state)
        assertEquals(0, game.prefs.getInt("level_num", -1))
        assertEquals(0, game.prefs.getInt("total_hits", -1))
        val story = Game.field<Story>(game.level, "story")
        val prologue = game.texts()
        assertEquals("PROLOGUE", prologue[0])
        game.tap(story.arrowDownRect.centerX(), story.arrowDownRect.centerY())
        assertEquals(prologue.subList(2, 7), game.texts().subList(1, 6))
        game.tap(story.arrowUpRect.centerX(), story.arrowUpRect.centerY())
        // Arrow up brings back exactly the first view.
        assertEquals(prologue, game.texts())
        game.tap("navNext")
        assertEquals(game_.INSTRUCTIONS, game.level.state)
        assertTrue(game.drawn().contains("scene_inst5"))
        game.tap("navStart")
        assertEquals(game_.PLAYING, game.level.state)
        // Level one starts with 15 fish and 3 lives.
        assertEquals(15, game.fish.size)
        assertEquals(3, game.int("life_left"))
    }

    @Test
    fun lasersHitMissAndPassGhostsAndFishEscape() {
        val game = Game()
        game.prefs.edit().putInt("level_num", 3).commit()
        game.frame()
        game.tap("navResume")
        val cannon = Game.field<Cannon>(game.level, "cannon")
        game.touch(MotionEvent.ACTION_MOVE, 600, 300)
        // The cannon's top sits cannonHeight above the touch, so a touch at y 300 puts it at 300 -
        // cannonHeight.
        assertEquals(300 - game.media.cannonHeight, cannon.y)
        // A move at x = railX leaves the cannon where it was.
        game.touch(MotionEvent.ACTION_MOVE, game.media.railX, 500)
        assertEquals(300 - game.media.cannonHeight, cannon.y)

        // Runs frames until a coloured fish has swum left of x 840, within reach of the lasers.
        while (game.fish.none { it.getColor() != color_.WHITE && it.x < 840 }) game.frame()
        val target = game.fish.filter { it.getColor() != color_.WHITE }.minBy { it.x }
        // Takes the first colour from RED to YELLOW that is not the target's, to fire a
        // wrong-coloured shot.
        val other = (color_.RED..color_.YELLOW).first { it != target.getColor() }
        game.shootAt(target, other)
        // This second shot comes without shoot's 130 ms wait, and the check below shows it adds no
        // laser.
        game.fire(other)
        assertEquals(1, game.lasers.size)
        game.settle()
        // A wrong-coloured laser counts as a miss and leaves the fish on screen.
        assertEquals(1, game.int("fish_missed"))
        assertEquals(fish_.ON_SCREEN, target.state)
        game.shootAt(target, target.getColor())
        game.settle()
        assertNotEquals(fish_.ON_SCREEN, target.state)
        assertEquals(1, game.int("fish_hit"))
        assertTrue(shadowOf(game.media.pool).wasResourcePlayed(R.raw.laser))
        assertTrue(shadowOf(game.media.pool).wasResourcePlayed(R.raw.pop))
        // A shot at laserY 20 meets no fish and adds a second miss.
        game.shoot(20, color_.RED)
        game.settle()
        assertEquals(2, game.int("fish_missed"))
        while (game.fish.none { it.state == fish_.FINISHED }) game.frame()
        // Each escaped fish costs a life: with one escaped fish, 2 lives should remain.
        val lives = 3 - game.fish.count { it.state == fish_.FINISHED }
        assertEquals(lives, game.int("life_left"))
        val hud = game.frame()
        assertTrue(game.texts(hud).contains("HITS: 1  MISSES: 2"))
        // The trailing space ends the image name, so life2 cannot match a longer name that starts
        // the same way.
        assertTrue(game.drawn(hud).contains("drawable/life$lives "))

        // Ghosts in a fresh game with all its lives, where the first wave holds some.
        val ghosts = Game().apply { resume { putInt("level_num", 6) } }
        val w = ghosts.media.fishWidth
        // Finds a white fish left of x 840 with no other on-screen fish in its row anywhere left
        // of three fish widths past it, so nothing else can stop the laser.
        val clearGhost = {
            ghosts.fish.firstOrNull { g ->
                g.getColor() == color_.WHITE && g.state == fish_.ON_SCREEN && g.x < 840 &&
                    ghosts.fish.none { it !== g && it.state == fish_.ON_SCREEN && it.y == g.y && it.x < g.x + 3 * w }
            }
        }
        // Plays normally until such a ghost shows up.
        ghosts.playLevel(until = { clearGhost() != null })
        val ghost = clearGhost()!!
        ghosts.shootAt(ghost, color_.RED)
        val laser = ghosts.lasers.single()
        // Follows the laser until it is past the ghost's right edge or gone; it must still exist,
        // so it flew through the ghost.
        while (laser.state == laser_.EXISTS && laser.x <= ghost.x + w) ghosts.frame()
        assertEquals(laser_.EXISTS, laser.state)
    }

    @Test
    fun pauseButtonBackKeyAndLeavingPausePlay() {
        val game = Game()
        game.newGame()
        // Runs three frames and checks that the game stays paused, draws the ispaused image and
        // moves no fish.
        val still = {
            val xs = game.fish.map { it.x }
            val shown = game.drawn()
            game.frames(3)
            game.level.state == game_.PAUSED && shown.contains("ispaused") && xs == game.fish.map { it.x }
        }
        game.tap("pauseButton")
        assertTrue(still())
        game.tap("pauseButton")
        // After unpausing, every fish steps 4 px per frame.
        assertEquals(setOf(4), game.steps())
        game.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(still())
        game.activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(setOf(4), game.steps())
        // Pausing the activity pauses the game, and resuming the activity leaves it paused until
        // the pause button is tapped.
        game.controller.pause()
        assertTrue(still())
        game.controller.resume()
        assertTrue(still())
        game.tap("pauseButton")
        assertEquals(setOf(4), game.steps())
        game.controller.pause().stop().destroy()
        game.activity.run() // the render loop of a destroyed screen returns
    }

    @Test
    fun fastForwardSpeedsEveryFishUpAndBackAndStaysOn() {
        val game = Game()
        game.newGame()
        assertEquals(setOf(4), game.steps())
        game.tap("fastForwardButton")
        assertEquals(setOf(6), game.steps())
        game.tap("fastForwardButton")
        assertEquals(setOf(4), game.steps())
        game.tap("fastForwardButton")
        game.playLevel()
        game.tap("navNext")
        assertEquals(setOf(6), game.steps())
    }
}
