/*
 * Robolectric tests for CommentsActivity against Firestore data seeded through the Community
 * helpers, with the local server running. setUp clears the store, signs in and seeds one post
 * whose comment count is 1, one comment by another user and the abusive-word list; tearDown signs
 * out. open() reads the post document into a Photo and passes it under "post", and text() forces a
 * layout so that the list binds its rows. Because writes land asynchronously, each check polls
 * until both the activity's in-memory list and the stored documents agree.
 */
package com.velradex.backgroundchanger.eraser.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.devserver.LocalHostsServer;
import com.velradex.backgroundchanger.eraser.Poll;

/** CommentsActivity: a post's comments; add (abusive-word check), edit and delete one's own, the post's count. */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    /**
     * The signed-in user's id. That user's own comment is stored under a document with this id, as
     * the comments/post/data/uid lookups show.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the Firebase calls that follow.
        LocalHostsServer.start();
        // Clearing first keeps posts and comments from earlier tests out of this one.
        Community.clear();
        uid = Community.signIn().getUid();
        // Arguments: key "post", owner "owner", approved "true", 5 views, 3 likes, 1 comment, time
        // 1_000_001. The count of 1 matches the one comment seeded below.
        Community.seedPost("post", "owner", "true", 5, 3, 1, 1_000_001);
        Map<String, Object> comment = new HashMap<>();
        comment.put("key", "post");
        comment.put("comment", "First!");
        comment.put("user", "someone");
        comment.put("name", "Someone Else");
        comment.put("photoUrl", "https://storage.example/someone.png");
        comment.put("time", 1L);
        // Stored under "someone", not uid, so the user hasn't commented yet and the comment box
        // starts visible.
        Community.put("comments/post/data", "someone", comment);
        Map<String, Object> words = new HashMap<>();
        // A space-separated list; "you badword" in the first test contains its first entry.
        words.put("abusive", "badword worseword");
        Community.put("abusive_words", "list", words);
    }

    @After
    public void tearDown() {
        // Signing out here lets the next test's signIn start without a signed-in user.
        FirebaseAuth.getInstance().signOut();
    }

    /** The screen as the feeds open it: the post (read from its document) under "post". */
    private static CommentsActivity open() {
        // toObject maps the stored fields onto Photo, as the feeds would pass it.
        Photo post = Community.get("users/post").toObject(Photo.class);
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class,
                new Intent().putExtra("post", post)).setup().get();
        Poll.idleFor(10);
        return activity;
    }

    /**
     * RecyclerView binds no rows until it is measured and laid out, so the list is given an exact
     * 1000x2000 size first. If no holder appears at that position, the last line throws a
     * NullPointerException.
     */
    private static TextView text(RecyclerView list, int position) throws InterruptedException {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        Poll.untilAdvancing(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.comment_text);
    }

    @Test
    public void addsAComment_countsIt_andDeletesItAgain() throws Exception {
        CommentsActivity comments = open();
        assertTrue(Poll.untilAdvancing(() -> comments.comments.size() == 1));
        assertEquals("First!", text(comments.commentsRecyclerView, 0).getText().toString());
        assertEquals(View.VISIBLE, comments.commentBox.getVisibility());

        // An abusive word blocks the comment and keeps the text.
        comments.commentEditText.setText("you badword");
        comments.findViewById(R.id.add_comment).performClick();
        Poll.idleFor(100);
        // The blocked comment writes no document under uid.
        assertEquals("we don't allow abusive comments.", ShadowToast.getTextOfLatestToast());
        assertFalse(Community.get("comments/post/data/" + uid).exists());

        comments.commentEditText.setText("Nice one");
        comments.findViewById(R.id.add_comment).performClick();
        assertTrue(Poll.untilAdvancing(() -> comments.comments.size() == 2));
        assertEquals("Nice one", Community.get("comments/post/data/" + uid).getString("comment"));
        // The seeded count of 1 rises to 2 once the new comment is stored.
        assertTrue(Poll.untilAdvancing(() -> Community.get("users/post").getLong("comment_count") == 2L));
        // One comment per user: the box hides once the user has commented.
        assertEquals(View.GONE, comments.commentBox.getVisibility());

        // Tapping one's own comment opens the sheet; delete removes it and lowers the count.
        int own = comments.comments.get(0).getUser().equals(uid) ? 0 : 1;
        // Called only for its layout, so that the holder exists before the click.
        text(comments.commentsRecyclerView, own);
        comments.commentsRecyclerView.findViewHolderForAdapterPosition(own).itemView.performClick();
        assertTrue(comments.editCommentSheet.isShowing());
        comments.editCommentSheet.findViewById(R.id.delete_layout).performClick();
        assertTrue(Poll.untilAdvancing(() -> comments.comments.size() == 1));
        assertFalse(Community.get("comments/post/data/" + uid).exists());
        // Deleting brings the count back from 2 to 1, and only the seeded comment remains.
        assertTrue(Poll.untilAdvancing(() -> Community.get("users/post").getLong("comment_count") == 1L));
        assertEquals("First!", comments.comments.get(0).getComment());

        // Back reports the change to the feed that opened the screen.
        comments.onBackPressed();
        assertTrue(comments.isFinishing());
        // RESULT_OK tells the opening feed that the post's comments changed.
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
    }

    @Test
    public void editsOwnComment() throws Exception {
        Map<String, Object> mine = new HashMap<>();
        mine.put("key", "post");
        mine.put("comment", "Old text");
        mine.put("user", uid);
        mine.put("name", "Test User");
        mine.put("photoUrl", "https://storage.example/me.png");
        mine.put("time", 2L);
        // Seeded before open(), so the activity starts with two comments and the box already
        // hidden.
        Community.put("comments/post/data", uid, mine);
        CommentsActivity comments = open();
        assertTrue(Poll.untilAdvancing(() -> comments.comments.size() == 2));
        assertEquals(View.GONE, comments.commentBox.getVisibility());

        int own = comments.comments.get(0).getUser().equals(uid) ? 0 : 1;
        text(comments.commentsRecyclerView, own);
        comments.commentsRecyclerView.findViewHolderForAdapterPosition(own).itemView.performClick();
        comments.editCommentSheet.findViewById(R.id.edit_layout).performClick();
        // Tapping edit opens a new dialog, which becomes the latest one.
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText field = edit.findViewById(R.id.edit_comment_text);
        assertEquals("Old text", field.getText().toString());
        field.setText("New text");
        edit.findViewById(R.id.save_comment).performClick();
        // The in-memory comment at the same index changes once the save completes.
        assertTrue(Poll.untilAdvancing(() -> "New text".equals(comments.comments.get(own).getComment())));
        assertEquals("New text", Community.get("comments/post/data/" + uid).getString("comment"));
        // The list row is rebound with the new text.
        assertEquals("New text", text(comments.commentsRecyclerView, own).getText().toString());
    }
}
