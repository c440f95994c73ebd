package com.vivo.mobilead.unified.base.vaf.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.vaf.AdInteractable;
import com.vivo.mobilead.unified.base.vaf.VafUtils;

/**
 * The interactive part of a template: a tap on it is an ad click told to its listener, and while it runs it
 * follows the device's motion, keeping the largest acceleration on each axis for the interaction report.
 */
public class InteractView extends NativeViewBase implements SensorEventListener {
    private final View view;
    private AdInteractable listener;
    private boolean listening;
    private double maxX;
    private double maxY;
    private double maxZ;

    @SuppressLint("ClickableViewAccessibility")
    public InteractView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        view = new View(context.forViewConstruction());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onViewClick(InteractView.this, isAutoDL(), VafUtils.getActionString(InteractView.this),
                            (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                }
                return true;
            }
        });
        __mNative = view;
    }

    /** The tag of the page the interaction belongs to: this view's name in its template. */
    public String getPageTag() {
        return getName();
    }

    public void setInteractListener(AdInteractable listener) {
        this.listener = listener;
    }

    /** Starts the interaction for the ad (the template places it over the anchor view). */
    public void bind(AdModel adModel, ViewBase anchor) {
        resume();
    }

    public void resume() {
        SensorManager sensors = sensorManager();
        Sensor sensor = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (!listening && sensor != null) {
            listening = sensors.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void pause() {
        SensorManager sensors = sensorManager();
        if (listening && sensors != null) {
            sensors.unregisterListener(this);
        }
        listening = false;
    }

    public void release() {
        pause();
        listener = null;
    }

    private SensorManager sensorManager() {
        return (SensorManager) view.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        maxX = Math.max(maxX, Math.abs(event.values[0]));
        maxY = Math.max(maxY, Math.abs(event.values[1]));
        maxZ = Math.max(maxZ, Math.abs(event.values[2]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public double getMaxZ() {
        return maxZ;
    }
}
