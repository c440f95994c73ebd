package app.config.parse;

/** A stats platform plugin handed to {@code PluginManager} (members are called by the plugins' own code). */
public interface ErrorListener {
}
