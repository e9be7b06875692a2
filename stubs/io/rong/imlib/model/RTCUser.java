// Stand-in for the chat service's call-room member (a sign-in service, not rebuilt): the user id
// and the data the user keeps in the room (its published resources under "uris").
package io.rong.imlib.model;

import java.util.Map;

public class RTCUser {

    private final String uid;
    private final Map<String, String> data;

    public RTCUser(String uid, Map<String, String> data) {
        this.uid = uid;
        this.data = data;
    }

    public String getUid() {
        return uid;
    }

    public Map<String, String> getData() {
        return data;
    }
}
