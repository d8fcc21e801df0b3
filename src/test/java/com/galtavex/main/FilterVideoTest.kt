/*
 * Robolectric checks of three views: FilterFragment's list of filters, the first page of
 * MediaPagerAdapter1 as a video list, and SquareFrameLayout's measuring. Each list test hosts its
 * fragment in a plain AppCompatActivity and waits until rows are laid out before asserting.
 */
package com.galtavex.main

import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View.MeasureSpec
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.galtavex.main.adapter.MediaPagerAdapter1
import com.galtavex.main.entity.Filter
import com.galtavex.main.fragment.FilterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FilterVideoTest {

    /**
     * Adds the page to the content view at once with commitNow and takes the fragment's root view
     * as the list, so that root must be a RecyclerView or the cast fails. It then runs the main
     * looper until at least one row exists.
     */
    private fun host(page: (FragmentManager) -> Fragment): RecyclerView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = page(activity.supportFragmentManager)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView() as RecyclerView
        idleUntil { list.childCount > 0 }
        return list
    }

    @Test
    fun filterStripHandsTheTappedFilterToTheCallback() {
        var chosen: Filter? = null
        val fragment = FilterFragment()
        fragment.setCallback(object : FilterFragment.Callback {
            override fun onFilterSelect(filter: Filter) {
                chosen = filter
            }
        })
        val list = host { fragment }
        // Expects the filters array to hold four entries, the second being Mono.
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals("Mono", (list.getChildAt(1) as TextView).text.toString())
        list.getChildAt(1).performClick()
        assertEquals("Mono", chosen!!.name)
    }

    @Test
    fun videoPageListsTheVideosAndATouchStartsThenStopsOne() {
        // Two rows go into the video table before the page queries it.
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/a.mp4", "/sdcard/Movies/b.mp4")
        val list = host { MediaPagerAdapter1(it).getItem(0) }
        assertEquals(2, list.adapter!!.itemCount)
        val video = list.getChildAt(0).findViewById<VideoView>(R.id.videoView)
        // The same ACTION_DOWN event is sent twice: the first touch must start playback and the
        // second must stop it.
        val touch = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        video.dispatchTouchEvent(touch)
        assertTrue(video.isPlaying)
        video.dispatchTouchEvent(touch)
        assertFalse(video.isPlaying)
    }

    @Test
    fun squareFrameLayoutIsAsTallAsItIsWide() {
        val layout = SquareFrameLayout(RuntimeEnvironment.getApplication())
        // Width is exactly 200 and height exactly 50, yet the measured height must be 200: the
        // layout uses its width for both sides.
        layout.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY))
        assertEquals(200, layout.measuredHeight)
    }
}
