/*
 * Lets a service caller register a result listener with the shared AccountManager.
 */
package app.account.service;

import app.account.impl.AccountManager;
import app.bridge.MediaHost;
import app.net.callback.ResultListener;

import com.razerdp.annotations.modules.ServiceImpl;

/**
 * 账号服务实现
 */
@ServiceImpl
public class AccountServiceImpl implements MediaHost {

    @Override
    public void attachMedia(ResultListener listener) {
        // A null listener is dropped here and never reaches the listener list.
        if (listener == null) {
            return;
        }
        AccountManager.getInstance().addListener(listener);
    }
}
