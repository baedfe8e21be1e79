package com.draterel.comm.utils;

import java.util.Collection;

public class ArrayUtils {

	/** True for null or an empty collection. */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
