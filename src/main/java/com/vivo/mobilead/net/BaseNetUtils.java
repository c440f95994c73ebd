package com.vivo.mobilead.net;

/** Common base of the SDK's network requests and the task that runs them. */
public abstract class BaseNetUtils {
}
