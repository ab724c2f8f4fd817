/*
 * Builds a horizontal bar of four equally weighted text tabs and tracks which one is selected.
 * Construction creates one vertical item per label, keeps each label's TextView in textViewList,
 * and wires each item's click to setSelectorPosition. Selecting a new tab does three things: it
 * recolours and bolds the chosen label, sets the bar background (black for index 1, white
 * otherwise) and notifies the listener. Tapping the tab that is already selected touches only
 * index 1: it inserts or reveals a refresh icon above that tab's label and posts a CodedEvent on
 * the default EventBus.
 */
package com.zaltavia.core.main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class CPBottomLinearLayout extends LinearLayout {
    /**
     * Colour for unselected labels. The selected label uses selectorTextColor on every tab except
     * index 1, which turns white instead.
     */
    private int defaultTextColor=Color.parseColor("#535353");
    private int selectorTextColor=Color.parseColor("#121212");
    /**
     * Holds the labels in tab order, so index i here matches child i of this layout. getItemView
     * appends to it.
     */
    private List<TextView> textViewList=new ArrayList<>();
    private String[] texts={"做菜","美食","玩赚","我的"};
    private OnClickBottomListener mOnClickBottomListener;
    /**
     * Index of the current selection. The value -1 means nothing is selected yet, so the first
     * call to setSelectorPosition always takes the full selection path.
     */
    private int lastPosition=-1;

    public CPBottomLinearLayout(Context context){
        this(context,null);
    }

    public CPBottomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CPBottomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        updateAddViews();
    }


    private void updateAddViews(){
        // Runs once, from the constructor, and does not clear textViewList or existing children,
        // so a second call would append a duplicate set of tabs.
        for(int i=0;i<texts.length;i++){
            View itemView = getItemView(texts[i]);
            addView(itemView);
            // Copy of the loop index for the lambda to capture, so each item reports its own
            // position.
            final int position = i;
            itemView.setOnClickListener(v -> setSelectorPosition(position));
        }
    }

    /**
     * Serves both taps and programmatic selection, with no range check. An index at or past
     * textViewList.size() still becomes lastPosition and resets the refresh icon, but recolours
     * nothing and fires no listener.
     */
    public void setSelectorPosition(int position){
        updateTextColor(position);
    }

    private void updateTextColor(int position) {
        if(lastPosition==position){
            // Re-selecting the current tab shows the refresh icon and posts event 2002
            if(position==1){
                // Assumes the bar has at least two tabs. The item at index 1 holds only its label
                // until the first re-tap, so a single child means the refresh icon is not there
                // yet.
                LinearLayout linearLayout = (LinearLayout) getChildAt(1);
                if(linearLayout.getChildCount()==1){
                    ImageView imageView = new ImageView(getContext());
                    RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.width=DensityUtils.dp2px(24);
                    params.height=DensityUtils.dp2px(24);
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(R.mipmap.main_icon_refresh);
                    // Inserting at index 0 places the icon above the label and shifts the label to
                    // child 1. That is why later re-taps only reveal child 0.
                    linearLayout.addView(imageView,0);
                }else{
                    linearLayout.getChildAt(0).setVisibility(View.VISIBLE);
                }
                EventBus.getDefault().post(new CodedEvent(2002));
            }
            return;
        }
        // Runs on every new selection, not only when leaving index 1. If index 1 has gained a
        // refresh icon (more than one child), the icon is hidden and the label at child 1 is shown
        // again.
        LinearLayout linearLayout = (LinearLayout) getChildAt(1);
        if(linearLayout.getChildCount()>1){
            linearLayout.getChildAt(0).setVisibility(View.GONE);
            linearLayout.getChildAt(1).setVisibility(View.VISIBLE);

        }
        // Set before the size check, so even an out-of-range index becomes the current selection.
        lastPosition=position;
        if(textViewList.size()>position){
            // Every label is reset to the default colour and normal weight first, so only the
            // chosen one ends up highlighted.
            for(int i=0;i<textViewList.size();i++){
                textViewList.get(i).setTextColor(defaultTextColor);
                textViewList.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if(position==1){
                setBackgroundColor(Color.BLACK);
                textViewList.get(position).setTextColor(Color.WHITE);
            }else{
                setBackgroundColor(Color.WHITE);
                textViewList.get(position).setTextColor(selectorTextColor);
            }
            textViewList.get(position).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The listener receives the label view, not its container. It is called only when the
            // selection changes, never on a re-tap.
            if(mOnClickBottomListener!=null){
                mOnClickBottomListener.clickView(textViewList.get(position),position);
            }
        }
    }

    private View getItemView (String text){
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        // Weight 1 on each item splits the bar width evenly; with four labels, each takes a
        // quarter.
        LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight=1;
        layoutParams.gravity=Gravity.CENTER;
        linearLayout.setLayoutParams(layoutParams);

        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(text);
        textView.setTextColor(defaultTextColor);
        textView.setTextSize(16);
        linearLayout.addView(textView);

        // Labels are appended in creation order, which keeps textViewList indices equal to child
        // indices.
        textViewList.add(textView);
        return linearLayout;
    }

    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener){
        this.mOnClickBottomListener=onClickBottomListener;
    }

    public interface OnClickBottomListener{
        void clickView(View view, int position);
    }
}
