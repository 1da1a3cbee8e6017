package presenter;

/**
 * The person centre's jobs, as its header, counters and menu call them.
 */
public interface PersonPresenter {

    void login();

    void selectPhoto();

    void openAccount();

    void openSafeCenter();

    void openCloudShelf();

    void openSettings();

    void callService();

    void openLevelDetail();

    void openComments();

    void openReadRecord();

    void openRecharge();

    void openVip();

    void openMyVip();

    void refreshUserInfo();
}
