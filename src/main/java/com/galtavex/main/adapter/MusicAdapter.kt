/*
 * Lists MP3 tracks from external audio storage and plays them through one shared MediaPlayer. The
 * init block queries MediaStore in a background coroutine, then fills mMusics and refreshes on the
 * main thread, so the list stays empty until then. Each row shows title and artist: its image
 * starts that track, its play icon pauses, and tapping the row pauses before passing the path to
 * the callback.
 */
package com.galtavex.main.adapter

import android.content.ContentResolver
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtavex.main.R
import com.galtavex.main.entity.Music
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicAdapter(
    private val context: Context,
    private val callback: (String) -> Unit
) : RecyclerView.Adapter<MusicAdapter.ViewHolder>() {

    private var mMusics: MutableList<Music> = ArrayList()
    // One player for the whole list, so a row that is bound again reuses it.
    private val mediaPlayer : MediaPlayer = MediaPlayer()

    init {
        // Load the tracks in the background, then refresh the list on the main thread
        GlobalScope.launch {
            val musics = getMusic()
            // The list and notifyDataSetChanged are read by the RecyclerView, so both change on the
            // main thread.
            withContext(Dispatchers.Main) {
                mMusics.clear()
                mMusics.addAll(musics)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Runs the query in a coroutine on GlobalScope's default dispatcher and awaits it, so the
     * caller suspends until the whole cursor has been read.
     */
    suspend fun getMusic(): List<Music> {
        return GlobalScope.async {
            val list = ArrayList<Music>()
            val resolver: ContentResolver = context.contentResolver
            val musicStore = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val cursor = resolver.query(musicStore, null, null, null, null)

            // A null cursor or an empty result skips the loop and returns an empty list; the close
            // below is skipped for null.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION))
                    val path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA))
                    val name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE))
                    val artists = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST))
                    // Keep only files ending in "mp3"
                    val trackUriTail = path.substring(path.length - 3, path.length)
                    // The comparison is case-sensitive, so "/a/b.mp3" is kept while "/a/b.MP3" is
                    // not.
                    if ("mp3" == trackUriTail) {
                        list.add(Music(path,name,artists,duration))
                    }
                } while (cursor.moveToNext())
            }
            cursor?.close()

            list
        }.await()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val artist:TextView = itemView.findViewById(R.id.artist)
        val image:ImageView = itemView.findViewById(R.id.pause1)
        val play:ImageView = itemView.findViewById(R.id.play)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_music, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mMusics.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val music = mMusics[position]
        holder.name.text = music.name
        holder.artist.text = music.artists
        // Tapping the row pauses playback before passing the path on.
        holder.itemView.setOnClickListener {
            mediaPlayer.pause()
            callback(music.path)
        }
        holder.image.setOnClickListener {
            mediaPlayer.pause()
            // reset returns the player to idle so setDataSource can load a new track even while
            // another is loaded or paused; prepare then loads it synchronously before start.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(context, Uri.parse(music.path));
            mediaPlayer.prepare()
            mediaPlayer.start()
            // Hides the start icon and shows the pause icon for this row only; other rows keep
            // whatever icons they last showed.
            holder.image.visibility = View.GONE
            holder.play.visibility = View.VISIBLE
        }
        // Pausing keeps the track loaded, but the start icon's handler resets the player, so
        // pressing start again replays from the beginning.
        holder.play.setOnClickListener{
            mediaPlayer.pause()
            holder.image.visibility = View.VISIBLE
            holder.play.visibility = View.GONE
        }
    }

}
