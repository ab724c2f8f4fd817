/*
 * Serializable response model with an integer status and a DataBean holding an app id, a position
 * id, and lists of impression and click tracking URLs. It has getters and setters only; nothing is
 * validated, so any field may be null.
 */
package cn.evvitra.ad.data.network.model;

import java.io.Serializable;
import java.util.List;

public class APPID implements Serializable {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each setter stores the given reference, so a tracking list is shared with whoever passed it
     * in, not copied.
     */
    public static class DataBean {

        private String appid;
        private String posid;
        private List<String> imp_tracking;
        private List<String> clk_tracking;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPosid() {
            return posid;
        }

        public void setPosid(String posid) {
            this.posid = posid;
        }

        public List<String> getImp_tracking() {
            return imp_tracking;
        }

        public void setImp_tracking(List<String> imp_tracking) {
            this.imp_tracking = imp_tracking;
        }

        public List<String> getClk_tracking() {
            return clk_tracking;
        }

        public void setClk_tracking(List<String> clk_tracking) {
            this.clk_tracking = clk_tracking;
        }
    }
}
