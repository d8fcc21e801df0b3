/*
 * Lists the device's audio tracks in a RecyclerView and lets each row either preview its track or
 * open another screen with it. Construction starts a background load through getMusic, whose
 * result replaces mMusics on Main before the adapter refreshes, and binding reads that list. One
 * MediaPlayer serves every row, so each listener stops it before acting. A row tap opens
 * EditorActivity, which also gets medias, when activity equals "EditorActivity", and
 * RecordActivity otherwise; both receive the file path under "audio".
 */
package com.galtavex.main.adapter

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galtavex.main.EditorActivity
import com.galtavex.main.R
import com.galtavex.main.RecordActivity
import com.galtavex.main.entity.Music

import java.io.Serializable
import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class MusicAdapter1(private val context: Context, private val activity : String, private val medias : Serializable) :
    RecyclerView.Adapter<MusicAdapter1.ViewHolder>() {

    private var mMusics: MutableList<Music> = ArrayList()
    /**
     * A single player instance for all rows, so starting a preview in one row cuts off whatever
     * another row was playing.
     */
    private var mediaPlayer = MediaPlayer()
    init {
        // The list stays empty, and getItemCount returns 0, until this load finishes; the list is
        // filled and refreshed on Main because the views read it there.
        GlobalScope.launch {
            val music = getMusic()
            withContext(Dispatchers.Main) {
                mMusics.clear()
                mMusics.addAll(music)
                notifyDataSetChanged()
            }
        }
    }

    // Loads all audio files from the device's media store
    suspend fun getMusic(): List<Music> = GlobalScope.async {
        val musics: MutableList<Music> = ArrayList()
        // Null projection, selection and sort order return every column of every audio row in the
        // store's default order.
        val cursor = context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            null,
            null,
            null,
            null
        )
        // A null cursor or an empty result skips the loop, so the result is an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Column indices are looked up by name again on every row.
                val duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION))
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA))
                val name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME))
                val artists = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST))
                musics.add(Music(path, name, artists, duration))
            } while (cursor.moveToNext())
        }
        cursor?.close()
        // This list is the value the async block yields to await.
        musics
    }.await()

    /**
     * Caches the item_music views; image starts a preview and play stops it, and only one of the
     * two is visible at a time.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.name)
        val image = itemView.findViewById<ImageView>(R.id.pause1)
        val play = itemView.findViewById<ImageView>(R.id.play)
        val artist = itemView.findViewById<TextView>(R.id.artist)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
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
        holder.itemView.setOnClickListener {
            mediaPlayer.stop()
            // Compares against the screen name the caller passed in to choose the target activity.
            if (activity == "EditorActivity") {
                val intent = Intent(context, EditorActivity::class.java)
                intent.putExtra("audio", music.path)
                intent.putExtra("medias", medias)
                // Required when context is not an Activity, because starting an activity from a
                // non-Activity context needs a new task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } else {
                val intent = Intent(context, RecordActivity::class.java)
                intent.putExtra("audio", music.path)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
        holder.image.setOnClickListener {
            mediaPlayer.stop()
            holder.image.visibility = View.GONE
            holder.play.visibility = View.VISIBLE

            // reset returns the player to idle, the only state where setDataSource is allowed,
            // even after an earlier stop.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(context, Uri.parse(music.path))
            // prepare is synchronous, so this click handler waits on the main thread until the
            // file is ready.
            mediaPlayer.prepare()
            mediaPlayer.start()
            holder.image.visibility = View.GONE
            holder.play.visibility = View.VISIBLE
        }
        holder.play.setOnClickListener {
            // A later preview resets the player, so this stopped state can be reused.
            mediaPlayer.stop()
            holder.image.visibility = View.VISIBLE
            holder.play.visibility = View.GONE
        }
    }
}
