package e.j.a.i.download;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Progress of a download: bytes written so far of the total.
 */
public interface DownloadListener {
    void onProgress(Call call, Response response, long total, long current);
}
