/*
 * Shows one product by id: initView binds a square image banner and the action views, initData
 * requests the detail and, if needed, the cart count, and executeSuccessEntry fills the views from
 * the parsed GoodsDetail. Later taps read the stored entry to favourite the product, claim coupons
 * from a bottom sheet, open comments or the cart, buy, or add to the cart. mGoodsNum holds the
 * cart badge count and is shared by the launch arguments, the count request and each successful
 * add, with -1 meaning not known yet. A successful add then plays a short animation from the add
 * button toward the cart icon.
 */
package com.zenratia.can.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.TicketAdapter;
import com.zenratia.can.base.BaseDetailFragment;
import com.zenratia.can.bean.GoodsCoupons;
import com.zenratia.can.bean.GoodsDetail;
import com.zenratia.can.bean.ProductImage;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.utils.ToastUtil;
import com.zenratia.can.widget.BezierTypeEvaluator;
import com.zenratia.can.widget.NotificationButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 简介: 商品详情页面
 */
public class GoodsDetailFragment extends BaseDetailFragment<GoodsDetail> implements View.OnClickListener {


    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_GOODS_NUM = "goods_num";
    private long mId;
    //banner
    private XBanner mBannerGoods;
    //商品名称
    private TextView mTvName;
    //收藏
    private ImageView mIvCollect;
    //价格
    private TextView mTvPrice;
    //vip价格
    private TextView mTvVipPrice;
    //优惠券布局
    private LinearLayout mLlTicket;
    private TextView mTvTicketDesc;
    private LinearLayout mLlGoodsComments;
    private TextView mTvDesc;
    private NotificationButton mIvShoppingCar;
    private TextView mTvTobuy;
    private TextView mTvShoppingCar;
    private TextView mTvSold;
    private TextView mTvStock;
    private TextView mTvComment;
    /**
     * Latest loaded detail; null until executeSuccessEntry runs, and read by the click handlers
     * for stock, coupons and favourite state.
     */
    private GoodsDetail mEntry;
    /**
     * Image URLs in banner order, passed to the full-screen preview; stays null when the product
     * has no images, in which case the banner gets no data to click.
     */
    private List<ProductImage> productImages;
    private ArrayList<String> mImages;
    private View stockLayout;
    private TextView mTvSoldOut;
    /**
     * Cart badge count; -1 means unknown, which makes initData and addToCar fetch it from the
     * server.
     */
    private int mGoodsNum;

    /**
     * Builds the fragment with its arguments; pass -1 as goodsNum when the caller does not know
     * the cart count.
     */
    public static GoodsDetailFragment newInstance(long id, int goodsNum) {

        Bundle args = new Bundle();
        args.putLong(KEY_ID, id);
        args.putInt(KEY_GOODS_NUM, goodsNum);
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getLong(KEY_ID);
            // Missing count defaults to -1, the same "unknown" value the rest of the class checks
            // for.
            mGoodsNum = bundle.getInt(KEY_GOODS_NUM, -1);
        }
    }

    @Override
    protected String setupTitle() {
        return "商品";
    }

    @Override
    protected void executeSuccessEntry(GoodsDetail entry) {
        this.mEntry = entry;
        productImages = entry.getProduct_images();
        if (productImages != null && !productImages.isEmpty()) {
            // One empty tip per image, so the banner receives a title list the same length as its
            // data and shows no text.
            ArrayList<String> tips = new ArrayList<>();
            mImages = new ArrayList<>(productImages.size());
            for (ProductImage image : productImages) {
                tips.add("");
                mImages.add(image.getImage());
            }
            mBannerGoods.setData(productImages, tips);
        }
        mTvName.setText(entry.getName());
        //是否收藏
        mIvCollect.setSelected(TextUtils.equals("1", entry.getIs_wishlist()));
        mTvPrice.setText("￥" + entry.getCost_price());
        mTvVipPrice.setText("￥" + entry.getVip_price());

        // Sales count is shown only when is_show_sold is "1"; INVISIBLE, unlike GONE, keeps its
        // space so the row layout does not shift.
        if (TextUtils.equals("1", mEntry.getIs_show_sold())) {
            mTvSold.setText("销量" + entry.getSold_count() + "笔");
        } else {
            mTvSold.setVisibility(View.INVISIBLE);
        }
        int stock = entry.getStock();
        // Stock 0 hides both purchase buttons and shows the sold-out label; any other value
        // restores them, so a reload with new stock fixes the view either way.
        if (stock == 0) {
            stockLayout.setVisibility(View.VISIBLE);
            mTvTobuy.setVisibility(View.GONE);
            mTvShoppingCar.setVisibility(View.GONE);
            mTvSoldOut.setVisibility(View.VISIBLE);
        } else {
            stockLayout.setVisibility(View.GONE);
            mTvTobuy.setVisibility(View.VISIBLE);
            mTvShoppingCar.setVisibility(View.VISIBLE);
            mTvSoldOut.setVisibility(View.GONE);
        }
        mTvStock.setText("库存量 " + stock);
        mTvComment.setText("评论 " + entry.getAppraise_count());
        List<GoodsCoupons> coupons = entry.getProduct_coupons();
        // Only the first coupon's name is summarised. With no coupons the row is disabled, so a
        // tap does not open the coupon sheet with an empty list.
        if (coupons != null && !coupons.isEmpty()) {
            mLlTicket.setEnabled(true);
            mTvTicketDesc.setText(coupons.get(0).getName());
        } else {
            mTvTicketDesc.setText("暂无优惠劵");
            mLlTicket.setEnabled(false);
        }
        mTvDesc.setText(Html.fromHtml(entry.getDescription()));
        // A count passed in at launch is shown right away; an unknown count waits for
        // mGetNumHandler.
        if (mGoodsNum != -1) {
            mIvShoppingCar.setNotificationNumber(mGoodsNum);
        }
    }

    @Override
    protected GoodsDetail onParseEntry(String result) {
        return JSON.parseObject(result, GoodsDetail.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_detail;
    }

    @Override
    protected void initView(View view) {
        // The banner is sized to a square the width of the screen, e.g. 1080 × 1080 px on a 1080
        // px wide display, and images are requested at that width.
        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;
        mBannerGoods= view.findViewById(R.id.banner_goods);
        ViewGroup.LayoutParams layoutParams = mBannerGoods.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        mBannerGoods.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ProductImage productImage = (ProductImage) model;
                GlideHelper.loadProduct((ImageView) view, productImage.getImage(), width, false);
            }


        });
        mBannerGoods.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                start(PreviewImageFragment.newInstance(mImages, position));
            }
        });
        mTvName = view.findViewById(R.id.tv_name);
        mIvCollect = view.findViewById(R.id.iv_collect);
        mIvCollect.setOnClickListener(this);
        mTvPrice = view.findViewById(R.id.tv_price);
        mTvVipPrice = view.findViewById(R.id.tv_vip_price);
        // setFlags replaces the paint flags, so anti-aliasing is set again along with the
        // strike-through; the struck price sits beside the VIP price.
        mTvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置删除线
        mLlTicket = view.findViewById(R.id.ll_ticket);
        mLlTicket.setOnClickListener(this);
        mTvTicketDesc = view.findViewById(R.id.tv_ticket_desc);
        mLlGoodsComments = view.findViewById(R.id.ll_goods_comments);
        mLlGoodsComments.setOnClickListener(this);
        mTvDesc = view.findViewById(R.id.tv_desc);
        mIvShoppingCar = view.findViewById(R.id.iv_shopping_car);
        mIvShoppingCar.setOnClickListener(this);
        mTvTobuy = view.findViewById(R.id.tv_tobuy);
        mTvTobuy.setOnClickListener(this);
        mTvShoppingCar = view.findViewById(R.id.tv_shopping_car);
        mTvShoppingCar.setOnClickListener(this);
        mTvSold = view.findViewById(R.id.tv_sold);
        mTvStock = view.findViewById(R.id.tv_stock);
        mTvComment = view.findViewById(R.id.tv_comment);
        stockLayout = view.findViewById(R.id.ll_stock);
        mTvSoldOut = view.findViewById(R.id.tv_sold_out);
    }

    /**
     * Shared by initData and addToCar: parses the response body as the cart count and updates the
     * badge.
     */
    private BaseHttpCallBack mGetNumHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String result) {
            mGoodsNum = Integer.parseInt(result);
            mIvShoppingCar.setNotificationNumber(mGoodsNum);
        }

        @Override
        public void onFailure(String message) {
            ToastUtil.showToast(message,false);
        }
    };

    @Override
    protected void initData() {
        // The detail response comes back through the base class handler, which parses it with
        // onParseEntry and passes it to executeSuccessEntry.
        ApiHelper.doGetGoodsDetailById(mId, getHandler());
        // The count is fetched only when it was not passed in and a user is logged in.
        if (mGoodsNum == -1 && CacheManager.getInstance().getUser() != null) {
            ApiHelper.doGetShoppingCarNum(mGetNumHandler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_collect:
                //收藏
                doCollect();
                break;
            case R.id.ll_ticket:
                //优惠卷
                showBottomDialog();
                break;
            case R.id.ll_goods_comments:
                //查看评论
                start(GoodsCommentsFragment.newInstance(mId));
                break;
            case R.id.iv_shopping_car:
                //购物车
                if (CacheManager.getInstance().getUser() == null) {
                    ToastUtil.showToast("请登录", false);
                    start(QuickLoginFragment.newInstance());
                } else {
                    start(ShoppingCarFragment.newInstance());
                }
                break;
            case R.id.tv_tobuy:
                //立即购买
                if (CacheManager.getInstance().getUser() == null) {
                    ToastUtil.showToast("请登录", false);
                    start(QuickLoginFragment.newInstance());
                } else {
                    if (mEntry.getStock()==0) {
                        ToastUtil.showToast("该商品已售罄", false);
                        // return leaves onClick entirely, so nothing after the switch would run
                        // for a sold-out product.
                        return;
                    }
                    start(PayFragment.newInstance(mEntry));
                }
                break;
            case R.id.tv_shopping_car:
                //加入购物车
                if (mEntry.getStock()==0) {
                    ToastUtil.showToast("该商品已售罄", false);
                    return;
                }
                addToCar();
                break;
            default:
                break;
        }
    }

    /**
     * 添加商品到购物车
     */
    private void addToCar() {
        ApiHelper.doAddGoodsToCar(mId, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The badge count is bumped locally on success. A count not known yet (-1) is
                // loaded from the server instead.
                if (mGoodsNum == -1) {
                    ApiHelper.doGetShoppingCarNum(mGetNumHandler);
                } else {
                    mGoodsNum++;
                    mIvShoppingCar.setNotificationNumber(mGoodsNum);
                }
                playAddAnimation(mTvShoppingCar);
                ToastUtil.showToast("添加成功",true);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(message, false);
            }
        });
    }

    /**
     * 收藏/取消收藏
     */
    private void doCollect() {
        // State is read before the request so the success branch knows which way it toggled. The
        // same call serves both favourite and un-favourite; the response body is not read, and the
        // local flag is flipped and the icon redrawn from it.
        boolean collect = TextUtils.equals("1", mEntry.getIs_wishlist());
        ApiHelper.doCollectGoods(mEntry.getId(), new BaseHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (collect) {
                    mEntry.setIs_wishlist("0");
                    ToastUtil.showToast("取消收藏成功", true);
                } else {
                    mEntry.setIs_wishlist("1");
                    ToastUtil.showToast("收藏成功", true);
                }
                mIvCollect.setSelected(TextUtils.equals("1", mEntry.getIs_wishlist()));
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(message, true);
            }
        });

    }

    /**
     * Builds a new sheet on each tap, listing the entry's own coupon objects, so ownership marked
     * by doReceiveTicket shows up the next time the same item is checked.
     */
    private void showBottomDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(_mActivity);
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_ticket, null);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        TicketAdapter ticketAdapter = new TicketAdapter(R.layout.list_item_goods_ticket, mEntry.getProduct_coupons());
        ticketAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final GoodsCoupons item = (GoodsCoupons) adapter.getItem(position);
                // A coupon marked is_owner "1" is not requested again; the user only gets a
                // notice.
                if (TextUtils.equals("1", item.getIs_owner())) {
                    ToastUtil.showToast("已领取过该优惠劵", false);
                } else {
                    //领取优惠卷
                    doReceiveTicket(item);
                }
            }
        });
        recyclerView.setAdapter(ticketAdapter);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * 领取优惠卷
     */
    private void doReceiveTicket(final GoodsCoupons item) {
        ApiHelper.doReceiveTicket(item.getId(), new BaseHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Marks the shared coupon object so a repeat tap in the open sheet is caught
                // locally without another request.
                item.setIs_owner("1");
                ToastUtil.showToast("领取成功", true);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(message, false);
            }
        });
    }

    /**
     * 添加购物车的起始动画
     */
    public void playAddAnimation(View view) {
        // Flight path: P0 is the tapped view's window position, P2 is the cart icon's horizontal
        // centre at half its height above its top, and P1 is halfway across and 200 px above P0.
        // Example: button at (100, 1800), cart at (500, 1800) sized 80 × 80 gives P0 (100, 1800),
        // P1 (300, 1600), P2 (540, 1760).
        int[] location = new int[2];
        int[] cartLocation = new int[2];
        int[] controlLocation = new int[2];
        view.getLocationInWindow(location);
        mIvShoppingCar.getLocationInWindow(cartLocation);
        controlLocation[0] = (location[0] + cartLocation[0]) / 2;
        controlLocation[1] = location[1] - 200;
        final PointF viewP0 = new PointF();
        final PointF viewP2 = new PointF();
        final PointF viewP1 = new PointF();
        viewP0.x = location[0];
        viewP0.y = location[1];
        viewP2.x = cartLocation[0] + mIvShoppingCar.getWidth() / 2;
        viewP2.y = cartLocation[1] - mIvShoppingCar.getHeight() / 2;
        viewP1.x = controlLocation[0];
        viewP1.y = controlLocation[1];
        final ImageView imageView = new ImageView(_mActivity);
        // Added to the page's state layout before its size is set, because a view built in code
        // has no layout params until addView supplies them; the size is then 20 × 20 px.
        getStateLayout().addView(imageView);
        imageView.setBackgroundResource(R.drawable.shape_bg_whie);
        imageView.setImageResource(R.drawable.ic_shopping_car);
        imageView.getLayoutParams().width = 20;
        imageView.getLayoutParams().height = 20;
        imageView.setVisibility(View.VISIBLE);
        imageView.setX(viewP0.x);
        imageView.setY(viewP0.y);
        // The evaluator is given P1 as its control point and interpolates each frame's point
        // between P0 and P2; the listener moves the temporary icon there.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierTypeEvaluator(viewP1), viewP0, viewP2);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                imageView.setX(pointF.x);
                imageView.setY(pointF.y);
                Log.i("chenxiao", "viewF:" + view.getX() + "," + view.getY());
            }
        });

        // After the flight, the cart icon grows back from 60 % to full size as a bounce.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mIvShoppingCar, "scaleX", 0.6f, 1.0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mIvShoppingCar, "scaleY", 0.6f, 1.0f);
        objectAnimatorX.setInterpolator(new AccelerateInterpolator());
        objectAnimatorY.setInterpolator(new AccelerateInterpolator());

        AnimatorSet set = new AnimatorSet();

        // The temporary icon is removed at the end, so repeated adds do not leave copies on
        // screen.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getStateLayout().removeView(imageView);
            }
        });

        // The scale animations run together only after the flight; setDuration on the set gives
        // each child 800 ms, so the whole sequence takes about 1600 ms.
        set.play(objectAnimatorX).with(objectAnimatorY).after(valueAnimator);
        set.setDuration(800);
        set.start();

    }

}
