/*
 * Each instance holds exactly one source, since each constructor nulls the other. doInBackground
 * decodes on a worker thread and onPostExecute hands the result, which may be null, to the
 * consumer on the main thread. All instances share one HTTP client and one executor.
 */
package app.effect;

import android.os.AsyncTask;

import androidx.core.util.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Decodes a GIF from a file or a URL off the main thread and hands the drawable, or null when it
 * can't be had, to the consumer on the main thread; a cancelled task hands over nothing.
 */
public class GifLoadTask extends AsyncTask<Void, Void, GifDrawable> {

    /**
     * A fixed pool of two threads, so at most two tasks run at once on it and any further tasks
     * queue.
     */
    public static final Executor executor = Executors.newFixedThreadPool(2);
    /**
     * Shared by every task, so all downloads reuse one client's connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private final File file;
    private final Consumer<GifDrawable> consumer;

    public GifLoadTask(String url, Consumer<GifDrawable> consumer) {
        this.url = url;
        this.file = null;
        this.consumer = consumer;
    }

    public GifLoadTask(File file, Consumer<GifDrawable> consumer) {
        this.url = null;
        this.file = file;
        this.consumer = consumer;
    }

    @Override
    protected GifDrawable doInBackground(Void... voids) {
        try {
            // A file source wins and never touches the network.
            if (file != null) {
                return new GifDrawable(file);
            }
            // Try-with-resources closes the response after the body has been read into memory.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx status gives null rather than an exception.
                return response.isSuccessful() ? new GifDrawable(response.body().bytes()) : null;
            }
        } catch (IOException | IllegalArgumentException e) {
            // Read, network and bad-URL failures all reach the consumer as null.
            return null;
        }
    }

    @Override
    protected void onPostExecute(GifDrawable drawable) {
        consumer.accept(drawable);
    }
}
