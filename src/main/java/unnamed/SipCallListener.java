package unnamed;

import android.net.sip.SipAudioCall;
import android.util.Log;

import com.melrenia.satellitemonitor.SipActivity;

public class SipCallListener extends SipAudioCall.Listener {
	final SipActivity activity;

	public SipCallListener(SipActivity activity) {
		this.activity = activity;
	}

	// Much of the client's interaction with the SIP Stack will
	// happen via listeners. Even making an outgoing call, don't
	// forget to set up a listener to set things up once the call is established.
	@Override
	public void onCallEstablished(SipAudioCall call) {
		// Audio starts only once the call is established.
		call.startAudio();
		call.setSpeakerMode(true);
		// toggleMute flips the current mute state rather than setting it.
		call.toggleMute();
	}

	@Override
	public void onCallEnded(SipAudioCall call) {
		Log.i("MVS", "Call ended");
	}
}
