/*
 * Checks start-up: MainActivity launches SurfaceViewActivity with its surface view, the first
 * frame builds the start screen, bitmaps stay usable at scale 1.0, and the privacy button shows
 * both policy toasts. Apart from the first test, which builds the activities itself, each test
 * uses the Game helper and runs one frame before any tap.
 */
package com.lanrolin.fish.afishtail

import android.content.ComponentName
import android.graphics.Bitmap
import android.view.SurfaceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun mainActivityStartsTheGame() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Reading the started intent removes it from Robolectric's queue, so the recreate check
        // below can only see a new start.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ComponentName(main, SurfaceViewActivity::class.java), next.component)
        val game = Robolectric.buildActivity(SurfaceViewActivity::class.java, next).setup().get()
        assertNotNull(game.findViewById<SurfaceView>(R.id.mysurface))
        println("Started ${next.component!!.className}")
        controller.recreate()
        // Recreating MainActivity starts no second game screen.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun firstFrameBuildsTheStartScreen() {
        val game = Game()
        game.tap(600, 300) // before the first frame: ignored
        game.frame()
        assertEquals(game_.START_SCREEN, game.level.state)
        val shown = game.drawn()
        println("Start screen shows:\n$shown")
        // The trailing space ends each image name so that longer names starting alike do not
        // match.
        for (image in listOf("scene_splash1", "newgame1", "privacy")) assertTrue(image, shown.contains("drawable/$image "))
        // With no saved progress there is no resume button.
        assertFalse(shown.contains("resume1"))
    }

    @Test
    fun imagesAtScaleOneStayUsable() {
        // 310 px high at density 1 gives a scale of exactly 1.0: scaling hands back the source.
        val game = Game(height = 310)
        game.frame()
        assertEquals(1.0f, Game.field<Float>(game.media, "scale"))
        // Gathers every GameMedia field named scale-something except scale itself, flattening
        // arrays into their bitmaps; at scale 1.0 each is the same object as its source, so none
        // may be recycled.
        val images = GameMedia::class.java.declaredFields.filter { it.name.startsWith("scale") && it.name != "scale" }
            .flatMap { f -> f.isAccessible = true; (f.get(game.media) as? Array<*>)?.toList() ?: listOf(f.get(game.media)) }
        assertTrue(images.none { (it as Bitmap).isRecycled })
    }

    @Test
    fun privacyShowsThePolicy() {
        val game = Game()
        game.frame()
        game.tap("navPrivacy")
        // Privacy shows the policy as two toasts, one per string resource.
        assertTrue(ShadowToast.showedToast(game.activity.getString(R.string.policy_content)))
        assertTrue(ShadowToast.showedToast(game.activity.getString(R.string.policy_content2)))
    }
}
