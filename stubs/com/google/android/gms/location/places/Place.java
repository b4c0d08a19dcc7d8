// Stand-in for Google Play services' Place (play-services-places is not served). Here a place is
// just the address the user typed into PlaceAutocompleteFragment.
package com.google.android.gms.location.places;

public interface Place {

    CharSequence getAddress();
}
