/*
 * Draws a TextView's text itself, character by character, widening the gaps between characters so
 * each wrapped line reaches the full view width. onDraw resets the shared cursor fields, takes the
 * line breaks from the TextView's Layout and walks the lines. Each line goes to drawJustifiedLine,
 * to drawLineHead when it starts with a "digit." marker, or to drawSpacedText when it is the last
 * line or ends with a newline. The gap returned by the most recent justified line is kept in
 * charSpacing and reused, possibly reduced by computeSpacing, for the unjustified lines drawn
 * after it. The final two lines are drawn together, and a one-line text is drawn in a single call
 * at x 0 with no stretching.
 */
package com.calnodor.justify;

import app.asset.crypto.Logger;
import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/*===============================================================================*/
public class JustifiedTextView
		extends TextView {
	//--------------------------------------------------------------
	private int viewWidth;
	/**
	 * Gap in pixels added after each character. drawJustifiedLine sets it to the gap of the line
	 * it just stretched, and drawSpacedText clamps it to zero or more and reuses it, so plain
	 * lines take on the spacing of the justified line above them.
	 */
	private float charSpacing = 0.0F;
	/**
	 * Baseline of the line being drawn. onDraw starts it at the text size and adds lineHeight
	 * after each line, and drawSpacedText reads this field rather than taking a y argument.
	 */
	private int baselineY;
	//--------------------------------------------------------------
	private int lineCount, lineIndex = 0, lineStart, lineEnd, nextLineStart, nextLineEnd, nextLineIndex = 0, lineHeight;
	/**
	 * Width the current line would need with no extra spacing, measured from the full text between
	 * the Layout's line offsets. drawJustifiedLine and drawLineHead use it to work out how much
	 * width is left to spread.
	 */
	private float lineWidth;
	//--------------------------------------------------------------
	private String lineText, nextLineText;
	//--------------------------------------------------------------

	/*===============================================================================*/
	public JustifiedTextView(Context context) {
		// The constructors only pass their arguments to TextView and add no state, because every
		// field is set on each draw.
		super(context);
	}//end JustifiedTextView()
	//--------------------------------------------------------------

	/*===============================================================================*/
	public JustifiedTextView(Context context, AttributeSet attrs) {
		// Constructor used when the view is inflated from XML attributes.
		super(context,
		      attrs);
	}//end JustifiedTextView()
	//--------------------------------------------------------------

	/*===============================================================================*/
	public JustifiedTextView(Context context,
	                         @Nullable AttributeSet attrs,
	                         int defStyle) {
		// Passes the default style attribute through so themed TextView styles still apply.
		super(context,
		      attrs,
		      defStyle);
	}//end JustifiedTextView()

	//--------------------------------------------------------------
	/*===============================================================================*/
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public JustifiedTextView(Context context,
	                         @Nullable AttributeSet attrs,
	                         int defStyleAttr,
	                         int defStyleRes) {
		// Four-argument form, available only from API 21 because the matching TextView constructor
		// needs Lollipop.
		super(context,
		      attrs,
		      defStyleAttr,
		      defStyleRes);
	}//end JustifiedTextView()
	//--------------------------------------------------------------

	/*===============================================================================*/
	private float drawJustifiedLine(Canvas canvas,
	                                String Line,
	                                float lineWidth,
	                                int baselineY,
	                                float currentX) {
		//--------------------------------------------------------------
		boolean istabindentation = hasIndent(Line);
		//--------------------------------------------------------------
		if (istabindentation) {
			// A line opening with two ASCII spaces (see hasIndent) gets a fixed lead string drawn
			// at currentX. The cursor then moves by the measured width of a second fixed string,
			// and the two spaces are removed so the loop below does not draw them as ordinary
			// characters.
			canvas.drawText(StringDecoder.decode(new byte[]{}, 211),
			                currentX,
			                baselineY,
			                getPaint());
			//--------------------------------------------------------------
			float tabWidth = StaticLayout.getDesiredWidth(StringDecryptor.decode(new byte[]{}, 188),
			                                              getPaint());
			//--------------------------------------------------------------
			currentX += tabWidth;
			//--------------------------------------------------------------
			Line = Line.substring(2);
		}
		//--------------------------------------------------------------
		String s = Line;
		//--------------------------------------------------------------
		int len = s.length();
		//--------------------------------------------------------------
		int startIndex = 0;
		//--------------------------------------------------------------
		if (len > 2 && s.charAt(0) == '　' && s.charAt(1) == '　') {
			// Two leading ideographic spaces (U+3000) are drawn as one unstretched block, and
			// startIndex = 2 makes the loop skip them so they take no added gap.
			String indent = s.substring(0,
			                            2);
			// Measuring the two-character indent as one string gives the width the paint would use
			// for the pair, and the cursor moves by that width.
			float indentWidth = StaticLayout.getDesiredWidth(indent,
			                                                 getPaint());
			canvas.drawText(indent,
			                currentX,
			                baselineY,
			                getPaint());
			// The cursor moves past the indent so the first stretched character starts right after
			// it.
			currentX += indentWidth;
			// The loop below starts after the indent, but the divisor in the next step is still
			// taken from the whole string.
			startIndex = 2;
		}
		//--------------------------------------------------------------
		int length = s.length() - 1;
		// Spare width is split over length - 1 gaps between characters. For example, viewWidth
		// 300, lineWidth 282 and 10 characters give 18 / 9 = 2 px per gap. A line wider than the
		// view gives a negative gap, which drawSpacedText later clamps.
		float additionalSpacePerGap = ((float) viewWidth - lineWidth) / (float) length;
		//--------------------------------------------------------------
		for (int i = startIndex; i < s.length(); ++i) {
			//--------------------------------------------------------------
			String aChar = String.valueOf(s.charAt(i));
			//--------------------------------------------------------------
			float charWidth = StaticLayout.getDesiredWidth(aChar,
			                                               getPaint());
			//--------------------------------------------------------------
			canvas.drawText(aChar,
			                currentX,
			                baselineY,
			                getPaint());
			//--------------------------------------------------------------
			currentX += charWidth + additionalSpacePerGap;
			//--------------------------------------------------------------
		}
		//--------------------------------------------------------------
		return additionalSpacePerGap;
	}//end drawJustifiedLine()
	//--------------------------------------------------------------

	/*===============================================================================*/
	private float computeSpacing(String Line,
	                             float currentX,
	                             float charSpacing) {
		// With nothing to measure, the incoming spacing is returned unchanged, so a blank line
		// keeps the previous line's gap.
		if (Line == null || TextUtils.isEmpty(Line)) {
			return charSpacing;
		}
		//--------------------------------------------------------------
		String lastChar = Line.substring(Line.length() - 1);
		// The last character's width is added again in the overflow test below, which leaves a
		// margin of one character before the right edge.
		float lastCharWidth = StaticLayout.getDesiredWidth(lastChar,
		                                                   getPaint());
		//--------------------------------------------------------------
		for (int i = 0; i < Line.length(); i++) {
			//--------------------------------------------------------------
			String aChar = String.valueOf(Line.charAt(i));
			//--------------------------------------------------------------
			float charWidth = StaticLayout.getDesiredWidth(aChar,
			                                               getPaint());
			//--------------------------------------------------------------
			currentX += charWidth + charSpacing;
			//--------------------------------------------------------------
		}
		//--------------------------------------------------------------
		if (currentX + lastCharWidth >= viewWidth) {
			//--------------------------------------------------------------
			charSpacing -= charSpacing / 3.0f;
			//--------------------------------------------------------------
		}
		//--------------------------------------------------------------
		return charSpacing;
	}//end computeSpacing()
	//--------------------------------------------------------------

	/*===============================================================================*/
	@Override
	public void onLayout(boolean changed,
	                     int left,
	                     int top,
	                     int right,
	                     int bottom) {
		//--------------------------------------------------------------
		super.onLayout(changed,
		               left,
		               top,
		               right,
		               bottom);
	}//end onLayout()
	//--------------------------------------------------------------

	/*===============================================================================*/
	private void resetState() {
		//--------------------------------------------------------------
		baselineY = 0;
		// Every cursor field is cleared because onDraw advances baselineY with += and runs its
		// loop from the current lineIndex. Without this, each redraw would start below the
		// previous one and skip lines. The carried charSpacing also returns to zero, so the first
		// unjustified line of a draw gets no extra gap.
		charSpacing = 0.0F;
		lineStart = 0;
		lineEnd = 0;
		nextLineStart = 0;
		nextLineEnd = 0;
		lineWidth = 0.0F;
		lineText = "";
		nextLineText = "";
		lineHeight = 0;
		lineIndex = 0;
		nextLineIndex = 0;
		//--------------------------------------------------------------
	}//end resetState()
	//--------------------------------------------------------------

	/*===============================================================================*/
	private boolean isNumberedItem(String Line) {
		//--------------------------------------------------------------
		if (Line == null) {
			return false;
		}
		//--------------------------------------------------------------
		return !Line.isEmpty() && Line.length() > 2 && Character.isDigit(Line.charAt(0)) && Line.charAt(1) == '.';
		//--------------------------------------------------------------
	}//end isNumberedItem()
	//--------------------------------------------------------------

	/*===============================================================================*/
	private boolean isJustifiable(String Line) {
		// A line counts as justifiable only when it has at least one character and its last
		// character is not '\n'. Wrapped lines that end in a space or mid-word still qualify.
		return Line != null && Line.length() != 0 && Line.charAt(Line.length() - 1) != '\n'; // Lines ending a paragraph are not justified
	}//end isJustifiable()
	//--------------------------------------------------------------

	/*===============================================================================*/
	private void drawLineHead(Canvas canvas,
	                          String lineText,
	                          float baselineY) {
		//--------------------------------------------------------------
		if (lineText == null || lineText.isEmpty() || lineText.length() < 2) {
			// A line shorter than two characters cannot hold the digit-and-period head, so nothing
			// is drawn for it.
			return;
		}
		//--------------------------------------------------------------
		String lineHead = lineText.substring(0,
		                                     2);
		// The body is everything after the two-character head, and it is drawn starting at the
		// head's measured width.
		String bodyText = lineText.substring(2);
		//--------------------------------------------------------------
		canvas.drawText(lineHead,
		                0.0F,
		                baselineY,
		                getPaint());
		/* measure number + period as one chunk */
		String numberPart = lineHead.substring(0,
		                                       1);
		// The digit and the period are measured separately and summed. The body therefore starts
		// at the sum of the two single-character widths, the same way the per-character loops in
		// this class advance.
		String periodPart = lineHead.substring(1,
		                                       2);
		// For example, a digit 12 px wide and a period 5 px wide place the body at x = 17.
		float headWidth = StaticLayout.getDesiredWidth(numberPart,
		                                               getPaint()) + StaticLayout.getDesiredWidth(periodPart,
		                                                                                          getPaint());
		//--------------------------------------------------------------
		if (isJustifiable(bodyText) && lineIndex != lineCount - 1) {
			// The body is stretched only when it does not end the paragraph and is not the
			// Layout's last line. The stretch uses the whole line's measured width from the
			// lineWidth field, and the returned gap is kept for later plain lines.
			this.charSpacing = drawJustifiedLine(canvas,
			                                     bodyText,
			                                     lineWidth,
			                                     this.baselineY,
			                                     headWidth);
		}
		else {
			// A body that ends a paragraph or sits on the last line is drawn with the carried
			// spacing instead of being stretched.
			drawSpacedText(canvas,
			               bodyText,
			               headWidth);
		}
		//--------------------------------------------------------------
	}//end drawLineHead()
	//--------------------------------------------------------------

	/*===============================================================================*/
	private boolean hasIndent(String Line) {

		// True only for lines longer than three characters whose first two characters are ASCII
		// spaces. A shorter line with leading spaces is stretched with its spaces treated as
		// ordinary characters.
		return
				(Line.length() > 3)
						&&
						(Line.charAt(0) == ' ' && Line.charAt(1) == ' ');
	}//end hasIndent()
	//--------------------------------------------------------------

	/*===============================================================================*/
	private void drawSpacedText(Canvas canvas,
	                            String textToDraw,
	                            float currentX) {
		//--------------------------------------------------------------
		this.charSpacing = this.charSpacing < 0.0F ? 0.0F : this.charSpacing;
		//--------------------------------------------------------------
		this.charSpacing = computeSpacing(textToDraw,
		                                  currentX,
		                                  this.charSpacing);
		//--------------------------------------------------------------
		/* final draw pass for any non-justified / numbered text */
		for (int i = 0; i < textToDraw.length(); i++) {
			//--------------------------------------------------------------
			String currentChar = String.valueOf(textToDraw.charAt(i));
			//--------------------------------------------------------------
			float desiredWidth = StaticLayout.getDesiredWidth(currentChar,
			                                                  getPaint());
			//--------------------------------------------------------------
			canvas.drawText(currentChar,
			                currentX,
			                this.baselineY,
			                getPaint());
			//--------------------------------------------------------------
			currentX += desiredWidth + this.charSpacing;
			//--------------------------------------------------------------
		}
		//--------------------------------------------------------------
	}//end drawSpacedText()
	//--------------------------------------------------------------

	/*===============================================================================*/
	@Override
	public void onDraw(Canvas canvas) {
		// State must be cleared before anything is measured, because every later step adds to
		// baselineY and reads lineIndex.
		resetState();
		//--------------------------------------------------------------
		TextPaint textPaint = this.getPaint();
		// super.onDraw is not called, so the paint's colour and drawable state are copied from the
		// TextView by hand. This lets text-colour selectors and state changes show in the
		// characters drawn here.
		textPaint.setColor(this.getCurrentTextColor());
		textPaint.drawableState = this.getDrawableState();
		//--------------------------------------------------------------
		viewWidth = this.getMeasuredWidth();
		//--------------------------------------------------------------
		String text = this.getText().toString();
		//--------------------------------------------------------------
		baselineY += this.getTextSize();
		//--------------------------------------------------------------
		Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 232),
		                       StringDecoder.decode(new byte[]{}, 153) + text != null ? text.length() + "" : StringDecoder.decode(new byte[]{}, 248));
		//--------------------------------------------------------------
		Layout layout = this.getLayout();
		//--------------------------------------------------------------
		if (layout == null) {
			// getLayout returns null until TextView has laid out its text, so nothing is drawn
			// before the first layout pass.
			return;
		}
		//--------------------------------------------------------------
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		//--------------------------------------------------------------
		lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		// Applies the TextView's line-spacing multiplier and extra spacing. For example, ascent
		// -40 and descent 10 give 50, and a multiplier of 1.2 with an add of 4 gives 64 px between
		// baselines.
		lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
		//--------------------------------------------------------------
		lineCount = layout.getLineCount();
		//--------------------------------------------------------------
		Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 184),
		                       StringDecoder.decode(new byte[]{}, 105) + lineCount);
		//--------------------------------------------------------------
		if (lineCount == 1) { // Single line (no justification)
			//--------------------------------------------------------------
			canvas.drawText(text,
			                0.0F,
			                baselineY,
			                getPaint());
			//--------------------------------------------------------------
		}
		else if (lineCount > 1) { // Multiple lines
			//--------------------------------------------------------------
			boolean twoLinesOnly = (lineCount == 2);
			//--------------------------------------------------------------
			while (lineIndex < lineCount) {
				//--------------------------------------------------------------
				nextLineIndex = lineIndex + 1;
				//--------------------------------------------------------------
				if (nextLineIndex == lineCount - 1) {
					//--------------------------------------------------------------
					Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 107),
					                       StringDecryptor.decode(new byte[]{}, 235));
					//--------------------------------------------------------------
					lineStart = layout.getLineStart(lineIndex);
					// This branch runs once, when the loop reaches the second-to-last line. It
					// fetches the offsets of both remaining lines so they can be drawn together
					// and the loop can break.
					lineEnd = layout.getLineEnd(lineIndex);
					nextLineStart = layout.getLineStart(nextLineIndex);
					nextLineEnd = layout.getLineEnd(nextLineIndex);
					//--------------------------------------------------------------
					Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 166),
					                       StringDecryptor.decode(new byte[]{}, 133) + lineStart + StringDecryptor.decode(new byte[]{}, 104) + lineEnd);
					Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 45),
					                       StringDecryptor.decode(new byte[]{}, 21) + nextLineStart + StringDecoder.decode(new byte[]{}, 108) + nextLineEnd + StringDecoder.decode(new byte[]{}, 86) + (nextLineEnd - nextLineStart));
					//--------------------------------------------------------------
					if (nextLineEnd - nextLineStart < 3) {
						Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 58),
						                       StringDecryptor.decode(new byte[]{}, 42));
						// When the last line holds fewer than three characters, the current line
						// is measured without its final character.
						lineWidth = StaticLayout.getDesiredWidth(text,
						                                         lineStart,
						                                         lineEnd - 1,
						                                         getPaint());
						// The current line's text drops its last character. Because Layout lines
						// are contiguous, nextLineStart - 1 in the next step is that same
						// character, so it moves down. For example, "...xy" over "ab" becomes
						// "...x" over "yab".
						lineText = text.substring(lineStart,
						                          lineEnd - 1);
						// The moved character is placed in front of the last line, so the short
						// line gains one character.
						nextLineText = text.substring(nextLineStart - 1,
						                              nextLineEnd);
						//--------------------------------------------------------------
						Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 230),
						                       StringDecryptor.decode(new byte[]{}, 234) + nextLineText + StringDecoder.decode(new byte[]{}, 53) + lineText + StringDecoder.decode(new byte[]{}, 138) + lineWidth);
					}
					else {
						//--------------------------------------------------------------
						Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 170),
						                       StringDecryptor.decode(new byte[]{}, 96));
						//--------------------------------------------------------------
						lineWidth = StaticLayout.getDesiredWidth(text,
						                                         lineStart,
						                                         lineEnd,
						                                         getPaint());
						// A last line of three or more characters is left as the Layout split it.
						lineText = text.substring(lineStart,
						                          lineEnd);
						nextLineText = text.substring(nextLineStart,
						                              nextLineEnd);
						//--------------------------------------------------------------
						Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 146),
						                       StringDecoder.decode(new byte[]{}, 123) + nextLineText + StringDecryptor.decode(new byte[]{}, 133) + lineText + StringDecryptor.decode(new byte[]{}, 155) + lineWidth);
					}
					//--------------------------------------------------------------
					if (twoLinesOnly && isNumberedItem(lineText)) {
						// In a two-line text the first line is also the second-to-last, so the
						// numbered-item check for the first line must happen here, since the main
						// loop's check is never reached.
						Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 201),
						                       StringDecryptor.decode(new byte[]{}, 249));
						Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 4),
						                       StringDecoder.decode(new byte[]{}, 51) + lineText + StringDecoder.decode(new byte[]{}, 128) + lineWidth + StringDecryptor.decode(new byte[]{}, 207) + baselineY);
						//--------------------------------------------------------------
						drawLineHead(canvas,
						             lineText,
						             baselineY);
					}
					else if (isJustifiable(text.substring(lineStart,
					                                      lineEnd))) {

						// The newline test uses the untrimmed Layout line, so it checks the real
						// end of the line even when lineText was shortened above.
						this.charSpacing = drawJustifiedLine(canvas,
						                                     this.lineText,
						                                     this.lineWidth,
						                                     this.baselineY,
						                                     0.0F);
					}
					else {
						// A second-to-last line that ends its paragraph is drawn with the carried
						// spacing rather than stretched.
						drawSpacedText(canvas,
						               lineText,
						               0.0F);
					}
					//--------------------------------------------------------------
					baselineY += lineHeight;
					//--------------------------------------------------------------
					drawSpacedText(canvas,
					               this.nextLineText,
					               0.0F);
					//--------------------------------------------------------------
					break;
				}// (nextLineIndex == lineCount - 1)
				//--------------------------------------------------------------
				lineStart = layout.getLineStart(lineIndex);
				// Lines before the last pair are measured and cut straight from the Layout
				// offsets, with no rebalancing.
				lineEnd = layout.getLineEnd(lineIndex);
				//--------------------------------------------------------------
				lineWidth = StaticLayout.getDesiredWidth(text,
				                                         lineStart,
				                                         lineEnd,
				                                         getPaint());
				//--------------------------------------------------------------
				Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 187),
				                       StringDecoder.decode(new byte[]{}, 140) + (lineEnd - lineStart) + StringDecryptor.decode(new byte[]{}, 53) + lineStart + StringDecryptor.decode(new byte[]{}, 12) + lineEnd);
				//--------------------------------------------------------------
				lineText = text.substring(lineStart,
				                          lineEnd);
				//--------------------------------------------------------------
				if (lineIndex == 0 && isNumberedItem(lineText)) {
					//--------------------------------------------------------------
					Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 170),
					                       StringDecryptor.decode(new byte[]{}, 209));
					// Only the first line can be drawn as a numbered item, so a "digit." pattern
					// on a later line is stretched or spaced like any other line.
					Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 168),
					                       StringDecoder.decode(new byte[]{}, 216) + lineText + StringDecoder.decode(new byte[]{}, 32) + lineWidth + StringDecoder.decode(new byte[]{}, 57) + baselineY);
					//--------------------------------------------------------------
					drawLineHead(canvas,
					             lineText,
					             baselineY);
				}
				else if (isJustifiable(lineText) && lineIndex != lineCount - 1) {
					//--------------------------------------------------------------
					this.charSpacing = drawJustifiedLine(canvas,
					                                     this.lineText,
					                                     this.lineWidth,
					                                     this.baselineY,
					                                     0.0F);
				}
				else {
					//--------------------------------------------------------------
					drawSpacedText(canvas,
					               lineText,
					               0.0F);
					//--------------------------------------------------------------
				}
				//--------------------------------------------------------------
				baselineY += lineHeight;
				//--------------------------------------------------------------
				++lineIndex;
				//--------------------------------------------------------------
			}
		}
		//--------------------------------------------------------------
	}//end onDraw()
	//--------------------------------------------------------------
}//end JustifiedTextView
/*===============================================================================*/
/*===============================================================================*/
