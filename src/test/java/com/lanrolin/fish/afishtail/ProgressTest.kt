/*
 * Checks what the game keeps in its preferences and how it moves between levels: level-end and
 * game-over screens with their totals, the completion flags after the last level, a restart from
 * saved progress, each fish boost's movement rules, and the fish kinds used after one, two or
 * three completed games. Most tests seed the preferences with resume, then call playLevel and read
 * the results from Level fields, drawn text and preferences.
 */
package com.lanrolin.fish.afishtail

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgressTest {
    /**
     * Progress after level 1 with consistent totals: points are hits * 2 - misses, so 10 hits and
     * 4 misses give 16.
     */
    private val totals: android.content.SharedPreferences.Editor.() -> Unit = {
        putInt("level_num", 1).putInt("total_hits", 10).putInt("total_missed", 4).putInt("total_points", 16)
    }

    @Test
    fun levelEndShowsChapterAndTotalsSavesAndNextSetsUpTheNextLevel() {
        val game = Game()
        game.resume(totals)
        game.playLevel()
        assertEquals(game_.BETWEEN_LEVELS, game.level.state)
        val hits = game.int("fish_hit")
        val misses = game.int("fish_missed")
        val shown = game.texts()
        assertEquals(listOf("LEVEL 2 FINISHED", "There's more fish on the way. And the only thing"), shown.take(2))
        // The level's own figures and the running totals are both shown. For example, 20 hits and
        // 2 misses give 38 points, and the totals become 30 hits, 6 misses and 16 + 40 - 2 = 54
        // points.
        assertTrue(shown.containsAll(listOf("Hits: $hits", "Misses: $misses", "Points: ${hits * 2 - misses}",
            "Hits: ${10 + hits}", "Misses: ${4 + misses}", "Points: ${16 + hits * 2 - misses}")))
        // Finishing level 2 stores 2 as level_num and adds the hits to total_hits.
        assertEquals(2, game.prefs.getInt("level_num", 0))
        assertEquals(10 + hits, game.prefs.getInt("total_hits", 0))
        game.tap("navNext")
        assertEquals(game_.PLAYING, game.level.state)
        // Level 3 holds 6 + 7 + 8 + 9 + 1 = 31 fish.
        assertEquals(6 + 7 + 8 + 9 + 1, game.fish.size)
    }

    @Test
    fun clearingTheLastLevelMovesCompletionOnReversesTheStoryAndWrapsToLevelOne() {
        val game = Game()
        // level_num 21 with finished_once set: clearing this level must set finished_twice next.
        game.resume { putInt("level_num", 21).putBoolean("finished_once", true) }
        game.playLevel()
        assertEquals(game_.BETWEEN_LEVELS, game.level.state)
        // Only the next flag is set, so finished_thrice stays false.
        assertEquals(listOf(true, true, false),
            listOf("finished_once", "finished_twice", "finished_thrice").map { game.prefs.getBoolean(it, false) })
        // On this pass the story text is drawn reversed.
        assertTrue(game.texts().contains("ward it off...".reversed()))
        game.tap("navNext")
        // After the last level, play wraps to level 1 with its 15 fish, and a fresh Game resuming
        // the saved progress also starts there.
        assertEquals(1, game.int("level_num"))
        assertEquals(15, game.fish.size)
        val again = Game()
        again.resume {}
        assertEquals(1, again.int("level_num"))
        assertEquals(15, again.fish.size)
    }

    @Test
    fun gameOverShowsTotalsContinueReplaysAndFinishWipes() {
        val game = Game()
        game.resume(totals)
        // Fast forward shortens the wait for the fish to escape.
        game.tap("fastForwardButton")
        // The last three fish escape, and the last of them takes the last life.
        game.playLevel(until = { game.fish.count { it.state == fish_.ON_SCREEN } <= 3 })
        // With no more shooting, frames run until the lost lives end the game.
        while (game.level.state == game_.PLAYING) game.frame()
        assertEquals(game_.GAME_OVER, game.level.state)
        val hits = game.int("total_hits")
        val misses = game.int("total_missed")
        // The game-over screen shows the totals, with points computed as hits * 2 - misses.
        assertTrue(game.texts().containsAll(listOf("GAME OVER", "Hits: $hits Misses: $misses", "Points: ${hits * 2 - misses}")))
        game.tap("navContinue")
        assertEquals(game_.PLAYING, game.level.state)
        // Continue replays level 2 from zeroed totals, with its 26 fish.
        assertEquals(listOf(2, 0, 0, 0), listOf("level_num", "total_hits", "total_missed", "total_points").map { game.int(it) })
        assertEquals(26, game.fish.size)
        // Letting every fish through again reaches GAME OVER a second time.
        while (game.level.state == game_.PLAYING) game.frame()
        // The top edge of FINISH lies in CONTINUE's touch area too.
        val finish = Game.field<NavButton>(game.level, "navFinish").rect
        // Tapping just inside FINISH's top edge must finish the game: start screen, level_num
        // wiped to 0, fast forward off.
        game.tap(finish.centerX(), finish.top + 1)
        assertEquals(game_.START_SCREEN, game.level.state)
        assertEquals(0, game.prefs.getInt("level_num", -1))
        assertFalse(Game.field<ToggleButton>(game.level, "fastForwardButton").state)
    }

    @Test
    fun savedProgressSurvivesARestartAndResumeStartsTheNextLevel() {
        val first = Game()
        first.newGame()
        // The first game saves its progress after level 1; the second Game reads it, shows the
        // resume1 image and resumes at level 2 with the same total_hits.
        first.playLevel()
        val game = Game()
        game.frame()
        assertTrue(game.drawn().contains("resume1"))
        game.tap("navResume")
        assertEquals(2, game.int("level_num"))
        assertEquals(first.int("total_hits"), game.int("total_hits"))
        assertEquals(26, game.fish.size)
    }

    /** x, y, colour, hit points and state of a fish on one frame. */
    private data class Seen(val x: Int, val y: Int, val color: Int, val hp: Int, val state: Int)

    @Test
    fun fishBoostsFollowTheirRules() {
        val game = Game()
        game.resume { putInt("level_num", 21) }
        /**
         * Collects one sample per fish per frame, from the first frame a fish is on screen and on
         * every frame after that, even once it leaves.
         */
        val seen = HashMap<Fish, MutableList<Seen>>()
        val boost = { f: Fish -> Game.field<Int>(f, "boost") }
        /**
         * Lists the sample histories of all fish with the given boost.
         */
        val of = { b: Int -> seen.filterKeys { boost(it) == b }.values }
        game.onFrame = {
            for (f in game.fish) if (f.state == fish_.ON_SCREEN || seen.containsKey(f))
                seen.getOrPut(f) { mutableListOf() } += Seen(f.x, f.y, Game.field(f, "color"), f.getHP(), f.state)
        }
        /**
         * True once every boost has been seen far enough along to check its rule; the shield case
         * needs a fish seen on screen with 1 hp whose last sample has 0 hp.
         */
        val done = {
            of(boost_.DEPTH_CHANGE).any { s -> s.any { it.x < 780 } } &&
                of(boost_.COLOR_CHANGE).any { s -> s.any { it.x < 890 } } &&
                of(boost_.SHIELD).any { s -> s.any { it.hp == 1 && it.state == fish_.ON_SCREEN } && s.last().hp == 0 } &&
                of(boost_.SPEED_CHANGE).any { s -> s.any { it.x < 850 } } &&
                of(boost_.SINE_WAVE).any { s -> s.size > 49 }
        }
        game.playLevel(until = done)
        assertTrue(done())
        /**
         * Rows are spaced by a fifth of the height left after one fish: a 70 px fish gives (720 -
         * 70) / 5 = 130 px.
         */
        val lane = (720 - game.media.fishHeight) / 5
        /**
         * A depth-change fish has moved exactly one row up or down by its last on-screen sample
         * left of x 780.
         */
        for (s in of(boost_.DEPTH_CHANGE)) s.lastOrNull { it.x < 780 && it.state == fish_.ON_SCREEN }?.let {
            assertTrue(it.y - s[0].y == lane || it.y - s[0].y == -lane)
        }
        for (s in of(boost_.COLOR_CHANGE)) s.lastOrNull { it.x < 890 }?.let {
            // Colour changes step to the next colour, and GREEN wraps round to RED.
            assertEquals(if (s[0].color == color_.GREEN) color_.RED else s[0].color + 1, it.color)
        }
        for (s in of(boost_.SHIELD)) {
            // Shield fish start with 2 hp and never stay on screen at 0 hp.
            assertEquals(2, s[0].hp)
            assertTrue(s.none { it.hp == 0 && it.state == fish_.ON_SCREEN })
        }
        for (s in of(boost_.SPEED_CHANGE)) for (i in 1 until s.size) if (s[i].state == fish_.ON_SCREEN)
            /**
             * The step is 6 px when the fish was left of x 900 on the frame before, and 4 px
             * otherwise: 904 to 900 is 4, then 900 to 894 is 6.
             */
            assertEquals(if (s[i - 1].x < 900) 6 else 4, s[i - 1].x - s[i].x)
        for (s in of(boost_.SINE_WAVE)) {
            val ys = s.filter { it.state == fish_.ON_SCREEN }.map { it.y }
            // The first step comes on the fourth frame, then one every third: a wave of 16 steps.
            for (i in 49 until ys.size) assertEquals(ys[i - 48], ys[i])
            if (ys.size > 49) assertTrue(ys.toSet().size > 1)
        }
    }

    @Test
    fun finishedGamesTurnFishIntoAliensThenFireAliensThenSquids() {
        val game = Game()
        // After one completed game, level 1 draws spawn_d images and no fish_ images.
        game.resume { putInt("level_num", 1).putBoolean("finished_once", true) }
        val shown = game.drawn()
        assertTrue(shown.contains("spawn_d"))
        assertFalse(shown.contains("drawable/fish_"))
        while (game.fish.none { it.x < 1150 }) game.frame()
        val alien = game.fish.minBy { it.x }
        val own = Game.field<Int>(alien, "color")
        // A laser in the alien's stored colour counts as a miss while the alien is still right of
        // x 900.
        game.shootAt(alien, own)
        game.settle()
        assertEquals(1, game.int("fish_missed"))
        assertEquals(fish_.ON_SCREEN, alien.state)
        while (alien.x >= 900) game.frame()
        // Once the alien is left of x 900, a laser in its getColor() colour hits.
        game.shootAt(alien, alien.getColor())
        game.settle()
        assertEquals(1, game.int("fish_hit"))

        // With finished_twice set, a fresh game draws t_fire images and its fish step 6 px per
        // frame.
        game.prefs.edit().putBoolean("finished_twice", true).commit()
        val fire = Game()
        fire.resume {}
        assertTrue(fire.drawn().contains("t_fire"))
        assertEquals(setOf(6), fire.steps())
        // With finished_thrice set, neither t_fire nor spawn_ images are drawn, and t_squid_
        // images appear once a fish is left of x 900.
        game.prefs.edit().putBoolean("finished_thrice", true).commit()
        val squids = Game()
        squids.resume {}
        val before = squids.drawn()
        assertTrue(before.contains("t_blank1"))
        assertFalse(before.contains("t_fire") || before.contains("spawn_"))
        while (squids.fish.none { it.x < 900 }) squids.frame()
        assertTrue(squids.drawn().contains("t_squid_"))
    }
}
