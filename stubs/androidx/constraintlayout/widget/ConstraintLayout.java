// Stand-in for androidx ConstraintLayout (served only by Google's Maven repository, not reached
// here): a ViewGroup whose layout params carry the bottom constraint; it lays children out as a
// FrameLayout, pinning a child with bottomToBottom = PARENT_ID to the bottom.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;

        public int bottomToBottom = UNSET;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams lp = getChildAt(i).getLayoutParams();
            if (lp instanceof LayoutParams && ((LayoutParams) lp).bottomToBottom == LayoutParams.PARENT_ID) {
                ((LayoutParams) lp).gravity = Gravity.BOTTOM;
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
