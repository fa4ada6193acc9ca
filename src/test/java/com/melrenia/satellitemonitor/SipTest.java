/*
 * Builds and resumes SipActivity with Robolectric, then reads the call its mSipManager last
 * placed; the stub reports the call established before makeAudioCall returns, so audio state is
 * checkable right after setup.
 */
package com.melrenia.satellitemonitor;

import static org.junit.Assert.assertTrue;

import android.net.sip.SipAudioCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SipActivity places an audio call and sets it up once established. */
@RunWith(RobolectricTestRunner.class)
public class SipTest {
    @Test
    public void establishedCallHasAudioSpeakerAndMuteToggled() {
        SipActivity activity = Robolectric.buildActivity(SipActivity.class).setup().get();
        SipAudioCall call = activity.mSipManager.call;
        assertTrue(call.isAudioStarted());
        assertTrue(call.isSpeakerMode());
        // The stub's mute flag starts false, so true means toggleMute ran an odd number of times.
        assertTrue(call.isMuted());
    }
}
