/*
 * Builds a vertically stacked, centered app card entirely in code: a 60dp clickable icon, a
 * single-line title, a two-line description, an extra text line that starts hidden, and a score
 * row. The score row holds the star rating, the download count and the app size, separated by thin
 * dividers. All three constructors lead to initViews, which creates each child once and adds it in
 * display order, so the public setters afterwards only change text, images or visibility.
 * showExtraText swaps the description for the extra line, and setLlScoreState and hideLlScore hide
 * the score row with INVISIBLE.
 */
package com.vivo.ad.appinfo;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ResourceUtils;

import java.io.File;

/**
 * app信息view，包含图标、标题、描述、额外文案和评分栏
 */
public class AppInfoView extends LinearLayout {
	/**
	 * Icon view, created with a 16dp radius value and a fixed 60dp by 60dp size; it receives both
	 * bitmap and GIF data.
	 */
	private NativeClickView	iconView;
	private TextView	tvTitle;
	private TextView	descView;
	private StarRatingView	ratingBar;
	/**
	 * Horizontal row holding, in this order, the rating bar, a divider, the download count, a
	 * divider and the app size.
	 */
	private LinearLayout	llScore;

	private TextView	tvDownloadCount;
	private TextView	tvAppSize;

	private TextView	tvExtraText;

	private LinearLayout.LayoutParams	buttonParams;
	private LinearLayout.LayoutParams	scoreParams;

	private LinearLayout.LayoutParams	titleParams;
	private LinearLayout.LayoutParams	descParams;

	public AppInfoView(Context context){
		this(context, null);
	}

	public AppInfoView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end here, and initViews runs after super so the LinearLayout can
	 * already take children.
	 */
	public AppInfoView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * 初始化views
	 */
	private void initViews(Context context){
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// 图标
		int iconRadius = DensityUtils.dp2px(context, 16);
		iconView = new NativeClickView(context, iconRadius);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context,
				60), DensityUtils.dp2px(context,
						60));
		iconView.setLayoutParams(iconParams);

		// 	标题
		tvTitle = new TextView(context);
		titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = DensityUtils.dp2px(context, 17);
		tvTitle.setLayoutParams(titleParams);
		tvTitle.setMaxWidth(DensityUtils.dp2px(context, 181));
		tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		tvTitle.setSingleLine();
		tvTitle.setIncludeFontPadding(false);
		tvTitle.setTypeface(Typeface.create(StringDecoder.decode(new byte[]{}, 176), Typeface.NORMAL));
		// The title size is in sp, so it follows the system font scale, unlike the description and
		// score texts, which use pixel sizes.
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
		tvTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 251)));

		// 描述
		descView = new TextView(context);
		descParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		descParams.topMargin = DensityUtils.dp2px(context, 10);
		descView.setLayoutParams(descParams);
		// The size is given in px converted from 15dp, so it ignores the user's font scale; on a
		// 3x density screen it is 45px.
		descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DensityUtils.dp2px(
				context, 15));
		descView.setMaxLines(2);
		descView.setMaxWidth(DensityUtils.dp2px(context, 260));
		descView.setAlpha(0.7f);
		descView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		descView.setIncludeFontPadding(false);
		descView.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 222)));

		// 评分
		llScore = new LinearLayout(context);
		llScore.setOrientation(LinearLayout.HORIZONTAL);
		llScore.setGravity(Gravity.CENTER_VERTICAL);
		scoreParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		scoreParams.topMargin = DensityUtils.dp2px(context, 10);
		llScore.setLayoutParams(scoreParams);
		ratingBar = new StarRatingView(context);

		View line;
		View line1;
		line = new View(context);
		line1 = new View(context);
		// One params object is shared by both dividers (1dp wide, 8dp tall, 8dp on each side), so
		// editing it changes both.
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 8));
		lineParams.leftMargin = DensityUtils.dp2px(context, 8);
		lineParams.rightMargin = DensityUtils.dp2px(context, 8);
		line.setLayoutParams(lineParams);
		line.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 218)));
		line1.setLayoutParams(lineParams);
		line1.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 83)));

		tvDownloadCount = new TextView(context);

		tvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 15));
		tvDownloadCount.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 87)));
		Drawable drawable = ResourceUtils.getDrawable(context, StringDecoder.decode(new byte[]{}, 47));
		if(drawable != null){
			// The bounds are needed because setCompoundDrawables draws with the bounds already
			// set. Each dimension is passed through dp2px, so a drawable 10px wide becomes 30px
			// wide on a 3x screen.
			drawable.setBounds(0, 0, DensityUtils.dp2px(context, drawable.getMinimumWidth()), DensityUtils.dp2px(context, drawable.getIntrinsicHeight()));
			tvDownloadCount.setCompoundDrawables(null, null, drawable, null);
			tvDownloadCount.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4));
		}

		tvAppSize = new TextView(context);
		tvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 15));
		tvAppSize.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 37)));

		llScore.addView(ratingBar);
		llScore.addView(line);
		llScore.addView(tvDownloadCount);
		llScore.addView(line1);
		llScore.addView(tvAppSize);


		buttonParams = new LayoutParams(DensityUtils.dp2px(context, 200),
				DensityUtils.dp2px(context, 41));
		buttonParams.topMargin = DensityUtils.dp2px(context, 20);
		addView(iconView);
		addView(tvTitle);
		addView(descView);
		// Called between the description and the score row so the extra line sits exactly where
		// the description would be.
		initExtraView();
		addView(llScore);
	}

	private void initExtraView() {
		tvExtraText = new TextView(getContext());
		LinearLayout.LayoutParams titleLl = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleLl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		titleLl.topMargin = DensityUtils.dp2px(getContext(), 10);
		tvExtraText.setLayoutParams(titleLl);
		tvExtraText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		tvExtraText.setLines(1);
		tvExtraText.setEllipsize(TextUtils.TruncateAt.END);
		tvExtraText.setTypeface(Typeface.DEFAULT_BOLD);
		tvExtraText.setPadding(DensityUtils.dp2px(getContext(), 10), 0, DensityUtils.dp2px(getContext(), 10), 0);
		// Starts GONE so it takes no space until showExtraText is called.
		tvExtraText.setVisibility(GONE);
		addView(tvExtraText, titleLl);
	}


	public TextView getDescView(){
		return descView;
	}

	public TextView getTvTitle(){
		return tvTitle;
	}

	/**
	 * 设置应用大小
	 */
	public void setAppSize(long size){
		try{
			// Integer division by 1024 drops the remainder, so 5000 gives 4 and 1023 gives 0; a
			// suffix decoded at runtime is appended. Any exception is swallowed and the old text
			// stays.
			tvAppSize.setText(size / 1024 + StringDecoder.decode(new byte[]{}, 166));
		}catch (Exception e){

		}
	}
	/**
	 * 设置描述
	 */
	public void setDesc(String desc){
		descView.setText(desc);
	}

	/**
	 * 设置下载量提示
	 */
	public void setDownloadCount(String downloadCount){
		tvDownloadCount.setText(downloadCount);
	}

	/**
	 * 设置图标
	 */
	public void setIcon(Bitmap bmp){
		iconView.setImageBitmap(bmp);
	}

	/**
	 * 设置图标点击事件
	 */
	public void setIconClick(final AdWidgetClickListener listener){
		// A null listener is ignored, which leaves any earlier listener on the icon in place; the
		// wrapper forwards the view and the click data unchanged.
		if(listener != null){
			if(iconView != null){
				iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
					@Override
					public void onClick(View v, AdClickData adClickData) {
						listener.onClick(v, adClickData);
					}
				});
				
			}
		}
	}

	public void setLlScoreState(boolean vis){
		if(vis){
			llScore.setVisibility(VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the row's height, so the card's layout does not
			// shift when the score row is hidden.
			llScore.setVisibility(INVISIBLE);
		}
	}


	/**
	 * 设置评分
	 */
	public void setScore(float score){
		ratingBar.setRating(score);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title){
		tvTitle.setText(title);
	}

	public void showExtraText(SpannableStringBuilder builder) {
		// The extra text replaces the description visually; nothing in this class makes the
		// description visible again, so a later setDesc changes a hidden view.
		tvExtraText.setText(builder);
		tvExtraText.setVisibility(VISIBLE);
		descView.setVisibility(GONE);
	}

	public void setIconFile(final byte[] bytes, final File file) {
		// Both the raw bytes and the file go to the icon's setGifData; setIcon is the path for a
		// plain bitmap.
		iconView.setGifData(bytes, file);
	}

	public void hideLlScore() {
		// Same effect as setLlScoreState(false): the row is hidden but still takes up its space.
		llScore.setVisibility(INVISIBLE);
	}
}
