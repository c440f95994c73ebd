/*
 * Builds one string per sensor the system reports, joining the sensor's numeric type and vendor
 * with a fixed separator, in the order the service lists them. It depends on the shared
 * application context, so it returns an empty list while that context is unset; an exception
 * returns whatever was collected before it.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 传感器列表采集
 */
public final class SensorCollector {

    /**
     * 当前设备支持的传感器简要信息列表，每项为类型、分隔符与厂商拼接而成。
     */
    public static List<String> listSensors() {
        List<String> out = new ArrayList<>();
        try {
            Context ctx = AppContextHolder.context;
            if (ctx == null) {
                return out;
            }
            SensorManager sm = (SensorManager) ctx.getSystemService(StringDecoder.decodeString(new byte[]{}, 145));
            for (Sensor s : sm.getSensorList(Sensor.TYPE_ALL)) {
                String key = s.getType() + StringDecoder.decodeString(new byte[]{}, 113) + s.getVendor();
                out.add(key);
            }
        } catch (Exception ignore) {
        }
        return out;
    }
}
