package org.cocos2dx.lib;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The text field that takes the soft keyboard's input for the game view.
 */
public class Cocos2dxEditText extends EditText {

    public Cocos2dxEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only hides the soft keyboard and is consumed here; other keys go on to EditText.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GameSurfaceView.getInstance().setSoftKeyboardShown(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
