/*
 * Fills the LocationMsg held by BaseApplication, which is where every result from this code is
 * published. requestBaiduLocation asks the location SDK for a fix with address details and stores
 * the province, city, district and coordinates. If no province comes back, it falls back to
 * getLastKnownLocation, which reverse-geocodes the platform's last cached position. The fallback
 * writes only when BaseApplication holds no LocationMsg yet, while an SDK result with a province
 * always overwrites it.
 */
package app.util;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.LocationMsg;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationHelper {


    /**
     * Reads only the cached platform location; it does not start the SDK request.
     */
    public static void startLocation(final Context context) {
        getLastKnownLocation(context);

    }

    public static void requestBaiduLocation(final Context context) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        //设置是否打开gps
        option.setOpenGps(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(true);

        //定位时是否需要位置描述信息，true为需要
        option.setIsNeedAddress(true);
        //设置发起定位的间隔
        option.setScanSpan(0);
        // The client is final so the anonymous listener can capture it and stop it after the first
        // callback.
        final LocationClient client = new LocationClient(context);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onLocDiagnosticMessage(int i, int i1, String s) {
                super.onLocDiagnosticMessage(i, i1, s);
            }

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

                //取得省份则保存定位信息，否则改用系统定位
                if (bdLocation.getProvince() != null) {
                    BaseApplication.getInstance().setLocationMsg(new LocationMsg(bdLocation.getProvince(),
                            bdLocation.getCity(), bdLocation.getDistrict(), String.valueOf(bdLocation.getLongitude()), String.valueOf(bdLocation.getLatitude())));
                } else {
                    // Falls back to the platform cache; the client is still stopped below.
                    startLocation(context);
                }

                try {
                    // Stopping here makes the request one-shot. A failure to stop is only logged.
                    client.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        client.start();
    }

    public static void getLastKnownLocation(Context context) {
        LocationManager locMag = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAltitudeRequired(false); // 不要求海拔
        criteria.setBearingRequired(false); // 不要求方位
        criteria.setCostAllowed(false); // 是否允许付费
        criteria.setPowerRequirement(Criteria.POWER_HIGH); // 耗电量

        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        String providerName;

        List<String> providers = locMag.getProviders(true);

        // The network provider is preferred when enabled. getProviders(true) lists only enabled
        // providers, so with neither network nor GPS enabled the method returns without touching
        // LocationMsg.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            providerName = LocationManager.NETWORK_PROVIDER;

        } else {
            if (!providers.contains(LocationManager.GPS_PROVIDER)) {
                return;
            }
            providerName = LocationManager.GPS_PROVIDER;

        }
        // Returns the provider's cached fix, which is null when it has none; no new fix is
        // requested. Location permission must already be granted.
        Location location = locMag.getLastKnownLocation(providerName);
        if (location != null) {
            Geocoder gc = new Geocoder(context, Locale.CHINESE);

            List<Address> addresses;
            try {
                // Asks for at most one address. An IOException from the geocoder is only logged,
                // and LocationMsg stays as it was.
                addresses = gc.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);

                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAdminArea() != null && BaseApplication.getInstance().getLocationMsg() == null) {
                    // Admin area, locality and sub-locality fill province, city and district, in
                    // the same order as the SDK path. The address's longitude and latitude are
                    // stored as strings.
                    BaseApplication.getInstance().setLocationMsg(new LocationMsg(addresses.get(0).getAdminArea(), addresses.get(0).getLocality(), addresses.get(0).getSubLocality(), String.valueOf(addresses.get(0).getLongitude()),
                            String.valueOf(addresses.get(0).getLatitude())));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
