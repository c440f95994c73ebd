package app.ads.nativead;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class NativeAdViewBinder {
    public View bindingView;

    public static final class ViewBinderBuilder {
        public int iconId;
        public int textId;
        public int mediaId;
        public int titleId;
        public int privacyId;
        public int adChoicesId;
        public View rootView;
        public int callToActionId;

        /**
         * Fixed at 0.
         */
        public final int extraFlags;

        /**
         * Creates a ViewBinder.Builder.
         *
         * @param rootView the containing native ad view.
         */
        public ViewBinderBuilder(View rootView) {
            this.extraFlags = 0;
            Collections.emptyMap();
            this.rootView = rootView;

        }

        /**
         * Sets the id of the view for the ad's icon.
         */
        @NonNull
        public final ViewBinderBuilder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        /**
         * Sets the id of the view for the ad's title.
         */
        @NonNull
        public final ViewBinderBuilder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        /**
         * Sets the id of the view for the ad's text.
         */
        @NonNull
        public final ViewBinderBuilder setTextId(int textId) {
            this.textId = textId;
            return this;
        }

        /**
         * Sets the id of the view for the ad's call to action.
         */
        @NonNull
        public final ViewBinderBuilder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        /**
         * Sets the id of the view for the ad's media.
         */
        @NonNull
        public final ViewBinderBuilder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        /**
         * Sets the id of the view for the ad's AdChoices.
         */
        @NonNull
        public final ViewBinderBuilder setAdChoicesId(int adChoicesId) {
            this.adChoicesId = adChoicesId;
            return this;
        }


        /**
         * Returns a {@link NativeAdViewBinder} built from this Builder.
         *
         * @return {@link NativeAdViewBinder} built from this Builder.
         */
        @NonNull
        public final NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }


    public NativeAdViewBinder(@NonNull ViewBinderBuilder adsTracker) {
        int flags = adsTracker.extraFlags;
        int adChoicesId = adsTracker.adChoicesId;
        int callToActionId = adsTracker.callToActionId;
        int titleId = adsTracker.titleId;
        int textId = adsTracker.textId;
        int mediaId = adsTracker.mediaId;
        int iconId = adsTracker.iconId;
        int privacyId = adsTracker.privacyId;

        bindingView = adsTracker.rootView;
    }

    public View getView() {
        return bindingView;
    }
}
