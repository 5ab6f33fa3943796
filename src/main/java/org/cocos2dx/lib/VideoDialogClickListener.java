/*
 * Forwards each dialog button click, with the dialog and the button index, unchanged to the
 * VideoDialogHandler it was built with, and holds no other state.
 */
package org.cocos2dx.lib;

import android.content.DialogInterface;

import com.nmmedit.protect.NativeUtil;

 class VideoDialogClickListener implements DialogInterface.OnClickListener {
    final VideoDialogHandler handler;

    // Binds the native implementations of this class
    static {
        NativeUtil.classesInit0(1084);
    }

     VideoDialogClickListener(VideoDialogHandler videoDialogHandler) {
        handler = videoDialogHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.onClick(dialog, which);
    }
}
