// Stand-in for Google Play services' PlaceSelectionListener (play-services-places is not served).
// PlaceAutocompleteFragment calls onPlaceSelected with the typed address; nothing calls onError.
package com.google.android.gms.location.places.ui;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public interface PlaceSelectionListener {

    void onPlaceSelected(Place place);

    void onError(Status status);
}
