package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSurfaceViewTest {
    private GameSurfaceView view;

    @Before
    public void startGame() throws Exception {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        view = GameSurfaceView.getInstance();
        // Waits for the start-up resume to reach the engine before clearing, so each test sees
        // only its own events.
        Cocos2dxActivityTest.runQueued(view);
        Cocos2dxEngine.clear();
    }

    /** Pointer i has id i and stands at xy[2i], xy[2i+1]. */
    private void touch(int action, int index, float... xy) {
        // There are two coordinates per pointer, and pointer ids run from 0 to count - 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Puts the pointer index in the action's upper bits: ACTION_POINTER_DOWN (5) with index 1
        // gives 5 | 1 << 8 = 261.
        int fullAction = action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Uses down and event times of 0, no meta or button state, precision 1, and 0 for device,
        // edge flags, source and flags; the view must report the touch as handled.
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, fullAction, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0)));
    }

    private void assertReceived(String... events) throws Exception {
        // Drains the GL queue first, since the view hands events over there.
        Cocos2dxActivityTest.runQueued(view);
        // The order and count must match exactly, so a missing or extra event fails the test.
        assertEquals(Arrays.asList(events), Cocos2dxEngine.received());
    }

    private InputMethodManager inputMethod() {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Test
    public void touchesKeysAndAccelerometerReachTheEngine() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 0, 10, 20);
        // Only the pointer at the action index begins: id 1, at 30,40.
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, 10, 20, 30, 40);
        // A move carries every pointer, in parallel arrays.
        touch(MotionEvent.ACTION_MOVE, 0, 11, 21, 31, 41);
        touch(MotionEvent.ACTION_POINTER_UP, 1, 11, 21, 31, 41);
        touch(MotionEvent.ACTION_UP, 0, 11, 21);
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(view.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // Queued through the static method with no touch involved; it still lands after the key
        // events.
        GameSurfaceView.queueAccelerometer(0.5f, -1f, 9.5f, 42L);
        assertReceived("touchesBegin 0 10.0 20.0", "touchesBegin 1 30.0 40.0",
                "touchesMove [0, 1] [11.0, 31.0] [21.0, 41.0]", "touchesEnd 1 31.0 41.0", "touchesEnd 0 11.0 21.0",
                "keyDown 4", "keyUp 4", "accelerometer 0.5 -1.0 9.5 42");
    }

    @Test
    public void withoutMultiTouchOnlyTheFirstPointerPassesAndOtherKeysAreNotTheGames() throws Exception {
        // With multi-touch off, the second pointer's down and up send nothing, and move and cancel
        // carry pointer 0 alone.
        view.setMultipleTouchEnabled(false);
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, 10, 20, 30, 40);
        touch(MotionEvent.ACTION_MOVE, 0, 11, 21, 31, 41);
        touch(MotionEvent.ACTION_POINTER_UP, 1, 11, 21, 31, 41);
        touch(MotionEvent.ACTION_CANCEL, 0, 12, 22, 32, 42);
        // KEYCODE_A is not handled and is not sent to the engine.
        assertFalse(view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertReceived("touchesMove [0] [11.0] [21.0]", "touchesCancel [0] [12.0] [22.0]");
    }

    @Test
    public void typedTextReachesTheEngineAndDoneClosesTheKeyboard() throws Exception {
        Cocos2dxEditText editText = view.getCocos2dxEditText();
        // Once the main looper runs, the text field has focus and the soft input is open.
        view.setSoftKeyboardShown(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editText.hasFocus());
        assertTrue(shadowOf(inputMethod()).isSoftInputVisible());

        editText.append("ab");
        // Removing the last character, b, gives one deleteBackward.
        editText.getText().delete(1, 2);
        // Done sends a newline as text and closes the keyboard.
        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertReceived("insertText ab", "deleteBackward", "insertText \n");
        // The content text is "ab", less one character, plus "\n".
        assertEquals("a\n", Cocos2dxEngine.getContentText());
        assertFalse(shadowOf(inputMethod()).isSoftInputVisible());
        // Focus goes back to the game view.
        assertTrue(view.hasFocus());
    }

    @Test
    public void anotherEditorActionIsNotHandledAndBackClosesTheKeyboard() throws Exception {
        Cocos2dxEditText editText = view.getCocos2dxEditText();
        view.setSoftKeyboardShown(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Next is not handled, so the keyboard stays up.
        editText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(inputMethod()).isSoftInputVisible());

        // The text field consumes the back key itself and closes the keyboard.
        assertTrue(editText.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(inputMethod()).isSoftInputVisible());
        // No events: neither the Next action nor the back key reaches the engine.
        assertReceived();
    }
}
