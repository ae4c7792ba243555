package com.synenex.shizi

import android.app.Activity
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Looper
import android.view.View
import com.orhanobut.hawk.Hawk
import com.synenex.shizi.data.LessonBody
import com.synenex.shizi.service.AudioService
import com.synenex.shizi.ui.Fragment.RoadMapFragment
import com.synenex.shizi.ui.activity.MainActivity
import com.synenex.shizi.utils.JSONUtil
import com.synenex.shizi.utils.LessonUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSoundPool
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/**
 * What the tests share: the lesson server stand-in's course, LessonUtils as at a fresh start,
 * the sounds pushed to MediaPlayer, and the road map started as on a phone.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val players = ArrayList<MediaPlayer>()

    @Before
    fun freshStart() {
        LessonUtils.LESSON_BODY = null
        LessonUtils.LESSON_TRACKS = null
        LessonUtils.onDataReadyListener = null
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    }

    val courseJson get() = File("stubs/server/home_channel_v1.json").readText()

    /** The course as stored after its first load, which makes the first lesson available. */
    fun course(): LessonBody = JSONUtil.toObject(courseJson, LessonBody::class.java).apply { data[0].isAvailable = true }

    fun start(stored: LessonBody? = null): MainActivity {
        if (stored != null) Hawk.put("data_lesson_body", stored)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The road map's row at a position, bound as the list binds it. */
    fun row(map: RoadMapFragment, position: Int): View {
        val holder = map.adapter.createViewHolder(map.list, map.adapter.getItemViewType(position))
        map.adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    /** Taps the bubble of a lesson on the road map. */
    fun open(map: MainActivity, lesson: Int) {
        row(map.roadmapFragment, lesson + 1).performClick()
    }

    /** The screen that the app started last, created from its intent. */
    fun <T : Activity> started(type: Class<T>): T {
        val intent = shadowOf(App.app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** A tap, and what it posts to the main looper. */
    fun tap(view: View) {
        view.performClick()
        idle(0)
    }

    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun lastSound(): DataSource = shadowOf(players.last()).dataSource

    /** The SoundPool that AudioService plays its effects with. */
    fun effects(): ShadowSoundPool = shadowOf(AudioService::class.java.getDeclaredField("soundPool")
            .apply { isAccessible = true }.get(AudioService.getInstance()) as SoundPool)

    fun sound(url: String): DataSource = DataSource.toDataSource(url)
}
