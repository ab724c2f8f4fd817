/*
 * Repository that sends task-center requests through the shared Retrofit CommonService. Both calls
 * follow the same steps. They serialize the parameters to JSON with getParams and wrap that text
 * as a JSON request body. They then hash the JSON with its length appended and pass the hash and
 * body to the service. Last, they apply the shared scheduler transformer and then the exception
 * transformer.
 */
package com.zaltavia.module_task.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.BoxReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseModel
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 任务中心
 */
class TaskCenterRepository(application: Application?) : BaseModel(application) {

    /**
     * Created once per repository from the shared Retrofit instance. It is declared nullable, so
     * the calls below unwrap it with !!.
     */
    var commonService2: CommonService? =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)


    /**
     * 获取任务中心信息
     */
    fun getTaskCenterInfo(): Observable<RespDTO<TaskCenterInfoNewData>> {

        val json =
            RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            json
        )
        // The hash input is the JSON text followed by its decimal length; for example, a
        // 2-character body "{}" is hashed as "{}2".
        val md5: String = MD5Coder.encode(json + json.length)
        return commonService2!!.getTaskCenterNewInfo(md5, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 完成领取
     */
    fun completeBoxTask(req: BoxReq): Observable<RespDTO<TaskCenterInfoNewData>> {
        // Same steps as getTaskCenterInfo, but the BoxReq is serialized as the parameters instead
        // of null.
        val json =
            RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            json
        )
        val md5: String = MD5Coder.encode(json + json.length)
        return commonService2!!.completeBoxTask(md5, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
}
