/*
 * Maps the SIM's IMSI to a provider code: 2 or 3 for the listed five-digit prefixes, otherwise 1,
 * including when the IMSI is empty or does not start with "460".
 */
package com.vellalia.gbtg;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class Phone {
	public static int getProvidersType(Context context) {

		// The default 1 is also returned when reading or parsing throws.
		int ret = 1;
		try {
			TelephonyManager telphonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = telphonyManager.getSubscriberId();
			if (!TextUtils.isEmpty(imsi)) {
				if (imsi.startsWith("460")) {
					String mnc = imsi.substring(0, 5);
					if (!TextUtils.isEmpty(mnc)) {
						// The first five digits are parsed as an int; e.g. "46011..." gives 46011
						// and ret 3, while "46007..." gives 1.
						int iMnc = Integer.parseInt(mnc);
						if (iMnc == 46000 || iMnc == 46002 || iMnc == 46007) {
							ret = 1;
						} else if (iMnc == 46001 || iMnc == 46006
								|| iMnc == 46009 || iMnc == 46020) {
							ret = 2;
						} else if (iMnc == 46003 || iMnc == 46005
								|| iMnc == 46011 || iMnc == 46099) {
							ret = 3;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
}
