package com.weltavia;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.weltavia.modal.restclient.RestClient;
import com.weltavia.utils.Constants;
import com.weltavia.utils.PrefrencesStorege;

import java.io.IOException;

/**
 * Gets this installation's push token, stores it as "deviceId" (login, signup and settings send
 * it) and registers it with the server. Runs on the IntentService worker thread, so the request
 * is made synchronously.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegistrationIntentService";

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // getToken blocks on the network, which this worker thread allows. An IOException
            // skips both the save and the server call below.
            String token = InstanceID.getInstance(this).getToken(Constants.GCM_SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            PrefrencesStorege prefrencesStorege = new PrefrencesStorege(this);
            prefrencesStorege.saveStringData("deviceId", token);
            // The token is saved first, so later logins send it even if this request throws.
            // execute() runs the call on this thread.
            RestClient.get().getRegisterMobile(token, "Android", Constants.MERCHANT_ID, prefrencesStorege.getStringData("client_token")).execute();
        } catch (IOException e) {
            // No push registration this time; a token refresh starts this service again.
            Log.i(TAG, "Registration failed: " + e.getMessage());
        }
    }
}
