/*
 * onCreateViewHolder inflates a GameViewHolder that caches the row views, and onBindViewHolder
 * fills them on each bind. The Glide bitmap load's target is stored on the holder so it can be
 * cleared when the row is rebound.
 */
package cn.evvitra.ad.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvitra.ad.R;
import cn.evvitra.ad.game.javabean.GameListJavaBean;
import cn.evvitra.ad.utils.LogUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/**
 * Binds game entries as RecyclerView rows: icon, gradient background, title, player count, and a
 * click that opens EvvitraGameActivity. The list is held as passed, so later changes to it show up
 * on the next notify.
 */
public class GameListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<GameListJavaBean.ListBean.OthersBean> beans;
    /**
     * Forwarded unchanged to setRoundBitmap for each icon.
     */
    private boolean circle;

    public GameListAdapter(Activity activity, List<GameListJavaBean.ListBean.OthersBean> beans,boolean circle) {
        this.activity = activity;
        this.beans = beans;
        this.circle=circle;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderP, int position) {
        GameViewHolder viewHolder = (GameViewHolder) holderP;
        GameListJavaBean.ListBean.OthersBean bean = beans.get(position);
        // Clears the request from this recycled holder's previous bind, so a slow earlier load
        // cannot later put another entry's icon into this row.
        if (viewHolder.iconTarget != null) {
            Glide.with(activity).clear(viewHolder.iconTarget);
        }
        // SimpleTarget is untyped here, so the resource is cast to Bitmap; asBitmap() makes that
        // cast hold.
        viewHolder.iconTarget = Glide.with(activity).asBitmap().load(bean.getIcon()).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                showBitmap((Bitmap) resource, transition);
            }

            public void showBitmap(Bitmap resource, Transition transition) {
                viewHolder.iconView.setRoundBitmap(resource,circle);
            }
        });
        // Stays 0 when the fallback branch runs, which is the value logged below.
        int startColor=0;
        if(!TextUtils.isEmpty(bean.getC_start())&&!TextUtils.isEmpty(bean.getC_end())){
            // Both colour strings must be set; Color.parseColor throws IllegalArgumentException
            // for text it cannot parse.
            startColor=Color.parseColor(bean.getC_start());
            int endColor=Color.parseColor(bean.getC_end());
            int[] colors=new int[]{startColor,endColor};
            GradientDrawable backDrawable=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,colors);
            // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the bottom corners are rounded, by 40 px.
            backDrawable.setCornerRadii(new float[]{0,0,0,0,40,40,40,40});
            viewHolder.backLayout.setBackgroundDrawable(backDrawable);
        }else {
            // With either colour missing, one colour is used twice, giving a flat fill with the
            // same rounded shape.
            int[] colors=new int[]{Color.parseColor("#008577"),Color.parseColor("#008577")};
            GradientDrawable backDrawable=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,colors);
            backDrawable.setCornerRadii(new float[]{0,0,0,0,40,40,40,40});
            viewHolder.backLayout.setBackgroundDrawable(backDrawable);
        }
        viewHolder.titleText.setText(bean.getName());
        LogUtil.logDebug("EvvitraGameAdapter", "startColor:" + startColor);
        viewHolder.tryText.setTextColor(activity.getResources().getColor(R.color.evvitra_white));
        // The click count is followed by a fixed text suffix.
        viewHolder.tryText.setText(bean.getClk_num() + "人在玩");
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the entry's click URL under the extra key urlString.
                activity.startActivity(new Intent(activity,EvvitraGameActivity.class).putExtra("urlString",bean.getClk_url()));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.evvitra_item_ad, parent, false);
        return new GameViewHolder(view);
    }

    static class GameViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        EvvitraRoundRectImageView iconView;
        LinearLayout backLayout;
        TextView titleText, tryText;
        /**
         * Glide target of this holder's latest icon load; null until the first bind.
         */
        Target iconTarget;

        public GameViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            iconView = itemView.findViewById(R.id.iv_show);
            backLayout = itemView.findViewById(R.id.ll_back);
            titleText = itemView.findViewById(R.id.tv_title);
            tryText = itemView.findViewById(R.id.tv_try);
        }
    }

}
