/*
 * Shows one newsletter issue as a swipeable pager of up to 16 page images, loaded either by kind
 * (the two tab buttons) or by a date picked from a calendar popup. initData sends pageKind and
 * mDate with the list request. executeSuccessEntry takes the first returned item, writes its date
 * back into mDate and hands it to MyPageAdapter, which builds image pages through getImage and
 * opens a detail screen keyed by getCoverId on tap. The page-change listener gates swiping: with
 * no logged-in user it starts login and snaps back to page 0, and a user with an empty vip number
 * who reaches page 2 or beyond gets a purchase dialog and is moved back one page. The calendar
 * popup fetches the dates that have issues and accepts only those.
 */
package com.zenratia.can.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.base.BaseDetailFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.base.widget.RootLayout;
import com.zenratia.can.bean.NewsLetterItem;
import com.zenratia.can.bean.SelectedDateItem;
import com.zenratia.can.bean.User;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.utils.ToastUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.LinkedList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class NewsLetterFragment extends BaseDetailFragment<List<NewsLetterItem>>
		implements View.OnClickListener {

	private MyPageAdapter mPageAdapter;

	private TextView mTvTitle;
	private ImageView mIvClock;
	private ImageView mIvTabLeft;
	private ImageView mIvTabRight;
	private ImageView mIvCalendar;
	private ImageView mIvLeft;
	private ImageView mIvRight;

	private ViewPager mViewPager;

	/**
	 * Date sent with every list request; starts null, is replaced by the loaded issue's date after
	 * each success and by the calendar's yyyy-MM-dd string when a date is picked.
	 */
	private String mDate;
	/**
	 * "0" or "1" from the tab buttons; set to null after a calendar pick, so a date request goes
	 * out without a kind.
	 */
	private String pageKind;
	private MaterialCalendarView mCalendarView;
	private PopupWindow window;
	/**
	 * Dates that may be picked in the calendar; replaced wholesale by each selected-date response
	 * and read by checkSelected and setupPop.
	 */
	private List<SelectedDateItem> selectedDateItems = new LinkedList<>();
	private View mTitleView;

	public static NewsLetterFragment newInstance() {
		Bundle args = new Bundle();
		NewsLetterFragment fragment = new NewsLetterFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_news_letter;
	}

	@Override
	protected void initView(View view) {
		mTitleView = view.findViewById(R.id.ll_title);
		mIvClock = view.findViewById(R.id.iv_clock);
		mIvClock.setOnClickListener(this);
		mIvTabLeft = view.findViewById(R.id.iv_tab_left);
		mIvTabLeft.setOnClickListener(this);
		mTvTitle = view.findViewById(R.id.tv_title);
		mIvTabRight = view.findViewById(R.id.iv_tab_right);
		mIvTabRight.setOnClickListener(this);
		mIvCalendar = view.findViewById(R.id.iv_calendar);
		mIvCalendar.setOnClickListener(this);
		mIvLeft = view.findViewById(R.id.iv_left);
		mIvLeft.setOnClickListener(this);
		mIvRight = view.findViewById(R.id.iv_right);
		mIvRight.setOnClickListener(this);
		mViewPager = view.findViewById(R.id.view_pager);
		mViewPager.addOnPageChangeListener(onPageChangeListener);
		mPageAdapter = new MyPageAdapter();
		mViewPager.setAdapter(mPageAdapter);
		setSwipeBackEnable(false);
	}

	@Override
	public void onEnterAnimationEnd(Bundle savedInstanceState) {

	}

	@Override
	public void onLazyInitView(@Nullable Bundle savedInstanceState) {
		super.onLazyInitView(savedInstanceState);
		// First load happens here, when pageKind and mDate are normally both still null.
		initData();
	}

	@Override
	protected void initData() {
		// Either argument may be null; the base class's handler receives the response.
		ApiHelper.doGetNewsLetterList(pageKind, mDate,getHandler());
	}

	/******************* adapter *******************/
	private class MyPageAdapter extends PagerAdapter {

		/**
		 * Issue currently shown; while null the pager has no pages.
		 */
		private NewsLetterItem newsLetterItem;
		/**
		 * Views detached in destroyItem wait here and are reused by instantiateItem, so swiping
		 * does not create a new ImageView per page.
		 */
		private LinkedList<ImageView> mCache = new LinkedList<>();

		public void setItem(NewsLetterItem newsLetterItem) {
			this.newsLetterItem = newsLetterItem;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Once an item is set the count is fixed at 16, matching the 16 cases of getImage and
			// getCoverId (positions 0 to 15).
			return newsLetterItem == null ? 0 : 16;
		}

		@Override
		@NonNull
		public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
			ImageView imageView;
			if (!mCache.isEmpty()) {
				// A reused view keeps the FIT_XY scale type set at creation, so only new views
				// need it. The click listener is replaced each time so it captures this page's
				// position.
				imageView = mCache.remove();
			} else {
				imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the cover page (position 0) needs a login on tap; other pages open the
					// detail directly. The detail gets the field key for the page, e.g. position 3
					// passes "image4".
					if (position==0&&CacheManager.getInstance().getUser()==null){
						ToastUtil.showToast("请登录",false);
						getRootFragment().start(QuickLoginFragment.newInstance());
					}else {
						getRootFragment().start(NewsLetterDetailFragment.newInstance(newsLetterItem.getId(),newsLetterItem.getName(),getCoverId(newsLetterItem,position)));
					}
				}
			});
			GlideHelper.loadNewsImage(imageView, getImage(newsLetterItem, position));
			container.addView(imageView);
			return imageView;
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			// Returning POSITION_NONE makes the pager drop and rebuild every page after
			// notifyDataSetChanged in setItem, so a newly loaded issue replaces all visible
			// images.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			ImageView imageView = (ImageView) object;
			container.removeView(imageView);
			// The bitmap is cleared before caching so a parked view holds no old image; Glide
			// fills it again on reuse.
			imageView.setImageBitmap(null);
			mCache.add(imageView);
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			// instantiateItem returns the view itself, so identity comparison is enough.
			return view == object;
		}
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			Log.d("NewsLetterFragment","onPageScrolled："+position);
		}

		@Override
		public void onPageSelected(int position) {
			Log.d("NewsLetterFragment","onPageSelected："+position);
			User user = CacheManager.getInstance().getUser();
			// With no user, any page selection redirects to login. The listener is removed around
			// setCurrentItem(0) so the snap back does not re-enter this method, and isEnter stays
			// false until onSupportVisible resets it.
			if (isEnter && user == null) {
				isEnter=false;
				Log.d("NewsLetterFragment","请登录");
				ToastUtil.showToast("请登录",false);
				getRootFragment().start(QuickLoginFragment.newInstance());
				mViewPager.removeOnPageChangeListener(onPageChangeListener);
				mViewPager.setCurrentItem(0);
				mViewPager.addOnPageChangeListener(onPageChangeListener);
			} else if (isEnter&&position>1&&TextUtils.isEmpty(user.getVip_no())) {
				isEnter=false;
				showConfirmDialog();
				mViewPager.removeOnPageChangeListener(onPageChangeListener);
				mViewPager.setCurrentItem(position-1);
				mViewPager.addOnPageChangeListener(onPageChangeListener);
				isEnter=true;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.d("NewsLetterFragment","onPageScrollStateChanged："+state);
		}
	};

	private MaterialDialog materialDialog;
	/**
	 * Cleared when the login redirect fires so no further redirects happen until the fragment
	 * becomes visible again.
	 */
	private boolean isEnter = true;

	@Override
	public void onSupportVisible() {
		super.onSupportVisible();
		isEnter=true;
	}

	private void showConfirmDialog() {
		// The dialog is built once and reused on later calls.
		if (materialDialog == null) {
			materialDialog = new MaterialDialog.Builder(_mActivity)
					.title("购买会员")
					.content("成为会员享受多重福利")
					.positiveText("去购买")
					.negativeText("取消")
					.onAny(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							dialog.dismiss();
							if (which == DialogAction.POSITIVE) {
								getRootFragment().start(VIPFragment.newInstance());
							}
						}
					})
					.build();
		}
		materialDialog.show();
	}

	@Override
	protected List<NewsLetterItem> onParseEntry(String netResultString) {
		return JSON.parseArray(netResultString, NewsLetterItem.class);
	}

	@Override
	protected void executeSuccessEntry(List<NewsLetterItem> entry) {
		// Only the first item of the response is shown; a null or empty list leaves the current
		// issue and mDate unchanged. Storing the date here makes later tab requests carry the
		// shown issue's date.
		if (entry != null && !entry.isEmpty()) {
			NewsLetterItem newsLetterItem = entry.get(0);
			mDate = newsLetterItem.getNews_letter_date();
			mPageAdapter.setItem(newsLetterItem);
			mTvTitle.setText(newsLetterItem.getName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_clock:
				if(CacheManager.getInstance().getUser()==null){
					ToastUtil.showToast("请先登录",false);
				}else {
					getRootFragment().start(NewsLetterHistoryFragment.newInstance());
				}
				break;
			case R.id.iv_tab_left:
				// The tabs keep mDate, so switching kind asks for that kind at the currently
				// stored date.
				pageKind = "0";
				setState(RootLayout.STATE_LOADING);
				initData();
				break;
			case R.id.iv_tab_right:
				pageKind = "1";
				setState(RootLayout.STATE_LOADING);
				initData();
				break;
			case R.id.iv_calendar:
				showPopupWindow();
				break;
			case R.id.iv_left: {
				int currentItem = mViewPager.getCurrentItem();
				if (currentItem == 0) {
					ToastUtil.showToast("已经是第一页了", false);
					break;
				}
				mViewPager.setCurrentItem(currentItem - 1);
				break;
			}
			case R.id.iv_right: {
				int index = mViewPager.getCurrentItem();
				// When an issue is loaded the last index is 16 - 1 = 15.
				if (index == mPageAdapter.getCount() - 1) {
					ToastUtil.showToast("已经是尾页了", false);
					break;
				}
				mViewPager.setCurrentItem(index + 1);
				break;
			}
		}
	}

	@Override
	public boolean initTitle(AppToolbar toolbar) {
		return false;
	}

	private void showPopupWindow() {
		// Each click inflates a new calendar and popup, replacing the previous references.
		View contentView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_popur_calendar, null, false);
		mCalendarView = contentView.findViewById(R.id.calendarView);
		mCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
			@Override
			public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
				// LocalDate.toString gives YYYY-MM-DD, so cutting at the last '-' leaves YYYY-MM
				// as the month filter.
				String time = date.getDate().toString();
				int index = time.lastIndexOf("-");
				getSelectedDate(time.substring(0, index));
			}
		});
		mCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
			@Override
			public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
				// Only dates present in selectedDateItems are accepted; any other tap is
				// deselected at once. A valid pick clears pageKind and loads by date alone.
				if (checkSelected(date)) {
					window.dismiss();
					mDate = date.getDate().toString();
					pageKind = null;
					initData();
				}else {
					mCalendarView.setDateSelected(date,false);
				}
			}
		});
		window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setOutsideTouchable(true);
		window.setTouchable(true);
		window.showAsDropDown(mTitleView, 0, 0);
		// The first request passes a null month; its dates are marked once the response arrives
		// and the popup is still showing.
		getSelectedDate(null);
	}

	private void setupPop() {
		for (SelectedDateItem selectedDateItem : selectedDateItems) {
			// Each stored date must be ISO yyyy-MM-dd; any other format makes parse throw.
			LocalDate date = LocalDate.parse(selectedDateItem.getNews_letter_date(), DateTimeFormatter.ISO_LOCAL_DATE);
			mCalendarView.setDateSelected(CalendarDay.from(date), true);
		}
	}

	private boolean checkSelected(CalendarDay date) {
		boolean have = false;
		for (SelectedDateItem selectedDateItem : selectedDateItems) {
			// Matches against LocalDate.toString, so stored strings must be exactly yyyy-MM-dd.
			if (TextUtils.equals(selectedDateItem.getNews_letter_date(), date.getDate().toString())) {
				have = true;
				break;
			}
		}
		return have;
	}

	private void getSelectedDate(String month) {
		ApiHelper.doGetSelectedDateList(month,mGetSelectedListHandler);
	}

	private BaseHttpCallBack mGetSelectedListHandler = new BaseHttpCallBack() {
		@Override
		public void onSuccess(String json) {
			selectedDateItems = JSON.parseArray(json,SelectedDateItem.class);
			// The response can arrive after the popup is dismissed; the list is still replaced,
			// but dates are marked only while it shows. window is set before any request is made,
			// since getSelectedDate is only called from showPopupWindow.
			if (window.isShowing()) {
				setupPop();
			}
		}

		@Override
		public void onFailure(String message) {
			ToastUtil.showToast(message, false);
		}
	};

	/**
	 * Maps a pager position to the issue's image URL: 0 is the cover, position n gives image n+1;
	 * positions outside 0 to 15 return null.
	 */
	private String getImage(NewsLetterItem item, int position) {
		String image = null;
		switch (position) {
			case 0:
				image = item.getCover_image();
				break;
			case 1:
				image = item.getImage2();
				break;
			case 2:
				image = item.getImage3();
				break;
			case 3:
				image = item.getImage4();
				break;
			case 4:
				image = item.getImage5();
				break;
			case 5:
				image = item.getImage6();
				break;
			case 6:
				image = item.getImage7();
				break;
			case 7:
				image = item.getImage8();
				break;
			case 8:
				image = item.getImage9();
				break;
			case 9:
				image = item.getImage10();
				break;
			case 10:
				image = item.getImage11();
				break;
			case 11:
				image = item.getImage12();
				break;
			case 12:
				image = item.getImage13();
				break;
			case 13:
				image = item.getImage14();
				break;
			case 14:
				image = item.getImage15();
				break;
			case 15:
				image = item.getImage16();
				break;
		}
		return image;
	}

	/**
	 * Same position mapping as getImage but returns the field key passed to the detail screen; the
	 * two switches must stay in step.
	 */
	private String getCoverId(NewsLetterItem item, int position) {
		String image = null;
		switch (position) {
			case 0:
				image = "cover_image";
				break;
			case 1:
				image = "image2";
				break;
			case 2:
				image = "image3";
				break;
			case 3:
				image = "image4";
				break;
			case 4:
				image = "image5";
				break;
			case 5:
				image = "image6";
				break;
			case 6:
				image = "image7";
				break;
			case 7:
				image = "image8";
				break;
			case 8:
				image = "image9";
				break;
			case 9:
				image = "image10";
				break;
			case 10:
				image = "image11";
				break;
			case 11:
				image = "image12";
				break;
			case 12:
				image = "image13";
				break;
			case 13:
				image = "image14";
				break;
			case 14:
				image = "image15";
				break;
			case 15:
				image = "image16";
				break;
		}
		return image;
	}
}
