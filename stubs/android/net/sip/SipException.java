/*
 * Stand-in for android.net.sip (not in android-all 15; a telephony device service that this host
 * lacks). A call is reported established at once and keeps its audio state; see README.md.
 */
package android.net.sip;

public class SipException extends Exception {
    public SipException(String message) {
        super(message);
    }
}
