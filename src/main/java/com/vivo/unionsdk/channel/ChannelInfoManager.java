/*
 * A process-wide singleton that obtains a channel id for the host package and hands a channel info
 * string to queued callbacks. init either loads a stored id from SettingsStore or starts
 * ChannelLoader. requestChannelInfo asks NetChannelReader. Both answer through onReadResult, which
 * stores and reports the id and, if callbacks are waiting, fetches the info through DataRequest.
 * addCallback queues a callback and answers it once channelReady is set. notifyCallbacks posts
 * delivery to the main thread, calls every queued callback and then clears the queue. context
 * stays null until init runs, and requestChannelInfo returns early without it.
 */
package com.vivo.unionsdk.channel;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientInfo;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelInfoManager implements ChannelInfoCallback {

    /**
     * Bound to the main looper, so callbacks run on the main thread whatever thread the result
     * arrives on.
     */
    private Handler mainHandler;
    /**
     * Set once an id is known, from storage in init or from the first accepted onReadResult. While
     * it is set, further onReadResult calls are ignored.
     */
    private AtomicBoolean channelReady = new AtomicBoolean(false);

    /**
     * Blocks a second NetChannelReader request while one is in flight. onReadResult clears it.
     */
    private AtomicBoolean fetching = new AtomicBoolean(false);

    private Context context;

    private String channelId;

    /**
     * Values: 0 initially and after a failed fetch, 1 when the fetch returns 1 (also persisted),
     * and 2 when it returns 0. State 1 means callbacks receive the stored id without a fetch.
     */
    private int channelState;

    /**
     * Callbacks waiting for the next result. The list is emptied after each delivery.
     */
    private List<ChannelInfoCallback> callbacks;

    public interface ChannelInfoListener {
        void onResult(int stResult, String channelInfo);
    }

    /**
     * With no id, callbacks are notified with null at once, which notifyCallbacks turns into ""
     * (or into the id when the state is 1).
     */
    private void fetchChannelInfo() {
        if (TextUtils.isEmpty(this.channelId)) {
            notifyCallbacks((String) null);
            return;
        }
        DataRequest.fetch(this.context.getPackageName(), this.channelId, new ChannelInfoListener() {
            @Override
            public void onResult(int stResult, String channelInfo) {
                // Maps the result code: 0 gives state 2, 1 gives state 1 (saved), and any other
                // code gives state 0 and reports an event carrying that code. Callbacks are
                // notified in every case.
                if (stResult == 0) {
                    ChannelInfoManager.this.channelState = 2;
                } else if (stResult != 1) {
                    ChannelInfoManager.this.channelState = 0;
                    PayReporter.reportEvent(ChannelInfoManager.this.context, StringDecryptor.decryptString(new byte[]{}, 12), new String[]{String.valueOf(stResult)});
                } else {
                    ChannelInfoManager.this.channelState = 1;
                    SettingsStore.getInstance(ChannelInfoManager.this.context).saveChannelState(1);
                }
                ChannelInfoManager.this.notifyCallbacks(channelInfo);
            }
        });
    }

    /**
     * Sends the id to the server only when one is known and the client is not in local mode.
     * Nothing waits for a reply.
     */
    private void reportChannelInfo() {
        if (TextUtils.isEmpty(this.channelId) || DynamicClientInfo.getInstance().isLocalMode()) {
            return;
        }
        SendChannelInfoCommand sendChannelInfoCommand = new SendChannelInfoCommand();
        sendChannelInfoCommand.setParams(this.channelId);
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), sendChannelInfoCommand);
        LOG.d(StringDecoder.decryptString(new byte[]{}, 172), StringDecoder.decryptString(new byte[]{}, 215) + this.channelId);
    }

    /**
     * Returns without posting when nothing is queued.
     */
    private void notifyCallbacks(final String channelInfo) {
        if (this.callbacks.size() == 0) {
            return;
        }
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String result = channelInfo;
                if (result == null) {
                    result = "";
                }
                // State 1 answers with the stored channel id
                if (ChannelInfoManager.this.channelState == 1) {
                    // channelState is read when the Runnable runs, not when it was posted, and
                    // this value replaces any fetched info even if the id is null.
                    result = ChannelInfoManager.this.getChannelId();
                }
                // Every queued callback receives the same string before the list is cleared.
                for (int i = 0; i < ChannelInfoManager.this.callbacks.size(); i++) {
                    ChannelInfoManager.this.callbacks.get(i).onReadResult(result);
                }
                ChannelInfoManager.this.callbacks.clear();
                LOG.d(StringDecoder.decryptString(new byte[]{}, 13), StringDecryptor.decryptString(new byte[]{}, 77) + result);
            }
        });
    }

    public static ChannelInfoManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public String getChannelId() {
        return this.channelId;
    }

    /**
     * Does nothing if an id is already known, if init has not run, or if a request is in flight.
     * Clearing channelReady lets onReadResult accept the answer.
     */
    public void requestChannelInfo() {
        if (!TextUtils.isEmpty(this.channelId)) {
            return;
        }
        if (this.context == null) {
            return;
        }
        if (this.fetching.get()) {
            return;
        }
        this.channelReady.set(false);
        this.fetching.set(true);
        Context context = this.context;
        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
    }

    /**
     * Keeps the application context, not the caller's context, in the singleton. With no stored
     * id, channelReady stays false until ChannelLoader answers through onReadResult. Otherwise the
     * manager is ready at once and the stored state is restored.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.channelId = SettingsStore.getInstance(this.context).getChannelId();
        if (TextUtils.isEmpty(this.channelId)) {
            ChannelLoader.loadChannel(this.context, this);
            return;
        }
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 165), StringDecoder.decryptString(new byte[]{}, 234));
        this.channelReady.set(true);
        this.channelState = SettingsStore.getInstance(this.context).getChannelState();
    }

    /**
     * fetching is cleared first, so a new request can start even when this result is ignored. The
     * first accepted value, even if null or empty, is stored as channelId, persisted, reported,
     * and fetched for any waiting callbacks.
     */
    @Override
    public void onReadResult(String roleId) {
        LOG.d(StringDecoder.decryptString(new byte[]{}, 77), StringDecoder.decryptString(new byte[]{}, 21) + this.callbacks.size());
        this.fetching.set(false);
        if (this.channelReady.get()) {
            LOG.d(StringDecoder.decryptString(new byte[]{}, 83), StringDecoder.decryptString(new byte[]{}, 255));
            return;
        }
        this.channelReady.set(true);
        this.channelId = roleId;
        SettingsStore.getInstance(this.context).saveChannelId(this.channelId);
        reportChannelInfo();
        if (this.callbacks.size() > 0) {
            fetchChannelInfo();
        }
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM's
     * class-initialization rules perform once, even under concurrent access.
     */
    public static class SingletonHolder {

        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Always queues the callback. When ready, state 1 answers from the stored id without a fetch,
     * and any other state starts a fetch whose result goes to every queued callback. When not
     * ready, the callback waits for onReadResult.
     */
    public void addCallback(ChannelInfoCallback callback) {
        this.callbacks.add(callback);
        if (this.channelReady.get()) {
            if (this.channelState == 1) {
                notifyCallbacks((String) null);
                return;
            } else {
                fetchChannelInfo();
                return;
            }
        }
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 4), StringDecryptor.decryptString(new byte[]{}, 101));
    }

    /**
     * Private, so getInstance's single instance is the only one. It starts in state 0 with an
     * empty callback list.
     */
    private ChannelInfoManager() {
        this.channelId = null;
        this.context = null;
        this.channelState = 0;
        this.callbacks = new Vector();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
}
