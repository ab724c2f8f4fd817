// Stand-in for the XianWan offer-wall SDK's page settings (com.xianwan.sdklibrary): the builder's values.
package com.xianwan.sdklibrary.helper;

public class XWADPageConfig {
    public String userId;
    public int pageType;
    public String actionBarBgColor;
    public String actionBarTitle;
    public String actionBarTitleColor;
    public String msaOAID;

    public static class Builder {
        private final XWADPageConfig config = new XWADPageConfig();

        public Builder(String userId) {
            config.userId = userId;
        }

        public Builder pageType(int type) {
            config.pageType = type;
            return this;
        }

        public Builder actionBarBgColor(String color) {
            config.actionBarBgColor = color;
            return this;
        }

        public Builder actionBarTitle(String title) {
            config.actionBarTitle = title;
            return this;
        }

        public Builder actionBarTitleColor(String color) {
            config.actionBarTitleColor = color;
            return this;
        }

        public Builder msaOAID(String oaid) {
            config.msaOAID = oaid;
            return this;
        }

        public XWADPageConfig build() {
            return config;
        }
    }
}
