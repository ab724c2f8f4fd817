/*
 * Builds JSON request bodies for the task module's TaskApi endpoints and returns each call as an
 * Observable. fetchShouZhuan, fetchShouZhuanHome and fetchAuditMogu follow one pattern: the shared
 * RetrofitManager produces a params string, that string becomes the body, and its MD5 signature
 * goes with it. The two search methods instead put saleId, the current user id and a key-derived
 * sign inside the body itself. Every Observable passes through the same scheduler transformer and
 * then the same exception transformer, so subscribers get results already adapted by RxAdapter.
 */
package com.zaltavia.module_findyr.mvvm.repository

import android.app.Application
import android.text.TextUtils

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.model.BaseModel
import com.zaltavia.module_findyr.api.TaskApi
import com.zaltavia.module_findyr.data.AuditMoguData
import com.zaltavia.module_findyr.data.MoguStatusREQ
import com.zaltavia.module_findyr.data.ShouZhuanData
import com.zaltavia.module_findyr.data.ShouZhuanHomeData
import com.zaltavia.module_findyr.data.ZqlHomeSearchREQ
import com.zaltavia.module_findyr.data.ZqlSearchData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.coder.MD5Coder

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

class FindyrRepository(application: Application?) : BaseModel(application) {

    /**
     * Created once per repository from the shared Retrofit instance. Every method dereferences it
     * with !!, so setting it to null makes later calls throw.
     */
    var service: TaskApi? = RetrofitManager.getInstance().getmRetrofit().create(TaskApi::class.java)

    fun fetchShouZhuan(): Observable<RespDTO<BusDataDTO<ShouZhuanData>>> {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature covers the params text followed by its length. For params "{}" (length 2),
        // the string that gets hashed is "{}2".
        val sign = MD5Coder.encode(params + params.length)
        // The schedulers transformer is applied first, and the exception transformer wraps its
        // output.
        return service!!.makeMoneyConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun fetchShouZhuanHome(): Observable<RespDTO<BusDataDTO<ShouZhuanHomeData>>> {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        return service!!.newUserTaskView(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun fetchAuditMogu(auditId: String): Observable<RespDTO<BusDataDTO<List<AuditMoguData>>>> {
        // Unlike the two calls above, the params here are built from a request object carrying
        // auditId.
        val params = RetrofitManager.getInstance().getParams(MoguStatusREQ(auditId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        return service!!.auditMogu(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun fetchZqlHome(): Observable<RespDTO<ZqlSearchData>> {
        val req = ZqlHomeSearchREQ(
            ConfigManager.zql_saleId,
            TokenManager.getUseID().toString(),
            MD5Coder.encode("${ConfigManager.zql_saleId}-${TokenManager.getUseID().toString()}&${ConfigManager.zql_key}"),
            "1",
            "30",
            "3",
            "0"
        )
        // The request object is serialized with GsonUtil, while searchZql assembles its JSONObject
        // field by field.
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), GsonUtil.GsonString(req))
        // The search endpoint takes only the body, with no separate sign argument.
        return service!!.search(body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun searchZql(page: Int, groupCode: String, orderBy: String, array: JSONArray?, q: String): Observable<RespDTO<ZqlSearchData>> {
        val jsonObject = JSONObject()
        jsonObject.put("saleId", ConfigManager.zql_saleId)
        jsonObject.put("partId", TokenManager.getUseID().toString())
        jsonObject.put("sign", MD5Coder.encode("${ConfigManager.zql_saleId}-${TokenManager.getUseID().toString()}&${ConfigManager.zql_key}"))
        // page is written as a JSON number, but pageSize is written as the string "30".
        jsonObject.put("page", page)
        jsonObject.put("pageSize", "30")
        jsonObject.put("groupCode", groupCode)
        jsonObject.put("orderBy", orderBy)
        // When array is null, the typeIds key is left out entirely rather than sent as null.
        array?.let {
            jsonObject.put("typeIds", it)
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a blank query adds no q key.
        if (!TextUtils.isEmpty(q)) {
            jsonObject.put("q", q)
        }
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonObject.toString())
        return service!!.search(body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
}
