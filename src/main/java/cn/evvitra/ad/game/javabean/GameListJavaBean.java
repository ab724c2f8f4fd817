/*
 * Mutable holder for a game listing: a string field cnzz plus a ListBean that splits entries into
 * top and others lists. Both lists use the OthersBean element type. Each entry carries an id,
 * name, icon, click URL, an int click count and the strings c_start and c_end. Only OthersBean
 * implements Serializable, so Java serialization applies to single entries and not to the wrapper
 * classes.
 */
package cn.evvitra.ad.game.javabean;

import java.io.Serializable;
import java.util.List;

public class GameListJavaBean {

    private String cnzz;
    private ListBean list;

    public String getCnzz() {
        return cnzz;
    }

    public ListBean getList() {
        return list;
    }

    public void setCnzz(String cnzz) {
        this.cnzz = cnzz;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        private List<OthersBean> others;
        /**
         * top and others share one element type, and nothing here stops the same entry from
         * appearing in both lists.
         */
        private List<OthersBean> top;

        public List<OthersBean> getOthers() {
            return others;
        }

        public List<OthersBean> getTop() {
            return top;
        }

        public void setOthers(List<OthersBean> others) {
            this.others = others;
        }

        public void setTop(List<OthersBean> top) {
            this.top = top;
        }

        /**
         * Declares Serializable without a serialVersionUID, so the JVM derives one from the class
         * shape. Adding, removing or retyping a field makes entries serialized earlier unreadable.
         */
        public static class OthersBean implements Serializable {

            /**
             * c_start and c_end are kept as raw strings, with no parsing or range check here.
             */
            private String c_end;
            private String c_start;
            /**
             * Primitive int, so an unset click count reads as 0.
             */
            private int clk_num;
            private String clk_url;
            private String icon;
            private String id;
            private String name;

            public String getC_end() {
                return c_end;
            }

            public String getC_start() {
                return c_start;
            }

            public int getClk_num() {
                return clk_num;
            }

            public String getClk_url() {
                return clk_url;
            }

            public String getIcon() {
                return icon;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setC_end(String c_end) {
                this.c_end = c_end;
            }

            public void setC_start(String c_start) {
                this.c_start = c_start;
            }

            public void setClk_num(int clk_num) {
                this.clk_num = clk_num;
            }

            public void setClk_url(String clk_url) {
                this.clk_url = clk_url;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
