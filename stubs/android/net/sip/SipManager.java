/*
 * Stand-in for android.net.sip (not in android-all 15; a telephony device service that this host
 * lacks). A call is reported established at once and keeps its audio state; see README.md.
 */
package android.net.sip;

import android.content.Context;

public class SipManager {
    /** The last call this manager placed. */
    public SipAudioCall call;

    public static SipManager newInstance(Context context) {
        return new SipManager();
    }

    /**
     * Always true here; the real method answers from the device's SIP support.
     */
    public static boolean isApiSupported(Context context) {
        return true;
    }

    public static boolean isVoipSupported(Context context) {
        return true;
    }

    public SipAudioCall makeAudioCall(String localProfileUri, String peerProfileUri,
            SipAudioCall.Listener listener, int timeout) throws SipException {
        if (peerProfileUri == null || peerProfileUri.isEmpty())
            throw new SipException("no peer to call");
        call = new SipAudioCall(localProfileUri, peerProfileUri);
        if (listener != null)
            listener.onCallEstablished(call);
        return call;
    }
}
