/*
 * Turns edits in the hidden text box into engine text events. Each change is compared with the
 * last known text, and the difference is replayed on the GameSurfaceView as deleteBackward calls
 * followed by at most one insertText. Done or Enter sends the box text plus a newline and hides
 * the keyboard. setLastText must run before the first edit, because passOn reads lastText's
 * length, and MessageHandler does this when the keyboard is shown.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.nmmedit.protect.NativeUtil;

public class TextInputWatcher implements TextWatcher, TextView.OnEditorActionListener {
	private static final String simpleName;
	private String lastText;
	private String currentText;
	private final GameSurfaceView surfaceView;

	static {
		NativeUtil.classesInit0(235);
		simpleName = TextInputWatcher.class.getSimpleName();
	}

	public TextInputWatcher(final GameSurfaceView pCocos2dxGLSurfaceView) {
		this.surfaceView = pCocos2dxGLSurfaceView;
	}    

	private boolean isFullScreenEdit() {
		final InputMethodManager inputMethod = (InputMethodManager) this.surfaceView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return inputMethod.isFullscreenMode();
	}

	public void setLastText(final String pText) {
		this.lastText = pText;
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public void beforeTextChanged(final CharSequence pS, final int start, final int count, final int after) {
	}

	@Override
	public void afterTextChanged(final Editable pS) {
		// Edits are skipped while the input method is in fullscreen mode.
		if (!this.isFullScreenEdit()) {
			this.passOn(pS.toString());
		}
	}

	/**
	 * Passes on the change from the text the engine holds to this text: erased characters as
	 * deletes backward, then what was typed as inserted text.
	 */
	private void passOn(final String text) {
		// Counts the common prefix. Example: lastText "hello" and text "help" share 3 characters,
		// so two deletes remove "lo" and insertText("p") follows.
		int same = 0;
		while (same < this.lastText.length() && same < text.length() && this.lastText.charAt(same) == text.charAt(same)) {
			same++;
		}
		for (int i = same; i < this.lastText.length(); i++) {
			this.surfaceView.deleteBackward();
		}
		if (same < text.length()) {
			this.surfaceView.insertText(text.substring(same));
		}
		// Updated so the next diff starts from what the engine now holds.
		this.lastText = text;
	}

	@Override
	public boolean onEditorAction(final TextView pTextView, final int pActionID, final KeyEvent pKeyEvent) {
		// Enter counts only on key down, so the matching key up does not send the text a second
		// time. The KeyEvent is null when the action comes from the IME alone.
		final boolean enter = pKeyEvent != null && pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && pKeyEvent.getAction() == KeyEvent.ACTION_DOWN;
		if (pActionID != EditorInfo.IME_ACTION_DONE && !enter) {
			return false;
		}
		// The newline goes through the same diff. Example: box "abc" with lastText "abc" gives no
		// deletes and insertText("\n").
		this.passOn(pTextView.getText() + "\n");
		// Hiding the keyboard also leaves this watcher detached, and returning true consumes the
		// action.
		this.surfaceView.setSoftKeyboardShown(false);
		return true;
	}
}
