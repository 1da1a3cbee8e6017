/*
 * Wraps any store item view in a single holder type. The constructor tests the view against each
 * known view class in turn and stores it in the matching field, leaving the other fields null.
 * Adapters then call the setter for their view, which forwards the data to that field. Most
 * setters check their field and do nothing when the holder wraps a different view. setTitle,
 * setHeaderInfo, setVerticalBookInfo, setHorizontalBookInfo, setBottomItem and setState have no
 * check, so they may only be called on a holder built around the matching view.
 */
package app.store.templet;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.bean.Store.VipInfo;
import com.tormedex.view.PageView.PageState;
import com.tormedex.view.store.BannerView;
import com.tormedex.view.store.BookGroupView;
import com.tormedex.view.store.BookView;
import com.tormedex.view.store.BottomView;
import com.tormedex.view.store.GridItemView;
import com.tormedex.view.store.HeaderView;
import com.tormedex.view.store.ImageBannerView;
import com.tormedex.view.store.ListItemView;
import com.tormedex.view.store.PairLeftView;
import com.tormedex.view.store.PairRightView;
import com.tormedex.view.store.PhbView;
import com.tormedex.view.store.Pw0View;
import com.tormedex.view.store.Pw1View;
import com.tormedex.view.store.RankView;
import com.tormedex.view.store.SectionTitleView;
import com.tormedex.view.store.SigleBooKViewH;
import com.tormedex.view.store.SigleBooKViewV;
import com.tormedex.view.store.SingleItemView;
import com.tormedex.view.store.StateView;
import com.tormedex.view.store.TagView;
import com.tormedex.view.store.TicketView;
import com.tormedex.view.store.TitleView;
import com.tormedex.view.store.VipView;

import presenter.TempletPresenter;

import java.util.ArrayList;

//view holders for all item views
public class TempletViewHolder extends RecyclerView.ViewHolder {

    /**
     * The constructor sets at most one of these fields, and which one it sets decides which
     * setters below have any effect.
     */
    private BannerView bannerView;
    private ImageBannerView imageBannerView;
    private TitleView titleView;
    private RankView rankView;
    private BookView bookView;
    private Pw0View pw0View;
    private Pw1View pw1View;
    private PairLeftView pairLeftView;
    private PairRightView pairRightView;
    private GridItemView gridItemView;
    private SingleItemView singleItemView;
    private TagView tagView;
    private SectionTitleView sectionTitleView;
    private SigleBooKViewV singleBookVerticalView;
    private SigleBooKViewH singleBookHorizontalView;
    private HeaderView headerView;
    private StateView stateView;
    private TicketView ticketView;
    private BottomView bottomView;
    private VipView vipView;
    private ListItemView listItemView;
    private BookGroupView bookGroupView;
    private PhbView phbView;

    /**
     * The first matching class in the chain wins. A view of none of these classes leaves every
     * field null, which turns all guarded setters into no-ops.
     */
    public TempletViewHolder(View itemView) {
        super(itemView);
        if (itemView != null) {
            // ImageBannerView is tested before BannerView so it lands in imageBannerView even if it
            // is a subtype of BannerView; moving checks around can change which field a view lands
            // in.
            if (itemView instanceof ImageBannerView) {
                imageBannerView = (ImageBannerView) itemView;
            } else if (itemView instanceof BannerView) {
                bannerView = (BannerView) itemView;
            } else if (itemView instanceof TitleView) {
                titleView = (TitleView) itemView;
            } else if (itemView instanceof RankView) {
                rankView = (RankView) itemView;
            } else if (itemView instanceof BookView) {
                bookView = (BookView) itemView;
            } else if (itemView instanceof Pw0View) {
                pw0View = (Pw0View) itemView;
            } else if (itemView instanceof Pw1View) {
                pw1View = (Pw1View) itemView;
            } else if (itemView instanceof PairLeftView) {
                pairLeftView = (PairLeftView) itemView;
            } else if (itemView instanceof PairRightView) {
                pairRightView = (PairRightView) itemView;
            } else if (itemView instanceof GridItemView) {
                gridItemView = (GridItemView) itemView;
            } else if (itemView instanceof SingleItemView) {
                singleItemView = (SingleItemView) itemView;
            } else if (itemView instanceof TagView) {
                tagView = (TagView) itemView;
            } else if (itemView instanceof SectionTitleView) {
                sectionTitleView = (SectionTitleView) itemView;
            } else if (itemView instanceof SigleBooKViewV) {
                singleBookVerticalView = (SigleBooKViewV) itemView;
            } else if (itemView instanceof SigleBooKViewH) {
                singleBookHorizontalView = (SigleBooKViewH) itemView;
            } else if (itemView instanceof HeaderView) {
                headerView = (HeaderView) itemView;
            } else if (itemView instanceof TicketView) {
                ticketView = (TicketView) itemView;
            } else if (itemView instanceof BottomView) {
                bottomView = (BottomView) itemView;
            } else if (itemView instanceof StateView) {
                stateView = (StateView) itemView;
            } else if (itemView instanceof VipView) {
                vipView = (VipView) itemView;
            } else if (itemView instanceof ListItemView) {
                listItemView = (ListItemView) itemView;
            } else if (itemView instanceof BookGroupView) {
                bookGroupView = (BookGroupView) itemView;
            } else if (itemView instanceof PhbView) {
                phbView = (PhbView) itemView;
            }
        }
    }

    /**
     * Each single-templet setter passes the templet to its view's setData, and only when that view
     * is the one this holder wraps.
     */
    public void setImageBannerInfo(TempletInfo templet) {
        if (imageBannerView != null) {
            imageBannerView.setData(templet);
        }
    }

    public void setBannerInfo(TempletInfo templet) {
        if (bannerView != null) {
            bannerView.setData(templet);
        }
    }

    public void setTitleInfo(TempletInfo templet) {
        if (titleView != null) {
            titleView.setData(templet);
        }
    }

    public void setRankInfo(TempletInfo templet) {
        if (rankView != null) {
            rankView.setData(templet);
        }
    }

    /**
     * The argument order differs from the view: BookView.setData takes the presenter first and the
     * item second.
     */
    public void setBookInfo(SubTempletInfo templetInfo, TempletPresenter presenter) {
        if (bookView != null) {
            bookView.setData(presenter, templetInfo);
        }
    }

    public void setPw0Info(TempletInfo templetInfo) {
        if (pw0View != null) {
            pw0View.setData(templetInfo);
        }
    }

    public void setPw1Info(TempletInfo templetInfo, boolean showRake) {
        if (pw1View != null) {
            pw1View.setData(templetInfo, showRake);
        }
    }

    public void setGridItem(SubTempletInfo templetInfo, int rake) {
        if (gridItemView != null) {
            gridItemView.setData(templetInfo, rake);
        }
    }

    public void setPairLeftItem(SubTempletInfo templetInfo) {
        if (pairLeftView != null) {
            pairLeftView.setData(templetInfo);
        }
    }

    public void setPairRightItem(SubTempletInfo templetInfo) {
        if (pairRightView != null) {
            pairRightView.setData(templetInfo);
        }
    }

    public void setSingleItemInfo(TempletInfo templet) {
        if (singleItemView != null) {
            singleItemView.setData(templet);
        }
    }

    public void setTagInfo(TempletInfo templet) {
        if (tagView != null) {
            tagView.setData(templet);
        }
    }

    /**
     * RankAdapter calls this on holders it built around a PhbView, so the guard only matters if a
     * holder of another type is passed in.
     */
    public void setPhbInfo(TempletInfo templet) {
        if (phbView != null) {
            phbView.setData(templet);
        }
    }

    /**
     * Needs a holder built around a SectionTitleView and a non-null templet; only the title string
     * is passed on.
     */
    public void setTitle(TempletInfo templet) {
        sectionTitleView.setTitle(templet.title);
    }

    /**
     * Only a HeaderView holder takes the listener. RefreshSectionBuilder attaches its page-turn
     * click through this right after setHeaderInfo.
     */
    public void setClickListener(View.OnClickListener listener) {
        if (headerView != null) {
            headerView.setClickListener(listener);
        }
    }

    /**
     * Requires a HeaderView holder; with any other view headerView is null and this call throws
     * NullPointerException.
     */
    public void setHeaderInfo(TempletInfo templetInfo) {
        headerView.setData(templetInfo);
    }

    public void setVerticalBookInfo(SubTempletInfo templetInfo,
                                    TempletInfo parent, TempletPresenter presenter,
                                    boolean showMarquee, int index) {
        // The presenter is set before setData, so the view already has it when the data is bound.
        // The holder must wrap a SigleBooKViewV.
        singleBookVerticalView.setTempletPresenter(presenter);
        singleBookVerticalView.setData(templetInfo, parent, showMarquee, index);
    }

    public void setHorizontalBookInfo(SubTempletInfo data,
                                      TempletInfo parent, TempletPresenter presenter, int index) {
        singleBookHorizontalView.setTempletPresenter(presenter);
        // Unlike the vertical view, setData here takes the parent templet first and the item
        // second; the holder must wrap a SigleBooKViewH.
        singleBookHorizontalView.setData(parent, data, index);
    }

    public void setTicketInfo(TempletInfo templet) {
        if (ticketView != null) {
            ticketView.setData(templet);
        }
    }

    /**
     * Sets the listener on the BottomView itself, and only when the holder wraps one.
     */
    public void setBottomClickListener(View.OnClickListener listener) {
        if (bottomView != null) {
            bottomView.setOnClickListener(listener);
        }
    }

    /**
     * Requires a holder built around a BottomView.
     */
    public void setBottomItem(SubTempletInfo subTempletInfo) {
        bottomView.setData(subTempletInfo);
    }

    /**
     * Requires a holder built around a StateView.
     */
    public void setState(PageState state) {
        stateView.setState(state);
    }

    public void setVipInfo(TempletInfo templetInfo, boolean logined,
                           TempletPresenter mPresenter) {
        // The presenter is attached whenever a VipView is present. For a logged-in user,
        // bindLoggedIn runs and the templet is ignored. Otherwise the VipInfo of the first valid
        // channel is shown. A null templet, an empty channel list, or a null channel or VipInfo
        // leaves the view unchanged.
        if (vipView != null) {
            vipView.setTempletPresenter(mPresenter);
            if (logined) {
                vipView.bindLoggedIn();
            } else if (templetInfo == null) {
                return;
            } else {
                ArrayList<SubTempletInfo> channels = templetInfo.getValidChannels();
                if (channels != null && channels.size() > 0) {
                    SubTempletInfo channel = channels.get(0);
                    if (channel != null) {
                        VipInfo vipInfo = channel.vipInfo;
                        if (vipInfo != null) {
                            vipView.setVipInfo(vipInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * The index is forwarded unchanged to ListItemView.
     */
    public void setListItem(SubTempletInfo data, int index) {
        if (listItemView != null) {
            listItemView.setData(data, index);
        }
    }

    /**
     * When MoreButtonAdapter calls this, position is the value chosen by the section builder, not
     * an adapter position.
     */
    public void setGroupInfo(boolean showIcon, TempletInfo templet, int orderLimit, int position) {
        if (bookGroupView != null) {
            bookGroupView.setData(showIcon, templet, orderLimit, position);
        }
    }
}
