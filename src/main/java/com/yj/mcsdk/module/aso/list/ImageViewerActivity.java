package com.yj.mcsdk.module.aso.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yj.mcsdk.R;
import com.yj.mcsdk.host.BaseActivity;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Example screenshots, paged. Bundle: "from" 1 = an ASO task's examples, 2 = a CPA task's
 * submit examples, 3 = a step's image list; "data" the task or list; "index" the first page.
 */
public class ImageViewerActivity extends BaseActivity {
    private final List<String> images = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_activity_imageviewer);
        String from = getIntent().getStringExtra("from");
        Object data = getIntent().getSerializableExtra("data");
        if ("1".equals(from) && data instanceof AsoTaskInfo) {
            images.addAll(((AsoTaskInfo) data).getScreenshotSimples());
        } else if ("2".equals(from) && data instanceof CpaTaskInfo) {
            images.addAll(((CpaTaskInfo) data).getCpaTaskSubmitStepsImageUrls());
        } else if (data instanceof List) {
            images.addAll((List<String>) data);
        }
        final TextView current = findViewById(R.id.tv_current_page);
        ((TextView) findViewById(R.id.tv_sum_page)).setText(String.valueOf(images.size()));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager pager = findViewById(R.id.viewPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().load(images.get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current.setText(String.valueOf(position + 1));
            }
        });
        int index = getIntent().getIntExtra("index", 0);
        current.setText(String.valueOf(Math.min(index, Math.max(images.size() - 1, 0)) + 1));
        pager.setCurrentItem(index, false);
    }
}
