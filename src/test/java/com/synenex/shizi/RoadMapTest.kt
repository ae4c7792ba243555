/*
 * Covers how the road map gets its lessons: from a MockWebServer on the port that the build's
 * api.base.url names, from a course already in Hawk, or not at all when the server is down or
 * refuses. It also checks the tab the app starts on and how each lesson is drawn as a bubble. Each
 * server is closed by use, so a later start that reaches the same port gets no answer.
 */
package com.synenex.shizi

import android.view.View
import com.synenex.shizi.api.ApiErrorMessage
import com.synenex.shizi.api.BaseApiListener
import com.synenex.shizi.api.LessonAPI
import com.synenex.shizi.api.RetrofitAdapter
import com.synenex.shizi.data.LessonBody
import com.synenex.shizi.ui.view.BubbleView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URI
import java.util.concurrent.TimeUnit

class RoadMapTest : AppTest() {

    /** The lesson server on the port that the build points api.base.url at. */
    fun server(vararg responses: MockResponse) = MockWebServer().apply {
        responses.forEach { enqueue(it) }
        // Listening on the port from api.base.url lets the app's Retrofit client reach this server
        // without further setup.
        start(URI(System.getProperty("api.base.url")).port)
    }

    @Test
    fun `the app starts on the road map tab`() {
        val main = start()
        assertSame(main.application, App.app)
        assertTrue(main.roadmapTabImage.isSelected)
        assertFalse(main.historyTabImage.isSelected)
        assertTrue(main.roadmapFragment.isVisible)
    }

    @Test
    fun `lessons load from the server as bubbles under a header, every fifth an exam`() {
        val map = server(MockResponse().setBody("""{"success":true,"data":$courseJson}""")).use {
            val map = start().roadmapFragment
            await { map.adapter.data.isNotEmpty() }
            // The course is requested by its group name as a query parameter.
            assertEquals("/api/v1/configs?group=home_channel_v1", it.takeRequest().path)
            map
        }
        val adapter = map.adapter
        // Seven rows for six lessons. Row 0 is the header (type 1), and lesson i sits at row i + 1
        // as type 2, or type 3 for the exam at index 4.
        assertEquals(7, adapter.itemCount)
        assertEquals(listOf(1, 2, 2, 2, 2, 3, 2), (0..6).map { adapter.getItemViewType(it) })
        // Loading marks the first lesson available, as course() does for a stored copy.
        assertTrue(adapter.data[0].isAvailable)
        assertEquals("0字/1200字", map.progress.text.toString())
        // The bubble's art follows its kind and state, the lock icon the lock alone.
        val bubbles = listOf(1, 2, 5, 6).map { row(map, it) as BubbleView }
        // Rows 1, 2, 5 and 6 are lessons 0, 1, 4 and 5. Lesson 0 is available and gets plain
        // purple, while lesson 1 is not yet reached and gets the purple lock art with no icon. The
        // exam at lesson 4 is orange, and only lesson 5, which is locked, shows the icon.
        assertEquals(listOf(R.drawable.ic_bubble_purple, R.drawable.ic_bubble_purple_lock, R.drawable.ic_bubble_orange_lock, R.drawable.ic_bubble_purple_lock),
                bubbles.map { shadowOf(it.bg.background).createdFromResId })
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE), bubbles.map { it.lock.visibility })
    }

    @Test
    fun `stored lessons are shown without a request`() {
        server().use {
            val map = start(course()).roadmapFragment
            assertEquals(6, map.adapter.data.size)
            // Waiting 1 s with no request arriving shows that the stored course was used as it
            // was.
            assertNull(it.takeRequest(1, TimeUnit.SECONDS))
        }
    }

    @Test
    fun `a server that is down or answers with an error leaves the map empty with the network error`() {
        // Nothing is listening at this point, so the request fails at the network level.
        var map = start().roadmapFragment
        await { ShadowToast.getLatestToast() != null }
        assertEquals("网路连接错误", ShadowToast.getTextOfLatestToast())
        assertTrue(map.adapter.data.isEmpty())

        ShadowToast.reset()
        freshStart()
        // The HTTP 500 answers the first start, the first 200 refusal the second start, and the
        // last one the direct call below. Each start adds one toast.
        server(MockResponse().setResponseCode(500).setBody("""{"success":false,"message":"busy"}"""),
                MockResponse().setBody("""{"success":false,"message":"no such group"}"""),
                MockResponse().setBody("""{"success":false,"message":"no such group"}""")).use {
            map = start().roadmapFragment
            await { ShadowToast.shownToastCount() == 1 }
            // Clearing LessonUtils makes the second start send its own request.
            freshStart()
            start()
            await { ShadowToast.shownToastCount() == 2 }
            // A refusal with HTTP 200 reaches the listener with the server's own message.
            var error: ApiErrorMessage? = null
            RetrofitAdapter.getInstance().create(LessonAPI::class.java).lessons().enqueue(object : BaseApiListener<LessonBody>() {
                override fun onApiSuccess(body: LessonBody?) {}
                override fun onApiFailure(apiErrorMessage: ApiErrorMessage) { error = apiErrorMessage }
            })
            await { error != null }
            assertEquals(200 to "no such group", error!!.code to error!!.message)
        }
        // Even for the HTTP 200 refusal, the map stays empty and the toast keeps the generic
        // network text, not the server's message.
        assertEquals("网路连接错误", ShadowToast.getTextOfLatestToast())
        assertTrue(map.adapter.data.isEmpty())
    }
}
