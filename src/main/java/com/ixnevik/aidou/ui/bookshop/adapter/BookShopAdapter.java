/*
 * Binds each bookshop section, a SectionListBean holding a book list, an item type and header
 * data, into a RecyclerView row whose layout is chosen by that type. Each convert call first sets
 * up the row's optional background image. The haveBg flag it computes then picks white or dark
 * text for every book view built afterwards. Books are shown either by inflating child views into
 * the row's LinearLayout, which is cleared first because rows are reused, or by handing the list
 * to a nested adapter. Book, author and banner taps go to the one listener set through
 * setClickListener, while initMoreStatus decides which header button appears.
 */
package com.ixnevik.aidou.ui.bookshop.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.data.network.model.ChannelInfoResponse.DataBean.SectionListBean;
import com.ixnevik.aidou.listener.OnItemViewClickListener;
import com.ixnevik.aidou.utils.GlideUtils;
import com.ixnevik.aidou.utils.QuUtils;
import com.ixnevik.aidou.utils.UiUtil;
import com.ixnevik.aidou.widget.DSVOrientation;
import com.ixnevik.aidou.widget.DiscreteRecyclerView;
import com.ixnevik.aidou.widget.GridItemDecoration;
import com.ixnevik.aidou.widget.MyRecycleView;
import com.ixnevik.aidou.widget.transform.ScaleTransformer;

import java.util.List;

/**
 * The base class picks each row's layout from the item type of its SectionListBean, using the
 * type-to-layout map registered in the constructor, and calls convert to fill the inflated row.
 */
public class BookShopAdapter extends BaseMultiItemQuickAdapter<SectionListBean, BaseViewHolder> {

    /**
     * Shared by every section type; it may be null, and each click handler reads it when the tap
     * happens rather than at bind time, so it can be set or replaced after rows are bound.
     */
    private OnItemViewClickListener onItemClickListener;

    /**
     * Rows that are already bound use the new listener on their next tap, because their handlers
     * read this field instead of capturing it.
     */
    public void setClickListener(OnItemViewClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    /**
     * Several types share a layout and differ only in how convert fills it: 1, 2, 7 and 8 use
     * item_type_1, 9 and 10 use item_type_10, 6 and 11 use item_type_6, and 30 to 34 use
     * item_type_30.
     */
    public BookShopAdapter(List<SectionListBean> data) {
        super(data);
        // An exception thrown while registering is swallowed, and the types registered before it
        // stay in place.
        try {
            // Types 1 and 2 share one layout; convert sets ll_type1 to vertical for type 2 so its
            // three books stack instead of sitting side by side.
            addItemType(1, R.layout.item_type_1);
            addItemType(2, R.layout.item_type_1);

            /*添加垂直书籍列表*/
            addItemType(3, R.layout.item_type_3);
            addItemType(4, R.layout.item_type_4);
            /*添加横向推荐书籍列表*/
            addItemType(5, R.layout.item_type_5);
            /*网格类 六个书籍*/
            addItemType(6, R.layout.item_type_6);

            // Types 7 and 8 reuse the three-book row for timed sections; only they make
            // tv_end_time visible, with the time left.
            addItemType(7, R.layout.item_type_1);
            addItemType(8, R.layout.item_type_1);

            //作者榜
            addItemType(9, R.layout.item_type_10);
            // Type 10 shares the author-card layout with type 9 but fills the same ll_type1 row
            // with sized book covers instead.
            addItemType(10, R.layout.item_type_10);
            // Type 11 shares the grid layout with type 6; convert gives it four columns and up to
            // eight books instead of three columns and six.
            addItemType(11, R.layout.item_type_6);
            // Type 12 is a single row of up to four books, with gaps worked out from its own
            // screen-width margin.
            addItemType(12, R.layout.item_type_12);
            // Types 30 to 34 all draw one full-width banner taken from the first entry of the
            // section's book list.
            addItemType(30, R.layout.item_type_30);
            addItemType(31, R.layout.item_type_30);
            addItemType(32, R.layout.item_type_30);
            addItemType(33, R.layout.item_type_30);
            addItemType(34, R.layout.item_type_30);

        } catch (Exception e) {

        }
    }

    /**
     * Runs for each bound row. A section with an empty book list returns at once, before any view
     * is touched, so the row keeps what it showed for its last section. The branches for types 4
     * and 30 to 34 read index 0 and rely on that early return.
     */
    @Override
    protected void convert(BaseViewHolder helper, SectionListBean item) {
        // The view type is the section's item type as mapped by the base class; it chooses the
        // switch branch below and also stops type 9 from getting a background.
        final int itemViewType = helper.getItemViewType();
        if (item.getBookList().size() == 0) {
            return;
        }
        // Only layouts that contain item_bg get background handling; for the others getView finds
        // no view and the null check skips the whole block, leaving haveBg false.
        ImageView imbg = helper.getView(R.id.item_bg);
        // Set to true as soon as a non-empty image URL is found for a row that is not type 9. It
        // is set before the image arrives, so book text built below turns light right away, while
        // the header turns white only when the image lands.
        boolean haveBg = false;
        try {
            if (imbg != null) {
                String imgUrl = item.getImg();
                imbg.setTag(R.id.item_bg, imgUrl); // a late image is only for the section the row still shows
                // Type 9 never gets a background, even when its section has an image URL; it falls
                // to the dark-text branch and hides item_bg.
                if (!TextUtils.isEmpty(imgUrl) && itemViewType != 9) {
                    haveBg = true;
                    // Placeholder and error drawable are both book_defalut. The loaded drawable
                    // comes back through the SimpleTarget below, possibly after this row has been
                    // rebound to another section.
                    GlideUtils.loadImg(mContext, imgUrl, imbg, R.drawable.book_defalut, R.drawable.book_defalut,
                            new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    // Compares with the tag stored above. Example: a row bound to
                                    // URL A and rebound to URL B before A finishes holds B as its
                                    // tag, so A's drawable is dropped here and cannot overwrite
                                    // B's background.
                                    if (!imgUrl.equals(imbg.getTag(R.id.item_bg))) return;
                                    imbg.setImageDrawable(resource);
                                    // Header texts turn white only once the image is ready, so
                                    // they stay readable on it; until then they keep whatever
                                    // colour they had.
                                    helper.setTextColor(R.id.tv_column_title, UiUtil.getColor(mContext, R.color.app_white));
                                    helper.setTextColor(R.id.tv_more, UiUtil.getColor(mContext, R.color.app_white));
                                    helper.setTextColor(R.id.tv_change, UiUtil.getColor(mContext, R.color.app_white));
                                    // item_bg is made visible only here, after a matching drawable
                                    // has been set on it.
                                    imbg.setVisibility(View.VISIBLE);
                                }
                            });
                } else {
                    // With no background, the header goes back to dark colours and item_bg is
                    // hidden. This undoes the white text and visible image that a reused row may
                    // carry from an earlier section that had one.
                    helper.setTextColor(R.id.tv_column_title, UiUtil.getColor(mContext, R.color.color_3C3D3E));
                    helper.setTextColor(R.id.tv_more, UiUtil.getColor(mContext, R.color.color_3C3D3E));
                    helper.setTextColor(R.id.tv_change, UiUtil.getColor(mContext, R.color.color_83838c));
                    imbg.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
        // a reused row shows no icon or end time of the section it showed before
        if (helper.getView(R.id.iv_title) != null) {
            helper.getView(R.id.iv_title).setVisibility(View.GONE);
            // Any layout that has iv_title is assumed to have tv_end_time as well; the branches
            // below show each again only when their own condition holds.
            helper.getView(R.id.tv_end_time).setVisibility(View.GONE);
        }
        //书籍列表
        switch (itemViewType) {
            //3书 换一换
            case 1:
                // These are registered as child clicks of the base adapter, so taps on the header
                // buttons go to its item-child click listener, not to onItemClickListener.
                helper.addOnClickListener(R.id.tv_more);
                helper.addOnClickListener(R.id.tv_change);
                // Sets which header button shows, and its label, from the section's showMore code;
                // see initMoreStatus.
                initMoreStatus(helper, item.getShowMore());
                ((LinearLayout) helper.getView(R.id.ll_type1)).removeAllViews();
                helper.setText(R.id.tv_column_title, item.getName());
                // The title icon is shown only when the section has one; otherwise the hiding done
                // above stays in effect.
                if (!TextUtils.isEmpty(item.getIcon())) {
                    GlideUtils.loadImgWithNoDefalut(mContext, item.getIcon(), helper.getView(R.id.iv_title));
                    helper.setVisible(R.id.iv_title, true);
                }
                // At most three books are shown. Example: five books give indexes 0 to 2, and two
                // books give 0 and 1.
                int size = item.getBookList().size() > 3 ? 3 : item.getBookList().size();
                for (int i = 0; i < size; i++) {
                    // Inflated with no parent, so the layout_ attributes on the layout's root are
                    // not applied. addView later gives the view the LinearLayout's default params.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_column_3_book, null);
                    TextView tvBookName = view.findViewById(R.id.tv_book_name);
                    TextView tvBookAuthor = view.findViewById(R.id.tv_book_author);
                    TextView tvPopular = view.findViewById(R.id.tv_popular);
                    // Names are white on a background and dark otherwise; author and popularity
                    // use a lighter secondary shade in each case.
                    tvBookName.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.app_white) : UiUtil.getColor(mContext, R.color.color_3C3D3E));
                    tvBookAuthor.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                    tvPopular.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                    ImageView ivCover = view.findViewById(R.id.iv_cover);
                    tvBookName.setText(item.getBookList().get(i).getBookName());
                    tvBookAuthor.setText(item.getBookList().get(i).getBookAuthor());
                    tvPopular.setText(String.valueOf(item.getBookList().get(i).getPopular()));
                    GlideUtils.loadImg(mContext, item.getBookList().get(i).getBookCover(),
                            ivCover, R.drawable.img_profile_logo, R.drawable.img_profile_logo);
                    // The third book gets no right padding and the first two get half of the width
                    // field as a gap. Example: a 1080 px screen at density 3 gives width = 1080 -
                    // 864 = 216, so each gap is 108 px.
                    if (i == 2) {
                        view.setPadding(0, 0, 0, 0);
                    } else {
                        view.setPadding(0, 0, width / 2, 0);
                    }

                    // The loop index is copied into an effectively final local so the click
                    // handler can capture it.
                    int j = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Passes the tapped book and the section's type, not the row's
                                // adapter position.
                                onItemClickListener.onItemClick(item.getBookList().get(j), item.getType());
                            }

                        }
                    });
                    ((LinearLayout) helper.getView(R.id.ll_type1)).addView(view);
                }
                break;

            //3书 换一换 上下结构
            case 2:
                // Same header setup as type 1; the difference is the stacked row layout below,
                // which also shows a description.
                helper.addOnClickListener(R.id.tv_more);
                helper.addOnClickListener(R.id.tv_change);
                initMoreStatus(helper, item.getShowMore());
                ((LinearLayout) helper.getView(R.id.ll_type1)).setOrientation(LinearLayout.VERTICAL);
                ((LinearLayout) helper.getView(R.id.ll_type1)).removeAllViews();
                helper.setText(R.id.tv_column_title, item.getName());
                if (!TextUtils.isEmpty(item.getIcon())) {
                    GlideUtils.loadImgWithNoDefalut(mContext, item.getIcon(), helper.getView(R.id.iv_title));
                    helper.setVisible(R.id.iv_title, true);
                }
                // Capped at three, as for type 1.
                int size2 = item.getBookList().size() > 3 ? 3 : item.getBookList().size();
                for (int i = 0; i < size2; i++) {
                    // The row layout adds a description line, and it is coloured below with the
                    // same secondary shade as the author.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_row_book, null);
                    TextView tvBookName = view.findViewById(R.id.tv_book_name);
                    TextView tvBookAuthor = view.findViewById(R.id.tv_book_author);
                    TextView tvPopular = view.findViewById(R.id.tv_popular);
                    TextView tvBookDesc = view.findViewById(R.id.tv_book_desc);
                    tvBookName.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.app_white) : UiUtil.getColor(mContext, R.color.color_3C3D3E));
                    tvBookAuthor.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                    tvPopular.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                    tvBookDesc.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                    ImageView ivCover = view.findViewById(R.id.iv_cover);
                    tvBookName.setText(item.getBookList().get(i).getBookName());
                    tvBookAuthor.setText(item.getBookList().get(i).getBookAuthor());
                    tvPopular.setText(String.valueOf(item.getBookList().get(i).getPopular()));
                    tvBookDesc.setText(item.getBookList().get(i).getBookDesc());

                    GlideUtils.loadImg(mContext, item.getBookList().get(i).getBookCover(),
                            ivCover, R.drawable.img_profile_logo, R.drawable.img_profile_logo);

                    // The first book gets only a 10 dp bottom padding and later books get 10 dp
                    // above and below, which spaces the stacked rows evenly.
                    if (i == 0) {
                        view.setPadding(0, 0, 0, UiUtil.dip2px(10));
                    } else {
                        view.setPadding(0, UiUtil.dip2px(10), 0, UiUtil.dip2px(10));
                    }
                    // Captures the index for the click handler, as in type 1.
                    int j = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(item.getBookList().get(j), item.getType());
                            }

                        }
                    });
                    ((LinearLayout) helper.getView(R.id.ll_type1)).addView(view);
                }
                break;

//        垂直列表
            case 3:
                // Header setup is the same as for the other section types; the list itself is held
                // by a nested RecyclerView.
                helper.addOnClickListener(R.id.tv_more);
                helper.addOnClickListener(R.id.tv_change);
                helper.setText(R.id.tv_column_title, item.getName());
                if (!TextUtils.isEmpty(item.getIcon())) {
                    GlideUtils.loadImgWithNoDefalut(mContext, item.getIcon(), helper.getView(R.id.iv_title));
                    helper.setVisible(R.id.iv_title, true);
                }
                initMoreStatus(helper, item.getShowMore());
                // The nested list for the section is held in the reused row; its layout manager
                // and adapter are replaced on every bind.
                final MyRecycleView recyclerView = helper.getView(R.id.rv_type3);
                recyclerView.setHasFixedSize(true);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
                // Vertical scrolling is turned off for the nested list, so drags are left to the
                // outer bookshop list.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                recyclerView.setLayoutManager(mLayoutManager);
                // A new child adapter gets the whole book list with no cap, together with haveBg
                // so its text colours match the section background.
                BookColumnChildAdapter adapter = new BookColumnChildAdapter(item.getBookList(), haveBg);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (onItemClickListener != null) {
                            // position indexes the same list given to the child adapter, so it
                            // maps straight into item.getBookList().
                            onItemClickListener.onItemClick(item.getBookList().get(position), item.getType());
                        }
                    }
                });
                break;

            //首本大图 + 一排四本
            case 4:
                // Header setup is the same as for the other types; the body is one large book
                // followed by a row of smaller ones.
                helper.addOnClickListener(R.id.tv_more);
                helper.addOnClickListener(R.id.tv_change);
                helper.setText(R.id.tv_column_title, item.getName());
                if (!TextUtils.isEmpty(item.getIcon())) {
                    GlideUtils.loadImgWithNoDefalut(mContext, item.getIcon(), helper.getView(R.id.iv_title));
                    helper.setVisible(R.id.iv_title, true);
                }
                initMoreStatus(helper, item.getShowMore());
                // The first book fills the row's own large views. It needs a non-empty list, which
                // the early return at the top of convert ensures.
                BookResponse bookResponse = item.getBookList().get(0);
                helper.setText(R.id.tv_book_name, bookResponse.getBookName());
                helper.setText(R.id.tv_book_author, bookResponse.getBookAuthor());
                helper.setText(R.id.tv_popular, String.valueOf(bookResponse.getPopular()));
                helper.setText(R.id.tv_book_desc, bookResponse.getBookDesc());
                // Same colour rule as the child views: white name on a background, lighter
                // secondary texts; applied to the row's own views because they are reused.
                helper.setTextColor(R.id.tv_book_name, haveBg ? UiUtil.getColor(mContext, R.color.app_white) : UiUtil.getColor(mContext, R.color.color_3C3D3E));
                helper.setTextColor(R.id.tv_book_author, haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                helper.setTextColor(R.id.tv_popular, haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                helper.setTextColor(R.id.tv_book_desc, haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                GlideUtils.loadImg(mContext, bookResponse.getBookCover(),
                        helper.getView(R.id.iv_cover), R.drawable.img_profile_logo, R.drawable.img_profile_logo);
                // Tapping the large entry opens book 0; the smaller cells below handle indexes 1
                // and up.
                helper.getView(R.id.ll_row_book).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(item.getBookList().get(0), item.getType());
                        }
                    }
                });
                ((LinearLayout) helper.getView(R.id.ll_type1)).removeAllViews();
                // The small row takes books 1 to 4, so cou5 is capped at five and the loop starts
                // at 1. Example: seven books give indexes 1 to 4, and three books give 1 and 2.
                int cou5 = item.getBookList().size() > 5 ? 5 : item.getBookList().size();
                for (int i = 1; i < cou5; i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_column_4_book, null);
                    TextView tvBookName = view.findViewById(R.id.tv_book_name);
                    TextView tvBookAuthor = view.findViewById(R.id.tv_book_author);
                    TextView tvPopular = view.findViewById(R.id.tv_popular);

                    ImageView ivCover = view.findViewById(R.id.iv_cover);
                    tvBookName.setText(item.getBookList().get(i).getBookName());
                    tvBookAuthor.setText(item.getBookList().get(i).getBookAuthor());
                    tvPopular.setText(String.valueOf(item.getBookList().get(i).getPopular()));
                    tvBookName.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.app_white) : UiUtil.getColor(mContext, R.color.color_3C3D3E));
                    tvBookAuthor.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                    tvPopular.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                    GlideUtils.loadImg(mContext, item.getBookList().get(i).getBookCover(),
                            ivCover, R.drawable.img_profile_logo, R.drawable.img_profile_logo);
                    // Index 4 is the last possible cell and gets no right gap; the others get a
                    // third of width4. Example: width4 = 168 px gives 56 px.
                    if (i == 4) {
                        view.setPadding(0, 0, 0, 0);
                    } else {
                        view.setPadding(0, 0, width4 / 3, 0);
                    }
                    int j = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(item.getBookList().get(j), item.getType());
                            }

                        }
                    });
                    ((LinearLayout) helper.getView(R.id.ll_type1)).addView(view);
                }
                break;


            //横向缩放轮播
            case 5:
                // Header setup is the same as for the other types; the body is a horizontal
                // carousel.
                helper.addOnClickListener(R.id.tv_more);
                helper.addOnClickListener(R.id.tv_change);
                helper.setText(R.id.tv_column_title, item.getName());
                if (!TextUtils.isEmpty(item.getIcon())) {
                    GlideUtils.loadImgWithNoDefalut(mContext, item.getIcon(), helper.getView(R.id.iv_title));
                    helper.setVisible(R.id.iv_title, true);
                }
                initMoreStatus(helper, item.getShowMore());
                // The carousel is reconfigured on every bind because the row may be reused from
                // another type-5 section.
                DiscreteRecyclerView discreteRecyclerView = helper.getView(R.id.discrete_recycler_view);
                discreteRecyclerView.setOrientation(DSVOrientation.HORIZONTAL);
                // Moving from one item to the next is animated over 150 ms.
                discreteRecyclerView.setItemTransitionTimeMillis(150);
                // Items away from the centre shrink, down to 80% of full size at the smallest.
                discreteRecyclerView.setItemTransformer(new ScaleTransformer.Builder()
                        .setMinScale(0.8f)
                        .build());
                discreteRecyclerView.setFocusableInTouchMode(false);
                discreteRecyclerView.requestFocus();
                // The book adapter is wrapped in InfiniteScrollAdapter and handed the context,
                // section type and haveBg; no click listener is attached here, unlike the other
                // branches.
                InfiniteScrollAdapter infiniteScrollAdapter = InfiniteScrollAdapter.wrap(new BookHorizontalAdapter(mContext, item.getBookList(), item.getType(), haveBg));
                discreteRecyclerView.setAdapter(infiniteScrollAdapter);
                break;

//垂直gridView 六个书籍类型
            case 6:
                // Header setup is the same as for the other types; the body is a three-column
                // grid.
                helper.addOnClickListener(R.id.tv_more);
                helper.addOnClickListener(R.id.tv_change);
                helper.setText(R.id.tv_column_title, item.getName());
                if (!TextUtils.isEmpty(item.getIcon())) {
                    GlideUtils.loadImgWithNoDefalut(mContext, item.getIcon(), helper.getView(R.id.iv_title));
                    helper.setVisible(R.id.iv_title, true);
                }
                initMoreStatus(helper, item.getShowMore());
                RecyclerView recyclerView1 = helper.getView(R.id.rv_type3);
                recyclerView1.setHasFixedSize(true);
                recyclerView1.setFocusableInTouchMode(false);
                recyclerView1.requestFocus();
                // Grid spacing uses a fixed 20 for the horizontal span and half of the width field
                // for the vertical span; the last line is not drawn.
                GridItemDecoration decoration = new GridItemDecoration.Builder(mContext)
                        .setHorizontalSpan(20f)
                        .setVerticalSpan(width / 2f)
                        .setShowLastLine(false)
                        .build();
                if (recyclerView1.getTag(R.id.rv_type3) == null) { // recyclerview 25.3.1 has no getItemDecorationCount
                    // The tag marks that a decoration was added, so rebinding a reused row does
                    // not stack another. As a result the spans from the first bind stay for every
                    // later bind.
                    recyclerView1.setTag(R.id.rv_type3, decoration);
                    recyclerView1.addItemDecoration(decoration);
                }
                // Three columns, with vertical scrolling turned off so the outer list scrolls.
                GridLayoutManager mLayoutManager2 = new GridLayoutManager(mContext, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                recyclerView1.setLayoutManager(mLayoutManager2);
                // At most six books: subList(0, min(size, 6)) is a view over the section's list,
                // so positions in the click handler below line up with item.getBookList().
                BookTwoRowsOfSixAdapter bookTwoRowsOfAdapter = new BookTwoRowsOfSixAdapter(item.getBookList().subList(0, item.getBookList().size() < 6 ? item.getBookList().size() : 6), haveBg);
                recyclerView1.setAdapter(bookTwoRowsOfAdapter);
                bookTwoRowsOfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(item.getBookList().get(position), item.getType());
                        }
                    }
                });
                break;
            case 7:
                // Header setup is the same as for the other types; this branch also shows the time
                // left and sale prices.
                helper.addOnClickListener(R.id.tv_more);
                helper.addOnClickListener(R.id.tv_change);
                ((LinearLayout) helper.getView(R.id.ll_type1)).removeAllViews();
                helper.setText(R.id.tv_column_title, item.getName());
                if (!TextUtils.isEmpty(item.getIcon())) {
                    GlideUtils.loadImgWithNoDefalut(mContext, item.getIcon(), helper.getView(R.id.iv_title));
                    helper.setVisible(R.id.iv_title, true);
                }
                // Seconds left are the section's end time, minus the current epoch seconds, plus
                // getTimeChaZhi(). Example: end 1,000,500, now 1,000,000 and an offset of 20 give
                // 520.
                long time = (item.getEndTime() - System.currentTimeMillis() / 1000 + MyApp.getApplication().mDataManager.getTimeChaZhi());
                // Zero or less means the section has ended, and tv_end_time stays hidden from the
                // reset near the top of convert.
                if (time > 0) {
                    helper.setVisible(R.id.tv_end_time, true);
                    helper.setText(R.id.tv_end_time, "剩余" + QuUtils.parseSecondsToTime(time));

                }
                initMoreStatus(helper, item.getShowMore());
                // At most three books, as in type 1.
                int cou = item.getBookList().size() > 3 ? 3 : item.getBookList().size();
                for (int i = 0; i < cou; i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_book_sale, null);
                    TextView tvBookName = view.findViewById(R.id.tv_book_name);
                    TextView tvBookAuthor = view.findViewById(R.id.tv_book_author);
                    TextView tvPopular = view.findViewById(R.id.tv_popular);
                    TextView tvPopular2 = view.findViewById(R.id.tv_popular2);
                    tvBookName.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.app_white) : UiUtil.getColor(mContext, R.color.color_3C3D3E));
                    tvBookAuthor.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                    tvPopular.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                    tvPopular2.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                    ImageView ivCover = view.findViewById(R.id.iv_cover);
                    tvBookName.setText(item.getBookList().get(i).getBookName());
                    // The author slot holds the original price divided by 100, followed by the
                    // coin unit label.
                    tvBookAuthor.setText(item.getBookList().get(i).getOrigPrice() / 100 + "书币");
                    // setFlags replaces every paint flag with strike-through plus anti-alias; this
                    // view was just inflated, so it had no other flags that needed keeping.
                    tvBookAuthor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置中间横线
                    // This overrides the author colour set a few lines above, so the struck price
                    // is always drawn in the sale colour whatever haveBg is.
                    tvBookAuthor.setTextColor(mContext.getResources().getColor(R.color.color_FE7370));
                    tvPopular.setVisibility(View.GONE);
                    // tvPopular is hidden and tvPopular2 shows the sale price in its place.
                    tvPopular2.setVisibility(View.VISIBLE);
                    // The sale price is origPrice times discount over 100.0, truncated by the int
                    // cast. Example: origPrice 1250 and discount 75 give 937.5, shown as 937.
                    tvPopular2.setText((int) (item.getBookList().get(i).getOrigPrice() * item.getBookList().get(i).getDiscount() / 100.0) + "书币");
                    GlideUtils.loadImg(mContext, item.getBookList().get(i).getBookCover(),
                            ivCover, R.drawable.img_profile_logo, R.drawable.img_profile_logo);
                    if (i == 2) {
                        view.setPadding(0, 0, 0, 0);
                    } else {
                        view.setPadding(0, 0, width / 2, 0);
                    }
                    int j = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(item.getBookList().get(j), item.getType());
                            }

                        }
                    });
                    ((LinearLayout) helper.getView(R.id.ll_type1)).addView(view);
                }
                break;
            case 8:
                // Header setup and time-left label are built as in type 7, but the books are shown
                // with no prices.
                helper.addOnClickListener(R.id.tv_more);
                helper.addOnClickListener(R.id.tv_change);
                ((LinearLayout) helper.getView(R.id.ll_type1)).removeAllViews();
                helper.setText(R.id.tv_column_title, item.getName());
                if (!TextUtils.isEmpty(item.getIcon())) {
                    GlideUtils.loadImgWithNoDefalut(mContext, item.getIcon(), helper.getView(R.id.iv_title));
                    helper.setVisible(R.id.iv_title, true);
                }
                // Same time-left calculation as in type 7.
                long time1 = (item.getEndTime() - System.currentTimeMillis() / 1000 + MyApp.getApplication().mDataManager.getTimeChaZhi());
                if (time1 > 0) {
                    helper.setVisible(R.id.tv_end_time, true);
                    helper.setText(R.id.tv_end_time, "剩余" + QuUtils.parseSecondsToTime(time1));

                }
                initMoreStatus(helper, item.getShowMore());
                // At most three books, as in type 1.
                int size7 = item.getBookList().size() > 3 ? 3 : item.getBookList().size();

                for (int i = 0; i < size7; i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_column_3_book, null);
                    TextView tvBookName = view.findViewById(R.id.tv_book_name);
                    TextView tvBookAuthor = view.findViewById(R.id.tv_book_author);
                    TextView tvPopular = view.findViewById(R.id.tv_popular);
                    tvBookName.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.app_white) : UiUtil.getColor(mContext, R.color.color_3C3D3E));
                    tvBookAuthor.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                    tvPopular.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                    ImageView ivCover = view.findViewById(R.id.iv_cover);
                    tvBookName.setText(item.getBookList().get(i).getBookName());
                    // The author slot shows a fixed free label and the popularity count is hidden.
                    tvBookAuthor.setText("免费");
                    tvPopular.setVisibility(View.GONE);

                    GlideUtils.loadImg(mContext, item.getBookList().get(i).getBookCover(),
                            ivCover, R.drawable.img_profile_logo, R.drawable.img_profile_logo);

                    // Same right-gap rule as in type 1: the third cell gets none.
                    if (i == 2) {
                        view.setPadding(0, 0, 0, 0);
                    } else {
                        view.setPadding(0, 0, width / 2, 0);
                    }

                    int j = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(item.getBookList().get(j), item.getType());
                            }
                        }
                    });
                    ((LinearLayout) helper.getView(R.id.ll_type1)).addView(view);

                }
                break;

            case 9:
                // Header setup is the same as for the other types; the body is a row of author
                // cards.
                helper.addOnClickListener(R.id.tv_more);
                helper.addOnClickListener(R.id.tv_change);
                ((LinearLayout) helper.getView(R.id.ll_type1)).removeAllViews();
                helper.setText(R.id.tv_column_title, item.getName());
                if (!TextUtils.isEmpty(item.getIcon())) {
                    GlideUtils.loadImgWithNoDefalut(mContext, item.getIcon(), helper.getView(R.id.iv_title));
                    helper.setVisible(R.id.iv_title, true);
                }
                initMoreStatus(helper, item.getShowMore());
                // No cap: every entry in the list gets a card, and the row lays them out one after
                // another.
                for (int i = 0; i < item.getBookList().size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_row_god, null);
                    LinearLayout linearLayout = view.findViewById(R.id.ll_god);
                    RelativeLayout rlGod = view.findViewById(R.id.rl_god);
                    // Cards are two thirds of the screen wide, with height at 30/67 of that.
                    // Example: a 1080 px screen gives 720 px wide and 720 * 30 / 67 = 322 px tall.
                    int widthGod = UiUtil.getScreenWidth() * 2 / 3;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthGod, widthGod * 30 / 67);
                    // The outer layout is 28 dp taller than the card, and the card's top margin
                    // pushes it down 28 dp, which leaves that much free space above it.
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(widthGod, widthGod * 30 / 67 + UiUtil.dip2px(28));
                    layoutParams.topMargin = UiUtil.dip2px(28);
                    rlGod.setLayoutParams(layoutParams1);
                    linearLayout.setLayoutParams(layoutParams);
                    // The first and second cards get their own backgrounds, and every later card
                    // shares the third.
                    if (i == 0) {
                        linearLayout.setBackgroundResource(R.drawable.img_bookshop_writerbg_one);
                    } else if (i == 1) {
                        linearLayout.setBackgroundResource(R.drawable.img_bookshop_writerbg_two);
                    } else {
                        linearLayout.setBackgroundResource(R.drawable.img_bookshop_writerbg_three);
                    }
                    TextView tvBookDesc = view.findViewById(R.id.tv_book_desc);
                    TextView tvBookAuthor = view.findViewById(R.id.tv_book_author);
                    ImageView ivCover = view.findViewById(R.id.iv_cover);
                    tvBookDesc.setText(item.getBookList().get(i).getAuthDesc());
                    tvBookAuthor.setText(item.getBookList().get(i).getAuthName());
                    // The author avatar is loaded as a circle, with img_profile_avatar as both
                    // placeholder and error image.
                    GlideUtils.loadCircleImg(mContext, item.getBookList().get(i).getAuthAvatar(),
                            ivCover, R.drawable.img_profile_avatar, R.drawable.img_profile_avatar);
                    // Only the first card gets 24 dp of left padding, which indents the row's
                    // start; every card gets 24 dp on its right.
                    if (i == 0) {
                        view.setPadding(UiUtil.dip2px(24), 0, UiUtil.dip2px(24), 0);
                    } else {
                        view.setPadding(0, 0, UiUtil.dip2px(24), 0);
                    }
                    int j = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(item.getBookList().get(j), item.getType());
                            }

                        }
                    });
                    ((LinearLayout) helper.getView(R.id.ll_type1)).addView(view);
                }
                break;
            case 10:
                // Header setup is the same as for the other types; the body is a row of book
                // covers sized from the screen width.
                helper.addOnClickListener(R.id.tv_more);
                helper.addOnClickListener(R.id.tv_change);
                ((LinearLayout) helper.getView(R.id.ll_type1)).removeAllViews();
                helper.setText(R.id.tv_column_title, item.getName());
                if (!TextUtils.isEmpty(item.getIcon())) {
                    GlideUtils.loadImgWithNoDefalut(mContext, item.getIcon(), helper.getView(R.id.iv_title));
                    helper.setVisible(R.id.iv_title, true);
                }
                initMoreStatus(helper, item.getShowMore());
                // No cap: every book in the list gets a cover in the row.
                for (int i = 0; i < item.getBookList().size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_column_3_book, null);
                    LinearLayout linearLayout = view.findViewById(R.id.ll);
                    // Cover width is the screen width minus 72 dp, divided by 2.5. Example: 1080
                    // px at density 3 gives (1080 - 216) / 2.5 = 345 px.
                    int ivWidth = (int) ((UiUtil.getScreenWidth() - UiUtil.dip2px(72)) / 2.5);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ivWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The cover height is 1.4 times its width, so the 345 px example is 483 px
                    // tall.
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ivWidth, (int) (ivWidth * 1.4));
                    linearLayout.setLayoutParams(layoutParams);
                    TextView tvBookName = view.findViewById(R.id.tv_book_name);
                    TextView tvBookAuthor = view.findViewById(R.id.tv_book_author);
                    TextView tvPopular = view.findViewById(R.id.tv_popular);
                    tvBookName.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.app_white) : UiUtil.getColor(mContext, R.color.color_3C3D3E));
                    tvBookAuthor.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                    tvPopular.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                    ImageView ivCover = view.findViewById(R.id.iv_cover);
                    ivCover.setLayoutParams(layoutParams1);
                    tvBookName.setText(item.getBookList().get(i).getBookName());
                    tvBookAuthor.setText(item.getBookList().get(i).getBookAuthor());
                    // Only name and author are shown; the popularity label is hidden.
                    tvPopular.setVisibility(View.GONE);
                    GlideUtils.loadImg(mContext, item.getBookList().get(i).getBookCover(),
                            ivCover, R.drawable.img_profile_logo, R.drawable.img_profile_logo);

                    // The same start-indent and right-gap rule as the author cards in type 9.
                    if (i == 0) {
                        view.setPadding(UiUtil.dip2px(24), 0, UiUtil.dip2px(24), 0);
                    } else {
                        view.setPadding(0, 0, UiUtil.dip2px(24), 0);
                    }
                    int j = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(item.getBookList().get(j), item.getType());
                            }

                        }
                    });
                    ((LinearLayout) helper.getView(R.id.ll_type1)).addView(view);
                }
                break;
            case 11:
                // Header setup is the same as for the other types; the body is a four-column grid.
                helper.addOnClickListener(R.id.tv_more);
                helper.addOnClickListener(R.id.tv_change);
                helper.setText(R.id.tv_column_title, item.getName());
                if (!TextUtils.isEmpty(item.getIcon())) {
                    GlideUtils.loadImgWithNoDefalut(mContext, item.getIcon(), helper.getView(R.id.iv_title));
                    helper.setVisible(R.id.iv_title, true);
                }
                initMoreStatus(helper, item.getShowMore());
                RecyclerView recyclerView2 = helper.getView(R.id.rv_type3);
                recyclerView2.setHasFixedSize(true);
                recyclerView2.setFocusableInTouchMode(false);
                recyclerView2.setFocusableInTouchMode(false);
                recyclerView2.requestFocus();
                // Vertical span is a third of width4, matching the gap used in the four-cell rows;
                // horizontal span is a fixed 20.
                GridItemDecoration decoration2 = new GridItemDecoration.Builder(mContext)
                        .setHorizontalSpan(20f)
                        .setVerticalSpan(width4 / 3f)
                        .setShowLastLine(false)
                        .build();
                if (recyclerView2.getTag(R.id.rv_type3) == null) { // recyclerview 25.3.1 has no getItemDecorationCount
                    // Guarded by the same tag as in type 6, so only the first bind of this row
                    // adds a decoration.
                    recyclerView2.setTag(R.id.rv_type3, decoration2);
                    recyclerView2.addItemDecoration(decoration2);
                }
                // Four columns, with vertical scrolling off, so up to eight books fill two rows.
                GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 4) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                recyclerView2.setLayoutManager(mGridLayoutManager);
                // At most eight books, taken as a subList view, so click positions map straight
                // into item.getBookList().
                BookTwoRowsOfEightAdapter bookTwoRowsOfEightAdapter = new BookTwoRowsOfEightAdapter(item.getBookList().subList(0, item.getBookList().size() < 8 ? item.getBookList().size() : 8), haveBg);
                recyclerView2.setAdapter(bookTwoRowsOfEightAdapter);
                bookTwoRowsOfEightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(item.getBookList().get(position), item.getType());
                        }
                    }
                });
                break;
            case 12:
                // Header setup is the same as for the other types; the body is a single row of up
                // to four books.
                helper.addOnClickListener(R.id.tv_more);
                helper.addOnClickListener(R.id.tv_change);
                helper.setText(R.id.tv_column_title, item.getName());
                if (!TextUtils.isEmpty(item.getIcon())) {
                    GlideUtils.loadImgWithNoDefalut(mContext, item.getIcon(), helper.getView(R.id.iv_title));
                    helper.setVisible(R.id.iv_title, true);
                }
                initMoreStatus(helper, item.getShowMore());
                ((LinearLayout) helper.getView(R.id.ll_type1)).removeAllViews();
                // At most four books; the loop runs over indexes 0 to 3.
                int cou121 = item.getBookList().size() > 4 ? 4 : item.getBookList().size();
                for (int i = 0; i < cou121; i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_column_4_book, null);
                    TextView tvBookName = view.findViewById(R.id.tv_book_name);
                    TextView tvBookAuthor = view.findViewById(R.id.tv_book_author);
                    TextView tvPopular = view.findViewById(R.id.tv_popular);
                    tvBookName.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.app_white) : UiUtil.getColor(mContext, R.color.color_3C3D3E));
                    tvBookAuthor.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
                    tvPopular.setTextColor(haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));

                    ImageView ivCover = view.findViewById(R.id.iv_cover);
                    tvBookName.setText(item.getBookList().get(i).getBookName());
                    tvBookAuthor.setText(item.getBookList().get(i).getBookAuthor());
                    tvPopular.setText(String.valueOf(item.getBookList().get(i).getPopular()));
                    GlideUtils.loadImg(mContext, item.getBookList().get(i).getBookCover(),
                            ivCover, R.drawable.img_profile_logo, R.drawable.img_profile_logo);
                    // This local width hides the field inside the loop: screen width minus 296 dp,
                    // with a third of it used as each right gap. Example: 1080 px at density 3
                    // gives 192, so each gap is 64 px.
                    int width = UiUtil.getScreenWidth() - UiUtil.dip2px(296);
                    // Index 3 is the fourth and last cell, so it gets no right gap.
                    if (i == 3) {
                        view.setPadding(0, 0, 0, 0);
                    } else {
                        view.setPadding(0, 0, width / 3, 0);
                    }
                    int j = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(item.getBookList().get(j), item.getType());
                            }

                        }
                    });
                    ((LinearLayout) helper.getView(R.id.ll_type1)).addView(view);
                }
                break;
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                if (item.getBookList().size() == 0) {
                    break;
                }
                int screenWidth = UiUtil.getScreenWidth();
                ImageView imageView = helper.getView(R.id.iv_ad_cover);
                // Banner height keeps a 208:750 ratio to the screen width. Example: 1080 px wide
                // gives 1080 * 208 / 750 = 299 px.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth * 208 / 750);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Only the first entry's picUrl is used, with banner_defalut as both placeholder
                // and error image.
                GlideUtils.loadImg(mContext, item.getBookList().get(0).getPicUrl(), imageView, R.drawable.banner_defalut, R.drawable.banner_defalut);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // A tap on the banner sends that first entry and the section type to
                            // the listener.
                            onItemClickListener.onItemClick(item.getBookList().get(0), item.getType());
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Field initialisers run once, when the adapter is built, using the screen width at that
     * moment. width is the space left after 288 dp and gives the gaps in three-cell rows and the
     * six-book grid. Example: a 1080 px screen at density 3 gives 216.
     */
    private int width = UiUtil.getScreenWidth() - UiUtil.dip2px(288);
    /**
     * width4 is the space left after 304 dp and gives the gaps for four-cell layouts. Example:
     * 1080 - 912 = 168 px at density 3.
     */
    private int width4 = UiUtil.getScreenWidth() - UiUtil.dip2px(304);

    /**
     * Maps the showMore code to the header buttons. Codes 1 and 2 show tv_more, labelled
     * change-batch or all; code 3 shows tv_change with the change-batch label; code 4 shows
     * tv_change; any other code hides both. Both visibilities are set in every case, so a reused
     * row keeps nothing from an earlier section.
     */
    private void initMoreStatus(BaseViewHolder helper, int status) {

        switch (status) {
            case 1:
                helper.setVisible(R.id.tv_more, true);
                helper.setVisible(R.id.tv_change, false);
                helper.setText(R.id.tv_more, "换一换");
                break;
            case 2:
                helper.setVisible(R.id.tv_more, true);
                helper.setVisible(R.id.tv_change, false);
                helper.setText(R.id.tv_more, "全部");
                break;
            case 3:
                helper.setVisible(R.id.tv_more, false);
                helper.setVisible(R.id.tv_change, true);
                helper.setText(R.id.tv_change, "换一换");
                break;
            case 4:
                // Unlike code 3, tv_change gets no new text here, so it keeps whatever text it had
                // from the layout or from an earlier bind of this row.
                helper.setVisible(R.id.tv_more, false);
                helper.setVisible(R.id.tv_change, true);
                break;
            default:
                helper.setVisible(R.id.tv_more, false);
                helper.setVisible(R.id.tv_change, false);
                break;
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // Hands recycling to the base adapter; nothing in the row is reset here, so convert resets
        // the views it reuses.
        super.onViewRecycled(holder);
    }
}
