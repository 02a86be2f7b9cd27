package app.shared.common.business.search.result.event;

/**
 * Posted on the default EventBus when a search result is opened.
 */
public class SearchResultClickEvent {
}
