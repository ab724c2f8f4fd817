/*
 * Turns the records returned by the user-collection model into category list items and publishes
 * the whole list on a single-event field. refresh runs the base refresh first, then reads
 * getCollections directly rather than through a subscription, maps each record and posts the
 * result once.
 */
package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_db.entity.Collection
import com.zaltavia.module_mine.mvvm.viewmodel2.UserCollectionViewModel

open class CollectViewModel : BaseRefreshViewModel<Any, UserCollectionViewModel> {

    constructor(app: Application, userCollectionViewModel: UserCollectionViewModel?) : super(
        app,
        userCollectionViewModel
    )


    var categories= SingleLiveEvent<ArrayList<CategoryData.BusData>>()

    // Maps the stored collections to list items
    override fun refresh() {
        super.refresh()
        // A null result, including the case where no model was given, throws NullPointerException
        // in the else branch, after the base refresh has already run and before anything is
        // posted.
        val collections = model?.getCollections()
        val categories = ArrayList<CategoryData.BusData>()
        if (null != collections) {
            for (collection in collections) {
                // A null header becomes an empty string, and the two false flags, the 0 and the
                // null are fixed for every item. An empty collection posts an empty list.
                categories.add(
                    CategoryData.BusData(
                        collection.isVideo,
                        false,
                        false,
                        collection.contentId,
                        0,
                        collection.favoriteCount,
                        if (collection.header == null) "" else collection.header,
                        collection.imageUrl,
                        collection.likeCount,
                        collection.title,
                        collection.userName,
                        collection.video,
                        null,
                        collection.isCollection
                    )
                )
            }
        } else {
            throw NullPointerException()
        }
        this.categories.postValue(categories)
    }



    override fun isLoadMoreEnabled(): Boolean = true

}
