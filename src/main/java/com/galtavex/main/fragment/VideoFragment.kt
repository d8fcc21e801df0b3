/*
 * Inflates fragment_video and gives its recycler_view a vertical list layout. It then reads every
 * row of the MediaStore video table on a background coroutine. Back on the main thread, it sets a
 * VideoDataAdapter over the collected file paths. Until that query returns, the list has no
 * adapter and shows nothing.
 */
package com.galtavex.main.fragment

import android.content.ContentResolver
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtavex.main.ImageUrl
import com.galtavex.main.R
import com.galtavex.main.VideoDataAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Lists the device's videos, each in a VideoView of VideoDataAdapter. */
class VideoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_video, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val activity = requireActivity()
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Read the videos in the background, then hand them to the list on the main thread
        GlobalScope.launch {
            val videos = getVideos(activity.contentResolver)
            withContext(Dispatchers.Main) {
                recyclerView.adapter = VideoDataAdapter(activity, activity, videos)
            }
        }
    }

    /**
     * Returns the DATA column of each row in the provider's order. A null cursor or an empty table
     * gives an empty list, and the cursor is closed in both cases.
     */
    private fun getVideos(resolver: ContentResolver): ArrayList<ImageUrl> {
        val list = ArrayList<ImageUrl>()
        // A null projection asks for every column, although only DATA is read.
        val cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(ImageUrl(cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA))))
            } while (cursor.moveToNext())
        }
        cursor?.close()
        return list
    }
}
