/*
 * Downloads one URL into a file asynchronously with OkHttp, reporting each copied chunk to a
 * listener. download stores the target and listener in fields that the callback on OkHttp's thread
 * reads later, so a second download on the same object replaces them. Failures, and a null or
 * empty URL, arrive as a progress call with no response and both byte counts 0.
 */
package e.j.a.i.download;

import android.text.TextUtils;
import android.util.Log;

import app.ui.color.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloader {
    public String url;
    public File file;
    public DownloadListener listener;
    public long downloadedBytes = 0;
    public long totalBytes = 0;
    public Call call;

    public void download(String url, File file, DownloadListener listener) {
        // A null or empty url makes no request and fails at once.
        if (url != null && !TextUtils.equals(url, "")) {
            this.url = url;
            this.file = file;
            this.listener = listener;
            this.downloadedBytes = 0;
            OkHttpClient client = (new OkHttpClient.Builder()).build();
            Request request = (new Request.Builder()).url(this.url).get().build();
            this.call = client.newCall(request);
            this.call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(call);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    // contentLength is -1 when the server sends no length, so total can be -1
                    // while current grows.
                    totalBytes = body.contentLength();
                    InputStream is = body.byteStream();
                    FileOutputStream fos = new FileOutputStream(FileDownloader.this.file);
                    try {
                        byte[] buf = new byte[2048];

                        int len;
                        while((len = is.read(buf)) != -1) {
                            // Progress is cumulative and sent after each chunk of up to 2048 bytes
                            // is written; no separate completion call follows, so a finished
                            // download shows as current equal to total.
                            downloadedBytes = downloadedBytes + (long)len;
                            fos.write(buf, 0, len);
                            if (FileDownloader.this.listener != null)
                                ((DownloadTask.DownloadProgressListener)FileDownloader.this.listener).onProgress(call, response, totalBytes, downloadedBytes);
                        }

                    } catch (Exception e) {
                        Log.e("OkHttpDownUtil", "Get下载异常");
                        // A copy that stops early leaves no partly written file, and ends as a
                        // failed download.
                        FileDownloader.this.file.delete();
                        fail(call);
                    } finally {
                        fos.close();
                        is.close();

                        Log.e("OkHttpDownUtil", "流关闭");
                    }
                }
            });
        } else {
            // Only the listener is stored here; url, file and call keep their earlier values.
            this.listener = listener;
            fail(null);
        }
    }

    /**
     * A failed or impossible download ends as an empty one: the unzip that follows finds no
     * archive, and the screen reports the failure.
     */
    private void fail(Call call) {
        if (listener != null) {
            ((DownloadTask.DownloadProgressListener) listener).onProgress(call, null, 0, 0);
        }
    }
}
