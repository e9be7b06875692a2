/*
 * Pairs a user id with a membership state and makes the pair Parcelable. The state travels as its
 * int code and is mapped back through State.valueOf(int).
 */
package cn.rongcloud.rtc.proxy.message.messagebeans;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

public class UserState implements Parcelable {
    private String userId;
    private State state;

    public enum State {
        NONE(-1),JOIN(0),LEFT(1),OFFLINE(2);

        int value;

        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans values() in turn. Any code with no match, such as 5, yields NONE rather than null
         * or an exception.
         */
        public static State valueOf(int value) {
            for (State state : values()) {
                if (value == state.value) {
                    return state;
                }
            }
            return NONE;
        }
    }

    public String getUserId() {
        return userId;
    }

    public State getState() {
        return state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setState(State state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, userId and then the state code, must match the read order in
        // UserState(Parcel).
        dest.writeString(userId);
        dest.writeInt(state.getValue());
    }

    public UserState(String userId, State state) {
        this.userId = userId;
        this.state = state;
    }

    public UserState() {

    }

    public static final Creator<UserState> CREATOR = new Creator<UserState>() {
        @Override
        public UserState createFromParcel(Parcel in) {
            return new UserState(in);
        }

        @Override
        public UserState[] newArray(int size) {
            return new UserState[size];
        }
    };

    /**
     * Reads the id first and then the int code, which State.valueOf turns back into a State.
     */
    public UserState(Parcel in) {
        setUserId(ParcelUtils.readFromParcel(in));
        setState(State.valueOf(ParcelUtils.readIntFromParcel(in).intValue()));
    }
}
