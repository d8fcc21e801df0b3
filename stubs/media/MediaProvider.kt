// Stand-in for the device's media database, the MediaStore provider of authority "media", which
// Robolectric lacks. It keeps the rows inserted into each table (content://media/<volume>/audio/media,
// .../video/media) and answers queries on a table with them, in the columns that MusicAdapter,
// MusicAdapter1 and VideoFragment read. The start and the tests register it, as a device has it.
package media

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore

class MediaProvider : ContentProvider() {

    private val mTables = HashMap<String, MutableList<ContentValues>>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val rows = mTables.getOrPut(uri.pathSegments[1]) { ArrayList() }
        val row = ContentValues(values)
        row.put(MediaStore.MediaColumns._ID, rows.size + 1L)
        rows.add(row)
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    /**
     * Ignores selection, its arguments and sortOrder, and returns every stored row in insertion
     * order, whereas MediaStore filters and sorts.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val columns = projection ?: COLUMNS
        val cursor = MatrixCursor(columns)
        mTables[uri.pathSegments[1]]?.forEach { row -> cursor.addRow(columns.map { row.get(it) }) }
        return cursor
    }

    override fun getType(uri: Uri): String? = null

    /**
     * Changes nothing and returns 0, unlike MediaStore, which updates matching rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        private val COLUMNS = arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.MediaColumns.DURATION
        )
    }
}
