/*
 * Finds a Play asset pack on the device and passes its "res" assets directory to a Lua callback,
 * downloading the pack first if it has no location yet. setAABSearchPath stores the pack name and
 * manager in static fields that the other methods read, so it must be called first. If a location
 * already exists, the path is reported at once. Otherwise a new state listener is registered and a
 * fetch starts, and the listener reports the path when the download completes.
 */
package com.game.core;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.util.Arrays;

import org.apache.commons.io.FilenameUtils;

public class AABHelper {
    /**
     * Holds the most recently registered listener; each new fetch unregisters the stored one
     * before replacing it.
     */
    private static AssetPackStateUpdateListener listener = null;
    private static AssetPackManager assetPackManager = null;
    private static String assetPackName = "";
    private final static String TAG = "cocos2dx AABHelper";

    /**
     * Calling this again with another pack overwrites the shared name and manager for every later
     * callback.
     */
    public static void setAABSearchPath(String pack, Activity activity){
        assetPackName = pack;
        assetPackManager = AssetPackManagerFactory.getInstance(activity.getApplicationContext());
        if(assetPackManager.getPackLocation(assetPackName) != null){
            addAABSearchPath();
        }else{
            fetchAssetPack();
        }
    }

    /**
     * Runs both directly and from the listener's COMPLETED case, so it unregisters the stored
     * listener before reporting the path.
     */
    private static void addAABSearchPath(){
        if(listener!=null){
            assetPackManager.unregisterListener(listener);
        }
        AssetPackLocation assetPackLocation = assetPackManager.getPackLocation(assetPackName);
        if(assetPackLocation!=null){
            // FilenameUtils.concat joins the base and "res" with a separator, so ".../pack/assets"
            // becomes ".../pack/assets/res".
            GameHelper.callLuaFunction("setAABSearchPathBack", 1,
                    FilenameUtils.concat(assetPackLocation.assetsPath(), "res"));
        }
    }

    private static void fetchAssetPack(){
        if(listener!=null){
            assetPackManager.unregisterListener(listener);
        }
        listener = newStateUpdateListener();
        assetPackManager.registerListener(listener);
        // The fetch is asynchronous, and its progress reaches this class only through the listener
        // registered just above.
        assetPackManager.fetch(Arrays.asList(assetPackName));
    }

    private static AssetPackStateUpdateListener newStateUpdateListener(){
        return new AssetPackStateUpdateListener() {
            @Override
            public void onStateUpdate(AssetPackState assetPackState) {
                // Only COMPLETED leads to the Lua callback; failure and cancel are logged and drop
                // the listener, waiting for wifi is just logged, with no retry.
                switch (assetPackState.status()) {
                    case AssetPackStatus.WAITING_FOR_WIFI:
                        Log.d(TAG, "download waiting_form_wifi");
                        break;

                    case AssetPackStatus.COMPLETED:
                        Log.d(TAG, "asset pack is ready");
                        addAABSearchPath();
                        break;

                    case AssetPackStatus.FAILED:
                        Log.e(TAG, "" + assetPackState.errorCode());
                        // Here "this" is the anonymous listener that a fetch registered and stored
                        // in the static field.
                        assetPackManager.unregisterListener(this);
                        break;

                    case AssetPackStatus.CANCELED:
                        Log.d(TAG, "download canceled");
                        assetPackManager.unregisterListener(this);
                        break;

                    case AssetPackStatus.UNKNOWN:
                        Log.wtf(TAG, "Asset pack status unknown");
                        break;

                    default:
                        Log.d(TAG, "" + assetPackState.status());
                }
            }
        };
    }
}
