/*
 * Robolectric tests that drive the song screens: the hub (Activity_merge), the bundled song list
 * (ActivitySongs), the join screen (Activity_merge_all), the all-songs screen (ActivityAllSong)
 * and the voice recorder (Activity_recorder). Each test seeds the "file" and "Login" shared
 * preferences or files in external storage first, then builds its screen, so setup already sees
 * them. Clicks are simulated on views, and results are read back from preferences, started
 * intents, shadow media players and recorders, and files on disk. Screens that work in the
 * background are waited on through their progress overlay with awaitHidden, which keeps pumping
 * the main looper.
 */
package com.bd.images.birthday_songmaker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.birthday.songmaker.bdphotoframe.R;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Song hub, bundled songs, joining a song with a recording, all songs, voice recorder. */
@RunWith(RobolectricTestRunner.class)
public class SongScreensTest {
    /**
     * Every MediaPlayer created during a test, in creation order, filled by the create listener
     * set in mediaHost. Tests take the last entry as the player the latest click made. JUnit
     * builds a new test instance per test, so the list starts empty each time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void mediaHost() {
        // Every data source reports a 1000 ms duration and no preparation delay, so players accept
        // any raw resource or file and can be prepared and played without real media.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Lets a background task run until the overlay it showed hides again. */
    private static void awaitHidden(View overlay) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s. The sleep gives the background thread time to
        // work, and idle() then runs whatever it posted to the main looper, including the step
        // that hides the overlay.
        for (int i = 0; i < 1000 && overlay.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the overlay is still visible after the wait, and also if it ended INVISIBLE
        // rather than GONE.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /**
     * Mode 0 is MODE_PRIVATE. commit() writes synchronously, so the value is stored before the
     * activity under test is built and reads it.
     */
    private static void prefs(String name, String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).edit().putString(key, value).commit();
    }

    /**
     * Returns null when the key was never written, so a screen that saved nothing fails the string
     * comparison.
     */
    private static String pref(String name, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).getString(key, null);
    }

    /**
     * Drains the started-activity queue: each call empties it, so a later call sees only screens
     * started after it. Implicit intents that have no component are skipped.
     */
    private static List<String> startedScreens(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private static void assertEditorForRecord(Activity activity) {
        // Consumes the next for-result start, so a later startedScreens call no longer returns
        // this editor launch.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingdroidEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_EDIT, edit.intent.getAction());
        assertEquals("record", edit.intent.getDataString());
        assertEquals(1, edit.requestCode);
    }

    /** A row of the list after a layout pass (the list makes its rows when laid out). */
    private static View row(ListView list, int position) {
        // The list only creates row views when measured and laid out. The exact 480×2000 size lays
        // it out from the top, so a child index equals the adapter position as long as the rows
        // fit in 2000 px.
        int exactly = View.MeasureSpec.EXACTLY;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(2000, exactly));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    private static int icon(View row) {
        // Reads which drawable resource the row's play button was last given, which is how the
        // tests tell the play state from the pause state.
        return shadowOf(((ImageView) row.findViewById(R.id.btn_play)).getDrawable()).getCreatedFromResId();
    }

    private static double seconds(String path) throws Exception {
        double total = 0;
        // Each track's duration divided by its timescale gives seconds. For example, 88200 units
        // at a timescale of 44100 is 2.0 s. Summing the tracks gives the file's playing length.
        for (Track t : MovieCreator.build(path).getTracks()) total += (double) t.getDuration() / t.getTrackMetaData().getTimescale();
        return total;
    }

    private static byte[] raw(int res) throws Exception {
        // Reads the whole raw resource, both to write fixture files and to compare copied files
        // byte for byte.
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(res)) {
            return in.readAllBytes();
        }
    }

    private static MediaRecorder recorder(Activity activity) throws Exception {
        // Reads the screen's private "recorder" field by reflection. It is null while the screen
        // holds no recorder, which the failure tests rely on.
        Field field = Activity_recorder.class.getDeclaredField("recorder");
        field.setAccessible(true);
        return (MediaRecorder) field.get(activity);
    }

    @Test
    public void songHubShowsSavedNamesAsksPermissionsAndOpensItsScreens() {
        // file1 is shown as the first audio's label. No file2 is saved, so the second label falls
        // back to "Record audio".
        prefs("file", "file1", "wish.m4a");
        Activity hub = Robolectric.buildActivity(Activity_merge.class).setup().get();
        assertEquals("wish.m4a", ((TextView) hub.findViewById(R.id.audio1)).getText().toString());
        assertEquals("Record audio", ((TextView) hub.findViewById(R.id.audio2)).getText().toString());
        ShadowActivity.PermissionsRequest asked = shadowOf(hub).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);

        // Each entry point records which audio slot it fills under the "audio" key: "1" for the
        // song picker, "2" for recording.
        hub.findViewById(R.id.audio1).performClick();
        assertEquals("1", pref("file", "audio"));
        assertEquals(List.of(RingdroidSelectActivity.class.getName()), startedScreens(hub));
        hub.findViewById(R.id.btn_record).performClick();
        assertEquals("2", pref("file", "audio"));
        assertEditorForRecord(hub);
        // The editor launch for result also sits in the plain started queue, so it is drained here
        // before the next clicks.
        startedScreens(hub); // the editor, also listed as started
        hub.findViewById(R.id.tv_choose_song).performClick();
        hub.findViewById(R.id.tv_all_song).performClick();
        List<String> opened = startedScreens(hub);
        assertTrue(opened.contains(ActivitySongs.class.getName()) && opened.contains(ActivityAllSong.class.getName()));
    }

    @Test
    public void bundledSongsPlayStopSwitchAndATapOpensTheEditor() {
        Activity songs = Robolectric.buildActivity(ActivitySongs.class).setup().get();
        ListView list = songs.findViewById(R.id.listview);
        String[] titles = {"Happy Birthday Song", "Happy Birthday To You", "Remix Song Of Happy Birthday", "Bar Bar din ye aye"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], title(row(list, i)));

        row(list, 0).findViewById(R.id.btn_play).performClick();
        MediaPlayer first = players.get(players.size() - 1);
        // Simulates the asynchronous prepare finishing. The screen starts playback from its
        // prepared listener, so isPlaying is true only after this call.
        shadowOf(first).invokePreparedListener();
        assertEquals(R.raw.happy1, shadowOf(first).getSourceResId());
        assertTrue(first.isPlaying());
        assertEquals(R.drawable.l_pause, icon(list.getChildAt(0)));
        // Clicked again without a relayout, the same button view pauses the song and swaps back to
        // the play icon.
        list.getChildAt(0).findViewById(R.id.btn_play).performClick();
        assertFalse(first.isPlaying());
        assertEquals(R.drawable.l_play, icon(list.getChildAt(0)));

        row(list, 0).findViewById(R.id.btn_play).performClick();
        shadowOf(players.get(players.size() - 1)).invokePreparedListener();
        // Starting row 1 while row 0 plays switches the song: the new player plays girl_wish1, and
        // row 0's icon returns to play.
        row(list, 1).findViewById(R.id.btn_play).performClick();
        MediaPlayer second = players.get(players.size() - 1);
        shadowOf(second).invokePreparedListener();
        assertEquals(R.raw.girl_wish1, shadowOf(second).getSourceResId());
        assertTrue(second.isPlaying());
        assertEquals(R.drawable.l_pause, icon(row(list, 1)));
        assertEquals(R.drawable.l_play, icon(row(list, 0)));

        // A tap on the row body rather than its button stops playback and stores slot "2" and the
        // row index as "position". It then shows the overlay and opens both the picker and the
        // editor.
        row(list, 2).performClick();
        assertFalse(second.isPlaying());
        assertEquals("2", pref("file", "audio"));
        assertEquals("2", pref("Login", "position"));
        assertEquals(View.VISIBLE, songs.findViewById(R.id.rl_progressbar_main).getVisibility());
        assertTrue(startedScreens(songs).contains(RingdroidSelectActivity.class.getName()));
        assertEditorForRecord(songs);
    }

    @Test
    public void joinPutsTheRecordingBetweenTheSongPartsAndEachCreateJoinsAnother() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // The remix2 bytes stand in for a voice recording. Its path is saved as file2, and
        // position 0 selects the first bundled song.
        String recording = Files.write(new File(storage, "take.m4a").toPath(), raw(R.raw.remix2)).toString();
        prefs("Login", "position", "0");
        prefs("file", "file2", recording);
        Activity merge = Robolectric.buildActivity(Activity_merge_all.class).setup().get();
        View overlay = merge.findViewById(R.id.rl_progressbar_main);
        awaitHidden(overlay);

        File part1 = new File(storage, "Birthdaysongs/0.m4a"), part2 = new File(storage, "Birthdaysongs/1.m4a");
        // For position 0 the screen copies happy1 and happy2 into Birthdaysongs/0.m4a and 1.m4a as
        // the parts placed around the recording.
        assertArrayEquals(raw(R.raw.happy1), Files.readAllBytes(part1.toPath()));
        assertArrayEquals(raw(R.raw.happy2), Files.readAllBytes(part2.toPath()));
        File joined = new File(Activity_merge_all.mergedPath);
        assertEquals(storage.getAbsolutePath(), joined.getParent());
        // The joined file lands directly in external storage under a digits-only name, kept in the
        // static mergedPath.
        assertTrue(joined.getName().matches("\\d+\\.m4a"));
        // The joined length must equal the three inputs' lengths added together, within 0.1 s.
        assertEquals(seconds(part1.getPath()) + seconds(recording) + seconds(part2.getPath()), seconds(joined.getPath()), 0.1);

        ListView made = merge.findViewById(R.id.listview), others = merge.findViewById(R.id.listview_all);
        assertEquals(1, made.getAdapter().getCount());
        View mine = row(made, 0);
        assertEquals("Happy Birthday Song", title(mine));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.share).getVisibility());
        mine.findViewById(R.id.share).performClick();
        // Share starts a chooser. The actual send intent sits inside it as EXTRA_INTENT and
        // carries the joined file as its stream.
        Intent send = shadowOf(merge).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(joined.getAbsolutePath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("audio/*", send.getType());
        mine.findViewById(R.id.btn_play).performClick();
        assertTrue(players.get(players.size() - 1).isPlaying());
        // This list uses R.drawable.pause for a playing row, not the l_pause of the bundled list.
        assertEquals(R.drawable.pause, icon(mine));

        assertEquals(3, others.getAdapter().getCount());
        // The trailing space in the first title is part of the text the screen shows.
        String[] rest = {"Happy Birthday to you ", "Remix song of Happy Birthday", "Bar Bar din ye aye"};
        for (int i = 0; i < 3; i++) assertEquals(rest[i], title(row(others, i)));
        // Create on an unjoined song runs another join: that song moves from the lower list to the
        // made list (3→2 and 1→2), and mergedPath changes.
        row(others, 0).findViewById(R.id.btn_create).performClick();
        awaitHidden(overlay);
        assertEquals(2, others.getAdapter().getCount());
        assertEquals(2, made.getAdapter().getCount());
        assertEquals("Happy Birthday to you ", title(row(made, 1)));
        File second = new File(Activity_merge_all.mergedPath);
        assertNotEquals(joined, second);
        // The part files are overwritten with the second song's parts, happpy_bday1 and
        // happpy_bday2.
        assertArrayEquals(raw(R.raw.happpy_bday1), Files.readAllBytes(part1.toPath()));
        assertArrayEquals(raw(R.raw.happpy_bday2), Files.readAllBytes(part2.toPath()));
        assertEquals(seconds(part1.getPath()) + seconds(recording) + seconds(part2.getPath()), seconds(second.getPath()), 0.1);
    }

    @Test
    public void allSongsOpensWithItsTabsAndHidesTheLoadingOverlay() throws Exception {
        Activity all = Robolectric.buildActivity(ActivityAllSong.class).setup().get();
        assertEquals(View.VISIBLE, all.findViewById(R.id.tab).getVisibility());
        awaitHidden(all.findViewById(R.id.progress));
    }

    @Test
    public void recorderTimesATakeKeepsItOnStopAndDiscardsItOnLeaving() throws Exception {
        // With display frames paused, only idleFor moves the clock, so the timer text shows
        // exactly the idled time.
        ShadowChoreographer.setPaused(true); // no display frames moving the clock between timer ticks
        ActivityController<Activity_recorder> controller = Robolectric.buildActivity(Activity_recorder.class).setup();
        Activity screen = controller.get();
        TextView timer = screen.findViewById(R.id.tv_timer);
        File take = new File(Environment.getExternalStorageDirectory(), "record.m4a");

        screen.findViewById(R.id.iv_record).performClick();
        MediaRecorder first = recorder(screen);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(first).getState());
        assertEquals(take.getAbsolutePath(), shadowOf(first).getOutputPath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The timer shows minutes:seconds.tenths, so 1500 ms reads "0:01.5".
        assertEquals("0:01.5", timer.getText().toString());

        // The shadow recorder writes no data, so a one-byte file stands in for the take to see
        // whether stop keeps it.
        Files.write(take.toPath(), new byte[]{1});
        screen.findViewById(R.id.tv_stop).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
        assertTrue(take.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After stop the timer no longer ticks: a further 1000 ms leaves it at 0:01.5.
        assertEquals("0:01.5", timer.getText().toString());

        // Reset starts a new recorder and restarts the timer from zero, so 700 ms reads "0:00.7".
        screen.findViewById(R.id.tv_reset).performClick();
        MediaRecorder second = recorder(screen);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(second).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("0:00.7", timer.getText().toString());

        // Leaving the screen releases the running recorder and deletes the unfinished take.
        controller.pause().stop();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(second).getState());
        assertFalse(take.exists());
    }

    /** Answers the pending permission request the way the system does. */
    private static void answer(Activity activity, String[] asked, int... results) {
        // Builds the result that the system permission dialog returns, with the names and results
        // arrays index-aligned. Dispatched under the "@android:requestPermissions:" who-string
        // with request code 1, the code the hub asks with, it reaches onRequestPermissionsResult.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, data);
    }

    @Test
    public void hubAlertsOnADeniedPermissionAndAsksAgain() {
        Activity hub = Robolectric.buildActivity(Activity_merge.class).setup().get();
        String[] asked = shadowOf(hub).getLastRequestedPermission().requestedPermissions;
        int ok = PackageManager.PERMISSION_GRANTED, no = PackageManager.PERMISSION_DENIED;
        // All granted: no alert. Denying only the third permission, RECORD_AUDIO, is enough to
        // raise the alert.
        answer(hub, asked, ok, ok, ok);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        answer(hub, asked, ok, ok, no);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission alert", shadowOf(alert).getTitle().toString());
        startedScreens(hub); // drops the first request
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button asks again, which shows up as a started REQUEST_PERMISSIONS intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(hub).getNextStartedActivity().getAction());
    }

    @Test
    public void joinSkipsAnUnrecordedVoiceWithAMessage() throws Exception {
        prefs("Login", "position", "0");
        // "Record audio" is the label that stands for no recording yet, so there is nothing to
        // join.
        prefs("file", "file2", "Record audio");
        // mergedPath is static and kept across tests, so it is cleared to check that a skipped
        // join leaves it untouched.
        Activity_merge_all.mergedPath = "";
        Activity merge = Robolectric.buildActivity(Activity_merge_all.class).setup().get();
        awaitHidden(merge.findViewById(R.id.rl_progressbar_main));
        assertEquals("something wrong", ShadowToast.getTextOfLatestToast());
        assertEquals("", Activity_merge_all.mergedPath);
        assertEquals(0, ((ListView) merge.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void recorderResetAndBackDiscardARunningTake() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity_recorder.class).setup().get();
        File take = new File(Environment.getExternalStorageDirectory(), "record.m4a");
        screen.findViewById(R.id.iv_record).performClick();
        MediaRecorder first = recorder(screen);
        // Each fake take checks that discarding deletes whatever file is at the output path.
        Files.write(take.toPath(), new byte[]{1});
        screen.findViewById(R.id.tv_reset).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
        assertFalse(take.exists());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder(screen)).getState());
        Files.write(take.toPath(), new byte[]{1});
        // Back while recording discards the take and finishes the screen.
        screen.onBackPressed();
        assertFalse(take.exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void joinWithoutItsFolderOrAPartFileShowsAMessage() throws Exception {
        prefs("Login", "position", "0");
        File folder = new File(Environment.getExternalStorageDirectory(), "Birthdaysongs");
        // A plain file named Birthdaysongs means the parts folder cannot be made, and the join
        // reports "something wrong".
        assertTrue(folder.createNewFile());
        Activity merge = Robolectric.buildActivity(Activity_merge_all.class).setup().get();
        awaitHidden(merge.findViewById(R.id.rl_progressbar_main));
        assertEquals("something wrong", ShadowToast.getTextOfLatestToast());

        // The folder now exists, but 0.m4a is a directory, so the first part cannot be written and
        // no joined song is listed.
        assertTrue(folder.delete() && new File(folder, "0.m4a").mkdirs());
        merge = Robolectric.buildActivity(Activity_merge_all.class).setup().get();
        awaitHidden(merge.findViewById(R.id.rl_progressbar_main));
        assertEquals(0, ((ListView) merge.findViewById(R.id.listview)).getAdapter().getCount());
    }

    /** The recorder as on a device before any data came: stop() throws, as it does right after start(). */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder {
        @Implementation
        protected void stop() {
            throw new IllegalStateException("stop failed");
        }
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void recorderSurvivesADeniedPermissionAFailedPrepareAndAnEarlyStop() throws Exception {
        Activity denied = Robolectric.buildActivity(Activity_recorder.class).setup().get();
        int no = PackageManager.PERMISSION_DENIED;
        // With every permission denied, tapping record creates no recorder.
        answer(denied, shadowOf(denied).getLastRequestedPermission().requestedPermissions, no, no, no);
        denied.findViewById(R.id.iv_record).performClick();
        assertNull(recorder(denied));

        File take = new File(Environment.getExternalStorageDirectory(), "record.m4a");
        // A directory at the output path makes prepare fail, so no recorder is kept. The stop
        // click after that must not throw.
        assertTrue(take.mkdirs()); // prepare() cannot open the output
        Activity screen = Robolectric.buildActivity(Activity_recorder.class).setup().get();
        screen.findViewById(R.id.iv_record).performClick();
        assertNull(recorder(screen));
        screen.findViewById(R.id.tv_stop).performClick();

        assertTrue(take.delete());
        // Once the directory is gone, reset prepares a new take and the file appears. Stop then
        // hits the throwing stop() and still clears the recorder and deletes the take.
        screen.findViewById(R.id.tv_reset).performClick();
        assertTrue(take.exists());
        screen.findViewById(R.id.tv_stop).performClick();
        assertNull(recorder(screen));
        assertFalse(take.exists());
    }

    /** A replaced player is released. */
    @Test
    public void bundledSongsReleaseThePlayerTheyReplace() {
        Activity songs = Robolectric.buildActivity(ActivitySongs.class).setup().get();
        ListView list = songs.findViewById(R.id.listview);
        // The screen creates a player during setup, before any click, so the last player here is
        // that idle one.
        MediaPlayer idle = players.get(players.size() - 1);
        row(list, 0).findViewById(R.id.btn_play).performClick();
        MediaPlayer first = players.get(players.size() - 1);
        shadowOf(first).invokePreparedListener();
        row(list, 1).findViewById(R.id.btn_play).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(idle).getState());
        // Starting row 1 releases both the setup player and row 0's player, putting each in the
        // END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    /** A tap while loading, a tab without a list, and sharing the playing song after a tab switch. */
    @Test
    public void allSongsKeepThePlayingSongAcrossTabsAndShareItAsAudio() throws Exception {
        ActivityAllSong all = Robolectric.buildActivity(ActivityAllSong.class).setup().get();
        View overlay = all.findViewById(R.id.progress);
        awaitHidden(overlay);
        File storage = Environment.getExternalStorageDirectory();
        String a = Files.write(new File(storage, "a.m4a").toPath(), raw(R.raw.happy1)).toUri().toString();
        String b = Files.write(new File(storage, "b.m4a").toPath(), raw(R.raw.happy2)).toUri().toString();
        // Adds one JSON array of two file URIs, b before a, so row 0 is b.m4a and row 1 is a.m4a.
        all.jsonUrls.add("[\"" + b + "\",\"" + a + "\"]"); // only the English list came
        all.findViewById(R.id.rlEnglish).performClick();
        ListView list = all.findViewById(R.id.listview);
        TextView name = all.findViewById(R.id.txtsongname);

        row(list, 1).performClick();
        // The later tap wins: the name shows row 0's file, and once loading ends its player is
        // playing.
        row(list, 0).performClick(); // while b still loads
        assertEquals("b.m4a", name.getText().toString());
        awaitHidden(overlay);
        assertTrue(all.mediaPlayer.isPlaying());

        // Switching to the instrumental tab, which has no list, keeps the current song and player.
        all.findViewById(R.id.rlInstumental).performClick();
        all.findViewById(R.id.imgshare).performClick();
        Intent chooser = null;
        // Sharing finishes in the background, so the looper is pumped for up to about 10 s until
        // the chooser starts.
        for (int i = 0; i < 1000 && (chooser = shadowOf(all).getNextStartedActivity()) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        // The shared file is named after the playing song with ".mp3" appended.
        assertEquals("b.m4a.mp3", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }
}
