/*
 * Shows a scrollable story screen: the text for the prologue or for one level, at most six lines
 * at a time, with blinking up and down arrows. A caller first picks the text with setPrologue or
 * setLevel, which split it on '\n' and reset scrolling to the top. After that it calls draw each
 * frame. Touches go to passTouchCoords, which hit-tests the two arrow rectangles and moves
 * startLine through scrollUp and scrollDown. Layout values come from the canvas size given at
 * construction, so they do not change if the canvas changes size later.
 */
package com.lanrolin.fish.afishtail

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

/**
 * The canvas size must be the size of the canvas that draw will receive, because every position
 * and the text size are fractions of it; gm supplies the arrow bounds and draws the arrows.
 */
class Story(canvas_width: Int, canvas_height: Int, gm: GameMedia) {
    private val TAG = "Story"

    private var cw = canvas_width
    private var ch = canvas_height

    private var levelNum = 0
    private var prologueText: String = ""
    private var storyText = arrayOf("")
    private lateinit var chapterLines: Array<String>

    private val gameMedia = gm
    /**
     * Text starts at one twentieth of the width and one third of the height; with a 1000x1000
     * canvas, x is 50 and the first line's baseline y is 333.
     */
    private var x = cw/20
    private var y = ch/3
    /**
     * The arrows sit three eighths across, with the up arrow three twenty-fifths of the height
     * above the first baseline and the down arrow six twenty-fifths below it; for a height of 1000
     * that gives up at 213 and down at 573, just below the sixth line's baseline at 583 minus a
     * little.
     */
    var a_upx = cw*3/8
    var a_upy = y - (ch/25)*3
    var a_downx = cw*3/8
    var a_downy = y + (ch/25)*6

    /**
     * The rectangles are computed once, here, so moving a_upx or the other arrow coordinates later
     * changes where the arrow is drawn but not where touches are caught.
     */
    var arrowUpRect = gm.getArrowRect(a_upx,a_upy)
    var arrowDownRect = gm.getArrowRect(a_downx,a_downy)

    /**
     * When true, draw also outlines both arrow rectangles with the caller's paint, which shows the
     * touch areas.
     */
    var drawBoundingBox = false


    /**
     * The first line of the text to draw on screen.
     */
    private var startLine = 0

    /**
     * The number of lines in the chapter text, split on newline chars '\n'.
     */
    private var chapterLength = 0

    /**
     * The current line of text to draw to screen.
     */
    var currentLine = 0

    /**
     * The number of lines to display on the screen.
     */
    private var linesToDisplay = 0

    /**
     * Counter for blinking the arrows: they are drawn only during part of each cycle.
     */
    private var animate_ctr = 0

    /**
     * Entry i of storyText belongs to level i+1, so the 22 entries cover levels 1 to 22. A text
     * that ends in '\n' yields an empty last line after splitting, and that empty line counts
     * toward the six-line limit and toward scrolling.
     */
    init {
        storyText = arrayOf(
            "Where did these fish come from anyways?" +
            "\nAnd why are they so bent on destruction and terror?" +
            "\nIt's a good thing this laser cannon was lying around" +
            "\nto protect yourself with...",

            "There's more fish on the way. And the only thing" +
            "\nyou know for sure is that the Earth is in great" +
            "\nperil if you don't stop them. You must wield the" +
            "\nlaser cannon with skill if you are to be Earth's" +
            "\nnewest savior.",

            "Different colored fish are joining the fray and" +
            "\nyou know what that means - The heady days of" +
            "\nsimple two button laser cannon usage are" +
            "\ncoming to an end. And... Did you see what you" +
            "\nthought you saw?",

            "So it is true after all - fish skeletons are" +
            "\nfloating with the current. They can't hurt you," +
            "\nbeing dead and everything, but they sure are" +
            "\ndistracting during intense laser cannon usage!",

            "All laser cannon settings had to be utilized" +
            "\nthis time and the fish show no signs of slowing" +
            "\ndown. What could this large amount of fish" +
            "\nactivity mean? You pause to reflect upon this" +
            "\nnagging question only too briefly before the" +
            "\nnext wave arrives...",

            "You feel a short wave of existential sorrow" +
            "\nthat something as seemingly harmless as a" +
            "\na school of fish is now threatening the very" +
            "\nexistence of the human species. But you" +
            "\nrealize a hero has little time for such" +
            "\nindulgences and prepare the laser cannon once" +
            "\nagain.",

            "There seems to be an increase in the amount" +
            "\nof fish skeletons. Could it be that someone" +
            "\nout there is also trying to battle this " +
            "\nterrible menace? You know this will be on" +
            "\nyour mind as you are selecting the right" +
            "\nlasers to blast fish with.",

            "You knew the predictable nature of the fish" +
            "\ncouldn't last forever. They seem as if they" +
            "\nare going to learn new tricks to try and thwart" +
            "\nyou as time goes by! This aggression will not" +
            "\nstand.\n",

            "You are growing weary of the onslaught. But" +
            "\nsuddenly you find a note in a bottle that" +
            "\nhas drifted to you with the current. Now" +
            "\nyou know for certain that somebody else is" +
            "\nupstream facing the same madness. But just" +
            "\nas you are about to read, you spot the next fish.\n",

            "The note reads:" +
            "\n- Many of my comrades were lost to this" +
            "\n  mysterious invasion of fish. We must" +
            "\n  stop them no matter the cost.  ~LG -" +
            "\nAfter you finish reading, you see the " +
            "\napproaching fish.\n",

            "How can this be? It seems that a few of them" +
            "\nhave learned how to change color. This is going" +
            "\nto make it tougher to select the correct laser" +
            "\ncannon setting. But nobody said that stopping the" +
            "\nfish invasion was going to be easy...\n",

            "After the latest wave of fish, you try and think" +
            "\nof a way to contact LG. You spot a carrier pigeon." +
            "\nYou decide to attach a note to it's leg and send" +
            "\nit in the direction that the bottle came from." +
            "\nIt is a risky plan, but it is a desperate time" +
            "\ncalling for a desperate measure.\n",

            "Your note reads" +
            "\n- I have been fending off the fish with a laser" +
            "\n  cannon but I don't know how much longer I can hold" +
            "\n  out. Meet me downstream when the chance arises -" +
            "\nYou attach the note to the pigeon and send it on" +
            "\nit's way. God speed, valiant pigeon!\n",

            "You named the pigeon Marquis de Bouille. But you" +
            "\nscarcely had time to watch him begin his journey" +
            "\nwhen the fish showed up again. They seem to have" +
            "\nevolved yet again and now some of them have what" +
            "\nseems to be an energy shield. One blast of the laser" +
            "\ncannon will not suffice against such a menace...\n",

            "Both your reflexes and your patience are being" +
            "\ntested by this excessive laser cannon usage but" +
            "\nthe only other choice is to allow humanity to"+
            "\nfall to a lesser evolved aquatic foe. You"+
            "\nanxiously await a reply to the note. You pray" +
            "\nthat Marquis made it safely upstream. \n",

            "After the latest batch of fish has been dealt" +
            "\nwith, you see Marquis return. He has a new note" +
            "\nattached to his leg:" +
            "\n- Many of our companions have fallen during" +
            "\nthe fish attack. We will make our way downstream"+
            "\nto you on a raft we made out of Ponderosa Pine. -",

            "As if you didn't have enough problems - now some" +
            "\nof the fish seem to have gained a burst of speed!" +
            "\nYou can now fully understand why some of the people" +
            "\nupstream, sadly, didn't make it: These are some" +
            "\nbrutal fish. You still hold a flicker of hope" +
            "\nabout the people and their newly constructed raft.\n",

            "You can see something off in the distance. It" +
            "\nmust be the Pine raft carrying the survivors" +
            "\nof the fish onslaught! There's an awful lot" +
            "\nof fish around. You know that a good round of" +
            "\nlaser cannon usage is needed if they are to" +
            "\nmake safe port.\n",

            "Somehow you managed to clear the way of fish" +
            "\nand the raft has landed. The one who wrote the" +
            "\nletter is Lieutenant Gloucester the third. After" +
            "\nthe two of you move the injured and weak safely " +
            "\nbehind the laser cannon you see an all too" +
            "\nfamiliar sight swimming towards you...\n",

            "The number of fish is ridiculous. It is difficult" +
            "\nto keep them at bay. The Lieutenant fears that the " +
            "\nevil being that claimed the lives of so many of" +
            "\nhis comrades is making its way to your present" +
            "\nlocation! \n",

            "It has grown dark. You don't like this one bit." +
            "\nThere are no fish left in sight but it would be" +
            "\nall too easy for something to sneak up and" +
            "\nmurder (in cold blood) all the people you fought" +
            "\nso hard to find and protect. Then you see a pair" +
            "\nof glowing red eyes and shadows all about...\n\n",

            "Was it the mythical Cthulhu sending forth his" +
            "\nminions that you just saw? Whatever it was, it" +
            "\nwas gone when the last of the minions was blasted." +
            "\nYou put down the laser cannon and prepare for the" +
            "\nlong trek back to civilization with the survivors." +
            "\nLife will never be the same after defending the" +
            "\nEarth from fish (and the alien presence). But " +
            "\nsomeone had to do it. The lieutenant is mysteriously" +
            "\nabsent. What happened to him? And how did he know" +
            "\nso much about the evil beings before they arrived?" +
            "\nYou wish you had more closure on these matters but" +
            "\nregardless, it is time to go back to normal life," +
            "\nyour job and that boss that you don't particularly" +
            "\ncare for. But if a dark presence should arrive" +
            "\nagain, humanity knows of only one savior who has" +
            "\nenough skill with the laser cannon to successfully" +
            "\nward it off...\n"
        )

        // The prologue has six lines plus a trailing '\n', so it splits into 7 entries; that is
        // just over the six-line window, so it scrolls by exactly one line.
        prologueText =
                "It's been a long day at work. A day full of reports," +
                "\nmanagers, middle managers... You decide to go to a" +
                "\nquiet beach to get away from it all, perhaps self" +
                "\nreflect a little. However, when you get there," +
                "\nsomething seems not quite right.  You notice some" +
                "\nmovement in the water and go to take a closer look.\n"
    }

    /**
     * Sets the prologue as the text to display in the story view
     */
    fun setPrologue(){
        // Both setters leave the text at its top and set linesToDisplay to at most six, which is
        // the invariant draw and the scroll methods rely on: startLine + linesToDisplay never
        // exceeds chapterLines.size.
        chapterLines = prologueText.split("\n").toTypedArray()
        chapterLength = chapterLines.size
        startLine = 0
        linesToDisplay = if(chapterLength >= 6) 6 else chapterLength
    }


    /**
     * Sets the level to display in the story view
     * @param level The level we are up to
     * @param finished_once When set, the lines and their characters are shown reversed
     */
    fun setLevel(level: Int, finished_once: Boolean) {
        // level is 1-based; a level of 0 or above 22 is outside storyText and throws an index
        // exception.
        levelNum = level-1
        chapterLines = storyText[levelNum].split("\n").toTypedArray()
        chapterLength = chapterLines.size
        startLine = 0

        // Reversing keeps the array size, so chapterLength taken before it is still right; for
        // example the lines "ab" and "cd" become "dc" and "ba".
        if(finished_once){
            chapterLines = chapterLines.reversed().map{it.reversed()}.toTypedArray()
        }

        linesToDisplay = if(chapterLength >= 6) 6 else chapterLength
    }

    /**
     * Draws the story
     */
    fun draw(g: Canvas, p: Paint){
        // The text size equals the line spacing used below (ch/20), so lines stack without a gap
        // or an overlap.
        p.textSize = (ch/20).toFloat()

        // Arrows and their outlines appear only when the text is longer than the six-line window,
        // the same condition that enables scrolling. Before any setter has run, chapterLength is
        // 0, so draw reaches neither chapterLines nor the arrows and draws nothing.
        if(chapterLength > 6) {
            if(drawBoundingBox){
                g.drawRect(arrowUpRect, p)
            }
            // The up arrow shows only when there are lines above the window. It is drawn only
            // while the blink counter is below 10.
            if(startLine > 0 && animate_ctr < 10) {
                gameMedia.drawArrow(g, p, 0, a_upx, a_upy)
            }
        }
        // currentLine counts screen rows, not chapter lines, so it restarts at 0 every frame
        // whatever startLine is.
        currentLine = 0

        for (line in startLine until (linesToDisplay + startLine)) {
            g.drawText(chapterLines[line], x.toFloat(),(y+(currentLine*(ch/20))).toFloat(),p)
            currentLine ++
        }
        if(chapterLength > 6) {
            if(drawBoundingBox){
                g.drawRect(arrowDownRect, p)
            }
            // The down arrow shows while lines remain below the window; size - 6 is the largest
            // startLine, the same limit that scrollDown keeps.
            if(startLine < chapterLines.size - 6 && animate_ctr < 10) {
                gameMedia.drawArrow(g, p, 1, a_downx, a_downy)
            }
        }

        // The counter runs 0 to 20 and then wraps, a 21-frame cycle in which the arrows are
        // visible for the first 10 frames.
        animate_ctr++
        if(animate_ctr > 20){
            animate_ctr = 0
        }
    }

    /**
     * Processes touch coords in relation to the arrows and to manage scrolling
     * @param tx touch x
     * @param ty touch y
     */
    fun passTouchCoords(tx:Int,ty:Int){
        // Both rectangles are tested, so a touch inside both would scroll up and then down,
        // leaving startLine where it was unless one step was blocked at a limit.
        if(arrowUpRect.contains(tx,ty)){
            scrollUp()
        }
        if(arrowDownRect.contains(tx,ty)){
            scrollDown()
        }
    }

    /**
     * Manages scrolling up the text
     */
    fun scrollUp() {
        // This does nothing when the whole text fits on screen or the window is already at the
        // first line.
        if(chapterLength > 6) {
            if(startLine > 0){
                startLine--
            }
        }

    }

    /**
     * Manages scrolling down the text.
     */
    fun scrollDown() {
        // This stops when the last six lines are showing, so the loop in draw never reads past the
        // end of chapterLines.
        if(chapterLength > 6) {
            if(startLine < chapterLines.size - 6){
                startLine++
            }
        }
    }
}
