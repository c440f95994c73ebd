package app.ui.callback;

import app.model.Extras;
import app.model.Options;

/**
 * Answer to an order query: the state ({@code Options.isEnabled()} = paid) and the order's data.
 */
public interface ResultCallback {

    void onResult(Options result, Extras data);
}
