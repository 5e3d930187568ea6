/*
 * A single-method callback, so callers may pass a lambda, as the tests do.
 */
package vpos.signature;

import android.graphics.Bitmap;

/**
 * The calling app hands this in; the dialog gives it the signed bitmap on Save.
 */
public interface DialogListener {
	void refreshActivity(Bitmap bitmap);
}
