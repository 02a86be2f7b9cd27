/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package app.room.model;

public class AudioRoomCreatedEvent {
}
