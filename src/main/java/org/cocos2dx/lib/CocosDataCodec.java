package org.cocos2dx.lib;

import com.nmmedit.protect.NativeUtil;

import java.util.ArrayList;

/**
 * Final and stateless in Java, so decode is called only statically.
 */
public final class CocosDataCodec {
	// Binds the native implementations of this class
	static {
		NativeUtil.classesInit0(1614);
	}

	public static native byte[] decode(byte[] buffer, int len, String key, boolean crc, ArrayList extra);
}
