/*
 * Pairs a chain's id with its display name; AllStoresActivity fills both as Strings from the JSON
 * "id" and "name".
 */
package net.pelvenex.trgovine;

/**
 * One store chain: its id goes on to MainActivity as "sid", its name is shown in the list.
 */
public class StoreCat {

	private String store_id;
	private String store_name;

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
}
