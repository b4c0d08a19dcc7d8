// Stand-in for Google Play services' GoogleCloudMessaging (play-services-gcm is not served). Here it
// only supplies the token scope constant that the registration service passes to InstanceID.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
