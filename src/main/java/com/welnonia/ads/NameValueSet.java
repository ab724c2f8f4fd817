package com.welnonia.ads;

/**
 * Java abstraction of a name-value set.
 */
public interface NameValueSet {

	String getName();

	String getValue();

	NameValuePair[] getItems();

	NameValuePair getItem(int ndx);

	int size();

	NameValuePair findItem(String name);
}
