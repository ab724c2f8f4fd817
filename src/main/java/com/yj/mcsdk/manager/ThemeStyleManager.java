/*
 * Holds a theme resource and a text color process-wide, applies the theme to activities and
 * rewrites color attributes in HTML before turning it into styled text. Both values stay 0 until
 * set, so unconfigured use passes theme 0 to setTheme and writes color value 0 into the HTML.
 */
package com.yj.mcsdk.manager;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;

import com.yj.mcsdk.annotation.Keep;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class ThemeStyleManager {

    private int themeRes;
    private int textColor;

    private ThemeStyleManager() {
    }

    public static ThemeStyleManager getInstance() {
        return ThemeStyleManagerHolder.instance;
    }

    public void setThemeRes(int themeRes) {
        this.themeRes = themeRes;
    }

    public int getThemeRes() {
        return themeRes;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public static Spanned applyColorToHtml(String htmlContent) {
        int color = getInstance().getTextColor();

        // 确保颜色值不包含透明度部分
        int opaqueColorValue = color & 0xFFFFFF;

        // 使用正则表达式来查找 color 属性，并替换为新的颜色值
        String regex = "color=\"#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})\"";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(htmlContent);
        // Worked example: with a text color of 0xFF336699 the mask gives 0x336699, and every
        // color="#abc" or color="#AABBCC" attribute in the input is replaced with that value;
        // other attributes and text are left as they are.
        htmlContent = matcher.replaceAll("color=\"" + opaqueColorValue + "\"");
        return Html.fromHtml(htmlContent);
    }

    public void applyTheme(Activity activity) {
        try {
            // setTheme affects views inflated afterwards, which is why WebViewActivity calls this
            // before super.onCreate and setContentView; any exception is swallowed and the
            // activity keeps its existing theme.
            activity.setTheme(getThemeRes());
        } catch (Exception e) {

        }
    }

    private static class ThemeStyleManagerHolder {
        private static ThemeStyleManager instance = new ThemeStyleManager();
    }
}
