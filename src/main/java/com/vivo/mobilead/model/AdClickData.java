/*
 * A mutable record of one click on an ad view: its coordinates, the position and area clicked, and
 * the flags and ids that the click handling carries along. Every setter assigns one public field
 * and returns this, so values can be filled in one chained expression, and create starts such a
 * chain from the coordinates. Several with and alias methods forward to a setter under another
 * name. Fields that are never set keep Java defaults, except position, which starts at -1, and
 * positionType, which starts at DEFAULT.
 */
package com.vivo.mobilead.model;

import android.graphics.Rect;
import android.view.View;

import com.vivo.mobilead.nnative.NativeManager;

/** Where and how an ad view was clicked. */
public class AdClickData {
    /**
     * Pixel coordinates, stored exactly as given; nothing here converts or checks them.
     */
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public boolean clickFlag;
    public RequestConfig.AdPositionType positionType = RequestConfig.AdPositionType.DEFAULT;
    /**
     * -1 means that no position was set; setPosition overwrites it.
     */
    public int position = -1;
    public int clickMode;
    /**
     * The ratios are stored as given; this class neither computes nor bounds them.
     */
    public double verticalRatio;
    public double horizontalRatio;
    /**
     * Null until setArea, withArea or setAreaFromView runs.
     */
    public Rect area;
    public boolean jump;
    public String pageSource;
    public String adId;
    public BackUrlInfo backUrlInfo;
    public int clickArea;
    public int adPosition;
    /**
     * The view is held by a strong reference for as long as this object is kept.
     */
    public View view;
    /**
     * Down coordinates are doubles and up coordinates are ints; each setter takes its own field's
     * type.
     */
    public double downX;
    public double downY;
    public int upX;
    public int upY;
    public int clickResult;
    public boolean appInstalled;
    public int triggerType;
    public int buttonType;
    public String clickTag;
    public String sourceId;
    public String token;
    /**
     * These codes and strings are not interpreted here; each is only stored by its setter.
     */
    public int mediaType;
    public boolean interactive;
    public int clickSource;
    public int actionType;
    public int width;
    public int height;
    /**
     * Both flags default to false and are set independently; nothing here ties one to the other.
     */
    public boolean skipDownload;
    public boolean autoDownload;
    public String sourceAppend;
    public int clickPart;
    /**
     * The offsets are doubles like the down point; setOffsetX and setOffsetY store them unchanged.
     */
    public double offsetX;
    public double offsetY;
    public String requestId;
    public int renderType;
    public int requestCode;
    public boolean autoOpen;
    /** How the click opens the ad (2: opens it straight away). */
    public int openType;
    public int triggerSource;
    public String widgetInfo;
    public int widgetType;

    /** A click at the given raw (screen) and view coordinates. */
    public static AdClickData create(int rawX, int rawY, int x, int y, boolean clickFlag, RequestConfig.AdPositionType positionType) {
        // Each setter returns the same object, so the chain builds a single instance. A null
        // positionType passed here replaces the DEFAULT value with null.
        return new AdClickData().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickFlag(clickFlag).setPositionType(positionType);
    }

    public AdClickData setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdClickData setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdClickData setX(int x) {
        this.x = x;
        return this;
    }

    public AdClickData setY(int y) {
        this.y = y;
        return this;
    }

    public AdClickData setClickFlag(boolean clickFlag) {
        this.clickFlag = clickFlag;
        return this;
    }

    public AdClickData setPositionType(RequestConfig.AdPositionType positionType) {
        this.positionType = positionType;
        return this;
    }

    /**
     * Takes any int, including -1 to mark the position as unset again.
     */
    public AdClickData setPosition(int position) {
        this.position = position;
        return this;
    }

    public AdClickData setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    /**
     * Alias of setClickMode: it sets clickMode only, not actionType or triggerType.
     */
    public AdClickData withType(int clickMode) {
        return setClickMode(clickMode);
    }

    public AdClickData setVerticalRatio(double verticalRatio) {
        this.verticalRatio = verticalRatio;
        return this;
    }

    public AdClickData setHorizontalRatio(double horizontalRatio) {
        this.horizontalRatio = horizontalRatio;
        return this;
    }

    /** Sets the vertical ratio, the one field this short form names. */
    public AdClickData withOffset(double verticalRatio) {
        // horizontalRatio, offsetX and offsetY are left unchanged.
        return setVerticalRatio(verticalRatio);
    }

    public AdClickData setArea(Rect area) {
        this.area = area;
        return this;
    }

    /**
     * Same as setArea; the Rect is stored by reference, so later changes to it show here.
     */
    public AdClickData withArea(Rect area) {
        return setArea(area);
    }

    /** The clicked view's area. */
    public AdClickData setAreaFromView(View view) {
        // The area comes from NativeManager for the given view; the view itself is not stored,
        // which is what setView does.
        return setArea(NativeManager.getInstance().getArea(view));
    }

    public AdClickData withView(View view) {
        return setAreaFromView(view);
    }

    /**
     * setJumpInfo and withJump below both forward here, so all three set only jump.
     */
    public AdClickData setHandlerJump(boolean jump) {
        this.jump = jump;
        return this;
    }

    public AdClickData setJumpInfo(boolean jump) {
        return setHandlerJump(jump);
    }

    public AdClickData withJump(boolean jump) {
        return setHandlerJump(jump);
    }

    public AdClickData setPageSource(String pageSource) {
        this.pageSource = pageSource;
        return this;
    }

    public AdClickData setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdClickData setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdClickData setClickArea(int clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public AdClickData setAdPosition(int adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    public AdClickData setView(View view) {
        this.view = view;
        return this;
    }

    public AdClickData setDownX(double downX) {
        this.downX = downX;
        return this;
    }

    public AdClickData setDownY(double downY) {
        this.downY = downY;
        return this;
    }

    public AdClickData setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public AdClickData setUpY(int upY) {
        this.upY = upY;
        return this;
    }

    public AdClickData setClickResult(int clickResult) {
        this.clickResult = clickResult;
        return this;
    }

    public AdClickData setAppInstalled(boolean appInstalled) {
        this.appInstalled = appInstalled;
        return this;
    }

    public AdClickData setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    public AdClickData setButtonType(int buttonType) {
        this.buttonType = buttonType;
        return this;
    }

    public AdClickData setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public AdClickData setToken(String token) {
        this.token = token;
        return this;
    }

    public AdClickData setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public AdClickData setInteractive(boolean interactive) {
        this.interactive = interactive;
        return this;
    }

    public AdClickData setClickSource(int clickSource) {
        this.clickSource = clickSource;
        return this;
    }

    public AdClickData setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public AdClickData setWidth(int width) {
        this.width = width;
        return this;
    }

    public AdClickData setHeight(int height) {
        this.height = height;
        return this;
    }

    public AdClickData setSkipDownload(boolean skipDownload) {
        this.skipDownload = skipDownload;
        return this;
    }

    public AdClickData setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    /**
     * Stored as given; null clears any earlier value.
     */
    public AdClickData setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdClickData setClickPart(int clickPart) {
        this.clickPart = clickPart;
        return this;
    }

    public AdClickData setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdClickData setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public AdClickData setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdClickData setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public AdClickData setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Like the other setters, returns this so it can end a chain.
     */
    public AdClickData setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
        return this;
    }
}
