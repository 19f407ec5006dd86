package app.util;

import java.io.File;

public class PathUtil {

	/**
	 * The folder name under the app's cache folder, made if missing, with a trailing "/".
	 */
	public static String getSubDir(String name) {
		File dir = new File(AppUtil.getApp().getCachePath(), name);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
