/*
 * Robolectric checks of the music screens against three audio rows: two .mp3 files and one .wav.
 * They cover choosing a track in the sheet of RecordActivity and EditorActivity, the background
 * loading of MusicAdapter and MusicAdapter1, MusicActivity's result, and the sheet inside
 * AudioList.
 */
package com.galtavex.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.galtavex.main.adapter.MusicAdapter
import com.galtavex.main.adapter.MusicAdapter1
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

@RunWith(RobolectricTestRunner::class)
class MusicScreensTest {

    @Before
    fun media() = addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/one.mp3", "/sdcard/Music/two.wav", "/sdcard/Music/three.mp3")

    private fun name(row: View) = row.findViewById<TextView>(R.id.name).text.toString()

    @Test
    fun recordAndEditorScreensTakeTheTrackChosenInTheSheet() {
        // EditorActivity goes through the same steps, since it inherits them all from
        // RecordActivity.
        for (type in listOf(RecordActivity::class.java, EditorActivity::class.java)) {
            val intent = Intent(RuntimeEnvironment.getApplication(), type).putExtra("audio", "/sdcard/Music/given.mp3")
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            val audio = activity.findViewById<TextView>(R.id.audio)
            assertEquals("/sdcard/Music/given.mp3", audio.text.toString())

            activity.findViewById<View>(R.id.music).performClick()
            // The sheet's transaction is committed asynchronously, so the looper runs until the
            // tagged fragment has a view.
            idleUntil { activity.supportFragmentManager.findFragmentByTag("MEDIA_TAG")?.view != null }
            val list = shownList(activity.findViewById(R.id.frame_container))
            assertEquals(listOf("one.mp3", "three.mp3"), (0 until list.childCount).map { name(list.getChildAt(it)) })
            // Row 1 is three.mp3, so the shown text must change from the given path to that
            // track's full path.
            list.getChildAt(1).performClick()
            assertEquals("/sdcard/Music/three.mp3", audio.text.toString())

            activity.findViewById<View>(R.id.close).performClick()
            assertEquals(View.GONE, activity.findViewById<View>(R.id.frame_container).visibility)
        }
    }

    @Test
    fun musicListsChangeOnlyOnTheMainThread() {
        val context = RuntimeEnvironment.getApplication()
        for (load in listOf({ MusicAdapter(context) {} }, { MusicAdapter1(context, "NotSet", "NotSet") })) {
            val adapter = load()
            // Waits up to about five seconds without running the main looper, sleeping only while
            // nothing is queued there. A count of 0 afterwards shows that rows reach the adapter
            // only through main-thread messages.
            repeat(500) { if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(10) }
            assertEquals(0, adapter.itemCount)
            idleUntil { adapter.itemCount > 0 }
        }
    }

    @Test
    fun musicActivityReturnsTheTappedMp3() {
        val activity = Robolectric.buildActivity(MusicActivity::class.java).setup().get()
        val list = shownList(activity.window.decorView)
        // Two rows: only the .mp3 tracks are listed.
        assertEquals(2, list.childCount)
        list.getChildAt(1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("/sdcard/Music/three.mp3", shadowOf(activity).resultIntent.getStringExtra("music"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sheetInAnotherHostDropsTheChosenTrack() {
        val activity = Robolectric.buildActivity(AudioList::class.java).setup().get()
        activity.findViewById<View>(R.id.done1).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("MEDIA_TAG")?.view != null }
        shownList(activity.findViewById(R.id.frame_container)).getChildAt(0).performClick()
        // A tap in AudioList's sheet must start no activity and must leave the host open.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
