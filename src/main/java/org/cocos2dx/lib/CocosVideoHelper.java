/*
 * Declares two native entry points: one takes an enabled flag, a data-encoding flag, a Context and
 * a pause-interface object, and the other takes a language folder, a Context and a list of video
 * file names.
 */
package org.cocos2dx.lib;

import android.content.Context;

import com.nmmedit.protect.NativeUtil;

import java.util.List;

public class CocosVideoHelper {

	// Binds the native implementations of this class
	static {
		NativeUtil.classesInit0(929);
	}
	
	public static native void loadVideos(String languageFolder, Context context, List videoFileNames);

	public static native void initHelper(boolean enabled, boolean useDataEncoding, Context context, Object internalLifeCyclePauseInterface);

}
