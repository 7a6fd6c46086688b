package com.velradex.backgroundchanger.eraser.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;
import com.velradex.backgroundchanger.eraser.c.FramesActivityTest;
import com.velradex.backgroundchanger.eraser.media.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import com.velradex.backgroundchanger.eraser.Poll;

/** "My creations": the MediaStore list, open one (after the ad step), select, delete one or several, back. */
@RunWith(RobolectricTestRunner.class)
public class ShowCreationsActivityTest {

    private Application app;
    private List<MediaStoreData.Row> rows;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Copied into a list so the test keeps the two app rows; the Camera row added next is not
        // part of it.
        rows = new ArrayList<>(MediaStoreData.install("Background Changer of Photos", "creation1.png", "creation2.png"));
        // A photo of another album is not a creation.
        MediaStoreData.add("Camera", "creation3.png");
    }

    /** As Launcher.openCreations starts it. */
    private ShowCreationsActivity start() throws InterruptedException {
        Intent intent = new Intent(app, ShowCreationsActivity.class);
        // The banner is turned off here; the restart test starts without this extra.
        intent.putExtra("show_banner_adview", false);
        ShowCreationsActivity activity = Robolectric.buildActivity(ShowCreationsActivity.class, intent).setup().get();
        // The MediaStore query is asynchronous, so this waits for the two app-album cells rather
        // than a fixed delay.
        assertTrue(Poll.until(() -> activity.recyclerView.getChildCount() == 2));
        return activity;
    }

    private static View item(ShowCreationsActivity activity, int position) {
        RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(position);
        // The holder is present only for laid-out positions, so this is called only after start()
        // has seen both cells.
        return holder.itemView;
    }

    private static void confirmDelete(ShowCreationsActivity activity) {
        activity.findViewById(R.id.delete_pics).performClick();
        Poll.idleFor(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The app's own confirmation dialog comes first, and it must close once yes is tapped.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        Poll.idleFor(50);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listsTheCreationsFromMediaStore() throws Exception {
        ShowCreationsActivity activity = start();
        assertEquals(2, activity.mediaList.size());
        List<String> paths = new ArrayList<>();
        for (Media media : activity.mediaList) {
            paths.add(media.path);
        }
        assertTrue(paths.contains(rows.get(0).uri().toString()));
        assertTrue(paths.contains(rows.get(1).uri().toString()));
        // The empty-state view stays hidden while there are creations.
        assertEquals(View.GONE, activity.findViewById(R.id.no_images).getVisibility());
    }

    /** The album an editor's save goes to is the one listed here. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsWhatTheFrameEditorSaved() throws Exception {
        // The frame editor's save needs the local server up and no storage path left over from an
        // earlier test.
        LocalHostsServer.start();
        MediaUtils.storagePath = null;
        FramesActivity frames = FramesActivityTest.open(1, 0);
        frames.findViewById(R.id.save_image_imageView).performClick();
        // The save finishes asynchronously; the started share intent carries the saved Media as
        // "media_object".
        assertTrue(Poll.until(() -> shadowOf(frames).peekNextStartedActivity() != null));
        Media saved = shadowOf(frames).getNextStartedActivity().getParcelableExtra("media_object");

        ShowCreationsActivity activity = Robolectric.buildActivity(ShowCreationsActivity.class,
                new Intent(app, ShowCreationsActivity.class)).setup().get();
        // Three items are expected: the two installed creations plus the new save. The Camera
        // image is not counted.
        assertTrue(Poll.until(() -> activity.adapter != null && activity.adapter.getItemCount() == 3));
        Media listed = null;
        for (Media media : activity.mediaList) {
            // Keeps the last item whose path matches the saved one, or null if none matches.
            listed = saved.path.equals(media.path) ? media : listed;
        }
        assertNotNull(listed);
        // The save is named after the editor's timestamp with a .jpg suffix.
        assertEquals(frames.timestamp + ".jpg", listed.name);
        Bitmap image = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(Uri.parse(listed.path)));
        // NATIVE graphics mode lets the stored bytes decode into a real bitmap, whose width must
        // match the editor's image container.
        assertEquals(frames.imageContainer.getWidth(), image.getWidth());
    }

    @Test
    public void tappingACreationOpensItInTheCreationShareScreen() throws Exception {
        ShowCreationsActivity activity = start();
        item(activity, 1).performClick();
        // A one-element array lets the polling lambda store the intent it found.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        assertTrue(Poll.until(() -> (found[0] = shadowOf(activity).getNextStartedActivityForResult()) != null));
        // The share screen is opened for a result with request code 1234, and it receives the
        // whole list plus the tapped position.
        assertEquals(1234, found[0].requestCode);
        Intent intent = found[0].intent;
        assertEquals(CreationShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("imagePosition", -1));
        ArrayList<Media> list = intent.getParcelableArrayListExtra("media_list");
        assertEquals(activity.mediaList, list);
    }

    @Test
    public void longPressSelectsAndBackOrCancelClearsTheSelection() throws Exception {
        ShowCreationsActivity activity = start();
        // A long press enters selection mode with that item. In selection mode a tap adds an item,
        // so the count becomes 2.
        item(activity, 0).performLongClick();
        Poll.idleFor(50);
        assertTrue(activity.selectionMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_pics).getVisibility());
        item(activity, 1).performClick();
        Poll.idleFor(50);
        assertEquals("2", ((TextView) activity.findViewById(R.id.delete_count)).getText().toString());
        assertEquals(View.VISIBLE, item(activity, 1).findViewById(R.id.done_image_view).getVisibility());

        // Back first leaves selection mode and clears the list, without finishing the activity.
        activity.onBackPressed();
        Poll.idleFor(50);
        assertFalse(activity.selectionMode);
        assertTrue(activity.deleteMediaList.isEmpty());
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.delete_pics).getVisibility());

        item(activity, 1).performLongClick();
        Poll.idleFor(50);
        // The cancel icon clears the selection the same way and hides the check mark on the cell.
        activity.findViewById(R.id.cancel_image_view).performClick();
        Poll.idleFor(300);
        assertFalse(activity.selectionMode);
        assertTrue(activity.deleteMediaList.isEmpty());
        assertEquals(View.GONE, item(activity, 1).findViewById(R.id.done_image_view).getVisibility());
    }

    @Test
    public void deletingOneCreationRemovesItFromMediaStoreAndTheGrid() throws Exception {
        ShowCreationsActivity activity = start();
        Media first = activity.mediaList.get(0);
        item(activity, 0).performLongClick();
        Poll.idleFor(50);
        confirmDelete(activity);
        // The delete runs asynchronously; the toast marks its end.
        assertTrue(Poll.until(() -> "Deleted successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, activity.mediaList.size());
        assertFalse(activity.mediaList.contains(first));
        assertEquals(1, activity.adapter.getItemCount());
        // The row is gone from MediaStore too, not only from the list.
        for (MediaStoreData.Row row : MediaStoreData.ROWS) {
            assertFalse(row.uri().toString().equals(first.path));
        }
        assertFalse(activity.selectionMode);
    }

    @Test
    public void aCreationTheAppDidNotMakeIsDeletedAfterTheUserAllowsIt() throws Exception {
        ShowCreationsActivity activity = start();
        Media first = activity.mediaList.get(0);
        // Marking the row's id as needing consent makes the store refuse a direct delete, so the
        // app must ask through a system request.
        MediaStoreData.NEEDS_CONSENT.add(first.timestamp);
        item(activity, 0).performLongClick();
        Poll.idleFor(50);
        confirmDelete(activity);
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(10036, request.requestCode);
        // Until the user answers, nothing has left the list.
        assertEquals(2, activity.mediaList.size());

        // The user allows it in the system dialog.
        activity.onActivityResult(10036, Activity.RESULT_OK, null);
        assertTrue(Poll.until(() -> "Deleted successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.mediaList.contains(first));
        // Three rows were installed, so two remain: the other creation and the Camera image.
        assertEquals(2, MediaStoreData.ROWS.size());
    }

    @Test
    public void deletingSeveralGoesThroughTheSystemConfirmThenEmptiesTheGrid() throws Exception {
        ShowCreationsActivity activity = start();
        item(activity, 0).performLongClick();
        Poll.idleFor(50);
        item(activity, 1).performClick();
        Poll.idleFor(50);
        confirmDelete(activity);
        // Two selected items go straight to one system request with code 10055.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);
        assertEquals(10055, request.requestCode);

        // The system asked the user and deleted both; the screen is told with RESULT_OK.
        activity.onActivityResult(10055, Activity.RESULT_OK, null);
        assertTrue(Poll.until(() -> "Deleted successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.mediaList.isEmpty());
        assertEquals(0, activity.adapter.getItemCount());
        // With the grid empty, the empty-state view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_images).getVisibility());
    }

    @Test
    public void creationsDeletedInTheShareScreenLeaveTheGrid() throws Exception {
        ShowCreationsActivity activity = start();
        item(activity, 0).performClick();
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        assertTrue(Poll.until(() -> (found[0] = shadowOf(activity).getNextStartedActivityForResult()) != null));
        Media first = activity.mediaList.get(0);
        Media second = activity.mediaList.get(1);
        ArrayList<Media> deleted = new ArrayList<>();
        deleted.add(first);
        // The share screen reports the media it deleted under DELETED_MEDIA, and the grid drops
        // exactly those items.
        Intent result = new Intent().putParcelableArrayListExtra(CreationShareActivity.DELETED_MEDIA, deleted);
        shadowOf(activity).receiveResult(found[0].intent, Activity.RESULT_OK, result);
        Poll.idleFor(300);
        assertEquals(1, activity.mediaList.size());
        assertFalse(activity.mediaList.contains(first));
        // The first cell now shows the second creation: a tap opens it, a long-press selects it.
        item(activity, 0).performClick();
        assertTrue(Poll.until(() -> (found[0] = shadowOf(activity).getNextStartedActivityForResult()) != null));
        ArrayList<Media> opened = found[0].intent.getParcelableArrayListExtra("media_list");
        assertEquals(second, opened.get(found[0].intent.getIntExtra("imagePosition", -1)));
        item(activity, 0).performLongClick();
        Poll.idleFor(50);
        assertEquals(second, activity.deleteMediaList.get(0));
    }

    /** A rotation or a process restart brings the selection back through the saved state, parcelled. */
    @Test
    public void theSelectionSurvivesARestartThroughItsSavedState() throws Exception {
        // Started without the banner extra, and through a controller so that its state can be
        // saved.
        Intent intent = new Intent(app, ShowCreationsActivity.class);
        ActivityController<ShowCreationsActivity> controller =
                Robolectric.buildActivity(ShowCreationsActivity.class, intent).setup();
        ShowCreationsActivity activity = controller.get();
        assertTrue(Poll.until(() -> activity.recyclerView.getChildCount() == 2));
        item(activity, 1).performLongClick();
        Poll.idleFor(50);
        String picked = activity.deleteMediaList.get(0).path;

        Bundle saved = new Bundle();
        // The saved state is written to a Parcel and read back, so the selection must survive real
        // parcelling, not just an in-memory Bundle.
        controller.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The class loader lets the restored bundle rebuild its Media entries.
        restored.setClassLoader(Media.class.getClassLoader());

        ShowCreationsActivity again = Robolectric.buildActivity(ShowCreationsActivity.class, intent)
                .setup(restored).get();
        assertTrue(Poll.until(() -> again.recyclerView.getChildCount() == 2));
        assertTrue(again.selectionMode);
        assertEquals(picked, again.deleteMediaList.get(0).path);
        assertEquals("1", ((TextView) again.findViewById(R.id.delete_count)).getText().toString());
        assertEquals(View.VISIBLE, item(again, 1).findViewById(R.id.done_image_view).getVisibility());
        // Only the restored item's cell shows the check mark, and the count reads 1.
        assertEquals(View.GONE, item(again, 0).findViewById(R.id.done_image_view).getVisibility());
    }

    @Test
    public void backLeavesTheScreen() throws Exception {
        ShowCreationsActivity activity = start();
        // The back button in the layout finishes the screen, unlike system back during a
        // selection.
        activity.findViewById(R.id.back_frame_layout).performClick();
        Poll.idleFor(300);
        assertTrue(activity.isFinishing());
    }
}
