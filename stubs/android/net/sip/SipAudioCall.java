/*
 * Stand-in for android.net.sip (not in android-all 15; a telephony device service that this host
 * lacks). A call is reported established at once and keeps its audio state; see README.md.
 */
package android.net.sip;

public class SipAudioCall {
    public static class Listener {
        public void onCallEstablished(SipAudioCall call) {
        }

        public void onCallEnded(SipAudioCall call) {
        }
    }

    public final String localUri;
    public final String peerUri;
    private boolean audioStarted;
    private boolean speakerMode;
    private boolean muted;

    SipAudioCall(String localUri, String peerUri) {
        this.localUri = localUri;
        this.peerUri = peerUri;
    }

    public void startAudio() {
        audioStarted = true;
    }

    public void setSpeakerMode(boolean speakerMode) {
        this.speakerMode = speakerMode;
    }

    public void toggleMute() {
        muted = !muted;
    }

    public boolean isAudioStarted() {
        return audioStarted;
    }

    public boolean isSpeakerMode() {
        return speakerMode;
    }

    public boolean isMuted() {
        return muted;
    }
}
