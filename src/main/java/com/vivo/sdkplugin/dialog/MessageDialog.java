/*
 * Builds a base dialog whose whole content is a DialogLayout made in initContainer, then pulls the
 * title, content and two button views out of that layout so subclasses can fill them through the
 * setters. The constructor calls the overridable initContainer before bindViews, so an override
 * must assign container or the view fields stay null. The clicked flag is shared state that
 * subclasses set to ignore repeat clicks and that resetClicked clears.
 */
package com.vivo.sdkplugin.dialog;

import app.text.decrypt.StringDecryptor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class MessageDialog extends Dialog {

    public DialogLayout container;

    /**
     * Set by subclass click handlers; stays true until resetClicked runs, so a guarded button
     * ignores every later click until then.
     */
    public boolean clicked = false;

    public Context context;

    private TextView titleView;

    private TextView contentView;

    private TextView leftButton;

    private TextView rightButton;

    public MessageDialog(Context context) {
        super(context);
        this.context = context;

        setCanceledOnTouchOutside(false);

        initContainer();
        bindViews();

        // Runs after setContentView so findViewById can reach the views of the window that now
        // holds the layout.
        clearBackground();
    }

    private void bindViews() {
        if (container != null) {
            titleView = container.getTitleTextView();
            contentView = container.getContentView();
            leftButton = container.getLeftButton();
            rightButton = container.getRightButton();
        }
    }

    private void clearBackground() {
        try {
            // Resolves a view id from a resource name at run time and makes that view transparent;
            // if no view matches, or the lookup throws, the background is left as it was and the
            // exception is swallowed.
            View root = findViewById(getContext().getResources().getIdentifier(
                    StringDecryptor.decryptString(new byte[]{}, 59), null, null));
            if (root != null)
                root.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }
    }

    public void initContainer() {
        // Clears the window background so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DialogLayout messageLayout = new DialogLayout(context);
        setContentView(messageLayout, messageLayout.getDefaultLayoutParams());
        container = messageLayout;
    }

    public void resetClicked() {
        clicked = false;
    }

    public View getContentView() {
        return contentView;
    }

    public void setTitleText(String text) {
        if (titleView != null)
            titleView.setText(Html.fromHtml(text));
    }

    public void setContentText(String text) {
        if (contentView != null)
            contentView.setText(Html.fromHtml(text));
    }

    public TextView setLeftButtonText(String text) {
        // Unlike the text setters there is no null check, so this throws if bindViews found no
        // container; the returned view lets callers chain a click listener.
        leftButton.setText(text);
        return leftButton;
    }

    public TextView setRightButtonText(String text) {
        rightButton.setText(text);
        return rightButton;
    }

    public Context getHostContext() {
        return context;
    }
}
