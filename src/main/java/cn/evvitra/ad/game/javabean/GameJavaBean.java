/*
 * Mutable holder for a game screen: four string fields named back, next, reward and title, plus a
 * list of InfoBean entries. Each entry carries a name, a result and an int sort key. Nothing here
 * orders the list by sort, so it keeps whatever order setInfo receives.
 */
package cn.evvitra.ad.game.javabean;

import java.util.List;

public class GameJavaBean {

    private String back;
    private String next;
    private String reward;
    private String title;
    /**
     * Stored by reference and null until setInfo is called.
     */
    private List<InfoBean> info;

    public String getBack() {
        return back;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public String getNext() {
        return next;
    }

    public String getReward() {
        return reward;
    }

    public String getTitle() {
        return title;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class InfoBean {

        private String name;
        private String result;
        /**
         * Primitive int, so an entry whose sort was never set reads as 0 rather than null, and it
         * cannot be told apart from an explicit 0.
         */
        private int sort;

        public String getName() {
            return name;
        }

        public String getResult() {
            return result;
        }

        public int getSort() {
            return sort;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
