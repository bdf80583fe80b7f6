/*
 * Tracks rewarded-ad readiness per ad id and turns SDK load and show events into AdsCallback
 * calls. Each id moves through status 0 (not loaded), 1 (loading) and 2 (loaded). show consumes a
 * loaded ad by resetting it to 0 and asks for a new load when the ad closes or errors. The current
 * show's placement and reward flag live in shared fields until adClosed reports them.
 */
package com.meldaro.gaia;

import android.os.Handler;
import android.util.Log;

import com.meldaro.ads.common.AdsCallback;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.GaiaAdReward;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ReunionRewardAds {

    private Map<String, Integer> _adsStatus =  new HashMap<String, Integer>();
    private AdsCallback _adsCallback;
    private String _placement;
    /**
     * Failure count per id, cleared on a successful load or once the count passes 3.
     */
    private Map<String, Integer> _adsReload = new HashMap<String, Integer>();
    private boolean _isReward = false;

    ReunionRewardAds(AdsCallback adsCallback){
        this._adsCallback = adsCallback;
        _placement = "";
    }

    private int getStatus(String id) {
        if (!_adsStatus.containsKey(id)) return 0;   //0 未load， 1 loading， 2 load成功，
        return _adsStatus.get(id);
    }

    /**
     * Acts only at status 0, so calls made while loading or loaded send no second request; the
     * status becomes 1 before the SDK request.
     */
    public void load(final String id) {
        int status = getStatus(id);
        Log.i("gaia", "load ads: "+ id + "  status:" + status);
        if (status==0) {
            _adsStatus.put(id, 1);
            ReunionSDK.loadRewardAd(UnityPlayer.currentActivity, null, new GaiaLoadRewardAdListener() {
                @Override
                public void onLoadSuccess() {
                    // onAdLoaded fires before the status is set to 2.
                    ReunionRewardAds.this._adsCallback.onAdLoaded(id);
                    _adsStatus.put(id, 2);
                    Log.i("gaia", "ads onLoadSuccess: ");
                    if (_adsReload.containsKey(id)) _adsReload.remove(id);
                }

                @Override
                public void onLoadFail(int code, String msg) {
                    Log.i("gaia", "ads onLoadFail: " + msg);
                    reload(id);
                }
            });
        }
    }

    private void reload(final String id) {
        if (!_adsReload.containsKey(id)) _adsReload.put(id, 1);
        Integer cnt = _adsReload.get(id);
        // At count 4 the status returns to 0 and the counter is dropped, and no further load call
        // is scheduled.
        if (cnt>3) {
            _adsStatus.put(id, 0);
            _adsReload.remove(id);
            return;
        }
        _adsReload.put(id, cnt + 1);
        // The delay is 2^cnt seconds, so count 1 gives 2000 ms, count 2 gives 4000 ms and count 3
        // gives 8000 ms.
        long delay = TimeUnit.SECONDS.toMillis((long)Math.pow(2, cnt));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                _adsStatus.put(id, 0);
                load(id);
            }
        }, delay);

    }

    public void loadAll(List<String> ids) {
        for(Iterator<String> iterator = ids.iterator(); iterator.hasNext();) {
            String id = iterator.next();
            if (ids.indexOf(id) != ids.lastIndexOf(id))
                iterator.remove();
        }

    }

    /**
     * _placement is stored before the ready check so both branches report it; a second show before
     * the close overwrites it.
     */
    public void show(final String id, final String placement){
        _placement = placement;
        if (getStatus(id)==2) {
            ReunionSDK.showRewardAd(UnityPlayer.currentActivity, null, new GaiaShowRewardAdListener() {
                @Override
                public void onAdShow() {
                    Log.i("gaia", "ads onAdShow: ");
                    _isReward = false;
                    _adsCallback.onAdShow();

                }

                @Override
                public void onAdClick() {
                    Log.i("gaia", "ads onAdClick: ");

                }

                @Override
                public void onAdError(int code, String msg) {
                    Log.i("gaia", "ads onAdError: " + msg);
                    adClosed(_placement, _isReward);
                    _isReward = false;
                    _placement = "";
                    load(id);
                }

                @Override
                public void onAdComplete() {
                    Log.i("gaia", "ads onAdComplete: ");
                }

                @Override
                public void onAdReward(GaiaAdReward gaiaAdReward) {
                    Log.i("gaia", "ads onAdReward: ");

                    // The flag is read by onAdClosed or onAdError, and it is reset when onAdShow
                    // fires.
                    _isReward = true;
                }

                @Override
                public void onAdClosed() {
                    Log.i("gaia", "ads onAdClosed: " + _isReward);
                    adClosed(_placement, _isReward);
                    _isReward = false;
                    _placement = "";
                    load(id);
                }
            });
            // The status drops to 0 right after the show request, so isReady is false while the ad
            // is up and the load after closing can send a new request.
            _adsStatus.put(id, 0);
        } else {
            // With no loaded ad, the close is reported at once as "fail" and a load is started.
            adClosed(_placement, false);
            _placement = "";
            load(id);
        }

    }

    public boolean isReady(String id) {
        return getStatus(id)==2;
    }

    private void adClosed(String placement, boolean isReward) {
        Map<String, String> params = new HashMap<>();
        params.put("Placement", placement);
        params.put("Status", (isReward? "succ": "fail"));
        params.put("Mediation", "Gaia");
        // Sends JSON with Placement, a Status of "succ" when rewarded or "fail" otherwise, and
        // Mediation "Gaia". For example, placement "shop" after a reward gives Placement "shop"
        // and Status "succ".
        _adsCallback.onAdClose(new JSONObject(params).toString());
    }

}
