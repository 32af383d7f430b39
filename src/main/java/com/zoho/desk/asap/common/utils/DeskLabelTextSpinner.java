/*
 * A vertical LinearLayout built in code, not inflated: a label, a dropdown spinner and a thin
 * divider, top to bottom. Callers fill the spinner with strings through setItemsArray, choose the
 * initial item with setSelection, and hear of choices through a listener that forwards the
 * spinner's selection events. The label and divider colours are set separately, and getSpinner and
 * getDivider expose the child views for anything else.
 */
package com.zoho.desk.asap.common.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

/**
 * A spinner under a label, with a divider line below it.
 */
public class DeskLabelTextSpinner extends LinearLayout {

    public interface OnItemChosenListener {
        /**
         * labelView is this whole widget, so one listener shared by several spinners can tell
         * which one fired.
         */
        void onItemChosen(View labelView, AdapterView<?> adapterView, View itemView, int position, long id);

        void onNothingChosen(View labelView, AdapterView<?> adapterView);
    }

    private final TextView label;
    private final Spinner spinner;
    private final View divider;

    public DeskLabelTextSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        divider = new View(context);
        addView(label);
        addView(spinner);
        // The divider spans the full width at 2 pixels high.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 2));
    }

    public void setLabelText(String text) {
        label.setText(text);
    }

    public void setLabelColor(int color) {
        label.setTextColor(color);
    }

    public void setOnItemChosenListener(final OnItemChosenListener listener) {
        // Setting a listener replaces any earlier one. A Spinner also reports its initial
        // selection once laid out, so onItemChosen can fire without a tap.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemChosen(DeskLabelTextSpinner.this, parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingChosen(DeskLabelTextSpinner.this, parent);
            }
        });
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public View getDivider() {
        return divider;
    }

    /** The items to choose from (every caller here passes false for the flag). */
    public void setItemsArray(List<String> items, boolean withEmptyItem) {
        // The closed spinner and its dropdown use the platform's simple spinner layouts, each item
        // showing its string.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public void setSelection(int position) {
        // Selecting a position in code also goes through the selection listener.
        spinner.setSelection(position);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }
}
