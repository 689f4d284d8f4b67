/*
 * Prepares the game's audio: a looping background track in a MediaPlayer, and eight short effects
 * loaded into a SoundPool, whose returned ids are kept in soundIds. soundPicker also has size 8,
 * so its values index soundIds directly, and consecutive picks never name the same effect. Nothing
 * here starts the music or plays an effect.
 */
package app.face;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.lannorel.funface.R;

import common.Globals;

public final class SoundManager {
    public SoundPool soundPool;
    public boolean playEffect;
    public MediaPlayer music;
    public int[] soundIds = new int[8];
    public RandomPicker soundPicker = new RandomPicker(8);


    public SoundManager(Context ctx)  {
        MediaPlayer mediaPlayer = MediaPlayer.create(ctx, R.raw.music);
        Globals.checkNotNullValue(mediaPlayer, "create(context, R.raw.music)");
        music = mediaPlayer;

        SoundPool.Builder builder = new SoundPool.Builder();

        // Looping is set before any playback, so once started, the track restarts at its end by
        // itself.
        music.setLooping(true);

        // At most four effects play at the same time in this pool.
        builder.setMaxStreams(4);

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        builder.setAudioAttributes(attributes);

        SoundPool pool = builder.build();
        Globals.checkNotNullValue(pool, "builder.build()");
        soundPool = pool;

        soundIds[0] = soundPool.load(ctx, R.raw.face_1, 1);
        soundIds[1] = soundPool.load(ctx, R.raw.face_2, 1);
        soundIds[2] = soundPool.load(ctx, R.raw.face_3, 1);
        soundIds[3] = soundPool.load(ctx, R.raw.face_4, 1);
        soundIds[4] = soundPool.load(ctx, R.raw.face_5, 1);
        soundIds[5] = soundPool.load(ctx, R.raw.face_6, 1);
        soundIds[6] = soundPool.load(ctx, R.raw.face_7, 1);
        soundIds[7] = soundPool.load(ctx, R.raw.face_8, 1);
    }
}
