// Stand-in for Google Play services' PlaceAutocompleteFragment (play-services-places is not served).
// A platform Fragment holding one search box (stubs/res/layout/place_autocomplete_fragment.xml).
// There is no Places lookup: pressing the keyboard's search/done action (or Enter) selects a Place
// whose address is the typed text and hands it to the listener.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.R;
import com.google.android.gms.location.places.Place;

public class PlaceAutocompleteFragment extends Fragment {

    private PlaceSelectionListener listener;

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.place_autocomplete_fragment, container, false);
        EditText input = (EditText) view.findViewById(R.id.place_autocomplete_search_input);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE && !enter) {
                    return false;
                }
                final String address = v.getText().toString().trim();
                if (address.length() > 0 && listener != null) {
                    listener.onPlaceSelected(new Place() {
                        @Override
                        public CharSequence getAddress() {
                            return address;
                        }
                    });
                }
                return true;
            }
        });
        return view;
    }
}
