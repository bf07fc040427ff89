/*
 * Orders ConnectionInfo entries by priority ascending, then by the number decoded from field 2 of
 * each entry's code ascending, then newest timestamp first, then name descending. Any other pair
 * of objects falls back to comparing their toString values. The class also carries a helper that
 * writes the current global configuration state to the global file.
 */
package ags.config;

import app.strings.ConnectionInfo;
import app.strings.CertificateUtils;

import com.alvino.ifxstudio.api.config.ConfigState;
import com.alvino.ifxstudio.api.config.ConfigurationManager;

import java.util.Comparator;

class ConfigEntryComparator implements Comparator {

	public boolean equals(Object o) {
		return false;
	}

	public int compare(Object o1, Object o2) {
		if(o1 instanceof ConnectionInfo && o2 instanceof ConnectionInfo) {
			ConnectionInfo ci1 = (ConnectionInfo)o1;
			ConnectionInfo ci2 = (ConnectionInfo)o2;
			
			int v1 = 0;
			int v2 = 0;
			
			// A code whose field cannot be decoded or parsed keeps the value 0, so it sorts
			// together with entries whose field really is 0.
			try {
				v1 = Integer.parseInt(CertificateUtils.decodeField(ci1.getCode(), 2));
			}catch(Exception e) {}
			try {
				v2 = Integer.parseInt(CertificateUtils.decodeField(ci2.getCode(), 2));
			}catch(Exception e) {}

			int result = ci2.getPriority() - ci1.getPriority();
			result *= -1;
			if(result==0) {
				result = v1-v2;
				if(result==0) {
					// The timestamp difference stays a long and is reduced to its sign, so a large
					// gap cannot overflow the int result.
					long tresult = ci2.getTimestamp() - ci1.getTimestamp();
					if(tresult==0) {
						result = ci2.getName().compareTo(ci1.getName());
					}else result = tresult>0?1:-1;
				}
			}
			
			return result;
		}
		
		return o1.toString().compareTo(o2.toString());
	}

	public void saveGlobalConfig() {
		try {
			// Nothing is written when there is no config state, and any exception is printed
			// rather than thrown.
			ConfigState gstate = ConfigurationManager.getConfigState();
			if(null!=gstate){				
				gstate.putConfigState(ConfigurationManager.getGlobalFile());
			}
		}catch(Exception e) {e.printStackTrace();}
	}
}
