/*
 * Keeps the device's IP address for the app, fetching it when the network connects and caching it
 * in ipAddress. onCreate builds the database and helper, registers a connectivity receiver, then
 * asks for the address once; each later connect broadcast asks again, but a cached value returns
 * without a new fetch. While a fetch is pending, isFetchingIp stops a second one and callers get
 * the current value, "0" until the fetch stores a result.
 */
package com.PelnoTra.EdSheeran.Application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import lyrics.app.shared.network.IpAddressFetcher;
import lyrics.app.core.database.MovieDatabase;

import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;
import com.PelnoTra.EdSheeran.UtilityClass.LogUtil;

public class MyApplication extends Application {

    MovieDatabase dataStore;
    AppHelper helper;
    BroadcastReceiver connectivityReceiver;
    String ipAddress;
    /**
     * True from the start of a fetch until its result is stored; the cached-address check runs
     * first, so this only matters while the address is unknown.
     */
    private boolean isFetchingIp = false;

    static {
        // Loads the native library when the class is first loaded, before any instance is made.
        System.loadLibrary("glob-lib");
    }

    public MyApplication() {
        // "0" marks an unknown address; getIpAddress treats "0" and "" as missing.
        ipAddress = "0";

    }

    /**
     * Creates helper, which getIpAddress needs, so onCreate must call this first.
     */
    private void registerNetworkReceiver() {

        if (dataStore == null) {
            dataStore = new MovieDatabase(getApplicationContext());
        }
        if (helper == null) {
            helper = new AppHelper(getApplicationContext());
        }


        connectivityReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Only a CONNECTED state triggers an address lookup, which returns at once if an
                // address is already cached.
                NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get("networkInfo");
                String message;
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    getIpAddress();
                    message = "Network " + networkInfo.getTypeName() + " connected";
                    LogUtil.log("MyApplication", message);
                } else {
                    // A lost network that leaves other connectivity is passed over; only the
                    // no-connectivity case is logged.
                    boolean noConnectivity =
                            intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE);

                    if (noConnectivity) {
                        message = "There's no network connectivity";
                        LogUtil.log("MyApplication", message);

                    }
                }

            }
        };

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    public String getIpAddress() {
        if (ipAddress != null && !ipAddress.equals("0") && !ipAddress.equals("")) {
            LogUtil.log("MyApplication", "IP present: " + ipAddress);
            return ipAddress;
        }

        // With no connection nothing is started and the caller gets the current value; a later
        // connect broadcast tries again.
        if (helper.isConnected()) {
            if (!isFetchingIp) {
                isFetchingIp = true;
                LogUtil.log("MyApplication", "else " + ipAddress);
                // The fetch runs in the background and its result is kept when it arrives, so
                // the caller on the main thread gets the current value without waiting.
                new IpAddressFetcher() {
                    @Override
                    protected void onPostExecute(String result) {
                        // A null result falls back to the Wi-Fi interface address, which Formatter
                        // turns from the int WifiManager gives into dotted form.
                        ipAddress = result;
                        if (result == null) {
                            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                            ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                        }
                        // Cleared after the address is stored, so a later call that still finds no
                        // address may start a new fetch.
                        isFetchingIp = false;
                        LogUtil.log("MyApplication", "IP get: " + ipAddress);
                    }
                }.execute();
            }
        }

        return ipAddress;
    }


    /**
     * The application, which the server tasks and error reports are handed.
     */
    public MyApplication getAppContext() {
        return this;
    }

    public MyApplication getApiClient() {
        return getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerNetworkReceiver();
        // Starts the first lookup at launch so that, when connected, a fetch is under way before
        // other code asks for the address.
        getIpAddress();

    }



}
