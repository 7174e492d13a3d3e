/*
 * Runs a level-based fish-shooting game on one screen. It holds per-level tables, builds each
 * level's fish, advances lasers and fish every tick, scores hits, and draws and handles touches
 * according to game_state. Touches in touch_button_up move the state from START_SCREEN through
 * PROLOGUE and INSTRUCTIONS into set_up_level, which sets PLAYING. logic() then ends each level in
 * BETWEEN_LEVELS or GAME_OVER, and draw() picks the screen to show from the same state. Progress
 * (level_num, totals and the three finished flags) is loaded from the activity's preferences in
 * init and written back when a level is completed or the game is reset.
 */
package com.lanrolin.fish.afishtail

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.Toast

import java.util.Random


/**
 * Owns all per-level and cross-level state. Every level table below has 22 rows, and
 * fish_colors.size is used as the level count when level_num wraps back to 0.
 */
class Level(
    private val activity: Activity,
    private val cw: Int,
    private val ch: Int,
    private val gameMedia: GameMedia
) {

    private val TAG = "Level"

    private var left_most_position_of_fish: Int = 0 // x at which a fish on screen counts as escaped
    /**
     * Per-level score, recomputed every PLAYING tick as fish_hit * 2 - fish_missed. It can go
     * negative.
     */
    private var points: Int = 0

    /**
     * Level index mod 3, passed to drawBG, so backgrounds repeat every three levels.
     */
    private var bg_number: Int = 0

    /**
     * Per-level counts, zeroed in set_up_level. A miss is either a laser of the wrong color
     * striking a fish or a laser that travels past x > cw.
     */
    private var fish_hit: Int = 0
    private var fish_missed: Int = 0
    /**
     * Advances by one after each shot and wraps from 14 back to 0, so the next shot reuses that
     * slot whatever it holds.
     */
    private var available_laser: Int = 0  // id of available laser position in laser array.
    /**
     * Fixed pool of 15 lasers, reused round-robin rather than created per shot.
     */
    private val laser: Array<Laser>

    private var fish_gone: Int = 0    // Killed or escaped. If this matches the number of fish then level complete

    private val cannon: Cannon

    /**
     * All four entries are set in init, which is what the !! accesses elsewhere rely on.
     */
    private val button: Array<Button?>

    private val cthulhu: Cthulhu

    //Nav Buttons, touch_button_up

    private val navStart: NavButton
    private val navNext: NavButton
    private val navContinue: NavButton
    private val navFinish: NavButton
    private val navResume: NavButton
    private val navNewgame: NavButton
    private val navPrivacy: NavButton
    private val navBack: NavButton

    //Toggle Buttons
    private val pauseButton: ToggleButton
    private val fastForwardButton: ToggleButton

    //Splash Screen img
    private val titleImg: FYI_Image
    private val instructionImg: FYI_Image

    //Levels
    private val fish_no_at_startingpoints: Array<IntArray>
    /**
     * Same shape as fish_no_at_startingpoints: one row per level, one count per column. The ghosts
     * of column c spawn in the same horizontal band as that column's fish.
     */
    private val ghost_no_at_startingpoints: Array<IntArray>
    /**
     * Number of colors per level; it bounds the random color offset from RED. Its size (22) is the
     * level count.
     */
    private val fish_colors: IntArray
    /**
     * Copied into life_left by set_up_level, which replaces the initial 3.
     */
    private val life_bar_totals: IntArray // Really, this is total number of fish escaped before game over.
    /**
     * Used only when the value is above 0, as boost_.DEPTH_CHANGE + nextInt(value). For example, 3
     * gives DEPTH_CHANGE to DEPTH_CHANGE + 2.
     */
    private val fish_boosts: IntArray   // Range of the random boost given to fish when created.
    private var life_left: Int = 3

    //Story Sprite
    private val story: Story

    /**
     * Seeded with the current time, so fish layouts differ from run to run.
     */
    private val random: Random

    /**
     * Row index of the level to build next. set_up_level increments it after building, so during
     * play and between levels it holds the 1-based number of the current level.
     */
    private var level_num: Int = 0
    private var total_points: Int = 0
    private var total_hits: Int = 0
    private var total_missed: Int = 0
    /**
     * The three flags shift each time the last level is completed: thrice takes twice, twice takes
     * once, and once becomes true. After three completions all three are true.
     */
    private var finished_once: Boolean = false
    private var finished_twice: Boolean = false
    private var finished_thrice: Boolean = false
    /**
     * True on the last level and on every level after the first full completion. Only non-ghost
     * fish receive it.
     */
    private var are_aliens: Boolean = false
    /**
     * Set when the level index is 21 (the last row); it enables cthulhu's logic and drawing.
     */
    private var last_level: Boolean = false



    private var fish_width: Int = 0
    private var fish_height: Int = 0

    private var num_of_fish: Int = 0
    /**
     * Is null only briefly inside set_up_level; the !! uses in logic and draw depend on it being
     * filled again before they run.
     */
    private var fish: Array<Fish>? = null

    private var game_state: Int = 0

    /**
     * Shot timestamps in milliseconds, used for the 125 ms gap between lasers in
     * touch_button_down.
     */
    private var time_now: Long = 0
    private var time_last_shot: Long = 0

    /**
     * 100 flags arranged as 5 depths of 20 slots, flat index slot + 20 * depth. A 1 marks a slot
     * taken at that depth.
     */
    private var ac_list = IntArray(100);  // for anti-clump

    /**
     * Exposes game_state so outside code can read or force the state directly.
     */
    var state: Int
        get() = game_state
        set(s) {
            game_state = s
        }

    private val sharedPref: SharedPreferences
    private val editor: SharedPreferences.Editor

    /**
     * readUserSettings runs last, so saved progress replaces the zero values assigned just above
     * it.
     */
    init {
        button = arrayOfNulls(4)
        cannon = Cannon(activity, cw, ch, gameMedia )

        // Four buttons a quarter screen apart, starting at ch/16. With ch = 1600 they sit at 100,
        // 500, 900 and 1300, in the order RED, BLUE, GREEN, YELLOW.
        button[0] = Button(activity, ch / 16, color_.RED, gameMedia )
        button[1] = Button(activity, ch / 4 + ch / 16, color_.BLUE, gameMedia )
        button[2] = Button(activity, ch / 4 * 2 + ch / 16, color_.GREEN, gameMedia )
        button[3] = Button(activity, ch / 4 * 3 + ch / 16, color_.YELLOW, gameMedia )

        left_most_position_of_fish = cw / 12

        bg_number = 0;

        // could also use TypedArray here
        fish_no_at_startingpoints = arrayOf(
            intArrayOf(4, 5, 6, 0, 0, 0, 0),
            intArrayOf(5, 6, 7, 8, 0, 0, 0),
            intArrayOf(6, 7, 8, 9, 0, 0, 0),
            intArrayOf(7, 8, 9, 10, 0, 0, 0),
            intArrayOf(7, 8, 9, 10, 10, 0, 0),
            intArrayOf(8, 9, 10, 11, 11, 0, 0),
            intArrayOf(8, 9, 10, 11, 11, 0, 0),
            intArrayOf(9, 10, 11, 12, 12, 0, 0),
            intArrayOf(9, 10, 11, 12, 12, 0, 0),
            intArrayOf(10, 11, 12, 13, 13, 0, 0),
            intArrayOf(10, 11, 12, 13, 13, 0, 0),
            intArrayOf(11, 12, 13, 14, 15, 15, 0),
            intArrayOf(11, 12, 13, 14, 15, 15, 0),
            intArrayOf(12, 13, 14, 15, 15, 15, 0),
            intArrayOf(12, 13, 14, 15, 15, 15, 0),
            intArrayOf(13, 14, 15, 15, 15, 15, 0),
            intArrayOf(14, 15, 15, 15, 15, 15, 0),
            intArrayOf(14, 15, 15, 15, 15, 15, 0),
            intArrayOf(15, 15, 15, 15, 15, 15, 0),
            intArrayOf(15, 15, 15, 15, 15, 15, 0),
            intArrayOf(15, 15, 15, 16, 16, 16, 0),
            intArrayOf(15, 15, 16, 16, 16, 16, 16)
        )

        ghost_no_at_startingpoints = arrayOf(
            intArrayOf(0, 0, 0, 0, 0, 0, 0),
            intArrayOf(0, 0, 0, 0, 0, 0, 0),
            intArrayOf(0, 0, 0, 1, 0, 0, 0),
            intArrayOf(0, 1, 1, 2, 0, 0, 0),
            intArrayOf(1, 1, 1, 2, 2, 0, 0),
            intArrayOf(2, 1, 1, 2, 1, 0, 0),
            intArrayOf(2, 3, 2, 3, 2, 0, 0),
            intArrayOf(2, 3, 2, 3, 2, 0, 0),
            intArrayOf(2, 3, 2, 3, 2, 0, 0),
            intArrayOf(3, 3, 4, 3, 2, 0, 0),
            intArrayOf(3, 3, 4, 3, 4, 0, 0),
            intArrayOf(3, 3, 4, 3, 4, 3, 0),
            intArrayOf(3, 3, 4, 3, 4, 3, 0),
            intArrayOf(4, 4, 4, 4, 4, 4, 0),
            intArrayOf(5, 4, 5, 4, 5, 4, 0),
            intArrayOf(5, 4, 5, 4, 5, 4, 0),
            intArrayOf(5, 4, 5, 4, 5, 4, 0),
            intArrayOf(5, 4, 5, 4, 5, 4, 0),
            intArrayOf(5, 4, 5, 4, 5, 4, 0),
            intArrayOf(5, 4, 5, 4, 5, 4, 0),
            intArrayOf(5, 5, 5, 5, 5, 5, 0),
            intArrayOf(1, 1, 1, 1, 1, 10, 10)
        )

        fish_colors = intArrayOf(2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4)

        life_bar_totals = intArrayOf(3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 6, 6)

        fish_boosts = intArrayOf(0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4, 5)


        laser = Array(15) { Laser(activity, cw, ch, gameMedia ) }

        cthulhu = Cthulhu(cw * 3 / 4, ch / 8, gameMedia )


        // navFinish and navNewgame sit below navContinue and navResume by that button's height
        // plus ch/60, so those two must be constructed first. navPrivacy and navBack share one
        // position.
        navStart = NavButton(activity, cw * 3 / 8, ch * 3 / 4 + ch / 10, cw,"start", gameMedia )
        navNext = NavButton(activity, cw * 6 / 8, ch * 3 / 4 + ch / 10, cw,"next", gameMedia)
        navContinue = NavButton(activity, cw * 3 / 8, ch * 3 / 4, cw,"continue", gameMedia)
        navFinish = NavButton(activity, cw * 3 / 8, ch * 3 / 4 + ch / 60 + (navContinue.height), cw,"finish", gameMedia)
        navResume = NavButton(activity, cw * 3 / 8, ch * 3 / 4, cw,"resume", gameMedia )
        navNewgame = NavButton(activity, cw * 3 / 8, ch * 3 / 4 + ch / 60 + (navResume.height), cw,"newgame", gameMedia)
        navPrivacy = NavButton(activity, cw * 0 / 8, ch * 3 / 4 + ch / 10, cw,"privacy", gameMedia)
        navBack = NavButton(activity, cw * 0 / 8, ch * 3 / 4 + ch / 10, cw,"back", gameMedia)

        pauseButton = ToggleButton(activity, cw / 6, ch / 20,"pause", gameMedia)
        fastForwardButton = ToggleButton(activity, cw / 6, ch * 9 / 10,"fastforward", gameMedia)


        titleImg = FYI_Image(activity, cw, ch, "title", gameMedia)
        instructionImg = FYI_Image(activity, cw, ch, "instructions", gameMedia)


        level_num = 0;
        total_points = 0;
        total_hits = 0;
        total_missed = 0
        finished_once = false;
        finished_twice = false;
        finished_thrice = false;

        // Two throwaway Fish are built only to read the sprite size.
        fish_width = Fish(2, color_.WHITE, 0, 0, cw, ch, gameMedia, 0, false, false, false).getW_()
        fish_height = Fish(2, color_.WHITE, 0, 0, cw, ch, gameMedia, 0, false, false, false).getH_()
        num_of_fish = 0
        // Stays empty until set_up_level fills it.
        fish = arrayOf()
        game_state = game_.START_SCREEN

        random = Random(System.currentTimeMillis())
        story = Story(cw, ch, gameMedia)
        time_now = 0
        time_last_shot = 0

        ac_list = IntArray(100);


        // Activity-private preferences hold the saved progress that the read and write methods
        // use.
        sharedPref = activity.getPreferences(Context.MODE_PRIVATE)
        editor = sharedPref.edit()
        readUserSettings()
    }

    //create all fish for level( all instances of Fish object)
    fun set_up_level() {

        // Only the per-level counters are reset here; the totals and finished flags carry across
        // levels.
        points = 0
        fish_hit = 0
        fish_missed = 0
        available_laser = 0
        life_left = 3
        fish_gone = 0
        last_level = false
        are_aliens = false

        if (level_num == fish_colors.size - 1)
            last_level = true

        // Alien fish appear on the final level and on every level once the game has been finished
        // once.
        if (finished_once || last_level)
            are_aliens = true




        // The media's shield offset is chosen from finished_thrice before any fish is built.
        if (finished_thrice)
            gameMedia.setShieldOffsetForSquid()
        else
            gameMedia.setShieldOffsetForFish()

        fish = null;
        num_of_fish = 0;
        // Sums both tables across the columns. For row 3 this is 7+8+9+10 fish plus 0+1+1+2 ghosts
        // = 38.
        for (i in fish_no_at_startingpoints[level_num].indices)
            num_of_fish += fish_no_at_startingpoints[level_num][i] + ghost_no_at_startingpoints[level_num][i]


        life_left = life_bar_totals[level_num]


        // Placeholders only. The two loops below overwrite exactly num_of_fish slots because they
        // read the same table counts.
        fish = Array(num_of_fish) { //creates a Fish object and assigns to variable "fish"
            Fish(0, 0, 0, 0, cw, ch, gameMedia, 0, false, false, false)
        }

        var fish_x = 0;
        var fish_y = 0;
        var current = 0

        // each column starts one screen width further to the right
        for (column in fish_no_at_startingpoints[level_num].indices) {
            anti_clump(0,true) // reset the list for this column
            for (j in 0 until fish_no_at_startingpoints[level_num][column]) {
                // Colors run from RED up by fish_colors[level_num] codes. For example, 2 colors gives
                // RED or BLUE.
                val fish_color = random.nextInt(fish_colors[level_num]) + color_.RED
                // Depth is 0..4. With ch = 1600 and fish_height = 100, y = 160 + 300 * depth, so
                // the range is 160 to 1360.
                val random_depth = random.nextInt(5)
                fish_y = (ch / 10) + (((ch - fish_height) / 5) * random_depth)
                // With cw = 1000 and column 2, x = 3000 plus the anti_clump slot offset, which is
                // a multiple of 50.
                fish_x = (cw + (column * cw)) + anti_clump(random_depth, false)

                var boost = 0
                // Only rolls of 3 or 4 out of 0..4 add a boost, a 2-in-5 chance. Levels whose
                // boost range is 0 never boost.
                if (random.nextInt(5) >= 3 && fish_boosts[level_num] > 0)
                    boost = boost_.DEPTH_CHANGE + random.nextInt(fish_boosts[level_num])

                fish!![current] = Fish(
                    random_depth,
                    fish_color,
                    fish_y,
                    fish_x,
                    cw,
                    ch,
                    gameMedia,
                    boost,
                    are_aliens, finished_twice, finished_thrice
                )
                current++

            }

            // ghost fish (WHITE)
            for (j in 0 until ghost_no_at_startingpoints[level_num][column]) {
                val random_depth = random.nextInt(5)
                fish_y = (ch / 10) + (((ch - fish_height) / 5) * random_depth)
                // Ghosts skip anti_clump and land anywhere from cw/10 left of the column start to
                // just under one cw past that point, so they can overlap fish.
                fish_x = (cw + (column * cw)) + random.nextInt(cw) - (cw / 10)

                fish!![current] = Fish(
                    random_depth,
                    color_.WHITE,
                    fish_y,
                    fish_x,
                    cw,
                    ch,
                    gameMedia,
                    0,
                    false, finished_twice, finished_thrice
                )
                current++
            }


        }


        for (i in laser.indices)                // Set all lasers to not exist.
            laser[i].state = laser_.NONEXISTANT

        // Uses the index before the increment below, giving 0, 1, 2, 0, ...
        bg_number = level_num % 3


        // Incremented only after the tables have been read, which is why level_num is 1-based from
        // here on.
        level_num++

        if(fastForwardButton.state)
            fastForward()

        game_state = game_.PLAYING;

    }

    /**
     * In reset mode it clears ac_list and returns 0. Otherwise it returns an x offset of slot *
     * (cw / 20). For example, cw = 1000 and slot 7 give 350.
     */
    fun anti_clump(depth: Int, creating: Boolean):Int
    {
        var pos = 0;

        if(creating)
            for(i in ac_list.indices)
                ac_list[i] = 0
        else
        {
            // find a free slot at this depth, starting from a random one
            var attempts: Int = 0
            // The search starts at a random slot of the 20 and walks forward, wrapping around. If
            // all 20 are taken at this depth, it ends back at the starting slot and reuses it.
            var try_pos: Int = random.nextInt(ac_list.size/5);

            while(attempts < ac_list.size/5){
                if(ac_list[try_pos+(ac_list.size/5)*depth]==1) {
                    try_pos++
                    if(try_pos == ac_list.size/5)
                        try_pos = 0;
                    attempts++
                }
                else
                {
                    for(j in 0..4)
                    {

                        // Marks every depth within 2 of the chosen one. Depth 0 blocks depths 0 to
                        // 2 in this slot; depth 2 blocks all five.
                        if(j-depth<=2 && j-depth >=-2)
                            ac_list[try_pos + (ac_list.size/5)*j] = 1; //mark nearby depths in this slot
                    }

                    break
                }

            }
            pos = try_pos
        }

        return pos * (cw / (ac_list.size/5));
    }
    /**
     * Runs once per tick. Cthulhu advances on the last level whatever the state, but everything
     * else advances only while PLAYING.
     */
    fun logic() {
        if(last_level)
            cthulhu.logic()

        if (game_state == game_.PLAYING) {

            for (l in laser)
                l.logic()

            for (f in fish!!.indices) {
                fish!![f].logic()
                if (fish!![f].state == fish_.ON_SCREEN)
                    // An escaped fish still counts toward fish_gone so the level can end. Only
                    // non-ghost escapes cost a life, and life_left never drops below 0.
                    if (fish!![f].x <= left_most_position_of_fish) {

                        fish!![f].state = fish_.FINISHED
                        fish_gone++
                        if (fish!![f].getColor() != color_.WHITE && life_left > 0)
                            life_left--
                    }

            }
            // The rest of this tick still runs after GAME_OVER is set, and the completion check
            // below is blocked because life_left is 0.
            if (life_left == 0)
                game_state = game_.GAME_OVER

            // Ghosts (WHITE) are skipped, so lasers pass through them.
            for (f in fish!!.indices)
                if (fish!![f].getState_() == fish_.ON_SCREEN && fish!![f].getColor() != color_.WHITE) {
                    for (l in laser.indices)
                        if (laser[l].state == laser_.EXISTS) {

                            if (laser[l].rect.intersect(fish!![f].rect)) {

                                // A matching color damages the fish, and the kill is counted only
                                // when this hit brings HP to exactly 0. A wrong color counts as a
                                // miss. Either way the laser is removed, so each laser hits at
                                // most one fish.
                                if (laser[l].color == fish!![f].getColor())
                                {

                                    fish!![f].laser_hit()

                                    if (fish!![f].getHP() == 0) {
                                        fish_gone++
                                        fish_hit++
                                        total_hits++
                                    }

                                } else {
                                    fish_missed++
                                    total_missed++
                                }

                                laser[l].state = laser_.NONEXISTANT

                            }




                        }


                }


            for (l in laser.indices)
                if (laser[l].state == laser_.EXISTS)
                    // A laser that leaves the area past x = cw without hitting counts as a miss.
                    if (laser[l].x > cw) {
                        laser[l].state = laser_.NONEXISTANT
                        fish_missed++
                        total_missed++
                    }



            // For example, 10 hits and 3 misses give 17.
            points = fish_hit * 2 - fish_missed
            total_points = total_hits * 2 - total_missed

            // Kills and escapes both count, so this fires once every fish is gone either way, unless
            // the last escape took the last life.
            if (fish_gone == fish!!.size && life_left > 0) {

                // level_num is already the 1-based number of the level just finished.
                story.setLevel(level_num, finished_once)
                if (last_level) {
                    finished_thrice = finished_twice
                    finished_twice = finished_once
                    finished_once = true

                }

                game_state = game_.BETWEEN_LEVELS

                // Saving here means a later resume starts at the next level.
                writeUserSettings()

            }

        }
    }

    /**
     * Draws in layers: background, controls, cannon, lasers, fish, cthulhu, life bar, then text,
     * each on top of the last. While PAUSED the scene is still drawn and the pause overlay goes
     * over it.
     */
    fun draw(g: Canvas, p: Paint) {
        if(game_state == game_.PLAYING || game_state == game_.PAUSED) {
            gameMedia.drawBG(g, p, bg_number, last_level)


            pauseButton.draw(g,p)
            fastForwardButton.draw(g,p)
            for (b in button.indices)
                button[b]!!.draw(g, p)
            cannon.draw(g)
            for (f in laser.indices)
                laser[f].draw(g, p)
            for (f in fish!!.indices) {
                fish!![f].draw(g, p);

            }
            if(last_level)
                cthulhu.draw(g,p)

            gameMedia.drawLifeBar(g, p, life_left, cw*2/5, ch/20)


            p.style = Paint.Style.FILL
            p.textSize = ch / 25f
            p.color = activity.resources.getColor(android.R.color.black, null)

            g.drawText("HITS: $fish_hit  MISSES: $fish_missed", cw*3/4f, ch/15f+ch/120f, p)

        }
        if(game_state == game_.PAUSED)
            gameMedia.drawPause(g)

        p.style = Paint.Style.FILL
        if(game_state == game_.START_SCREEN)
        {
            titleImg.draw(g,p)
            navNewgame.draw(g, p)
            // Resume is offered only when saved or current progress exists (level_num >= 1).
            if(level_num>=1)
                navResume.draw(g, p)

            navPrivacy.draw(g, p)

        }

        else if(game_state == game_.PROLOGUE)
        {
            p.textSize = ch / 20f
            g.drawText("PROLOGUE", cw / 20f, ch / 5f, p)
            story.draw(g, p)
            navNext.draw(g, p)
        }
        else if(game_state == game_.INSTRUCTIONS)
        {
            p.textSize = ch / 30f
            instructionImg.draw(g, p)

            navStart.draw(g, p)

        }
        else if(game_state == game_.BETWEEN_LEVELS)
        {
            p.textSize = ch / 20f
            // Shows the level just finished, because set_up_level has already incremented
            // level_num. The level and total tables below use rows ch/25 apart.
            g.drawText("LEVEL $level_num FINISHED", cw / 20f, ch / 5f, p)
            story.draw(g, p)

            p.textSize = ch / 25f
            g.drawText("Level", cw*8/10f, (ch*9/20f), p)
            g.drawText("Hits: $fish_hit", cw*8/10f, ch*9/20f+ch/25f, p)
            g.drawText("Misses: $fish_missed", cw*8/10f, ch*9/20f+ch*2/25f, p)
            g.drawText("Points: $points", cw*8/10f, ch*9/20f+ch*3/25f, p)

            g.drawText("Total", cw*8/10f, ch*9/20f+ch*5/25f, p)
            g.drawText("Hits: $total_hits", cw*8/10f, ch*9/20f+ch*6/25f, p)
            g.drawText("Misses: $total_missed", cw*8/10f, ch*9/20f+ch*7/25f, p)
            g.drawText("Points: $total_points", cw*8/10f, ch*9/20f+ch*8/25f, p)


            navNext.draw(g,p)

        }
        else if(game_state == game_.GAME_OVER)
        {
            p.textSize = ch / 20f
            g.drawText("GAME OVER", cw * 3 / 8f, ch / 4f, p)

            p.textSize = ch / 25f
            g.drawText("Total", cw * 3 / 8f, ch / 2f, p)
            g.drawText("Hits: $total_hits Misses: $total_missed", cw * 3 / 8f, ch / 2f + ch / 25f, p)
            g.drawText("Points: $total_points", cw * 3 / 8f, ch / 2f + ch * 2 / 25f, p)

            navContinue.draw(g, p)
            navFinish.draw(g, p)
        }
    }

    /**
     * Cannon movement works only while PLAYING.
     */
    fun touch_cannon(x: Int, y: Int) {
        if(game_state == game_.PLAYING)
            cannon.move(x,y)
    }

    /**
     * A press fires a laser of the pressed button's color, and the 125 ms gap is shared by all
     * four buttons. Any touch while PLAYING also moves the cannon.
     */
    fun touch_button_down(x: Int, y: Int) {

        // Check each button for collision with finger touch.
        // Press the button, and fire a laser of its color if enough time passed since the last shot.
        if(game_state == game_.PLAYING) {
            for (i in button.indices) {
                if(button[i]!!.rect.contains(x,y)) {
                    button[i]!!.press()

                    time_now = System.currentTimeMillis()
                    if (time_now - time_last_shot > 125) {
                        time_last_shot = System.currentTimeMillis()
                        laser[available_laser].color = button[i]!!.color

                        // laser starts 3/8 of the way down the cannon
                        laser[available_laser].setY(cannon.y + cannon.getLaserOffsetY())


                        if (available_laser < laser.size - 1)
                            available_laser++
                        else
                            available_laser = 0
                    }


                }
            }
        cannon.move(x, y)
        }


    }

    /**
     * Acts on releases according to the current state; only one state branch runs per touch.
     */
    fun touch_button_up(x: Int, y: Int) {
        if(game_state == game_.START_SCREEN)
        {
            if(navNewgame.rect.contains(x,y))
            {
                // Setting level_num to 0 here keeps the resume check below from also firing on the
                // same touch.
                zeroUserSettings()
                story.setPrologue()
                game_state = game_.PROLOGUE
            }
            if(navPrivacy.rect.contains(x,y)) {
                Toast.makeText(activity, R.string.policy_content, Toast.LENGTH_LONG).show();
                Toast.makeText(activity, R.string.policy_content2, Toast.LENGTH_LONG).show();
            }
            if(level_num >= 1)
            {
                if(navResume.rect.contains(x,y))
                {

                    // After all 22 levels level_num equals 22, so it wraps to 0 and play restarts
                    // from the first row with the finished flags kept.
                    if(level_num == fish_colors.size)
                        level_num = 0
                    set_up_level()
                }
            }

        }
        else if(game_state == game_.PROLOGUE)
        {
            if(navNext.rect.contains(x,y))
                game_state = game_.INSTRUCTIONS

            // Touches are also passed to the story, whether or not next was hit.
            story.passTouchCoords(x,y)
        }
        else if(game_state == game_.INSTRUCTIONS)
        {
            if(navStart.rect.contains(x,y))
                set_up_level()

        }
        else if(game_state == game_.PLAYING)
        {
            for (i in button.indices)
                if (button[i]!!.rect.contains(x, y))
                    button[i]!!.release()

            if (pauseButton.rect.contains(x,y))
            {
                pause()
            }
            if (fastForwardButton.rect.contains(x,y))
            {
                if(!fastForwardButton.state)
                    fastForward()
                else
                    normalSpeed()
            }
            cannon.move(x, y)
        }
        else if(game_state == game_.PAUSED)
        {
            // While paused, only the pause button responds.
            if(pauseButton.rect.contains(x,y))
                play()
        }
        else if(game_state == game_.BETWEEN_LEVELS )
        {
            if(navNext.rect.contains(x,y)) {
                if(level_num == fish_colors.size)
                    level_num = 0
                set_up_level()
            }

            story.passTouchCoords(x,y)

        }
        else if(game_state == game_.GAME_OVER)
        {
            if(navFinish.rect.contains(x,y))
            {
                // Finish returns to the title, clears the saved progress and turns fast-forward
                // off.
                game_state = game_.START_SCREEN
                zeroUserSettings()
                fastForwardButton.state = false
            }

            else if(navContinue.rect.contains(x,y))
            {
                // Stepping back one makes set_up_level rebuild the level that was lost, since it
                // increments again. The cleared totals are saved only when a level is next
                // completed.
                level_num--
                total_hits = 0
                total_missed = 0
                total_points = 0

                set_up_level()

            }

        }

    }

    /**
     * apply() writes the preferences asynchronously. The same keys are read back by
     * readUserSettings.
     */
    fun writeUserSettings()
    {
        with (sharedPref.edit()) {
            putInt("level_num",level_num)
            putInt("total_points", total_points)
            putInt("total_hits", total_hits)
            putInt("total_missed", total_missed)
            putBoolean("finished_once", finished_once)
            putBoolean("finished_twice", finished_twice)
            putBoolean("finished_thrice", finished_thrice)

            apply()
        }
    }
    /**
     * Missing keys fall back to 0 or false, which matches a fresh game.
     */
    fun readUserSettings()
    {
        level_num = sharedPref.getInt("level_num", 0)
        total_points = sharedPref.getInt("total_points", 0)
        total_hits = sharedPref.getInt("total_hits", 0)
        total_missed = sharedPref.getInt("total_missed", 0)
        finished_once = sharedPref.getBoolean("finished_once", false)
        finished_twice = sharedPref.getBoolean("finished_twice", false)
        finished_thrice = sharedPref.getBoolean("finished_thrice", false)

    }
    /**
     * Clears the progress both in memory and in the saved preferences.
     */
    fun zeroUserSettings()
    {
        level_num = 0
        total_points = 0
        total_hits = 0
        total_missed = 0
        finished_once = false
        finished_twice = false
        finished_thrice = false

        writeUserSettings()
    }
    /**
     * Affects only the current fish. set_up_level re-applies it to new fish through the button
     * state.
     */
    fun fastForward(){

        fastForwardButton.state = true
        for(i in 0 until num_of_fish)
            fish!![i].setFastSpeed()
    }
    fun normalSpeed()
    {
        fastForwardButton.state = false
        for(i in 0 until num_of_fish)
            fish!![i].setNormalSpeed()
    }
    /**
     * The game stops advancing because logic acts only while PLAYING, but draw still shows the
     * scene.
     */
    fun pause() {
        pauseButton.state = true
        game_state = game_.PAUSED

    }

    fun play() {
        pauseButton.state = false
        game_state = game_.PLAYING

    }
}
