package com.velradex.backgroundchanger.eraser.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.pojo.CommentsData;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import adapters.CommentsAdapter;

import app.base.BaseActivity;

import common.ViewClickListener;

import app.listeners.ActionClickListener6;
import app.listeners.ClickHandler;
import app.listeners.CommentUpdateListener;
import app.listeners.CommentsFailureListener2;
import app.listeners.FailureHider;
import app.listeners.LoadResultListener;
import app.listeners.ResultSuccessListener;

/**
 * Lists and adds comments for the Photo passed under the "post" extra. It also loads the
 * abusive_words collection used by checkAbusiveWords.
 */
public class CommentsActivity extends BaseActivity {

    public static final int NO_RESULT = 0;
    public final ArrayList<String> abusiveWords = new ArrayList<>();
    public final ArrayList<CommentsData> comments = new ArrayList<>();
    //firebase database
    public FirebaseFirestore firestore;
    public FirebaseUser currentUser;
    public RecyclerView commentsRecyclerView;
    // layouts
    public ConstraintLayout progressLayout, noCommentsLayout;
    public LinearLayout commentBox;
    public Photo photo;
    // flag
    public boolean commentEdited = false;
    public BottomSheetDialog editCommentSheet;
    // adapter
    public CreationShareActivityListener commentActionListener;
    public CommentsAdapter commentsAdapter;
    // comments data
    public CollectionReference commentsRepository;
    // comment input
    public EditText commentEditText;
    public int selectedPosition;

    /**
     * Exceptions thrown while building the request are only printed. Asynchronous results go to
     * CommentUpdateListener or CommentsFailureListener2.
     */
    public static void saveComment(CommentsActivity activity, String comment) {
        try {
            activity.commentsRepository.document(activity.currentUser.getUid()).update("comment", comment)
                    .addOnSuccessListener(new CommentUpdateListener(activity, comment))
                    .addOnFailureListener(new CommentsFailureListener2(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Any setup failure is only printed and leaves later fields null, so other methods must
        // cope with unset fields.
        try {
            firestore = FirebaseFirestore.getInstance();
            currentUser = FirebaseAuth.getInstance().getCurrentUser();
            // Requires a Photo extra under "post"; its key names the comments document.
            photo = (Photo) getIntent().getSerializableExtra("post");
            commentsRecyclerView = findViewById(R.id.comments_recyclerview);
            progressLayout = findViewById(R.id.progress_layout);
            noCommentsLayout = findViewById(R.id.no_comments);
            commentBox = findViewById(R.id.comment_box);
            editCommentSheet = new BottomSheetDialog(this, R.style.BottomSheetDialog);
            editCommentSheet.setContentView(R.layout.edit_comment);
            ConstraintLayout editLayout = editCommentSheet.findViewById(R.id.edit_layout);
            ConstraintLayout deleteLayout = editCommentSheet.findViewById(R.id.delete_layout);
            // The sheet layout may lack either view, so listeners are attached only to views that
            // are found.
            if (editLayout != null) {
                editLayout.setOnClickListener(new ViewClickListener(this, 3));
            }
            if (deleteLayout != null) {
                deleteLayout.setOnClickListener(new ClickHandler(this, 0));
            }
            commentActionListener = new CreationShareActivityListener(this);
            progressLayout.setVisibility(View.VISIBLE);
            // "data" collection under the post's document in "comments"
            DocumentReference document = firestore.collection("comments").document(photo.getKey());
            commentsRepository = document.collection("data");
            commentsAdapter = new CommentsAdapter(getApplicationContext(), comments, commentActionListener);
            commentsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            commentsRecyclerView.setAdapter(commentsAdapter);
            // Load failures are caught here so the comment input and the abusive-word fetch below
            // are still wired.
            try {
                commentsRepository.get().addOnSuccessListener(new LoadResultListener(this, 0))
                        .addOnFailureListener(new FailureHider(this, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            commentEditText = findViewById(R.id.comment);
            ImageView addComment = findViewById(R.id.add_comment);
            // abusiveWords starts empty, so until it is filled, checkAbusiveWords returns false
            // for every word.
            firestore.collection("abusive_words").get().addOnSuccessListener(new ResultSuccessListener(this, 0));
            addComment.setOnClickListener(new ActionClickListener6(this, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one flag per whitespace-separated word, in order, using exact case-sensitive
     * matches. Leading whitespace adds an empty first token: " a b" gives three flags. A null
     * comment yields an empty list.
     */
    public final ArrayList<Boolean> checkAbusiveWords(String comment) {
        ArrayList<Boolean> results = new ArrayList<>();

        try {
            Objects.requireNonNull(comment);
            String[] split = comment.split("\\s+");
            for (String word : new ArrayList<>(Arrays.asList(split).subList(0, split.length))) {
                boolean contains = abusiveWords.contains(word);
                results.add(contains);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }

    @Override
    public final void onBackPressed() {
        try {
            // After an edit the activity finishes with RESULT_OK. Otherwise default back handling
            // leaves the result unset.
            if (commentEdited) {
                setResult(RESULT_OK);
                finish();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** Row callbacks of the comments list. */
    public interface CommentActionListener {
        /** The user tapped their own comment at this position. */
        void onCommentSelected(int position);
    }

    /**
     * The screen's comment-row listener: a tap on the user's own comment remembers the row and
     * opens the edit/delete sheet. Also the handle that the edit and delete listeners reach the
     * screen through.
     */
    public static final class CreationShareActivityListener implements CommentActionListener {
        public final CommentsActivity activity;

        public CreationShareActivityListener(CommentsActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onCommentSelected(int position) {
            try {
                activity.selectedPosition = position;
                activity.editCommentSheet.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
