/*
 * Shows an inflated layout as a draggable button in its own window, added and removed through the
 * WindowManager. The constructor inflates the layout, finds the image view and makes this object
 * its touch listener. show adds the window at a given position and hide removes it. onTouch works
 * in raw screen coordinates. A press dims the image, and a move farther than 10 pixels from the
 * press point drags the window. A release restores the image and reports a click only if no drag
 * happened. show must run before any drag, because updateViewPosition reads the layout params that
 * addView attached.
 */
package com.galdavik.views;

import app.asset.crypto.Logger;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class FloatButton implements View.OnTouchListener {

    /**
     * Used only as the log tag in show.
     */
    private String TAG = StringDecryptor.decryptString(new byte[]{},102);
    private WindowManager mWindowManager;
    private Context mContext;
    private View mFloatView;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. Moves never update them, so the drag
     * threshold is measured from the press point.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Height in pixels, or 0 when the resource is not found. It is read once in the constructor.
     */
    private int mStatusBarHeight;
    /**
     * Set on a move past the threshold and reset on each press; ACTION_UP reads it to tell a tap
     * from a drag.
     */
    private boolean isMove;
    private ImageView mImageView;

    private View.OnClickListener mClickListener;

    public FloatButton(Context context, int layout, int imageviewId) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(StringDecryptor.decryptString(new byte[]{} ,244));
        mStatusBarHeight = getStatusBarHeight();

        // Inflated without a parent, so the view has no layout params until show adds it.
        mFloatView = LayoutInflater.from(mContext).inflate(layout, null);
        mImageView = (ImageView) mFloatView.findViewById(imageviewId);
        // Only the image view gets touches, so other parts of the layout do not start a drag or a
        // click.
        mImageView.setOnTouchListener(this);
    }

    /**
     * getIdentifier returns 0 when the named resource is missing, and the ternary then yields a
     * height of 0.
     */
    private int getStatusBarHeight() {
        String name = StringDecoder.decode(new byte[]{}, 231);
        String defType = StringDecryptor.decryptString(new byte[]{}, 3);
        String defPackage = StringDecoder.decode(new byte[]{} ,23);

        int resourceId = mContext.getResources().getIdentifier(name, defType, defPackage);
        return resourceId > 0 ? mContext.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private void updateViewPosition(int x, int y) {
        // The cast holds only after show has added the view. x and y are offsets from the top-left
        // corner because of the gravity set in show.
        WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) mFloatView.getLayoutParams();
        mParams.x = x;
        mParams.y = y;
        mWindowManager.updateViewLayout(mFloatView, mParams);
    }

    public ImageView getmImageView() {
        return mImageView;
    }

    public void hide() {
        mWindowManager.removeView(mFloatView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                // Half alpha is visual feedback for as long as the finger is down.
                mImageView.setAlpha(0.5f);
                isMove = false;
                break;
            case MotionEvent.ACTION_UP:
                mImageView.setAlpha(1f);
                if (!isMove) {
                    mClickListener.onClick(v);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getRawX();
                // The window's top-left corner goes to the finger, not to the grab offset. For
                // example, raw (300, 500) with a 60-pixel status bar moves the window to (300,
                // 440).
                int y = (int) event.getRawY() - mStatusBarHeight;
                float moveX = event.getRawX() - mLastX;
                float moveY = event.getRawY() - mLastY;
                // For example, a press at (100, 100) followed by a move to (105, 108) stays under
                // the threshold. A move to (112, 100) drags the window.
                if (Math.abs(moveX) > 10 || Math.abs(moveY) > 10) {
                    updateViewPosition(x, y);
                    isMove = true;
                }
                break;
        }
        // Returning true for every event keeps the move and up events of the gesture coming to
        // this listener.
        return true;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    public void show(int x, int y) {
        final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        String model = Build.MODEL;
        Logger.logDebugMessage(TAG, StringDecryptor.decryptString(new byte[]{},130) + model);
        // The window type depends on a case-insensitive match of the device model against a
        // decoded string. A match gives the overlay type, and any other model gives the phone
        // type.
        if (model.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 151))) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        mParams.format = PixelFormat.RGBA_8888;

        // The window takes no focus, so key input still goes to the windows behind it.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mParams.gravity = Gravity.LEFT | Gravity.TOP;

        mParams.x = x;
        mParams.y = y;

        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowManager.addView(mFloatView, mParams);
    }
}
