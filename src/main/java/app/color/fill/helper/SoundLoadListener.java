package app.color.fill.helper;

import android.content.Context;
import android.media.SoundPool;

/**
 * Plays soundId, the resource id passed to playSound and not sampleId, once loading reports status
 * 0 (success) and playOnLoad is set.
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
            player.playSound(context, soundId);
        }
    }
}
