/*
 * Supplies the video screens with network requests and a locally stored collection list. Each
 * request method turns its argument, or null, into JSON through RetrofitManager.getParams and
 * sends that JSON as the body. It also passes an MD5 of the JSON followed by its length as the
 * first argument to the matching VideoApi call, and runs the result through RxAdapter's scheduler
 * and exception transformers. The collectionList getter loads the user row matching the token's
 * user id from DbManager and caches it in currentUser, which the setter then updates and saves. A
 * read, or an assignment to currentUserProperty, must therefore come before a write.
 */
package com.zaltavia.module_video.mvvm.viewmodel2

import android.app.Application

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.model.BaseModel
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_db.DbManager
import com.zaltavia.module_db.entity.Collection
import com.zaltavia.module_db.entity.User
import com.zaltavia.module_video.api.VideoApi
import com.zaltavia.module_video.data.VideoCategoryData
import com.zaltavia.module_video.data.VideoData
import com.zaltavia.module_video.data.WindowFloatConfigData
import com.zaltavia.module_video.req.ShortVideoReq
import com.zaltavia.module_video.req.VideoCategoryReq
import com.zaltavia.module_video.req.VideoReq
import com.zaltavia.utils.coder.MD5Coder

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

class VideoModel(application: Application?) : BaseModel(application) {
    /**
     * Each model creates its service once from the shared Retrofit instance.
     */
    private var videoService: VideoApi? =
        RetrofitManager.getInstance().getmRetrofit().create(VideoApi::class.java)
    fun requestVideoCategory(reqVideo: VideoCategoryReq): Observable<RespDTO<CategoryData>> {
        val params = RetrofitManager.getInstance().getParams(reqVideo)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // params + params.length appends the decimal length to the JSON before hashing, so a
        // 42-character body is hashed as that body followed by "42".
        return videoService!!.getVideoList(MD5Coder.encode(params + params.length),body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
    }

    fun requestFineFeed(reqVideo: ShortVideoReq): Observable<RespDTO<CategoryData>> {
        val params = RetrofitManager.getInstance().getParams(reqVideo)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        return videoService!!.getGeneral(MD5Coder.encode(params + params.length),body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
    }

    fun requestVideoList(reqVideo: VideoReq): Observable<RespDTO<BusDataDTO<ArrayList<VideoData>>>> {
        val params = RetrofitManager.getInstance().getParams(reqVideo)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

        return videoService!!.getVideoByCategory(MD5Coder.encode(params + params.length),body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
    }
    fun requestCategoryList(): Observable<RespDTO<BusDataDTO<List<VideoCategoryData>>>> {
        // No request object is passed here, so the hashed and sent body is whatever
        // getParams(null) produces.
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        return videoService!!.getVideoConfig( MD5Coder.encode(params + params.length),body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
    }
    fun requestWindowFloatConfig(): Observable<RespDTO<WindowFloatConfigData>> {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        return videoService!!.getBrowerFloatWindow( MD5Coder.encode(params + params.length),body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
    }

    /**
     * A non-null application is required, and a null one throws as soon as the model is
     * constructed.
     */
    var database: DbManager? = DbManager.getInstance(application!!.applicationContext)
    private var currentUser: User? = null

    /**
     * This is a plain accessor over currentUser, and assigning it supplies a user for the
     * collectionList setter without a prior read.
     */
    var currentUserProperty: User?
        get() = currentUser
        set(value) {
            currentUser = value
        }

    var collectionList: ArrayList<Collection>
        get() {
            // The lookup uses the current token's user id, and only the first matching row is
            // used.
            val users = database!!.findUsersByUserId(TokenManager.getUseID().toString())
            if (users.isNotEmpty()) {
                currentUser = users.get(0)
                // The stored list is returned only when it exists, is non-empty and its first
                // entry is non-null, so a stored [null, x] yields an empty list.
                if (currentUser!!.collectionList != null && currentUser!!.collectionList.size > 0 && currentUser!!.collectionList.get(
                        0
                    ) != null
                ) {
                    return currentUser!!.collectionList as ArrayList<Collection>
                }
            } else {
                // With no stored user, a fresh User is cached so that a later set has an object to
                // save, and the setter fills in its user_id.
                currentUser = User()
            }
            // A new empty list is returned, so additions to it are not stored until the list is
            // assigned back through the setter.
            return ArrayList<Collection>()
        }

        set(value) {
            // currentUser must already be set by a prior read or by currentUserProperty, or this
            // throws. The token's user id is stamped before saving the row.
            currentUser!!.user_id = TokenManager.getUseID().toString()
            currentUser!!.setCollectionList(value)
            // The whole cached User, not only its collection, is passed to saveUser.
            database!!.saveUser(currentUser!!)
        }
}
