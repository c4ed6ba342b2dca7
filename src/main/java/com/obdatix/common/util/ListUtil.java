/*
 * Emptiness checks for collections in which null counts as empty, so callers need no separate null
 * test.
 */
package com.obdatix.common.util;

import java.util.Collection;

public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
