/*
 * Routes ad events to listeners: load outcomes go to an AdLoadListener keyed by slot, while view
 * events go to an AdViewListener looked up first by request id, then by slot. The single instance
 * comes from InstanceRegistry; the listener maps are public and nothing here adds to them.
 * Id-keyed view listeners are removed once their view is shown, while slot-keyed ones persist.
 */
package ad.controller;

import android.text.TextUtils;

import app.ads.nativead.AdData;
import app.asset.crypto.Logger;
import app.registry.InstanceRegistry;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import java.util.HashMap;

public class AdManager extends InstanceRegistry {

    public final HashMap<String, AdLoadListener>   loadListeners    = new HashMap<String, AdLoadListener>();
    public final HashMap<String, AdViewListener>   viewListeners    = new HashMap<String, AdViewListener>();
    public final HashMap<Integer, AdViewListener>  viewListenersById = new HashMap<Integer, AdViewListener>();


    public static AdManager getAdManager()
    {
        return (AdManager) InstanceRegistry.getInstance(AdManager.class);
    }


    public final AdLoadListener getLoadListener(AdInfo adRequest)
    {
        // A null request or an empty slot yields null instead of a lookup, so load events without
        // a slot reach no listener.
        return (adRequest == null || TextUtils.isEmpty(adRequest.getAdSlot())) ? null : loadListeners.get(adRequest.getAdSlot());
    }

    public void notifyViewClosed(AdInfo adRequest) {
        AdViewListener viewListener = findViewListener(adRequest);
        if (viewListener != null)
            viewListener.onViewClosed(adRequest);
    }


    /**
     * After notifying, only the id-keyed entry is removed, so a listener found through the slot
     * fallback stays registered and receives later shows.
     */
    public void showView(AdInfo adRequest) {
        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 252) + viewListeners.size());
        AdViewListener viewListener = findViewListener(adRequest);
        if (viewListener != null)
        {
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 1), StringDecryptor.decryptString(new byte[]{}, 118));
            viewListener.onViewShown(adRequest);
            removeViewListener(adRequest);
        }
    }

    /**
     * This takes the slot directly rather than an AdInfo, so a null slot finds a listener only if
     * one was stored under a null key.
     */
    public void notifyLoadEnd(String adSlot) {
        AdLoadListener listener = loadListeners.get(adSlot);

        if (listener != null) listener.onLoadEnd();
    }


    public void notifyLoadFailed(AdInfo adRequest) {
        AdLoadListener loadListener = getLoadListener(adRequest);

        if (loadListener != null)
            loadListener.onLoadFailed(adRequest);
    }


    public void onViewHidden(AdInfo adRequest) {
        AdViewListener viewListener = findViewListener(adRequest);
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 88));
        if (viewListener != null) {
            Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 6), StringDecryptor.decryptString(new byte[]{}, 37));
            viewListener.onViewHidden(adRequest);
        }
    }

    public AdData getConfig(String adSlot)
    {
        return AdManager2.getAdManager().createAd(adSlot);
    }


    public void handleClick(AdInfo adRequest) {
        AdViewListener viewListener = findViewListener(adRequest);
        if (viewListener != null) viewListener.onClicked(adRequest);
    }

    // Looks up by request id first, then falls back to the slot key.
    public final AdViewListener findViewListener(AdInfo request) {
        if (request != null) {
            // An id present in the id map wins even if its value is null. Otherwise the slot is
            // tried. For example, a request with id 5 and slot "home" gets the listener at 5 if
            // mapped, else the one at "home".
            if (viewListenersById.size() > 0 && viewListenersById.containsKey(request.getRequestId()))
                return viewListenersById.get(request.getRequestId());
            else
                if (viewListeners.size() > 0 && !TextUtils.isEmpty(request.getAdSlot()))
                    return viewListeners.get(request.getAdSlot());
        }

        return null;
    }

    public final void removeViewListener(AdInfo request) {
        // Boxing the id matches the Integer keys, and removing an absent id does nothing.
        if (request != null && viewListenersById.size() > 0)
            viewListenersById.remove(Integer.valueOf(request.getRequestId()));
    }


    /**
     * The result reaches only the slot-keyed load listener; with no listener, the loaded data is
     * dropped.
     */
    public void setLoadResult(AdInfo adRequest, AdInfo2 adData)
    {
        AdLoadListener listener = getLoadListener(adRequest);
        if (listener != null)
            listener.onLoadSuccess(adRequest, adData);
    }

    /**
     * This forwards to the matched view listener's onViewError, passing both the request and the
     * ad data.
     */
    public void handleEvent(AdInfo requestData, AdInfo2 adData) {
        AdViewListener detailListener = findViewListener(requestData);
        if (detailListener != null)
            detailListener.onViewError(requestData, adData);
    }


    public interface AdLoadListener {
        void onLoadSuccess(AdInfo request, AdInfo2 info);
        void onLoadFailed(AdInfo info);
        void onLoadEnd();
    }
    public interface AdViewListener {
        void onViewShown(AdInfo info);
        void onViewHidden(AdInfo info);
        void onViewError(AdInfo request, AdInfo2 info);
        void onClicked(AdInfo request);
        void onViewClosed(AdInfo request);
    }
}
