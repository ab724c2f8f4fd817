/*
 * Feeds a RecyclerView with news rows, native ad rows and one trailing footer row whose look
 * follows the state flags. getItemViewType maps each EvvitraNewsList to a row type by its ad flag
 * and image count. onCreateViewHolder inflates the matching layout, and onBindViewHolder sends the
 * holder to bindNewsItem or bindNativeAd, or fills the footer. Callers drive paging with
 * showLoadingMore, then appendNews or replaceNews on success, or showLoadError or showNoMore; each
 * refreshes the footer at index news.size(). Impression and click URLs are reported once per item
 * through flags stored on the item. Tapping a news row opens EvviTraWebViewActivity with the
 * item's click URL.
 */
package cn.evvitra.ad.news;

import cn.evvitra.ad.view.webview.EvviTraWebViewActivity;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvitra.ad.R;
import cn.evvitra.ad.data.network.model.EvvitraNewsList;
import cn.evvitra.ad.data.network.util.ReportUtils;
import cn.evvitra.ad.moudle.natives.NativeManager;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.utils.LogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

   public  class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "cn.evvitra.ad.news.a";
    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder. Types 1 to 3 and 8 are
     * footer states, and the rest are item rows.
     */
    private static final int TYPE_LOADING = 1;
    private static final int TYPE_ERROR = 2;
    private static final int TYPE_LOADALL = 3;
    private static final int TYPE_NOIMAGES = 4;
    private static final int TYPE_ONEIMAGES = 5;
    private static final int TYPE_THREEIMAGES = 6;
    private static final int TYPE_BIG_IMAGE   = 7;     //大图
    public static final int TYPE_SERVICE_ERROR = 8;
    public static final int TYPE_ADVERT = 9;       // 广告
    /**
     * The footer type comes from the first true flag, in this order: loading, error, no more data,
     * service error.
     */
    private boolean loadingVisible = false;          // 加载更多中
    private boolean errorState = false;              // 加载出错状态
    private boolean noMoreData = false;              // 没有更多的数据状态
    private boolean serviceError = false;             // 服务出错
    /**
     * True only between showLoadingMore and the next append, replace, error or no-more call.
     * Callers can read it through isLoadingMore to avoid starting a second page load.
     */
    private boolean loadingMore = false;            // 正在加载更多的中

    private LayoutInflater inflater;
    private List<EvvitraNewsList> news;
    private Activity activity;
    /**
     * 重试回调接口
     */
    private RetryListener retryListener;


    /**
     * Starts with the footer in its loading state. It keeps the given list itself, not a copy, so
     * appendNews adds into the caller's list.
     */
    public NewsListAdapter(Activity context, List<EvvitraNewsList> news) {
        this.loadingVisible = true;
        this.news = news;
        this.activity = context;
        context.getApplicationContext();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does nothing once showNoMore has run, until appendNews or replaceNews clears noMoreData.
     * Position news.size() is the footer, because positions 0 to size-1 are items.
     */
    public void showLoadingMore() {
        if (!noMoreData) {
            this.loadingMore = true;
            this.loadingVisible = true;
            this.errorState = false;
            notifyItemChanged(news.size());
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public int getItemCount() {
        // Adds one footer row after the items. For example, 10 items give 11 rows with the footer
        // at position 10. An empty list gives no rows, so no footer appears at all.
        return news.size() == 0 ? 0 : news.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一条为底部状态项
        if (position + 1 == getItemCount()) {
            if (loadingVisible) {
                return TYPE_LOADING;
            } else if (errorState) {
                return TYPE_ERROR;
            } else if (noMoreData) {
                return TYPE_LOADALL;
            } else if (serviceError){
                return TYPE_SERVICE_ERROR;
            }
        } else {
            EvvitraNewsList evvitraNewsList = news.get(position);
            if (evvitraNewsList == null) {
                // A null item gets -1, a type that onCreateViewHolder has no case for.
                return -1;
            }
            // 是否为广告item
            if (evvitraNewsList.isIs_ad()) {
                return TYPE_ADVERT;
            } else {
                // A null or empty list gives TYPE_NOIMAGES, one or two images give TYPE_ONEIMAGES,
                // and three or more give TYPE_THREEIMAGES. For example, two images show only the
                // first one in the single-image layout.
                List<EvvitraNewsList.ImagesBean> images = evvitraNewsList.getImages();
                if (images != null) {
                    if (images.size() > 0 ) {
                        if(images.size() < 3) {
                            return TYPE_ONEIMAGES;
                        }else{
                            return TYPE_THREEIMAGES;
                        }
                    } else {
                        return TYPE_NOIMAGES;
                    }
                }
                return TYPE_NOIMAGES;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The three news holders go to bindNewsItem. The following chain handles only ad and
        // footer holders, so a news holder matches none of its branches.
        if (holder instanceof SingleImageViewHolder ) {
            bindNewsItem(holder, position);
        }
        else if (holder instanceof MultiImageViewHolder ) {
            bindNewsItem(holder, position);
        }
        else if (holder instanceof BigImageViewHolder ) {
            bindNewsItem(holder, position);
        }
        if (holder instanceof NativeAdViewHolder) {
            bindNativeAd(((NativeAdViewHolder) holder), position);
        } else if (holder instanceof LoadingViewHolder) {
            final LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Visibility follows loadingVisible at bind time. The footer rebinds only when its
            // position is notified.
            if (loadingVisible) {
                loadingViewHolder.loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingViewHolder.loadingView.setVisibility(View.GONE);
            }
        } else if(holder instanceof ErrorViewHolder) {
            final ErrorViewHolder errorViewHolder = (ErrorViewHolder) holder;
            errorViewHolder.errorText.setText(activity.getResources().getString(R.string.evvitra_loading_error));
            // Each bind sets a new listener that replaces the old one. If no retry listener has
            // been set, the tap does nothing.
            errorViewHolder.errorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
        } else if(holder instanceof LoadAllViewHolder) {
            ((LoadAllViewHolder) holder).addAllText.setText(R.string.evvitra_no_more_data);
        } else if (holder instanceof ServiceErrorViewHolder) {
            final ServiceErrorViewHolder errorViewHolder = (ServiceErrorViewHolder) holder;
            errorViewHolder.errorText.setText(activity.getResources().getString(R.string.evvitra_service_loading_isdown_error));
            errorViewHolder.errorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                    // The flag is cleared after onRetry returns and without a notify, so the
                    // footer changes type only at the next notification of its position.
                    serviceError = false;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.log(TAG, "onCreateViewHolder:viewType：  " + viewType);
        // TYPE_NOIMAGES and TYPE_ONEIMAGES share one layout. bindNewsItem hides the image view for
        // the no-image case.
        switch (viewType) {
            case TYPE_LOADING:
                View loadFooter = inflater.inflate(R.layout.evvitra_loading_view, parent, false);
                return new LoadingViewHolder(loadFooter);
            case TYPE_ERROR:
                View errorFooter = inflater.inflate(R.layout.evvitra_error_view, parent, false);
                return new ErrorViewHolder(errorFooter);
            case TYPE_LOADALL:
                View LoadAllFooter = inflater.inflate(R.layout.evvitra_load_all_data_view, parent, false);
                return new LoadAllViewHolder(LoadAllFooter);
            case TYPE_NOIMAGES:
            case TYPE_ONEIMAGES:
                View singleImageView = inflater.inflate(R.layout.evvitra_item_news_title_left, parent, false);
                return new SingleImageViewHolder(singleImageView);
            case TYPE_THREEIMAGES:
                View multiImageView = inflater.inflate(R.layout.evvitra_item_multi_image, parent, false);
                return new MultiImageViewHolder(multiImageView);
            case TYPE_BIG_IMAGE:
                View bigImageView = inflater.inflate(R.layout.evvitra_item_big_image_news, parent, false);
                return new BigImageViewHolder(bigImageView);
            case TYPE_SERVICE_ERROR:
                View serviceErrorView = inflater.inflate(R.layout.evvitra_service_error_view, parent, false);
                return new ServiceErrorViewHolder(serviceErrorView);
            case TYPE_ADVERT:
                View advertView = inflater.inflate(R.layout.evvitra_native_ad_item, parent, false);
                return new NativeAdViewHolder(advertView);
        }
        return null;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return;
        }
        super.onViewRecycled(holder);
    }


    //替换原本数据源中的数据
    public void replaceNews(List<EvvitraNewsList> newNews) {
        // Puts the new items in front of the old ones by appending the old items to the argument,
        // then uses the argument as the backing list. For example, old [A, B] and new [C] give [C,
        // A, B]. Every position shifts, so the whole list is refreshed.
        newNews.addAll(news);
        this.news = newNews;
        loadingMore = false;
        loadingVisible = true;
        noMoreData = false;
        errorState = false;
        notifyDataSetChanged();
    }

    public void appendNews(List<EvvitraNewsList> appendNews) {
        // Adds into whichever list the adapter currently holds: the constructor's list, or the one
        // taken over by replaceNews. It then puts the footer back into its loading state.
        news.addAll(appendNews);
        loadingMore = false;
        loadingVisible = true;
        noMoreData = false;
        errorState = false;
        // The new items go in at the old footer position, and the footer moves behind them. For
        // example, old size 10 plus 5 new inserts positions 10 to 14 and refreshes the footer at 15.
        notifyItemRangeInserted(news.size() - appendNews.size(), appendNews.size());
        notifyItemChanged(news.size());
    }

//view类-------------------------------------------------------------------------------------------------------

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        EvvitraLoadingView loadingView;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.point_loading);
        }
    }

    private class ErrorViewHolder extends RecyclerView.ViewHolder {
        TextView errorText;

        public ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
            errorText = itemView.findViewById(R.id.tv_add_error);
        }
    }

    private class ServiceErrorViewHolder extends RecyclerView.ViewHolder {
        TextView errorText;

        public ServiceErrorViewHolder(@NonNull View itemView) {
            super(itemView);
            errorText = itemView.findViewById(R.id.tv_service_error);
        }
    }

    private class LoadAllViewHolder extends RecyclerView.ViewHolder {
        TextView addAllText;

        public LoadAllViewHolder(@NonNull View itemView) {
            super(itemView);
            addAllText = itemView.findViewById(R.id.tv_add_all);
        }
    }

    private class SingleImageViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        TextView publishTime;
        TextView publishSource;

        public SingleImageViewHolder(@NonNull View itemView) {
            super(itemView);
            LinearLayout ll_image = itemView.findViewById(R.id.ll_news_item);
            title = itemView.findViewById(R.id.tv_news_title);
            image = itemView.findViewById(R.id.iv_news_image);
            publishTime = itemView.findViewById(R.id.tv_news_publisher_time);
            publishSource = itemView.findViewById(R.id.tv_news_publisher_source);
        }
    }

    private class MultiImageViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageOne;
        ImageView imageTwo;
        ImageView imageThree;

        TextView publishTime;
        TextView publishSource;

        public MultiImageViewHolder(@NonNull View itemView) {
            super(itemView);
            LinearLayout ll_images = itemView.findViewById(R.id.ll_news_item);
            title = itemView.findViewById(R.id.tv_imagenews_title);
            imageOne = itemView.findViewById(R.id.iv_imagenews_one);
            imageTwo = itemView.findViewById(R.id.iv_imagenews_two);
            imageThree = itemView.findViewById(R.id.iv_imagenews_three);

            publishTime = itemView.findViewById(R.id.tv_news_publisher_time);
            publishSource = itemView.findViewById(R.id.tv_news_publisher_source);
        }
    }

    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Receives the view supplied by the native ad SDK in renderNativeView.
         */
        private LinearLayout container;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            container =  itemView.findViewById(R.id.nativeLayout_other);
        }

        /**
         * 渲染原生广告视图
         */
        private void renderNativeView(NativeFeedsData data) {
            // Does nothing for null data or data without a view. Android lets a view have only one
            // parent, so the ad view is first detached from any holder that showed it before.
            // onExposured runs on every render, including rebinds of the same data.
            if (data == null) {
                return;
            }
            View nativeView = data.getNativeView();
            if (null != nativeView) {
                if (nativeView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) nativeView.getParent();
                    if (parent != null) {
                        parent.removeView(nativeView);
                    }
                }
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                container.addView(nativeView);
                data.onExposured();
            }
        }

        /**
         * Called before a new ad request, so a recycled holder does not show the previous item's
         * ad while the request is pending.
         */
        public void clearContainer() {
            if (container == null) {
                return;
            }
            container.removeAllViews();
        }
    }

    private class BigImageViewHolder extends RecyclerView.ViewHolder {

        public BigImageViewHolder(@NonNull View itemView) {
            super(itemView);
            LinearLayout ll_big_image = itemView.findViewById(R.id.ll_news_item);
            TextView tv_big_title = itemView.findViewById(R.id.tv_big_title);
            ImageView iv_big_image = itemView.findViewById(R.id.iv_big_image);
        }
    }

    //接口类----------------------------------------------------------------------------
    /**
     * 重试回调接口
     */
    public interface RetryListener {
        void onRetry();
    }

    //功能类---------------------------------------------------------------------------
    private void reportUrls(List<String> urls) {
        // A null or empty list reports nothing. Otherwise each URL is passed to ReportUtils.report
        // in list order.
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                ReportUtils.report(urls.get(i));
            }
        }
    }

    /**
     * 显示加载错误状态
     */
    public void showLoadError() {
        // Turns the footer into the error row, whose tap calls the retry listener.
        loadingMore = false;
        loadingVisible = false;
        noMoreData = false;
        errorState = true;
        notifyItemChanged(news.size());
    }

    /**
     * 显示没有更多数据状态
     */
    public void showNoMore() {
        // Also makes showLoadingMore a no-op until new data resets noMoreData.
        loadingMore = false;
        loadingVisible = false;
        noMoreData = true;
        errorState = false;
        notifyItemChanged(news.size());
    }



    /**
     * 加载原生广告
     */
    private void bindNativeAd(NativeAdViewHolder holder, int position) {
        // The item is stored as the holder's tag, so a late ad response can tell whether the
        // holder still shows this item. Data already fetched for the item is rendered straight
        // away. Otherwise a new request is made.
        EvvitraNewsList newsList = news.get(position);
        holder.itemView.setTag(newsList);
        if (newsList.getData() != null) {
            holder.renderNativeView(newsList.getData());
        } else {
            holder.clearContainer();
            NativeManager nativeManager = NativeManager.initNative();

            // The width is the container's current width, which is 0 if the holder has not been
            // laid out yet. The height is passed as 0.
            int imgWidth = holder.container.getWidth();
            int imgHeight = 0;
            nativeManager.setImageAcceptedSize(imgWidth, imgHeight).
                    requestFeeds(activity, newsList.getAd().getMap().getTagid(), new NativeListener() {
                        @Override
                        public void onRequestSuccess(String adPositionId, Object o) {
                            onFeedsLoaded(adPositionId, ((NativeFeedsData) o));
                        }

                        public void onFeedsLoaded(String adPositionId, NativeFeedsData nativeFeedDetailData) {
                            // The data is stored before rendering so the next bind of this item
                            // reuses it. It is rendered only while the holder still shows this item.
                            newsList.setData(nativeFeedDetailData);
                            if (holder.itemView.getTag() == newsList) holder.renderNativeView(nativeFeedDetailData);

                        }

                        @Override
                        public void onRequestFailed(String ads_type, int code, String showMessage) {
                            LogUtils.log(TAG, "数据加载失败 : code = " + code + " , message = " + showMessage + ",adId:" + ads_type);
                        }

                        @Override
                        public void onExposure(String adId) {
                            LogUtils.log(TAG, "onExposure" + adId);
                        }

                        @Override
                        public void onClick(String adId) {
                            // Reports the item's single click URL once. The flag stored on the
                            // item stops repeat reports on later clicks or rebinds.
                            if (!newsList.isAlreadyClk_url()) {
                                List<String> clickUrls = new ArrayList<>();
                                clickUrls.add(newsList.getClk_url());
                                reportUrls(clickUrls);
                                newsList.setAlreadyClk_url(true);
                                LogUtils.log(TAG, "onClick" + adId);
                            }
                        }

                        @Override
                        public void onShowSuccess(String adId) {
                            LogUtils.log(TAG, "onShowSuccess" + adId);
                            // Impression URLs for the ad row are reported on the first successful
                            // show only.
                            if (!newsList.isAlreadyImp_tracking()) {
                                reportUrls(newsList.getImp_tracking());
                                newsList.setAlreadyImp_tracking(true);
                            }
                        }

                        @Override
                        public void onShowFailed(String adId, int errorCode, String errorDetail) {
                            LogUtils.log(TAG, "onShowFailed" + adId);

                        }

                    });
        }
    }

    /**
     * 绑定新闻条目
     */
    private void bindNewsItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Works out the type again from the position. Types other than no-image, one-image and
        // three-image return at the default branch before the click listener is set. The Glide
        // options (fit-center, default image as placeholder and on error, full disk caching) apply
        // only to the single-image load.
        int viewType = getItemViewType(position);
        EvvitraNewsList data = news.get(position);
        if (data == null) {
            return;
        }
        //获取数据
        List<EvvitraNewsList.ImagesBean> images = data.getImages();

        String title = data.getTitle();
        String update_time = data.getUpdate_time();
        String source = data.getSource();
        String clk_url = data.getClk_url();
        RequestOptions options = new RequestOptions();
        options.fitCenter();
        options.error(R.drawable.evvitra_default_image);
        options.placeholder(R.drawable.evvitra_default_image);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        //展示数据
        switch (viewType) {
            // Falls through into the one-image case. The viewType check below decides whether the
            // image is shown.
            case TYPE_NOIMAGES :

            case TYPE_ONEIMAGES: {
                SingleImageViewHolder singleImageViewHolder = (SingleImageViewHolder) holder;
                TextView tv_news_title = singleImageViewHolder.title;
                TextView tv_news_publisher_time = singleImageViewHolder.publishTime;
                TextView tv_news_publisher_source = singleImageViewHolder.publishSource;
                ImageView iv_news_image = singleImageViewHolder.image;

                if(viewType == TYPE_ONEIMAGES) {
                    iv_news_image.setVisibility(View.VISIBLE);
                    // getItemViewType already guarantees at least one image for TYPE_ONEIMAGES,
                    // and this check repeats that guard before reading index 0.
                    if (images != null && images.size() > 0) {
                        Glide.with(activity).load(images.get(0).getUrl()).
                                apply(options).into(iv_news_image);//加载图片
                    }
                } else {
                    iv_news_image.setVisibility(View.GONE);
                }
                tv_news_title.setText(title == null? "":title);

                String formatPublishTime = formatPublishTime(position,update_time);
                tv_news_publisher_time.setText(formatPublishTime);

                tv_news_publisher_source.setText(source == null? "":source);

                //上报
                if (!data.isAlreadyImp_tracking()) {
                    reportUrls(data.getImp_tracking());
                    data.setAlreadyImp_tracking(true);
                }
            }
            break;
            case TYPE_THREEIMAGES:{
                MultiImageViewHolder multiImageViewHolder = (MultiImageViewHolder) holder;
                TextView tv_news_title = multiImageViewHolder.title;
                TextView tv_news_publisher_time = multiImageViewHolder.publishTime;
                TextView tv_news_publisher_source = multiImageViewHolder.publishSource;
                ImageView iv_news_imageone = multiImageViewHolder.imageOne;
                ImageView iv_news_imagetwo = multiImageViewHolder.imageTwo;
                ImageView iv_news_imagethree = multiImageViewHolder.imageThree;

                // Matches the three-or-more rule in getItemViewType. Only the first three images
                // are shown, loaded with Glide's default options.
                if(images != null && images.size() >= 3) {
                    Glide.with(activity).load(images.get(0).getUrl()).into(iv_news_imageone);//加载图片
                    Glide.with(activity).load(images.get(1).getUrl()).into(iv_news_imagetwo);//加载图片
                    Glide.with(activity).load(images.get(2).getUrl()).into(iv_news_imagethree);//加载图片
                }
                tv_news_title.setText(title == null? "":title);

                String formatPublishTime = formatPublishTime(position,update_time);
                tv_news_publisher_time.setText(formatPublishTime);

                tv_news_publisher_source.setText(source == null? "":source);

                //上报
                if (!data.isAlreadyImp_tracking()) {
                    reportUrls(data.getImp_tracking());
                    data.setAlreadyImp_tracking(true);
                }
            }
            break;
            default:
                return;
        }

        //点击跳转到详情页
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, EvviTraWebViewActivity.class).putExtra("ldp",clk_url));
            }
        });
    }

    /**
     * Builds the displayed time from a random number. The first 20 positions draw from 0 to 29 and
     * later ones from 0 to 58. Values 0 to 2 give the "刚刚" literal; anything else gives the number
     * followed by "分钟前". For example, at position 25 a draw of 0.4 gives 0.4 × 59 = 23.6, which
     * becomes "23分钟前". Each bind draws again, so a row's shown time can change when it is rebound.
     */
    public String formatPublishTime(int position, String publishTime) {
        String formateStr = "";
        //1.前20条显示  x分钟前 或者刚刚
        if (position < 20) {
            double randomNum =   Math.random();
            randomNum =  randomNum * 30;
            int randomInt = (int)randomNum;
            if (randomInt <= 2) {
                formateStr = "刚刚";
            } else {
                formateStr = randomInt + "分钟前";
            }
        } else if (20 <= position ){
            //2.20条后显示 x分钟前 或者刚刚
            double randomNum =   Math.random();
            randomNum =  randomNum * 59;
            int randomInt = (int)randomNum;
            if (randomInt <= 2)  {
                formateStr =  "刚刚";
            } else {
                formateStr = randomInt + "分钟前";
            }
        }

        return formateStr;
    }


}
