/** Stand-in for the Baidu location SDK's LocationClientOption: holds the request settings. */
package com.baidu.location;

/**
 * The settings are only stored here: this stub has no getters, and its LocationClient never
 * produces a fix, so none of these values changes anything. In the real SDK, the client uses the
 * options it is given when it locates.
 */
public class LocationClientOption {
    public enum LocationMode {
        Device_Sensors, Hight_Accuracy
    }

    private LocationMode locationMode;
    private String coorType;
    private boolean openGps;
    private boolean ignoreKillProcess;
    private boolean ignoreCacheException;
    private boolean needAddress;
    private int scanSpan;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
