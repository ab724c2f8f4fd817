/*
 * Feeds a ViewPager one stretched image per ad: each page is a new ImageView loaded by ImageLoader
 * from the ad's image URL and added to the container. Tapping a page opens WebViewActivity on that
 * ad's target URL. The page view itself is the page key, and destroyItem removes it again.
 */
package com.yj.mcsdk.module.ad;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.util.ActivityStack;

import java.util.List;

public class AdPagerAdapter extends PagerAdapter {

    private List<AdItem> ads;
    private Context context;

    public AdPagerAdapter(Context context, List<AdItem> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        // A null list yields an empty pager instead of an exception.
        return ads != null ? ads.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img = new ImageView(context);
        // FIT_XY stretches the image to the page bounds and ignores its aspect ratio.
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().loadImage(ads.get(position).getImageUrl(), img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts from ActivityStack's top activity rather than the stored context; "url"
                // is the extra key WebViewActivity reads.
                Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), WebViewActivity.class);
                intent.putExtra("url", ads.get(position).getAdUrl());
                ActivityStack.getInstance().getTopActivity().startActivity(intent);
            }
        });
        // PagerAdapter does not attach the returned object itself, so the view must be added to
        // the container here.
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
