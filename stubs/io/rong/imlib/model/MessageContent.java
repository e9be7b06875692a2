// Stand-in for the chat service's message content (a sign-in service, not rebuilt): a content
// encodes itself to bytes and is decoded by its (byte[]) constructor.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();
}
