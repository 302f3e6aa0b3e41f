package cn.talderel.easydotfree;

/**
 * Holds four ids, so valid indexes are 0 to 3.
 */
public class DotImageIds {
    /**
     * Resource ids of the dot images.
     */
    static final int iconIds[] = {
            2130837583, 2130837648, 2130837623, 2130837621
    };
}
