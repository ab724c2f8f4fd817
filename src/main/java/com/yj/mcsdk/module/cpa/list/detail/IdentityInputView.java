/*
 * Builds one labelled input row of a submission form and keeps the validation result of its text
 * in static fields that any code can read. setStepType picks the mode: 1 for a phone number, 2 for
 * an identity number, 3 for free text under a given label, and any other value leaves the row
 * unwatched. Each mode registers an EventBus listener whose setup attaches a TextWatcher, and
 * every edit writes a state code plus, when the text passes, the value itself. Because the fields
 * are static, all rows of one kind share them, and constructing any instance resets all six.
 */
package com.yj.mcsdk.module.cpa.list.detail;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.util.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdentityInputView extends LinearLayout{

    private TextView stepDescribeText;
    private View lineTop;
    private View lineBottom;
    private EditText inputEdit;

    private Context context;

    /**
     * State codes: phone and identity use 0 while a change is in progress, 1 for empty, 2 for a
     * failed pattern and 3 for valid; other uses 1 for empty and 2 for filled. A row that was
     * never edited stays at 0.
     */
    public static int phoneState = 0;
    public static int identityState = 0;
    public static int otherState = 0;
    /**
     * Written only on a passing edit, so these keep the last accepted text after later edits fail;
     * check the matching state before reading them.
     */
    public static String phoneNumber = "";
    public static String identityNumber = "";
    public static String otherText = "";
    /**
     * Eleven digits: a 1, one digit from 3 to 9, then nine more, because each group supplies two
     * digits and \d{8} supplies the other eight.
     */
    String phoneRegex = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
    /**
     * Two alternatives: 18 characters (six digits not starting with 0, a year from 18xx to 20xx,
     * month 01–12, day 01–31, three digits, then a digit or X/x), or 15 digits with a two-digit
     * year and no final check character.
     */
    String identityRegex = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";

    public IdentityInputView(Context context) {
        super(context);
        // The static fields outlive any one view, so results left by an earlier form are cleared
        // here.
        phoneState = 0;
        identityState = 0;
        otherState = 0;
        phoneNumber = "";
        identityNumber = "";
        otherText = "";
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.mc_cpa_indentity_item_step, this);
        inputEdit = (EditText) findViewById(R.id.et_step);
        stepDescribeText = (TextView) findViewById(R.id.tv_step_describe);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
    }

    public void setLineTopVisibility(int visibility) {
        lineTop.setVisibility(visibility);
    }


    /**
     * Only type 1 changes the keyboard, to the phone input type. Each call subscribes again, and
     * each new listener adds its own watcher.
     */
    public void setStepType(int type, String text) {

        if (type == 1) {
            stepDescribeText.setText("手机号");
            inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            watchPhone(inputEdit);
        } else if (type == 2) {
            stepDescribeText.setText("身份证号");
            watchIdentity(inputEdit);
        } else if (type == 3) {
            stepDescribeText.setText(text);
            watchOther(inputEdit);
        }
    }

    public void setLineBottomVisibility(int visibility) {
        lineBottom.setVisibility(visibility);
    }

    public void setHint(String hint) {
        SpannableString ss = new SpannableString(hint);
        inputEdit.setHint(ss);
    }

    public String getText() {
        return inputEdit.getText().toString();

    }

    /**
     * The watcher is attached when the listener is created, so the state follows every edit. Each
     * submit event attaches another watcher.
     */
    private void watchPhone(final EditText editText) {
        EventBus.getInstance().subscribe("CPA_SUBMIT_PhONE", String.class, new EventBus.EventListener() {
            {
                onSubmit(null);
            }

            @Override
            public void onEvent(Object o) {
                onSubmit((String) o);
            }

            public void onSubmit(String phone) {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Cleared at the start of every change; afterTextChanged then writes 1, 2
                        // or 3 for the new text.
                        phoneState = 0;
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String content = s.toString();
                        // When several watchers are attached, each runs this same check on the
                        // same text and writes the same result, so duplicates do not change the
                        // outcome.
                        Pattern p = Pattern.compile(phoneRegex);
                        Matcher m = p.matcher(content);
                        // Example: empty text gives 1, ten digits give 2, and eleven digits
                        // starting with 13 give 3 and are stored.
                        if (TextUtils.isEmpty(content)) {
                            phoneState = 1;
                            return;//1为手机号输入框为空
                        } else if (!m.matches()) {
                            phoneState = 2;
                            return;//2为手机号格式不对
                        } else {
                            phoneState = 3;
                            phoneNumber = content;
                        }
                    }
                });
            }
        }).bindTo(this);
    }


    private void watchIdentity(final EditText editText) {
        EventBus.getInstance().subscribe("CPA_SUBMIT_IDENTITIES", String.class, new EventBus.EventListener() {
            {
                onSubmit(null);
            }

            @Override
            public void onEvent(Object o) {
                onSubmit((String) o);
            }

            public void onSubmit(String phone) {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        identityState = 0;
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String content = s.toString();
                        Pattern p = Pattern.compile(identityRegex);
                        Matcher m = p.matcher(content);
                        // Example: a 17-character entry fails both alternatives and gives 2, while
                        // 15 or 18 characters of the right shape give 3. A lowercase x in the last
                        // place is accepted and stored as typed.
                        if (TextUtils.isEmpty(content)) {
                            identityState = 1;
                            return;//1为身份证号输入框为空
                        } else if (!m.matches()) {
                            identityState = 2;
                            return;//2为身份证号格式不对
                        } else {
                            identityState = 3;
                            identityNumber = content;
                        }
                    }
                });
            }
        }).bindTo(this);
    }

    /**
     * Unlike the other two modes, nothing is cleared before a change, and there is no pattern
     * check: any non-empty text gives state 2.
     */
    private void watchOther(final EditText editText) {
        EventBus.getInstance().subscribe("CPA_SUBMIT_OTHER", String.class, new EventBus.EventListener() {
            {
                onSubmit(null);
            }

            @Override
            public void onEvent(Object o) {
                onSubmit((String) o);
            }

            public void onSubmit(String content) {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String content = s.toString();
                        if (TextUtils.isEmpty(content)) {
                            otherState = 1;
                            return;//1为输入框为空
                        } else {
                            otherState = 2;
                            otherText = content;
                        }
                    }
                });
            }
        }).bindTo(this);
    }
}
