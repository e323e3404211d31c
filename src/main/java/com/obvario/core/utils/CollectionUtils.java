package com.obvario.core.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collection helpers.
 */
public class CollectionUtils {

	/**
	 * The values of the map, in its iteration order.
	 */
	@SuppressWarnings("unchecked")
	public static List convertMapToList(Map map) {
		// The new list is detached from the map, so later changes to the map do not show in it.
		return new ArrayList(map.values());
	}
}
