/*
 * Handles the read of one preset document and adds the result to the fragment's preset list. If
 * the document exists, its stored PresetData is added and the presets adapter is told of the new
 * last item. If not, the passed-in PresetData is filled from the JSON, added to the list and
 * written to the "presets" collection under its type. Either way, a preset with a new tag also
 * adds that tag and notifies both tag adapters. After any successful read the tags layout is
 * shown.
 */
package app.listeners2;

import com.google.firebase.firestore.DocumentSnapshot;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

import app.listeners.ResultSuccessListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PresetSaveListener implements OnCompleteListener {

    public final JSONObject json;
    public final PresetData preset;
    public final PresetFragment fragment;

    public PresetSaveListener(PresetFragment fragment, JSONObject json, PresetData preset) {
        this.fragment = fragment;
        this.json = json;
        this.preset = preset;
    }

    @Override
    public final void onComplete(Task task) {
        JSONObject json = this.json;
        PresetData preset = this.preset;
        int i = PresetFragment.DEFAULT_VALUE;
        PresetFragment fragment = this.fragment;
        fragment.getClass();
        // A failed read does nothing here, leaving the lists and the tags layout as they were.
        if (task.isSuccessful()) {
            boolean exists = ((DocumentSnapshot) task.getResult()).exists();
            ArrayList<PresetData> presets = fragment.presets;
            ArrayList<String> tags = fragment.tags;
            if (!exists) {
                boolean filled = false;
                // Preset not stored yet: fill it from the JSON data and save it
                try {
                    // Optional keys: layout_params, placement and black_white are set only when
                    // present, while a missing fg_link or bg_link becomes an empty string.
                    if (json.has("layout_params"))
                        preset.setLayoutParams(json.getString("layout_params"));
                    if (json.has("placement"))
                        preset.setPlacement(json.getString("placement"));
                    if (json.has("black_white"))
                        preset.setSaturation(json.getString("black_white"));
                    if (json.has("fg_link"))
                        preset.setForeground(json.getString("fg_link"));
                    else
                        preset.setForeground("");
                    if (json.has("bg_link"))
                        preset.setBackground(json.getString("bg_link"));
                    else
                        preset.setBackground("");
                    // Required keys: a missing one throws JSONException, so the preset is not
                    // added to the list and the write below is skipped.
                    preset.setIcon(json.getString("icon_link"));
                    preset.setWidth(json.getInt("width"));
                    preset.setHeight(json.getInt("height"));
                    preset.setTag(json.getString("tag"));
                    preset.setCategory(json.getString("category"));
                    presets.add(preset);
                    filled = true;
                    // tags holds each tag once; for tags [a, b] and a new preset tagged c, c is
                    // added at index 2 and both tag adapters receive notifyItemInserted(2).
                    if (!tags.contains(preset.getTag())) {
                        tags.add(preset.getTag());
                        fragment.tagsAdapter.notifyItemInserted(tags.size() - 1);
                        fragment.searchTagsAdapter.notifyItemInserted(tags.size() - 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs only when the JSON filled the preset. Success goes to ResultSuccessListener
                // with code 2; failure is ignored.
                if (filled)
                    fragment.firestore.collection("presets").document(preset.getType())
                            .set(preset)
                            .addOnSuccessListener(new ResultSuccessListener(fragment, 2))
                            .addOnFailureListener(new PresetFailureLogListener());
            } else {
                try {
                    // A null mapping adds nothing, and any exception from the mapping is printed
                    // with the list left unchanged.
                    PresetData presetData = ((DocumentSnapshot) task.getResult()).toObject(PresetData.class);
                    if (presetData != null) {
                        presets.add(presetData);
                        if (!tags.contains(presetData.getTag())) {
                            tags.add(presetData.getTag());
                            fragment.tagsAdapter.notifyItemInserted(tags.size() - 1);
                            fragment.searchTagsAdapter.notifyItemInserted(tags.size() - 1);
                        }
                        // Notified after any tag insert, at the index the preset just took, e.g. 5
                        // when the list held 5 presets before.
                        fragment.presetsAdapter.notifyItemInserted(presets.size() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Shown after either branch, even when the JSON lacked a required key.
            fragment.tagsLayout.setVisibility(View.VISIBLE);
        }
    }
}
