package com.garlelin.app.garlelin.version;

public class Util {

    /**
     * 比较版本号 (如 1.0.2), 逐段按数字比较, 缺的段当 0
     * @return v1 < v2 负数, 相等 0, v1 > v2 正数
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
