package show.vion.cn.vlion_ad_inter.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * sdk_get_list 的返回：status 0 成功，data 为按顺序尝试的广告源
 */
public class MulAdData implements Serializable {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String sdkid;
        private String appid;
        private String appkey;
        private String slotid;
        private List<String> req_tracking;
        private List<String> resp_tracking;
        private List<String> imp_tracking;
        private List<String> clk_tracking;
        private String host;
        private UriBean uri;
        private String args;

        public String getSdkid() {
            return sdkid;
        }

        public String getAppid() {
            return appid;
        }

        public String getAppkey() {
            return appkey;
        }

        public String getSlotid() {
            return slotid;
        }

        public List<String> getReq_tracking() {
            return req_tracking;
        }

        public List<String> getResp_tracking() {
            return resp_tracking;
        }

        public List<String> getImp_tracking() {
            return imp_tracking;
        }

        public List<String> getClk_tracking() {
            return clk_tracking;
        }

        /**
         * 转化上报地址：host + uri.conv_t 中对应事件的路径 + "?" + args
         */
        public String getHost() {
            return host;
        }

        public UriBean getUri() {
            return uri;
        }

        public String getArgs() {
            return args;
        }

        public static class UriBean implements Serializable {
            private ConvTBean conv_t;

            public ConvTBean getConv_t() {
                return conv_t;
            }
        }

        /**
         * as 激活，ds 下载完成，is 安装完成
         */
        public static class ConvTBean implements Serializable {
            @SerializedName("as")
            private String activated;
            @SerializedName("ds")
            private String downloaded;
            @SerializedName("is")
            private String installed;

            public String getAs() {
                return activated;
            }

            public String getDs() {
                return downloaded;
            }

            public String getIs() {
                return installed;
            }
        }
    }
}
