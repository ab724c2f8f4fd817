/*
 * Opens the recipe.db database and routes all User reads and writes through the UserDao of a
 * single session. The constructor builds the open helper, opens a writable database and creates
 * the session. getInstance keeps one manager, so the open happens only on first access. Each query
 * method filters on one column and returns every matching row as a list.
 */
package com.zaltavia.module_db

import android.content.Context

import com.zaltavia.module_db.dao.UserDao
import com.zaltavia.module_db.dao.UserDaoMaster
import com.zaltavia.module_db.entity.Search
import com.zaltavia.module_db.entity.User

class DbManager
(ctx: Context) {

    //获得UserDao对象
    private val userDao: UserDao

    init {
        val helper = UserDaoMaster.UpgradeOpenHelper(ctx, "recipe.db", null)
        val db = helper.writableDatabase
        val master = UserDaoMaster(db)
        val daoSession = master.newSession()
        userDao = daoSession.userDao
    }

    fun insertUser(user: User) {
        userDao.insert(user)
    }

    fun updateUser(user: User) {
        userDao.update(user)
    }

    fun deleteUser(user: User) {
        userDao.delete(user)
    }

    fun deleteUserById(id: Long) {
        userDao.deleteByKey(id)
    }

    fun saveUser(user: User) {
        // Inserts a new row, or overwrites the stored row that has the same key.
        userDao.insertOrReplace(user)
    }

    fun findUsersByUserId(User_id: String): List<User> {
        val queryBuilder = userDao.queryBuilder()
        queryBuilder.where(UserDao.Properties.User_id.eq(User_id))
        // Returns an empty list when no row matches.
        return queryBuilder.list()
    }

    fun findUserById(id: Long): List<User> {
        val queryBuilder = userDao.queryBuilder()
        queryBuilder.where(UserDao.Properties._id.eq(id))
        return queryBuilder.list()
    }

    fun findUsersBySearchList(searchList: List<Search>): List<User> {
        val queryBuilder = userDao.queryBuilder()
        queryBuilder.where(UserDao.Properties.SearchList.eq(searchList))
        return queryBuilder.list()
    }

    companion object {

        // single shared instance, created on first access
        private var instance: DbManager? = null

        /**
         * Only the first caller's Context opens the database; the contexts passed on later calls
         * are ignored.
         */
        fun getInstance(ctx: Context): DbManager {
            if (instance == null) {
                instance = DbManager(ctx)
            }
            return instance!!
        }
    }
}
