package cn.zenbedex.android.identifier;

import cn.zenbedex.android.identifier.base.IdProvider;
import cn.zenbedex.android.identifier.base.ServiceListener;

/**
 * @desc 解析服务连接结果的回调，转交给 ReportManager 处理.
 */
class ReportTaskImpl implements ServiceListener {

    final ReportManager manager;

    ReportTaskImpl(ReportManager apiManager) {

        manager = apiManager;
    }

    @Override
    public void onConnected(IdProvider apiProvider) {

        manager.runReport(apiProvider);
    }

    @Override
    public void onFailed(IdProvider apiProvider) {

        manager.reportFailure(apiProvider);
    }
}
