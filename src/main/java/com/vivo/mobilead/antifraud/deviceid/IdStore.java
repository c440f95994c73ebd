/*
 * Builds a fresh JSON string on each getIdByType call. DeviceIdManager.populate calls back into
 * this object's sink setters to fill the stored ids, then each device probe adds its own key.
 * Every probe sits in its own try, so a failing probe only leaves its key out. The setters write
 * into the current info object, so they belong inside a call, which is synchronized so that two
 * calls do not mix.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.antifraud.device.CellInfoProvider;
import com.vivo.mobilead.antifraud.device.EmulatorDetector;
import com.vivo.mobilead.antifraud.device.IntentExtrasReader;
import com.vivo.mobilead.antifraud.device.ReflectFieldReader;
import com.vivo.mobilead.antifraud.device.ReflectiveValueCollector;
import com.vivo.mobilead.antifraud.device.SensorCollector;
import com.vivo.mobilead.antifraud.device.UidResolver;
import com.vivo.mobilead.antifraud.device.provider.DeviceInfoCollector;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The device info that an id report carries: the locally stored ids and the device's signals
 * (build, root/emulator flags, sensors, battery, vendor id, cell). Type bit 1 leaves the vendor id
 * out (the alternative id), bit 2 (a device the server blocked) leaves out the cell and uid probes.
 */
public class IdStore implements DeviceInfoSink {
    /**
     * Set in the type, this bit leaves out vendorId.
     */
    public static final int TYPE_ALT_ID = 1;
    /**
     * Set in the type, this bit leaves out cell and uid.
     */
    public static final int TYPE_BLOCKED = 2;

    private static final IdStore INSTANCE = new IdStore();

    private JSONObject info;

    public static IdStore getInstance() {
        return INSTANCE;
    }

    /** The first id kept in the local id stores, "" when none holds one. */
    public String getStoredId() {
        return DeviceIdManager.getInstance().getFirstValid();
    }

    /**
     * For example, type 0 adds every part, type 1 drops vendorId, and type 3 drops vendorId, cell
     * and uid.
     */
    public synchronized String getIdByType(int type) {
        // A new object for each call; setters called after the call returns write into this one,
        // which is never returned again.
        info = new JSONObject();
        try {
            DeviceIdManager.getInstance().populate(this);
        } catch (Exception ignored) {
            // the id stores were not opened
        }
        Context context = AppContextHolder.context;
        try {
            info.put("build", new JSONObject((Map) ReflectFieldReader.collectFieldValues(true)));
        } catch (Exception ignored) {
            // a probe that fails leaves its part out
        }
        try {
            info.put("properties", new JSONObject((Map) ReflectiveValueCollector.collectValues()));
        } catch (Exception ignored) {
        }
        try {
            info.put("flags", EmulatorDetector.buildDeviceInfo(Build.TAGS, Build.PRODUCT));
        } catch (Exception ignored) {
        }
        try {
            info.put("sensors", new JSONArray(SensorCollector.listSensors()));
        } catch (Exception ignored) {
        }
        try {
            info.put("battery", new JSONObject((Map) DeviceInfoCollector.getBatteryInfo()));
        } catch (Exception ignored) {
        }
        try {
            info.put("extras", new JSONObject((Map) IntentExtrasReader.readIntExtras()));
        } catch (Exception ignored) {
        }
        try {
            // The vendor id also needs the app context; without it, the key is left out.
            if ((type & TYPE_ALT_ID) == 0 && context != null) {
                info.put("vendorId", new DeviceInfoCollector(context).getId());
            }
        } catch (Exception ignored) {
        }
        if ((type & TYPE_BLOCKED) == 0) {
            try {
                info.put("cell", new JSONObject((Map) new CellInfoProvider().getCellInfo()));
            } catch (Exception ignored) {
            }
            try {
                // The resolver reports back through accept, which stores the key "uid".
                UidResolver.reportUid(this);
            } catch (Exception ignored) {
            }
        }
        return info.toString();
    }

    /**
     * In org.json, a null value removes the key instead of storing null.
     */
    private void put(String name, String value) {
        try {
            info.put(name, value);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setPrimaryId(String id) {
        put("primaryId", id);
    }

    @Override
    public void setFileId(String id) {
        put("fileId", id);
    }

    @Override
    public void setSecondaryId(String id) {
        put("secondaryId", id);
    }

    @Override
    public void setListId(String id) {
        put("listId", id);
    }

    @Override
    public void setPackageId(String id) {
        put("packageId", id);
    }

    @Override
    public void setPathId(String id) {
        put("pathId", id);
    }

    @Override
    public void setFirstValid(String id) {
        put("firstValid", id);
    }

    @Override
    public void accept(String uid) {
        put("uid", uid);
    }
}
