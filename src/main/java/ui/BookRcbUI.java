package ui;

import contract.ShelfRecommendView;

/**
 * The shelf recommendations' screen (BookRcbActivity).
 */
public interface BookRcbUI extends ShelfRecommendView {
}
