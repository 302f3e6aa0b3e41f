package cn.talderel.easydotfree;

/**
 * Holds four ids, so valid indexes are 0 to 3.
 */
public class DotImageIds {
    /**
     * Resource ids of the dot images.
     */
    static final int iconIds[] = {
            R.drawable.dot_default, R.drawable.dot_red, R.drawable.dot_green, R.drawable.dot_gray
    };
}
