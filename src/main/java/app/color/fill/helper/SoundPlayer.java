/*
 * Plays short sound resources through a SoundPool and records what the device's vibrator supports.
 * The soundPool field must be assigned before playSound is called. playSound loads each resource
 * the first time it is used and caches the resulting sample id in soundIds.
 */
package app.color.fill.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.util.SparseIntArray;

public class SoundPlayer {
    public Vibrator vibrator;
    public boolean canVibrate;
    public boolean canControlAmplitude;

    public Context context;
    public SoundPool soundPool;
    public SparseIntArray soundIds = new SparseIntArray();

    /**
     * Without the VIBRATE permission or a vibrator service, vibrator is null and both flags are
     * false. Amplitude control is checked only on API 26 and above. Returns this so calls can be
     * chained.
     */
    public SoundPlayer initVibrator(Context context) {
        if (PackageManager.PERMISSION_DENIED == context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE)) {
            vibrator = null;
            canVibrate = false;
            canControlAmplitude = false;
        } else {
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null) {
                canVibrate = false;
                canControlAmplitude = false;
            } else {
                canVibrate = vibrator.hasVibrator();
                canControlAmplitude = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && vibrator.hasAmplitudeControl();
            }
        }
        return this;
    }

    public final int playSound(Context context, int sound) {
        int id = soundIds.get(sound);
        // SparseIntArray yields 0 for a missing key, so 0 marks a resource not yet loaded. The
        // method returns the stream id from play, or 0 when playback waits for loading to finish.
        if (id != 0) {
            return soundPool.play(id, 1f, 1f, 1, 0, 1f);
        } else {
            // Not loaded yet: play once loading has finished.
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, true, context, sound));
            id = soundPool.load(context, sound, 1);
            soundIds.put(sound, id);
            return 0;
        }
    }
}
