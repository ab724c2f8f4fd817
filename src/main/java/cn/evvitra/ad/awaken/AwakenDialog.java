/*
 * Shows a dialog that lays the app entries from adData out as a grid of icons and handles taps on
 * them. The constructor styles and positions the container from adConfig. Only when the entry list
 * is non-empty does it wire the dismiss controls and build the grid through initAppList. A tap
 * first tries the entry's deeplink through tryOpenDeeplink, falls back to opening its landing URL
 * in EvvitraWebActivity, then reports adData's click tracking for posId. The adapter reads the
 * same appDpAds field as the dialog, so that list must be assigned before initAppList runs.
 */
package cn.evvitra.ad.awaken;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvitra.ad.R;
import cn.evvitra.ad.config.AdConfigBuilder;
import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.game.EvvitraWebActivity;
import cn.evvitra.ad.utils.DeviceInfoUtils;
import cn.evvitra.ad.utils.LogUtil;
import cn.evvitra.ad.view.EvvitraRoundAngleImageView;

import com.bumptech.glide.Glide;

import java.net.URISyntaxException;
import java.util.List;

import show.vion.cn.vlion_ad_inter.appawaken.AppAwakenViewListener;

/**
 * Dialog that lists the apps in adData as a grid. Tapping one opens its deeplink, or falls back to
 * its landing page in EvvitraWebActivity.
 */
public class AwakenDialog extends Dialog {
    private AppAwakenViewListener awakenListener;
    private RecyclerView recyclerView;
    private List<BaseData.AppDpAdsBean> appDpAds;
    private LinearLayout appAwakenContainer;
    private TextView txtContent;
    private TextView exitText;
    private TextView stayHere;
    private LinearLayout buttonLinear;
    private LinearLayout closeLinear;
    private ImageView deleteButton;
    private ImageView closeButton;
    private Context context;
    private BaseData adData;
    private AdConfigBuilder adConfig;
    private String posId;
    /**
     * Subtracted from the entry count when the column count is chosen for lists of three or fewer
     * entries; see initAppList.
     */
    private int reservedSlots;

    /**
     * initView runs last because it reads adConfig, adData, awakenListener and reservedSlots;
     * calling it before these assignments would leave it reading nulls.
     */
    public AwakenDialog(@NonNull Context context, int themeResId, BaseData adData, AdConfigBuilder adConfig, AppAwakenViewListener awakenListener, String posId, int reservedSlots) {
        super(context, themeResId);
        this.context = context;
        this.adData = adData;
        this.adConfig = adConfig;
        this.posId = posId;
        this.awakenListener = awakenListener;
        this.reservedSlots = reservedSlots;
        initView();
    }

    /**
     * Called only from initView, after appDpAds is known to be non-null and non-empty.
     */
    private void initAppList() {
        // At most three columns; otherwise one column per app beyond the reserved slots, but never fewer than one
        GridLayoutManager layoutManager = (appDpAds.size() > 3) ? new GridLayoutManager(context, 3) : (((appDpAds.size() - reservedSlots) < 1) ? new GridLayoutManager(context, 1) : new GridLayoutManager(context, appDpAds.size() - reservedSlots));
        recyclerView.setLayoutManager(layoutManager);
        AppAdapter appAdapter = new AppAdapter();
        recyclerView.setAdapter(appAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        appAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // tryOpenDeeplink returns false for an empty or unparsable deeplink or one
                    // with no handling activity, and the landing page is opened instead.
                    if (!tryOpenDeeplink(context, appDpAds.get(position).getDeeplink())) {
                        Intent intent = new Intent(context, EvvitraWebActivity.class);
                        intent.putExtra("EvvitraUrl", appDpAds.get(position).getLdp());
                        context.startActivity(intent);
                    }
                    // Tracking is reported after either path, but it is skipped when a start
                    // throws, because control jumps to the catch.
                    AdRequestChecker.replaceMacrosAndReport(adData.getClk_tracking(), posId);
                } catch (Exception e) {
                    // Any failure, such as an out-of-range position, is only logged; neither path
                    // dismisses the dialog.
                    LogUtil.logDebug("EvvitraDialog", e.getMessage());
                }
            }
        });
    }


    @SuppressLint("ResourceAsColor")
    private void initView() {
        // The layout must be set before the findViewById calls below, which search inside it.
        setContentView(R.layout.evvitra_dialog_layout);
        appAwakenContainer = findViewById(R.id.evvitra_app_awaken_container);
        recyclerView = findViewById(R.id.evvitra_rv_appImage);
        stayHere = findViewById(R.id.evvitra_stay_here);
        deleteButton = findViewById(R.id.evvitra_delete);
        exitText = findViewById(R.id.evvitra_exit);
        closeButton = findViewById(R.id.evvitra_close);
        txtContent = findViewById(R.id.evvitra_txt);
        buttonLinear = findViewById(R.id.evvitra_button_linear);
        closeLinear = findViewById(R.id.evvitra_close_linear);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(adConfig.getDialogRadius());
        // A configured background of 0 is replaced by white.
        if (adConfig.getDialogBackground() == 0) {
            gradientDrawable.setColor(Color.WHITE);
        } else {
            gradientDrawable.setColor(adConfig.getDialogBackground());
        }
        appAwakenContainer.setBackgroundDrawable(gradientDrawable);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // A configured gravity of 0 falls back to rule verb 15; any other value is passed straight
        // to addRule as the verb.
        if (adConfig.getGravity() == 0) {
            layoutParams.addRule(15);
        } else {
            layoutParams.addRule(adConfig.getGravity());
        }
        // The same horizontal margin is applied on both sides, with no vertical margin.
        layoutParams.setMargins(adConfig.getMarginLeftAndRight(), 0, adConfig.getMarginLeftAndRight(), 0);
        appAwakenContainer.setLayoutParams(layoutParams);

        appDpAds = adData.getApp_dp_ads();
        // With no entries, no click listeners are attached and initAppList is skipped, so the
        // buttons have no handlers and the grid has no adapter.
        if (appDpAds == null || appDpAds.size() == 0) {
            LogUtil.logDebug("EvvitraDialog", "跳转链接为null");
        } else {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            stayHere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // This is the only control that notifies awakenListener, passing the ad's tag id after
            // dismissing; the other three dismiss without a callback.
            exitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    awakenListener.onAppClose(adData.getTagid());
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Gravity 12 shows only the close row and hides the text, the button row and the
            // delete icon; every other gravity shows the reverse set.
            if (adConfig.getGravity() == 12) {
                txtContent.setVisibility(View.GONE);
                buttonLinear.setVisibility(View.GONE);
                closeLinear.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            } else {
                txtContent.setVisibility(View.VISIBLE);
                buttonLinear.setVisibility(View.VISIBLE);
                closeLinear.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
            }
            initAppList();
        }
    }

    /**
     * Carries the tapped adapter position back to the dialog, which looks the entry up in
     * appDpAds.
     */
    interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Binds one image cell per entry of appDpAds; setItemClickListener must be called before any
     * cell is tapped.
     */
    public class AppAdapter extends RecyclerView.Adapter {
        private ItemClickListener itemClickListener;

        @Override
        public int getItemCount() {
            return appDpAds.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            try {
                // An installed app, or an uninstalled one whose check_install_status is 0, shows
                // its first image; an uninstalled one with any other status has its cell hidden
                // but still counts in getItemCount.
                if (DeviceInfoUtils.isAppInstalled(context, appDpAds.get(position).getPkg_name())) {
                    // Only the first image URL is used; an empty image list throws, and the catch
                    // below leaves the cell with no image and no click listener.
                    Glide.with(context).load(appDpAds.get(position).getImg().get(0)).into(imageViewHolder.image);
                } else {
                    if (appDpAds.get(position).getCheck_install_status() == 0) {
                        Glide.with(context).load(appDpAds.get(position).getImg().get(0)).into(imageViewHolder.image);

                    } else {
                        holder.itemView.setVisibility(View.GONE);
                    }
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the position captured when this cell was bound.
                        itemClickListener.onItemClick(position);
                    }
                });
            } catch (Exception e) {
                LogUtil.logDebug("EvvitraDialog", e.getMessage());
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View image = LayoutInflater.from(context).inflate(R.layout.evvitra_app_awaken_image_layout, parent, false);
            return new ImageViewHolder(image);
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            private EvvitraRoundAngleImageView image;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.evvitra_app_image);
            }
        }
    }

    /**
     * Returns true only when an activity was started for url; a null context, an empty url, a
     * parse error or a missing handler all give false so the caller can fall back.
     */
    public boolean tryOpenDeeplink(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent;
            try {
                // URI_INTENT_SCHEME parses both intent: URIs and plain scheme URIs.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                LogUtil.logDebug("EvvitraDialog", "URISyntaxException: " + e.getLocalizedMessage());
                return false;
            }
            if (intent == null) {
                return false;
            } else {
                // Adding BROWSABLE and clearing component and selector limits the parsed intent to
                // activities that accept browsable links, so the url cannot name an explicit
                // component.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    // NEW_TASK allows starting from a context that is not an Activity; setFlags
                    // replaces any flags parsed from the url.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    LogUtil.logDebug("EvvitraDialog", "ActivityNotFoundException: " + e.getLocalizedMessage());
                    return false;
                }
            }
        }
        return false;
    }
}
