/*
 * Tests the media picker, MediaFirstActivity, and the share screen, MediaActionActivity, against
 * FakeMediaStore registered as the MediaStore content provider. mediaFile writes real files under
 * the app's external files dir; a test maps each collection URI to its files' paths, and the
 * picker's tabs list what the store returns. tabList waits for a tab to fill, and row lays out the
 * list so a child can be tapped. The tap's outcome is read from the next started intent and from
 * the process-wide ManagerDataPlay. FakeMediaStore is package-visible because CastToTvTest seeds
 * the picker with it too.
 */
package com.belvarex.smartcast.casttv.screenmirroring.media;

import static com.belvarex.smartcast.casttv.screenmirroring.media.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.MediaActionActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.media.DetailMediaActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.media.MediaFirstActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;
import com.connectsdk.ManagerDataPlay;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The photo/video picker: the phone's media as the media store lists them, and a tap on one. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

    /** The media store: the rows of each collection, newest first, as file paths. */
    static final class FakeMediaStore extends ContentProvider {
        /**
         * Keyed by collection URI; each list's order is the row order query returns.
         */
        final Map<Uri, List<String>> collections = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has exactly the requested columns; only DATA, DISPLAY_NAME and TITLE are
            // filled, so any other requested column is null in every row.
            MatrixCursor cursor = new MatrixCursor(projection);
            // selection and sortOrder are ignored, and a URI with no entry gives an empty cursor
            // rather than null.
            for (String path : collections.getOrDefault(uri, new ArrayList<>())) {
                String name = new File(path).getName();
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    if (projection[i].equals(MediaStore.MediaColumns.DATA)) row[i] = path;
                    if (projection[i].equals(MediaStore.MediaColumns.DISPLAY_NAME)) row[i] = name;
                    // Cuts at the last dot, so "cake.mp4" gives "cake"; every path must have an
                    // extension, or substring(0, -1) throws.
                    if (projection[i].equals(MediaStore.MediaColumns.TITLE)) row[i] = name.substring(0, name.lastIndexOf('.'));
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used by the screens under test; the other provider methods return
            // nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ActivityController<MediaFirstActivity> picker;

    @Before
    public void setUp() {
        MediaTestSupport.reset();
    }

    @After
    public void tearDown() {
        if (picker != null) picker.pause().stop().destroy();
        MediaTestSupport.reset();
    }

    private static String mediaFile(String dir, String name) throws IOException {
        Context app = ApplicationProvider.getApplicationContext();
        // dir may be nested, such as "Movies/Holiday", hence mkdirs on the parent.
        File file = new File(app.getExternalFilesDir(null), dir + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is the name's bytes, so each file exists and is non-empty; the video
            // test relies on existence to drop a row whose file was never written.
            out.write(name.getBytes());
        }
        return file.getAbsolutePath();
    }

    private static FakeMediaStore mediaStore() {
        FakeMediaStore store = new FakeMediaStore();
        // Registering replaces the provider behind MediaStore.AUTHORITY; query reads the map on
        // every call, so the test can fill collections after registering.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    /** Opens the picker as the home screen does. */
    private void openPicker(String mediaType) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MediaFirstActivity.class)
                .putExtra("media_type", mediaType);
        // setup runs the full lifecycle, after which the tabs load the store's rows
        // asynchronously.
        picker = Robolectric.buildActivity(MediaFirstActivity.class, intent).setup();
    }

    /** The list of the given tab, once it shows items. */
    private RecyclerView tabList(Class<? extends Fragment> tab) {
        RecyclerView[] list = new RecyclerView[1];
        // Polls every attached fragment of the given class with a view and succeeds only once its
        // list has at least one item, so an empty tab times out and fails the assertion.
        assertTrue(tab.getSimpleName() + " lists items", waitFor(() -> {
            for (Fragment fragment : picker.get().getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(fragment) && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.media_list);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        }));
        return list[0];
    }

    private static View row(RecyclerView list, int position) {
        // The list gets no layout pass of its own in the test, so it is laid out at 480 by 2000
        // px; only rows that fit become children that getChildAt can return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    private Intent next() {
        // Takes the next started intent off the picker's queue, or null if nothing has started
        // since the last call.
        return shadowOf(picker.get()).getNextStartedActivity();
    }

    @Test
    public void photoPickerListsThePhonesPhotosAndATapCastsOneOrAsksForATv() throws Exception {
        FakeMediaStore store = mediaStore();
        String beach = mediaFile("DCIM", "beach.jpg");
        String cat = mediaFile("DCIM", "cat.png");
        // Order beach, cat, so grid row 1 is cat.
        store.collections.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, List.of(beach, cat));
        // A video that the photo tab must leave out.
        store.collections.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, List.of(mediaFile("Movies", "clip.mp4")));

        openPicker("Photo");
        RecyclerView grid = tabList(kf.MediaAllFragment.class);
        // Two photos: the video collection is not listed in the photo picker.
        assertEquals(2, grid.getAdapter().getItemCount());

        // No TV yet: the tap leads to the TV search.
        row(grid, 1).performClick();
        // Without a connected TV the tap starts SearchTVActivity.
        Intent search = next();
        assertEquals(SearchTVActivity.class.getName(), search.getComponent().getClassName());

        // With a TV: the tapped photo, and the list for next/previous, go to the cast screen.
        MediaTestSupport.FakeTv.connected();
        // The same row tapped again, now with FakeTv connected.
        row(grid, 1).performClick();
        Intent cast = next();
        assertEquals(CastMediaActivity.class.getName(), cast.getComponent().getClassName());
        ManagerDataPlay data = ManagerDataPlay.getInstance();
        assertEquals("PHOTO_OFFLINE", data.typeCast);
        assertEquals(cat, data.pathCast);
        assertEquals("cat.png", data.titleCast);
        // currentPosCast is cat's index in the list, which holds both photos, so the cast screen
        // can step to the previous or next one.
        assertEquals(1, data.currentPosCast);
        assertEquals(2, data.getListMedia().size());
        assertEquals(beach, data.getListMedia().get(0).path);
    }

    @Test
    public void videoPickerListsOnlyExistingVideosAndTheAlbumTabOpensAFoldersFiles() throws Exception {
        FakeMediaStore store = mediaStore();
        String holiday = mediaFile("Movies/Holiday", "sea.mp4");
        String holiday2 = mediaFile("Movies/Holiday", "boat.mp4");
        String party = mediaFile("Movies/Party", "cake.mp4");
        // A path the store lists but that mediaFile never wrote.
        String gone = new File(new File(party).getParentFile(), "deleted.mp4").getAbsolutePath();
        store.collections.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, List.of(mediaFile("DCIM", "beach.jpg")));
        // Store order holiday, gone, party, holiday2; with gone dropped, the rows are holiday,
        // party and holiday2, so row 1 is party.
        store.collections.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, List.of(holiday, gone, party, holiday2));
        MediaTestSupport.FakeTv.connected();

        // "All" tab: videos only, a row whose file is gone is left out; a tap casts VIDEO_OFFLINE by title.
        openPicker("Video");
        RecyclerView all = tabList(kf.MediaAllFragment.class);
        assertEquals(3, all.getAdapter().getItemCount());
        row(all, 1).performClick();
        assertEquals(CastMediaActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("VIDEO_OFFLINE", ManagerDataPlay.getInstance().typeCast);
        assertEquals(party, ManagerDataPlay.getInstance().pathCast);
        // The cast title comes from the TITLE column, without the extension, not from the display
        // name.
        assertEquals("cake", ManagerDataPlay.getInstance().titleCast);

        // "Album" tab: one row per folder; a tap opens that folder's videos.
        picker.get().viewPager.setCurrentItem(1, false);
        RecyclerView albums = tabList(kf.MediaAlbumFragment.class);
        // Two rows, one per folder: Holiday and Party.
        assertEquals(2, albums.getAdapter().getItemCount());
        row(albums, 0).performClick();
        Intent detail = next();
        assertEquals(DetailMediaActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is started with TYPE 1 for this video picker.
        assertEquals(1, detail.getIntExtra("TYPE", 0));
        List<String> paths = new ArrayList<>();
        for (ff.MediaItem item : ManagerDataPlay.getInstance().getListMedia()) paths.add(item.path);
        // Holiday's files in store order; the Party file and the missing one are not included.
        assertEquals(List.of(holiday, holiday2), paths);
    }

    @Test
    public void aVideoSharedFromAnotherAppIsCastFromTheShareScreen() throws Exception {
        String clip = mediaFile("Movies", "clip.mp4");
        MediaTestSupport.FakeTv.connected();
        // The shared video is read in the background once the screen shows, as it can be on a phone.
        PausedExecutorService loader = new PausedExecutorService();
        // AsyncTask work now queues on loader instead of running, so none of it runs until runAll
        // after setup returns.
        ShadowPausedAsyncTask.overrideExecutor(loader);
        Intent share = new Intent(Intent.ACTION_SEND).setClass(ApplicationProvider.getApplicationContext(), MediaActionActivity.class)
                .setDataAndType(Uri.fromFile(new File(clip)), "video/mp4");
        ActivityController<MediaActionActivity> screen = Robolectric.buildActivity(MediaActionActivity.class, share).setup();
        loader.runAll();
        // The background read fills mediaList; the start button is tapped only after that.
        assertTrue(waitFor(() -> screen.get().mediaList != null));
        screen.get().findViewById(R.id.btn_startCast).performClick();
        assertEquals(CastMediaActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(clip, ManagerDataPlay.getInstance().pathCast);
        // Not held by the picker field, so this test destroys the screen itself.
        screen.pause().stop().destroy();
    }
}
