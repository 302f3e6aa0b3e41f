/*
 * Holds static tables of resource ids that other code reads by position.
 */
package cn.talderel.easydotfree;

/**
 * Resource id tables.
 */
public class DotResourceIds {
    /**
     * Drawable ids for the action icons, 17 entries in a fixed order, so any code that indexes
     * this table depends on that order.
     */
    static final int actionIconIds[] = {
            R.drawable.ic_action_tap, R.drawable.ic_action_swipe_down,
            R.drawable.ic_action_swipe_left, R.drawable.ic_action_swipe_right,
            R.drawable.ic_action_close, R.drawable.ic_action_back, R.drawable.ic_action_recent,
            R.drawable.ic_action_home, R.drawable.ic_action_power, R.drawable.ic_action_camera,
            R.drawable.ic_action_none, R.drawable.ic_action_contacts, R.drawable.ic_action_calendar,
            R.drawable.ic_action_sms, R.drawable.ic_action_email, R.drawable.ic_action_phone,
            R.drawable.ic_action_repeat
    };

    /**
     * Holds 5 entries, the same count as panelBackgroundIds.
     */
    static final int styleIds[] = {
            2131623979, 2131624000, 2131623980, 2131624009, 2131623973
    };

    /**
     * Five panel background drawables, the same count as styleIds, so an index valid in one table
     * is valid in the other.
     */
    static final int panelBackgroundIds[] = {
            R.drawable.panel_bg_gray, R.drawable.panel_bg_navy, R.drawable.panel_bg_green,
            R.drawable.panel_bg_red, R.drawable.panel_bg_purple
    };

    /**
     * Holds 17 entries, as many as actionIconIds, so an index valid in one table is valid in the
     * other.
     */
    static final int colorIds[] = {
            2131230835, 2131230845, 2131230846, 2131230847, 2131230848, 2131230849, 2131230850,
            2131230851, 2131230852, 2131230836, 2131230837, 2131230838, 2131230839, 2131230840,
            2131230841, 2131230842, 2131230843
    };
}
