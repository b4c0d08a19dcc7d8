/*
 * Holds three text values, app_status, force_update and version_code, through plain accessors.
 * Because version_code stays a string, comparing versions numerically needs parsing first; in
 * string order, 10 sorts before 9.
 */
package com.weltavia.modal.pojo.versioncode;

public class Details {

    private String app_status;

    private String force_update;

    private String version_code;

    /**
     * force_update is text, so any check against it compares strings.
     */
    public String getForce_update() {
        return force_update;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }

    public String getApp_status ()
    {
        return app_status;
    }

    public void setApp_status (String app_status)
    {
        this.app_status = app_status;
    }

    public String getVersion_code ()
    {
        return version_code;
    }

    public void setVersion_code (String version_code)
    {
        this.version_code = version_code;
    }



    @Override
    public String toString()
    {
        return "ClassPojo [app_status = "+app_status+", version_code = "+version_code+"]";
    }
}
