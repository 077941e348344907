/*
 * Holds one module's name, RSSI, battery, MAC address and manufacturer data string, and sends
 * bytes to the module through the shared BLE manager. As a Parcelable, the Parcel constructor must
 * read the same five fields in the order writeToParcel writes them. The listener is not parcelled,
 * so a rebuilt copy has none.
 */
package com.melrelix.minewmodule;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrelix.device.baseblelibaray.BaseBleManager;
import com.melrelix.minewmodule.uuids.GattUuids;

public class MinewModule implements Parcelable {
    protected String name;

    protected int rssi;

    protected int battery;

    protected String macAddress;

    private String manufacturerdata;

    /**
     * Rebuilds through the Parcel constructor, so the result is a plain MinewModule without
     * presence or last-seen data, even if an InMinewModule was written.
     */
    public static final Creator<MinewModule> CREATOR = new Creator<MinewModule>() {
        @Override
        public MinewModule createFromParcel(Parcel source) {
            return new MinewModule(source);
        }

        @Override
        public MinewModule[] newArray(int size) {
            return new MinewModule[size];
        }
    };

    private MinewModuleListener mMinewModuleListener;

    public MinewModule() {
    }

    protected MinewModule(Parcel in) {
        this.name = in.readString();
        this.rssi = in.readInt();
        this.battery = in.readInt();
        this.macAddress = in.readString();
        this.manufacturerdata = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBattery() {
        return battery;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getManufacturerdata() {
        return manufacturerdata;
    }

    public MinewModuleListener getMinewModuleListener() {
        return mMinewModuleListener;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setManufacturerdata(String manufacturerdata) {
        this.manufacturerdata = manufacturerdata;
    }

    public void setMinewModuleListener(MinewModuleListener listener) {
        this.mMinewModuleListener = listener;
    }

    public void writeData(byte[] bytes) {
        // The write is queued only if this address was connected through BaseBleManager and its
        // service and characteristic were found; otherwise it is dropped with no callback.
        BaseBleManager.getInstance().writeCharacteristic(macAddress, GattUuids.SERVICE_UUID, GattUuids.WRITE_CHARACTERISTIC_UUID, bytes);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.rssi);
        dest.writeInt(this.battery);
        dest.writeString(this.macAddress);
        dest.writeString(this.manufacturerdata);
    }
}
