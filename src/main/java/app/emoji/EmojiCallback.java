/*
 * Interface that declares no methods, so implementing it adds no behaviour.
 */
package app.emoji;

public interface EmojiCallback
{
}
