/*
 * Draws its drawable clipped to a rounded rectangle. Each onDraw turns the current drawable into a
 * bitmap and wraps it in a clamped BitmapShader scaled to cover the view. It then fills a round
 * rect of the view's size with that shader. The corner radius comes from the roundCornerRadius
 * attribute or setCornerRadius, and is raised to zero at draw time when negative.
 */
package com.ui.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ly.game.vivo.R;

public class RoundedImageView extends AppCompatImageView {
	/**
	 * The initial 10 is overwritten in the three-argument constructor, which every constructor
	 * reaches, with the attribute value, or 0 when the attribute is unset.
	 */
	private int cornerRadius = 10;
	private BitmapShader shader;
	private Matrix matrix = new Matrix();
	private Paint paint = new Paint();

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint.setAntiAlias(true);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.roundCornerRadius});
		cornerRadius = a.getDimensionPixelOffset(0, 0);
	}

	//取得图片
	private Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();

		// Drawables without an intrinsic size are rasterised at the view's own size; when that
		// size is 0, createBitmap throws.
		int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * The new radius applies on the next draw; this setter does not request one.
	 */
	public void setCornerRadius(int mRadius) {
		cornerRadius = mRadius;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (null == getDrawable()) {
			return;
		}
		if (cornerRadius < 0) {
			cornerRadius = 0;
		}
		// A new bitmap and shader are built on every draw, so non-bitmap drawables are rasterised
		// afresh each time.
		Bitmap bitmap = drawableToBitmap(getDrawable());
		//初始化BitmapShader，传入bitmap对象
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		float scale = 1.0f;
		//拉伸图片
		if ((bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight())) {
			float scaleWidth = getWidth() * 1.0f / bitmap.getWidth();
			float scaleHeight = getHeight() * 1.0f / bitmap.getHeight();
			// max picks the larger factor so the image covers the whole view and the overflow is
			// cut off. For example, a 100x50 bitmap in a 200x200 view gives factors 2 and 4, so
			// scale 4, drawn 400x200 and cropped on the right.
			scale = Math.max(scaleWidth, scaleHeight);
		}
		//shader的变换矩阵，我们这里主要用于放大或者缩小
		matrix.setScale(scale, scale);
		shader.setLocalMatrix(matrix);
		//设置着色器
		paint.setShader(shader);
		//创建矩形区域
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		//把传入的bitmap绘制到圆角矩形区域内
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
	}
}
