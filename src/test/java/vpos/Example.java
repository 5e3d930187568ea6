package vpos;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vpos.signature.R;
import vpos.signature.WritePadDialog;

/** A calling app's use of the library: mvn -B -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		WritePadDialog pad = new WritePadDialog(app, bitmap -> System.out.println(
				"signature bitmap: " + bitmap.getWidth() + "x" + bitmap.getHeight()), "Signed by Li Lei");
		pad.show();
		View view = ((FrameLayout) pad.findViewById(R.id.f2)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 80, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 80, 0));
		pad.findViewById(R.id.btnSave).performClick();
	}
}
