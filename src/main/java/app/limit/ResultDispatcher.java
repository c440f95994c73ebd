/*
 * Keeps a shared, lazily created list of Token listeners and turns each Response into a success or
 * error callback on every non-null listener.
 */
package app.limit;

import app.sdk.feature.model.Response;
import app.net.callback.Token;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 他就像一个分发用的容器,
 * 得到结果后判断是成功/失败,遍历容器中的监听并触发
 */
public class ResultDispatcher {
    public static ResultDispatcher instance;
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while dispatchResult iterates; the
     * loop walks a snapshot and never throws ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<Token> listeners;

    public ResultDispatcher() {
        listeners = new CopyOnWriteArrayList<>();
    }

    public static ResultDispatcher getInstance() {
        if (instance == null) {
            synchronized (ResultDispatcher.class) {
                if (instance == null) {
                    instance = new ResultDispatcher();
                }
            }
        }
        return instance;
    }

    public void onResultReceived(Response result) {

    }

    public void dispatchResult(Response result){
        if (result == null) {
            return;
        }
        for (Token listener : listeners) {
            if (listener != null) {
                // 0 和 2 视为成功
                if (result.code == 0 || result.code == 2) {
                    listener.onSuccess();
                } else {
                    // Any code other than 0 or 2 reaches listeners as error code -1 with the
                    // response message; a null response notifies no one.
                    listener.onError(-1, result.message);
                }
            }
        }
    }
}
