/*
 * Shows a full-width dialog where the user signs with a finger over a caption drawn at the center
 * of an offscreen bitmap. PaintView builds each stroke as a Path, commits it to the bitmap on
 * ACTION_UP, and paints the bitmap plus the live stroke in onDraw. pathFlag, shared with the
 * buttons, lets Save run only after a touch; Save checks the PNG size and hands the bitmap to the
 * DialogListener.
 */
package vpos.signature;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

public class WritePadDialog extends Dialog {

	PaintView mView;
	// 笔画颜色
	static final int BRUSH_COLOR = Color.BLACK;
	// 画板底色
	static final int BACKGROUND_COLOR = Color.WHITE;
	// 笔触的索引值
	int mColorIndex;
	private DialogListener dialogListener;
	private WindowManager.LayoutParams lay;
	private Context context;
	/**
	 * Filled from the display in onCreate; PaintView.init reads width, so the view must be created
	 * after these are set, as onCreate does.
	 */
	int width;
	int height;
	private String signature;// 落款

	public WritePadDialog(Context context, DialogListener listener,
			String signature) {
		super(context);
		this.context = context;
		this.dialogListener = listener;
		this.signature = signature;
	}

	/**
	 * 0 means no touch since the dialog opened or Clear was pressed; Save refuses to proceed while
	 * it is 0.
	 */
	private int pathFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.dialog_paint);
		WindowManager windowManager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		width = windowManager.getDefaultDisplay().getWidth();
		height = windowManager.getDefaultDisplay().getHeight();
		lay = getWindow().getAttributes();
		// For a 1080-pixel-wide screen the window is 1080 by 450, while init first makes a 1080 by
		// 360 bitmap that onSizeChanged later enlarges.
		lay.height = (int) (width / 2.4);// 高度设置为屏幕宽度的1/2.4
		lay.width = width;// 宽度设置为屏幕
		getWindow().setAttributes(lay);
		mView = new PaintView(context, signature);// 创建绘画屏
		FrameLayout frameLayout = findViewById(R.id.f2);
		frameLayout.addView(mView);// 将绘画屏添加到对话框
		mView.requestFocus();// 绘画屏获取焦点
		// 按清除按钮,执行清除操作，让屏幕变成空白
		Button btnClear = findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pathFlag = 0;
				mView.clear();
			}
		});
		// 按确定按钮,执行保存操作，将生成的图片的bitmap传递到Activity中
		Button btnSave = findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if (pathFlag == 0) {
						Toast.makeText(context, "请在框内签名", Toast.LENGTH_SHORT).show();
						return;
					}
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					mView.getCacheBitmap().compress(Bitmap.CompressFormat.PNG,
							100, baos);
					byte b[] = baos.toByteArray();
					System.out.println("baos.toByteArray = " + b.length);
					// Only the PNG size is checked; the bytes are then dropped and the listener
					// gets the bitmap itself.
					if (b.length > 58942) {
						Toast.makeText(context, "签名数据过大请重签", Toast.LENGTH_SHORT).show();
						return;
					}
					// The listener receives the same Bitmap object the view draws into, not a
					// copy, and the dialog closes only on this path.
					dialogListener.refreshActivity(mView.getCacheBitmap());
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * 绘画类，用于绘画屏。
	 */
	class PaintView extends View {

		private float cur_x, cur_y; // 保存当前点的x,y坐标值
		private Paint paint;
		private Canvas cacheCanvas;// 定义画布
		private Bitmap cacheBitmap;// 画布上的画体
		private Path path;

		private String signature;// 落款

		public Bitmap getCacheBitmap() {
			return cacheBitmap;
		}

		public PaintView(Context context, String signature) {
			super(context);
			this.signature = signature;
			init(signature);
		}

		private void init(String signature) {
			// 设置画笔属性
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(BRUSH_COLOR);
			path = new Path();
			// 创建新缓存
			cacheBitmap = Bitmap.createBitmap(width, width / 3, Bitmap.Config.ARGB_8888);
			cacheCanvas = new Canvas(cacheBitmap);
			// 设置画布为白色
			cacheCanvas.drawColor(BACKGROUND_COLOR);
			// 画上落款
			Paint pp = new Paint();
			pp.setAntiAlias(true);
			pp.setTypeface(Typeface.DEFAULT);
			pp.setColor(Color.BLACK);
			drawString(signature, pp, cacheCanvas);
		}

		public void clear() {
			if (cacheCanvas != null) {
				paint.setColor(Color.WHITE);
				cacheCanvas.drawPaint(paint);
				paint.setColor(Color.BLACK);
				cacheCanvas.drawColor(BACKGROUND_COLOR);
				drawString(signature, paint, cacheCanvas);
				// init replaces the paint, path, bitmap and canvas, so the drawing above is
				// discarded. The new width by width/3 bitmap is grown to the view again.
				init(signature);
				// onSizeChanged ignores the old sizes, so zeros suffice; this regrows the fresh
				// bitmap to the current view size.
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				invalidate();
			}
		}

		// 重写onDraw方法
		@Override
		protected void onDraw(Canvas canvas) {
			// 画出缓存中的绘画内容
			synchronized (cacheBitmap) {
				canvas.drawBitmap(cacheBitmap, 0, 0, null);
			}
			// The stroke in progress is drawn over the cached bitmap until ACTION_UP commits it.
			canvas.drawPath(path, paint);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// 创建跟view一样的图片
			int curW = cacheBitmap != null ? cacheBitmap.getWidth() : 0;
			int curH = cacheBitmap != null ? cacheBitmap.getHeight() : 0;
			// The bitmap only grows: a 1080 by 360 bitmap in a 1080 by 450 view becomes 1080 by
			// 450, with the old image copied at the top left and the rest white.
			if (curW >= w && curH >= h) {
				return;
			}
			if (curW < w)
				curW = w;
			if (curH < h)
				curH = h;

			Bitmap newBitmap = Bitmap.createBitmap(curW, curH,
					Bitmap.Config.RGB_565);
			Canvas newCanvas = new Canvas();
			newCanvas.setBitmap(newBitmap); // 设置创建的空画布
			newCanvas.drawColor(BACKGROUND_COLOR);
			if (cacheBitmap != null) {
				newCanvas.drawBitmap(cacheBitmap, 0, 0, null);
			}
			cacheBitmap = newBitmap;
			cacheCanvas = newCanvas;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				cur_x = x;
				cur_y = y;
				path.moveTo(cur_x, cur_y);
				break;
			case MotionEvent.ACTION_MOVE: {
				// The previous touch point serves as the control point and the new point as the
				// endpoint.
				path.quadTo(cur_x, cur_y, x, y);
				cur_x = x;
				cur_y = y;
				break;
			}
			case MotionEvent.ACTION_UP:
				// Committing the stroke into the bitmap and then resetting the path keeps onDraw
				// from drawing it twice.
				cacheCanvas.drawPath(path, paint);
				path.reset();
				break;
			}
			// Any touch event counts, so even a tap with no movement lets Save proceed.
			pathFlag = 1;
			invalidate();
			return true;
		}
	}

	/**
	 * Centers str on the canvas, with y as the text baseline; at density 2 the size is 32 px, and
	 * on a 1080 by 360 canvas with 100 by 24 bounds this gives x 490, y 192.
	 */
	public void drawString(String str, Paint pp, Canvas canvas) {
		Resources resources = context.getResources();
		float scale = resources.getDisplayMetrics().density;
		pp.setTextSize((int) (16 * scale));

		Rect rect = new Rect();
		pp.getTextBounds(str, 0, str.length(), rect);
		int x = (canvas.getWidth() - rect.width()) / 2;
		int y = (canvas.getHeight() + rect.height()) / 2;

		canvas.drawText(str, x, y, pp);
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

}
