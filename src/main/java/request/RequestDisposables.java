package request;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * A presenter's running requests by name; a new request under a name disposes the one before it.
 */
public class RequestDisposables {

    private final Map<String, Disposable> requests = new HashMap<>();

    public void put(String key, Disposable disposable) {
        Disposable old = requests.put(key, disposable);
        // Putting the same disposable again keeps it running; only a different one under the name
        // is disposed.
        if (old != null && old != disposable) {
            old.dispose();
        }
    }

    public void cancelAll() {
        for (Disposable disposable : requests.values()) {
            disposable.dispose();
        }
        // After this the names are free, and a later put under one of them disposes nothing.
        requests.clear();
    }
}
