/*
 * Walks lessons end to end through the road map, the teach screen and both quiz screens, checking
 * toasts, the sounds pushed to MediaPlayer, the score text and the progress flags. Each test
 * starts MainActivity with a stored course and opens a lesson either by tapping its bubble or by
 * calling LessonUtils.initLesson and next directly. It then builds each started screen from its
 * intent. idle moves the main looper's clock forward, so delayed hints and step changes fire in
 * order.
 */
package com.synenex.shizi

import android.view.View.GONE
import android.view.View.VISIBLE
import com.orhanobut.hawk.Hawk
import com.synenex.shizi.data.LessonBody
import com.synenex.shizi.ui.activity.ExamSelectCharActivity
import com.synenex.shizi.ui.activity.ExamSelectImageActivity
import com.synenex.shizi.ui.activity.TeachActivity
import com.synenex.shizi.ui.view.ExamResultDialog
import com.synenex.shizi.utils.LessonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class LessonTest : AppTest() {

    @Test
    fun `a locked lesson and one not yet reached stay shut, an open one starts its first step`() {
        // course() makes only lesson 0 available, so lesson 1 is not yet reached and lesson 5 is
        // locked in the course data.
        val map = start(course())
        open(map, 5)
        assertEquals("请先解锁课程", ShadowToast.getTextOfLatestToast())
        open(map, 1)
        assertEquals("请先学习前面课程", ShadowToast.getTextOfLatestToast())
        open(map, 0)
        started(TeachActivity::class.java)
    }

    @Test
    fun `teaching shows one more picture at each stage with its sound, then the next step`() {
        open(start(course()), 0)
        val teach = started(TeachActivity::class.java)
        assertEquals("一", teach.character.text.toString())
        assertEquals(4, teach.gallery.adapter!!.count)
        assertEquals(sound("http://cdn.example/audio/char/一1.mp3"), lastSound())
        assertEquals(listOf(VISIBLE, GONE, GONE), teach.images.map { it.visibility })
        // Each next tap reveals one more image and moves the gallery a page. The third tap reaches
        // the sentence sound, and the fourth finishes the step and starts the character quiz.
        teach.btnNext.performClick()
        assertEquals(listOf(VISIBLE, VISIBLE, GONE), teach.images.map { it.visibility })
        assertEquals(1, teach.gallery.currentItem)
        assertEquals(sound("http://cdn.example/audio/char/一2.mp3"), lastSound())
        // The play button replays the current stage's sound and does not advance.
        teach.btnPlay.performClick()
        assertEquals(sound("http://cdn.example/audio/char/一2.mp3"), lastSound())
        teach.btnNext.performClick()
        teach.btnNext.performClick()
        assertEquals(sound("http://cdn.example/audio/char/一句子.mp3"), lastSound())
        teach.btnPlay.performClick()
        assertEquals(sound("http://cdn.example/audio/char/一句子.mp3"), lastSound())
        teach.btnNext.performClick()
        assertTrue(teach.isFinishing)
        started(ExamSelectCharActivity::class.java)
    }

    @Test
    fun `an exam scores the character quiz and the picture quiz and ends on the score`() {
        val map = start(course().apply { data[4].isAvailable = true })
        open(map, 4)
        // Taken before answering, so the effects played by the quiz can be checked on
        // AudioService's shared SoundPool.
        val effects = effects()
        var quiz = started(ExamSelectCharActivity::class.java)
        assertEquals(VISIBLE, quiz.progressView.scoreContainer.visibility)
        assertEquals(sound("http://res.example/audio/char/%E4%B8%80.mp3"), lastSound())

        effects.clearPlayed()
        // A wrong character costs 5 and plays the fail effect. The quiz does not move on: 5 s
        // later its intro hint plays, and 1 s after that the character's own sound plays again.
        quiz.characters[1].performClick()
        assertEquals("-5", ShadowToast.getTextOfLatestToast())
        assertEquals("-5", quiz.progressView.score.text.toString())
        assertTrue(effects.wasResourcePlayed(R.raw.audio_fail))
        idle(5000)
        assertEquals(sound("http://res.example/audio/intro/select_char.mp3"), lastSound())
        idle(1000)
        assertEquals(sound("http://res.example/audio/char/%E4%B8%80.mp3"), lastSound())

        // The right character adds 10, and 2 s later the screen finishes and the next step starts.
        quiz.characters[0].performClick()
        assertEquals("+10", ShadowToast.getTextOfLatestToast())
        assertTrue(effects.wasResourcePlayed(R.raw.audio_success))
        idle(2000)
        assertTrue(quiz.isFinishing)

        val pictures = started(ExamSelectImageActivity::class.java)
        assertEquals("二", pictures.character.text.toString())
        // The score carries across steps: -5 + 10 = 5.
        assertEquals("5", pictures.progressView.score.text.toString())
        assertTrue(pictures.images.all { it.hasController() })
        idle(5000)
        assertEquals(sound("http://res.example/audio/intro/select_image.mp3"), lastSound())
        // Picture 1 is right on this step, raising the score to 15.
        pictures.images[1].performClick()
        idle(2000)

        quiz = started(ExamSelectCharActivity::class.java)
        quiz.characters[1].performClick()
        idle(2000)
        // 25 = -5 + 10 + 10 + 10: the wrong first try, then three right answers.
        val dialog = ShadowDialog.getLatestDialog() as ExamResultDialog
        assertEquals("25", dialog.textScore.text.toString())
        // The lesson is marked finished only once the dialog's next button is tapped, and that
        // same tap clears the lock on lesson 5.
        assertFalse(map.roadmapFragment.adapter.data[4].isFinish)
        tap(dialog.btnNext)
        assertTrue(map.roadmapFragment.adapter.data[4].isFinish)
        assertFalse(map.roadmapFragment.adapter.data[5].isLock)
    }

    @Test
    fun `leaving a quiz drops its hint, and its move to the next step while it speaks`() {
        start(course())
        // initLesson followed by next starts the exam's first step without going through the road
        // map.
        LessonUtils.initLesson(4)
        LessonUtils.next(App.app)
        val intent = shadowOf(App.app).nextStartedActivity
        // Two screens are built from one intent. One is destroyed unanswered, and the other is
        // answered and then destroyed 1050 ms later, before its 2 s step change. After 6 more
        // seconds, neither may have pushed a sound or started a screen.
        val (unanswered, answered) = List(2) { Robolectric.buildActivity(ExamSelectCharActivity::class.java, intent).setup() }
        unanswered.pause().stop().destroy()
        answered.get().characters[0].performClick()
        idle(1050)
        answered.pause().stop().destroy()
        val played = players.size
        idle(6000)
        assertEquals(played, players.size)
        assertNull(shadowOf(App.app).nextStartedActivity)
    }

    @Test
    fun `a right picture on the last step finishes the lesson, opens the next and is kept for a restart`() {
        val map = start(course())
        LessonUtils.initLesson(2)
        // The first next starts step 0, whose screen is discarded. The second next starts the
        // following step, the picture quiz.
        LessonUtils.next(App.app)
        shadowOf(App.app).clearNextStartedActivities()
        LessonUtils.next(App.app)
        val pictures = started(ExamSelectImageActivity::class.java)
        // Lesson 2 is not an exam, so no score is shown.
        assertEquals(GONE, pictures.progressView.scoreContainer.visibility)
        // A wrong picture starts nothing. The right picture on the last step finishes the lesson.
        pictures.images[1].performClick()
        idle(2000)
        assertNull(shadowOf(App.app).nextStartedActivity)
        pictures.images[0].performClick()
        idle(2000)

        val lessons = LessonUtils.LESSON_BODY.data
        assertTrue(lessons[2].isFinish)
        assertTrue(lessons[3].isAvailable)
        assertEquals(listOf("三"), LessonUtils.LESSON_TRACKS.map { it.title })
        // One finished lesson counts as one character out of 1200.
        assertEquals("1字/1200字", map.roadmapFragment.progress.text.toString())

        // The course is stored asynchronously, so the test waits until Hawk holds the finished
        // flag before restarting.
        await { Hawk.get<LessonBody>("data_lesson_body").data[2].isFinish }
        // freshStart clears LessonUtils' statics, so the restarted app must read both the progress
        // and the tracks back from Hawk.
        freshStart()
        val restarted = start().roadmapFragment
        assertEquals("1字/1200字", restarted.progress.text.toString())
        assertEquals(listOf("三"), LessonUtils.LESSON_TRACKS.map { it.title })
    }
}
