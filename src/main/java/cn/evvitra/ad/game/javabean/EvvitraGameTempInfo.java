/*
 * Plain mutable holder that pairs a string id with a click URL string. Both fields stay null until
 * their setters run.
 */
package cn.evvitra.ad.game.javabean;

public class EvvitraGameTempInfo {
    private String clk_url;
    private String id;

    public String getClk_url() {
        return clk_url;
    }

    public String getId() {
        return id;
    }

    public void setClk_url(String clk_url) {
        this.clk_url = clk_url;
    }

    public void setId(String id) {
        this.id = id;
    }
}
