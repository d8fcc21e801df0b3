/*
 * Shows a web page of audio choices in a WebView and saves the track that page picks, then hands
 * the saved file to the next screen. The part of the page after '#' comes from the Page column of
 * the newest UserData row. The page calls get_musicurl__ through the "JSInterface1" bridge, which
 * starts DownloadAudio. DownloadAudio copies the file into the external Music folder on a
 * background thread and then opens EditorActivity or RecordActivity. The "activity" extra read in
 * onCreate decides both what mediasArrays keeps and which screen follows. Buttons switch the view
 * between the WebView and a RecyclerView list built by MusicAdapter1.
 */
package com.galtavex.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.galtavex.main.adapter.MusicAdapter1;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

public class SoundList extends AppCompatActivity {
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    SQLiteDatabase db;    String typepara, profiletype;
    ProgressDialog progressDialog;
    String activity = "NotSet";
    public Serializable mediasArrays;
    String page;
    private ACProgressFlower dialog;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_list);

        TextView backbutton = findViewById(R.id.close1);
        final WebView mWebView = findViewById(R.id.webview);
        // The database read runs before any page loads. If UserData has no rows, page is null and
        // the '#' part becomes the text "null" through string concatenation.
        final String pageurl = SelectUserDetail();

        final RecyclerView recyclerView = findViewById(R.id.music_recycler);

        // When the extra is missing it falls back to "NotSet". That keeps every later equals call
        // on activity, including the one in onPostExecute, off a null value.
        activity = getIntent().getStringExtra("activity");
        if (activity == null) {
            activity = "NotSet";
        }

        // The media extra is kept only when this screen was opened from EditorActivity, because
        // only that path passes it back after a download. In every other case mediasArrays holds
        // the string "NotSet".
        if (activity.equals("EditorActivity")) {
            mediasArrays = getIntent().getSerializableExtra("media");
        } else {
            mediasArrays = "NotSet";
        }

        // This is created in onCreate so showDialogCenter and hideDialog have a dialog to act on.
        // Before this point their null checks make them do nothing.
        mProgressDialog = new ProgressDialog(this);

        mWebView.setVisibility(View.VISIBLE);

        // The page reaches get_musicurl__ under the name "JSInterface1". The settings below are
        // all applied before loadUrl, so JavaScript and DOM storage are active for the first load.
        mWebView.addJavascriptInterface(new JavaScriptInterface(this), "JSInterface1");
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.requestFocus();
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl("https://cdn.musicapp.example/main/version4.3/au.html#" + pageurl);

        // close1 leaves the list and reloads the first web page with the same fragment, reapplying
        // the same settings as onCreate.
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.getSettings().setLoadsImagesAutomatically(true);
                mWebView.setVerticalScrollBarEnabled(true);
                mWebView.requestFocus();
                mWebView.getSettings().setDefaultTextEncodingName("utf-8");
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setDomStorageEnabled(true);
                mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                mWebView.loadUrl("https://cdn.musicapp.example/main/version4.3/au.html#" + pageurl);
            }
        });

        // done1 hides the web page and shows the list. Each tap builds a new MusicAdapter1 from
        // the current activity value and mediasArrays.
        TextView donebutton1 = findViewById(R.id.done1);
        donebutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                MusicAdapter1 adapter = new MusicAdapter1(getApplicationContext(), activity, mediasArrays);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            }
        });

        final ImageView back = findViewById(R.id.close);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        // This button loads a different page from close1's, with the same fragment, and likewise
        // hides the list first.
        final ImageView done = findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.getSettings().setLoadsImagesAutomatically(true);
                mWebView.setVerticalScrollBarEnabled(true);
                mWebView.requestFocus();
                mWebView.getSettings().setDefaultTextEncodingName("utf-8");
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setDomStorageEnabled(true);
                mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                mWebView.loadUrl("https://cdn.musicapp.example/main/version4.3/au1.html#" + pageurl);
            }
        });
    }

    /**
     * The message and non-cancellable settings are applied only when the dialog is not already
     * showing, so repeated calls never show it twice.
     */
    public void showDialogCenter() {
        if (mProgressDialog != null) {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMessage("Please Wait...");
                mProgressDialog.show();
                mProgressDialog.setCanceledOnTouchOutside(false);
                Window window = mProgressDialog.getWindow();
                window.setGravity(Gravity.CENTER);
            }
        }


    }

    /**
     * Dismisses only a showing dialog, so calling this without a matching showDialogCenter does
     * nothing.
     */
    public void hideDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    public class JavaScriptInterface {
        private Activity activity;

        public JavaScriptInterface(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void get_musicurl__(String musicurl__) {
            new DownloadAudio().execute(musicurl__);
        }
    }

    /**
     * Shows a blocking dialog, copies the file from the given link on a background thread, and
     * returns either the saved path or "NotSet". onPostExecute uses that result to pick the next
     * screen.
     */
    public class DownloadAudio extends AsyncTask<String, Void, String> {
        public final String TAG = DownloadAudio.class.getSimpleName();
        /**
         * Keeps "NotSet" unless the copy loop finishes. onPostExecute treats that value as a
         * failed download.
         */
        String mp3file = "NotSet";
        private ProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            // This dialog is shown on the UI thread before doInBackground starts and is dismissed
            // on every branch of onPostExecute.
            mDialog = ProgressDialog.show(SoundList.this, "Please wait...", "Downloading", true);
            mDialog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(String... sUrl) {
            try {
                URL url = new URL(sUrl[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                connection.getContentLength();

                // The saved file is named after the last path segment of the link, so
                // "/a/b/song.mp3" is saved as "song.mp3".
                String[] parse = url.getPath().split("/");
                String fileName = parse[parse.length - 1];

                String indilovespath = Environment.getExternalStorageDirectory() + "/Music/";
                Log.v(TAG, "PATH: " + indilovespath);
                File file = new File(indilovespath);

                // This creates the Music folder if it is missing. The boolean result is ignored
                // because the folder may already exist.
                file.mkdirs();

                File outputFile = new File(file, fileName);
                FileOutputStream fos = new FileOutputStream(outputFile);

                InputStream is = connection.getInputStream();

                byte[] buffer = new byte[1024];
                int len = 0;

                // Copies in 1024-byte chunks until read returns -1 at the end of the stream. Each
                // write uses len so a short final chunk is not padded.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                // The path is set only after the whole stream is copied. An exception thrown
                // earlier jumps past this line and leaves "NotSet".
                mp3file = indilovespath + fileName;

                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return mp3file;
        }

        @Override
        protected void onPostExecute(String path) {
            // When the download failed, the dialog closes and the user stays on this screen.
            if (path.equals("NotSet")) {
                mDialog.dismiss();
            } else if (activity.equals("EditorActivity")) {
                mDialog.dismiss();

                Intent intent = new Intent(SoundList.this, EditorActivity.class);
                intent.putExtra("audio", path);
                intent.putExtra("medias", mediasArrays);
                startActivity(intent);
            } else {
                mDialog.dismiss();

                Intent intent = new Intent(SoundList.this, RecordActivity.class);
                intent.putExtra("audio", path);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens or creates the database and makes sure the table exists. It then reads column 3, which
     * is Page in the CREATE order, from the row with the highest ID. LIMIT 1 means the loop runs
     * at most once. With no rows, page keeps its earlier value, which is null on first use. The
     * cursor and database are closed before returning.
     */
    private String SelectUserDetail() {
        db = getApplicationContext().openOrCreateDatabase("Galtavex.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserData` (ID INTEGER PRIMARY KEY, Name TEXT, ProfileType TEXT, Page TEXT)");
        Cursor resultSet = db.rawQuery("SELECT * FROM `UserData` ORDER BY ID DESC LIMIT 1", null);
        if (resultSet.moveToFirst()) {
            do {
                page = resultSet.getString(3);


            } while (resultSet.moveToNext());
        }
        resultSet.close();
        db.close();
        return page;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
