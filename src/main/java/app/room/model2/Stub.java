package app.room.model2;

/**
 * 占位符
 *
 */

public class Stub {
}
