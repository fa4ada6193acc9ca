/*
 * Serializable holder for one terminal's account state. It carries identifiers, balance and
 * denomination, key dates, flags that decide which sections to show, traffic and call totals,
 * rate-plan details and SIM codes, all as public fields with no logic.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("unused")
public class JsonTerminal implements Serializable {
    public String Name;
    public String Number;
    public String Isdn56;
    public String Isdn64;
    public String LowSpeedData;
    public String LowSpeedFax;
    public int Denom;
    public int Balance;
    public Date RefreshDate;
    public Date ExpiredDate;
    public Date RussianGuestStartDate;
    public Date RussianGuestEndDate;
    public boolean IsRus;
    public boolean ShowGuest;
    public boolean ShowVouchers;
    public boolean ShowSMS;
    public boolean ShowCalls;
    public boolean ShowOther;
    public int Quantity;
    public int TotalCalls;
    public String Status;
    public boolean IsPrepay;
    public String AccessNumber;
    public long TotalTraffic;
    public String PrepaidRatePlan;
    public String RatePlan;
    public String ServiceProvider;
    public String IMSI;
    public int UnitExpire;
    public String Technology;
    public double TotalMinutes;
    public String PIN1;
    public String PIN2;
    public String PUK1;
    public String PUK2;
    public boolean HaveGeo;
    public Date ActivationDate;
    /**
     * Declared as Object, so no structure is enforced; readers must check the runtime type before
     * using it.
     */
    public Object Data;
    public String MSISDN_C;
    public String MSISDN;
    public Date UnitExpireDate;
    public String ICCID;

    JsonTerminal() {}
}
