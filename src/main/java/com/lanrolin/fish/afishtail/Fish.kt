/*
 * Models one target moving right to left. The constructor fixes its kind (fish, alien, fire alien
 * or squid), its speed, hit points and rect. logic moves it, then runs the behaviour matching its
 * boost value, most of which trigger once x drops below three quarters of the canvas width. draw
 * renders a frame for the current state. A laser_hit that brings hp to zero switches it to
 * EXPLODING, after which draw plays a short animation and sets DEAD.
 */
package com.lanrolin.fish.afishtail

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import java.util.Random

class Fish(depth: Int, color: Int, y_start: Int, x_start: Int, cw: Int, ch: Int, gameMedia: GameMedia, boost: Int, is_alien: Boolean,
 finished_twice: Boolean,
 finished_thrice: Boolean) {

    var x: Int
    var y: Int
    private var color: Int
    var inc_x: Int
    var inc_y: Int
    var drawBoundingBox: Boolean
    private var hp: Int

    private var boost: Int
    private var exp_anim_ctr: Int
    private var start_depth_change: Boolean
    private var depth_change_count: Int
    private var animate_ctr: Int
    private var fire_animate_ctr: Int
    private var shield_ctr: Int
    private var chp: Int
    private var depth: Int
    private var speed_change_done: Boolean
    private var color_change_done: Boolean
    var state: Int
    private var is_alien: Boolean
    private var finished_twice: Boolean
    private var finished_thrice: Boolean
    private var is_squid: Boolean
    private var is_firealien: Boolean
    private var cw: Int
    private var ch: Int
    var w: Int
    var h: Int

    private var alien_color: Int

    private var squid_color: Int
    var rect: Rect

    private var gameMedia: GameMedia
    private var fast_mode: Boolean
    private val random: Random = Random(System.currentTimeMillis())
    private var sine_ctr: Int
    private var sine_index: Int
    /**
     * One period of 16 steps, each a fraction of the fish height. The two halves cancel, so y ends
     * each period where it began.
     */
    private val sine_multipliers: FloatArray = floatArrayOf(0.383f, 0.324f, 0.217f, 0.076f, -0.076f, -0.217f, -0.324f, -0.383f, -0.383f, -0.324f, -0.217f, -0.076f, 0.076f, 0.217f, 0.324f, 0.383f)

    /**
     * With h = 40 these become 15, 12, 8, 3, −3, −8, −12, −15, then the mirror back to 15. y
     * therefore swings up to 38 pixels to either side of its start.
     */
    private var sine_whole_numbers: IntArray


    init {

        this.depth = depth
        this.color = color
        this.cw = cw
        this.ch = ch

        this.gameMedia = gameMedia

        this.boost = boost

        this.is_alien = is_alien
        this.finished_twice = finished_twice
        this.finished_thrice = finished_thrice

        hp = 1

        is_firealien = false
        is_squid = false

        // finished_thrice takes precedence over finished_twice. The fire-alien frames are only
        // drawn when is_alien is also true.
        if (this.finished_thrice) {
            is_squid = true
        } else if (this.finished_twice) {
            is_firealien = true
        }

        x = x_start
        y = y_start


        // On a 1200-wide canvas this is 6 px per logic call after finishing twice, otherwise 4 px.
        inc_x = if (this.finished_twice)
            this.cw / 200
        else
            this.cw / 300
        inc_y = 0

        state = fish_.ON_SCREEN


        w = this.gameMedia.getFishWidth_()
        h = this.gameMedia.getFishHeight_()

        chp = this.ch - h / 2


        alien_color = color_.BLACK
        if (this.finished_twice)
            alien_color = color_.FIRE

        squid_color = color_.BLANK

        depth_change_count = 0

        exp_anim_ctr = 0
        animate_ctr = 0
        fire_animate_ctr = 0
        shield_ctr = 0

        drawBoundingBox = false
        start_depth_change = false
        speed_change_done = false
        color_change_done = false
        fast_mode = false

        sine_ctr = 0
        sine_index = 0

        // A shield gives a second hit point, so two laser_hit calls are needed.
        if (this.boost == boost_.SHIELD) {
            hp++
        }

        sine_whole_numbers = IntArray(sine_multipliers.size)
        for ( i in sine_multipliers.indices) {
            sine_whole_numbers[i] = (sine_multipliers[i] * h).toInt()
        }

        // Sine-wave fish move from depth 0 to 1 and from depth 4 to 3, with y = ch/10 +
        // chp/5*depth. For example, ch = 720 and h = 40 give chp = 700, so y = 212 or 492.
        if (this.boost == boost_.SINE_WAVE)
        {
            if(this.depth == 0) {
                this.depth = 1
                this.y = this.ch/10 + chp/5
            } else if(this.depth == 4) {
                this.depth = 3
                this.y = this.ch/10 + chp/5*3
            }
        }


        // The rect is built after the adjustment above, so it starts at the final x and y.
        this.rect = this.gameMedia.getFishRect(this.x, this.y)

    }

    fun draw(g: Canvas, p: Paint) {

        if (state == fish_.ON_SCREEN) {
            if (hp > 1) {
                // The post-increment draws the shield while the counter was 0–4 and skips 5–10,
                // blinking on an 11-call cycle while hp is above 1.
                if (shield_ctr++ < 5) {
                    gameMedia.drawShield(g, p, color, x, y)
                }
                if (shield_ctr > 10)
                    shield_ctr = 0
            }
        }

        if (state == fish_.ON_SCREEN) {
            if (is_squid) {
                // Old values 0–9 give frame 0 and 10–20 give frame 1, and the reset below makes a
                // 21-call cycle.
                if (animate_ctr++ < 10) {
                    gameMedia.drawSquid(g, p, squid_color, 0, x, y)
                } else {
                    gameMedia.drawSquid(g, p, squid_color, 1,x, y)
                }
            } else if (!is_alien) {

                if (animate_ctr++ < 10) {
                    gameMedia.drawFish(g, p, color, 0, x, y)
                } else {
                    gameMedia.drawFish(g, p, color, 1, x, y)
                }

            } else if (is_firealien) {

                // Fire aliens flap faster: 0–3 shows frame 0 and 4–8 shows frame 1, a 9-call
                // cycle.
                if (fire_animate_ctr++ < 4) {
                    gameMedia.drawAlien(g, p, alien_color, 0, x, y)
                } else {
                    gameMedia.drawAlien(g, p, alien_color, 1, x, y)
                }

            } else {
                if (animate_ctr++ < 10) {
                    gameMedia.drawAlien(g, p, alien_color, 0, x, y)
                } else {
                    gameMedia.drawAlien(g, p, alien_color, 1, x, y)
                }
            }

            if (fire_animate_ctr > 8)
                fire_animate_ctr = 0

            if (animate_ctr > 20)
                animate_ctr = 0

            if (drawBoundingBox) {
                g.drawRect(rect, p)
            }
        }

        if (state == fish_.EXPLODING) {
            // Every kind explodes with fish frames 2 and 3: frame 2 for 5 calls, frame 3 for 10,
            // then the 16th call sets DEAD and draws nothing.
            if (exp_anim_ctr < 5) {
                gameMedia.drawFish(g, p, color,2, x, y)
            } else if (exp_anim_ctr < 15) {
                gameMedia.drawFish(g, p, color,3, x, y)
            } else {
                state = fish_.DEAD
            }
            exp_anim_ctr++
        }

    }

    fun logic() {
        // Only these states move, and rect gets the same offset so it stays aligned. The boost
        // functions run after the move, so increments they set apply on the next call.
        if (state == fish_.ON_SCREEN || state == fish_.OFF_SCREEN) {
            x -= inc_x
            y += inc_y

            rect.offset(-inc_x, inc_y)
        }

        depthChangeLogic()

        colorChangeLogic()

        speedChangeLogic()

        sineWaveLogic()

        alienLogic()

    }


    fun alienLogic() {
        if (is_alien) {
            // Past three quarters of the width, aliens and squids take on their real color. Until
            // then getColor reports alien_color.
            if (x < cw * 3 / 4) {
                alien_color = color
            }
        }

        if (is_squid) {
            if (x < cw * 3 / 4) {
                squid_color = color
            }
        }

    }

    fun sineWaveLogic() {
        if (boost == boost_.SINE_WAVE) {
            var y_increment = 0
            // sine_ctr cycles 1, 2, 3, so a step is taken every third call, starting on the
            // fourth. Other calls reset inc_y to 0, so y moves in single jumps.
            if (sine_ctr == 3) {
                y_increment = sine_whole_numbers[sine_index++]
                if (sine_index == sine_whole_numbers.size) {
                    sine_index = 0

                }
            }

            if (sine_ctr == 3) {
                sine_ctr = 0
            }

            sine_ctr++

            inc_y = y_increment
        }
    }

    fun speedChangeLogic() {
        if (boost == boost_.SPEED_CHANGE) {
            if (!speed_change_done) {
                if (x < cw * 3 / 4) {
                    // This is applied once and truncated, so 4 becomes 6.
                    inc_x = (inc_x * 1.5).toInt()
                    speed_change_done = true
                }
            }
        }
    }

    fun depthChangeLogic() {
        if (boost == boost_.DEPTH_CHANGE) {
            if (!start_depth_change) {
                if (x < cw * 3 / 4) {
                    val rand = random.nextInt(20)

                    // This reads as (rand >= 10 && depth != 4) || depth == 0. Depth 0 always moves
                    // down, depth 4 always moves up, and other depths pick either direction with
                    // even odds.
                    if (rand >= 10 && depth != 4 || depth == 0) {
                        inc_y = chp / 50

                        if (fast_mode) {
                            inc_x = cw / 133
                        } else {
                            inc_x = cw / 200
                        }
                    } else {
                        inc_y = -(chp / 50)

                        if (fast_mode) {
                            inc_x = cw / 133
                        } else {
                            inc_x = cw / 200
                        }

                    }

                    start_depth_change = true
                    depth_change_count = 0

                }
            }

            if (start_depth_change) {
                // Counting the trigger call, inc_y is applied on ten moves, about chp/5 in total.
                // With chp = 700 that is 10 × 14 = 140 px.
                if (depth_change_count > 9) {
                    inc_y = 0

                    // Once the change is done, this branch runs on every call, resetting inc_x
                    // from fast_mode.
                    if (fast_mode) {
                        setFastSpeed()
                    } else {
                        setNormalSpeed()
                    }

                    return
                }

                depth_change_count++

            }
        }
    }

    fun colorChangeLogic() {
        if (boost == boost_.COLOR_CHANGE) {
            if (!color_change_done) {
                if (x < cw * 3 / 4) {
                    // Within RED..GREEN, GREEN wraps to RED. This happens only once.
                    if (color == color_.GREEN) {
                        color = color_.RED
                    } else {
                        color += 1
                    }
                    color_change_done = true
                }
            }
        }
    }

    fun laser_hit() {
        hp--
        if (hp == 0) {
            state = fish_.EXPLODING
            gameMedia.playPop()
        }

    }


    /**
     * Both speed setters also set fast_mode, which depthChangeLogic reads. On a 1200 canvas, fast
     * is 9 px and normal is 6 px after finishing twice, otherwise 6 px and 4 px.
     */
    fun setFastSpeed() {
        inc_x = if (finished_twice) {
            cw / 133
        } else {
            cw / 200
        }

        fast_mode = true
    }

    fun setNormalSpeed() {
        inc_x = if (finished_twice) {
            cw / 200
        } else {
            cw / 300    // normal speed
        }

        fast_mode = false
    }

    fun getRect_(): Rect {
        return rect
    }


    fun getColor(): Int {
        // For aliens this stays BLACK or FIRE until alienLogic reveals the real color.
        return if (is_alien) alien_color else color
    }

    fun getState_(): Int {
        return state
    }

    fun setState_(s: Int) {
        this.state = s
    }

    fun getHP(): Int {
        return hp
    }

    fun getX_(): Int {
        return x
    }

    fun getW_(): Int {
        return w
    }

    fun getH_(): Int {
        return h
    }


    companion object {

        private val TAG = "Fish"
    }

}
