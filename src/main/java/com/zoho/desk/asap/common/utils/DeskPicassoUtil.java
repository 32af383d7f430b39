/*
 * Keeps one process-wide instance holding one Picasso loader per token. getPicassoBuilder builds a
 * loader on first use of a token, with a downloader that adds the token as a bearer Authorization
 * header to every connection it opens, and reuses it afterwards. Both methods are synchronized, so
 * the instance and the loader map are each made once.
 */
package com.zoho.desk.asap.common.utils;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Image loaders that send the signed-in user's token with each request, one per token.
 */
public class DeskPicassoUtil {

    private static DeskPicassoUtil instance;
    private final Context context;
    private final HashMap<String, Picasso> loaders = new HashMap<>();

    private DeskPicassoUtil(Context context) {
        // The application context is kept so that the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized DeskPicassoUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DeskPicassoUtil(context);
        }
        return instance;
    }

    public synchronized Picasso getPicassoBuilder(final String token) {
        // HashMap accepts a null key, so a null token gets its own cached loader, one that sends
        // no header.
        Picasso picasso = loaders.get(token);
        if (picasso == null) {
            picasso = new Picasso.Builder(context).downloader(new UrlConnectionDownloader(context) {
                @Override
                protected HttpURLConnection openConnection(Uri path) throws IOException {
                    HttpURLConnection connection = super.openConnection(path);
                    // A null token leaves the connection without an Authorization header.
                    if (token != null) {
                        connection.setRequestProperty("Authorization", "Bearer " + token);
                    }
                    return connection;
                }
            }).build();
            // Loaders are never removed, so each distinct token keeps its loader for the life of
            // the process.
            loaders.put(token, picasso);
        }
        return picasso;
    }
}
