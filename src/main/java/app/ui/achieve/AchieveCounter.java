/*
 * Holds one mutable int count, which starts at zero.
 */
package app.ui.achieve;

public class AchieveCounter {
    
    public int count;
}
