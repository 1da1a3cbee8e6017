package presenter;

/**
 * A presenter that its screen starts: onReady loads the screen's data.
 */
public interface LaunchCallback {

    void onError2();

    void onReady();
}
