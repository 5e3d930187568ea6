/*
 * Drives the signature dialog through its buttons. A save with nothing drawn only shows the prompt
 * toast and calls no listener, a stroke followed by save hands over a bitmap and closes the
 * dialog, and clear undoes a stroke. Each test opens a fresh dialog, and stroke is public so other
 * tests can sign too.
 */
package vpos.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WritePadDialogTest {

	private WritePadDialog dialog;
	/**
	 * Set by the listener; stays null until a save passes.
	 */
	private Bitmap received;

	@Before
	public void open() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		dialog = new WritePadDialog(activity, bitmap -> received = bitmap, "张三");
		dialog.show();
	}

	/** Draws one stroke on the pad view inside f2, as a finger would. */
	public static void stroke(WritePadDialog dialog) {
		View pad = ((FrameLayout) dialog.findViewById(R.id.f2)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// Down at (20,20), a move to (120,60) and up there make one line, and all three share one
		// timestamp.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 120, 60, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 120, 60, 0));
	}

	private void save() {
		dialog.findViewById(R.id.btnSave).performClick();
	}

	@Test
	public void saveWithNothingDrawnAsksForSignature() {
		save();
		assertEquals("请在框内签名", ShadowToast.getTextOfLatestToast());
		assertNull(received);
	}

	@Test
	public void saveAfterStrokeHandsBitmapAndCloses() {
		stroke(dialog);
		save();
		assertNotNull(received);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void clearWipesTheStroke() {
		stroke(dialog);
		dialog.findViewById(R.id.btnClear).performClick();
		save();
		assertEquals("请在框内签名", ShadowToast.getTextOfLatestToast());
		assertNull(received);
	}

	@Test
	public void padGrownToItsViewStaysWhiteAndGrownAfterClear() {
		((FrameLayout) dialog.findViewById(R.id.f2)).getChildAt(0).layout(0, 0, 320, 200);
		// The pad was laid out at 320 by 200 before clear, so the saved bitmap should be 200 high
		// and its bottom-left pixel (0,199), away from the stroke, white.
		dialog.findViewById(R.id.btnClear).performClick();
		stroke(dialog);
		save();
		assertEquals(200, received.getHeight());
		assertEquals(Color.WHITE, received.getPixel(0, 199));
	}
}
