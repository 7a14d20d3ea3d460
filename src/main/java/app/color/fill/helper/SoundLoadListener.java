package app.color.fill.helper;

import android.content.Context;
import android.media.SoundPool;

/**
 * Plays the sample whose loading reported status 0 (success), when playOnLoad is set. soundId is
 * the resource id passed to playSound.
 */
public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public final SoundPlayer player;
    public final boolean playOnLoad;
    public final Context context;
    public final int soundId;

    public SoundLoadListener(SoundPlayer player, boolean playOnLoad, Context context, int soundId) {
        this.player = player;
        this.playOnLoad = playOnLoad;
        this.context = context;
        this.soundId = soundId;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status == 0 && playOnLoad) {
            soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
        }
    }
}
