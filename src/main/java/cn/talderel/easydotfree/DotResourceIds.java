package cn.talderel.easydotfree;

/**
 * Resource id tables.
 */
public class DotResourceIds {
    /**
     * Holds 17 entries, the same count as colorIds.
     */
    static final int dotIcons[] = {
            2130837634, 2130837653, 2130837654, 2130837655, 2130837588, 2130837620, 2130837641,
            2130837628, 2130837635, 2130837587, 2130837617, 2130837616, 2130837585, 2130837640,
            2130837637, 2130837586, 2130837633
    };

    /**
     * Holds 5 entries, the same count as thumbnailIds.
     */
    static final int styleIds[] = {
            2131623979, 2131624000, 2131623980, 2131624009, 2131623973
    };

    static final int thumbnailIds[] = {
            2130837584, 2130837624, 2130837649, 2130837647, 2130837622
    };

    static final int colorIds[] = {
            2131230835, 2131230845, 2131230846, 2131230847, 2131230848, 2131230849, 2131230850,
            2131230851, 2131230852, 2131230836, 2131230837, 2131230838, 2131230839, 2131230840,
            2131230841, 2131230842, 2131230843
    };
}
