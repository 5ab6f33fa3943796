/*
 * Creates a static map from string keys to Typeface objects once, in the static initializer, and
 * declares two static native methods. FontLoadTask is a Runnable whose constructor only stores its
 * eighteen arguments and whose run method is native. Nothing in the Java code reads or writes the
 * map after it is created.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Typeface;

import com.nmmedit.protect.NativeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TypefaceCache {

    /**
     * final keeps the reference fixed, but the map stays mutable. Because it is a plain HashMap,
     * callers must coordinate any access from several threads.
     */
    private static final HashMap<String, Typeface> typefaceCache;

    public native static boolean oOO0OO00(boolean n, ArrayList fonts, float size, Context context, String pathOrNone);

    public native static void o00o0OOO(boolean n, Context context, HashMap map, long fontSize);

    static {
        NativeUtil.classesInit0(473);
        // Assigned after classesInit0 returns, while the class initializes, so the map exists
        // before any static member is used.
        typefaceCache = new HashMap<String, Typeface>();
    }

    /**
     * All eighteen fields are final and set once by the constructor, so an instance never changes
     * which objects it refers to.
     */
    static class FontLoadTask implements Runnable {

        final Context context;
        final String path;
        final Class[] classes;
        final ArrayList fonts;
        final int[] indices;
        final HashMap fontMap;
        final String fileName;
        final File file;
        final List[] lists;
        final StringBuilder[] builders;
        final List list;
        final boolean flag;
        final HashMap otherMap;
        final List otherList;
        final boolean flag2;
        final List names;
        final boolean[] flags;
        final long[] times;

        static {
            NativeUtil.classesInit0(630);
        }

        /**
         * Arrays, lists, maps and builders are stored by reference without copying, so changes the
         * caller makes afterwards are visible to run.
         */
        FontLoadTask(Context context, String path, Class[] classes, ArrayList fonts, int[] indices, HashMap fontMap, String fileName, File file, List[] lists, StringBuilder[] builders, List list, boolean flag, HashMap otherMap, List otherList, boolean flag2, List names, boolean[] flags, long[] times) {
            this.context = context;
            this.path = path;
            this.classes = classes;
            this.fonts = fonts;
            this.indices = indices;
            this.fontMap = fontMap;
            this.fileName = fileName;
            this.file = file;
            this.lists = lists;
            this.builders = builders;
            this.list = list;
            this.flag = flag;
            this.otherMap = otherMap;
            this.otherList = otherList;
            this.flag2 = flag2;
            this.names = names;
            this.flags = flags;
            this.times = times;
        }

        /**
         * Declared native, so the Java side gives only its signature.
         */
        @Override
        public native void run();
    }

}
