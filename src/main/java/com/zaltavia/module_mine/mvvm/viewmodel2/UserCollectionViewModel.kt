/*
 * Keeps the logged-in user's collections in the local database. getCollections looks up the user
 * by TokenManager's id and caches it in user; setCollections puts a list on that cached user and
 * saves it. getCollections must run first, or setCollections hits a null user.
 */
package com.zaltavia.module_mine.mvvm.viewmodel2

import android.app.Application

import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.model.BaseModel
import com.zaltavia.module_db.DbManager
import com.zaltavia.module_db.entity.Collection
import com.zaltavia.module_db.entity.User

class UserCollectionViewModel(application: Application?) : BaseModel(application) {

    var database: DbManager?
    var user: User? = null

    init {
        database = DbManager.getInstance(application!!.applicationContext)
    }

    fun getCollections(): ArrayList<Collection> {
        val users = database!!.findUsersByUserId(TokenManager.getUseID().toString())
        // Only the first matching user is used; with none, a blank User is cached so that a later
        // save creates one.
        return if (users.isNotEmpty()) {
            user = users[0]
            val userCollecions = user!!.collectionList
            // Returns the user's own list object, not a copy, only when it is non-null, non-empty
            // and has a non-null first element.
            if (userCollecions != null && userCollecions.size > 0 && userCollecions[0] != null) {
                userCollecions as ArrayList<Collection>
            } else {
                ArrayList()
            }
        } else {
            user = User()
            ArrayList()
        }
    }

    fun setCollections(list: ArrayList<Collection>) {
        user!!.user_id = TokenManager.getUseID().toString()
        user!!.collectionList = list
        database!!.saveUser(user!!)
    }


}
