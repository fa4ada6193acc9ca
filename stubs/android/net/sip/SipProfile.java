/*
 * Stand-in for android.net.sip (not in android-all 15; a telephony device service that this host
 * lacks). A call is reported established at once and keeps its audio state; see README.md.
 */
package android.net.sip;

import java.text.ParseException;

public class SipProfile {
    private final String userName;
    private final String domain;
    private String password;

    private SipProfile(String userName, String domain) {
        this.userName = userName;
        this.domain = domain;
    }

    public String getUriString() {
        return "sip:" + userName + "@" + domain;
    }

    public static class Builder {
        private final SipProfile profile;

        public Builder(String userName, String serverDomain) throws ParseException {
            // Null names give ParseException here; the real Builder throws NullPointerException.
            if (userName == null || serverDomain == null || serverDomain.isEmpty())
                throw new ParseException("invalid SIP profile: " + userName + "@" + serverDomain, 0);
            profile = new SipProfile(userName, serverDomain);
        }

        public Builder setPassword(String password) {
            profile.password = password;
            return this;
        }

        public SipProfile build() {
            return profile;
        }
    }
}
