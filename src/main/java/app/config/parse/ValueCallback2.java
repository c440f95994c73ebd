package app.config.parse;

/** A service registered under a key with {@code PluginManager}. */
public interface ValueCallback2 {
}
