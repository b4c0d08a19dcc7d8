/*
 * Asks SplashActivityPresenter for the server's version record and, when Google Play services is
 * available, starts RegistrationIntentService. setAdapters routes on that record. An empty version
 * code shows a not-registered message. A code equal to Constants.APP_VERSION leads on to
 * MainActivity or FindRestaurantActivity, depending on the stored "islogin" value. Any other code
 * shows an out-of-date dialog whose flag comes from force_update.
 */
package com.weltavia.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.weltavia.R;
import com.weltavia.RegistrationIntentService;
import com.weltavia.modal.pojo.versioncode.VersionCode;
import com.weltavia.presenter.SplashActivityPresenter;
import com.weltavia.utils.Constants;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;

public class Splash extends AppCompatActivity {


    /**
     * Tag used only for the unsupported-device log line.
     */
    private static final String TAG ="MainActivity" ;
    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private SplashActivityPresenter presenter;
    private PrefrencesStorege prefrencesStorege;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefrencesStorege=new PrefrencesStorege(this);
        presenter=new SplashActivityPresenter();
        presenter.callPresenter(this);
        if(checkPlayServices()){
            Intent intent=new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

    }

    public void setAdapters(VersionCode data)
    {
        // An empty version code is taken as an unregistered app; only a message is shown, and no
        // screen follows, so the splash stays open.
        if(data.getDetails().getVersion_code().equals(""))
        {
            Dialogs.showMessage(this,"App is not registered.\nPlease contact provider. ");
        }else
        {
        // The version string is parsed as a double and compared exactly, so "2.0" matches 2.0 and
        // "2.10" parses to 2.1; a string that is not numeric throws NumberFormatException here.
        if(Double.parseDouble(data.getDetails().getVersion_code())==Constants.APP_VERSION)
        {
            // An empty "islogin" opens MainActivity after a 500 ms delay; any other value opens
            // FindRestaurantActivity at once. finish() in both branches removes the splash from
            // the back stack.
            if(prefrencesStorege.getStringData("islogin").equals(""))
            {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 500);
            }else
            {

                Intent intent=new Intent(getApplicationContext(),FindRestaurantActivity.class);
                startActivity(intent);
                finish();
            }

        }else
        {
            // Only "1" passes true to the out-of-date dialog; any other value, including empty,
            // passes false.
            if(data.getDetails().getForce_update().equals("1"))
            {
                Dialogs.showMessageOutOfDate(this,"NEW VERSION OF APP IS AVAILABLE\nPLEASE UPDATE.",true);
            }else
            {
                Dialogs.showMessageOutOfDate(this,"NEW VERSION OF APP IS AVAILABLE\nPLEASE UPDATE.",false);
            }
        }
        }

    }

    /**
     * Returns true only when the result is SUCCESS. A user-recoverable error shows the Play
     * services dialog and keeps the activity; any other error logs and finishes it. Both failure
     * paths return false, so onCreate does not start the registration service.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }
}
