/*
 * Serializable traffic record whose natural order is ascending by H alone; inBook starts false.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("unused")
public class JsonTraffic implements Serializable, Comparable<JsonTraffic> {
    public String No;
    public Date D;
    public long In;
    public long Out;
    public long H;
    public String Dr;
    public int L;
    public String Dst;
	public String Lt;
	public boolean inBook = false;

    JsonTraffic() {}

	/**
	 * Compares only H. For example, H 5 against H 9 gives -1, and equal H gives 0 even when every
	 * other field differs.
	 */
	@Override
    public int compareTo(JsonTraffic jsonTraffic) {
        if (H > jsonTraffic.H) return 1;
        if (H == jsonTraffic.H) return 0;
        return -1;
    }
}
