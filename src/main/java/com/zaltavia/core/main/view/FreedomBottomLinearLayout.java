/*
 * Builds a bottom tab bar from the navigation config: ConfigManager supplies the config and
 * GsonUtil parses it into NavigationData.Item objects. initView copies each item's name, icon URLs
 * and colour strings into parallel arrays indexed by tab position. updateAddViews then turns each
 * index into an equally weighted item holding a Glide-loaded ImageView and a TextView. A tap on an
 * item with status 2 goes straight to the listener without changing selection; any other tap calls
 * setSelectorPosition. That call recolours labels, switches icons to their chosen URLs and, when a
 * full-screen vertical video tab is tapped again, shows a refresh icon and posts a StickyEvent.
 */
package com.zaltavia.core.main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.type.ExtendedPageType;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.common.event.sticky.StickyEvent;
import com.zaltavia.utils.DensityUtils;
import com.zaltavia.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FreedomBottomLinearLayout extends LinearLayout {
    private int defaultTextColor= Color.parseColor("#9AA7BB");
    private int selectorTextColor=Color.parseColor("#DDBC58");
    private List<ImageView> imageViewList=new ArrayList<>();
    private List<TextView> textViewList=new ArrayList<>();
    private String[] texts;
    private String[] colors;
    private String[] selectColors;
    private String[] selectorIcons;
    private String[] icons;
    /**
     * Parsed config entries in tab order. Every array below is filled from this list at the same
     * index, and getItems returns this same list.
     */
    private List<NavigationData.Item> items;
    private OnClickBottomListener mOnClickBottomListener;
    private int lastPosition=-1;

    public List<NavigationData.Item> getItems() {
        return items;
    }

    public FreedomBottomLinearLayout(Context context){
        this(context,null);
    }

    public FreedomBottomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FreedomBottomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        // The config is parsed once, at construction. The tab count equals items.size(), and an
        // empty list yields an empty bar.
        items = GsonUtil.GsonToList(ConfigManager.INSTANCE.getConfig_navigation(), NavigationData.Item.class);
        texts=new String[items.size()];
        icons=new String[items.size()];
        selectorIcons=new String[items.size()];
        colors=new String[items.size()];
        selectColors=new String[items.size()];
        // Each icon field gets a fixed base address prepended to form a full URL for Glide. colors
        // takes the unselected colour (getColor_lose) and selectColors the selected one
        // (getColor), both trimmed so Color.parseColor receives the bare colour string.
        for(int i=0;i<items.size();i++){
            texts[i]=items.get(i).getName();
             selectorIcons[i]= "http://upload.example/"+items.get(i).getIcon_choose();
             icons[i]= "http://upload.example/"+items.get(i).getIcon_lose();
             colors[i]=items.get(i).getColor_lose().trim();
             selectColors[i]=items.get(i).getColor().trim();
        }
        updateAddViews();
    }


    private void updateAddViews(){
        // initView sizes every array from items, so lengths match unless the arrays are changed
        // elsewhere. On a mismatch, nothing is built.
        if(icons.length!=texts.length||icons.length!=selectorIcons.length){
            return;
        }
        int size=icons.length;
        // Clearing the children and both view lists together keeps list indices in step with child
        // indices when the bar is rebuilt.
        removeAllViews();
        imageViewList.clear();
        textViewList.clear();
        for(int i=0;i<size;i++){
            View itemView = getItemView(icons[i], colors[i], texts[i]);
            addView(itemView);
            final int position = i;
            itemView.setOnClickListener(v -> {
                // Status 2 items act as plain buttons. The listener fires with that label, but
                // lastPosition, colours and icons stay unchanged.
                if(items.get(position).getStatus()==2){
                    if(mOnClickBottomListener!=null){
                        mOnClickBottomListener.clickView(textViewList.get(position),position);
                    }
                }else{
                    setSelectorPosition(position);
                }
            });
        }
    }

    /**
     * Icons are updated after text, and even on a re-tap, when updateTextColor returns early and
     * the same icons are reloaded.
     */
    public void setSelectorPosition(int position){
        updateTextColor(position);
        updateIcon(icons,selectorIcons,position);
    }

    private void updateTextColor(int position) {
        if(lastPosition==position){
            // Re-selecting the full-screen video tab shows the refresh icon and posts event 2002
            if(items.get(position).getMaster_id()== ExtendedPageType.VIDEO_FULL_SCREEN_VERTICAL_1.id){
                LinearLayout linearLayout = (LinearLayout) getChildAt(position);
                // An item starts with two children, icon and label. A count of 2 means the refresh
                // icon is missing, so it is inserted at index 0 and the other two shift to 1 and
                // 2.
                if(linearLayout.getChildCount()==2){
                    ImageView imageView = new ImageView(getContext());
                    RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.width=DensityUtils.dp2px(24);
                    params.height=DensityUtils.dp2px(24);
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(R.mipmap.main_icon_refresh);
                    linearLayout.addView(imageView,0);
                }else{
                    linearLayout.getChildAt(0).setVisibility(View.VISIBLE);
                }
                // The position is sent with the code, so subscribers can tell which tab was tapped
                // again.
                EventBus.getDefault().post(new StickyEvent(2002,position));
            }
            return;
        }
        // Every item is checked, because any configured position may have gained a refresh icon.
        // With three children, child 0 is that icon: it is hidden, and the tab icon and label are
        // shown again.
        for(int i=0;i<getChildCount();i++){
            LinearLayout linearLayout = (LinearLayout) getChildAt(i);
            if(linearLayout.getChildCount()>2){
                linearLayout.getChildAt(0).setVisibility(View.GONE);
                linearLayout.getChildAt(1).setVisibility(View.VISIBLE);
                linearLayout.getChildAt(2).setVisibility(View.VISIBLE);
            }
        }
        lastPosition=position;
        // Labels are reset to each tab's own unselected colour, not one shared default.
        if(textViewList.size()>position){
            for(int i=0;i<textViewList.size();i++){
                textViewList.get(i).setTextColor(Color.parseColor(colors[i]));
            }
            // The background is black while a full-screen vertical video tab is selected and white
            // for any other tab.
            if(items.get(position).getMaster_id()==ExtendedPageType.VIDEO_FULL_SCREEN_VERTICAL_1.id){
                setBackgroundColor(Color.BLACK);
            }else{
                setBackgroundColor(Color.WHITE);
            }
            textViewList.get(position).setTextColor(Color.parseColor(selectColors[position]));
            if(mOnClickBottomListener!=null){
                mOnClickBottomListener.clickView(textViewList.get(position),position);
            }
        }
    }

    private void updateIcon(String[] icons,String[] selectorIcons,int position){
        // Loads every unselected icon, then overrides the chosen one. For example, with four tabs
        // and position 2, indices 0, 1 and 3 load icons[i] and index 2 loads selectorIcons[2].
        if(imageViewList.size()>position){
            for(int i=0;i<imageViewList.size();i++){
                loadImg(icons[i],imageViewList.get(i));
            }
            loadImg(selectorIcons[position],imageViewList.get(position));
        }
    }

    private void loadImg(String url,ImageView imageView){
        // DiskCacheStrategy.ALL tells Glide to keep both the source and the transformed image on
        // disk, so switching icons back and forth can be served from cache.
        Glide.with(getContext()).load(url).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    private View getItemView(String image,String color,String text){
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        // Zero width with weight 1 lets the bar divide its width evenly among however many items
        // the config provides.
        LayoutParams layoutParams=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight=1;
        layoutParams.gravity=Gravity.CENTER;
        linearLayout.setLayoutParams(layoutParams);

        ImageView imageView=new ImageView(getContext());
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width=DensityUtils.dp2px(20);
        params.height=DensityUtils.dp2px(20);
        imageView.setLayoutParams(params);
        // Each item starts with its unselected icon; nothing is highlighted until
        // setSelectorPosition is called.
        loadImg(image,imageView);
        linearLayout.addView(imageView);


        LayoutParams layoutParams2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(text);
        textView.setTextColor(Color.parseColor(color));
        textView.setTextSize(10);
        // The top margin of 5 is in raw pixels, unlike the icon size, which goes through dp2px.
        layoutParams2.setMargins(0,5,0,0);
        textView.setLayoutParams(layoutParams2);
        linearLayout.addView(textView);


        // Both lists are appended together, so index i in each refers to the same tab.
        imageViewList.add(imageView);
        textViewList.add(textView);
        return linearLayout;
    }

    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener){
        this.mOnClickBottomListener=onClickBottomListener;
    }

    public interface OnClickBottomListener{
        void clickView(View view,int position);
    }
}
