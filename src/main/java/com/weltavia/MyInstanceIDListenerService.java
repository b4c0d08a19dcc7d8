/*
 * Reacts to an instance ID token refresh by starting RegistrationIntentService through an explicit
 * intent that carries no extras.
 */
package com.weltavia;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
