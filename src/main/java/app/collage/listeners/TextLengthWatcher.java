/*
 * Watches the text input as it changes. While an existing text is being edited, it records whether
 * the input now differs from the saved textSettings text. It also shows a toast once the input
 * reaches 32 characters.
 */
package app.collage.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

/**
 * check edittext max length
 */
public final class TextLengthWatcher implements TextWatcher {
    public final PhotoCollageEditActivity activity;

    public TextLengthWatcher(PhotoCollageEditActivity photoCollageEditActivity) {
        this.activity = photoCollageEditActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        try {
            if (activity.textInput.getText() != null) {
                if (activity.isTextEditing) {
                    // The flag is recomputed on every change, so typing back the original text
                    // sets it to false again.
                    activity.isTextChanged = !activity.textSettings.text
                            .equals(activity.textInput.getText().toString());
                }
                // Only a toast is shown here; input length is not limited in this watcher. Each
                // change that leaves 32 or more characters shows it again, so typing a 33rd
                // character shows a second toast.
                if (activity.textInput.getText().length() >= 32) {
                    Toast.makeText(activity.getApplicationContext(),
                            "Maximum length reached", Toast.LENGTH_SHORT).show();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {}
}
