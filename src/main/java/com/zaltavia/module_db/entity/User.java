package com.zaltavia.module_db.entity;

import java.util.List;

/** A row of table USER: the app user's id with the searches and favourites kept on the phone. */
public class User {

    private Long _id;
    private String user_id;
    private List<Search> searchList;
    private List<Collection> collectionList;

    public User() {
    }

    public User(Long _id, String user_id, List<Search> searchList, List<Collection> collectionList) {
        this._id = _id;
        this.user_id = user_id;
        this.searchList = searchList;
        this.collectionList = collectionList;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<Search> getSearchList() {
        return searchList;
    }

    public void setSearchList(List<Search> searchList) {
        this.searchList = searchList;
    }

    public List<Collection> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<Collection> collectionList) {
        this.collectionList = collectionList;
    }
}
