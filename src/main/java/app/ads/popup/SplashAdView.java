/*
 * Stacks one NativeFeedView card for each requested ad that has native data, each card taking an
 * equal share of the height. The host shows them as one view. Clicks are forwarded to every card.
 * Closing any card closes the whole splash: all cards, then this view, then the close listener,
 * which runs once.
 */
package app.ads.popup;

import ad.controller.AdHost;
import ad.controller.AdInfo;
import ad.controller.AdManager2;
import ads.feed.nativead.AdCloseListener;
import ads.feed.nativead.AdViewListener;
import app.ads.core.nativead.popup.NativeFeedView;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A splash of two native ads (the ad ids given), one card above the other; closing it closes both.
 */
public class SplashAdView extends LinearLayout implements AdViewListener {

    private final List<NativeFeedView> cards = new ArrayList<>();
    private AdCloseListener closeListener;

    public SplashAdView(Context context, String ids) {
        super(context);
        setOrientation(VERTICAL);
        // Ads without native data are skipped, so there may be fewer cards than ids, or none at
        // all; show then adds an empty view.
        for (AdInfo info : AdManager2.getAdManager().getAdsByIds(ids)) {
            if (info.getNativeData() != null) {
                cards.add(new NativeFeedView(context, info.getNativeData()));
            }
        }
    }

    @Override
    public void onClick() {
        for (NativeFeedView card : cards) {
            card.onClick();
        }
    }

    @Override
    public void setCloseListener(AdCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void show(final AdHost host) {
        for (NativeFeedView card : cards) {
            card.setCloseListener(new AdCloseListener() {
                @Override
                public void onClose() {
                    close();
                }
            });
            // Each card gets a wrapper host that adds the card's view into this layout instead of
            // the real host. A height of 0 with weight 1 splits the height equally, so two cards
            // get half each. The parent check stops a view from being added twice.
            card.show(new AdHost() {
                @Override
                public android.app.Activity getActivity() {
                    return host.getActivity();
                }

                @Override
                public void addADView(android.view.View adView, String key) {
                    if (adView.getParent() == null) {
                        addView(adView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
                    }
                }
            });
        }
        // This view is added to the real host only after the cards are inside it.
        host.addADView(this, "");
    }

    @Override
    public void close() {
        // The loop walks a copy and removes each card before closing it. If a card's close calls
        // back here through the listener set in show, the re-entered loop sees only cards not yet
        // removed.
        for (NativeFeedView card : new ArrayList<>(cards)) {
            cards.remove(card);
            card.close();
        }
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        if (closeListener != null) {
            // The listener is cleared before it is called, so it runs at most once even when close
            // is re-entered.
            AdCloseListener listener = closeListener;
            closeListener = null;
            listener.onClose();
        }
    }
}
