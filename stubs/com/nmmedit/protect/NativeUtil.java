package com.nmmedit.protect;

/**
 * Stand-in for the code protector's runtime. Its native library bound the bodies of the methods
 * declared native; that library is not part of the project, and the methods the game uses now
 * have Java bodies, so this binds nothing.
 */
public final class NativeUtil {

    public static void classesInit0(int classIndex) {
    }
}
