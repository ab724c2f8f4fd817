/*
 * Shows a non-cancelable dialog that hosts an optional native view and fills its labels from a
 * JSON result string. initViews() must run first: it inflates the layout and binds every label,
 * and both the listener setters and showContent rely on those fields. showContent then calls
 * show(), places the native view, and parses the string with parseGameBean into gameBean. Title,
 * back, reward and next texts reach their labels only when non-empty, and the info list fills up
 * to six labels by position.
 */
package cn.evvitra.ad.game;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvitra.ad.R;
import cn.evvitra.ad.game.javabean.GameJavaBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDialog extends Dialog {
    /**
     * These stay null until initViews() binds them; the listener setters check for that, but
     * showContent uses them directly.
     */
    private TextView titleText,scoreText, detailText,infoOneText,infoTwoText,infoThreeText,infoFourText,backText;
    TextView cancelText, confirmText;
    LinearLayout  nativeLayout;
    /**
     * Last parsed result, replaced by each showContent call that passes a non-empty string.
     */
    private GameJavaBean gameBean;
    private Activity activity;

    public GameDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity=activity;
    }

    /**
     * Attaches the listener to the label whose text comes from the next field; before initViews()
     * the call does nothing and the listener is not kept, so it must be called again after
     * binding.
     */
    public void setCancelListener(final OnButtonClickListener listener) {
        if (cancelText != null) {
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick();
                }
            });
        }
    }

    /**
     * Same as setCancelListener, but for the label whose text comes from the reward field.
     */
    public void setConfirmListener(final OnButtonClickListener listener) {
        if (confirmText != null) {
            confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(false); //设置监听返回按钮按下不会消失
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public interface OnButtonClickListener {
        void onClick();
    }

    /**
     * Inflates the layout with no parent and makes it the content view; calling this again builds
     * a fresh view tree and rebinds every field, so listeners set on the old labels are lost.
     */
    public void initViews() {
        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.evvitra_layout_dialog, null);
        nativeLayout=dialogView.findViewById(R.id.ll_native);
        confirmText=dialogView.findViewById(R.id.tv_confirm);
        cancelText=dialogView.findViewById(R.id.tv_cancel);
        titleText=dialogView.findViewById(R.id.tv_title);
        scoreText=dialogView.findViewById(R.id.tv_score);
        detailText=dialogView.findViewById(R.id.tv_detail);
        backText=dialogView.findViewById(R.id.tv_back);
        infoOneText=dialogView.findViewById(R.id.tv_info_one);
        infoTwoText=dialogView.findViewById(R.id.tv_info_two);
        infoThreeText=dialogView.findViewById(R.id.tv_info_three);
        infoFourText=dialogView.findViewById(R.id.tv_info_four);
        setContentView(dialogView);
    }



    /**
     * Returns early on a null label, with the same effect as the other setters: nothing is
     * attached before initViews().
     */
    public void setBackListener(final OnBackClickListener listener) {
        if (backText == null) {
            return;
        }
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    interface OnBackClickListener {
        void onClick();
    }

    public void showContent(View nativeView,String result) {
        // The dialog is shown before its content is filled, so an empty or null result still shows
        // it with the layout's default texts.
        show(); 
        if(nativeLayout!=null&&nativeView!=null){
            // Clears the host first so repeated calls keep only the latest native view; a null
            // view leaves the previous one in place.
            nativeLayout.removeAllViews();
            nativeLayout.addView(nativeView);
        }
        if(!TextUtils.isEmpty(result)){
            gameBean = parseGameBean(result);
            // Labels are only made visible or given text here and are never hidden or cleared, so
            // a later call with fewer fields keeps the earlier values.
            if(!TextUtils.isEmpty(gameBean.getTitle())){
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(gameBean.getTitle());
            }
            if(!TextUtils.isEmpty(gameBean.getBack())){
                backText.setVisibility(View.VISIBLE);
                backText.setText(gameBean.getBack());
            }
            if(!TextUtils.isEmpty(gameBean.getReward())){
                confirmText.setVisibility(View.VISIBLE);
                confirmText.setText(gameBean.getReward());
            }
            if(!TextUtils.isEmpty(gameBean.getNext())){
                cancelText.setVisibility(View.VISIBLE);
                cancelText.setText(gameBean.getNext());
            }
            if(gameBean.getInfo()!=null){
                // Entries map to labels by list position, not by sort: index 0 goes to scoreText
                // as name:result, indices 1 to 5 go to the detail label and the four info labels,
                // and anything past 5 is ignored. An entry with a null name leaves its label
                // untouched, and only scoreText is made visible. Example:
                // [{name:"Score",result:"90"}] shows "Score:90".
                for (int i = 0; i < gameBean.getInfo().size(); i++) {
                    GameJavaBean.InfoBean infoBean = gameBean.getInfo().get(i);
                    if(i==0&&infoBean.getName()!=null){
                        scoreText.setVisibility(View.VISIBLE);
                        scoreText.setText(infoBean.getName()+":"+infoBean.getResult());
                    }else if(i==1&&infoBean.getName()!=null){
                        detailText.setText(infoBean.getName()+":"+infoBean.getResult());
                    }else if(i==2&&infoBean.getName()!=null){
                        infoOneText.setText(infoBean.getName()+":"+infoBean.getResult());
                    }else if(i==3&&infoBean.getName()!=null){
                        infoTwoText.setText(infoBean.getName()+":"+infoBean.getResult());
                    }else if(i==4&&infoBean.getName()!=null){
                        infoThreeText.setText(infoBean.getName()+":"+infoBean.getResult());
                    }else if(i==5&&infoBean.getName()!=null){
                        infoFourText.setText(infoBean.getName()+":"+infoBean.getResult());
                    }
                }
            }
        }
    }
    
    /**
     * Each key is read in its own try block, so a missing key leaves only that field unset.
     * Malformed JSON returns an empty bean before setInfo is reached.
     */
    private GameJavaBean parseGameBean(String result) {
        GameJavaBean gameJavaBean = new GameJavaBean();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return gameJavaBean;
        }
        try {
            gameJavaBean.setBack(jsonObject.getString("back"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            gameJavaBean.setNext(jsonObject.getString("next"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            gameJavaBean.setReward(jsonObject.getString("reward"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            gameJavaBean.setTitle(jsonObject.getString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<GameJavaBean.InfoBean> beans = new ArrayList<>();
        // Starts as an empty array, so a missing or non-array info key yields an empty list.
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = jsonObject.getJSONArray("info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object;
            try {
                // An element that is not an object is skipped; objects without name, result or
                // sort are still added with those fields unset.
                object = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            GameJavaBean.InfoBean infoBean = new GameJavaBean.InfoBean();
            try {
                infoBean.setName(object.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                infoBean.setResult(object.getString("result"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                infoBean.setSort(object.getInt("sort"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            beans.add(infoBean);
        }
        gameJavaBean.setInfo(beans);
        return gameJavaBean;
    }
}
