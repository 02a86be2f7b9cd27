package app.lib.module.data.event;

/**
 * EventBus event telling the mine page that the user's account statistics changed, so it fetches
 * them again.
 */
public class StatisticChangedEvent {
}
