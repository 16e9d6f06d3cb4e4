package gal.xunta.microtoponimia.ui.adapters;

/**
 * Adapter for the profile's achievements. The profile declares one but never fills it.
 */
public class AchievementAdapter {
}
