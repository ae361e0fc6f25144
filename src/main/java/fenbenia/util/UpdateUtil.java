/*
 * Queries the configured upgrade URL, read once at class load: op=51 returns the server version
 * string, and op=53 with a version is true only for the exact reply "1".
 */
package fenbenia.util;

import fenbenia.bean.ParamBean;

public class UpdateUtil {
	private static String upgradeurl = ParamBean.getParam().upgradeurl;

	public static String getServerVersion() {
		return HttpUtil.getHttpString(upgradeurl+"?op=51");
	}

	public static boolean checkPatchExists(int version) {
		String result = HttpUtil.getHttpString(upgradeurl+"?op=53&version="+version);
		if("1".equals(result)) {
			return true;
		}
		return false;
	}
}
