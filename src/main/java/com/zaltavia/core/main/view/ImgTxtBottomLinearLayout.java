/*
 * Builds a bottom bar of four fixed tabs, each an icon above a small label, from three parallel
 * arrays of labels and drawable resources. The constructor creates the items and wires their
 * clicks to setSelectorPosition. That call first updates label colours and background, then swaps
 * each icon between its default and selected drawable. Index 1 is handled specially: selecting it
 * makes the bar black with a white label. Tapping it again while selected inserts or reveals a
 * refresh icon and posts a CodedEvent on the default EventBus.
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

import com.zaltavia.core.main.R;
import com.zaltavia.frame.common.event.CodedEvent;
import com.zaltavia.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImgTxtBottomLinearLayout extends LinearLayout {
    private int defaultTextColor= Color.parseColor("#9AA7BB");
    private int selectorTextColor=Color.parseColor("#DDBC58");
    private List<ImageView> imageViewList=new ArrayList<>();
    private List<TextView> textViewList=new ArrayList<>();
    /**
     * texts, icons (unselected) and selectorIcons (selected) are parallel by tab index. All three
     * must have equal length, or updateAddViews builds nothing.
     */
    private String[] texts={"做菜","美食","玩赚","我的"};
    private int[] icons={R.mipmap.main_new_home_def,R.mipmap.main_new_fine_food_def,R.mipmap.main_new_wanzuan_def,R.mipmap.main_new_mine_def};
    private int[] selectorIcons={R.mipmap.main_new_home_on,R.mipmap.main_new_fine_food_on,R.mipmap.main_new_wanzuan_on,R.mipmap.main_new_mine_on};
    private OnClickBottomListener mOnClickBottomListener;
    /**
     * The value -1 means nothing is selected yet, so the first selection always takes the full
     * path, even for index 0.
     */
    private int lastPosition=-1;

    public ImgTxtBottomLinearLayout(Context context){
        this(context,null);
    }

    public ImgTxtBottomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ImgTxtBottomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        updateAddViews();
    }


    private void updateAddViews(){
        // On any length mismatch, the bar is left empty rather than built with missing icons or
        // labels.
        if(icons.length!=texts.length||icons.length!=selectorIcons.length){
            return;
        }
        int size=icons.length;
        // Clearing the children and both lists before building keeps list indices equal to child
        // indices.
        removeAllViews();
        imageViewList.clear();
        textViewList.clear();
        for(int i=0;i<size;i++){
            View itemView = getItemView(icons[i], texts[i]);
            addView(itemView);
            final int position = i;
            // Each lambda captures its own copy of the index, so a tap reports the item's
            // position.
            itemView.setOnClickListener(v -> setSelectorPosition(position));
        }
    }

    public void setSelectorPosition(int position){
        updateTextColor(position);
        // Icons are updated even on a re-tap, after updateTextColor has returned early, which
        // reapplies the same drawables.
        updateIcon(icons,selectorIcons,position);
    }

    private void updateTextColor(int position) {
        if(lastPosition==position){
            // Re-selecting the current tab shows the refresh icon and posts event 2002
            if(position==1){
                // Assumes at least two tabs. Index 1 starts with two children, icon and label, so
                // a count of 2 means the refresh icon is missing; it is inserted at 0, pushing the
                // icon and label to 1 and 2.
                LinearLayout linearLayout = (LinearLayout) getChildAt(1);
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
                EventBus.getDefault().post(new CodedEvent(2002));
            }
            return;
        }
        // On any new selection, if index 1 holds the refresh icon (three children), the icon is
        // hidden and the tab icon and label are shown again.
        LinearLayout linearLayout = (LinearLayout) getChildAt(1);
        if(linearLayout.getChildCount()>2){
            linearLayout.getChildAt(0).setVisibility(View.GONE);
            linearLayout.getChildAt(1).setVisibility(View.VISIBLE);
            linearLayout.getChildAt(2).setVisibility(View.VISIBLE);
        }
        // Set before the size check, so an out-of-range index still becomes the current selection.
        lastPosition=position;
        if(textViewList.size()>position){
            // Every label is reset to the default colour first, so only the chosen label keeps a
            // highlight.
            for(int i=0;i<textViewList.size();i++){
                textViewList.get(i).setTextColor(defaultTextColor);
            }
            if(position==1){
                setBackgroundColor(Color.BLACK);
                textViewList.get(position).setTextColor(Color.WHITE);
            }else{
                setBackgroundColor(Color.WHITE);
                textViewList.get(position).setTextColor(selectorTextColor);
            }
            // The listener is notified only on a change of selection and receives the label view.
            if(mOnClickBottomListener!=null){
                mOnClickBottomListener.clickView(textViewList.get(position),position);
            }
        }
    }

    private void updateIcon(int[] icons,int[] selectorIcons,int position){
        // Resets all icons to their defaults, then sets the chosen one. For example, position 0
        // gives selectorIcons[0] for tab 0 and icons[1] to icons[3] for the others.
        if(imageViewList.size()>position){
            for(int i=0;i<imageViewList.size();i++){
                imageViewList.get(i).setImageResource(icons[i]);
            }
            imageViewList.get(position).setImageResource(selectorIcons[position]);
        }
    }

    private View getItemView(int image,String text){
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        LayoutParams layoutParams=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight=1;
        layoutParams.gravity=Gravity.CENTER;
        linearLayout.setLayoutParams(layoutParams);

        ImageView imageView=new ImageView(getContext());
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon is 28 dp wide and 30 dp tall, converted to pixels through DensityUtils.dp2px.
        params.width=DensityUtils.dp2px(28);
        params.height=DensityUtils.dp2px(30);
        imageView.setLayoutParams(params);
        imageView.setImageResource(image);
        linearLayout.addView(imageView);


        LayoutParams layoutParams2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(text);
        textView.setTextColor(defaultTextColor);
        textView.setTextSize(9);
        // A negative top margin of 10 pixels pulls the label up into the icon's space, closing the
        // gap between them.
        layoutParams2.setMargins(0,-10,0,0);
        textView.setLayoutParams(layoutParams2);
        linearLayout.addView(textView);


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
