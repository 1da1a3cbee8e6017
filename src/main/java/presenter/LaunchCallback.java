package presenter;

/**
 * A presenter that its screen starts: onReady loads the screen's data.
 */
public interface LaunchCallback {

    void createTrackId();

    void onReady();
}
