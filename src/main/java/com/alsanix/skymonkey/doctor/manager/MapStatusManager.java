/*
 * Process-wide holder of map screen state: the search type, whether only one item is shown,
 * whether the map is ready and whether a search is running. Callers read and write it through
 * getInstance. clearInstance drops the holder, so the next getInstance starts over with
 * SEARCH_TYPE_DEFAULT and every flag false.
 */
package com.alsanix.skymonkey.doctor.manager;

public class MapStatusManager {
	public static final String SEARCH_TYPE_KEY = "search_type";

	public static final int SEARCH_TYPE_DEFAULT = 1;

	public static final int SEARCH_TYPE_OTHER = 2;

	private int searchType = SEARCH_TYPE_DEFAULT;
	
	public static final String SHOW_ONLY_ITEM_KEY = "extra_is_show_only_item";

	private boolean mapReady;
	
	private boolean showOnlyItem;

	private static MapStatusManager instance;

	private boolean searchRunning;

	public boolean isSearchRunning() {
		return searchRunning;
	}

	public void setSearchRunning(boolean searchRunning) {
		this.searchRunning = searchRunning;
	}

	private MapStatusManager(){}

	public static MapStatusManager getInstance() {
			if (instance == null) {
				synchronized (MapStatusManager.class) {
					if (instance == null) {
						instance = new MapStatusManager();
					}
				}
			}
		
		return instance;
	}

	/**
	 * Always returns null, because instance is null by the time it is returned; references already
	 * held elsewhere keep their old state.
	 */
	public MapStatusManager clearInstance() {
		if (instance != null) {
			synchronized (MapStatusManager.class) {
				instance = null;
			}
		} 
		return instance;
	}

	public int getSearchType() {
		return searchType;
	}

	
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public boolean isShowOnlyItem() {
		return showOnlyItem;
	}

	public void setShowOnlyItem(boolean showOnlyItem) {
		this.showOnlyItem = showOnlyItem;
	}

	public boolean isMapReady() {
		return mapReady;
	}

	public void setMapReady(boolean mapReady) {
		this.mapReady = mapReady;
	}
	
}
