package e.j.a.i.download;

/**
 * Marker type only; FileDownloader casts it to DownloadTask.DownloadProgressListener before
 * reporting progress.
 */
public interface DownloadListener {
}
