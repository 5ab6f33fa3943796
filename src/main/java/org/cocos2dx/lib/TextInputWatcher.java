package org.cocos2dx.lib;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.TextView;

import com.nmmedit.protect.NativeUtil;

/**
 * One object serves as both the text watcher and the editor-action listener, so both routes reach
 * the same surfaceView.
 */
public class TextInputWatcher implements TextWatcher, TextView.OnEditorActionListener {
	private static final String simpleName;
	private String lastText;
	private String currentText;
	private final GameSurfaceView surfaceView;

	static {
		NativeUtil.classesInit0(235);
		// Set after classesInit0 returns, so it is still null during that call.
		simpleName = TextInputWatcher.class.getSimpleName();
	}

	public TextInputWatcher(final GameSurfaceView pCocos2dxGLSurfaceView) {
		this.surfaceView = pCocos2dxGLSurfaceView;
	}    

	private native boolean oOO0OO00();

	public native void o00o0OOO(final String pText);

	@Override
	public native void onTextChanged(final CharSequence s, final int start, final int before, final int count);

	@Override
	public native void beforeTextChanged(final CharSequence pS, final int start, final int count, final int after);

	@Override
	public native void afterTextChanged(final Editable pS);

	/**
	 * Returning true marks the editor action as handled.
	 */
	@Override
	public native boolean onEditorAction(final TextView pTextView, final int pActionID, final KeyEvent pKeyEvent);
}
