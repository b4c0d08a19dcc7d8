// Stand-in for Google Play services' InstanceIDListenerService (play-services-iid is not served).
// Here it is only the base class the app's listener service extends: a plain Service whose
// onTokenRefresh() subclasses override. Nothing here ever triggers a refresh.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
