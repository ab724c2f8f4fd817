/*
 * Holds a reply with an integer ret code and a DataBean that pairs a click id with a destination
 * link.
 */
package cn.evvitra.ad.data.network.model;

import java.io.Serializable;

/**
 * 延迟深度响应
 */
public class LdpBean implements Serializable {

    private DataBean data;
    /**
     * Defaults to 0 until set.
     */
    private int ret;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Neither string is checked here; both stay null until set.
     */
    public static class DataBean {

        private String clickid;
        private String dstlink;

        public String getClickid() {
            return clickid;
        }

        public void setClickid(String clickid) {
            this.clickid = clickid;
        }

        public String getDstlink() {
            return dstlink;
        }

        public void setDstlink(String dstlink) {
            this.dstlink = dstlink;
        }
    }
}
