/*
 * Builds a SIM key by joining IMSI and ICCID with an underscore; for example, IMSI 123 with ICCID
 * 456 gives 123_456, and 123 alone when there is no ICCID.
 */
package zty.sdk.online.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtil {

	/**
	 * SIM卡标识：IMSI_ICCID，没有ICCID时只有IMSI，没有SIM卡时为空字符串
	 */
	public static String getSimKey(Context context) {
		String imsi = PhoneInfo.getImsi(context);
		if (StringUtil.isEmpty(imsi)) {
			return "";
		}
		String iccid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
		return StringUtil.isEmpty(iccid) ? imsi : imsi + "_" + iccid;
	}
}
