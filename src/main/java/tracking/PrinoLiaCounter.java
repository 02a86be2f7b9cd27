package tracking;

/**
 * A gift slider's sizes and resource ids; each stays 0 until its Builder sets it.
 */
public class PrinoLiaCounter {
    public int height;
    public int width;
    public int indicatorDrawable;
    public int backgroundColor;
    public int shortVideoCount;
}
