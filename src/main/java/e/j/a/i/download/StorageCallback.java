package e.j.a.i.download;

import android.net.Uri;

/**
 * Reports how a storage save ends: a saved Uri, a result, or cancellation.
 */
public interface StorageCallback {

    void onSuccess(final Uri uri);

    void onResult(boolean success, Exception error);

    void onCancel();
}
