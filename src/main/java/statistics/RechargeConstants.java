/*
 * Sixteen string constants and no methods. Each value travels as a plain string, so changing one
 * changes what any request or log carries.
 */
package statistics;

/**
 * Where a recharge was started from: the source names that go with a recharge request and its logs.
 */
public class RechargeConstants {

    public static final String FROM_RECHARGE_TAB = "recharge_tab";
    public static final String FROM_HOME_TAB = "home_tab";
    public static final String FROM_MAIN_FREE = "main_free";
    public static final String FROM_PERSONAL_CENTER = "personal_center";
    public static final String FROM_PERSONAL_TOOLBAR = "personal_toolbar";
    public static final String FROM_READER_DOWNLOAD = "reader_download";
    public static final String FROM_READER_GIFT_CHAPTER = "reader_gift_chapter";
    public static final String FROM_SINGLE_BOOK = "single_book";
    public static final String FROM_READING_TIME = "reading_time";
    public static final String FROM_LOTTERY_CENTER = "lottery_center";
    public static final String FROM_POINTS_MALL = "points_mall";
    public static final String FROM_GIFT_EXCHANGE = "gift_exchange";
    public static final String FROM_CUSTOM_BOOK = "custom_book";
    public static final String FROM_TRAFFIC_GUIDE = "traffic_guide";
    /**
     * These two values differ from FROM_PERSONAL_CENTER and from each other ("person_center" is
     * not "personal_center"), so one cannot be used in place of another.
     */
    public static final String PERSON_CENTER = "person_center";
    public static final String COUPON_RECHARGE = "coupon_recharge";
}
