package tracking;

/**
 * Public counters; each stays 0 until something assigns it.
 */
public class PrinoLiaCounter {
    public int audioCount;
    public int roomCount;
    public int chatCount;
    public int gameCount;
    public int shortVideoCount;
}
