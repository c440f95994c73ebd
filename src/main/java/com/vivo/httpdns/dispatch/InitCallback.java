package com.vivo.httpdns.dispatch;

import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.network.NetworkChangeListener;
import com.vivo.httpdns.util.NetworkUtils;

/** Keeps the network name (part of every cache key) current from the start and on each network change. */
public class InitCallback implements NetworkChangeListener {
    private final InitTask task;

    public InitCallback(InitTask task) {
        this.task = task;
        onNetworkChanged();
    }

    @Override
    public void onNetworkChanged() {
        ConfigOptions options = DnsRequestManager.getOptions(task.manager);
        NetworkUtils.updateNetworkName(DnsRequestManager.getContext(task.manager), options != null && options.getNetworkName());
    }
}
