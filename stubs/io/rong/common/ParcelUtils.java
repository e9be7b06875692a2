// Stand-in for the chat service's Parcel helper (a sign-in service, not rebuilt): reads the plain
// Parcel layout that writeString/writeInt write.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static Integer readIntFromParcel(Parcel in) {
        return in.readInt();
    }
}
