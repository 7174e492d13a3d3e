package com.lanrolin.fish.afishtail

import android.content.ComponentName
import android.view.SurfaceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ComponentName(main, SurfaceViewActivity::class.java), next.component)
        val game = Robolectric.buildActivity(SurfaceViewActivity::class.java, next).setup().get()
        assertNotNull(game.findViewById<SurfaceView>(R.id.mysurface))
        println("Started ${next.component!!.className}")
    }

    @Test
    fun firstFrameBuildsTheStartScreen() {
        val game = Game()
        game.frame()
        assertEquals(game_.START_SCREEN, game.level.state)
        val shown = game.drawn()
        println("Start screen shows:\n$shown")
        for (image in listOf("scene_splash1", "newgame1", "privacy")) assertTrue(image, shown.contains("drawable/$image "))
        assertFalse(shown.contains("resume1"))
    }

    @Test
    fun privacyShowsThePolicy() {
        val game = Game()
        game.frame()
        game.tap("navPrivacy")
        assertTrue(ShadowToast.showedToast(game.activity.getString(R.string.policy_content)))
        assertTrue(ShadowToast.showedToast(game.activity.getString(R.string.policy_content2)))
    }
}
