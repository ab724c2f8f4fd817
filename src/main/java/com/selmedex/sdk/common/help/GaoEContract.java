package com.selmedex.sdk.common.help;

import com.selmedex.sdk.common.bean.InitBean;

public interface GaoEContract {

    interface View {
        void showInit(InitBean initBean);

        void getNewData();
    }

    interface Presenter {
        void init(String appkey, String uid, String type, int step, String oaid);
    }
}
