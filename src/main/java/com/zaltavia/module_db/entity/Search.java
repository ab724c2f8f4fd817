package com.zaltavia.module_db.entity;

import java.io.Serializable;

/** A search of the user, kept in User's search list. */
public class Search implements Serializable {
}
