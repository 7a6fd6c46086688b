/*
 * Edits image search filters in a dialog. It reads a SearchFilters object from its arguments and
 * shows its size, colour and type as spinner choices and its site as text. On save it writes the
 * choices back into that same object and hands it to the host activity. onAttach requires the host
 * to implement ImageFilterListener, and that listener is how the result leaves the dialog.
 */
package com.velradex.backgroundchanger.eraser.googleimagesearch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.velradex.backgroundchanger.eraser.R;

import app.search.SearchFilters;

public class ImageFilterDialog extends DialogFragment {

    // activity must implement this interface
    public ImageFilterListener listener;
    public Spinner sizeSpinner, colorSpinner, typeSpinner;
    public EditText siteField;
    public Button saveButton;
    public SearchFilters filter;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity without the listener fails at once with ClassCastException, so the save
        // handler can count on listener being set.
        if(! (activity instanceof ImageFilterListener) )
            throw new ClassCastException(activity.toString() + " must implement MyListFragment.OnItemSelectedListener");
        listener = (ImageFilterListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
                             Bundle paramBundle)
    {
        View v = paramLayoutInflater.inflate(R.layout.fragment_image_filter, paramViewGroup);
        sizeSpinner = (Spinner)v.findViewById(R.id.sp_imgsize);
        colorSpinner = (Spinner)v.findViewById(R.id.sp_imgcolor);
        typeSpinner = (Spinner)v.findViewById(R.id.sp_img_type);
        siteField = (EditText)v.findViewById(R.id.et_img_site);
        saveButton = (Button)v.findViewById(R.id.btn_save_filter);
        // The arguments must exist and hold a SearchFilters under imageFilter, since every later
        // step reads fields of filter.
        if(getArguments().getSerializable("imageFilter") != null)
            filter = (SearchFilters)getArguments().getSerializable("imageFilter");
        // Each spinner is filled from its string array resource; saved filter values are later
        // looked up by text in these same adapters.
        ArrayAdapter<CharSequence> colorAdapter = ArrayAdapter.createFromResource(
                v.getContext(), R.array.sp_img_color, android.R.layout.simple_spinner_item);
        colorAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        colorSpinner.setAdapter(colorAdapter);
        ArrayAdapter<CharSequence> sizeAdapter = ArrayAdapter.createFromResource(
                v.getContext(), R.array.sp_img_sz, android.R.layout.simple_spinner_item);
        sizeAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        sizeSpinner.setAdapter(sizeAdapter);
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(
                v.getContext(), R.array.sp_img_type, android.R.layout.simple_spinner_item);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        typeSpinner.setAdapter(typeAdapter);
        // Spinners are preset only when some field differs from the defaults ("Any" for the three
        // lists, an empty site); with all defaults they keep their first entry. getPosition
        // matches by equals, so a stored value must equal an array entry's text exactly.
        if(!(filter.imageSize.equals("Any") && filter.dominantColor.equals("Any") &&
                filter.imageType.equals("Any") && filter.siteSearch.equals(""))) {
            sizeSpinner.setSelection(sizeAdapter.getPosition(filter.imageSize));
            colorSpinner.setSelection(colorAdapter.getPosition(filter.dominantColor));
            typeSpinner.setSelection(typeAdapter.getPosition(filter.imageType));
            siteField.setText(filter.siteSearch);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Values are taken as displayed text, the same form used for preselection, and
                // written into the existing filter object, so the caller's own instance changes.
                String site = siteField.getText().toString();
                String size = sizeSpinner.getSelectedItem().toString();
                String color = colorSpinner.getSelectedItem().toString();
                String type = typeSpinner.getSelectedItem().toString();
                filter.imageSize = size;
                filter.imageType = type;
                filter.dominantColor = color;
                filter.siteSearch = site;
                // The listener is called before dismiss, while the dialog is still attached.
                listener.onFilterSelected(filter);
                dismiss();
            }
        });
        return v;
    }

    public interface ImageFilterListener {
        public void onFilterSelected(SearchFilters filter);
    }

}
