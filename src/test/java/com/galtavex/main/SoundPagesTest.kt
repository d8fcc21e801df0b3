/*
 * Each download test drives a screen's JavaScript bridge the way its page would, by calling
 * get_musicurl__ on the object registered with the WebView. It checks that the served bytes land
 * in a file and that the right activity starts with that file's path. Other tests cover
 * SoundList's page URL taken from the UserData table, its device-audio list, and AudioFragment
 * ignoring non-HTTP URLs.
 */
package com.galtavex.main

import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galtavex.main.adapter.MusicPagerAdapter
import com.galtavex.main.fragment.AudioFragment
import com.galtavex.main.fragment.MusicViewpagerFragment
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetSocketAddress
import kotlin.concurrent.thread

/**
 * The sound pages, with the device's media holding two tracks, against a server on 127.0.0.1 that
 * serves a file written here.
 */
@RunWith(RobolectricTestRunner::class)
class SoundPagesTest {

    /**
     * The bytes served, later compared with each downloaded file.
     */
    private val track = "a track of the test's".toByteArray()
    private lateinit var server: HttpServer
    private lateinit var url: String

    @Before
    fun serve() {
        addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/one.mp3", "/sdcard/Music/two.wav")
        val file = File.createTempFile("track", ".mp3").apply { writeBytes(track) }
        // Port 0 lets the system pick a free port, which url reads back after start.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/sounds/track.mp3") {
            // Sending the length first gives a fixed-length response rather than a chunked one.
            it.sendResponseHeaders(200, file.length())
            it.responseBody.use { body -> body.write(file.readBytes()) }
        }
        server.start()
        url = "http://127.0.0.1:${server.address.port}/sounds/track.mp3"
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Returns the object the activity's webview registered under that name, as the page's script
     * reaches it.
     */
    private fun bridge(activity: AppCompatActivity, name: String) =
        shadowOf(activity.findViewById<WebView>(R.id.webview)).getJavascriptInterface(name)

    private fun soundList(intent: Intent = Intent(RuntimeEnvironment.getApplication(), SoundList::class.java)) =
        Robolectric.buildActivity(SoundList::class.java, intent).setup().get()

    private fun downloadOn(activity: SoundList): Intent {
        (bridge(activity, "JSInterface1") as SoundList.JavaScriptInterface).get_musicurl__(url)
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        val audio = started.getStringExtra("audio")!!
        assertTrue(audio.endsWith("/Music/track.mp3"))
        assertArrayEquals(track, File(audio).readBytes())
        return started
    }

    @Test
    fun audioListDownloadsTheChosenTrackForRecordActivity() {
        val activity = Robolectric.buildActivity(AudioList::class.java).setup().get()
        // The call runs on its own thread, which is joined; the start is then expected without
        // running the looper.
        thread { (bridge(activity, "JSInterface") as AudioList.JavaScriptInterface).get_musicurl__(url) }.join()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RecordActivity::class.java.name, started.component!!.className)
        assertArrayEquals(track, File(started.getStringExtra("audio")!!).readBytes())

        activity.findViewById<View>(R.id.done1).performClick()
        // The sheet is committed asynchronously, so the looper runs once before the container is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame_container) is MusicViewpagerFragment)
    }

    @Test
    fun soundListShowsTheUsersPageAndHandsTheTrackToRecordActivity() {
        // This first launch comes before the insert, which needs the UserData table to exist in
        // Galtavex.db.
        soundList()
        RuntimeEnvironment.getApplication().openOrCreateDatabase("Galtavex.db", 0, null)
            .execSQL("INSERT INTO UserData VALUES (NULL, ?, ?, ?)", arrayOf("Ann", "user", "pop"))
        val activity = soundList()
        assertTrue(shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl.endsWith("/au.html#pop"))
        (bridge(activity, "JSInterface1") as SoundList.JavaScriptInterface).get_musicurl__(url.replace("sounds/track", "missing"))
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(RecordActivity::class.java.name, downloadOn(activity).component!!.className)
    }

    @Test
    fun soundListFromTheEditorHandsTheTrackAndMediaToEditorActivity() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SoundList::class.java)
            .putExtra("activity", "EditorActivity").putExtra("media", arrayListOf("clip.mp4"))
        val started = downloadOn(soundList(intent))
        assertEquals(EditorActivity::class.java.name, started.component!!.className)
        assertEquals(arrayListOf("clip.mp4"), started.getSerializableExtra("medias"))
    }

    @Test
    fun soundListDone1ListsTheDeviceAudio() {
        val activity = soundList()
        // done1 lists the device audio, the .wav track included: row 1 is two.wav.
        activity.findViewById<View>(R.id.done1).performClick()
        val list = shownList(activity.window.decorView)
        assertEquals(2, list.childCount)
        assertEquals("Artist", list.getChildAt(1).findViewById<TextView>(R.id.artist).text.toString())
        list.getChildAt(1).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(RecordActivity::class.java.name, started.component!!.className)
        assertEquals("/sdcard/Music/two.wav", started.getStringExtra("audio"))
    }

    @Test
    fun audioFragmentDownloadsHttpTracksOnly() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = MusicPagerAdapter(activity.supportFragmentManager).getItem(0)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val bridge = shadowOf(page.requireView() as WebView).getJavascriptInterface("JSInterface1") as AudioFragment.JsInterface
        val file = File(activity.filesDir, "music.mp3")
        // A file URL to an existing local file must not create music.mp3; only the HTTP URL after
        // it does.
        bridge.get_musicurl__("file://" + File.createTempFile("track", ".mp3").path)
        assertFalse(file.exists())
        bridge.get_musicurl__(url)
        assertArrayEquals(track, file.readBytes())
    }
}
