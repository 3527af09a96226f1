/*
 * Parcelable record of one network host. Its public fields can be read or changed directly, and
 * writeToParcel and the Parcel constructor use the same field order.
 */
package vn.rallerel.batterydoctor.batterysaver.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A host found on the Wi-Fi network: its icon, local IP, MAC address and description.
 */
public class Device implements Parcelable {
    public int mIconTypeResources;
    public String mLocalIP;
    public String mMacAddress;
    public String mDescription;

    public Device(int iconTypeResources, String localIP, String macAddress, String description) {
        this.mIconTypeResources = iconTypeResources;
        this.mLocalIP = localIP;
        this.mMacAddress = macAddress;
        this.mDescription = description;
    }

    /**
     * Reads in the order writeToParcel writes: one int, then three strings. Changing one order
     * without the other would swap field values.
     */
    protected Device(Parcel in) {
        mIconTypeResources = in.readInt();
        mLocalIP = in.readString();
        mMacAddress = in.readString();
        mDescription = in.readString();
    }

    /**
     * Android looks up CREATOR to rebuild Device objects and arrays from a Parcel.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because there are no file descriptors among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIconTypeResources);
        dest.writeString(mLocalIP);
        dest.writeString(mMacAddress);
        dest.writeString(mDescription);
    }
}
