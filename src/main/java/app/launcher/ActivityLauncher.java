/*
 * Opens the app's web screens for any caller. startWithExtras posts to the main thread, wraps name
 * and tag in an ItemInfo and opens WebViewActivity; startSimple delegates to it without a tag.
 * startWithData opens WebPageActivity with three string extras, but only for an Activity context.
 * Callers reach one shared launcher through InstanceRegistry.
 */
package app.launcher;

import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.model2.ItemInfo;
import app.registry.InstanceRegistry;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.webview.WebViewActivity;
import com.taltavia.WebPageActivity;

public class ActivityLauncher extends InstanceRegistry {

    public static ActivityLauncher sharedInstance() {
        return (ActivityLauncher) InstanceRegistry.getInstance(ActivityLauncher.class);
    }

    public void startWithExtras(final Context context, final String name, final String tag) {
        // The intent is built and started inside the posted Runnable, so the launch happens after
        // this method returns, and the context must still be usable then.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebViewActivity.class);
                ItemInfo info = new ItemInfo();
                info.name = name;
                info.tag = tag;
                // The whole ItemInfo travels as one extra, so the opened activity reads name and
                // tag back under this single key.
                intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 39), info);
                context.startActivity(intent);
            }
        });
    }

    public void startWithData(final Context context, final String url, final String title, final String alias) {
        // For a non-Activity context nothing is started, and the url is only written to the debug
        // log.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 188), url);
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 227), title);
            intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 213), alias);
            context.startActivity(intent);
        } else {
            String message = StringDecoder.decryptString(new byte[]{}, 107) + url;
            Logger.logDebug(StringDecoder.decryptString(new byte[]{}, 74), message);
        }
    }

    public void startSimple(final Context context, final String name) {
        // Passing null leaves the ItemInfo with a name only.
        startWithExtras(context, name, null);
    }
}
