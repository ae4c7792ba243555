/*
 * Checks smaller pieces one at a time: the back view on screens, the loading dialog,
 * AudioService's stream replacement and sound effects, ImageDisplayer's URL rules, Preferences
 * defaults and round trips, and JSONUtil's parsing. Most tests start MainActivity first, so
 * App.app, Hawk and Fresco are initialised before the piece under test is used.
 */
package com.synenex.shizi

import com.facebook.drawee.view.SimpleDraweeView
import com.synenex.shizi.data.Lesson
import com.synenex.shizi.data.LessonTrack
import com.synenex.shizi.service.AudioService
import com.synenex.shizi.ui.activity.TeachActivity
import com.synenex.shizi.ui.view.LoadingDialog
import com.synenex.shizi.utils.ImageDisplayer
import com.synenex.shizi.utils.JSONUtil
import com.synenex.shizi.utils.LessonUtils
import com.synenex.shizi.utils.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

class PartsTest : AppTest() {

    @Test
    fun `a screen with a back view closes on a tap, one without has none`() {
        // MainActivity has no back view, so its property is null.
        assertNull(start().back)
        start(course())
        LessonUtils.initLesson(0)
        LessonUtils.next(App.app)
        val screen = Robolectric.buildActivity(TeachActivity::class.java, shadowOf(App.app).nextStartedActivity).setup()
        // tap also idles the main looper, so a close that is posted rather than done at once still
        // takes effect.
        tap(screen.get().back!!)
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
    }

    @Test
    fun `the loading dialog shows its progress and can't be cancelled`() {
        val dialog = LoadingDialog(start())
        dialog.show()
        dialog.setProgress(40)
        assertEquals(40, dialog.seekbar.progress)
        // Back is swallowed, so the dialog is still showing afterwards, and a touch outside
        // doesn't cancel it either.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
    }

    @Test
    fun `a pushed stream replaces the one playing and calls back at its end, effects play by id`() {
        start()
        val audio = AudioService.getInstance()
        var ended = ""
        audio.push("http://res.example/a.mp3") { ended += "a" }
        idle(10)
        // Pushing b 10 ms after a stops a without calling a's callback. b's media lasts 100 ms, as
        // freshStart sets it, so b's callback fires well within the 1 s idle, and a's player has
        // reached END.
        audio.push("http://res.example/b.mp3") { ended += "b" }
        assertEquals("", ended)
        idle(1000)
        assertEquals("b", ended)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players[0]).state)

        val effects = effects()
        effects.clearPlayed()
        // Only the raw sounds loaded into the pool play, and playEffect with a drawable id plays
        // nothing.
        audio.playEffect(R.raw.audio_fail)
        audio.playEffect(R.raw.audio_success)
        audio.playEffect(R.drawable.btn_next)
        assertTrue(effects.wasResourcePlayed(R.raw.audio_fail))
        assertTrue(effects.wasResourcePlayed(R.raw.audio_success))
        assertFalse(effects.wasResourcePlayed(R.drawable.btn_next))
    }

    @Test
    fun `image urls get the resize suffix or file scheme, and a request only when there is something to show`() {
        // A resize query is appended when both sizes are given, and a zero width leaves the URL
        // unchanged. Absolute paths get the file scheme, and res URIs pass through as they are.
        assertEquals("http://res.example/a.jpg?imageView2/1/w/10/h/20/webp", ImageDisplayer.formatUrl("http://res.example/a.jpg", 10, 20))
        assertEquals("http://res.example/a.jpg", ImageDisplayer.formatUrl("http://res.example/a.jpg", 0, 20))
        assertEquals("file:///sdcard/a.jpg", ImageDisplayer.formatUrl("/sdcard/a.jpg", 10, 20))
        assertEquals("res:///12", ImageDisplayer.formatUrl("res:///12", 0, 0))

        val main = start()
        val views = List(4) { SimpleDraweeView(main) }
        // Views 0 and 1 get controllers for their formatted URIs. An empty path sets none, and
        // neither does a call made after the activity has finished.
        ImageDisplayer.displayImage("http://res.example/a.jpg", 10, 20, "", views[0], null)
        ImageDisplayer.displayImage("/sdcard/a.jpg", views[1])
        ImageDisplayer.displayImage("", views[2])
        main.finish()
        ImageDisplayer.displayImage("http://res.example/a.jpg", views[3])
        assertTrue(views[0].controller.toString().contains("uri=http://res.example/a.jpg,"))
        assertTrue(views[1].controller.toString().contains("uri=file:///sdcard/a.jpg,"))
        assertEquals(listOf(true, true, false, false), views.map { it.hasController() })
    }

    @Test
    fun `preferences keep their defaults until set, then round-trip`() {
        start()
        val preferences = Preferences.getPreferences()
        // Unset keys read back as defaults: an empty device, a fixed referer key, a null client
        // id, a count of 0 and a new user.
        assertEquals("", preferences.device)
        assertEquals("babyin", preferences.refererkey)
        assertNull(preferences.getuiClientId)
        assertEquals(0, preferences.getNotificationCount("42"))
        assertTrue(preferences.isNewUser)
        preferences.saveDevice("phone")
        // Notification counts are kept per id, so setting 42 leaves 7 at 0. Saving a null device
        // reads back as empty.
        preferences.setNotificationCount("42", 3)
        preferences.setNewUser(false)
        assertEquals("phone", preferences.device)
        assertEquals(3, preferences.getNotificationCount("42"))
        assertEquals(0, preferences.getNotificationCount("7"))
        assertFalse(preferences.isNewUser)
        preferences.saveDevice(null)
        assertEquals("", preferences.device)
    }

    @Test
    fun `json gives null for null or malformed text and round-trips objects`() {
        // toObject gives null rather than throwing for null text and for malformed JSON.
        assertNull(JSONUtil.toObject(null as String?, Lesson::class.java))
        assertNull(JSONUtil.toObject("{\"title\": [", Lesson::class.java))
        // index is never compared because it has no getter, so only title and date are checked.
        val track = LessonTrack().apply { title = "一"; date = 42 }
        val copy = JSONUtil.toObject(JSONUtil.toJSON(track), LessonTrack::class.java)
        assertEquals("一", copy.title)
        assertEquals(42, copy.date)
        assertNull(JSONUtil.toJSON(null))
    }
}
