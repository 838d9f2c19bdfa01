/*
 * Drives RingdroidSelectActivity, RingdroidEditActivity and AudioPlayer under Robolectric.
 * ShadowMediaExtractor supplies PCM for empty files the tests create on external storage, and
 * ShadowAudioRecord supplies microphone samples. Helpers build these sound files, open the editor
 * and wait until it can play, drag markers with synthetic touches and measure how far a marker can
 * travel. Each test then checks visible times and labels, marker translations, stored preferences,
 * results and started intents.
 */
package com.bd.images.birthday_songmaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.images.birthday_songmaker.audio.SoundFile;
import com.birthday.songmaker.bdphotoframe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audio editor: pick a sound file, move the markers and play, record, save. */
@RunWith(RobolectricTestRunner.class)
public class AudioEditorTest {
    /** Lets the editor's background work run until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The helper polls up to 500 times, sleeping 10 ms and running the main looper each time
        // (about 5 s in all), then fails if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static File onStorage(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** A file on storage whose one audio track decodes to the given seconds of mono PCM at 8000 Hz. */
    private static File sound(String name, int seconds) throws Exception {
        File file = onStorage(name);
        file.getParentFile().mkdirs();
        // The file itself stays empty, but it must exist so that listings of storage find it; its
        // sound comes from the registered track.
        file.createNewFile();
        // One second is 8000 samples of 2 bytes, so 2 s gives 32000 bytes. Each short is its byte
        // position mod 1000, so the content varies through the file.
        ByteBuffer pcm = ByteBuffer.allocate(8000 * seconds * 2).order(ByteOrder.LITTLE_ENDIAN);
        while (pcm.hasRemaining()) pcm.putShort((short) (pcm.position() % 1000));
        // The track is registered under the file's path, so an extractor opened on that path sees
        // one audio/mp4a-latm track, at 8000 Hz mono.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1), pcm.array());
        return file;
    }

    private static Activity editor(Uri data) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_EDIT, data).setClass(RuntimeEnvironment.getApplication(), RingdroidEditActivity.class);
        Activity editor = Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();
        // The wait is skipped in record mode because play stays disabled while recording, so it
        // would never become true.
        if (!"record".equals(data.toString())) await(() -> editor.findViewById(R.id.editor_play).isEnabled());
        return editor;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Drags the marker by dx pixels. */
    private static void drag(Activity editor, int marker, float dx) {
        View view = editor.findViewById(marker);
        long t = SystemClock.uptimeMillis();
        // The three events go straight to the marker in its own coordinates: down at (10, 5), move
        // to 10 + dx, up there.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10 + dx, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 + dx, 5, 0));
    }

    /** Pixels the markers travel along the track. */
    private static int travel(Activity editor) {
        // A marker's translationX runs from 0 to this value: the start marker begins at 0 and the
        // end marker at travel.
        return editor.findViewById(R.id.editor_track).getWidth() - editor.findViewById(R.id.editor_marker_start).getWidth();
    }

    @Test
    public void selectListsTheSoundFilesOnStorageAndATapOpensTheEditorOnOne() throws Exception {
        File song = sound("a.m4a", 1);
        sound("sub/b.mp3", 1);
        assertTrue(onStorage("c.txt").createNewFile());
        Activity select = Robolectric.buildActivity(RingdroidSelectActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        // Two entries means c.txt is left out and b.mp3 from the sub folder is listed; items are
        // file names, not paths.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("a.m4a", list.getAdapter().getItem(0));
        assertEquals("b.mp3", list.getAdapter().getItem(1));

        shadowOf(list).performItemClick(0);
        Intent edit = shadowOf(select).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(Uri.fromFile(song), edit.getData());
        assertEquals(RingdroidEditActivity.class.getName(), edit.getComponent().getClassName());
    }

    @Test
    public void loadedSoundShowsMarkersAtItsEndsMarkersMoveTheSelectionAndPlayStopsAtTheEnd() throws Exception {
        Activity editor = editor(Uri.fromFile(sound("song.m4a", 2)));
        View start = editor.findViewById(R.id.editor_marker_start), end = editor.findViewById(R.id.editor_marker_end);
        assertEquals("song", text(editor, R.id.editor_info));
        assertEquals("0.00", text(editor, R.id.editor_start_time));
        assertEquals("2.00", text(editor, R.id.editor_end_time));
        assertEquals(0, start.getTranslationX(), 0);
        assertEquals(travel(editor), end.getTranslationX(), 0);

        // On a 2 s sound, a quarter of the travel is 0.50 s. Pulling the end marker back a quarter
        // below puts it at 1.50.
        drag(editor, R.id.editor_marker_start, travel(editor) / 4f);
        assertEquals("0.50", text(editor, R.id.editor_start_time));
        assertEquals(travel(editor) / 4f, start.getTranslationX(), 1);
        drag(editor, R.id.editor_marker_end, -travel(editor) / 4f);
        assertEquals("1.50", text(editor, R.id.editor_end_time));
        assertTrue(end.requestFocus());
        // A D-pad right press on the focused end marker nudges it later. The string compare works
        // because both sides use the same x.xx form.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(text(editor, R.id.editor_end_time).compareTo("1.50") > 0);

        TextView play = editor.findViewById(R.id.editor_play);
        play.performClick();
        assertEquals("Stop", play.getText().toString());
        // The selection runs from 0.50 to a little past 1.50, so play is still on at 1.1 s and has
        // stopped by 1.3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("Stop", play.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Play", play.getText().toString());
    }

    @Test
    public void markersStayInOrderAndWithinTheSound() throws Exception {
        Activity editor = editor(Uri.fromFile(sound("song.m4a", 2)));
        int track = travel(editor);
        drag(editor, R.id.editor_marker_end, -track / 2f); // end at 1.00
        // Dragging the start marker a full track to the right stops it at the end marker, which is
        // at 1.00; the end marker likewise stops at the start.
        drag(editor, R.id.editor_marker_start, track);
        assertEquals("1.00", text(editor, R.id.editor_start_time));
        drag(editor, R.id.editor_marker_end, -track);
        assertEquals("1.00", text(editor, R.id.editor_end_time));
        drag(editor, R.id.editor_marker_start, -track);
        // Dragging past either end clamps the markers to 0.00 and to the sound's 2.00.
        drag(editor, R.id.editor_marker_end, 2 * track);
        assertEquals("0.00", text(editor, R.id.editor_start_time));
        assertEquals("2.00", text(editor, R.id.editor_end_time));
    }

    @Test
    public void recordThenStopGivesASoundToEdit() throws Exception {
        // The source hands out 44100 samples and then returns empty reads. The recording thread
        // keeps waiting on those reads, so recording goes on until it is stopped. At 44100 Hz this
        // yields the 1.00 end time checked below.
        int[] left = {44100};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int n = Math.min(size, left[0]);
                left[0] -= n;
                return n;
            }
        });
        Activity editor = editor(Uri.parse("record"));
        TextView record = editor.findViewById(R.id.editor_record);
        assertEquals("Stop recording", record.getText().toString());
        assertEquals("Recording…", text(editor, R.id.editor_info));
        assertFalse(editor.findViewById(R.id.editor_play).isEnabled());
        // This waits until the whole 44100 samples have been read before stopping.
        await(() -> left[0] == 0);

        record.performClick();
        assertEquals("Record", record.getText().toString());
        assertTrue(editor.findViewById(R.id.editor_play).isEnabled());
        assertEquals("1.00", text(editor, R.id.editor_end_time));
    }

    @Test
    public void saveWritesTheSelectionUnderTheEnteredNameStoresItsPathAndOpensTheJoin() throws Exception {
        Activity editor = editor(Uri.fromFile(sound("song.m4a", 2)));
        // With "audio" set to "2", the saved path is expected under the "file2" key.
        editor.getSharedPreferences("file", 0).edit().putString("audio", "2").commit();
        drag(editor, R.id.editor_marker_start, travel(editor) / 4f);
        editor.findViewById(R.id.editor_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.filename)).setText("mine");
        dialog.findViewById(R.id.save).performClick();
        // Saving runs in the background, and the editor finishes once the file is written.
        await(editor::isFinishing);

        File out = onStorage("mine.m4a");
        // The host's codec passes PCM through, its muxer keeps only the samples: 1.5 s of 16-bit mono at 8000 Hz.
        assertEquals(24000, out.length());
        assertEquals(out.getPath(), editor.getSharedPreferences("file", 0).getString("file2", null));
        assertEquals(Activity_merge_all.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Besides opening Activity_merge_all, the editor returns RESULT_OK with the saved file's
        // URI.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(Uri.fromFile(out), shadowOf(editor).getResultIntent().getData());
    }

    @Test
    public void playAfterPauseResumesWithTheSameWriter() throws Exception {
        AudioPlayer player = new AudioPlayer(SoundFile.create(sound("song.m4a", 2).getPath()));
        // Reflection reads the private writerThread so the test can check that pause then play
        // keeps the same thread object.
        Field writer = AudioPlayer.class.getDeclaredField("writerThread");
        writer.setAccessible(true);
        player.play();
        Object first = writer.get(player);
        player.pause();
        player.play();
        assertTrue(player.isPlaying());
        assertSame(first, writer.get(player));
        // The player is released so that its writer thread does not outlive the test.
        player.release();
    }
}
