package app.ui.text;

import app.asset.crypto.Logger;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;
import app.ui.text.ViewUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ly.emhct.vivo.R;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    // Minimum text size for this text view
    private float minTextSize = 4f;
    // Maximum text size for this text view (the value defined in XML)
    private float maxTextSize = 10f;
    // Value to cancel from calculation
    private float margin = 6f;
    // Available width to display the text
    private int availableWidth;
    // Text size set for this text view, from which the drawn size is fitted
    private float requestedTextSize;



    public AutoSizeTextView(@NonNull Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs){
        minTextSize = ViewUtils.dpToPx(context, 8f);
        maxTextSize = ViewUtils.dpToPx(context, 14f);
        margin = ViewUtils.dpToPx(context, 6f);

        if(attrs != null){
            //超出边距，最大大小，允许的最小大小
            final int[] sets = new int[]{R.attr.y61, R.attr.jj9, R.attr.pyi};
            TypedArray typedArray = context.obtainStyledAttributes(attrs, sets);

            minTextSize = typedArray.getDimension(2, minTextSize);
            maxTextSize = typedArray.getDimension(1, maxTextSize);
            margin = typedArray.getDimension(0, margin);

            typedArray.recycle();
        }
        requestedTextSize = getTextSize();
    }

    /**
     * Getting the width of the text
     *
     * @param textPaint - Text paint to measure
     *
     * @param text - Text to measure
     *
     * @return the width of the text created by the paint
     *
     */
    public int measureTextWidth(Paint textPaint, String text) {
        if(text == null || text.length() <= 0) {
            return 0;
        }
        int iRet = 0;
        //get the length of the character
        int len = text.length();
        //create array and get the width of each character
        float[] widths = new float[len];
        textPaint.getTextWidths(text,widths);

        for (int j = 0; j < len; j++) {
            //ceil:  upward integer
            iRet += (int)Math.ceil(widths[j]);
        }
        return iRet;
    }


    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }


    /**
     * Shrinks the text size so the text fits the available width, then draws the view
     *
     * @param canvas - The object which draw the view
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 测量文字的宽度
        float testTextSize = requestedTextSize;
        // width at the set size, scaled from the drawn one as the fit below scales it
        float textWidth = measureTextWidth(getPaint(),getText().toString()) * requestedTextSize / getTextSize();

        if(textWidth > availableWidth){
            testTextSize = availableWidth/(textWidth/testTextSize);
        }

        //将testTextSize值控制在最小值和最大值之间
        if (testTextSize < minTextSize) {
            testTextSize = minTextSize;
        }
        if (testTextSize > maxTextSize) {
            testTextSize = maxTextSize;
        }

        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 184) + testTextSize);
        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 162) + maxTextSize);
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, testTextSize);


        super.onDraw(canvas);
    }

    /**
     * Sets the text size from which the drawn size is fitted
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        requestedTextSize = getTextSize();
    }

    /**
     * Measures the view and stores the width left for the text
     *
     * @param widthMeasureSpec width of the view
     *
     * @param heightMeasureSpec height of the view
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Calculating available width to display the text
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    /**
     * Set the distance from the margin
     *
     * @param margin - New margin value
     */
    public void setmMargin(float margin) {
        this.margin = margin;
    }

    /**
     * Set the max text size
     *
     * @param mMaxTextSize - New max text size value
     */
    public void setmMaxTextSize(float mMaxTextSize) {
        this.maxTextSize = mMaxTextSize;
    }

    /**
     * Set the min text size
     *
     * @param mMinTextSize - New min text size value
     */
    public void setmMinTextSize(float mMinTextSize) {
        this.minTextSize = mMinTextSize;
    }
}
