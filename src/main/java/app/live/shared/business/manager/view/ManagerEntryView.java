package app.live.shared.business.manager.view;

/**
 * The room's manager entry button.
 */
public interface ManagerEntryView {
    void showManagerEntry(boolean show);
}
