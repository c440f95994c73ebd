package com.vivo.mobilead.antifraud.deviceid;

/** Takes the device's ids as the id sources and collectors find them. */
public interface DeviceInfoSink {
    void setPrimaryId(String id);

    void setFileId(String id);

    void setSecondaryId(String id);

    void setListId(String id);

    void setPackageId(String id);

    void setPathId(String id);

    void setFirstValid(String id);

    /** The uid of the shell user, when the device answers for it. */
    void accept(String uid);
}
