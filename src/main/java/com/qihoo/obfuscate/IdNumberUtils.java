package com.qihoo.obfuscate;

import cn.hutool.core.util.IdcardUtil;

/**
 * The ID-number check (length, birth date, region and check digit), done by hutool's IdcardUtil.
 */
public final class IdNumberUtils {

    private IdNumberUtils() {
    }

    /**
     * The result is hutool's alone; no extra rules are applied here.
     */
    public static boolean isValidIdNumber(String id) {
        return IdcardUtil.isValidCard(id);
    }
}
